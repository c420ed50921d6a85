/*
 * Shows a square image-crop screen for a picked picture and returns the cropped file to its
 * caller. launch starts it for a result with a source Uri. onCreate resolves that Uri to a file
 * path, picks a timestamped JPEG destination in a crop cache folder, and embeds a uCrop fragment
 * in the layout. The select button asks the fragment to crop and save, and the fragment reports
 * back through onCropFinish, which sets the activity result. Cancel finishes without setting one.
 */
package com.beltetra.matisse.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetra.matisse.R;
import com.beltetra.matisse.internal.utils.CommonUtil;
import com.beltetra.matisse.internal.utils.PathUtils;
import com.beltetra.matisse.internal.utils.Platform;
import com.jaeger.library.StatusBarUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

public class MatisseCropImgActivity extends AppCompatActivity implements UCropFragmentCallback {

    public static final String KEY_FILE_PATH = "key_file_path";
    public static final String KEY_CROPED_RESULT_PATH = "key_croped_result_file_path";
    public static final String CROP_FOLDER = "crop_cache";

    private Uri filePath;
    private UCropFragment uCropFragment;
    private String targetFilePath;
    FrameLayout cropImageContainer;

    /**
     * The caller reads the outcome in onActivityResult under the same request code, and the Uri
     * passed here is echoed back under KEY_FILE_PATH.
     */
    public static void launch(Activity activity, Uri uri, int code) {
        Intent intent = new Intent(activity, MatisseCropImgActivity.class);
        intent.putExtra(KEY_FILE_PATH, uri);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);
        setContentView(R.layout.matisse_layout_crop_image);
        if (Platform.hasKitKat()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cropImageContainer = findViewById(R.id.crop_image_container);
        filePath = getIntent().getParcelableExtra(KEY_FILE_PATH);
        // uCrop receives a file-scheme Uri, so the picked Uri must first resolve to a filesystem
        // path through PathUtils.
        Uri sourceUri = Uri.parse("file://" + PathUtils.getPath(this, filePath));
        // A millisecond timestamp names each output, such as 1234567890123.jpg, so repeated crops
        // do not overwrite earlier ones.
        targetFilePath = CommonUtil.getImageCacheDir(this, CROP_FOLDER) + File.separator + System.currentTimeMillis() +".jpg";
        Uri destinationUri = Uri.parse("file://" + targetFilePath);
        UCrop.Options options = new UCrop.Options();
        // With uCrop's own bottom controls hidden, the 1:1 ratio below cannot be changed, and the
        // output is capped at the screen size.
        options.setHideBottomControls(true);
        UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .withAspectRatio(1f,1f)
                .withMaxResultSize(CommonUtil.getScreenWidth(this), CommonUtil.getScreenHeight(this));
        uCropFragment = uCrop.getFragment();
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.crop_image_container, uCropFragment).commitAllowingStateLoss();
        findViewById(R.id.select_crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropping runs asynchronously, and the result arrives later in onCropFinish.
                uCropFragment.cropAndSaveImage();
            }
        });
    }

    @Override
    public void loadingProgress(boolean showLoader) {

    }

    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        // Non-OK results pass on the fragment's code and data unchanged.
        if (result.mResultCode != RESULT_OK) {
            setResult(result.mResultCode, result.mResultData);
            finish();
            return;
        }
        Intent data = new Intent();
        // targetFilePath is the destination uCrop wrote to.
        data.putExtra(KEY_CROPED_RESULT_PATH, targetFilePath);
        data.putExtra(KEY_FILE_PATH, filePath);
        setResult(RESULT_OK, data);
        finish();
    }
}
