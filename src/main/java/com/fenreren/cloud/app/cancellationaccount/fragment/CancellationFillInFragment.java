/*
 * Runs the form step of account cancellation. The user picks device type, network and city, enters
 * a phone number and an often_game value, and attaches order images when the account has a
 * recharge record. Setup shows a prompt dialog and asks the presenter for the recharge flag and
 * the city list, which come back through rechargeResult and cityInfoResult. On submit, an account
 * with a recharge record uploads its images first, and uploadResult joins the returned URLs and
 * calls submitCancel. An account without one submits at once with an empty image field.
 * submitResult stores the new id in SPUtils and moves the shared FragNavController to tab 2. The
 * host supplies the controller and, through setCancellationRecord, any earlier application.
 */
package com.fenreren.cloud.app.cancellationaccount.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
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
import com.fenreren.cloud.app.cancellationaccount.PayExampleActivity;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.fenreren.cloud.app.cancellationaccount.bean.CityBean;
import com.fenreren.cloud.app.cancellationaccount.contract.CancellationInputContract;
import com.fenreren.cloud.app.cancellationaccount.presenter.CancellationInputPresenter;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.RootFragment;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.CitySelectedDialog;
import com.fenreren.cloud.wiget.view.CancellationProcessLayout;
import com.fenreren.cloud.wiget.view.DlGeneralInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号注销 填写信息
 */
public class CancellationFillInFragment extends RootFragment<CancellationInputPresenter> implements CancellationInputContract.View {

