/*
 * Collects a phone replacement application: old and new numbers, a frequently played game, network
 * type, reason, notification email and, when the account has recharge history, images of recharge
 * orders. On start it asks the presenter for recharge status; rechargeResult then shows or hides
 * the order section. Submit validates the form. It then either sends the map at once, or first
 * uploads the chosen images, and uploadResult joins the returned strings into order_img before
 * submitting. A successful submit switches the shared FragNavController to tab 2, so
 * setFgNavController must be called before use. setRecordId should also be called first when an id
 * is needed.
 */
package com.fenreren.cloud.app.bindphone.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.Matisse;
import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.internal.model.Image;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.about.adapter.FeedbackImageAdapter;
import com.fenreren.cloud.app.bindphone.contract.ReplacementFillContract;
import com.fenreren.cloud.app.bindphone.presenter.ReplacementFillPresenter;
import com.fenreren.cloud.app.cancellationaccount.PayExampleActivity;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.wiget.view.DlGeneralInputLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplacementFillFragment extends RootFragment<ReplacementFillPresenter> implements ReplacementFillContract.View {


    @BindView(R.id.rv_picture)
    RecyclerView rvPicture;
    @BindView(R.id.tv_dd)
    TextView tvDd;
    @BindView(R.id.dl_old_phone_layout)
    DlGeneralInputLayout dlOldPhoneLayout;
    @BindView(R.id.dl_new_phone_layout)
    DlGeneralInputLayout dlNewPhoneLayout;
    @BindView(R.id.dl_input_game_layout)
    DlGeneralInputLayout dlInputGameLayout;
    @BindView(R.id.tv_choose_wifi)
    TextView tvChooseWifi;
    @BindView(R.id.tv_choose_net)
    TextView tvChooseNet;
    @BindView(R.id.dl_email_layout)
    DlGeneralInputLayout dlEmailLayout;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_submit_application)
    TextView tvSubmitApplication;
    @BindView(R.id.rl_recharge_info)
    RelativeLayout rlRechargeInfo;
    /**
     * Sent as "network": "1" after tv_choose_wifi is clicked, "2" after tv_choose_net; starts as
     * "1".
     */
    private String network = "1";
    private FragNavController mFgC;
    private FeedbackImageAdapter mFeedbackImageAdapter;
    /**
     * Stays false until rechargeResult says otherwise; it decides whether photos are required and
     * uploaded before submitting.
     */
    private boolean hasRecharge;
    /**
     * Sent as "id"; remains empty unless setRecordId is called.
     */
    private String cId = "";

    @Override
    protected void initViewAndData() {
        // Recharge status is requested up front because the submit branch depends on hasRecharge.
        showPromptDialog("");
        mPresenter.requestRecharge();
        mFeedbackImageAdapter = new FeedbackImageAdapter(mContext);
        // Thumbnails sit in one horizontal row with scrolling turned off.
        rvPicture.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mFeedbackImageAdapter.bindToRecyclerView(rvPicture);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The adapter's footer view works as the add-photo button. The album opens only once
        // storage permission is granted; otherwise a toast explains that permission is needed.
        mFeedbackImageAdapter.getPhotoFootView().setOnClickListener(v -> {
            DlPermissionUtil.permissionRequest(getActivity(), granted -> {
                if (granted) {
                    openAlbum();
                } else {
                    ToastUtil.show(mContext.getString(R.string.permission_storage_request));
                }
            }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
        });
        mFeedbackImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                // Deletes the compressed copy on disk before removing the item. Any exception from
                // the lookup or the delete is swallowed, so removal still goes ahead.
                try {
                    Image image = mFeedbackImageAdapter.getData().get(position);
                    if (image.isCompress()) {
                        new File(image.getCompressPath()).delete();
                    }
                } catch (Exception e) {
                }
                mFeedbackImageAdapter.remove(position);
                // The hint is refreshed with the current image count after every delete, as it is
                // after every add.
                tvDd.setText(ResUtil.getS(R.string.cancellation_add_pic_hint, mFeedbackImageAdapter.getData().size()));
            }
        });
    }

    private void openAlbum() {

        // Selection is capped at the adapter's residueCount(), and the current image list is
        // passed with the request. The callback appends the returned images and refreshes the
        // count hint.
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())
                .maxSelectable(mFeedbackImageAdapter.residueCount())
                .forResultFilterImagesChosen(mFeedbackImageAdapter.getData(), value -> {
                    mFeedbackImageAdapter.addData(value);
                    tvDd.setText(ResUtil.getS(R.string.cancellation_add_pic_hint, mFeedbackImageAdapter.getData().size()));
                });
    }

    public void setFgNavController(FragNavController mFgC) {
        this.mFgC = mFgC;
    }

    @OnClick({R.id.tv_choose_wifi, R.id.tv_choose_net, R.id.tv_submit_application, R.id.tv_example, R.id.tv_kf})
    public void onViewClicked(View view) {
        // Both 16dp icons are built on each click: ic_confirm for the chosen option and ic_empty
        // for the other. Bounds must be set because setCompoundDrawables draws with the bounds as
        // given.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_empty);
        drawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        Drawable confirm = ContextCompat.getDrawable(mContext, R.mipmap.ic_confirm);
        confirm.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        switch (view.getId()) {
            // Choosing an option marks it with the confirm icon and gives the other option the
            // empty icon.
            case R.id.tv_choose_wifi:
                network = "1";
                tvChooseWifi.setCompoundDrawables(confirm, null, null, null);
                tvChooseNet.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.tv_choose_net:
                network = "2";
                tvChooseNet.setCompoundDrawables(confirm, null, null, null);
                tvChooseWifi.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.tv_example:
                startActivity(new Intent(getActivity(), PayExampleActivity.class));
                break;
            case R.id.tv_submit_application:
                // The old number is checked with argument 0 and the new one with 1. The fast-click
                // guard runs only when both numbers pass, and any failure ends the click here.
                if (!dlOldPhoneLayout.checkPhoneNumber(0) || !dlNewPhoneLayout.checkPhoneNumber(1) || FastClickUtil.isFastClick())
                    return;
                // A reason or email made only of whitespace counts as empty.
                if ("".equals(etReason.getText().toString().trim())) {
                    ToastUtil.show("请填申请原因！");
                    return;
                }
                if ("".equals(dlEmailLayout.getInputStr().trim())) {
                    ToastUtil.show("请填写邮箱！");
                    return;
                }
                // Without recharge history, the form is sent at once with an empty order_img. With
                // it, at least one photo is required, and uploadResult continues the submission
                // after the upload.
                if (!hasRecharge) {
                    submitReplacement("");
                } else {
                    if (mFeedbackImageAdapter.getPhotos().size() == 0) {
                        ToastUtil.show("请您上传充值订单信息！");
                        return;
                    }
                    showPromptDialog("");
                    mPresenter.uploadImages(mFeedbackImageAdapter.getPhotos());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds the eight request fields; images is either "" or the comma-joined upload result.
     */
    private void submitReplacement(String images) {
        Map<String, String> map = new HashMap<>(7);
        map.put("id", cId);
        map.put("mobile", dlOldPhoneLayout.getInputStr());
        map.put("replacement", dlNewPhoneLayout.getInputStr());
        map.put("often_game", dlInputGameLayout.getInputStr());
        map.put("network", network);
        map.put("order_img", images);
        map.put("desc", etReason.getText().toString());
        map.put("notify_email", dlEmailLayout.getInputStr());
        mPresenter.submitReplacement(map);

    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_replacement_fill_in;
    }

    @Override
    public void uploadResult(List<String> list) {
        // An empty list submits nothing. Otherwise each entry gets a trailing comma, so ["a","b"]
        // builds "a,b,", and the last comma is cut to give "a,b".
        if (list.size() > 0) {
            String image = "";
            for (int i = 0; i < list.size(); i++) {
                image = image + list.get(i) + ",";
            }
            submitReplacement(image.substring(0, image.length() - 1));
        }
    }

    @Override
    public void submitResult() {
        // Needs mFgC to have been set through setFgNavController.
        mFgC.switchTab(2);
    }

    @Override
    public void rechargeResult(boolean hasRecharge) {
        this.hasRecharge = hasRecharge;
        // GONE removes the order section from the layout entirely when there is no recharge
        // history.
        rlRechargeInfo.setVisibility(hasRecharge ? View.VISIBLE : View.GONE);
    }

    public void setRecordId(int id) {
        // For example, 42 becomes "42", which is sent as the "id" field.
        cId = String.valueOf(id);
    }
}
