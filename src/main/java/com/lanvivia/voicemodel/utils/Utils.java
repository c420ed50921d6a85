/*
 * Static helpers for the voice-room screens: text and number formatting, resource lookups by
 * level, IM message previews, dialogs, photo picking and upload, and sliding banner notices. Each
 * banner builder (red envelope, chest, mystery box, PK, sent gift, scratch) inflates a layout
 * holding two copies of the same row. It adds that layout over the activity's content view and,
 * after the first layout pass, runs a chain of three ValueAnimators: slide in, hold, then scroll.
 * The animators are registered with SocialBridge through queueNotifyAnimation and cleared by
 * removeWindodView, which ends each banner when its scroll finishes or when it is tapped. The
 * callback passed to a banner runs through envelopeFinish at each early exit, on the tap-to-enter
 * path and at the end of the scroll, while the static miss field holds the last accepted click
 * time for every checkClickTime caller.
 */
package com.lanvivia.voicemodel.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.beltetra.matisse.Matisse;
import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.internal.model.Image;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.model.PushEnvelopeModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.model.ShaveMallTabModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.google.gson.JsonElement;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, and the only mutable field is miss.
 */
public class Utils {
    private static final String TAG = "VoiceModelUtils";
    public static final String TEST_HEAD_WEAR1 = "https://resotest.example/live_reso/test/business/2020-12/1201608803485.png";

