/*
 * Shows a queue of "entered the room" banners one at a time inside a RelativeLayout. Callers get
 * the shared instance, attach a view that is also a Context, set the container, and then call
 * enqueue for each user. Each banner slides in, stays for a fixed time, fades out and is removed,
 * and its removal pulls the next user from the queue until the queue is empty. A Handler links
 * these timed steps. Special-type users first load a remote SVGA, GIF or bitmap background and
 * only slide in once it is ready. The isShowing and isRelease flags guard the whole chain, and
 * release stops it.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.orhanobut.logger.Logger;

import java.util.ArrayDeque;

/**
 * 描述：粉丝佩戴进房间的动画管理类
 */

public class FansAnimManager{
    /**
     * Shared instance. INSTANCE creates it lazily, and release clears it so the next INSTANCE call
     * builds a new one.
     */
    private static FansAnimManager manager;
    private static final String TAG = "FansAnimManager";
    public static int DEFAULT_SHOW_IN_ANIM_LEVEL = 5;
    /**
     * Users waiting for their banner. The 1000 is only the initial capacity, so the deque grows
     * past it. ArrayDeque rejects null elements, so enqueue must not be given null.
     */
    private ArrayDeque<UserBean> queues = new ArrayDeque<>(1000);
    private Context mContext;
    /**
     * Small fan-level icons, one per level from 1 to 30. getLevelIcon uses them, and so does the
     * luxury-entry branch of addView.
     */
    public static int[] lvSIcons = {
            R.mipmap.lv_new1,
            R.mipmap.lv_new2,
            R.mipmap.lv_new3,
            R.mipmap.lv_new4,
            R.mipmap.lv_new5,
            R.mipmap.lv_new6,
            R.mipmap.lv_new7,
            R.mipmap.lv_new8,
            R.mipmap.lv_new9,
            R.mipmap.lv_new10,
            R.mipmap.lv_new11,
            R.mipmap.lv_new12,
            R.mipmap.lv_new13,
            R.mipmap.lv_new14,
            R.mipmap.lv_new15,
            R.mipmap.lv_new16,
            R.mipmap.lv_new17,
            R.mipmap.lv_new18,
            R.mipmap.lv_new19,
            R.mipmap.lv_new20,
            R.mipmap.lv_new21,
            R.mipmap.lv_new22,
            R.mipmap.lv_new23,
            R.mipmap.lv_new24,
            R.mipmap.lv_new25,
            R.mipmap.lv_new26,
            R.mipmap.lv_new27,
            R.mipmap.lv_new28,
            R.mipmap.lv_new29,
            R.mipmap.lv_new30,
    };

    public static int[] richLevel = {
            R.mipmap.ic_rich0,
            R.mipmap.ic_rich1,
            R.mipmap.ic_rich2,
            R.mipmap.ic_rich3,
            R.mipmap.ic_rich4,
            R.mipmap.ic_rich5,
            R.mipmap.ic_rich6,
            R.mipmap.ic_rich7,
            R.mipmap.ic_rich8,
            R.mipmap.ic_rich9
    };

    public static int[] bgRich = {
            R.mipmap.ic_bg_rich1,
            R.mipmap.ic_bg_rich2,
            R.mipmap.ic_bg_rich3,
            R.mipmap.ic_bg_rich4,
            R.mipmap.ic_bg_rich5,
            R.mipmap.ic_bg_rich6,
            R.mipmap.ic_bg_rich7,
            R.mipmap.ic_bg_rich8,
            R.mipmap.ic_bg_rich9,
            R.mipmap.ic_bg_rich10,
            R.mipmap.ic_bg_rich11,

    };

