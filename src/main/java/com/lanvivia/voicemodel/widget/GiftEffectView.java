/*
 * Plays gift animations one at a time on an image view, either WebP through Glide or SVGA files
 * ending in .svga or .zz. A gift whose image is a .png, .jpg or .jpeg first plays a burst overlay,
 * and that overlay's check listener then starts the main effect. addGift plays a gift at once when
 * the view is idle; otherwise it queues it, putting expensive gifts ahead of the first ordinary
 * entry and ordinary ones at the tail. Every playback path ends in animationEnd, which clears the
 * drawable and posts finishCallBack 1500 ms later. finishCallBack polls the next queued gift, or
 * resets state and removes the overlay when nothing is left. The overlay is only shown on screen
 * once setViewGroup has supplied a container.
 */
package com.lanvivia.voicemodel.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.model.GiftInfo;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;

import java.util.LinkedList;
import java.util.List;

public class GiftEffectView extends FixSvgaImageView {
    private static final String TAG = "GiftEffectView";
    /**
     * Width and height in pixels given to the effect for one named gift in the SVGA branch.
     */
    public static final int GIFT_YUANLIANG_SIZE = 600;
    /**
     * Pending gifts. The list is created on the first addGift, and adds and polls are done under
     * synchronized(this).
     */
    private LinkedList<GiftInfo> linkedGift;
    /**
     * True from the start of a gift until finishCallBack finds nothing left to play; addGift uses
     * it to choose between queueing and playing.
     */
    private boolean showGift;
    private GiftInfo mShowGift;
    /**
     * Effect path of the gift that is playing; its file extension picks the player in
     * showGiftEffect.
     */
    private String mShowEffectUrl;
    /**
     * Built on the first idle addGift and reused for every later gift.
     */
    private Runnable finishCallBack;
    private ViewGroup contentView;
    /**
     * Overlay created when the first image gift needs it, and removed from contentView once the
     * queue runs out.
     */
    private SmashEffectView smashView;
    private final boolean mUseFresco;
    private Activity mContext;

    public GiftEffectView(Activity context) {
        super(context);
        showGift = false;
        mShowEffectUrl = "";
        mUseFresco = false;
        mContext = context;
    }

    public void setViewGroup(ViewGroup v){
        this.contentView = v;
    }

