/*
 * Turns route strings and banner data into Android Intents and starts activities. A string
 * containing a colon is treated as a URI and opened with ACTION_VIEW. Any other string is taken as
 * an activity class name inside the app's own package. A banner click either opens a web page or
 * looks up a target activity by its "action" keyword and copies the banner's other JSON fields
 * into extras. The web and rank helpers build a custom-scheme URI and pass it to
 * startActivity(Context, String), while the context-free methods launch from ActivityMgr's last
 * activity.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.constants.ConstFlag;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.ui.activity.CrystalActivity;
import com.lanvivia.voicemodel.ui.activity.FollowFriendActivity;
import com.lanvivia.voicemodel.ui.activity.WebViewActivity;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActUtils {
    /**
     * Maps a banner action keyword to an activity class, with "follow" and "fans" both opening
     * FollowFriendActivity. It is filled once when the class loads, and an unknown action looks up
     * as null.
     */
    private static Map<String, Class> map;

    static {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("voice", VoiceActivity.class);
        map.put("build", BuildRoomActivity.class);
        map.put("crystal", CrystalActivity.class);
        map.put("follow", FollowFriendActivity.class);
        map.put("fans", FollowFriendActivity.class);
    }

    public static void startActivity(Context cxt, String uri) {
        Logger.d(uri);
        try {
            Intent it;
            // Example: "scheme:path" contains ':' and becomes a VIEW intent on that URI, while
            // "com.pkg.ui.SomeActivity" has no colon and is resolved as a class in cxt's package.
            if (uri.contains(":")) {
                it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(uri));
            } else {
                it = new Intent();
                it.setClassName(cxt.getPackageName(), uri);
            }
            // NEW_TASK lets the launch succeed even when cxt is not an Activity, such as an
            // application context.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cxt.startActivity(it);
        } catch (Exception e) {
            LogUtil.d("startActivity:", e);
        }
    }

    public static void clickBanner(BannerModel bannerModel) {
        try {
            JSONObject jsonObject;
            Intent it;
            // A url_type of 2 sends url to WebViewActivity as a plain address. Any other type
            // parses url as a JSON object that must carry an "action" key.
            if (bannerModel.getUrl_type() == 2) {
                it = new Intent(ActivityMgr.INST.getLastActivity(), WebViewActivity.class);
                it.putExtra("url", bannerModel.getUrl());
            } else {
                jsonObject = new JSONObject(bannerModel.getUrl());
                LogUtil.e("---->clickBanner" + map.get(jsonObject.get("action")));
                // An action that is not in the map ends the click with no activity started. A
                // missing "action" key makes get throw a JSONException, which is caught below.
                if (map.get(jsonObject.get("action")) == null) {
                    return;
                }
                it = new Intent(ActivityMgr.INST.getLastActivity(), map.get(jsonObject.get("action")));
                // Each key except "action" becomes an extra of the matching type. For example,
                // {"action":"voice","room_id":12} starts VoiceActivity with the int extra
                // room_id=12. Values of other kinds, such as nested objects, arrays or null, are
                // skipped.
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.equals("action")) {
                        continue;
                    }
                    Object mObj = jsonObject.opt(key);
                    if (mObj instanceof String) {
                        it.putExtra(key, (String) mObj);
                    } else if (mObj instanceof Integer) {
                        it.putExtra(key, (Integer) mObj);
                    } else if (mObj instanceof Boolean) {
                        it.putExtra(key, (Boolean) mObj);
                    } else if (mObj instanceof Float) {
                        it.putExtra(key, (Float) mObj);
                    } else if (mObj instanceof Double) {
                        it.putExtra(key, (Double) mObj);
                    } else if (mObj instanceof Long) {
                        it.putExtra(key, (Long) mObj);
                    }
                }
            }
            LogUtil.e("---->clickBanner start activity");
            ActivityMgr.INST.getLastActivity().startActivity(it);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes the same way as startActivity(Context, String), but the last activity tracked by
     * ActivityMgr supplies both the package name and the launch.
     */
    public static void startActivity(String uri) {
        try {
            Intent it;
            if (uri.contains(":")) {
                it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(uri));
            } else {
                it = new Intent();
                it.setClassName(ActivityMgr.INST.getLastActivity().getPackageName(), uri);
            }
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityMgr.INST.getLastActivity().startActivity(it);
        } catch (Exception e) {
            LogUtil.d("startActivity:", e);
        }

    }

    public static void startServiceInfoActivity(Context cxt, String uri) {
        try {
            Intent it;
            if (uri.contains(":")) {
                it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(uri));
            } else {
                it = new Intent();
                it.setClassName(cxt.getPackageName(), uri);
            }
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cxt.startActivity(it);
        } catch (Exception e) {
            LogUtil.d("startActivity:", e);
        }
    }

    public static void startAccountInfo(Context cxt) {
        Intent it = new Intent();
        it.setData(Uri.parse("beltetra://account_info"));
        cxt.startActivity(it);
    }

    public static void startWebActivity(String titleName, String url, Context cxt) {
        // Both url and title are URL-encoded, so their own '&' or '=' cannot split the query.
        // String.valueOf turns a null title into "null" before encoding.
        String webUrl = String.format("beltetra://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url", URLEncoder.encode(url), URLEncoder.encode(String.valueOf(titleName)));
        startActivity(cxt, webUrl);
    }

    public static void startWebActivity(String urlName, String url, Context cxt, boolean fitSystemWindow) {
        // urlName is inserted as given, and %3$b writes fitSystemWindow as "true" or "false".
        String webUrl = String.format("beltetra://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url&fitSystemWindow=%3$b", URLEncoder.encode(url), urlName, fitSystemWindow);
        startActivity(cxt, webUrl);
    }

    public static void startSocialRank(int rank_type, Context cxt) {
        // rank_type is appended directly to ConstFlag.RANK_URL, so type 2 gives RANK_URL + "2".
        // The page opens with an empty title and fitSystemWindow set to true.
        String url = ConstFlag.RANK_URL + rank_type;
        startWebActivity("", url, cxt, true);
    }

    public static void startSocialRoomRank(int roomId, int rankType, Context cxt) {
        // Adds room_id as another query parameter. For example, rankType 1 and roomId 305 give
        // RANK_URL + "1&room_id=305".
        String url = ConstFlag.RANK_URL + rankType + "&room_id=" + roomId;
        startWebActivity("", url, cxt, true);
    }
}
