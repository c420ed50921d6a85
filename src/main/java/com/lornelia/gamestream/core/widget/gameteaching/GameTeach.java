/*
 * Embeds a swipeable set of teaching images with arrows, a page-dot counter and close controls,
 * and lays a FullScreenImg overlay on top on a tap or an outward pinch. showLayer must be called
 * first. Its first call builds one page per URL, each with a spinner that fades out on load or
 * turns into an error message, then creates the counter dots and the overlay; later calls only
 * re-show the layer. Paging by arrow or fling goes through showVFNext and showVFPrevious, so the
 * counter follows. When the overlay closes, its listener removes it and moves this flipper to the
 * overlay's page without animation.
 */
package com.lornelia.gamestream.core.widget.gameteaching;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lornelia.base.util.ViewUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.utils.TrackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 功能：游戏教学
 *
 */

public class GameTeach extends FrameLayout implements View.OnClickListener, View.OnTouchListener{



    private ViewFlipper viewFlipper;
    private ImageCounter imageCounter;
    private ImageView leftChange;
    private ImageView rightChange;
    private final GestureDetector mDetector;
    /**
     * Finger distance in pixels at the first two-finger move of a touch; 0 means no baseline yet.
     */
    private float baseValue;//双指缩放的默认下基准值

    private RelativeLayout returnView;
    private ImageView pullView;
    private OnGameTeachListener mListener;
    /**
     * Created once in showLayer and reused. It is added as a child on top of the layer when opened
     * and removed when closed.
     */
    private  FullScreenImg fullScreenImg;
    private final OnCurrentViewListener onCurrentViewListener;

    private final List<String> imageUrlArray = new ArrayList<>();
    private final Context mContext;
    private ImageView mIvGameTeachBg;

    public interface OnGameTeachListener {
        void onCloseGameTeach();
    }

    public GameTeach(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initListener();
        mDetector = new GestureDetector(new simpleGestureListener());
        // The overlay is built from the same list in the same order, so its index is also a valid
        // page index for this flipper.
        onCurrentViewListener = new OnCurrentViewListener() {
            @Override
            public void closeCurrentView(int index) {
                removeView(fullScreenImg);
                // Clearing the fades makes the sync jump instant rather than animating as the
                // overlay disappears.
                stopAnimation();
                viewFlipper.setDisplayedChild(index);
                CurrentPointerPosition();
            }
        };
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_gameteach, this, true);