    /**
     * 添加礼物
     * @param effectPath        特效
     * @param fullScreen        是否全屏
     * @param isExpensive       是否贵重礼物
     * @param point             礼物积分
     * @param count             礼物个数
     * @param giftName          礼物名字
     * @param imgUrl            礼物图
     * @param users             送礼人
     * @param ownId             收礼人
     */
    public void addGift(String effectPath,boolean fullScreen,boolean isExpensive,int point,int count,String giftName,String imgUrl,List<String>users,String ownId) {
        // The queue must exist before the branch below, because even the idle path may enqueue
        // copies of an expensive gift.
        initShowGiftLink();
        if (showGift) {
            if (isExpensive) {
                // index ends at the position of the first non-expensive gift, so a new expensive
                // gift goes ahead of ordinary gifts but behind earlier expensive ones. Example: a
                // queue [E, E, N] gives index 2.
                int index = 0;
                boolean flag = false;
                for (GiftInfo info : linkedGift){
                    if(!info.isExpensive()){
                        addExpensiveToQueue(effectPath, fullScreen, true, point, count,index,giftName,imgUrl,users,ownId);
                        flag = true;
                        break;
                    }
                    index++;
                }
                // No ordinary gift was found, so index equals the queue size and the copies are
                // appended at the tail.
                if (!flag) {
                    //只剩下贵重礼物
                    addExpensiveToQueue(effectPath, fullScreen, true, point, count, index, giftName, imgUrl, users, ownId);
                }
            }else {
                //普通礼物加入队尾
                addGiftToQueue(effectPath, fullScreen, false, point, count, giftName, imgUrl, users, ownId);
            }
        } else {
            showGift = true;
            mShowGift = new GiftInfo(effectPath, fullScreen, isExpensive, point).setCount(count).setGiftName(giftName);
            mShowGift.setImgUrl(imgUrl);
            mShowGift.setUsers(users);
            mShowGift.setOwnId(ownId);
            // An expensive gift with count n plays n times when the view is idle: this one now and
            // n-1 queued copies, each still carrying count n.
            if(isExpensive && count > 1){
                synchronized (this){
                    for(int i = 0;i < count - 1;i++){
                        GiftInfo giftInfo = new GiftInfo(effectPath, fullScreen, isExpensive, point).setCount(count).setGiftName(giftName);
                        giftInfo.setImgUrl(imgUrl);
                        giftInfo.setUsers(users);
                        giftInfo.setOwnId(ownId);
                        linkedGift.add(giftInfo);
                    }
                }
            }
            mShowEffectUrl = mShowGift.getEffect();
            if (finishCallBack == null) {
                finishCallBack = () -> {
                    // Cleared first so that, if nothing plays next, later addGift calls see the
                    // view as idle.
                    showGift = false;
                    LogUtil.d1("ligen","--finishCallBack enter");
                    if(linkedGift != null){
                        GiftInfo info;
                        synchronized (this){
                            info = linkedGift.poll();
                            // An entry with an empty effect path is handled like an empty queue:
                            // state resets and the overlay is removed, while any entries behind it
                            // stay queued.
                            if (info != null && !TextUtils.isEmpty(info.getEffect())) {
                                LogUtil.d1("ligen","prepare next");
                                showGift = true;
                                isCheckEffect(info);
                            } else {
                                mShowGift = null;
                                mShowEffectUrl = "";
                                if (contentView != null) {
                                    contentView.removeView(smashView);
                                }
                                smashView = null;
                            }
                        }
                    }
                };
            }
            LogUtil.d1(TAG, "加载特效---%b", isExpensive);
            isCheckEffect(mShowGift);
        }
    }

    /**
     * Only the width is compared. When it already matches, neither the height nor the layout
     * params are reapplied, which avoids an extra layout pass. params must not be null.
     */
    public void resetOriginalParas(ViewGroup.LayoutParams params, int width, int height) {
        if (params.width != width) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    private void createHits(){
        // A new overlay sized to match its parent is made each time. It is added to contentView
        // only if one has been set; otherwise it exists but is never shown.
        smashView = new SmashEffectView(mContext);
        ViewParent parent = smashView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(smashView);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(contentView != null){
            contentView.addView(smashView, params);
        }
    }

    private void isCheckEffect(GiftInfo info){
        // A gift with no image goes straight to its effect. An image with any extension other than
        // .png, .jpg or .jpeg ends the gift without playing anything, and animationEnd still moves
        // the queue along.
        if(TextUtils.isEmpty(info.getImgUrl())){
            showGiftEffect(info);
        }else {
            String url = info.getImgUrl();
            // The extension check ignores case, unlike the effect-path checks in showGiftEffect.
            if(url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".jpeg") || url.toLowerCase().endsWith(".jpg")){
                if(smashView == null){
                    createHits();
                }
                smashView.setOnCheckListener(() -> showGiftEffect(info));
                DoubleHitModel model = new DoubleHitModel();
                // The overlay model carries the gift count as its frequency, along with the sender
                // list, the receiver and the image.
                model.setFrequency(info.getCount());
                model.setOwnId(info.getOwnId());
                model.setUsers(info.getUsers());
                model.setImgUrl(info.getImgUrl());
                smashView.addGift(model);
            }else {
                animationEnd();
            }
        }
    }

