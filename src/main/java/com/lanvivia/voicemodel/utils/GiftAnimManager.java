/*
 * Shows a queue of gift banners one at a time on a RelativeLayout supplied by the caller, each
 * banner sliding in from the right, holding for a while, then fading out. Callers get the shared
 * instance, call attach with an activity that implements VoiceContract.View and setViewGroup with
 * the container, and only then call enqueue. enqueue, next, addView and checkMeasure add a banner
 * and start its slide-in. A chain of Handler messages then runs hold, fade-out and removal, and
 * the removal step calls next again, so the queue drains one banner after another. When a gift
 * arrives while a banner is showing, the current banner is cut short and the chain restarts from
 * the queue head.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.GiftAnimModel;
import com.lanvivia.voicemodel.widget.CenterAlignImageSpan;

import java.util.LinkedList;

public class GiftAnimManager implements GenericLifecycleObserver {

    private static final String TAG = "GiftAnimManager";

    private static GiftAnimManager manager;

    /**
     * Lazily creates the shared instance; release nulls it, so the next call after a release
     * builds a fresh, unattached manager.
     */
    public static GiftAnimManager INSTANCE() {
        if (manager == null)
            manager = new GiftAnimManager();
        return manager;
    }

    /**
     * Banner backgrounds by user level: levels 1–5 use the first entry, 6–10 the second, up to
     * 26–30 for the sixth; level 0 uses a separate background in setViewData.
     */
    private final int[] lvBacks = {R.mipmap.room_gift_bg2,
            R.mipmap.room_gift_bg3,
            R.mipmap.room_gift_bg4,
            R.mipmap.room_gift_bg5,
            R.mipmap.room_gift_bg6,
            R.mipmap.room_gift_bg7};

    /**
     * Indexed by digit value, so giftNums[7] is the drawable for the digit 7.
     */
    public static final int[] giftNums = {
            R.mipmap.num_0,
            R.mipmap.num_1,
            R.mipmap.num_2,
            R.mipmap.num_3,
            R.mipmap.num_4,
            R.mipmap.num_5,
            R.mipmap.num_6,
            R.mipmap.num_7,
            R.mipmap.num_8,
            R.mipmap.num_9};

    /**
     * Milliseconds a banner stays fully visible between the end of its slide-in and the start of
     * its fade-out.
     */
    private final long DEFAULT_SHOW_TIME = 2000;
    private LinkedList<GiftAnimModel> queues = new LinkedList<>();
    /**
     * Set by the first enqueue and cleared only when next finds the queue empty or on release;
     * showOutAnim does nothing while it is false.
     */
    private boolean isShowing;
    private RelativeLayout container;
    private boolean isRelease;
    private View mShowView;
    private Context mContext;
    private VoiceContract.View mView;

    /**
     * Message 1 runs after the slide-in ends: it pins the banner at 12dp and schedules message 0.
     * Message 0 starts the fade-out, and message 2, sent when the fade ends, detaches the banner
     * and shows the next one.
     */
    private Handler handler = new Handler(msg -> {
        LogUtil.d1(TAG, "礼物数量对接收到的 msg = %d", msg.what);
        switch (msg.what) {
            case 0:
                showOutAnim();
                break;
            case 1:
                mShowView.setX(ScreenUtil.dp2px(12f));
                start();
                break;
            case 2:
                removeView();
                break;
        }
        return false;
    });

    private GiftAnimManager() {
    }

    /**
     * The context is cast to VoiceContract.View, so anything that is not one throws
     * ClassCastException; lifecycle registration lets ON_DESTROY trigger release.
     */
    public GiftAnimManager attach(Context context) {
        this.mContext = context;
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        this.mView = (VoiceContract.View) context;
        return manager;
    }

    public GiftAnimManager setViewGroup(RelativeLayout container) {
        this.container = container;
        return manager;
    }

    /**
     * Ignored after release or before attach.
     */
    public void enqueue(GiftAnimModel data) {
        if (!isRelease && mContext != null && queues != null) {
            synchronized (GiftAnimManager.this){
                // Expensive gifts are inserted before the first ordinary one, so they stay FIFO
                // among themselves: with [E1, O1, O2] queued, adding E2 gives [E1, E2, O1, O2].
                // With no ordinary gift queued, it goes to the tail.
                if(data.isExpensive()){
                    // expensive gifts go ahead of the first ordinary gift
                    int index=0;
                    boolean isSuccess=false;
                    for (GiftAnimModel datum : queues) {
                        if(!datum.isExpensive()){
                            queues.add(index,data);
                            isSuccess=true;
                            break;
                        }
                        index++;
                    }
                    if(!isSuccess){
                        queues.add(data);
                    }
                }else{
                    queues.add(data);
                }
            }
            // Clearing every pending message stops the old banner's hold and fade chain. The
            // banner is hidden and detached at once so next can attach a new one without waiting
            // for the fade.
            if (isShowing) {
                //连发
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (mShowView != null) {
                    mShowView.animate().cancel();
                    mShowView.setAlpha(0);
                    ViewParent parent = mShowView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(mShowView);
                    }
                }
            } else {
                isShowing = true;
            }
            next();
        }
    }

    private void updateNearly() {
        GiftAnimModel data = null;
        synchronized (GiftAnimManager.this) {
            data = queues.poll();
        }
        if (data != null) {
            if (mShowView == null) {
                initShowView(data);
            }else{
                setViewData(data);
            }
            mShowView.clearAnimation();
            mShowView.setAlpha(1f);
            showOutAnim();
        }else{
            showOutAnim();
        }
    }

    /**
     * Takes the queue head and starts its banner. On an empty queue it clears isShowing, which
     * makes the following showOutAnim call a no-op.
     */
    private void next() {
        if (isRelease)
            return;
        GiftAnimModel data = null;
        synchronized (GiftAnimManager.this) {
            data = queues.poll();
        }
        if (data != null) {
            addView(data);
        } else {
            isShowing = false;
            showOutAnim();//保底数据
        }

    }

    private void start() {
        if (isRelease)
            return;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
        }
    }

    /**
     * Drops queue, context, container, view and handler, and clears the singleton reference; every
     * later step checks isRelease or the null handler and stops.
     */
    public void release() {
        if (queues != null) {
            queues = null;
        }
        if (manager != null) {
            manager = null;
        }
        isRelease = true;
        isShowing = false;
        mContext = null;
        container = null;
        mView = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void removeView() {
        if (isRelease)
            return;
        if (mShowView != null) {
            ViewParent parent = mShowView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mShowView);
            }
        }
        next();
    }

    /**
     * The fade's end action sends message 2, which continues the chain through removeView and
     * next.
     */
    private void showOutAnim() {
        if (isRelease)
            return;
        if (isShowing)
            mShowView.animate().alpha(0f).setDuration(500).withEndAction(() -> {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }).start();
    }

    private void showInAnim() {
        if (isRelease) return;
        if (mShowView != null) {
            // The translation cancels the start margin plus 12dp. With a screen 1080 wide, a
            // banner 500 wide and 3x density, marginLeft is 1080-500-252=328 and the translation
            // is 500+288-1080=-292, leaving the left edge at 36, which is 12dp; message 1 then
            // sets that x exactly.
            mShowView.animate().translationX(width+ ScreenUtil.dp2px(96)-ScreenUtil.getScreenW()).setDuration(500).withEndAction(() -> {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    private int width;

    private void addView(GiftAnimModel model) {
        if (isRelease || mContext == null)
            return;
        initShowView(model);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(40f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Measuring with two unspecified specs gives the wrap-content width before the view is
            // attached, which checkMeasure needs for its margin.
            this.mShowView.measure(0, 0);
            width = mShowView.getMeasuredWidth();
            checkMeasure(params, width);
        } else {
            mShowView.post(new Runnable() {
                @Override
                public void run() {
                    width = mShowView.getWidth();
                    checkMeasure(params, width);
                }
            });
        }
    }

    /**
     * Room type 1 aligns with rl_talk and uses no top margin. Otherwise, orientation 0 uses a
     * 135dp top margin. Any other orientation aligns with rl_talk, sits below ll_owner_container
     * and uses a 35dp margin.
     */
    private void checkMeasure(RelativeLayout.LayoutParams params, int measuredWidth) {
        int marginTop = 35;
        if (mView.getRoomType() == 1) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_talk);
            marginTop = 0;
        } else {
            if (mView.getLiveView().getOrientation() == 0) {
                marginTop += 100;
            } else {
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_talk);
                params.addRule(RelativeLayout.BELOW, R.id.ll_owner_container);
            }
        }
        // Starts the banner so its right edge is 84dp from the screen's right side; showInAnim
        // then slides it left.
        int marginLeft = ScreenUtil.getScreenW() - measuredWidth - ScreenUtil.dp2px(84f);

        params.setMargins(marginLeft, mView.getRoomType() == 1 ? 0 : ScreenUtil.dp2px(marginTop), 0, 0);
        container.addView(mShowView, params);
        showInAnim();
    }

    private void initShowView(GiftAnimModel model) {
        // A new view is inflated for every banner, so a detached banner is never reused by
        // addView.
        mShowView = LayoutInflater.from(mContext).inflate(R.layout.view_anim_gift_layout, null, false);
        setViewData(model);
    }

    private void setViewData(GiftAnimModel model) {
        RelativeLayout rlBack = mShowView.findViewById(R.id.rl_back);
        ImageView ivGift = mShowView.findViewById(R.id.iv_gift);
        TextView tvName = mShowView.findViewById(R.id.tv_name);
        TextView tvGift = mShowView.findViewById(R.id.tv_gift);
        TextView tvCount = mShowView.findViewById(R.id.tv_count);
        ImageView ivIcon = mShowView.findViewById(R.id.iv_icon);
        tvGift.setText(model.getData().getName());
        tvName.setText(model.getUser().getRealName());
        Glide.with(mContext).asBitmap().load(model.getData().getImg_url()).into(ivGift);
        GlideUtil.loadImage(mContext, model.getUser().getAvatar(), ivIcon, null, ScreenUtil.dp2px(28f));
        // Each decimal digit of the count is covered by an image span of the matching giftNums
        // drawable; a count of 12 shows the images for 1 and 2.
        String count = model.getCount() + "";
        SpannableString spannableString = new SpannableString(count);
        int index = 0;
        for (int i = 0; i < spannableString.length(); i++) {
            index = i + 1;
            Drawable giftNum = mContext.getResources().getDrawable(giftNums[Integer.valueOf(count.substring(i, index))]);
            giftNum.setBounds(0, 0, giftNum.getMinimumWidth(), giftNum.getMinimumHeight());
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(giftNum);
            spannableString.setSpan(imageSpan, i, index, 0);
        }
        tvCount.setText(spannableString);
        // Levels above 30 are treated as 30, so the lvBacks index (level-1)/5 stays at most 5.
        int level = Math.min(30,model.getUser().getLevel());
        if(level==0){
            rlBack.setBackgroundResource(R.mipmap.room_gift_bg1);
        }else{
            rlBack.setBackgroundResource(lvBacks[Math.min(lvBacks.length,(level-1)/5)]);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Unregistering first keeps this observer from outliving the destroyed owner; release then
        // stops all pending work.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            release();
        }
    }
}
