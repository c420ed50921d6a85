/*
 * Runs a screen where the user picks a cover image, previews it, uploads it through the presenter
 * and returns the uploaded path to the caller. Two intent extras can seed the preview, but only
 * "loadFilePath" also becomes the file that gets uploaded, and the photo picker overwrites it.
 * Upload is refused while loadFilePath is empty. Otherwise the presenter is called and answers
 * through ChossePhoto, which ends the screen with result code 101.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.contract.ChoosePhotoContract;
import com.lanvivia.voicemodel.presenter.ChoosePhotoPresenter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class ChoosePhotoActivity extends BaseActivity<ChoosePhotoPresenter> implements ChoosePhotoContract.View {

    @BindView(R.id.iv_choose_photo)
    ImageView iv_choose_photo;
    @BindView(R.id.tv_has_photo)
    TextView tv_has_photo;
    @BindView(R.id.tv_upload)
    TextView tv_upload;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    /**
     * Local path of the image to upload, filled from the "loadFilePath" extra or from the picker;
     * upload() refuses to run while it is empty.
     */
    private String loadFilePath;
    private String filePath;
    private String fileString;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_choose_photo;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        initTitle();
        // This extra only sets the preview and never sets loadFilePath, so with only "fileString"
        // supplied, tapping upload still asks the user to select an image.
        fileString = getIntent().getStringExtra("fileString");
        if (!TextUtils.isEmpty(fileString)) {
            GlideUtil.loadImage(this, fileString, iv_choose_photo, null, 0);
            tv_has_photo.setVisibility(View.VISIBLE);
        }
        // Runs after the "fileString" preview, so when both extras are present the "loadFilePath"
        // image is loaded into the same view second.
        initDefault();
    }

    private void initDefault() {
        loadFilePath = getIntent().getStringExtra("loadFilePath");
        if (!TextUtils.isEmpty(loadFilePath)) {
            GlideUtil.loadImage(mContext, loadFilePath, iv_choose_photo, null, 0);
            tv_has_photo.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        iv_back.setOnClickListener(view -> finish());
        tv_title.setText(R.string.voice_text_cover);
        tv_right_click.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both the preview image and the "has photo" label open the picker.
     */
    @OnClick({R.id.iv_choose_photo, R.id.tv_has_photo})
    public void choosePhoto() {
        Utils.selectPhoto(this, (SimpleCallback1<String>) path -> {
            // Storing the picked path here is what makes upload() send the newly chosen file
            // instead of the one passed in.
            loadFilePath = path;
            GlideUtil.loadImage(mContext, path, iv_choose_photo, R.mipmap.voice_default_1, null);
            tv_has_photo.setVisibility(View.VISIBLE);
        });
    }

    @OnClick(R.id.tv_upload)
    public void upload() {
        // Reported before the empty-path check, so the event is sent even when the upload is then
        // refused.
        OnLayUtils.onLayTabRoomDetail("", 0, 206, 0);
        if (TextUtils.isEmpty(loadFilePath)) {
            ToastUtil.show(R.string.voice_text_select_image);
            return;
        }
        // The progress indicator stays up until the presenter calls ChossePhoto.
        showProgress();
        mPresenter.uploadPhoto(loadFilePath);
    }

    /**
     * Presenter callback with the uploaded file's path; the caller reads it from the "filePath"
     * extra under result code 101.
     */
    @Override
    public void ChossePhoto(String path) {
        stopProgress();

        Intent intent = new Intent();
        intent.putExtra("filePath", path);
        setResult(101, intent);
        finish();
    }
}