    /**
     * Records the gift as playing and picks a player by case-sensitive extension: .webp goes to
     * Glide, .zz and .svga go to the SVGA player, and anything else ends at once.
     */
    private synchronized void showGiftEffect(GiftInfo mShowGift){
        showGift = true;
        this.mShowGift = mShowGift;
        mShowEffectUrl = mShowGift.getEffect();
        if (mShowEffectUrl.endsWith(".webp")) {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            boolean goalFull = true;
            // One named gift plays at a fixed 1080 by 618 pixels and is always stretched. Other
            // gifts fill the parent (-1 is MATCH_PARENT) and scale according to their own
            // full-screen flag.
            if (TextUtils.equals(Utils.getString(R.string.voice_gift_ningmeng), mShowGift.getGiftName())) {
                //宁檬使用固定大小
                resetOriginalParas(params, 1080, 618);
            } else {
                goalFull = mShowGift.isFull();
                //网铺大屏
                resetOriginalParas(params, -1, -1);
            }
            loadWeb(mShowEffectUrl,goalFull);
        } else if(mShowEffectUrl.endsWith(".zz") || mShowEffectUrl.endsWith(".svga")){
            ViewGroup.LayoutParams params = this.getLayoutParams();
            //原量猫特殊处理
            if (TextUtils.equals(Utils.getString(R.string.voice_gift_yuanliangmao),
                    mShowGift.getGiftName())) {
                resetOriginalParas(params, GIFT_YUANLIANG_SIZE, GIFT_YUANLIANG_SIZE);
            } else {
                resetOriginalParas(params, -1, -1);

            }
            // The gift's point value is passed along so that onFinished can decide whether to send
            // a message.
            loadSvga(mShowEffectUrl,mShowGift.getPoint(),mShowGift.isFull());
        }else {
            animationEnd();
        }
    }

    /**
     * Inserts count copies at the same index so they stay together ahead of ordinary gifts.
     * Example: queue [E, N], index 1, count 2 becomes [E, X, X, N].
     */
    private void addExpensiveToQueue(String effectPath, boolean isFull, boolean isExpensive, int giftPoint, int count, int index,String giftName,String imgUrl,List<String>users,String ownId) {
        for (int i = 0; i < count; i++) {
            GiftInfo info = new GiftInfo(effectPath, isFull, isExpensive, giftPoint);
            info.setCount(count);
            info.setGiftName(giftName);
            info.setImgUrl(imgUrl);
            info.setUsers(users);
            info.setOwnId(ownId);
            synchronized (this) {
                linkedGift.add(index, info);
            }
        }
    }

    /**
     * An ordinary gift is queued as a single entry whatever its count; the count is only stored on
     * that entry.
     */
    private void addGiftToQueue(String effectPath, boolean isFull,boolean isExpensive, int giftPoint, int count,String giftName,String imgUrl,List<String>users,String ownId) {
        for (int i = 0; i < 1; i++) {
            GiftInfo info = new GiftInfo(effectPath, isFull, isExpensive, giftPoint);
            info.setCount(count);
            info.setGiftName(giftName);
            info.setImgUrl(imgUrl);
            info.setUsers(users);
            info.setOwnId(ownId);
            synchronized (this) {
                linkedGift.add(info);
            }
        }
    }

    private void continueAnimationEnd() {
        mShowGift = null;
        animationEnd();
    }


    private void initShowGiftLink() {
        if (linkedGift == null) {
            linkedGift = new LinkedList<>();
        }
    }

    private void loadWeb(String url, boolean isFull){
        LogUtil.d1("ligen","--glide load enter 100 *100 ");
        // Full-screen effects are stretched with FIT_XY; others are centered without scaling. The
        // old drawable is cleared before the new load starts.
        setScaleType(isFull ? ScaleType.FIT_XY : ScaleType.CENTER);
        LogUtil.d1("ligen","礼物显示 = %b", isFull);
        setImageDrawable(null);
        glideLoadWebp(url, this);

    }

