/*
 * Displays one image, whose URL comes from the intent extra "imgUrl", in a zoomable PhotoView and
 * lets the user save it to a directory on external storage. Glide loads the image as a bitmap;
 * onResourceReady keeps the bitmap, and checkFile derives the target file from the URL and shows
 * the save button only when that file does not exist. save asks for storage permission, logs the
 * click with the "code" extra, and writes the bitmap on a background task through
 * saveImageToGallery. That method compresses the bitmap, broadcasts a media scan and hides the
 * save button on the UI thread. Tapping the image closes the screen.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.utils.ChatManager;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageActivity extends BaseActivity {
    private static final String TAG = "ImageActivity";
    @BindView(R2.id.iv_img)
    PhotoView imgView;
    private String ImgUrl;
    /**
     * Save directory under the external storage root; createDir makes it if absent.
     */
    private String dirPath = Environment.getExternalStorageDirectory() + File.separator + "FenreRen";
    private File dirFile = new File(dirPath);
    private String fileName;
    private String filePath;
    private File file;
    @BindView(R2.id.tv_save)
    TextView tvSave;
    Bitmap bitmap;
    private String mProductCode;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_image;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        ImgUrl = getIntent().getStringExtra("imgUrl");
        mProductCode = getIntent().getStringExtra("code");
        Logger.d("---->ImgUrl" + ImgUrl);
        // A missing or empty URL shows a toast and finishes before any loading starts.
        if (TextUtils.isEmpty(ImgUrl)) {
            ToastUtil.show(R.string.voice_uninvalid_img_path);
            finish();
            return;
        }
        initView();
        createDir();
    }

    private void createDir() {
        if (!dirFile.exists()) {
            // mkdir creates only this last directory level, not missing parents.
            dirFile.mkdir();
        }
    }

    /**
     * 保存图片到系统相册
     */
    final void saveImageToGallery(Bitmap bitmap) {
        // file is assigned by checkFile in the same Glide callback that sets bitmap, so it is set
        // whenever save passes its bitmap check.
        try (FileOutputStream outStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } catch (FileNotFoundException e) {
            // Any write failure returns before the scan broadcast, so the save button stays
            // visible.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        if (null != tvSave) {
            // This runs on a background task, so the view changes are posted to the UI thread.
            tvSave.post(() -> {
                tvSave.setVisibility(View.GONE);
                ToastUtil.show(R.string.add_complete);
            });
        }
    }

    /**
     * The binding routes taps on iv_img here, and onResourceReady adds a photo-tap listener that
     * also finishes.
     */
    @OnClick(R2.id.iv_img)
    @Override
    public void close() {
        finish();
    }

    @OnClick(R2.id.tv_save)
    public void save() {
        PermissionKit.checkFileExternalPermission(this, (granted, neverAskAgain, permission) -> {
            if (granted) {
                OnLayUtils.onLayTabProductCodeClick(mProductCode, ChatManager.parseCode(mProductCode), 73);
                // If the image has not finished loading, bitmap is null and nothing is saved or
                // shown.
                if (bitmap != null)
                    App.getAppBridge().executeBackgroundTask(new Runnable() {
                        @Override
                        public void run() {
                            saveImageToGallery(bitmap);
                        }
                    });
            } else {
                ToastUtil.show(R.string.voice_miss_write_permission);
            }
        });
    }

    private void initView() {
        showProgress();
        // showProgress is matched by stopProgress in each of the three callbacks.
        Glide.with(mContext).asBitmap().load(ImgUrl).into(new CustomViewTarget<View, Bitmap>(imgView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                stopProgress();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                bitmap = resource;
                try {
                    imgView.setImageBitmap(resource);
                    // PhotoView's minimum, medium and maximum zoom levels.
                    imgView.setScaleLevels(1f, 2f, 3f);
                    imgView.setOnPhotoTapListener(new OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(ImageView view, float x, float y) {
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkFile();
                stopProgress();
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                stopProgress();
                if (null != imgView) {
                    // Clears the image when Glide releases the bitmap.
                    imgView.setImageResource(0);
                }
            }

        });
    }

    private void checkFile() {
        // The same URL always yields the same file name, so once an earlier save has written the
        // file, the button stays hidden.
        fileName = MD5Utils.md5Decode32(ImgUrl);
        filePath = dirPath + File.separator + fileName + ".png";
        file = new File(filePath);
        if (!file.exists()) {
            tvSave.setVisibility(View.VISIBLE);
        }
    }
}
