/*
 * Shows one or more images full screen and lets the user save the current one. The static launch
 * helpers build an intent carrying the image list, the start index and, optionally, menu and label
 * extras. The activity acts as the IGalleryActView for its presenter, giving it the toolbar and
 * pager and taking the pager adapter. The presenter is built before super.onCreate, and its
 * onCreate runs after it. The save action downloads the presenter's current image URL, first
 * requesting storage permission if it is missing and retrying once the result arrives.
 */
package com.lornelia.gamestream.core.ui.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.base.activity.BaseActivity;
import com.lornelia.base.widget.FriendlyViewPager;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DownloadImageTask;
import com.lornelia.gamestream.core.tools.ImageTools;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.viewpagertransformers.HorizontalSlideTransformer;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements IGalleryActView {
    /**
     * This key and EXTRA_IMAGE_POSITION are read back by the presenter when it sets up the pager.
     */
    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_IMAGE_POSITION = "extra_image_position";
    private static final String EXTRA_SHOW_MENU = "extra_show_menu";
    private static final String EXTRA_LABEL = "extra_label";

    /**
     * Matched in onRequestPermissionsResult to resume saving.
     */
    private final int REQUEST_CODE = 101;

    private Toolbar mToolbar;
    private FriendlyViewPager mFvpGallery;
    private GalleryActPresenter mPresenter;
    /**
     * These fields are static, so the values read by the latest initViews are shared by every
     * instance of this activity.
     */
    private static boolean bShowMenu = true;
    private static String mLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        mPresenter = new GalleryActPresenter(this, this);
        super.onCreate(savedInstanceState);
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dl_activity_gallery;
    }

    @Override
    protected void findViews() {
        mFvpGallery = (FriendlyViewPager) findViewById(R.id.fvp_gallery);
        mToolbar = (Toolbar) findViewById(R.id.toobar_gallery);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // The menu defaults to shown when the extra is absent.
        bShowMenu = getIntent().getBooleanExtra(EXTRA_SHOW_MENU, true);
        mLabel = getIntent().getStringExtra(EXTRA_LABEL);
        if(!TextUtils.isEmpty(mLabel)) {
            setTitle(mLabel);
        }
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void initContainer(PagerAdapter adapter, int currentItem) {
        mFvpGallery.setAdapter(adapter);
        // The start page is set here, before the presenter registers its page listener.
        mFvpGallery.setCurrentItem(currentItem);
        mFvpGallery.setPageTransformer(true, new HorizontalSlideTransformer());
    }

    @Override
    public ViewPager getVpGallery() {
        return mFvpGallery;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, clears the shared label and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            if (!isFinishing()) {
                finish();
            }
            if(!TextUtils.isEmpty(mLabel)) {
                mLabel = null;
            }
            return true;
        }
        // Save continues on to the superclass return after starting either the download or the
        // permission request.
        if (item.getItemId() == R.id.action_save_image) {
            if (CommonUtils.hasStoragePermission(this)){
                savePic();
            } else {
                // The outcome is handled in onRequestPermissionsResult, which calls savePic if
                // access was granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a loading dialog and downloads the current page's image. The listener may be called
     * off the main thread, so the dialog and toast work is posted to the UI thread.
     */
    private void savePic() {
        showLoadingDialog(getString(R.string.dl_tip_downloading));
        ImageTools.downloadImage(this, mPresenter.getCurrentImageUrl(), new DownloadImageTask.OnDownloadImageListener() {
            @Override
            public void onDownload(final boolean isSaved, final String path, Uri uri) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (isSaved) {
                            showToast(getString(R.string.dl_tip_download_img_success) + path);
                        } else {
                            showToast(getString(R.string.dl_tip_download_img_failed));
                        }
                    }
                });
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true still displays the options menu, but it has no items when the flag is
        // false.
        if(bShowMenu){
            getMenuInflater().inflate(R.menu.dl_gallery, menu);
        }
        return true;
    }

    /**
     * The transition-mode extra with value 8 is passed on for the base activity to read.
     */
    private static Intent makeIntent(Context context, int currentItem, ArrayList<String> imageList) {
        return new Intent(context, GalleryActivity.class)
                .putStringArrayListExtra(EXTRA_IMAGE_LIST, imageList)
                .putExtra(EXTRA_IMAGE_POSITION, currentItem)
                .putExtra("com.lornelia.base.activity.KEY_TRANSITION_MODE", 8);
    }

    public static Intent makeImageListIntent(Context context, int currentItem, ArrayList<String> imageList) {
        // Passes a new copy of the caller's list to the intent.
        return makeIntent(context, currentItem, new ArrayList<>(imageList));
    }

    /**
     * Wraps one path in a list and opens it at index 0.
     */
    public static Intent makeIntent(String imagePath, Context context) {
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(imagePath);
        return makeIntent(context, 0, imageList);
    }

    /**
     * 启动图片查看器大图
     *
     * @param context
     * @param uri     传递的是最001.jpg ，这只能显示一张图片
     */
    public static void launchForGalleryActivity(Context context, String uri) {
        context.startActivity(makeIntent(uri, context));
    }

    public static void launchForGalleryActivity(Context context, String uri, boolean bShowMenu, String mLabel) {
        context.startActivity(makeIntent(uri, context)
                .putExtra(EXTRA_SHOW_MENU, bShowMenu)
                .putExtra(EXTRA_LABEL, mLabel));
    }

    /**
     * 启动图片查看器大图 可以 左右滑动
     *
     * @param context
     * @param currentItem 当前点击的 图片 索引
     * @param arrImages   传递的数组
     */
    public static void launchForGalleryActivity(Context context, int currentItem, ArrayList<String> arrImages) {
        context.startActivity(makeImageListIntent(context, currentItem, arrImages));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies permission, nothing is saved and no message is shown.
        if (requestCode == REQUEST_CODE) {
            if (CommonUtils.hasStoragePermission(this)) {
                savePic();
            }
        }
    }

}
