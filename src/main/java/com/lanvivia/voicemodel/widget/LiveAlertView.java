/*
 * Shows live-room chat lines and event notices in a floating overlay window that the user can
 * drag. addToWindow attaches the view to the WindowManager on first use and passes each Message to
 * handleMessage. handleMessage picks a TextView and hands it to setData, which routes by object
 * name and custom type to one formatter that builds a colored SpannableString. The close icon
 * toggles mExpand, which decides whether the container keeps a stack of up to MAX_EXPAND lines or
 * one reused line that hides after a quiet period. onDetachedFromWindow clears the lines and the
 * added flag, so a later addToWindow attaches the view again.
 */
package com.lanvivia.voicemodel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class LiveAlertView extends LinearLayout implements View.OnClickListener {
    /**
     * Compared with Message.getObjectName() in setData; these are the RongCloud object names for
     * plain text and for the custom message type.
     */
    private static final String TEXT = "RC:TxtMsg";
    private static final String CUSTOM = "RC:CustomMsg";

    /**
     * Delay in milliseconds before a collapsed alert hides itself after its latest message.
     */
    public static final int DEFAULT_EMPTY = 3000;//默认空闲间隔
    public static final int DEFAULT_NEXT = 1000;//默认下一条间隔
    /**
     * Compared with CustomMessage.getType() in setCustomMessage, alongside CustomMessage.FOLLOW
     * and CustomMessage.ENVELOPE.
     */
    public static final int GIFT = 4;//礼物消息
    public static final int MEMBER_ENTER = 2;//进入房间提醒
    public static final int OPEN_FAN_GROUP = 8;//开通粉丝团
    /**
     * In expanded mode the oldest line is dropped once this many are present, so at most five
     * lines show.
     */
    public static final int MAX_EXPAND = 5;//展开时最多显示条数

    private Context mContext;
    /**
     * White at 0x99 alpha, used to dim sender names.
     */
    private int mWhite60 = Color.parseColor("#99ffffff");
    private int mFF9914 = Color.parseColor("#FF9914");
    private int mFFD54B = Color.parseColor("#FFD54B");
    private ImageView mIvClose;
    private LinearLayout mLlContainer;

    /**
     * Set once the view is added to the WindowManager and reset in onDetachedFromWindow, so
     * addToWindow adds it only once per attachment.
     */
    private boolean mViewAdd = false;
    private WindowManager mWindowManager;
    /**
     * Built lazily on the first addToWindow and kept across detach, so a dragged position survives
     * re-adding; the touch listener writes x and y here.
     */
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * true stacks lines vertically; false reuses one line and auto-hides it.
     */
    private boolean mExpand = true;//是否竖向展开

    private long mLastMsgTime;
    /**
     * Hides the view; the same instance is kept so each new collapsed message can cancel the
     * pending hide.
     */
    private Runnable mRemoveRunnable;

    public LiveAlertView(Context context) {
        this(context, null);
    }

    public LiveAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAlertView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates directly into this view, so the close icon and the container can be found right
        // after.
        LayoutInflater.from(mContext).inflate(R.layout.live_alert_message, this, true);
        setPadding(ScreenUtil.dp2px(12), 0, 0, 0);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mLlContainer = findViewById(R.id.ll_container);
    }

    /**
     * Synchronized on this view, like onClick, so a collapse and an incoming line are not handled
     * at the same time. The view is made visible first because mRemoveRunnable may have hidden a
     * collapsed alert.
     */
    public synchronized void handleMessage(Message message) {
        setVisibility(VISIBLE);
        // Collapsed: overwrites child 0 if it exists, otherwise creates it, so the container holds
        // a single line.
        if (!mExpand) {
            if (mLlContainer.getChildCount() > 0) {
                TextView viewAtm = (TextView) mLlContainer.getChildAt(0);
                setData(viewAtm, message);
            } else {
                TextView viewAtm = new TextView(mContext);
                viewAtm.setTextColor(Color.WHITE);
                viewAtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                int length = ScreenUtil.dp2px(4);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = length;
                setData(viewAtm, message);
                mLlContainer.addView(viewAtm, params);
            }
        } else {
            // Drops the oldest line at index 0 before appending at the end; with MAX_EXPAND of 5,
            // a sixth message removes the first and leaves five.
            if (mLlContainer.getChildCount() >= MAX_EXPAND) {
                mLlContainer.removeViewAt(0);
            }
            TextView viewAtm = new TextView(mContext);
            viewAtm.setTextColor(Color.WHITE);
            viewAtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            int length = ScreenUtil.dp2px(4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = length;
            setData(viewAtm, message);
            mLlContainer.addView(viewAtm, params);
        }
        // Both branches leave at least one line, so the rounded background is applied only once
        // two or more lines are shown.
        if (mLlContainer.getChildCount() != 1) {
            mLlContainer.setBackgroundResource(R.drawable.solid_00_r12);
        }
    }

    /**
     * Every branch takes the sender from the content's UserInfo. Object names other than the two
     * constants leave the text unchanged, so a newly created TextView is added empty.
     */
    private void setData(TextView view, Message message) {
        UserInfo userInfo = message.getContent().getUserInfo();
        switch (message.getObjectName()) {
            case TEXT:
                setTextMessage(view, (TextMessage) message.getContent(), userInfo);
                break;
            case CUSTOM:
                setCustomMessage(view, message, userInfo);
                break;
            default:
                break;
        }
    }

    private void setCustomMessage(TextView view, Message message, UserInfo info) {
        // Content that is not a CustomMessage, or a type not listed below, leaves the text
        // unchanged.
        if (message.getContent() instanceof CustomMessage) {
            switch (((CustomMessage) message.getContent()).getType()) {
                case GIFT:
                    setGiftMsg(view, (CustomMessage) message.getContent(), info);
                    break;
                case OPEN_FAN_GROUP:
                    setOpenFanGroupMsg(view, (CustomMessage) message.getContent(), info);
                    break;
                case MEMBER_ENTER:
                    setMemberEnterMsg(view, info);
                    break;
                case CustomMessage.FOLLOW://关注
                    setFollowMsg(view, (CustomMessage) message.getContent(), info);
                    break;
                case CustomMessage.ENVELOPE://红包
                    setEnvelopeMsg(view, (CustomMessage) message.getContent(), info);
                    break;
            }
        }
    }

    private void setEnvelopeMsg(TextView view, CustomMessage content, UserInfo info) {
        // A flag of 1 selects the super wording; any other value selects the ordinary wording.
        boolean isSuper = content.getFlag() == 1;
        String name = info.getName();
        // flag 1：超级红包，其他：普通红包
        String des = "感谢 " + name + (isSuper ? " 发的超级红包,准备拼手速中~" : " 发的红包,准备拼手速啦~");
        SpannableString spannableString = new SpannableString(des);
        // Span 0..2 colors the two-character prefix. The prefix plus its space is three
        // characters, so the white span 3..name.length()+3 covers exactly the name: name "Ann"
        // gives 3..6. The remaining span runs from name.length()+2 to the end.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")),
                0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")),
                name.length() + 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3,
                name.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    private void setFollowMsg(TextView view, CustomMessage content, UserInfo info) {
        // The name comes from the content's obj1 field, not from the sender's UserInfo.
        String name = content.getObj1();
        String des = name + " 关注了 你";
        // Index of the first character after the name and its space. With name "Bo" the text is
        // "Bo 关注了 你", s is 3, and the span 3..6 colors the three-character verb phrase.
        int s = name.length() + 1;
        SpannableString spannableString = new SpannableString(des);
        spannableString.setSpan(new ForegroundColorSpan(mFFD54B),
                s, s + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    private void setOpenFanGroupMsg(TextView view, CustomMessage content, UserInfo info) {
        // The position from getObj is inserted as-is. The spans below use the same layout as
        // setEnvelopeMsg, with the name at 3..name.length()+3.
        String des = "恭喜 " + info.getName() + " 成为粉丝团第" + content.getObj() + "名成员";
        SpannableString spannableString = new SpannableString(des);
        spannableString.setSpan(new ForegroundColorSpan(mFFD54B), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mFFD54B),
                info.getName().length() + 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3,
                info.getName().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    private void setGiftMsg(TextView view, CustomMessage content, UserInfo info) {
        String des = info.getName() + " : 送给" + content.getObj1();
        SpannableString spannableString = new SpannableString(des);
        // name.length() - 1 + 3 equals name.length() + 2. With name "Bo" the text is "Bo : 送给…",
        // so 0..4 ("Bo :") is dimmed and everything from index 4 on is orange.
        spannableString.setSpan(new ForegroundColorSpan(mFF9914),
                info.getName().length() - 1 + 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mWhite60),
                0, info.getName().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    private void setMemberEnterMsg(TextView view, UserInfo info) {
        // Only the name is dimmed; the fixed suffix keeps the white text color set when the
        // TextView was created.
        SpannableString spannableString = new SpannableString(info.getName() + "进入了房间");
        spannableString.setSpan(new ForegroundColorSpan(mWhite60),
                0, info.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    private void setTextMessage(TextView view, TextMessage content, UserInfo info) {
        String text = content.getContent();
        // The name is dimmed by span 0..name.length(); the separator and message body keep the
        // white text color.
        String des = info.getName() + " : " + text;
        SpannableString spannableString = new SpannableString(des);
        spannableString.setSpan(new ForegroundColorSpan(mWhite60),
                0, info.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    @Override
    public synchronized void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_close) {
            OnLayUtils.onLayControlPanelEvent(0x41);
            if (mExpand) {
                mExpand = false;
                // Collapsing keeps only the newest, last line by removing every child before it;
                // with five lines, indexes 0 to 3 are removed.
                if (mLlContainer != null && mLlContainer.getChildCount() > 1) {
                    mLlContainer.removeViews(0, mLlContainer.getChildCount() - 1);
                }
                mIvClose.setImageResource(R.mipmap.desktop_btn_open);
            } else {
                // Expanding only flips the flag and the icon; the remaining line stays, and new
                // messages append below it.
                mExpand = true;
                mIvClose.setImageResource(R.mipmap.desktop_btn_collect);
            }
        }
    }

    public void addToWindow(WindowManager windowManager, Message message) {
        // Without a WindowManager the message is dropped and nothing is shown.
        if (windowManager == null) {
            return;
        }
        this.mWindowManager = windowManager;
        if (mLayoutParams == null) {
            mLayoutParams = new WindowManager.LayoutParams();
            // From Android O on, overlay windows use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ALERT. Either way, addView needs the app to hold overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            mLayoutParams.format = PixelFormat.RGBA_8888;
            mLayoutParams.gravity = Gravity.START | Gravity.TOP;
            // The window never takes key focus, and touches outside its bounds pass to the windows
            // behind it.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParams.width = LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = LayoutParams.WRAP_CONTENT;
            mLayoutParams.x = 0;
            // Anchored at the top-left, 10 dp below the top.
            mLayoutParams.y = (int) dp2px(10);
        }
        if (!mViewAdd) {
            // A new drag listener is set each time the view is added, which starts its drag state
            // fresh.
            this.setOnTouchListener(new FloatingOnTouchListener());
            windowManager.addView(this, mLayoutParams);
            mViewAdd = true;
        }
        handleMessage(message);
        mLastMsgTime = SystemClock.uptimeMillis();
        // Only collapsed alerts auto-hide. Each message cancels the pending hide and schedules it
        // again, so the view goes GONE 3000 ms after the latest collapsed message.
        if (!mExpand) {
            if (mRemoveRunnable == null) {
                mRemoveRunnable = () -> {
                    setVisibility(GONE);
                };
            } else {
                removeCallbacks(mRemoveRunnable);
            }
            postDelayed(mRemoveRunnable, DEFAULT_EMPTY);
        }
    }

    /**
     * Moves the overlay window by the finger's raw screen deltas and tells a tap apart from a
     * drag.
     */
    private class FloatingOnTouchListener implements OnTouchListener {
        private int x;
        private int y;
        private int startX;
        private int startY;
        private int nowX;
        /**
         * Set once the finger strays more than 20 px from the down point on either axis; cleared
         * on each ACTION_UP.
         */
        boolean move = false;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    startX = x;
                    y = (int) event.getRawY();
                    startY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Deltas are measured from the previous event, not from the down point, so the
                    // window follows the finger step by step; x and y then become the reference
                    // for the next move.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    mLayoutParams.x = mLayoutParams.x + movedX;
                    mLayoutParams.y = mLayoutParams.y + movedY;
                    mWindowManager.updateViewLayout(v, mLayoutParams);
                    // 偏移超过20px视为拖动，抬起时不再触发点击
                    if (x - startX > 20 || y - startY > 20 || x - startX < -20 || y - startY < -20) {
                        move = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int upX = (int) event.getRawX();
                    int upY = (int) event.getRawY();
                    // x and y hold the last recorded position, so a click fires only when the
                    // finger lifts where it last was and never crossed the 20 px threshold.
                    if (upX == x && upY == y && !move) {
                        v.performClick();
                    }
                    move = false;
                    break;
            }
            // Consumes every event so this view keeps receiving the whole gesture.
            return true;
        }
    }

    /**
     * Float dp-to-pixel conversion using this context's display metrics; used for the window's
     * initial y offset.
     */
    private float dp2px(float in) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, in,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the WindowManager reference; addToWindow sets it again before the next add.
        if (mWindowManager != null) {
            mWindowManager = null;
        }
        if (mLlContainer != null) {
            try {
                mLlContainer.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lets the next addToWindow call addView again.
        mViewAdd = false;
    }
}
