/*
 * Shows a full-screen image gallery by hosting a GalleryFragment, which gets a list of image URIs,
 * a start index, a menu flag and a label from the launching intent. The static launch helpers turn
 * string paths into Uris, build the intent through the private makeIntent and start the activity.
 * Only the four-argument launcher adds the menu and label extras. The menu flag and label are also
 * kept in static fields, which initViews overwrites from the intent each time the activity is
 * created.
 */
package com.fenreren.cloud.app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;

import java.util.ArrayList;

public class GalleryActivity extends BaseAcitivity {

    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_IMAGE_POSITION = "extra_image_position";
    private static final String EXTRA_SHOW_MENU = "extra_show_menu";
    private static final String EXTRA_LABEL = "extra_label";

    private static String mLabel;
    private static boolean bShowMenu = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Vertical slide-in for opening, paired with the reverse animations applied in finish.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this pair replaces the default closing transition.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Returns null when the extra is absent, and that null is passed on to the fragment
        // unchanged.
        final ArrayList<Uri> imageUriList = intent.getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        // Falls back to 0 when absent, so callers without a position open the first image.
        final int startPosition = intent.getIntExtra(EXTRA_IMAGE_POSITION, 0);
        // Defaults to showing the menu, since only the four-argument launcher ever sets this
        // extra.
        bShowMenu = intent.getBooleanExtra(EXTRA_SHOW_MENU, true);
        mLabel = intent.getStringExtra(EXTRA_LABEL);

        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        GalleryFragment galleryFragment = GalleryFragment.newInstance(imageUriList, startPosition, bShowMenu, mLabel);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_container, galleryFragment)
                .commit();
    }

    private static Intent makeIntent(Context context, int startPosition,
                                     ArrayList<Uri> imageUriList) {
        Intent intent = new Intent(context, GalleryActivity.class)
                .putParcelableArrayListExtra(EXTRA_IMAGE_LIST, imageUriList)
                .putExtra(EXTRA_IMAGE_POSITION, startPosition);

            intent.putExtra("com.lornelia.base.activity.KEY_TRANSITION_MODE", 8);
        return intent;
    }

    public static Intent makeImageListIntent(Context context, int startPosition,
                                             ArrayList<String> imageList) {
        ArrayList<Uri> mImageList = new ArrayList<>();
        // Paths are parsed in order, so startPosition still indexes the same image in the Uri
        // list; a null imageList throws here.
        for (String path : imageList) {
            Uri uri = Uri.parse(path);
            mImageList.add(uri);
        }

        return makeIntent(context, startPosition, mImageList);
    }

    public static Intent makeIntent(String uri, Context context) {
        ArrayList<Uri> imageUriList = new ArrayList<>();

        imageUriList.add(Uri.parse(uri));
        // A single-image gallery always opens at index 0.
        int startPosition = 0;

        return makeIntent(context, startPosition, imageUriList);
    }

    public static void launchForGalleryActivity(Context context, String uri) {
        Intent intent = GalleryActivity.makeIntent(uri, context);
        context.startActivity(intent);
    }

    public static void launchForGalleryActivity(Context context, String uri, boolean showMenu, String label) {
        // Storing these statically does not decide what is shown, because initViews reassigns both
        // from the extras below.
        bShowMenu = showMenu;
        mLabel = label;
        Intent intent = GalleryActivity.makeIntent(uri, context);
        intent.putExtra(EXTRA_SHOW_MENU, showMenu);
        intent.putExtra(EXTRA_LABEL, label);
        context.startActivity(intent);
    }

    public static void launchForGalleryActivity(Context context, int position, ArrayList<String> imageList) {
        Intent intent = GalleryActivity.makeImageListIntent(context, position, imageList);
        context.startActivity(intent);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
