/*
 * Keeps the account assistant's game data in shared preferences through SPUtils. Three collections
 * are stored: a list of saved game accounts and a product-code-to-game map of selected games, both
 * saved as JSON encrypted with AES under a fixed key string, and a product-code map of config
 * games saved as plain JSON. Each add, remove or update reads the whole collection, edits the copy
 * in memory and writes all of it back. The UpdatedGameInfo overloads copy fresh game settings onto
 * stored entries, and updateGameConfig and updateSelectedInfo use them to refresh the collections.
 * The other getters and setters store one value per product code, under a key prefix followed by
 * that code.
 */
package com.fenreren.cloud.app.accountassistant.util;

import android.content.Context;
import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.SensorConfigBean;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ParseUtils;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountAssistantUtil {

    /**
     * Process-wide flag held only in memory; this class never writes it to preferences.
     */
    public static boolean isAccountAssistantOpen = true;

    public static boolean isAgreeyPrivacy = false;

    private static final String KEY_SELECTED_GAME_SERVICES = "keySelectedGameServices";

    /**
     * Returns null, not an empty list, when nothing is stored or decryption gives an empty string,
     * so callers must null-check; Gson's TypeToken keeps the element type so entries come back as
     * GameAccountInfo.
     */
    public static List<GameAccountInfo> getGameAccountInfos(Context context) {
        List<GameAccountInfo> gameAccountInfos = null;
        String gameAccountInfoStr = (String) SPUtils.get(context, KEY_GAME_ACCOUNT_INFOS, "");
        if (!TextUtils.isEmpty(gameAccountInfoStr)) {
            String decryptGameAccountInfoStr = EncryptUtil.decryptAES(gameAccountInfoStr, "type_drive_secret");
            if (!TextUtils.isEmpty(decryptGameAccountInfoStr)) {
                Type listType = new TypeToken<List<GameAccountInfo>>() {}.getType();
                gameAccountInfos = new Gson().fromJson(decryptGameAccountInfoStr, listType);
            }
        }

        return gameAccountInfos;
    }

    /**
     * Replaces the whole stored list; the same key string must be used here and in
     * getGameAccountInfos or later reads fail to decrypt.
     */
    public static void setGameAccountInfos(Context context, List<GameAccountInfo> gameAccountInfos) {
        String gameAccountInfoStr = GsonUtil.ToJsonString(gameAccountInfos);
        gameAccountInfoStr = EncryptUtil.encryptAES(gameAccountInfoStr, "type_drive_secret");
        SPUtils.put(context, KEY_GAME_ACCOUNT_INFOS, gameAccountInfoStr);
    }

    public static void addGameAccountInfo(Context context, GameAccountInfo gameAccountInfo, int position) {
        List<GameAccountInfo> gameAccountInfos = getGameAccountInfos(context);
        if (gameAccountInfos == null) {
            gameAccountInfos = new ArrayList<>();
        }

        // Only an index inside the current list inserts; for example, with 3 stored entries,
        // position 1 inserts at index 1, while 3, 7 or -1 appends at the end.
        if (gameAccountInfos.size() > position && position >= 0) {
            gameAccountInfos.add(position, gameAccountInfo);
        } else {
            gameAccountInfos.add(gameAccountInfo);
        }

        setGameAccountInfos(context, gameAccountInfos);
    }

    public static GameAccountInfo getGameAccountInfo(Context context, int gcode) {
        List<GameAccountInfo> gameAccountInfos = getGameAccountInfos(context);
        if (gameAccountInfos == null) {
            return null;
        }

        for (GameAccountInfo gameAccountInfo : gameAccountInfos) {
            // Matches on gcode alone and returns the first hit, so if gcodes repeat, later entries
            // are never returned.
            if (gameAccountInfo.getGcode() == gcode) {
                return gameAccountInfo;
            }
        }

        return null;
    }

    public static GameAccountInfo getSelectedGameThroughProduct(Context context, String product_code) {
        if (TextUtils.isEmpty(product_code)) {
            return null;
        }

        // Each lookup decrypts and parses the whole map from storage, with no caching between
        // calls.
        HashMap<String, GameAccountInfo> gameAccountInfos = getSelectedGames(context);
        if (gameAccountInfos == null || gameAccountInfos.size() == 0) {
            return null;
        }

        return gameAccountInfos.get(product_code);
    }

    public static void addSelectedGamesThroughProduct(Context context, String product_code, GameAccountInfo gameAccountInfo) {
        if (TextUtils.isEmpty(product_code) || (gameAccountInfo == null)) {
            return;
        }

        HashMap<String, GameAccountInfo> gameAccountInfos = getSelectedGames(context);
        if (gameAccountInfos == null) {
            gameAccountInfos = new HashMap<>();
        }
        // Putting an existing product code replaces its previous game, so each product holds at
        // most one selected game.
        gameAccountInfos.put(product_code, gameAccountInfo);
        setSelectedGames(context, gameAccountInfos);
    }

    public static void removeSelectedGameThroughProduct(Context context, String product_code) {
        if (TextUtils.isEmpty(product_code)) {
            return;
        }

        HashMap<String, GameAccountInfo> gameAccountInfos = getSelectedGames(context);
        if (gameAccountInfos != null) {
            gameAccountInfos.remove(product_code);
            setSelectedGames(context, gameAccountInfos);
        }
    }

    public static void removeSteam11Product(Context context) {
        HashMap<String, GameAccountInfo> gameAccountInfos = getSelectedGames(context);
        if (gameAccountInfos != null) {
            // An explicit iterator is needed because removing from the entry set inside a for-each
            // loop would throw ConcurrentModificationException.
            Iterator<Map.Entry<String, GameAccountInfo>> iterator = gameAccountInfos.entrySet().iterator();
            while (iterator.hasNext()) {
                GameAccountInfo gameAccountInfo = iterator.next().getValue();
                if (gameAccountInfo != null && gameAccountInfo.getStartmode() == 11) {
                    // The steam11 flag is cleared under the game's own product code, not the map
                    // key it was stored under.
                    setStartModeSteam11(gameAccountInfo.getProductCode(), false);
                    iterator.remove();
                }
            }
            // Written back even when no entry was removed.
            setSelectedGames(context, gameAccountInfos);
        }
    }

    private static void setSelectedGames(Context context, HashMap<String, GameAccountInfo> map) {
        String gameAccountInfoStr = GsonUtil.ToJsonString(map);
        gameAccountInfoStr = EncryptUtil.encryptAES(gameAccountInfoStr, "type_drive_secret");
        SPUtils.put(context, KEY_SELECTED_GAME_SERVICES, gameAccountInfoStr);
    }

    private static HashMap<String, GameAccountInfo> getSelectedGames(Context context) {
        HashMap<String, GameAccountInfo> gameAccountInfos = null;
        String gameAccountInfoStr = (String) SPUtils.get(context, KEY_SELECTED_GAME_SERVICES, "");
        if (!TextUtils.isEmpty(gameAccountInfoStr)) {
            String decryptGameAccountInfoStr = EncryptUtil.decryptAES(gameAccountInfoStr, "type_drive_secret");
            if (!TextUtils.isEmpty(decryptGameAccountInfoStr)) {
                Type mapType = new TypeToken<HashMap<String, GameAccountInfo>>(){}.getType();
                gameAccountInfos = new Gson().fromJson(decryptGameAccountInfoStr, mapType);
            }
        }

        return gameAccountInfos;
    }

    public static GameAccountInfo getConfigGameThroughProduct(String product_code) {
        if (TextUtils.isEmpty(product_code)) {
            return null;
        }

        HashMap<String, GameAccountInfo> gameAccountInfos = getConfigGames();
        if (gameAccountInfos == null || gameAccountInfos.size() == 0) {
            return null;
        }

        return gameAccountInfos.get(product_code);
    }

    public static void addConfigGameThroughProduct(String product_code, GameAccountInfo gameAccountInfo) {
        if (TextUtils.isEmpty(product_code) || (gameAccountInfo == null)) {
            return;
        }

        HashMap<String, GameAccountInfo> gameAccountInfos = getConfigGames();
        if (gameAccountInfos == null) {
            gameAccountInfos = new HashMap<>();
        }
        gameAccountInfos.put(product_code, gameAccountInfo);
        setConfigGames(gameAccountInfos);
    }

    public static void removeConfigGameThroughProduct(String product_code) {
        if (TextUtils.isEmpty(product_code)) {
            return;
        }

        HashMap<String, GameAccountInfo> gameAccountInfos = getConfigGames();
        if (gameAccountInfos != null) {
            gameAccountInfos.remove(product_code);
            setConfigGames(gameAccountInfos);
        }
    }

    /**
     * Uses the application context from AppInfo rather than a caller's, so config games can be
     * read or written without a Context.
     */
    private static void setConfigGames(HashMap<String, GameAccountInfo> map) {
        String gameAccountInfoStr = GsonUtil.ToJsonString(map);
        SPUtils.put(AppInfo.getContext(), KEY_CONFIG_GAMES, gameAccountInfoStr);
    }

    private static HashMap<String, GameAccountInfo> getConfigGames() {
        HashMap<String, GameAccountInfo> gameAccountInfos = null;
        String gameAccountInfoStr = (String) SPUtils.get(AppInfo.getContext(), KEY_CONFIG_GAMES, "");
        if (!TextUtils.isEmpty(gameAccountInfoStr)) {
            Type mapType = new TypeToken<HashMap<String, GameAccountInfo>>(){}.getType();
            gameAccountInfos = new Gson().fromJson(gameAccountInfoStr, mapType);
        }

        return gameAccountInfos;
    }

    /**
     * Refreshes the selected game for product_code and the matching saved account, but only where
     * the stored updateversion is non-empty and sorts lower than the incoming one; the check is a
     * plain string compareTo, so "1.2" is older than "1.3".
     */
    public static void updateGameConfig(GameAccountInfo GameAccountInfo, String product_code) {
        if (GameAccountInfo == null || TextUtils.isEmpty(GameAccountInfo.getUpdateversion())) {
            return;
        }

        GSLog.info("updateGameConfig GameAccountInfo = " + GsonHelper.getGson().toJson(GameAccountInfo));

        //update selected game
        GameAccountInfo selectedGame = AccountAssistantUtil.getSelectedGameThroughProduct(AppInfo.getContext(), product_code);
        if (selectedGame != null && selectedGame.getGcode() == GameAccountInfo.getGcode() && !TextUtils.isEmpty(selectedGame.getUpdateversion()) && selectedGame.getUpdateversion().compareTo(GameAccountInfo.getUpdateversion()) < 0) {
            // isOfficial false means stored account and password are never overwritten by this
            // path.
            selectedGame = UpdatedGameInfo(selectedGame, GameAccountInfo, false);
            AccountAssistantUtil.addSelectedGamesThroughProduct(AppInfo.getContext(), product_code, selectedGame);
        }

        //update game info
        List<GameAccountInfo> gameAccminArrayList = AccountAssistantUtil.getGameAccountInfos(AppInfo.getContext());
        if (ListUtil.isEmpty(gameAccminArrayList)) {
            return;
        }
        // Only the first account whose gcode matches is considered; the loop stops there whether
        // or not it was updated.
        for (int i = 0; i < gameAccminArrayList.size(); i++) {
            if (GameAccountInfo.getGcode() == gameAccminArrayList.get(i).getGcode()) {
                if (!TextUtils.isEmpty(gameAccminArrayList.get(i).getUpdateversion()) && gameAccminArrayList.get(i).getUpdateversion().compareTo(GameAccountInfo.getUpdateversion()) < 0) {
                    gameAccminArrayList.set(i, UpdatedGameInfo(gameAccminArrayList.get(i), GameAccountInfo, false));
                    // The list is saved only when an entry actually changed.
                    AccountAssistantUtil.setGameAccountInfos(AppInfo.getContext(), gameAccminArrayList);
                }
                break;
            }
        }
    }

    /**
     * Applies oldGameAccountInfo to the first selected entry that updateSelected accepts, then
     * stops, so at most one product is rewritten per call.
     */
    public static void updateSelectedInfo(Context context, GameAccountInfo oldGameAccountInfo) {
        HashMap<String, GameAccountInfo> selectedInfo = AccountAssistantUtil.getSelectedGames(context);
        if (selectedInfo == null || oldGameAccountInfo == null) {
            return;
        }
        for (Map.Entry<String, GameAccountInfo> entry : selectedInfo.entrySet()) {
            // updateSelected writes through addSelectedGamesThroughProduct, which reloads storage;
            // the map being iterated is a separate parsed copy, so the loop is not disturbed.
            if (updateSelected(entry.getValue(), oldGameAccountInfo, entry.getKey(), true)) {
                return;
            }
        }
    }

    /**
     * Returns true once it has stored an update: either the gcodes match, or the selected game is
     * a platform entry with start mode 2, 4, 5 or 8, whose settings are replaced even though its
     * gcode differs.
     */
    private static boolean updateSelected(GameAccountInfo selectedGame, GameAccountInfo newGameInfo, String platform, boolean isOfficial) {
        if (selectedGame == null || newGameInfo == null) {
            return false;
        }
        if (selectedGame.getGcode() == newGameInfo.getGcode()) {
            selectedGame = UpdatedGameInfo(selectedGame, newGameInfo, isOfficial);
            AccountAssistantUtil.addSelectedGamesThroughProduct(AppInfo.getContext(), platform, selectedGame);
            return true;
        } else if ((selectedGame.getStartmode() == 2 && selectedGame.isPlatform())
                || (selectedGame.getStartmode() == 8 && selectedGame.isPlatform())
                || (selectedGame.getStartmode() == 4 && selectedGame.isPlatform())
                || (selectedGame.getStartmode() == 5 && selectedGame.isPlatform())) {
            selectedGame = UpdatedGameInfo(selectedGame, newGameInfo, isOfficial);
            AccountAssistantUtil.addSelectedGamesThroughProduct(AppInfo.getContext(), platform, selectedGame);
            return true;
        }

        return false;
    }

    /**
     * The key is the prefix plus product code; for example, pm "abc" stores under
     * "keyStartModeabc".
     */
    public static void setStartMode(String pm, int startMode) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }

        GSLog.info("setStartMode productCode = " + pm + " ,startMode = " + startMode);
        SPUtils.put(KEY_START_MODE + pm, startMode);
    }

    public static int getStartMode(String pm) {
        if (TextUtils.isEmpty(pm)) {
            return -1;
        }

        // -1 means no start mode is stored, and is also returned for an empty pm.
        return (int) SPUtils.get(KEY_START_MODE + pm, -1);
    }

    public static void setDesktopBg(String pm, String text) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }

        SPUtils.put(KEY_CONFIG_DESK_BG + pm, text);
    }

    public static String getDesktopBg(String pm) {
        if (TextUtils.isEmpty(pm)) {
            return "";
        }

        return (String) SPUtils.get(KEY_CONFIG_DESK_BG + pm, "");
    }

    public static void removeDesktopBg(Context context, String pm) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }
        SPUtils.remove(context, KEY_CONFIG_DESK_BG + pm);
    }

    /**
     * Clears the three collections and the fixed assistant keys; the per-product keys written by
     * the setters in this class are left in place.
     */
    public static void removeGAccountAssistantData(Context context) {
        SPUtils.remove(context,KEY_GAME_ACCOUNT_INFOS);
        SPUtils.remove(context,KEY_SELECTED_GAME_SERVICES);
        SPUtils.remove(context, KEY_CONFIG_GAMES);
        SPUtils.remove(context, "key_account_assitant_agree_privacy");
        SPUtils.remove(context, "key_account_assistant_is_open");
        SPUtils.remove(context, "key_safety_code_state");
        SPUtils.remove(context, "key_safety_code");
        SPUtils.remove(context, "key_is_safety_code_reseting");
        SPUtils.remove(context, "key_safety_code_24_noverify");
        SPUtils.remove(context, "key_safety_code_checked_time");
        SPUtils.remove(context, "key_intent_select_game_id");
        SPUtils.remove(context, "key_is_fist_add_game_account");
    }

    /**
     * Changes oldInfo in place and returns that same object. Images are overwritten only when the
     * new value is non-empty, so a blank incoming image keeps the cached one.
     */
    public static GameAccountInfo UpdatedGameInfo(final GameAccountInfo oldInfo, final GameAccountInfo newInfo, boolean isOfficial) {
        if (oldInfo == null || newInfo == null) {
            return oldInfo;
        }

        //更新游戏信息，游戏账号和密码只在非官方账号且isOfficial为true时更新
        oldInfo.setStartflag(newInfo.getStartflag());
        oldInfo.setGamename(newInfo.getGamename());
        oldInfo.setGexec(newInfo.getGexec());
        oldInfo.setPreexec(newInfo.getPreexec());
        oldInfo.setgWinTitle(newInfo.getgWinTitle());
        oldInfo.setgWinClass(newInfo.getgWinClass());
        oldInfo.setKeyboard(newInfo.getKeyboard());
        oldInfo.setUpdateversion(newInfo.getUpdateversion());
        oldInfo.setProcessname(newInfo.getProcessname());
        oldInfo.setStartmode(newInfo.getStartmode());
        oldInfo.setForcePointMode(newInfo.getForcePointMode());
        oldInfo.setIs_region(newInfo.getIs_region());
        oldInfo.setExtra(newInfo.getExtra());
        oldInfo.setIs_archives(newInfo.getIs_archives());
        oldInfo.setApp_key(newInfo.getApp_key());
        oldInfo.setKeyboard_txt(newInfo.getKeyboard_txt());
        oldInfo.setGame_postfix(oldInfo.getGame_postfix());
        if (!TextUtils.isEmpty(newInfo.getImgbg())) {
            oldInfo.setImgbg(newInfo.getImgbg());
        }

        if (!TextUtils.isEmpty(newInfo.getImgicon())) {
            oldInfo.setImgicon(newInfo.getImgicon());
        }

        // Account and password move only when the stored entry is not official and the caller
        // passes isOfficial true; updateSelectedInfo passes true, updateGameConfig false.
        if (!oldInfo.isOffical() && isOfficial) {
            oldInfo.setGaccount(newInfo.getGaccount());
            oldInfo.setGpasswd(newInfo.getGpasswd());
        }

        return oldInfo;
    }

    /**
     * Unlike the other overload, this one also overwrites gcode and sets both images
     * unconditionally, even to empty values; it never touches account or password.
     */
    public static GameAccountInfo UpdatedGameInfo(GameAccountInfo gameAccountInfo, GameConfigAccount gameConfigAccount) {
        if (gameAccountInfo == null || gameConfigAccount == null) {
            return gameAccountInfo;
        }

        //更新游戏信息但不更新游戏账号和密码
        gameAccountInfo.setGcode(gameConfigAccount.getGame_code());
        gameAccountInfo.setStartflag(gameConfigAccount.getS_mark());
        gameAccountInfo.setGamename(gameConfigAccount.getGame_name());
        gameAccountInfo.setGexec(gameConfigAccount.getGame_exec());
        gameAccountInfo.setPreexec(gameConfigAccount.getG_exec_pre());
        gameAccountInfo.setgWinTitle(gameConfigAccount.getG_window_title());
        gameAccountInfo.setgWinClass(gameConfigAccount.getG_window_class());
        gameAccountInfo.setKeyboard(gameConfigAccount.getKey_id());
        gameAccountInfo.setUpdateversion(gameConfigAccount.getVersion());
        gameAccountInfo.setProcessname(gameConfigAccount.getProcess_name());
        gameAccountInfo.setImgbg(gameConfigAccount.getGame_bg());
        gameAccountInfo.setImgicon(gameConfigAccount.getGame_icon());
        gameAccountInfo.setIs_region(gameConfigAccount.getIs_region());
        gameAccountInfo.setIs_archives(gameConfigAccount.getIs_archive());
        gameAccountInfo.setApp_key(gameConfigAccount.getApp_key());
        // The config's keyboard text is a list and is joined into one string by ParseUtils before
        // storing.
        gameAccountInfo.setKeyboard_txt(ParseUtils.listToString(gameConfigAccount.getKeyboard_txt()));
        gameAccountInfo.setGame_postfix(gameAccountInfo.getGame_postfix());

        return gameAccountInfo;
    }

    /**
     * 保存调节参数
     */
    public static void setKeyConfigSensor(Context context,String pm, SensorConfigBean sensorConfigBean) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }
        // A null context falls back to the application context from AppInfo.
        SPUtils.setObject(context == null ? AppInfo.getContext() : context, KEY_CONFIG_SENSOR + pm, sensorConfigBean);
    }

    /**
     * 获取调节参数
     */
    public static SensorConfigBean getKeyConfigSensor(Context context, String pm) {
        // Never returns null: an empty pm or missing stored object yields a new default
        // SensorConfigBean.
        if (TextUtils.isEmpty(pm)) {
            return new SensorConfigBean();
        }

        SensorConfigBean sensorConfigBean = SPUtils.getObject(context == null ? AppInfo.getContext() : context, KEY_CONFIG_SENSOR + pm, SensorConfigBean.class);
        if (sensorConfigBean == null) {
            sensorConfigBean = new SensorConfigBean();
        }

        return sensorConfigBean;
    }

    public static void setGameArchiveId(String pm, String archiveId) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }

        SPUtils.put(KEY_GAME_ARCHIVE_ID + pm, archiveId);
    }

    public static String getGameArchiveId(String pm) {
        if (TextUtils.isEmpty(pm)) {
            return "";
        }

        return (String) SPUtils.get(KEY_GAME_ARCHIVE_ID + pm, "");
    }

    public static void setGameTouchMode(String pm, int touchMode) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }

        SPUtils.put(KEY_GAME_TOUCH_MODE + pm, touchMode);
    }

    public static int getGameTouchMode(String pm) {
        if (TextUtils.isEmpty(pm)) {
            return 1;
        }

        // Touch mode defaults to 1 when unset or when pm is empty.
        return (int) SPUtils.get(KEY_GAME_TOUCH_MODE + pm, 1);
    }

    public static void setStartModeSteam11(String pm, boolean startMode) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }

        SPUtils.put("key_start_mode_steam11" + pm, startMode);
    }

    public static boolean getStartModeSteam11(String pm) {
        if (TextUtils.isEmpty(pm)) {
            return false;
        }

        return (boolean) SPUtils.get("key_start_mode_steam11" + pm, false);
    }

    public static void setIsSteamDeck(String pm, String isSteakDeck) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }

        SPUtils.put("key_is_steam_deck" + pm, isSteakDeck);
    }

    public static String getIsSteamDeck(String pm) {
        if (TextUtils.isEmpty(pm)) {
            return "0";
        }

        // The value is kept as a string; "0" is the default.
        return (String) SPUtils.get("key_is_steam_deck" + pm, "0");
    }

    public static boolean isSteamDeck(String pm) {
        String isSteakDeck = getIsSteamDeck(pm);
        // Only the exact string "1" counts as true; any other value, including "0", gives false.
        return isSteakDeck.equals("1");
    }

    /**
     * Both values are saved under separate per-product keys in one call, and the two getters below
     * read them back.
     */
    public static void setGameSteamArgs(String pm, String args, String gameArgs) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }

        SPUtils.put(KEY_STEAM_ARGS + pm, args);
        SPUtils.put(KEY_STEAM_GAME_ARGS + pm, gameArgs);
    }

    public static String getSteamArgs(String pm) {
        if (TextUtils.isEmpty(pm)) {
            // An empty pm gives null here, while a missing stored value gives "", so callers must
            // handle both.
            return null;
        }

        return (String) SPUtils.get(KEY_STEAM_ARGS + pm, "");
    }

    public static String getSteamGameArgs(String pm) {
        if (TextUtils.isEmpty(pm)) {
            return null;
        }

        return (String) SPUtils.get(KEY_STEAM_GAME_ARGS + pm, "");
    }

    public static void setAccountAssistant(String pm, GameAccountInfo gameAccountInfo) {
        if (TextUtils.isEmpty(pm)) {
            return;
        }

        // Stored through SPUtils' own GameAccountInfo helpers rather than the JSON and AES path
        // used for the collections above.
        SPUtils.putGameAccountInfo(KEY_ACCOUNT_ASSISTANT + pm, gameAccountInfo);
    }

    public static GameAccountInfo getAccountAssistant(String pm) {
        if (TextUtils.isEmpty(pm)) {
            return null;
        }

        return SPUtils.getGameAccountInfo(KEY_ACCOUNT_ASSISTANT + pm);
    }

    /**
     * Preference key prefixes; static final string constants are compile-time values, so their
     * place at the end of the class does not affect the methods above.
     */
    private static final String KEY_GAME_ACCOUNT_INFOS = "keyGameAccountInfos";

    private static final String KEY_CONFIG_GAMES = "keyConfigGames";

    private static final String KEY_START_MODE = "keyStartMode";

    private static final String KEY_CONFIG_DESK_BG = "keyConfigDeskBg";

    private static final String KEY_CONFIG_SENSOR = "keyConfigSensor";

    private static final String KEY_GAME_ARCHIVE_ID = "keyGameArchiveId";

    private static final String KEY_GAME_TOUCH_MODE = "keyGameTouchMode";

    private static final String KEY_STEAM_ARGS = "keySteamArgs";

    private static final String KEY_STEAM_GAME_ARGS = "keyGameSteamArgs";

    private static final String KEY_ACCOUNT_ASSISTANT = "keyAccountAssistant";
}