        mIvGameTeachBg= (ImageView) findViewById(R.id.iv_game_teach_bg);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        imageCounter = (ImageCounter) findViewById(R.id.imgsCounter);
        leftChange = (ImageView) findViewById(R.id.left);
        rightChange = (ImageView) findViewById(R.id.right);
        returnView = (RelativeLayout) findViewById(R.id.returnRL);
        pullView = (ImageView) findViewById(R.id.pull);
    }

    /**
     * 显示帮助界面
     */
    public void showLayer(List<String> imgUrlList) {

        // The background is reloaded on every call, including calls after the first.
        DLImageLoader.getInstance().displayImage(mIvGameTeachBg,R.mipmap.dl_menu_bg_picture);

        // Pages, counter and overlay are built only on the first call. A list passed later does
        // not change the pages; it only decides arrow visibility below.
        if (!hasInit) {
            ImageView iv;
            TextView tvLoading;
            FrameLayout container;
            ProgressBar progressBar;
            imageUrlArray.clear();
            imageUrlArray.addAll(imgUrlList);
            for (int i = 0; i < imgUrlList.size(); i++) {
                container = new FrameLayout(getContext());
                iv = new ImageView(getContext());
                // FIT_CENTER keeps each image's aspect ratio, unlike the stretched full-screen
                // pages.
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tvLoading = new TextView(getContext());
                tvLoading.setTextColor(getResources().getColor(R.color.dl_game_teach_loading));
                tvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Hidden until a load fails, when the cross-fade replaces the spinner with it.
                tvLoading.setVisibility(GONE);
                container.addView(iv);
                progressBar = new ProgressBar(getContext());
                progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.dl_progress_bar_game_teach));
                LayoutParams lp;
                // A 64 × 64 px spinner centered over the image.
                progressBar.setLayoutParams(lp = new FrameLayout.LayoutParams(64, 64));
                progressBar.setInterpolator(new LinearInterpolator());
                lp.gravity = Gravity.CENTER;
                container.addView(progressBar);
                // Final copies let the anonymous callback capture this iteration's spinner and
                // text view.
                final ProgressBar finalProgressBar = progressBar;
                final TextView finalTvLoading = tvLoading;
                DLImageLoader.getInstance().displayImage(iv, imgUrlList.get(i), new IDLImageCallback() {
                    @Override
                    public void onSuccess() {
                        ViewUtils.fadeOut(finalProgressBar);
                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap loadedImage) {
                        ViewUtils.fadeOut(finalProgressBar);
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        int resId;
                        // A timeout carried as the cause selects the timeout message. Any other
                        // failure, including one with no cause, shows the generic error.
                        if (throwable.getCause() instanceof TimeoutException) {
                            resId = R.string.dl_gallery_load_timeout;
                        } else {
                            resId = R.string.dl_gallery_load_error;
                        }
                        finalTvLoading.setText(resId);
                        ViewUtils.crossFade(finalProgressBar, finalTvLoading);
                    }
                });


                viewFlipper.addView(container);
            }
            // The counter reads the flipper's child count, so it must be set only after every page
            // has been added.
            setCounter(imageCounter);
            // Built from the same list, so overlay pages line up with the pages here.
            fullScreenImg = new FullScreenImg(getContext(), imgUrlList, onCurrentViewListener);
            hasInit = true;
        }
        // Arrows show only when the passed list has more than one image.
        int showLR = imgUrlList.size() > 1 ? VISIBLE : GONE;
        leftChange.setVisibility(showLR);
        rightChange.setVisibility(showLR);
        setVisibility(VISIBLE);
    }

    private void initListener() {
        viewFlipper.setOnTouchListener(this);
        leftChange.setOnClickListener(this);
        rightChange.setOnClickListener(this);
        returnView.setOnClickListener(this);
        pullView.setOnClickListener(this);
    }

    /**
     * Set to true after the first build in showLayer; nothing here resets it.
     */
    boolean hasInit;

    public void setCounter(ImageCounter viewCounter) {
        this.imageCounter = viewCounter;
        // At most 9 dots are shown: 12 pages give 9 dots and 5 pages give 5.
        if (size() > 9) {
            viewCounter.setCount(9);
        } else {
            viewCounter.setCount(size());
        }
    }

    public int size() {
        return viewFlipper.getChildCount();
    }

    public int getIndex() {
        return viewFlipper.getDisplayedChild();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            gradualAnimation();
            showVFPrevious();
            //左翻页点击
            TrackUtil.trackClickGameTeachAction("5");
        } else if (id == R.id.right) {
            gradualAnimation();
            showVFNext();
            //右翻页点击
            TrackUtil.trackClickGameTeachAction("4");
        } else if (id == R.id.returnRL) { //返回按钮
            // The listener is optional; hiding and tracking happen whether or not one is set.
            if (mListener != null)
                mListener.onCloseGameTeach();
            //返回按钮点击
            TrackUtil.trackClickGameTeachAction("3");
            setVisibility(GONE);
        } else if (id == R.id.pull) {//下拉按钮
            // Hides the layer without notifying the listener or tracking the click.
            setVisibility(GONE);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 双指缩放
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts without a baseline.
            baseValue = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerCount()==2) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                if (baseValue == 0) {
                    baseValue = value;
                } else {
                    // Opens the overlay when the spread has grown by at least 10 px. With a
                    // baseline of 200, a distance of 212 opens it on the current page and consumes
                    // the event.
                    if ( value - baseValue>=10.0f) {
                        // Removing first stops a repeated open from adding a view that already has
                        // a parent, which addView rejects with an exception.
                        if (fullScreenImg != null)
                            removeView(fullScreenImg);
                        addView(fullScreenImg);
                        // The page is set after the overlay is attached so that it opens on the
                        // page shown here.
                        fullScreenImg.setCurrentView(viewFlipper.getDisplayedChild());
                        return true;
                    }
                }
        }
        //非多指手势事件交由 GestureDetector处理
        return mDetector.onTouchEvent(event);
    }

    private void CurrentPointerPosition() {
        // Maps a page onto at most 9 dots. With more than 9 pages, pages 0–7 use their own dot,
        // later pages except the last share dot 7, and the last page uses dot 8. With 12 pages,
        // page 10 maps to dot 7 and page 11 to dot 8.
        if (size() > 9 && (getIndex() > 7) && getIndex() != size() - 1) {
            imageCounter.showNext(7);
        } else if (size() > 9 && getIndex() == size() - 1) {
            imageCounter.showNext(8);
        } else {
            imageCounter.showNext(getIndex());
        }
    }

    private void showVFPrevious() {
        viewFlipper.showPrevious();
        // The counter is updated after the flip, so getIndex already returns the new page.
        CurrentPointerPosition();
    }

    private void showVFNext() {
        viewFlipper.showNext();
        CurrentPointerPosition();
    }

    private void gradualAnimation() {
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dl_gameteach_gradually_out));
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dl_gameteach_gradually_in));
        viewFlipper.setFlipInterval(3000);
    }

    private void stopAnimation() {
        viewFlipper.setOutAnimation(null);
        viewFlipper.setInAnimation(null);
    }
    public void setOnGameTeachListener(OnGameTeachListener listener) {
        this.mListener = listener;
    }
    private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance is in pixels and velocity in pixels per second.
         */
        final int FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 100;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //快速点击
            if (fullScreenImg != null)
                removeView(fullScreenImg);
            // Removing and re-adding keeps a single copy of the overlay on top, even after
            // repeated taps.
            addView(fullScreenImg);
            fullScreenImg.setCurrentView(viewFlipper.getDisplayedChild());
            return false;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // A leftward swipe longer than 100 px, at more than 100 px/s, pages forward; the
            // mirrored rightward swipe pages back. Both wrap at the ends.
            if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE &&
                    Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // Fling left
                gradualAnimation();
                showVFNext();
            } else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                gradualAnimation();
                showVFPrevious();
                // Fling right
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onDown(MotionEvent e) {

            // Returning true keeps the flipper receiving the rest of the gesture, which tap and
            // fling detection depend on.
            return true;
        }

    }
}