    public static int[] bgAnchor = {
            R.mipmap.ic_bg_anchor1,
            R.mipmap.ic_bg_anchor2,
            R.mipmap.ic_bg_anchor3,
            R.mipmap.ic_bg_anchor4,
            R.mipmap.ic_bg_anchor5,
            R.mipmap.ic_bg_anchor6,
            R.mipmap.ic_bg_anchor7,
            R.mipmap.ic_bg_anchor8,
            R.mipmap.ic_bg_anchor9,
            R.mipmap.ic_bg_anchor10,
            R.mipmap.ic_bg_anchor11,
    };

    /**
     * Maps a level to its icon, clamped to the 30 entries. A level of 0 or below gives index 0,
     * level 7 gives index 6, and level 40 gives min(39, 29) = 29, the last icon.
     */
    public static int getLevelIcon(int level) {
        int index;
        if (level <= 0) {
            index = 0;
        } else {
            index = Math.min(level - 1, lvSIcons.length - 1);
        }
        return lvSIcons[index];
    }

    public static FansAnimManager INSTANCE() {
        if (manager == null) {
            manager = new FansAnimManager();
        }
        return manager;
    }

    /**
     * Casts the view to Context, so the view must be a Context such as an Activity. It returns the
     * static shared instance rather than this, so chaining after INSTANCE() stays on one object.
     */
    public FansAnimManager attach(VoiceContract.View view) {
        this.view = view;
        Logger.d("FansAnimManager："+view.getRoomType());
        this.mContext = (Context) view;
        return manager;
    }

    /**
     * Only an idle manager starts the chain. While a banner is showing, the user just waits in the
     * queue and is picked up later when removeView calls next.
     */
    public void enqueue(UserBean userEntity) {
        if (isRelease) {
            return;
        }
        if (queues != null) {
            queues.add(userEntity);
            if (!isShowing) {
                isShowing = true;
                next();
            }
        }
    }

    /**
     * Takes the oldest waiting user and builds its banner. An empty queue ends the chain.
     */
    private void next() {
        if (isRelease) {
            return;
        }
        UserBean fansBean = queues.pollFirst();
        if (fansBean != null) {
            addView(fansBean);
        } else {
            // Clearing the flag lets the next enqueue restart the chain. Because showOutAnim
            // checks this flag, the call that follows returns without animating.
            isShowing = false;
            showOutAnim();
        }
    }

    /**
     * Backgrounds for ordinary entries, one per band of five levels, so 6 entries cover levels 1
     * to 30 and beyond.
     */
    private int[] lvBacks = {
            R.mipmap.room_enter_effects1,
            R.mipmap.room_enter_effects2,
            R.mipmap.room_enter_effects3,
            R.mipmap.room_enter_effects4,
            R.mipmap.room_enter_effects5,
            R.mipmap.room_enter_effects6,
    };

    /**
     * Backgrounds for special type 2 with a level, banded by five like lvBacks. Users without a
     * level get room_bg_sign1 instead.
     */
    private int[] signBacks = {
            R.mipmap.room_bg_sign2,
            R.mipmap.room_bg_sign3,
            R.mipmap.room_bg_sign4,
            R.mipmap.room_bg_sign5,
            R.mipmap.room_bg_sign6,
            R.mipmap.room_bg_sign7
    };

    /**
     * Large fan-level icons for special types 0 and 2, indexed by level minus 1 and clamped to 30
     * entries.
     */
    private int[] lvBIcons = {
            R.mipmap.b_lv_new1,
            R.mipmap.b_lv_new2,
            R.mipmap.b_lv_new3,
            R.mipmap.b_lv_new4,
            R.mipmap.b_lv_new5,
            R.mipmap.b_lv_new6,
            R.mipmap.b_lv_new7,
            R.mipmap.b_lv_new8,
            R.mipmap.b_lv_new9,
            R.mipmap.b_lv_new10,
            R.mipmap.b_lv_new11,
            R.mipmap.b_lv_new12,
            R.mipmap.b_lv_new13,
            R.mipmap.b_lv_new14,
            R.mipmap.b_lv_new15,
            R.mipmap.b_lv_new16,
            R.mipmap.b_lv_new17,
            R.mipmap.b_lv_new18,
            R.mipmap.b_lv_new19,
            R.mipmap.b_lv_new20,
            R.mipmap.b_lv_new21,
            R.mipmap.b_lv_new22,
            R.mipmap.b_lv_new23,
            R.mipmap.b_lv_new24,
            R.mipmap.b_lv_new25,
            R.mipmap.b_lv_new26,
            R.mipmap.b_lv_new27,
            R.mipmap.b_lv_new28,
            R.mipmap.b_lv_new29,
            R.mipmap.b_lv_new30,
    };