    @BindView(R.id.tv_choose_phone)
    TextView tvChoosePhone;
    @BindView(R.id.tv_choose_computer)
    TextView tvChooseComputer;
    @BindView(R.id.dl_input_phone_layout)
    DlGeneralInputLayout dlInputPhoneLayout;
    @BindView(R.id.dl_input_game_layout)
    DlGeneralInputLayout dlInputGameLayout;
    @BindView(R.id.tv_choose_wifi)
    TextView tvChooseWifi;
    @BindView(R.id.tv_choose_net)
    TextView tvChooseNet;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.view_line)
    View vLine;
    @BindView(R.id.rl_recharge_info)
    RelativeLayout rlRechargeInfo;
    @BindView(R.id.tv_dd)
    TextView tvDd;
    @BindView(R.id.rv_picture)
    RecyclerView rvPicture;
    @BindView(R.id.tv_submit_application)
    TextView tvSubmit;
    @BindView(R.id.cpl_progress)
    CancellationProcessLayout cplProgress;
    private FeedbackImageAdapter mFeedbackImageAdapter;
    private FragNavController mFgC;
    /**
     * Sent as the id field; stays empty unless setCancellationRecord sees a nonzero id.
     */
    private String cId = "";
    /**
     * Sent as device_type: 1 for phone, which is the default, and 2 after picking computer.
     */
    private String deviceType = "1";
    /**
     * Sent as network: 1 for the wifi choice, which is the default, and 2 for the net choice.
     */
    private String network = "1";
    /**
     * Sent as area_id; stays 0 until a picked province and city match an entry in listBeans.
     */
    private String areaId = "0";
    //是否有充值记录
    private boolean hasRecharge;
    /**
     * City table from cityInfoResult; it is empty until that arrives, so an early pick leaves
     * areaId unchanged.
     */
    private List<CityBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Status of the earlier application, copied in setCancellationRecord; the value 4 blocks
     * submission.
     */
    private int mStatus;

    @Override
    protected void initViewAndData() {
        cplProgress.setCurrentStep(1);
        showPromptDialog("");
        mPresenter.requestRecharge();
        mPresenter.getCityInfo();
        mFeedbackImageAdapter = new FeedbackImageAdapter(mContext);
        // A horizontal row with scrolling turned off, so the picked images and the add footer stay
        // fixed in place.
        rvPicture.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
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
        // The footer opens the album only after storage permission is granted; a refusal shows a
        // toast instead.
        mFeedbackImageAdapter.getPhotoFootView().setOnClickListener(view -> DlPermissionUtil.permissionRequest(getActivity(), granted -> {
            if (granted) {
                openAlbum();
            } else {
                ToastUtil.show(mContext.getString(R.string.permission_storage_request));
            }
        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE));
        mFeedbackImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                // Deletes the compressed copy of the removed image from disk if it exists; any
                // exception here is swallowed and the item is still removed below.
                try {
                    Image image = mFeedbackImageAdapter.getData().get(position);
                    if (image.isCompress()) {
                        File file = new File(image.getCompressPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                }
                mFeedbackImageAdapter.remove(position);
                // Rewrites the hint with the new image count, for example 2 after removing one of
                // 3.
                tvDd.setText(ResUtil.getS(R.string.cancellation_add_pic_hint, mFeedbackImageAdapter.getData().size()));
            }
        });
    }


    /**
     * 上传图片成功
     */
    @Override
    public void uploadResult(List<String> list) {
        Log.d("mrj", "uploadResult: " + list.toString());
        // Joins the URLs with commas and drops the trailing one, so [a, b] gives "a,b"; an empty
        // list submits nothing.
        if (list.size() > 0) {
            String pho = "";
            for (int i = 0; i < list.size(); i++) {
                pho = pho + list.get(i) + ",";
            }
            submitCancel(pho.substring(0, pho.length() - 1));
        }
    }

    /**
     * 提交申请注销
     */
    private void submitCancel(String accountImg) {
        // Collects the seven request fields; accountImg is the joined upload URLs, or empty when
        // the account has no recharge record.
        Map<String, String> map = new HashMap<>(7);
        map.put("id", cId);
        map.put("mobile", dlInputPhoneLayout.getInputStr());
        map.put("device_type", deviceType);
        map.put("often_game", dlInputGameLayout.getInputStr());
        map.put("network", network);
        map.put("order_img", accountImg);
        map.put("area_id", areaId);
        mPresenter.submitCancellation(map);
    }

    /**
     * 提交申请注销成功
     */
    @Override
    public void submitResult(CancellationSubmitBean bean) {
        // Saves the new application id and a flag that an application exists before leaving this
        // step.
        SPUtils.put("cancellation_id",bean.getId());
        SPUtils.put("set_cancellation",true);
        // The cast on the next line takes tab 2 to hold a CancellationProcessFragment once
        // switched, and asks it to reset.
        mFgC.switchTab(2);
        ((CancellationProcessFragment)mFgC.getCurrentFrag()).resetCancellation();
    }

    /**
     * 获取城市返回
     */
    @Override
    public void cityInfoResult(CityBean bean) {
        // A null result re-requests the city list at once, and this repeats for as long as null
        // keeps coming back.
        if (bean == null) {
            mPresenter.getCityInfo();
            return;
        }
        listBeans = bean.getList();
    }

    /**
     * 是否充值返回
     */
    @Override
    public void rechargeResult(boolean isRecharge) {
        // The flag controls both the visibility of the recharge section and the image check on
        // submit.
        hasRecharge = isRecharge;
        rlRechargeInfo.setVisibility(isRecharge ? View.VISIBLE : View.GONE);
    }


    private void openAlbum() {
        // Caps the selection at the adapter's remaining slots and passes the current images to the
        // picker; the returned images are appended and the count hint refreshed.
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())
                .maxSelectable(mFeedbackImageAdapter.residueCount())
                .forResultFilterImagesChosen(mFeedbackImageAdapter.getData(), list -> {
                    mFeedbackImageAdapter.addData(list);
                    tvDd.setText(ResUtil.getS(R.string.cancellation_add_pic_hint, mFeedbackImageAdapter.getData().size()));
                });
    }


    @OnClick({R.id.tv_choose_phone, R.id.tv_choose_computer, R.id.tv_choose_wifi, R.id.tv_choose_net, R.id.tv_submit_application, R.id.fl_choose_city, R.id.tv_dd, R.id.tv_example})
    public void onViewClicked(View view) {
        // Checked and unchecked 16dp icons are built on each click, with bounds set so
        // setCompoundDrawables can draw them.
        Drawable iconUncheck = ContextCompat.getDrawable(mContext, R.mipmap.ic_empty);
        iconUncheck.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        Drawable iconChecked = ContextCompat.getDrawable(mContext, R.mipmap.ic_confirm);
        iconChecked.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        switch (view.getId()) {
            // Taps on the hint do nothing.
            case R.id.tv_dd:
                break;
            case R.id.tv_example:
                startActivity(new Intent(getActivity(), PayExampleActivity.class));
                break;
            case R.id.fl_choose_city:
                CitySelectedDialog selectedDialog = new CitySelectedDialog(mContext);
                selectedDialog.show();
                selectedDialog.setCitySelectedCallback(new CitySelectedDialog.CitySelectedCallBack() {
                    @Override
                    public void onCitySelected(String province, String city) {
                        // Finds the matching province, then the matching city, and takes that
                        // city's id as areaId; with no match areaId keeps its last value, though
                        // the label still shows the pick.
                        for (int i = 0; i < listBeans.size(); i++) {
                            if (province.equals(listBeans.get(i).getProvince())) {
                                for (int j = 0; j < listBeans.get(i).getCities().size(); j++) {
                                    if (city.equals(listBeans.get(i).getCities().get(j).getCity())) {
                                        areaId = String.valueOf(listBeans.get(i).getCities().get(j).getCityid());
                                    }
                                }
                            }
                        }
                        tvCity.setText(province + "  " + city);
                        selectedDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_choose_phone:
                // Each pair of choices acts as a radio group: the tapped one gets the checked icon
                // and its partner the unchecked icon.
                deviceType = "1";
                tvChoosePhone.setCompoundDrawables(iconChecked, null, null, null);
                tvChooseComputer.setCompoundDrawables(iconUncheck, null, null, null);
                break;
            case R.id.tv_choose_computer:
                deviceType = "2";
                tvChooseComputer.setCompoundDrawables(iconChecked, null, null, null);
                tvChoosePhone.setCompoundDrawables(iconUncheck, null, null, null);
                break;
            case R.id.tv_choose_wifi:
                network = "1";
                tvChooseWifi.setCompoundDrawables(iconChecked, null, null, null);
                tvChooseNet.setCompoundDrawables(iconUncheck, null, null, null);
                break;
            case R.id.tv_choose_net:
                network = "2";
                tvChooseNet.setCompoundDrawables(iconChecked, null, null, null);
                tvChooseWifi.setCompoundDrawables(iconUncheck, null, null, null);
                break;
            // Submission stops at once if the phone number fails its check or
            // FastClickUtil.isFastClick returns true.
            case R.id.tv_submit_application:
                //提交注销申请
                if (!dlInputPhoneLayout.checkPhoneNumber() || FastClickUtil.isFastClick()) {
                    return;
                }
                // Status 4 stops submission with a toast; the 90-day period appears only in the
                // message and is not checked here.
                if (mStatus == 4) {
                    ToastUtil.show("自行撤回注销申请后的90天内不支持再次提交注销申请~");
                    return;
                }
                // An account with a recharge record needs at least one image, and submission
                // continues from uploadResult once the upload returns.
                if (hasRecharge) {
                    if (mFeedbackImageAdapter.getPhotos().size() == 0) {
                        ToastUtil.show("请您上传充值订单信息！");
                        return;
                    }
                    showPromptDialog("");
                    //有充值记录
                    mPresenter.uploadImages(mFeedbackImageAdapter.getPhotos());
                    return;
                }
                //无充值
                submitCancel("");
                break;
            default:
                break;
        }
    }

    public void setFgNavController(FragNavController mFgC) {
        this.mFgC = mFgC;
    }

    /**
     * Takes the id only when it is nonzero, so a zero id leaves cId as it was, while the status is
     * always copied.
     */
    public void setCancellationRecord(CancellationApplicationBean bean) {
        if (bean.getInfo().getId() != 0) {
            cId = String.valueOf(bean.getInfo().getId());
        }
        mStatus = bean.getInfo().getStatus();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_fill_in;
    }
}