    /**
     * Null-or-zero-length check that accepts any CharSequence, not only String.
     */
    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Compares content across CharSequence types. The same reference, including two nulls, is
     * equal; a single null is not; unequal lengths fail at once; two Strings use String.equals;
     * mixed types such as String against StringBuilder are compared char by char.
     */
    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a != null && b != null) {
            int length = a.length();
            if (length == b.length()) {
                if (a instanceof String && b instanceof String) {
                    return a.equals(b);
                } else {
                    for (int i = 0; i < length; i++) {
                        if (a.charAt(i) != b.charAt(i)) return false;
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks the display name. App.getRealName wins when it is non-empty. Otherwise the stored
     * UserBean is used: its real name when the user name starts with "dl", its user name
     * otherwise. With no UserBean the result is an empty string.
     */
    public static String getSafeCurrentUserName() {
        if (TextUtils.isEmpty(App.getRealName())) {
            UserBean userBean = App.getUserBean();
            if (userBean == null) return "";
            return userBean.getUserName().startsWith("dl") ? userBean.getRealName() : userBean.getUserName();
        }
        return App.getRealName();
    }

    /**
     * Passes App.getUid() through unchanged; unlike the other safe getters it adds no fallback for
     * null or empty.
     */
    public static String getSageCurrentUid() {
        return App.getUid();
    }

    /**
     * Returns an empty string instead of failing when userInfo is null, because the
     * NullPointerException from getUserId is caught and logged.
     */
    public static String getSafeUid(UserInfo userInfo) {
        String uid = "";
        try {
            uid = userInfo.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Returns one part of a two-part label. For example, "Room·Host" with index 1 gives "Host",
     * and "a-b" with index 0 gives "a".
     */
    public static String getServiceInfo(String text, int index) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The middle dot is tried first. A text without it splits into one part, so the hyphen
        // split is tried next; both characters are literal in the regex passed to split.
        String[] split = text.split("·");
        if (split.length < 2) {
            split = text.split("-");
        }
        // An index past the last part, such as index 2 on "Room·Host", gives an empty string
        // rather than an exception.
        if (split.length > index) {
            return split[index];
        } else {
            return "";
        }
    }

    /**
     * The stored UserBean's raw user name, or empty when no user is loaded; it does no real-name
     * substitution, unlike getSafeCurrentUserName.
     */
    public static String getUserName() {
        UserBean userBean = App.getUserBean();
        if (userBean == null) return "";
        return userBean.getUserName();
    }

    /**
     * With the right button hidden, the left button carries btnText, and callback receives its
     * click.
     */
    public static void showOneButtonAlert(Activity context, String content, String btnText, OnClickCallback callback) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setRightVisibility(false);
        alertDialog.setLeftButton(btnText);
        alertDialog.setContent(content);
        alertDialog.setOnClickListener(callback);
        alertDialog.show();
    }

    /**
     * Two-button dialog for a user who already has a room elsewhere. It is returned so the caller
     * can dismiss it later.
     */
    public static AlertDialog showIsRoomOwnerDialog(Activity context, OnClickCallback onClickCallback) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setContent(getString(R.string.voice_you_has_in_another_room));
        alertDialog.setLeftButton(getString(R.string.voice_text_enter_right_now));
        alertDialog.setRightButton(getString(R.string.voice_text_continue_create));
        alertDialog.setOnClickListener(onClickCallback);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Reports gift JSON whose integer version is 583 or lower as old: version 500 gives true and
     * 600 gives false.
     */
    public static boolean checkOldGift(String json) {
        // Empty input is never treated as old.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int version = jsonObject.getInt("version");
            return version <= 583;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads the integer full flag from gift JSON. Empty input, bad JSON or a missing key all give
     * 0.
     */
    public static int getGiftFullFlag(String json) {
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getInt("full");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The giftName parameter is the key to read, not a value. A missing key is logged and gives
     * null.
     */
    public static String getGiftName(JSONObject jsonObject, String giftName) {
        try {
            return jsonObject.getString(giftName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The userIcon parameter is the key to read. A missing key is logged and gives null.
     */
    public static String getUserIcon(JSONObject jsonObject, String userIcon) {
        try {
            return jsonObject.getString(userIcon);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * True only for a BaseActivity that reports a binder through hasIBinder; any other Context, or
     * null, gives false.
     */
    public static boolean binderExist(Context context) {
        return context instanceof BaseActivity && ((BaseActivity) context).hasIBinder();
    }

    /**
     * Tolerates a null unbinder, and logs any exception thrown by unbind instead of passing it on.
     */
    public static void safeUnbind(Unbinder unbinder) {
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows an inflated layout as a small window near the bottom of the activity. The view is
     * removed by a task handed to App.execute with a 3000 ms argument, or earlier when a listener
     * is given and the view is clicked.
     */
    public static void showAlertView(int viewId, View.OnClickListener listener, Activity activity) {
        // A null activity shows nothing.
        if (activity == null) return;
        Object windowManager = activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager instanceof WindowManager) {
            WindowManager windowManager1 = (WindowManager) windowManager;
            // Inflated with the application context and no parent, so its size and position come
            // only from the WindowManager.LayoutParams set below.
            View view = LayoutInflater.from(App.get()).inflate(viewId, null);
            // The timed removal and the click removal can both run for the same view;
            // removeWindowManagerView absorbs the failure of whichever runs second.
            App.execute(() -> removeWindowManagerView(windowManager1, view), 3000L);
            if (listener != null) {
                // The overlay is removed before the caller's listener runs, so the listener never
                // sees it still on screen.
                view.setOnClickListener(v -> {
                    removeWindowManagerView(windowManager1, view);
                    listener.onClick(v);
                });
            }
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            // Attached-dialog type: the window belongs to the activity's window rather than
            // standing alone on the screen.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.x = 0;
            // With BOTTOM gravity, y counts upward from the bottom edge, so the view sits 44 dp
            // above it.
            layoutParams.y = ScreenUtil.dp2px(44);

            // Touches outside the view pass through to the activity, and the view never takes
            // focus, so key input stays with the activity.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager1.addView(view, layoutParams);
        }
    }

    /**
     * removeViewImmediate throws when the view is no longer attached; the catch turns a second
     * removal into a logged no-op.
     */
    private static void removeWindowManagerView(WindowManager windowManager, View view) {
        try {
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the fan-badge icon for a level by building a mipmap name at run time.
     */
    public static int getInputFansIcon(int fansLevel) {
        // A level of 0 or below uses the fixed default icon.
        if (fansLevel <= 0) {
            return R.mipmap.dj_icon_f;
        }
        String str;
        // Levels below 10 are padded to two digits: level 7 looks up dj_icon_07, and level 12
        // looks up dj_icon_12.
        if (fansLevel < 10) {
            str = "dj_icon_0" + fansLevel;
        } else {
            str = "dj_icon_" + fansLevel;
        }
        // getIdentifier returns 0 for a name with no matching mipmap instead of failing.
        int iconId = App.get().getResources().getIdentifier(str, "mipmap", App.get().getPackageName());
        // A level that has no drawn icon uses the level-1 icon.
        if (iconId == 0) {
            return getInputFansIcon(1);
        }
        return iconId;
    }

    /**
     * Background per fan-level band: 1–5, 6–10, 11–15, and 16 or more. Level 0 or below picks one
     * of two neutral shapes, depending on isPrivate.
     */
    public static int getFansIconBackground(int fansLevel, boolean isPrivate) {
        if (fansLevel <= 0) {
            return isPrivate ? R.drawable.solid_white_alpha30_r16 : R.drawable.shape_666666_alpha20_r20;
        }
        if (fansLevel < 6) {
            return R.drawable.shape_30ce89_alpha20_r20;
        } else if (fansLevel < 11) {
            return R.drawable.solid_3781ff_alpha20_r20;
        } else if (fansLevel < 16) {
            return R.drawable.bg_ff9914__alpha20_r20;
        } else {
            return R.drawable.shape_9223ff_alpha20_r20;
        }
    }

    /**
     * Returns HttpRequest's service for the given config number; uploadPhoto uses config 0.
     */
    public static BaseApi getServiceMethod(int configNumber) {
        return HttpRequest.instance().getBaseService(configNumber);
    }

    /**
     * True when the activity is null, finishing, or already destroyed. isDestroyed is only asked
     * on API 17 and later, where the method exists.
     */
    public static boolean checkActivityOnDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * Text for a free gift's remaining time. A null format gives an empty string, and exactly 0
     * gives the free label.
     */
    public static String getFreeGiftContent(SimpleDateFormat simpleDateFormat, long surplusTime) {
        if (simpleDateFormat == null) {
            return "";
        }
        if (surplusTime == 0L) {
            return getString(R.string.voice_text_free);
        } else {
            // The value is formatted as a Date, that is, as milliseconds since the epoch, so the
            // format's pattern and time zone decide the text.
            return simpleDateFormat.format(new Date(surplusTime));
        }
    }

    /**
     * Starts or stops the shared ProgressHelper loading indicator; operateProgress does the same.
     */
    public static void notifyProgressState(boolean isShow) {
        if (isShow) {
            ProgressHelper.instance().startLoad();
        } else {
            ProgressHelper.instance().stopLoad();
        }
    }

    /**
     * True when any listed room's owner uid equals App.getUid(). A null or empty list, and rooms
     * without a user, give false.
     */
    public static boolean hasMyRoom(List<ServiceChatRoomModel.RoomInfo> dataList) {
        if (ListUtil.isEmpty(dataList)) {
            return false;
        }
        for (ServiceChatRoomModel.RoomInfo info : dataList) {
            UserBean user = info.getUser();
            if (user != null && TextUtils.equals(user.getUid(), App.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Preview text for a chat-room record. Codes 4097, 4098, 4112 and 4113 return the record's own
     * content; 4099, 4101, 4114, 4115, 4103, 4104 and 4105 return fixed labels; any other code, or
     * a null model, gives an empty string.
     */
    public static String convertImToString(ChatRoomModel roomModel) {
        if (roomModel != null) {
            switch (roomModel.getType()) {
                case 4097:
                case 4098:
                case 4112:
                case 4113:
                    return roomModel.getContent();
                case 4099:
                    return App.get().getString(R.string.text_chat_share);
                case 4101:
                case 4114:
                case 4115:
                    return App.get().getString(R.string.text_chat_image);
                case 4103:
                    return App.get().getString(R.string.text_chat_notice);
                case 4104:
                    return App.get().getString(R.string.text_chat_forbidden);
                case 4105:
                    return getString(R.string.voice_recall_message);
            }
        }
        return "";
    }

    /**
     * The same preview for an IM Message. Plain text messages return their text; custom messages
     * are decoded only when their type is the group tag and their payload is non-null. Any other
     * content type gives an empty string.
     */
    public static String convertImToString(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) content;
            int type = customMessage.getType();
            String obj = customMessage.getObj();
            if (type == ChatRoomModel.IM_GROUP_TAG && obj != null) {
                // A null result from JsonUtil.fromJson is checked below; it, and any code not
                // listed, fall through to the empty string.
                ChatRoomModel chatRoomModel = JsonUtil.fromJson(obj, ChatRoomModel.class);
                if (chatRoomModel != null) {
                    // This switch mirrors the one in convertImToString(ChatRoomModel), so a new
                    // record code needs adding to both.
                    switch (chatRoomModel.getType()) {
                        case 4097:
                        case 4098:
                        case 4112:
                        case 4113:
                            return chatRoomModel.getContent();
                        case 4099:
                            return App.get().getString(R.string.text_chat_share);
                        case 4101:
                        case 4114:
                        case 4115:
                            return App.get().getString(R.string.text_chat_image);
                        case 4103:
                            return App.get().getString(R.string.text_chat_notice);
                        case 4104:
                            return App.get().getString(R.string.text_chat_forbidden);
                        case 4105:
                            return getString(R.string.voice_recall_message);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same behaviour as notifyProgressState: true starts the loader, false stops it.
     */
    public static void operateProgress(boolean isShow) {
        if (isShow) {
            ProgressHelper.instance().startLoad();
        } else {
            ProgressHelper.instance().stopLoad();
        }
    }


    /**
     * Formats a string resource through the application context, so no Activity is needed; object
     * supplies the format arguments.
     */
    public static String getString(int resText, Object... object) {
        return App.get().getString(resText, object);
    }

    /**
     * Resolves a color resource through Resources.getColor(int), which takes no theme.
     */
    public static int getColor(int color) {
        //noinspection deprecation
        return App.get().getResources().getColor(color);
    }

    /**
     * Like showAlertView, but pinned 12 dp from the top-right corner, 32 dp tall, and never
     * removed automatically. The caller owns the returned view and must remove it through the
     * window manager.
     */
    public static <T extends View> T showVoiceTabView(int viewId, View.OnClickListener listener, Activity activity) {
        if (activity == null) return null;
        Object windowManager = activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager instanceof WindowManager) {
            WindowManager windowManager1 = (WindowManager) windowManager;
            View view = LayoutInflater.from(App.get()).inflate(viewId, null);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.height = ScreenUtil.dp2px(32);
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.x = ScreenUtil.dp2px(12);
            layoutParams.y = ScreenUtil.dp2px(12);

            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager1.addView(view, layoutParams);
            // Unchecked cast: T must match the root type of the layout, or the caller gets a
            // ClassCastException where it assigns the result.
            return (T) view;
        }
        // Reached when getSystemService does not return a WindowManager.
        return null;
    }

    /**
     * 是否能够解析当前Intent
     */
    public static ComponentName resolveIntent(Intent intent) {
        // Returns the component that would handle the intent. A null intent, no matching activity,
        // or an exception during resolution all give null.
        if (intent == null)
            return null;
        ComponentName componentName = null;
        try {
            componentName = intent.resolveActivity(App.get().getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentName;
    }

    /**
     * 根据RecyclerView索引，获取RecyclerView子布局中的其他View资源
     */
    public static <T extends View> T getView(int position, int viewId, RecyclerView recyclerView) {
        // position is an index among the children currently laid out, not an adapter position; an
        // index out of range makes getChildAt return null.
        View view = recyclerView.getChildAt(position);
        if (view == null) return null;
        // Also null when the child holds no view with viewId.
        return view.findViewById(viewId);
    }

    /**
     * Red-envelope banner. Two copies of the sender row sit side by side in a horizontal scroller,
     * and the banner is added over the activity content at topMargin. After the first layout it
     * slides in, holds, scrolls, then removes itself and runs callback.
     */
    public static View addRedEnvelopeGuide(Activity context, int topMargin, String portrait, String nickname, String roomName, int roomId, boolean bigEnvelope, int uRoomId, int deviceType, SimpleCallback callback) {
        // Each early exit still runs callback, so the caller learns the banner is done even though
        // nothing was shown.
        if (context == null) {
            envelopeFinish(callback);
            return null;
        }
        // The first child of the content frame is the activity's own layout. If it is missing or
        // has no window token, it is not attached to a window yet, and the banner is skipped.
        FrameLayout frameLayout = context.findViewById(android.R.id.content);
        final View inflateDecorView = frameLayout.getChildAt(0);

        if (inflateDecorView == null || inflateDecorView.getWindowToken() == null) {
            envelopeFinish(callback);
            return null;
        }
        // The WindowManager is only type-checked here and passed to removeWindodView; the banner
        // itself is added with addContentView.
        Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService instanceof WindowManager) {
            View view = LayoutInflater.from(App.get()).inflate(R.layout.layout_red_envelope_guide, null);

            LinearLayout llChild = view.findViewById(R.id.ll_child);
            HorizontalScrollView scrollView = view.findViewById(R.id.sc_container);
            LayoutInflater inflater = LayoutInflater.from(App.get());
            // Two identical rows are laid out side by side, so the scroll at the end shows the
            // second copy following the first.
            final View view1 = inflater.inflate(R.layout.layout_envelope_push, null);
            final View view2 = inflater.inflate(R.layout.layout_envelope_push, null);

            initEnvelopeView(view1, context, portrait, nickname, roomName, bigEnvelope);
            initEnvelopeView(view2, context, portrait, nickname, roomName, bigEnvelope);
            llChild.addView(view1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 12 dp gap separates the two copies; the sibling banners' width formulas add the
            // same 12 dp.
            layoutParams.leftMargin = ScreenUtil.dp2px(12);
            view2.setLayoutParams(layoutParams);
            llChild.addView(view2);
            // A tap reported by BannersTouchListener does nothing when the user is already in
            // roomId. Otherwise it logs a room-list event with code 15, removes the banner, enters
            // the room and runs callback.
            scrollView.setOnTouchListener(new BannersTouchListener(view, new SimpleCallback() {
                @Override
                public void callback() {
                    if (uRoomId == roomId)
                        return;
                    OnLayUtils.onLayRoomList("",0, roomId, "", 15,0);
                    removeWindodView(null, view);
                    RoomUtil.enterRoomWithScheme(roomId, context);
                    envelopeFinish(callback);
                }
            }));
            // The animation waits for the first layout pass, when scrollView has a real width to
            // use as the slide distance.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = scrollView.getWidth();
                    // Starts fully off-screen to the right, shifted by one scroller width.
                    view.setTranslationX(width);
                    // The listener is removed at once, so later layouts, such as those caused by
                    // scrolling, do not restart the sequence.
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The values 1 to 100 act as a percentage: with width 600 px, val 50 puts the
                    // banner at translationX 300, and val 100 at 0.
                    ValueAnimator topAnim = ValueAnimator.ofInt(1, 100);
                    topAnim.setDuration(1000L);
                    ValueAnimator holdAnim = ValueAnimator.ofInt(1, 100);
                    topAnim.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();
                        view.setTranslationX(width - (val / 100.0f) * width);
                        // The animator's last frame reports its end value, 100, which is what
                        // chains the 2-second hold.
                        if (val == 100) {
                            holdAnim.start();
                        }
                    });
                    topAnim.start();
                    ValueAnimator bottomAnim = ValueAnimator.ofInt(1, 100);
                    // Registered with SocialBridge so removeWindodView can clear the sequence. In
                    // this banner it happens before holdAnim and bottomAnim are configured; the
                    // others register after.
                    queueNotifyAnimation(topAnim, holdAnim, bottomAnim);
                    // holdAnim has no update listener that moves anything; it only waits 2
                    // seconds, and its end starts the scroll.
                    holdAnim.setDuration(2000L);
                    holdAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bottomAnim.start();
                            holdAnim.removeAllUpdateListeners();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // The scroll lasts 6.5 seconds.
                    bottomAnim.setDuration(6500L);
                    bottomAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val = (Integer) animation.getAnimatedValue();
                            // This banner scrolls by the scroller's own width, while the others
                            // scroll by a content width computed before layout. With width 600 and
                            // val 25 the scroll x is 150.
                            float fl = width * val / 100.0f;
                            scrollView.scrollTo((int) fl, 0);
                            // At the final value the listener is dropped, the banner is detached
                            // from its parent, and callback runs.
                            if (val == 100) {
                                bottomAnim.removeAllUpdateListeners();
                                removeWindodView((WindowManager) systemService, view);
                                envelopeFinish(callback);
                            }
                        }
                    });


                }
            });

            // Big envelopes use the super artwork, others the normal one.
            ImageView ivEnvelope = view.findViewById(R.id.iv_envelope);
            ivEnvelope.setImageResource(bigEnvelope ? R.mipmap.room_img_hongbao_super_guide : R.mipmap.room_img_hongbao_gua);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Placed topMargin pixels down inside the content frame; WRAP_CONTENT keeps the banner
            // at its own size.
            layoutParams1.topMargin = topMargin;
            context.addContentView(view, layoutParams1);
            return view;
        }
        envelopeFinish(callback);
        return null;
    }

    /**
     * Chest banner, using the same slide, hold and scroll sequence. Its rows list gift names with
     * quantities, its background depends on black, and its scroll distance is the content width
     * measured before layout.
     */
    public static View addChestGuide(Activity context, int topMargin, String portrait, String nickname, String roomName, int roomId,
                                     int uRoomId, int deviceType, List<PushEnvelopeModel.ChestPushInfo> chestPushInfoList, boolean black, SimpleCallback callback) {
        if (context == null) {
            envelopeFinish(callback);
            return null;
        }
        FrameLayout frameLayout = context.findViewById(android.R.id.content);
        final View inflateDecorView = frameLayout.getChildAt(0);
        if (inflateDecorView == null || inflateDecorView.getWindowToken() == null) {
            envelopeFinish(callback);
            return null;
        }
        Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService instanceof WindowManager) {
            View view = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_guide, null);

            LinearLayout llChild = view.findViewById(R.id.ll_child);
            HorizontalScrollView scrollView = view.findViewById(R.id.sc_container);
            ImageView bgView = view.findViewById(R.id.iv_bg);

            bgView.setBackgroundResource(black ? R.drawable.bg_push_dice_limit : R.drawable.bg_push_dice);
            LayoutInflater inflater = LayoutInflater.from(App.get());
            final View view1 = inflater.inflate(R.layout.layout_dice_push, null);
            final View view2 = inflater.inflate(R.layout.layout_dice_push, null);
            initChestView(view1, context, portrait, nickname, roomName, chestPushInfoList);
            initChestView(view2, context, portrait, nickname, roomName, chestPushInfoList);
            // measure(0, 0) measures with UNSPECIFIED in both directions, so getMeasuredWidth is
            // the row's natural width before it joins any layout.
            view1.measure(0, 0);
            LogUtil.d1(TAG, "宝箱长度 = %d", view1.getMeasuredWidth());
            ViewGroup.LayoutParams lp = llChild.getLayoutParams();
            LogUtil.d1(TAG, "原来的长度 = %d", lp.width);
            // Container width is two rows plus the 12 dp gap plus 160 px. For example, rows of 400
            // px on a 3x screen give 800 + 36 + 160 = 996 px.
            lp.width = view1.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12) + 160;
            llChild.setLayoutParams(lp);
            LogUtil.d1(TAG, "setLayoutParams之后 长度 = %d", lp.width);
            // This content width, not the scroller width, is the distance bottomAnim scrolls.
            int width = lp.width;
            llChild.addView(view1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ScreenUtil.dp2px(12);
            view2.setLayoutParams(layoutParams);
            llChild.addView(view2);
            scrollView.setOnTouchListener(new BannersTouchListener(view, new SimpleCallback() {
                @Override
                public void callback() {
                    // Tapping a banner for the room the user is already in does nothing, and the
                    // banner carries on to its timed end.
                    if (uRoomId == roomId)
                        return;
                    // Each banner passes its own fixed code to onLayRoomList; this one passes 20.
                    OnLayUtils.onLayRoomList("",0, roomId, "", 20,0);
                    removeWindodView(null, view);
                    RoomUtil.enterRoomWithScheme(roomId, context);
                    envelopeFinish(callback);
                }
            }));
            // Copy for the lambdas. Inside the listener, a new local named width shadows the outer
            // one and holds the scroller width used for the slide-in.
            int finalWidth = width;
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = scrollView.getWidth();
                    LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                    view.setTranslationX(width);
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ValueAnimator topAnim = ValueAnimator.ofInt(1, 100);
                    topAnim.setDuration(1000L);
                    ValueAnimator holdAnim = ValueAnimator.ofInt(1, 100);
                    topAnim.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();
                        view.setTranslationX(width - (val / 100.0f) * width);
                        if (val == 100) {
                            holdAnim.start();
                        }
                    });
                    topAnim.start();
                    ValueAnimator bottomAnim = ValueAnimator.ofInt(1, 100);

                    holdAnim.setDuration(2000L);
                    holdAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bottomAnim.start();
                            holdAnim.removeAllUpdateListeners();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    bottomAnim.setDuration(6500L);
                    bottomAnim.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();
                        // Scroll x = finalWidth × val / 100; with 996 px and val 50 that is 498.
                        // HorizontalScrollView.scrollTo clamps to its own scroll range, so values
                        // past that range have no further effect.
                        float fl = finalWidth * val / 100.0f;
                        scrollView.scrollTo((int) fl, 0);
                        if (val == 100) {
                            bottomAnim.removeAllUpdateListeners();
                            removeWindodView((WindowManager) systemService, view);
                            envelopeFinish(callback);
                        }
                    });

                    // Queued after all three animators are configured.
                    queueNotifyAnimation(topAnim, holdAnim, bottomAnim);
                }
            });

            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.topMargin = topMargin;
            context.addContentView(view, layoutParams1);
            return view;
        }
        envelopeFinish(callback);
        return null;
    }

    /**
     * @param topMargin    顶部边距
     * @param sendName     送礼人
     * @param recieveName  收礼人
     * @param giftName     礼物名称
     * @param prizeName    中奖名称
     * @param receiveRoom  房间ID
     * @param enterRoomId  进入时房间ID
     */
    public static View addMysteryView(Activity context, int topMargin, String sendName, String recieveName, String giftName, String prizeName,
                                      int receiveRoom, int enterRoomId, int level, SimpleCallback callback) {
        // Mystery-box banner. Its artwork and text come from the tier derived from giftName, while
        // level only stretches the scroll time. A null context or missing window token skips it
        // and runs callback.
        if (context == null) {
            envelopeFinish(callback);
            return null;
        }
        // Checks the window token through DialogUtils instead of the content-child check the other
        // banners use, and needs no WindowManager.
        if (DialogUtils.getWindowToken(context) == null) {
            envelopeFinish(callback);
            return null;
        }
        View view = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_guide, null);

        LinearLayout llChild = view.findViewById(R.id.ll_child);
        HorizontalScrollView scrollView = view.findViewById(R.id.sc_container);
        ImageView bgView = view.findViewById(R.id.iv_bg);

        // The artwork follows the gift name, not the level argument: two named boxes get tiers 3
        // and 4, and any other name gets tier 2, which shares the common artwork with tier 1.
        int giftLevel = getMysteryLevel(giftName);
        int bgRes = 0;
        int resId = 0;
        switch (giftLevel) {
            case 1:
            case 2:
                bgRes = R.mipmap.img_mystery_bg_common;
                resId = R.mipmap.img_mystery_common;
                break;
            case 3:
                bgRes = R.mipmap.img_mystery_bg_height;
                resId = R.mipmap.img_mystery_height;
                break;
            case 4:
                bgRes = R.mipmap.img_mystery_bg_huali;
                resId = R.mipmap.img_mystery_huali;
                break;
        }
        bgView.setBackgroundResource(bgRes);
        ImageView ivEnvelope = view.findViewById(R.id.iv_envelope);
        ivEnvelope.setImageResource(resId);
        LayoutInflater inflater = LayoutInflater.from(App.get());
        final View view1 = inflater.inflate(R.layout.layout_mystery_push, null);
        final View view2 = inflater.inflate(R.layout.layout_mystery_push, null);
        // initMysteryView also derives its tier from giftName.
        initMysteryView(view1, level, sendName, recieveName, giftName, prizeName);
        initMysteryView(view2, level, sendName, recieveName, giftName, prizeName);
        view1.measure(0, 0);
        LogUtil.d1(TAG, "宝箱长度 = %d", view1.getMeasuredWidth());
        ViewGroup.LayoutParams lp = llChild.getLayoutParams();
        LogUtil.d1(TAG, "原来的长度 = %d", lp.width);
        // Same formula as the chest banner: two rows, the 12 dp gap and 160 px.
        lp.width = view1.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12) + 160;
        llChild.setLayoutParams(lp);
        LogUtil.d1(TAG, "setLayoutParams之后 长度 = %d", lp.width);
        int width = lp.width;
        llChild.addView(view1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dp2px(12);
        view2.setLayoutParams(layoutParams);
        llChild.addView(view2);
        scrollView.setOnTouchListener(new BannersTouchListener(view, new SimpleCallback() {
            @Override
            public void callback() {
                // No action when the box was opened in the room the user is already in.
                if (enterRoomId == receiveRoom)
                    return;
                // This banner's room-list code is 22.
                OnLayUtils.onLayRoomList("",0, receiveRoom, "", 22,0);
                removeWindodView(null, view);
                RoomUtil.enterRoomWithScheme(receiveRoom, context);
                envelopeFinish(callback);
            }
        }));
        int finalWidth = width;
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int width = scrollView.getWidth();
                LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                view.setTranslationX(width);
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ValueAnimator topAnim = ValueAnimator.ofInt(1, 100);
                topAnim.setDuration(1000L);
                ValueAnimator holdAnim = ValueAnimator.ofInt(1, 100);
                topAnim.addUpdateListener(animation -> {
                    int val = (Integer) animation.getAnimatedValue();
                    view.setTranslationX(width - (val / 100.0f) * width);
                    if (val == 100) {
                        holdAnim.start();
                    }
                });
                topAnim.start();
                ValueAnimator bottomAnim = ValueAnimator.ofInt(1, 100);

                holdAnim.setDuration(2000L);
                holdAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomAnim.start();
                        holdAnim.removeAllUpdateListeners();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Scroll time grows by one second for each level above 1: level 1 gives 6.5 s,
                // level 3 gives 8.5 s, and level 0 would give 5.5 s.
                bottomAnim.setDuration(6500L + (level - 1) * 1000);
                bottomAnim.addUpdateListener(animation -> {
                    int val = (Integer) animation.getAnimatedValue();
                    float fl = finalWidth * val / 100.0f;
                    scrollView.scrollTo((int) fl, 0);
                    if (val == 100) {
                        bottomAnim.removeAllUpdateListeners();
                        // null is passed because removeWindodView detaches the view through its
                        // parent and does not read the WindowManager.
                        removeWindodView(null, view);
                        envelopeFinish(callback);
                    }
                });

                queueNotifyAnimation(topAnim, holdAnim, bottomAnim);
            }
        });

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = topMargin;
        context.addContentView(view, layoutParams1);
        return view;
    }

    /**
     * Fills the row's text with getMysteryDesc. The tier is taken from the gift name, so the level
     * argument does not change the text.
     */
    private static void initMysteryView(View view, int level, String sendName, String recieveName, String giftName, String prizeName) {
        TextView tvContent = view.findViewById(R.id.tv_content);
        String content = getMysteryDesc(getMysteryLevel(giftName), sendName, recieveName, giftName, prizeName);
        tvContent.setText(content);
    }

    /**
     * PK banner showing currentPkInfo. A tap always enters pkRoomId: there is no same-room check
     * and no room-list event. The slide, hold and 6.5 s scroll match the chest banner.
     */
    public static View addPkGiftGuide(Activity context, int topMargin, String currentPkInfo, int pkRoomId, SimpleCallback callback) {
        if (context == null) {
            envelopeFinish(callback);
            return null;
        }
        FrameLayout frameLayout = context.findViewById(android.R.id.content);
        final View inflateDecorView = frameLayout.getChildAt(0);
        if (inflateDecorView == null || inflateDecorView.getWindowToken() == null) {
            envelopeFinish(callback);
            return null;
        }
        Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService instanceof WindowManager) {
            View view = LayoutInflater.from(App.get()).inflate(R.layout.layout_room_pk_des, null);

            LinearLayout llChild = view.findViewById(R.id.ll_child);
            HorizontalScrollView scrollView = view.findViewById(R.id.sc_container);
            ImageView bgView = view.findViewById(R.id.iv_bg);

            // A fixed PK background; this banner has no variant selector.
            bgView.setBackgroundResource(R.drawable.shape_bg_pk);
            LayoutInflater inflater = LayoutInflater.from(App.get());
            final View view1 = inflater.inflate(R.layout.layout_room_pk_push, null);
            final View view2 = inflater.inflate(R.layout.layout_room_pk_push, null);
            initRoomPkView(view1, currentPkInfo);
            initRoomPkView(view2, currentPkInfo);
            view1.measure(0, 0);
            ViewGroup.LayoutParams lp = llChild.getLayoutParams();
            // Width formula matches the chest banner: two rows, the 12 dp gap and 160 px.
            lp.width = view1.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12) + 160;
            llChild.setLayoutParams(lp);
            int width = lp.width;
            llChild.addView(view1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ScreenUtil.dp2px(12);
            view2.setLayoutParams(layoutParams);
            llChild.addView(view2);
            scrollView.setOnTouchListener(new BannersTouchListener(view, new SimpleCallback() {
                @Override
                public void callback() {

                    // The tap removes the banner and runs callback even when the user is already
                    // in the PK room.
                    removeWindodView(null, view);
                    RoomUtil.enterRoomWithScheme(pkRoomId, context);
                    envelopeFinish(callback);
                }
            }));
            int finalWidth = width;
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = scrollView.getWidth();
                    LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                    view.setTranslationX(width);
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ValueAnimator topAnim = ValueAnimator.ofInt(1, 100);
                    topAnim.setDuration(1000L);
                    ValueAnimator holdAnim = ValueAnimator.ofInt(1, 100);
                    topAnim.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();
                        view.setTranslationX(width - (val / 100.0f) * width);
                        if (val == 100) {
                            holdAnim.start();
                        }
                    });
                    topAnim.start();
                    ValueAnimator bottomAnim = ValueAnimator.ofInt(1, 100);

                    holdAnim.setDuration(2000L);
                    holdAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bottomAnim.start();
                            holdAnim.removeAllUpdateListeners();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    bottomAnim.setDuration(6500L);
                    bottomAnim.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();
                        float fl = finalWidth * val / 100.0f;
                        scrollView.scrollTo((int) fl, 0);
                        if (val == 100) {
                            bottomAnim.removeAllUpdateListeners();
                            // Detaches the banner at the end of the scroll; removeWindodView also
                            // clears the queued animators.
                            removeWindodView((WindowManager) systemService, view);
                            envelopeFinish(callback);
                        }
                    });

                    queueNotifyAnimation(topAnim, holdAnim, bottomAnim);
                }
            });

            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.topMargin = topMargin;
            context.addContentView(view, layoutParams1);
            return view;
        }
        envelopeFinish(callback);
        return null;
    }

    /**
     * The whole PK line is held in one text field.
     */
    private static void initRoomPkView(View view, String currentPkInfo) {
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(currentPkInfo);
    }


    /**
     * Sent-gift banner. It reuses the chest layout with the icon slot hidden, shows giftName with
     * its count, and scrolls by two rows plus the gap, without the 160 px extra.
     */
    public static View addSendGiftGuide(Activity context, int topMargin, String portrait, String nickname, String roomName, int roomId,
                                        int uRoomId, int type, String giftName, int count, boolean black, SimpleCallback callback) {

        if (context == null) {
            envelopeFinish(callback);
            return null;
        }

        FrameLayout frameLayout = context.findViewById(android.R.id.content);
        final View inflateDecorView = frameLayout.getChildAt(0);
        if (inflateDecorView == null || inflateDecorView.getWindowToken() == null) {
            envelopeFinish(callback);
            return null;
        }
        Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService instanceof WindowManager) {
            View view = LayoutInflater.from(App.get()).inflate(R.layout.layout_dice_guide, null);

            LinearLayout llChild = view.findViewById(R.id.ll_child);
            ImageView imageView = view.findViewById(R.id.iv_envelope);
            // The icon slot is hidden because a sent-gift line has no icon.
            ViewUtil.setGone(true, imageView);
            HorizontalScrollView scrollView = view.findViewById(R.id.sc_container);
            ImageView bgView = view.findViewById(R.id.iv_bg);

            // black selects the restricted background variant, as in the chest banner.
            bgView.setBackgroundResource(black ? R.drawable.bg_push_dice_limit : R.drawable.bg_push_dice);
            LayoutInflater inflater = LayoutInflater.from(App.get());
            final View view1 = inflater.inflate(R.layout.layout_dice_push, null);
            final View view2 = inflater.inflate(R.layout.layout_dice_push, null);
            initSendGiftView(view1, context, portrait, nickname, roomName, giftName, count);
            initSendGiftView(view2, context, portrait, nickname, roomName, giftName, count);
            view1.measure(0, 0);
            ViewGroup.LayoutParams lp = llChild.getLayoutParams();
            // For example, rows of 400 px at 3x density give 800 + 36 = 836 px.
            lp.width = view1.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12);
            llChild.setLayoutParams(lp);
            int width = lp.width;
            llChild.addView(view1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ScreenUtil.dp2px(12);
            view2.setLayoutParams(layoutParams);
            llChild.addView(view2);
            scrollView.setOnTouchListener(new BannersTouchListener(view, new SimpleCallback() {
                @Override
                public void callback() {
                    if (uRoomId == roomId)
                        return;

                    // This banner's room-list code is 21.
                    OnLayUtils.onLayRoomList("",0, roomId, "", 21,0);
                    removeWindodView(null, view);
                    RoomUtil.enterRoomWithScheme(roomId, context);
                    envelopeFinish(callback);
                }
            }));
            int finalWidth = width;
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = scrollView.getWidth();
                    LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                    view.setTranslationX(width);
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ValueAnimator topAnim = ValueAnimator.ofInt(1, 100);
                    topAnim.setDuration(1000L);
                    ValueAnimator holdAnim = ValueAnimator.ofInt(1, 100);
                    topAnim.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();
                        view.setTranslationX(width - (val / 100.0f) * width);
                        if (val == 100) {
                            holdAnim.start();
                        }
                    });
                    topAnim.start();
                    ValueAnimator bottomAnim = ValueAnimator.ofInt(1, 100);
                    holdAnim.setDuration(2000L);
                    holdAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bottomAnim.start();
                            holdAnim.removeAllUpdateListeners();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    bottomAnim.setDuration(6500L);
                    bottomAnim.addUpdateListener(animation -> {
                        int val = (Integer) animation.getAnimatedValue();
                        // Scrolls by the measured content width; with 836 px and val 50 the scroll
                        // x is 418.
                        float fl = finalWidth * val / 100.0f;
                        scrollView.scrollTo((int) fl, 0);
                        if (val == 100) {
                            bottomAnim.removeAllUpdateListeners();
                            removeWindodView((WindowManager) systemService, view);
                            envelopeFinish(callback);
                        }
                    });

                    queueNotifyAnimation(topAnim, holdAnim, bottomAnim);
                }
            });

            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.topMargin = topMargin;
            context.addContentView(view, layoutParams1);
            return view;
        }
        envelopeFinish(callback);
        return null;
    }

    /**
     * Fills one chest row with avatar, name and room name. The content line joins each entry as
     * name, X, quantity with a Chinese comma: [(A,2),(B,1)] becomes "AX2、BX1".
     */
    private static void initChestView(View view, Context context, String portrait, String nickname, String roomName, List<PushEnvelopeModel.ChestPushInfo> chestPushInfoList) {
        ImageView ivHead = view.findViewById(R.id.iv_head);
        GlideUtil.loadImage(context, portrait, ivHead, null, ScreenUtil.dp2px(24));
        TextView name = view.findViewById(R.id.tv_name);
        name.setText(nickname);
        TextView roomTv = view.findViewById(R.id.tv_room_name);
        roomTv.setText(roomName);
        TextView contentTv = view.findViewById(R.id.tv_chest_content);
        // With a null list the content field is set to an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (chestPushInfoList != null) {
            for (PushEnvelopeModel.ChestPushInfo info : chestPushInfoList) {
                String giftName = info.getGift_name();
                int qty = info.getQty();
                stringBuffer.append(giftName)
                        .append("X")
                        .append(qty)
                        .append("、");
            }
            // Drops the separator after the last entry; the length check keeps an empty list from
            // deleting at index -1.
            if (stringBuffer.length() > 0) {
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
            }
        }
        contentTv.setText(stringBuffer);
    }

    /**
     * Fills one sent-gift row: avatar, name, room name, a fixed connector text, then the gift and
     * count, such as "RoseX3".
     */
    private static void initSendGiftView(View view, Context context, String portrait, String nickname, String roomName, String giftName, int count) {
        ImageView ivHead = view.findViewById(R.id.iv_head);
        GlideUtil.loadImage(context, portrait, ivHead, null, ScreenUtil.dp2px(24));
        TextView name = view.findViewById(R.id.tv_name);
        name.setText(nickname);
        TextView roomTv = view.findViewById(R.id.tv_room_name);
        roomTv.setText(roomName);
        TextView descTv = view.findViewById(R.id.tv_desc);
        descTv.setText("中送出了");
        TextView contentTv = view.findViewById(R.id.tv_chest_content);
        contentTv.setText(giftName + "X" + count);
    }

    /**
     * Ends a banner. It clears the animators queued in SocialBridge, then detaches the view from
     * whatever parent holds it. The windowManager argument is not read, so callers pass null or
     * the activity's manager with the same effect.
     */
    public static void removeWindodView(final WindowManager windowManager, final View view) {
        try {
            LogUtil.d1(TAG, "removeWindodView " + view);
            // Animators are cleared before detaching, so this runs even when the view has no
            // parent.
            SocialBridge.getInstance().clearNotifyAnimation();
            ViewParent parent = view.getParent();
            // A view that is already detached has no ViewGroup parent, so a second call detaches
            // nothing.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
                LogUtil.d1(TAG, "remove addContent view success ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs callback when present; every banner exit goes through here.
     */
    private static void envelopeFinish(SimpleCallback callback) {
        if (callback != null) {
            callback.callback();
        }
    }

    /**
     * Fills avatar, name and room name of one envelope row; the big-envelope artwork is chosen by
     * addRedEnvelopeGuide instead.
     */
    private static void initEnvelopeView(View view, Context context, String portrait, String name, String roomName, boolean bigEnvelope) {
        ImageView imageView = view.findViewById(R.id.iv_head);
        GlideUtil.loadImage(context, portrait, imageView, null, ScreenUtil.dp2px(24));
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(name);
        TextView tvRoomName = view.findViewById(R.id.tv_room_name);
        tvRoomName.setText(roomName);
    }


    /**
     * Dimension in pixels, truncated toward zero by the int cast: 10.6 px becomes 10.
     */
    public static int getDimen(int id) {
        return (int) App.get().getResources().getDimension(id);
    }

    /**
     * Shows a head-wear image. With a non-empty URL it loads the image, passing size converted
     * from dp, and makes the view visible.
     */
    public static void showHeadWear(ImageView ivHeadWear, String headWear, int size) {
        if (ivHeadWear == null) return;
        // An empty URL hides the view and clears its drawable, so a reused view does not keep the
        // previous image.
        if (TextUtils.isEmpty(headWear)) {
            ViewUtil.setVisible(false, ivHeadWear);
            ivHeadWear.setImageDrawable(null);
        } else {
            GlideUtil.loadImage(ivHeadWear.getContext(), headWear, ivHeadWear, null, ScreenUtil.dp2px(size));
            ViewUtil.setVisible(true, ivHeadWear);
        }
    }

    /**
     * Asks for storage permission, then opens the picker for one image with cropping and passes
     * the cropped file path to imgPath. A denial only shows a toast, and imgPath is never called.
     */
    public static void selectPhoto(Activity activity, SimpleCallback1<String> imgPath) {
        DlPermissionUtil.permissionRequest(activity, success -> {
            if (success) {
                // Only the first picked item is read; maxSelectable(1) limits the list to one.
                Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(1).countable(false).needCrop(true).forResult(
                        (images) -> imgPath.callback(((Image) images.get(0)).getCropPath())
                );
            } else {
                ToastUtil.show(activity.getString(R.string.permission_storage_request));
            }

        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    /**
     * Uploads a local image as multipart field "file" through the service for config 0 and hands
     * the returned URL to imgUrl.
     */
    public static void uploadPhoto(String imagePath, SimpleCallback1<String> imgUrl) {
        try {
            File file = new File(imagePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Logs the file size in whole kilobytes, rounded down by integer division.
            LogUtil.d1("sampleuser", "--长传文件大小 = %d kb", file.length() / 1024);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            RxUtil.addHttpSubscribe(getServiceMethod(0).uploadFile(body), new CommonSubscriber<RespResult<JsonElement>>() {
                @Override
                public void onNext(RespResult<JsonElement> result) {
                    try {
                        // A null payload means no URL came back: the server message is shown, and
                        // imgUrl is not called.
                        JsonElement element = result.getIncludeNull();
                        if (element == null) {
                            ToastUtil.show(result.getMessage());
                            return;
                        } else {
                            // Reading the payload as a string can throw for a non-string element;
                            // that path passes null to imgUrl.
                            String url = result.get().getAsString();
                            imgUrl.callback(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        imgUrl.callback(null);
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request, such as a null imagePath, show a retry toast
            // and never reach imgUrl.
            e.printStackTrace();
            ToastUtil.show(R.string.voice_text_retry_select_image);
        }
    }


    /**
     * Builds a one-off string by joining the uid, the current time in ms, nanoTime, a random UUID
     * and a float.
     */
    public static String getLiveStacsNonce() {
        Random random = new Random(Long.MAX_VALUE);
        return App.getUid() + System.currentTimeMillis() + System.nanoTime() + UUID.randomUUID() + random.nextFloat();
    }


    /**
     * True when the seat exists and holds a user id, meaning the seat is taken; a null seat gives
     * false.
     */
    public static boolean seatInvalid(SeatBean seatBean) {
        return seatBean != null && !TextUtils.isEmpty(seatBean.getUserId());
    }


    /**
     * 验证是否为正确的RGB色值
     */
    public static boolean isColorCheck(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // A # followed by 6 or 8 hex digits; matches() covers the whole string, so "#FFAABB" and
        // "#80FFAABB" pass while "#FFF" or a value without # fail.
        final String regex = "#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 五位及以上的数值转换为以W为单位显示
     */
    public static String crystalConvert(String str) {
        // Empty or null input gives "0".
        if (TextUtils.isEmpty(str)) {
            return "0";
        }
        // Decides by character count, not value: "9999" is returned as is, while "123456" becomes
        // 123456 / 10000 at one decimal place plus W, about 12.3W with whatever rounding
        // BigDecimalTools applies.
        if (str.length() < 5) {
            return str;
        } else {
            return BigDecimalTools.divide(str, "10000", 1) + "W";
        }

    }

    /**
     * 转换数值显示
     */
    public static String getConvert(String str) {
        // Empty or null input gives "0".
        if (TextUtils.isEmpty(str)) {
            return "0";
        }
        // Under 5 characters the text is unchanged; 5–7 characters divide by 10000 with a W
        // suffix; 8 or more divide by 1000000 with an M suffix, so "12345678" gives about 12.3M.
        if (str.length() < 5) {
            return str;
        } else if (str.length() >= 5 && str.length() < 8) {
            return BigDecimalTools.divide(str, "10000", 1) + "W";
        } else {
            return BigDecimalTools.divide(str, "1000000", 1) + "M";
        }
    }

    /**
     * 判断是否为数字
     */
    public static boolean isNumeric(String str) {
        // True only for one or more ASCII digits; a sign, a decimal point or an empty string
        // fails.
        return str.matches("[0-9]+");
    }

    /**
     * Muted shows the pressed voice icon on the mute background; unmuted shows the normal icon on
     * the plain circle.
     */
    public static void setMuteState(boolean isMute, ImageView mMuteIv) {
        if (mMuteIv == null) return;
        if (isMute) {
            mMuteIv.setBackgroundResource(R.drawable.solid_mute_r20);
            mMuteIv.setImageResource(R.mipmap.room_btn_voice_pre);
        } else {
            mMuteIv.setImageResource(R.mipmap.room_btn_voice_nor);
            mMuteIv.setBackgroundResource(R.drawable.solid_00_circle);
        }
    }

    /**
     * Enabled: the first-recharge art fills the view with no padding or background. Disabled: the
     * crystal icon is inset 8 dp on a circle background.
     */
    public static void setFirstRechargeEnable(boolean enable, ImageView mPayLiveIv) {
        if (mPayLiveIv == null) return;
        if (enable) {
            mPayLiveIv.setPadding(0, 0, 0, 0);
            mPayLiveIv.setImageResource(R.mipmap.room_btn_shouchong);
            mPayLiveIv.setBackgroundResource(0);
        } else {
            int dp2px = ScreenUtil.dp2px(8);
            mPayLiveIv.setPadding(dp2px, dp2px, dp2px, dp2px);
            mPayLiveIv.setImageResource(R.mipmap.room_popup_icon_crystal);
            mPayLiveIv.setBackgroundResource(R.drawable.solid_00_circle);
        }
    }

    /**
     * Pop-in effect: both axes scale from half size to full over 300 ms.
     */
    public static void starAnimation(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleX", 0.5F, 1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 0.5F, 1);
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.setDuration(300);  //设置时长
        animatorSet.playTogether(anim, anim2);  //设置动画
        animatorSet.start();  //启动
    }

    /**
     * Always false, so callers never take debug-only branches.
     */
    public static boolean debugMode() {
        return false;
    }

    /**
     * Time of the last accepted click, shared by every caller of checkClickTime; it starts at 0.
     */
    private static long miss;

    /**
     * Throttle: accepts and stores now when more than duration has passed since the last accepted
     * call. With miss 1000 and duration 500, now 1400 is rejected and now 1600 is accepted. A
     * click accepted anywhere also delays every other caller.
     */
    public static boolean checkClickTime(long now, long duration) {
        if (now - miss > duration) {
            miss = now;
            return true;
        }
        return false;

    }

    /**
     * Builds the broadcast line for tiers 1 to 4, each with its own lead-in and closing around the
     * sender, receiver, box and prize names. Any other level returns only the notice prefix.
     */
    public static String getMysteryDesc(int level, String sendName, String recieveName, String giftName, String prizeName) {
        StringBuilder builder = new StringBuilder();
        builder.append("系统通知: ");
        switch (level) {
            case 2:
                builder
                        .append("这是何等的运气！? ")
                        .append(sendName)
                        .append("赠送给").append(recieveName).append("的")
                        .append("‘").append(giftName).append("’")
                        .append("中开出了").append("“").append(prizeName).append("“")
                        .append("! 快来猛吸欧气啊!");
                break;
            case 1:
                builder
                        .append("天呀~！")
                        .append(sendName)
                        .append("赠送给")
                        .append(recieveName)
                        .append("的").append("‘").append(giftName).append("’")
                        .append("中开出了").append("“").append(prizeName).append("“")
                        .append("! 快来围观啊!");
                break;
            case 3:
                builder
                        .append("天降祥瑞! 气运冲天 ")
                        .append(sendName)
                        .append("赠送给").append(recieveName).append("的")
                        .append("‘").append(giftName).append("’")
                        .append("中开出了").append("“").append(prizeName).append("“")
                        .append("! ! 速速来围观!!");
                break;
            case 4:
                builder
                        .append("这，这，这简直不可思议! ")
                        .append(sendName)
                        .append("赠送给").append(recieveName).append("的")
                        .append("‘").append(giftName).append("’")
                        .append("中开出了").append("“").append(prizeName).append("“")
                        .append("! ! ! 快来看看天选之人!");
                break;
        }
        return builder.toString();
    }

    /**
     * Tier from the box name: one fixed name gives 3, another gives 4, and any other name, null
     * included, gives 2.
     */
    public static int getMysteryLevel(String giftName) {
        if (TextUtils.equals("高级盲盒", giftName)) {
            return 3;
        } else if (TextUtils.equals("华丽盲盒", giftName)) {
            return 4;
        }
        return 2;
    }

    /**
     * Text color per tier. Tiers 3 and 4 share a color, and an unknown tier gives 0, a fully
     * transparent color.
     */
    public static int getMysteryMsgColor(int level) {
        int mColor = 0;
        switch (level) {
            case 1:
                mColor = Color.parseColor("#FFE307");
                break;
            case 2:
                mColor = Color.parseColor("#6cfff9");
                break;
            case 3:
            case 4:
                mColor = Color.parseColor("#FFeb67");
                break;
        }
        return mColor;
    }

    /**
     * Scratch banner. Like the mystery banner, it needs a window token from DialogUtils. The send
     * and gift names are colored inside content, the background depends on level, and the scroll
     * covers the two rows plus the gap.
     */
    public static View addScratchView(Activity context, int topMargin, String content, String sendName, String giftName, int receiveRoom,
                                      int enterRoomId, int level, SimpleCallback callback) {
        if (context == null) {
            envelopeFinish(callback);
            return null;
        }
        if (DialogUtils.getWindowToken(context) == null) {
            envelopeFinish(callback);
            return null;
        }


        View view = LayoutInflater.from(App.get()).inflate(R.layout.layout_scratch_push, null);

        LinearLayout llChild = view.findViewById(R.id.ll_child);
        HorizontalScrollView scrollView = view.findViewById(R.id.sc_container);
        FixSvgaImageView bgView = view.findViewById(R.id.iv_bg);

        // Level 1 or below gets a static image; higher levels play an animated asset.
        if (level <= 1) {
            GlideUtil.loadImage(context, R.mipmap.img_scratch_push_bg, bgView);
        } else {
            // The asset name is built from the level: level 3 loads bg_scratch_level_3.svga.
            String assetName = "bg_scratch_level_" + level + ".svga";
            SvgaKit.getInstance().loadAssetSvga(assetName, bgView, null);
        }

        LayoutInflater inflater = LayoutInflater.from(App.get());
        // The inner layout's root must be a TextView for this cast to hold.
        final TextView view1 = (TextView) inflater.inflate(R.layout.layout_scratch_puch_inner, null);
        final TextView view2 = (TextView) inflater.inflate(R.layout.layout_scratch_puch_inner, null);
        initScratchContent(view1, content, sendName, giftName);
        initScratchContent(view2, content, sendName, giftName);
        view1.measure(0, 0);
        LogUtil.d1(TAG, "宝箱长度 = %d", view1.getMeasuredWidth());
        ViewGroup.LayoutParams lp = llChild.getLayoutParams();
        LogUtil.d1(TAG, "原来的长度 = %d", lp.width);
        // Width without the 160 px extra, as in addSendGiftGuide.
        lp.width = view1.getMeasuredWidth() * 2 + ScreenUtil.dp2px(12);
        llChild.setLayoutParams(lp);
        LogUtil.d1(TAG, "setLayoutParams之后 长度 = %d", lp.width);
        int width = lp.width;
        llChild.addView(view1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dp2px(12);
        view2.setLayoutParams(layoutParams);
        llChild.addView(view2);
        scrollView.setOnTouchListener(new BannersTouchListener(view, new SimpleCallback() {
            @Override
            public void callback() {
                // No action when the scratch happened in the room the user is already in.
                if (enterRoomId == receiveRoom)
                    return;
                // This banner's room-list code is 23.
                OnLayUtils.onLayRoomList("",0, receiveRoom, "", 23,0);
                removeWindodView(null, view);
                RoomUtil.enterRoomWithScheme(receiveRoom, context);
                envelopeFinish(callback);
            }
        }));
        final int finalWidth = width;
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int width = scrollView.getWidth();
                LogUtil.d1(TAG, "addOnGlobalLayoutListener width = %d", width);
                view.setTranslationX(width);
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ValueAnimator topAnim = ValueAnimator.ofInt(1, 100);
                topAnim.setDuration(1000L);
                ValueAnimator holdAnim = ValueAnimator.ofInt(1, 100);
                topAnim.addUpdateListener(animation -> {
                    int val = (Integer) animation.getAnimatedValue();
                    view.setTranslationX(width - (val / 100.0f) * width);
                    if (val == 100) {
                        holdAnim.start();
                    }
                });
                topAnim.start();
                ValueAnimator bottomAnim = ValueAnimator.ofInt(1, 100);

                holdAnim.setDuration(2000L);
                holdAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomAnim.start();
                        holdAnim.removeAllUpdateListeners();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                bottomAnim.setDuration(6500L);
                bottomAnim.addUpdateListener(animation -> {
                    int val = (Integer) animation.getAnimatedValue();
                    // Scrolls by the two-row width; with 836 px and val 25 the scroll x is 209.
                    float fl = finalWidth * val / 100.0f;
                    scrollView.scrollTo((int) fl, 0);
                    if (val == 100) {
                        bottomAnim.removeAllUpdateListeners();
                        removeWindodView(null, view);
                        envelopeFinish(callback);
                    }
                });

                queueNotifyAnimation(topAnim, holdAnim, bottomAnim);
            }
        });

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = topMargin;
        context.addContentView(view, layoutParams1);
        return view;

    }

    /**
     * Colors only the first match of each name. With content "Tom got Gold", sendName "Tom" and
     * giftName "Gold", the spans cover 0–3 and 8–12; a name not found in content gets no span.
     */
    private static void initScratchContent(TextView textView, String content, String sendName, String giftName) {
        int nameStart = content.indexOf(sendName);
        LogUtil.d1(TAG, "name index = %d", nameStart);
        int giftStart = content.indexOf(giftName);
        LogUtil.d1(TAG, "giftStart index = %d", giftStart);
        SpannableString spannableString = new SpannableString(content);

        ForegroundColorSpan foregroundColorSpanName = new ForegroundColorSpan(getColor(R.color.cl_ff554b));
        ForegroundColorSpan foregroundColorSpanGift = new ForegroundColorSpan(getColor(R.color.cl_ffd54b));

        if (nameStart > -1) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either edge.
            spannableString.setSpan(foregroundColorSpanName, nameStart, nameStart + sendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (giftStart > -1) {
            spannableString.setSpan(foregroundColorSpanGift, giftStart, giftStart + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
    }

    /**
     * Three currency tabs in fixed order, with the first one preselected. Each tab shows the
     * number text exactly as passed in.
     */
    public static List<ShaveMallTabModel> initMallTab(String dragonCoins, String crystals, String integral) {

        List<ShaveMallTabModel> mMallTabModelList = new ArrayList<>();
        ShaveMallTabModel shaveMallTabModel = new ShaveMallTabModel();
        shaveMallTabModel.setSelect(true);
        shaveMallTabModel.setName(getString(R.string.voice_text_longbi));
        shaveMallTabModel.setNumber(dragonCoins);
        ShaveMallTabModel shaveMallTabModel1 = new ShaveMallTabModel();
        shaveMallTabModel1.setSelect(false);
        shaveMallTabModel1.setName(getString(R.string.voice_text_crystal));
        shaveMallTabModel1.setNumber(crystals);
        ShaveMallTabModel shaveMallTabModel2 = new ShaveMallTabModel();
        shaveMallTabModel2.setSelect(false);
        shaveMallTabModel2.setName(getString(R.string.voice_text_jifen));
        shaveMallTabModel2.setNumber(integral);
        mMallTabModelList.add(shaveMallTabModel);
        mMallTabModelList.add(shaveMallTabModel1);
        mMallTabModelList.add(shaveMallTabModel2);
        return mMallTabModelList;
    }

    /**
     * Maps a currency key to its label. "dragonCoins" and "crystals" are matched exactly; any
     * other value, null included, gets the third label.
     */
    public static String getShopCoins(String dragonCoins) {
        if ("dragonCoins".equals(dragonCoins)) {
            return getString(R.string.voice_text_longbi);
        } else if ("crystals".equals(dragonCoins)) {
            return getString(R.string.voice_text_crystal);
        } else {
            return getString(R.string.voice_text_jifen);
        }

    }

    public static void addMovement(View view) {
    }

    /**
     * Registers each animator with SocialBridge, so removeWindodView can clear a banner's whole
     * sequence through clearNotifyAnimation; a null array is ignored.
     */
    private static void queueNotifyAnimation(ValueAnimator... valueAnimators) {
        if (valueAnimators != null) {
            for (ValueAnimator valueAnimator : valueAnimators) {
                SocialBridge.getInstance().addNotifyAnimation(valueAnimator);
            }
        }
    }

    /**
     * Debug text of an intent's extras, as key:value entries, each followed by a carriage return
     * and a tab. A null intent, or one without extras, gives an empty string.
     */
    public static String convertIntentParas(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Set<String> keys = extras.keySet();
            if (keys == null) {
                return "";
            } else {
                StringBuilder stringBuilder = new StringBuilder();

                for (String key : keys) {
                    stringBuilder.append(key);
                    stringBuilder.append(":");
                    stringBuilder.append(extras.get(key));
                    stringBuilder.append("\r\t");
                }
                return stringBuilder.toString();
            }
        } else {
            return "";
        }
    }


    /**
     * True when called on the main thread; a thread without a Looper gives false.
     */
    public static boolean mainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    /**
     * Label for a decoration type: 1 to 4 each have their own label, and every other value falls
     * through to the fifth.
     */
    public static String getGiftType(int type) {
        return type == 1 ? "礼物" : type == 2 ? "头像框" : type == 3 ? "进场特效" : type == 4 ? "气泡" : "铭牌";
    }

    /**
     * Chooses the loader by URL suffix, ignoring case. .zz and .svga play as SVGA at imgWidth,
     * .gif loads as an animated GIF, and anything else loads as a still image. An empty URL loads
     * nothing and leaves the view as it was.
     */
    public static void isCheckImgType(Context context, String giftUrl, FixSvgaImageView giftIcon, int imgWidth) {
        if (!TextUtils.isEmpty(giftUrl)) {
            if (giftUrl.toLowerCase().endsWith(".zz") || giftUrl.toLowerCase().endsWith(".svga")) {
                //zz,svga文件播放svga动画
                SvgaKit.getInstance().loadSvga(giftUrl, giftIcon, imgWidth);
            } else if (giftUrl.toLowerCase().endsWith(".gif")) {
                GlideUtil.loadGif(context, giftUrl, giftIcon);
            } else {
                GlideUtil.loadImage(context, giftUrl, giftIcon);
            }
        }
    }


    /**
     * The view is shown only when show is true and activityValid passes; in every other case it is
     * set gone.
     */
    public static void setActivityIconVisibility(View view, boolean show) {
        if (show && activityValid()) {
            ViewUtil.setGone(!show, view);
        } else {
            ViewUtil.setGone(true, view);
        }
    }

    /**
     * True once the current time is past the fixed start time that TimeUtils.getDateTime returns
     * for the literal.
     */
    public static boolean activityValid() {
        long activityTime = TimeUtils.getDateTime("2021-10-01");
        return activityTime < new Date().getTime();
    }

    /**
     * Tier from price: 13140–33439 gives 2. Any other price below 100000 gives 3, including prices
     * under 13140 such as 5000. 100000 and above gives 4.
     */
    public static int getMysteryLevel(int price) {
        if (price < 33440 && price >= 13140) {
            return 2;
        } else if (price < 100000) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * 根据等级获取图标索引
     */
    public static int getLevelIcon(int level) {
        // Index bands: 1–9 give 0, 10–19 give 1, 20–29 give 2, then five-level bands from 30–34
        // giving 3 up to 60–64 giving 9, so level 47 gives 6. Zero, negative levels and 65 or more
        // give 10.
        int icon = 10;
        if (level > 0 && level < 10) {
            icon = 0;
        } else if (level > 9 && level < 20) {
            icon = 1;
        } else if (level > 19 && level < 30) {
            icon = 2;
        } else if (level > 29 && level < 35) {
            icon = 3;
        } else if (level > 34 && level < 40) {
            icon = 4;
        } else if (level > 39 && level < 45) {
            icon = 5;
        } else if (level > 44 && level < 50) {
            icon = 6;
        } else if (level > 49 && level < 55) {
            icon = 7;
        } else if (level > 54 && level < 60) {
            icon = 8;
        } else if (level > 59 && level < 65) {
            icon = 9;
        } else {
            icon = 10;
        }
        return icon;
    }

}