    public FansAnimManager() {
        if (queues == null) {
            queues = new ArrayDeque<>();
            this.isRelease = false;
        }
    }

    /**
     * mShowView, ivSvg and mLlSpecial are overwritten by every addView. Since only one banner runs
     * at a time, they always point at the current banner.
     */
    private View mShowView;
    /**
     * Milliseconds a banner stays in place between the end of its slide and the start of its
     * fade-out.
     */
    private long DEFAULT_SHOW_TIME = 2000L;
    private boolean isShowing;
    private RelativeLayout viewGroup;
    /**
     * The Handler uses the creating thread's Looper, so the manager must be created on a thread
     * that has one, such as the main thread. Message 0 starts the fade-out. Message 1 removes the
     * banner and advances the queue.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                showOutAnim();
                break;
            case 1:
                removeView();
                break;
        }
        return false;
    });

    private VoiceContract.View view;

    /**
     * Last step of every banner, reached after its fade-out or after a failed media load. Calling
     * next here is what keeps the queue moving.
     */
    private void removeView() {
        if (viewGroup != null) {
            viewGroup.removeView(mShowView);
        }
        next();
    }

    private LinearLayout mLlSpecial;
    private String fansName = "粉丝团";

    /**
     * The label is read when each banner is built, so a change only affects banners added after
     * it.
     */
    public void setFanName(String name) {
        fansName = name;
    }

    public String getFansName() {
        return fansName;
    }

    /**
     * Must be called before the first banner is built, because addView adds to this container
     * without a null check.
     */
    public FansAnimManager setViewGroup(RelativeLayout viewGroup) {
        this.viewGroup = viewGroup;
        return manager;
    }