    private void glideLoadWebp(String url, final ImageView giftEffectView){
        // A failed load ends the gift through animationEnd, so the queue keeps moving.
        GlideUtil.loadWebp(url, giftEffectView, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                LogUtil.d1(TAG, "load webp error 1");
                if (e != null) {
                    e.logRootCauses(TAG);
                }
                animationEnd();
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                LogUtil.d1("ligen", "--onResourceReady" + resource);
                try {
                        if (resource instanceof WebpDrawable  ) {
                            // Setting, starting and registering the WebP run on the UI thread. A
                            // loop count of 1 plays it once, and its end callback clears its
                            // callbacks, stops, shows a transparent placeholder and calls
                            // animationEnd.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((WebpDrawable) resource).setLoopCount(1);
                                    giftEffectView.setImageDrawable(resource);
                                    ((WebpDrawable) resource).start();
                                    LogUtil.d1("ligen","drawable 是否显示 - %b",resource.isVisible());
                                    //webp 资源只播放一次
                                    ((WebpDrawable) resource).registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                        @Override
                                        public void onAnimationStart(Drawable drawable) {
                                            super.onAnimationStart(drawable);
                                        }

                                        @Override
                                        public void onAnimationEnd(Drawable drawable) {
                                            super.onAnimationEnd(drawable);
                                            LogUtil.d1("ligen","-- gift animation end");
                                            ((WebpDrawable) resource).clearAnimationCallbacks();
                                            ((WebpDrawable) resource).stop();
                                            LogUtil.d1(TAG,"设置透明 -- enter");
                                            GlideUtil.loadImage(giftEffectView.getContext(),"",giftEffectView,R.drawable.dl_transparent_bg);
                                            animationEnd();
                                            LogUtil.d1("ligen","-- register callback");
                                        }
                                    });
                                }
                            });
                        }
                        // Posted after the task above, so it runs second. While a gift is marked
                        // as showing, it only ends the gift if no drawable was set; otherwise it
                        // sets the resource itself and starts it once if it is a WebP.
                        mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (showGift) {
                                            LogUtil.d1("ligen", "--gift is show");
                                            if (giftEffectView.getDrawable() == null) {
                                                animationEnd();
                                            }
                                        } else {
                                            if (resource instanceof WebpDrawable) {
                                                //webp 资源只播放一次
                                                ((WebpDrawable) resource).setLoopCount(1);
                                                ((WebpDrawable) resource).start();
                                            }
                                            giftEffectView.setImageDrawable(resource);
                                        }
                                    }
                                });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d1("ligen", "onResourceReady error ");
                    onAnimationEnd();
                }
                // Returning false lets Glide also pass the resource to its target as usual.
                return false;
            }
        },true,150,150);
    }

    /**
     * The shared end of every playback path. An SVGA drawable is cleared and its callback dropped,
     * the image is emptied, and finishCallBack runs 1500 ms later to start the next gift.
     */
    private void animationEnd() {
        try {
            Drawable drawable = getDrawable();
            if(drawable instanceof SVGADrawable){
                clear();
                setCallback(null);
                LogUtil.d1(TAG,"animationEnd svga");
            }
            setImageDrawable(null);
            if (drawable instanceof WebpDrawable) {
                LogUtil.d1(TAG,"animationEnd webp recycler");
            }
            // finishCallBack is assigned in addGift before the first playback starts, so it is
            // already set whenever this runs.
            postDelayed(finishCallBack, 1500);
            LogUtil.d1("ligen","animationEnd post runnable");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSvga(String svga, int point, boolean isFull){
        setScaleType(isFull ? ScaleType.FIT_XY : ScaleType.CENTER);
        SvgaKit.getInstance().loadAnimation(svga, this, new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                animationEnd();
                // Only point values 1 through 6 send a message through ImKit, and only after the
                // animation has ended.
                if (point > 0 && point <= 6) {
                    ImKit.getInstance().sendSifterMsg(point);
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
    }

}
