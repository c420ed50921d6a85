package com.fenreren.cloud.app.accountassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.fenreren.cloud.app.accountassistant.GameAccountAdd.GameAccountAddDialog;
import com.fenreren.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.util.SPUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.fenreren.cloud.wiget.popupwindow.AccountAssistantPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The game-account assistant, entered from the game detail page of a game whose product info turns it on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AccountAssistantJobTest {

    @Test
    public void assistantEntryOnTheDetailPageOpensItsPopup() throws Exception {
        JobRoute.signIn("helper@assist.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_assistant).getVisibility());
        JobRoute.settle(1100);
        JobRoute.press(page, "Account assistant");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup instanceof AccountAssistantPopupWindow);
        assertTrue(popup.isShowing());
        // agree to the assistant's terms, then add an account for this game: the popup lists it
        JobRoute.press(popup.getContentView(), "I agree to the privacy terms");
        assertTrue(popup.getContentView().findViewById(R.id.iv_privacy_choose).isSelected());
        addRacer(popup);
        assertTrue(JobRoute.texts(popup.getContentView()).containsAll(java.util.List.of("Sky Racer", "Account: racer")));
        // a second account: the pop-up, as wide as the phone, shows both rows whole and each of its words on one line
        addAccount(popup, "Castle Tactics", "lighthouse.keeper@fjordmail.example");
        for (String word : java.util.List.of("Close", "Add account", "I agree to the", "Account assistant privacy notice", "Account: racer", "Account: lighthouse.keeper@fjordmail.example")) {
            TextView shown = find(popup.getContentView(), word);
            assertNotNull(word, shown);
            assertEquals(word, 1, shown.getLineCount());
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(word, shown.getGlobalVisibleRect(seen) && seen.height() == shown.getHeight());
        }
        // the listed account's Delete, once confirmed, takes it off
        JobRoute.press(popup.getContentView(), "Delete");
        JobRoute.press(page, "OK");
        assertFalse(JobRoute.texts(popup.getContentView()).contains("Account: racer"));
        // the account left is the one the game starts with: its bar shows "Use this account", a tap there reaches the bar
        TextView word = find(popup.getContentView(), "Use this account");
        View bar = ((View) word.getParent()).findViewById(R.id.iv_bg);
        android.graphics.Rect onBar = new android.graphics.Rect(), barSeen = new android.graphics.Rect();
        assertTrue(word.getGlobalVisibleRect(onBar) && bar.getGlobalVisibleRect(barSeen) && barSeen.contains(onBar));
        assertEquals(bar, JobRoute.press(popup.getContentView(), "Use this account"));
        assertEquals("Castle Tactics", ((TextView) page.findViewById(R.id.tv_assistant)).getText().toString());
        // opened again with a second account: the mark of the account in use is drawn as the agreed box, the other's not
        JobRoute.press(page, "Castle Tactics");
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        addRacer(popup);
        int agreed = centre(popup.getContentView().findViewById(R.id.iv_privacy_choose));
        assertEquals(agreed, centre(((View) find(popup.getContentView(), "Castle Tactics").getParent().getParent()).findViewById(R.id.iv_choose)));
        int unticked = centre(((View) find(popup.getContentView(), "Sky Racer").getParent().getParent()).findViewById(R.id.iv_choose));
        assertNotEquals(agreed, unticked);
        // a third account: the list scrolls in the room left, the agree box and the privacy notice stay on the window
        addAccount(popup, "Night Blade", "ghostmoth.of.the.northfen");
        View box = popup.getContentView().findViewById(R.id.iv_privacy_choose);
        JobRoute.press(popup.getContentView(), "I agree to the privacy terms");
        assertFalse(box.isSelected());
        JobRoute.press(popup.getContentView(), "I agree to the privacy terms");
        assertTrue(box.isSelected());
        JobRoute.press(popup.getContentView(), "Account assistant privacy notice");
        assertEquals(WebViewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // the account in use (the first row) deleted: no row is drawn as in use, one tap on the next row's Use puts it in use
        JobRoute.press(popup.getContentView(), "Delete");
        JobRoute.press(page, "OK");
        View content = popup.getContentView();
        assertFalse(JobRoute.texts(content).contains("Castle Tactics"));
        for (String game : java.util.List.of("Sky Racer", "Night Blade")) {
            assertEquals(game, unticked, centre(((View) find(content, game).getParent().getParent()).findViewById(R.id.iv_choose)));
        }
        assertEquals(0, find(content, "Account: ghostmoth.of.the.northfen").getLayout().getEllipsisCount(0)); // the name shows whole
        JobRoute.press(content, "Use this account");
        assertEquals("Sky Racer", ((TextView) page.findViewById(R.id.tv_assistant)).getText().toString());
    }

    /** Add account in the pop-up: the page's game is the detail page's own, as the gateway configures it
     *  (v1/game?g_mark=1); the racer account is saved for it. */
    private static void addRacer(PopupWindow popup) throws Exception {
        addAccount(popup, "Sky Racer", "racer");
    }

    /** As addRacer, for the game picked in the add page's game list (one account a game). */
    private static void addAccount(PopupWindow popup, String game, String account) throws Exception {
        JobRoute.press(popup.getContentView(), "Add account");
        GameAccountAddActivity add = next(GameAccountAddActivity.class);
        assertTrue(JobRoute.settleUntil(() -> "Sky Racer".equals(((TextView) add.findViewById(R.id.account_add_id_game)).getText().toString())));
        if (!"Sky Racer".equals(game)) {
            JobRoute.press(add, "Sky Racer");
            assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof GameAccountAddDialog
                    && JobRoute.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(game)));
            JobRoute.press(add, game);
        }
        ((EditText) add.findViewById(R.id.account_add_id_account)).setText(account);
        ((EditText) add.findViewById(R.id.account_add_id_pwd)).setText("fast-lap-9");
        JobRoute.press(add, "Save");
    }

    /** The colour a user sees at the middle of a view. */
    private static int centre(View v) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void anAccountAddedThroughTheListIsStoredEncryptedAndListed() throws Exception {
        JobRoute.signIn("player@assist.example");
        AccountAssistantActivity list = JobRoute.open(AccountAssistantActivity.class.getName());
        // agreeing to the terms on a first visit asks for a safety code; once set, the add-account page opens
        JobRoute.press(list, "I agree to the privacy terms");
        setCode(next(SafetyCodeActivity.class), "Guard2024", "Guard2024");
        GameAccountAddActivity add = next(GameAccountAddActivity.class);
        // the games come from the gateway
        JobRoute.press(add, "Choose a game");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof GameAccountAddDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_select_id_recyclerview)).getChildCount() >= 3));
        RecyclerView games = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_select_id_recyclerview);
        assertEquals("[Castle Tactics]", JobRoute.texts(games.getChildAt(1)).toString());
        JobRoute.press(add, "Castle Tactics");
        ((EditText) add.findViewById(R.id.account_add_id_account)).setText("tactician");
        ((EditText) add.findViewById(R.id.account_add_id_pwd)).setText("s3cret-pass");
        JobRoute.press(add, "Save");
        assertTrue(add.isFinishing());

        // kept on the phone encrypted, listed on the assistant's page
        String stored = SPUtils.get(list, "keyGameAccountInfos", "");
        assertFalse(stored.isEmpty() || stored.contains("tactician") || stored.contains("s3cret-pass"));
        GameAccountInfo kept = AccountAssistantUtil.getGameAccountInfos(list).get(0);
        assertEquals(2, kept.getGcode());
        assertEquals("s3cret-pass", kept.getGpasswd());
        RecyclerView rows = list.findViewById(R.id.account_assistant_id_recycler);
        assertTrue(JobRoute.texts(rows.getChildAt(0)).containsAll(java.util.List.of("Castle Tactics", "Account: tactician")));

        // deleted after a confirmation
        JobRoute.press(list, "Delete");
        JobRoute.press(list, "OK");
        JobRoute.settle(300);
        assertTrue(AccountAssistantUtil.getGameAccountInfos(list).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.account_assistant_id_nodata).getVisibility());
    }

    @Test
    public void aSafetyCodeOnceSetProtectsTheAssistantAndItsResetWaitsADayOnTheServer() throws Exception {
        JobRoute.signIn("guard@assist.example");
        AccountAssistantActivity list = JobRoute.open(AccountAssistantActivity.class.getName());
        JobRoute.press(list, "I agree to the privacy terms");
        SafetyCodeActivity code = next(SafetyCodeActivity.class);
        assertEquals(View.VISIBLE, code.findViewById(R.id.safetyAct_id_input_layout).getVisibility());
        setCode(code, "Guard2024", "Guard2024");
        assertTrue(code.isFinishing());
        next(GameAccountAddActivity.class);
        String stored = SPUtils.get(list, "key_safety_code", "");
        assertFalse(stored.isEmpty() || stored.contains("Guard2024"));

        // the title bar's Safety code now opens the protection page, checked with the server
        JobRoute.press(list, "Safety code");
        SafetyCodeActivity guard = next(SafetyCodeActivity.class);
        assertEquals(View.VISIBLE, guard.findViewById(R.id.safetyAct_id_protect_layout).getVisibility());
        assertEquals(View.GONE, guard.findViewById(R.id.safetyAct_id_input_layout).getVisibility());
        modify(guard, "Guard2025", "Night7777");
        assertTrue(toasted(guard, "Wrong safety code"));
        guard.onBackPressed();
        // asking for a reset: it takes effect after a day, which the server counts down
        JobRoute.press(guard, "Reset safety code");
        JobRoute.press(guard, "OK");
        assertTrue(JobRoute.settleUntil(() -> guard.findViewById(R.id.safetyAct_id_surplus_time).isShown()));
        JobRoute.press(list, "Safety code");
        SafetyCodeActivity again = next(SafetyCodeActivity.class);
        String left = ((TextView) again.findViewById(R.id.safetyAct_id_surplus_time)).getText().toString();
        assertTrue(left, left.matches("(24 h 0|23 h 59) min left"));
        assertEquals("Cancel reset", ((TextView) again.findViewById(R.id.safetyAct_id_reset_safetycode_text)).getText().toString());
    }

    @Test
    public void safetyCodesThatBreakTheRulesOrDoNotMatchAreRefused() throws Exception {
        JobRoute.signIn("rules@assist.example");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafetyCodeActivity.class);
        SafetyCodeActivity code = Robolectric.buildActivity(SafetyCodeActivity.class, open).setup().get();
        setCode(code, "Guard2024", "Guard2025");
        assertTrue(toasted(code, "The two codes do not match"));
        setCode(code, "1234567", "1234567"); // one kind of character only
        assertTrue(toasted(code, code.getString(R.string.safety_code_required_format)));
        setCode(code, "Ab12", "Ab12"); // too short
        assertTrue(toasted(code, code.getString(R.string.safety_code_required_format)));
        assertTrue(SafetyCodeActivity.isSafetyCodeUnbind(code));
        setCode(code, "Guard2024", "Guard2024");
        assertFalse(SafetyCodeActivity.isSafetyCodeUnbind(code));

        // changing it asks for the code in force
        SafetyCodeActivity change = Robolectric.buildActivity(SafetyCodeActivity.class, open).setup().get();
        JobRoute.settle(500);
        modify(change, "Guard2025", "Night7777");
        assertTrue(toasted(change, "Wrong safety code"));
        modify(change, "Guard2024", "Night7777");
        assertEquals(View.VISIBLE, change.findViewById(R.id.safetyAct_id_protect_layout).getVisibility());
        modify(change, "Guard2024", "Dawn8888");
        assertTrue(toasted(change, "Wrong safety code"));
    }

    private static TextView find(View v, String word) {
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((android.view.ViewGroup) v).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    private static void modify(SafetyCodeActivity page, String old, String code) throws Exception {
        if (page.findViewById(R.id.safetyAct_id_protect_layout).isShown()) JobRoute.press(page, "Change safety code");
        ((EditText) page.findViewById(R.id.safetyAct_id_old_secrect)).setText(old);
        setCode(page, code, code);
    }

    private static boolean toasted(Activity page, String msg) {
        boolean shown = JobRoute.settleUntil(() -> JobRoute.texts(page.getWindow().getDecorView()).contains(msg));
        XToastUtil.getInstance().cancelToast();
        return shown;
    }

    private static void setCode(SafetyCodeActivity page, String code, String confirm) throws Exception {
        ((EditText) page.findViewById(R.id.safetyAct_id_secrect)).setText(code);
        ((EditText) page.findViewById(R.id.safetyAct_id_confirm_secrect)).setText(confirm);
        JobRoute.press(page, page.findViewById(R.id.safetyAct_id_old_secrect).isShown() ? "Save" : "Set");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(type, intent).setup().get();
        JobRoute.settle(500);
        return page;
    }
}