    /**
     * Builds one 336x56 dp banner. Its layout, background and level icon depend on the room type,
     * the user's special type and their level. It then adds the banner off to the right and either
     * starts the slide at once or waits for the remote media.
     */
    private void addView(UserBean fansBean) {
        if (isRelease) {
            return;
        }

        if (mContext != null) {
            mShowView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_voice_anim, null, false);
            ImageView mIvLv = mShowView.findViewById(R.id.iv_lv);
            ivSvg = mShowView.findViewById(R.id.iv_svg);
            mLlSpecial = mShowView.findViewById(R.id.ll_special);
            TextView tvFansName = mShowView.findViewById(R.id.tv_fan_name);
            TextView tvAnimName = mShowView.findViewById(R.id.tv_anim_name);

            RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                    ScreenUtil.dp2px(336), ScreenUtil.dp2px(56));
            RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams) ivSvg.getLayoutParams();
            rlParam.width = ScreenUtil.dp2px(336);
            rlParam.height = ScreenUtil.dp2px(56);
            ivSvg.setLayoutParams(rlParam);
            // getRealName must not be null. A nine-character name becomes its first six characters
            // followed by "..".
            String real = fansBean.getRealName();
            if (real.length() > 6) {
                real = real.substring(0, 6) + "..";
            }
            tvAnimName.setText(real + "进入房间");
            tvFansName.setText(fansName);
            mLlSpecial.setAlpha(0);

            // The position rules name sibling views of the container. Room type 1 aligns the
            // banner's bottom with the voice view, and every other type places it below the owner
            // container.
            if (view.getRoomType() == 1) {
                llParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rc_voice_view);
            } else {
                llParams.addRule(RelativeLayout.BELOW, R.id.ll_owner_container);
            }

            // Special type 0 is an ordinary entry. A user without a level hides both the fan icon
            // and the fan-group name.
            if (fansBean.getSpecialType() == 0) {
                if (fansBean.getLevel() > 0) {
                    mIvLv.setImageResource(lvBIcons[Math.min(fansBean.getLevel() - 1, lvBIcons.length - 1)]);
                } else {
                    //如果没有level 普通用户隐藏粉丝团图标
                    mIvLv.setVisibility(View.GONE);
                    tvFansName.setVisibility(View.GONE);
                }
                // The background band is (level - 1) / 5, clamped to 5. Level 12 gives 11 / 5 = 2,
                // and level 0 gives -1 / 5 = 0 because Java truncates toward zero.
                ivSvg.setBackgroundResource(lvBacks[Math.min((fansBean.getLevel() - 1) / 5, lvBacks.length - 1)]);
            } else if (fansBean.getSpecialType() == 2) {
                if (fansBean.getLevel() > 0) {
                    mIvLv.setImageResource(lvBIcons[Math.min(fansBean.getLevel() - 1, lvBIcons.length - 1)]);
                    // The clamp uses lvBacks.length, which matches the six entries of signBacks.
                    // Level 26 gives 25 / 5 = 5, the last sign background.
                    ivSvg.setBackgroundResource(signBacks[Math.min((fansBean.getLevel() - 1) / 5, lvBacks.length - 1)]);
                } else {
                    //如果没有level 普通用户隐藏粉丝团图标
                    mIvLv.setVisibility(View.GONE);
                    tvFansName.setVisibility(View.GONE);
                    ivSvg.setBackgroundResource(R.mipmap.room_bg_sign1);
                }
            } else {//豪华进场
                // Luxury entry for any other special type. It uses the small icon set, and at
                // level 0 it also hides mLlSpecial until txtAlpha shows it again.
                if (fansBean.getLevel() > 0) {
                    mIvLv.setImageResource(lvSIcons[Math.min((fansBean.getLevel() - 1), lvSIcons.length - 1)]);
                } else {
                    //如果没有level 普通用户隐藏粉丝团图标
                    mIvLv.setVisibility(View.GONE);
                    tvFansName.setVisibility(View.GONE);
                    mLlSpecial.setVisibility(View.GONE);
                }
                mLlSpecial.setPadding(ScreenUtil.dp2px(28), 0, 0, 0);
                // getImgUrl must not be null. URLs ending in .svga or .zz go to SvgaKit, .gif or
                // .GIF are decoded as animated GIFs, and anything else is loaded as a bitmap.
                if (fansBean.getImgUrl().endsWith(".svga") || fansBean.getImgUrl().endsWith(".zz")) {
                    loadSvg(fansBean.getImgUrl(), ivSvg);
                } else {
                    if (fansBean.getImgUrl().endsWith(".gif") || fansBean.getImgUrl().endsWith(".GIF")) {
                        loadNetGif(fansBean.getImgUrl(), ivSvg,true);
                    } else {
                        loadNetGif(fansBean.getImgUrl(), ivSvg,false);
                    }
                }
                tvFansName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvFansName.getLayoutParams();
                params.setMargins(ScreenUtil.dp2px(14), 0, 0, ScreenUtil.dp2px(5));
                tvFansName.setLayoutParams(params);
            }
            // Integer division comes first, so a 1080-pixel-wide screen gives 1080 / 3 * 2 = 720.
            // This start point is to the right, and showInAnim then slides the banner to a
            // translationX of 12 dp.
            mShowView.setX(ScreenUtil.getScreenW() / 3 * 2);
            viewGroup.addView(mShowView, llParams);
            // Types 0 and 2 use local resources, so they slide in at once with their text visible.
            // Luxury banners stay still until the media callback calls showAlpha.
            if (fansBean.getSpecialType() == 0 ||
                    fansBean.getSpecialType() == 2) {
                mLlSpecial.setAlpha(1);
                showInAnim();
            }
        }
    }

    /**
     * 进入 、 平移动画
     */
    private void showInAnim() {
        if (isRelease) {
            return;
        }
        if (mShowView != null) {
            // A 500 ms slide. Its end action starts the hold timer, so a banner takes about 0.5 s
            // + 2 s + 0.5 s before the next one begins.
            mShowView.animate()
                    .translationX(ScreenUtil.dp2px(12))
                    .setDuration(500)
                    .withEndAction(() -> start())
                    .start();
        }
    }

    /**
     * The slide used for luxury banners. It runs only after their media has loaded, and on
     * finishing it starts the hold timer and fades in the text row.
     */
    private void showAlpha() {
        if (isRelease) {
            return;
        }
        if (mShowView != null) {
            mShowView.animate()
                    .translationX(ScreenUtil.dp2px(12))
                    .setDuration(500)
                    .withEndAction(() -> {
                        start();
                        txtAlpha();
                    })
                    .start();
        }
    }

    /**
     * Forcing VISIBLE here also shows the text row for a level-0 luxury banner, which addView had
     * set to GONE.
     */
    private void txtAlpha() {
        mLlSpecial.setAlpha(0);
        mLlSpecial.setVisibility(View.VISIBLE);
        mLlSpecial.animate()
                .alpha(1.0f)
                .setDuration(300)
                .start();
    }

    /**
     * Hides the text row at once, then fades the whole banner to transparent over 500 ms. When
     * that ends, message 1 removes the banner.
     */
    private void showOutAnim() {
        if (isRelease) {
            return;
        }
        if (isShowing) {
            if (mLlSpecial != null) {
                mLlSpecial.setVisibility(View.GONE);
            }
            mShowView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .withEndAction(() -> {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    })
                    .start();
        }
    }


    /**
     * Schedules message 0 after DEFAULT_SHOW_TIME. release removes this message if it is still
     * pending.
     */
    private void start() {
        if (isRelease) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
        }

    }

    private FixSvgaImageView ivSvg;

    /***
     * 加载 svg
     */
    private void loadSvg(String url, FixSvgaImageView ivSvg) {
        // The banner slides in only from this callback, once SvgaKit has loaded the animation.
        SvgaKit.getInstance().loadSvga(url, ivSvg, new SimpleCallback() {
            @Override
            public void callback() {
                showAlpha();
            }
        });
    }

    /**
     * The load is resized to the 336x56 dp banner, and both the memory cache and the disk cache
     * are skipped, so each entry fetches its media again.
     */
    private void loadNetGif(Object uri, FixSvgaImageView ivBg,boolean isGif) {
        RequestOptions options = new RequestOptions()
                .override(ScreenUtil.dp2px(336), ScreenUtil.dp2px(56))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        if(isGif){
            Glide.with(mContext).asGif().load(uri).apply(options).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    // On failure, message 1 removes the banner right away, skipping the slide and
                    // hold, so the queue keeps moving. Returning false lets Glide go on with its
                    // normal failure handling.
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide still put the loaded GIF into the view after
                    // showAlpha starts the slide.
                    showAlpha();
                    return false;
                }
            }).into(ivBg);
        }else{
            Glide.with(mContext).asBitmap().load(uri).apply(options).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    showAlpha();
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                    return false;
                }
            }).into(ivBg);
        }
    }


    private boolean isRelease;

    /**
     * After this, enqueue ignores new users and the shared instance is gone, so INSTANCE builds a
     * new manager. Animations already running may still end, but their steps check isRelease or
     * the null handler and stop.
     */
    public void release() {
        if (queues != null) {
            queues = null;
        }
        if (manager != null) {
            manager = null;
        }
        this.isRelease = true;
        this.isShowing = false;
        if (handler != null) {
            // Drops every pending hold timer and removal message before the handler is cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
