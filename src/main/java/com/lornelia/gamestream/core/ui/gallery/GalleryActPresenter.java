/*
 * Runs the gallery screen's behaviour for the activity that owns it. onCreate sets the toolbar as
 * the action bar and wires a SystemUiHelper whose visibility callback fades the toolbar in or out.
 * It then reads the image list and start index from the launching intent and hands the view a
 * pager adapter in which a tap toggles the system UI. Page callbacks keep the "(n/total)" title,
 * the current index and the edge tips up to date. getCurrentImageUrl reads the shared list and
 * index, so it gives a valid entry only after onCreate has run.
 */
package com.lornelia.gamestream.core.ui.gallery;

import android.content.Intent;
import android.os.Bundle;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.base.IActivityPresenter;
import com.fenreren.cloud.core.common.systemuihelper.SystemUiHelper;
import com.lornelia.base.util.ViewUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.adapter.GalleryVpAdapter;

import java.util.ArrayList;

public class GalleryActPresenter implements IActivityPresenter {
    /**
     * GalleryActivity passes itself here and as mIView, so both fields point at the same object.
     */
    private final GalleryActivity mActivity;
    private final IGalleryActView mIView;
    /**
     * Filled from the intent in onCreate and indexed by getCurrentImageUrl.
     */
    private ArrayList<String> mImageList;
    private SystemUiHelper mSystemUiHelper;
    /**
     * The title and the edge tips are shown only when this is greater than 1.
     */
    private int mImageListSize;
    private int mCurrentPageIndex;
    private boolean mIsDrag = false;
    /**
     * Set when an edge tip fires and cleared 2000 ms later, so a steady drag at an edge yields at
     * most one toast per two seconds.
     */
    private boolean mIsShowTip = false;
    /**
     * Read once here and used for both the show and the hide toolbar animation.
     */
    private final int mToolbarHideDuration;

    GalleryActPresenter(GalleryActivity activity, IGalleryActView iView) {
        mActivity = activity;
        mIView = iView;
        mToolbarHideDuration = ViewUtils.getMediumAnimTime(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //初始化toolbar
        mActivity.setSupportActionBar(mIView.getToolbar());
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //初始化系统Ui
        mSystemUiHelper = new SystemUiHelper(
                mActivity,
                3,
                2,
                new SystemUiHelper.OnVisibilityChangeListener() {
                    @Override
                    public void onVisibilityChange(boolean visible) {
                        // Showing restores alpha 1 and offset 0. Hiding shifts the toolbar up by
                        // its bottom coordinate, which moves it fully above its parent's top edge.
                        if (visible) {
                            mIView.getToolbar().animate()
                                    .alpha(1f)
                                    .translationY(0f)
                                    .setDuration(mToolbarHideDuration)
                                    .setInterpolator(new FastOutSlowInInterpolator())
                                    .start();
                        } else {
                            mIView.getToolbar().animate()
                                    .alpha(0f)
                                    .translationY(-mIView.getToolbar().getBottom())
                                    .setDuration(mToolbarHideDuration)
                                    .setInterpolator(new FastOutSlowInInterpolator())
                                    .start();
                        }
                    }
                });
        // Starts with the system UI visible, so the toolbar begins in its shown state.
        mSystemUiHelper.show();
        //初始化ViewPager
        Intent intent = mActivity.getIntent();
        // The caller must supply this extra, because size() is called on it below.
        mImageList = intent.getStringArrayListExtra(GalleryActivity.EXTRA_IMAGE_LIST);
        int currentImagePosition = intent.getIntExtra(GalleryActivity.EXTRA_IMAGE_POSITION, 0);
        // A tap on any page toggles the system UI, which in turn runs the toolbar animation above.
        mIView.initContainer(new GalleryVpAdapter(mImageList, new GalleryVpAdapter.OnTapListener() {
            @Override
            public void onTap() {
                mSystemUiHelper.toggle();
            }
        }), currentImagePosition);
        // The page listener is added after the initial page is set, so track the start page here
        mCurrentPageIndex = mIView.getVpGallery().getCurrentItem();
        mImageListSize = mImageList.size();
        mIView.getVpGallery().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires while a drag leaves the pager resting exactly on a page. With 5
                // images, position 0 gives the first-image tip and position 4 the last-image tip.
                // Any other position shows nothing but still starts the 2000 ms block.
                if (mImageListSize > 1 && mIsDrag && positionOffsetPixels == 0 && !mIsShowTip) {
                    mIsShowTip = true;
                    if (position == 0) {
                        mIView.showToast(mActivity.getString(R.string.dl_tip_first_image));
                    } else if (position == mImageListSize - 1) {
                        mIView.showToast(mActivity.getString(R.string.dl_tip_last_image));
                    }
                    mIView.getVpGallery().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsShowTip = false;
                        }
                    }, 2000);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The title uses a 1-based number, while mCurrentPageIndex keeps the 0-based
                // position.
                updateTitle(position + 1);
                mCurrentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle and settling both clear the flag, so edge tips only come from an active
                // finger drag.
                mIsDrag = (state == ViewPager.SCROLL_STATE_DRAGGING);
            }
        });
        // The pager is already on its start page before the listener exists, so the first title is
        // set here directly.
        updateTitle(currentImagePosition + 1);
    }

    /**
     * target is 1-based. With 7 images, target 3 appends "(3/7)" to the gallery title.
     * Single-image lists leave the existing title, such as a label set by the activity, untouched.
     */
    private void updateTitle(int target) {
        if (mImageListSize > 1 && mActivity != null && mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setTitle(mActivity.getString(R.string.dl_gallery_title) + "(" + (target) + "/" + mImageListSize + ")");
        }
    }


    /**
     * This hook and the remaining lifecycle hooks below do nothing.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void releaseResouse() {

    }

    /**
     * Returns the entry for the page last selected, or the start page if none has been selected
     * yet.
     */
    String getCurrentImageUrl() {
        return mImageList.get(mCurrentPageIndex);
    }

}
