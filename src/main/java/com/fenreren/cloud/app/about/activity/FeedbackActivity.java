/*
 * Lets the user pick a feedback category, type a description with a live character count shown
 * against 200, add contact fields and attach up to three images, then submit. initViews sets the
 * image list into a fixed horizontal row, and initEvent registers listeners that keep the submit
 * button's enabled state and the counters current. Opening the album first goes through a storage
 * permission request, answered either in the callback or later in onRequestPermissionsResult.
 * submit hands everything to the presenter, which later calls noClick and closePage back on this
 * view.
 */
package com.fenreren.cloud.app.about.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.Matisse;
import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.internal.model.Image;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.about.adapter.FeedbackImageAdapter;
import com.fenreren.cloud.app.about.contract.FeedbackContract;
import com.fenreren.cloud.app.about.presenter.FeedbackPresenter;
import com.fenreren.cloud.components.AndroidBug5497Workaround;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.wiget.view.MyRadioGroup;

import java.io.File;
import java.util.List;

/**
 * @描述 意见反馈
 */
public class FeedbackActivity extends BaseAcitivity<FeedbackPresenter> implements FeedbackContract.View {

    @BindView(R.id.rg_feedback_type)
    MyRadioGroup mRgFeedbackType;

    @BindView(R.id.et_text_info)
    EditText mEtTextInfo;

    @BindView(R.id.et_qq_num)
    EditText mEtQqNum;

    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    @BindView(R.id.rv_picture)
    RecyclerView mRvPicture;

    @BindView(R.id.tv_char_number)
    TextView mTvCharNumber;

    @BindView(R.id.tv_pic_count)
    TextView mTvPicCount;
    @BindView(R.id.et_qq_auth)
    EditText mEtQqAuth;

    /**
     * Its data is the one source for the picture counter, the album's remaining slots and the
     * files uploaded on submit.
     */
    private FeedbackImageAdapter mFeedbackImageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mFeedbackImageAdapter = new FeedbackImageAdapter(mContext);
        // Horizontal scrolling is switched off, so the thumbnails and the add-photo footer stay
        // fixed in one row.
        mRvPicture.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mFeedbackImageAdapter.bindToRecyclerView(mRvPicture);
        AndroidBug5497Workaround.assistActivity(mContext);

        // The adapter starts empty, so the counter starts at 0.
        mTvPicCount.setText(ResUtil.getS(R.string.feedback_add_pic_hint, 0));
    }

    @Override
    protected void initEvent() {
        // 反馈信息监听
        ViewUtil.addTextChangedListener(mEtTextInfo, text -> {
            // Re-checked on every edit. The counter shows the current length, so 12 typed
            // characters read "12/200". Nothing here stops input past 200.
            checkInput();
            mTvCharNumber.setText(String.format("%d/200", text.length()));
        });

        // Changing the category can also change whether submit is allowed.
        mRgFeedbackType.setOnCheckedChangeListener((group, checkedId) -> checkInput());

        // 点击打开相册
        mFeedbackImageAdapter.getPhotoFootView().setOnClickListener(v ->
                DlPermissionUtil.permissionRequest(mContext,
                        allowed -> {
                            // A grant opens the picker straight away, and a refusal only shows a
                            // toast asking for storage access.
                            if (allowed) {
                                openAlbum();
                            } else {
                                ToastUtil.show(mContext.getString(R.string.permission_storage_request));
                            }
                        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE));

        // 移除图片
        mFeedbackImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                try {
                    // The adapter's data is cast to a list of Image so the compression fields of
                    // the tapped item can be read.
                    Image image = ((List<Image>) mFeedbackImageAdapter.getData()).get(position);
                    // Only the compressed copy is deleted from disk, and the original file is left
                    // alone. Any exception is ignored, so the row is still removed below.
                    if (image.isCompress()) {
                        new File(image.getCompressPath()).delete();
                    }
                } catch (Exception e) {
                }
                // Removing drops the count below three, and the adapter's getItemCount then shows
                // the add-photo footer again.
                mFeedbackImageAdapter.remove(position);
                mTvPicCount.setText(ResUtil.getS(R.string.feedback_add_pic_hint, mFeedbackImageAdapter.getData().size()));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles a permission result that arrives here rather than in the callback. Only a grant
        // opens the album, and a denial does nothing here.
        DlPermissionUtil.onRequestResult(requestCode, grantResults, aBoolean -> {
            if (aBoolean) {
                openAlbum();
            }
        });
    }

    @OnClick({R.id.tv_submit})
    public void submit() {
        // getPhotos gives each image's compressed file when one exists, otherwise the original.
        mPresenter.uploadFeedback(mFeedbackImageAdapter.getPhotos(),
                ViewUtil.getText(mEtQqNum),
                ViewUtil.getText(mEtQqAuth),
                ViewUtil.getText(mEtTextInfo),
                getQuestionType());
    }


    @Override
    public void closePage() {
        // The keyboard is hidden before finishing so it does not stay on screen after the page
        // closes.
        hideInput();
        finish();
    }

    @Override
    public void noClick() {
        // Called after a successful upload, so the button cannot be pressed again during the
        // presenter's two-second wait before closing.
        mTvSubmit.setEnabled(false);
    }

    private int getQuestionType() {
        // Maps the checked radio button to a numeric category. For example, rb_black_screen gives
        // 7, while no selection (-1) or any other button falls through to 5.
        switch (mRgFeedbackType.getCheckedRadioButtonId()) {
            case R.id.rb_lag_delay: {
                return 6;
            }
            case R.id.rb_black_screen: {
                return 7;
            }
            case R.id.rb_operation_activity: {
                return 8;
            }
            case R.id.rb_account_blocked: {
                return 9;
            }
            case R.id.rb_add_game: {
                return 10;
            }
            case R.id.rb_optimization_suggestions: {
                return 11;
            }
        }
        return 5;
    }

    private void openAlbum() {
        // The picker allows only the free slots, so with one image already chosen it allows two.
        // Chosen images are appended and the counter is refreshed.
        Matisse.from(mContext)
                .choose(MimeType.ofImage())
                .maxSelectable(mFeedbackImageAdapter.residueCount())
                .forResultFilterImagesChosen(mFeedbackImageAdapter.getData(), list -> {
                    mFeedbackImageAdapter.addData(list);
                    mTvPicCount.setText(ResUtil.getS(R.string.feedback_add_pic_hint, mFeedbackImageAdapter.getData().size()));
                });
    }

    private void checkInput() {
        // -1 means no category is checked. Both a category and a non-blank description are needed
        // to enable submit.
        mTvSubmit.setEnabled(mRgFeedbackType.getCheckedRadioButtonId() != -1
                && StringUtil.isNotBlank(ViewUtil.getText(mEtTextInfo)));
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard again in case the page is destroyed without going through closePage.
        hideInput();
    }

    // 隐藏输入法
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, so the hide
        // call is skipped then.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
