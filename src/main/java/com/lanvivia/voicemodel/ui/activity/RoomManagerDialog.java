/*
 * Presents the room management screen as a full-window dialog over a voice room activity. It holds
 * a horizontal list of managers, a vertical list of muted users who can be unmuted, a room mode
 * selector with an optional password field, and entries that hand background and info editing back
 * to the host. onCreate binds the views, then init fills both lists, asks the presenter for the
 * muted users, applies the OBS visibility and sets the mode state. The hosting context must
 * implement VoiceContract.View and be an Activity, because it is cast to both. The mode picker,
 * the password field and the title's right button together drive mPwdRoom, which decides whether
 * saving sets or clears the room password.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.AdapterItemProvider;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.room.activity.BaseVoiceActivity;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.ManagerDialog;

import java.util.List;

public class RoomManagerDialog extends Dialog {

    private static final String TAG = "RoomManagerDialog";

    /**
     * Writes straight into a bound view, so it only works after onCreate has run ButterKnife.bind;
     * before that the field is still null.
     */
    public void updateBgTitle(String title) {
        mTvBgSetting.setText(title);
    }

    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.rc_group_manager)
    RecyclerView mRvManager;
    @BindView(R2.id.tv_room_bg_setting)
    TextView mTvBgSetting;
    @BindView(R2.id.rc_ban_view)
    RecyclerView mRvForbidden;
    @BindView(R2.id.et_pwd)
    EditText mEtPwd;
    @BindView(R2.id.fl_room_mode_pwd)
    FrameLayout mFlRoomModePwd;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_manager_count)
    TextView tvManagerCount;
    @BindView(R2.id.rl_live_info)
    RelativeLayout mlLiveInfo;
    @BindView(R2.id.view_sub2)
    View viewSub2;
    @BindView(R2.id.view_sub3)
    View viewSub3;
    @BindView(R2.id.rl_view_bg)
    FrameLayout rlViewBg;
    @BindView(R2.id.fl_room_mode)
    FrameLayout mFlRoomModelContainer;
    @BindView(R2.id.tv_room_mode)
    TextView mTvRoomModel;
    @BindView(R2.id.tv_right_click)
    TextView mTvTitleRight;
    @BindView(R2.id.view_space_pwd)
    View mViewSpacePwd;
    @BindView(R2.id.view_stub_mode)
    View mViewStubMode;

    /**
     * Filled once from mView.getManager() while the dialog is being set up; nothing here refreshes
     * it later.
     */
    private BaseAdapter<VoiceManagerModel> mManagerAdapter;
    /**
     * Each row's unmute callback uses this adapter to remove the confirmed row.
     */
    BaseAdapter<ForbiddenModel> mForbiddenModelBaseAdapter;

    VoiceContract.VoicePresenter mPresenter;
    Context mContext;
    /**
     * True when the selected mode is the password room; both the save validation and the save
     * confirmation callback read it.
     */
    private boolean mPwdRoom;
    private String mBgTitle;

    private VoiceContract.View mView;

    /**
     * When true, initVisibility hides the live info row, the background row and the two sub views.
     */
    private boolean isOBS = false;
    /**
     * The context is cast to VoiceContract.View here, so passing one that does not implement it
     * throws ClassCastException at construction.
     */
    public RoomManagerDialog(Context context, VoiceContract.VoicePresenter mPresent, String bgTitle, boolean isOBS) {
        super(context, R.style.CommonDialog);
        mPresenter = mPresent;
        mView = (VoiceContract.View) context;
        mContext = context;
        mBgTitle = bgTitle;
        this.isOBS = isOBS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);

        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog window over the whole screen and lays it under a translucent
            // status bar rather than in fullscreen mode.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // Binding must come before init, since every init step reads the bound views.
        ButterKnife.bind(this);

        init();
    }

    private void init() {

        mTvBgSetting.setText(mBgTitle);
        mTvTitle.setText(Utils.getString(R.string.room_management));
        mTvTitleRight.setText(Utils.getString(R.string.voice_add));

        // The right title button is the save action and stays hidden until the mode changes or the
        // password text becomes non-empty.
        ViewUtil.setGone(true, mTvTitleRight);


        initManagerRv();

        // The forbidden adapter has to exist before getForbiddenList runs, because its callback
        // writes into that adapter.
        initForbiddenRv();

        getForbiddenList();

        initVisibility();

        // Runs last so the mode label and mPwdRoom reflect the current room before the user can
        // change them.
        initRoomModePwd();
    }

    @OnClick(R2.id.tv_manager_count)
    public void manager() {
        ManagerDialog dialog = new ManagerDialog(mContext);
        dialog.show();
    }

    private void initManagerRv() {
        // Horizontal strip of manager avatars loaded at 48dp, each with the user's real name.
        mRvManager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mManagerAdapter = new BaseAdapter<>();
        mManagerAdapter.regis(VoiceManagerModel.class, new AdapterItemProvider<VoiceManagerModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_room_manager;
            }

            @Override
            public void convert(Context context, BaseViewHolder holder, VoiceManagerModel model, int position) {
                GlideUtil.loadImage(context, model.getUser().getAvatar(), holder.getView(R.id.iv_head), null, ScreenUtil.dp2px(48));
                holder.setText(R.id.tv_name, model.getUser().getRealName());
            }
        });
        mRvManager.setAdapter(mManagerAdapter);
        mManagerAdapter.addData(mView.getManager());
    }

    private void initForbiddenRv() {
        // Vertical list of muted users; each row shows avatar, name and the mute expiry formatted
        // by TimeUtils.longToStamp.
        mRvForbidden.setLayoutManager(new LinearLayoutManager(getContext()));
        mForbiddenModelBaseAdapter = new BaseAdapter<>();
        mForbiddenModelBaseAdapter.regis(ForbiddenModel.class, new AdapterItemProvider<ForbiddenModel>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_forbidden_room;
            }

            @Override
            public void convert(Context context, BaseViewHolder holder, ForbiddenModel model, int position) {
                GlideUtil.loadImage(context, model.getUser().getAvatar(), holder.getView(R.id.iv_head), null, ScreenUtil.dp2px(30));
                holder.setText(R.id.tv_name, model.getUser().getRealName());
                holder.setText(R.id.tv_forbidden_time, Utils.getString(R.string.voice_mute_util, TimeUtils.longToStamp(model.getExpire())));
                // Unmuting goes through a confirmation dialog, and only its right button sends the
                // request.
                holder.getView(R.id.tv_cancel_forbidden).setOnClickListener(v -> {
                    AlertDialog dialog = new AlertDialog(mContext);
                    dialog.setContent(Utils.getString(R.string.voice_make_sure_cancel_mute));
                    dialog.setLeftButton(Utils.getString(R.string.cancel));
                    dialog.setRightButton(Utils.getString(R.string.confirm));
                    dialog.setmOnRightClickListener(()->{
                        if (mPresenter != null) {
                            // The confirmation dialog is dismissed right after the request is
                            // issued, without waiting for the response.
                            mPresenter.cancelRoomForbidden(model.getUser().getUserId(), new CommonSubscriber<RespResult<Object>>() {
                                @Override
                                public void onNext(RespResult<Object> objectRespResult) {
                                    // Response code 100 removes the row, found by indexOf on the
                                    // same model instance, and sends the IM notice; any other code
                                    // only shows the failure toast.
                                    if (objectRespResult.getCode() == 100) {
                                        // 移除列表
                                        mForbiddenModelBaseAdapter.remove(mForbiddenModelBaseAdapter.getData().indexOf(model));
                                        // 发送解禁消息
                                        ImKit.getInstance().sendForbiddenMsg(model.getUser().getUserId(), 0, false, "");
                                    } else {
                                        ToastUtil.show(R.string.voice_text_operate_fail);
                                    }
                                }
                            });
                        }
                        dialog.dismiss();
                    });
                    dialog.show();
                });
            }
        });
        mRvForbidden.setAdapter(mForbiddenModelBaseAdapter);
    }

    private void getForbiddenList() {
        if (mPresenter != null) {
            mPresenter.getForbiddenList(new CommonSubscriber<RespResult<List<ForbiddenModel>>>() {
                @Override
                public void onNext(RespResult<List<ForbiddenModel>> result) {
                    // A null or empty result leaves the list untouched, so it stays as empty as
                    // initForbiddenRv left it.
                    List<ForbiddenModel> forbiddenModels = result.getIncludeNull();
                    if (!ListUtil.isEmpty(forbiddenModels)) {
                        mForbiddenModelBaseAdapter.setNewData(forbiddenModels);
                    }
                }
            });
        }
    }

    @OnClick({R2.id.iv_back, R2.id.tv_room_bg_setting, R2.id.rl_live_info, R2.id.fl_room_mode, R2.id.tv_right_click})
    public void onViewClicked(@NonNull View view) {
        if (view.getId() == R.id.iv_back) {
            // Uses Dialog's own back handling, which cancels this dialog when it is cancelable.
            super.onBackPressed();
        } else if (view.getId() == R.id.tv_room_bg_setting) {
            // The background and info entries are handed to the host; if the context is not a
            // BaseVoiceActivity the click does nothing.
            if (mContext instanceof BaseVoiceActivity) {
                ((BaseVoiceActivity)mContext).onBack();
            }
        } else if (view.getId() == R.id.rl_live_info) {
            if (mContext instanceof BaseVoiceActivity) {
                ((BaseVoiceActivity)mContext).modifyInfo();
            }
        } else if (view.getId() == R.id.fl_room_mode) {
            // 选择模式
            DialogUtils.showModifyRoomModeDialog((Activity) mContext, roomModeTitle -> {
                // Nothing changes when the picked title equals the one already shown, so picking
                // the current mode again does not reveal the save button.
                CharSequence currentStatus = mTvRoomModel.getText();
                if (!TextUtils.equals(roomModeTitle, currentStatus)) {
                    mTvRoomModel.setText(roomModeTitle);
                    // The mode is recognised by comparing display text: picking the password room
                    // title sets mPwdRoom and shows the password field and its spacer, while any
                    // other title hides them.
                    mPwdRoom = TextUtils.equals(roomModeTitle, Utils.getString(R.string.voice_text_pwd_room));
                    ViewUtil.setGone(!mPwdRoom, mFlRoomModePwd, mViewSpacePwd);
                    ViewUtil.setGone(false, mTvTitleRight);
                }
            });
        } else if (view.getId() == R.id.tv_right_click) {
            // 保存修改
            String roomPwd = null;
            if (mPwdRoom) {
                // 获取密码
                roomPwd = mEtPwd.getText().toString();
                // The password needs at least three characters: "12" shows the hint and stops,
                // "123" goes on to the confirmation.
                if (roomPwd.length() < 3) {
                    ToastUtil.show(Utils.getString(R.string.voice_text_pwd_create_hint));
                    return;
                }
            }
            // Copied into an effectively final local so the confirmation lambda can capture it.
            String finalRoomPwd = roomPwd;
            DialogUtils.showSaveRoomPwdDialog((Activity) mContext, () -> {
                // 保存修改
                LogUtil.d1(TAG, "保存密码");
                // mPwdRoom is read again when the user confirms, while the password text was
                // captured at click time.
                if (mPwdRoom) {
                    mPresenter.setRoomPwd(finalRoomPwd);
                } else {
                    mPresenter.cancelRoomPwd();
                }
            }, mPwdRoom);
        }
    }

    private void initVisibility() {
        // Only hides views; with isOBS false the layout's own visibility stays.
        if (isOBS) {
            mlLiveInfo.setVisibility(View.GONE);
            rlViewBg.setVisibility(View.GONE);
            viewSub2.setVisibility(View.GONE);
            viewSub3.setVisibility(View.GONE);
        }
    }

    private void initRoomModePwd() {
        // In a persons room the mode selector, the password field and both spacers are hidden and
        // the method returns early, so mPwdRoom stays false and no text watcher is attached.
        boolean personsRoom = SocialBridge.getInstance().isPersonsRoom(mView.getRoomId());
        if (personsRoom) {
            ViewUtil.setGone(true, mFlRoomModePwd, mFlRoomModelContainer, mViewSpacePwd, mViewStubMode);
            return;
        }
        // Any non-empty stored password counts as a password room and picks the matching label.
        boolean hasPwd = !TextUtils.isEmpty(mView.getRoomInfo().getPassWord());
        ViewUtil.setGone(!hasPwd, mFlRoomModePwd);
        mTvRoomModel.setText(hasPwd ? Utils.getString(R.string.voice_text_pwd_room) : Utils.getString(R.string.voice_text_common_room));
        mPwdRoom = hasPwd;
        addPwdTextWatcher();
    }

    private void addPwdTextWatcher() {
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the save button while the password field is empty and shows it once the
                // field holds any text; the three-character minimum is only checked on save.
                ViewUtil.setGone(TextUtils.isEmpty(s), mTvTitleRight);
            }
        });
    }

}
