/*
 * Shows the settings screen for a one-to-one chat: the peer's avatar, name, VIP badge, follow and
 * fan counts and signature, plus a toggle that blocks or unblocks the peer. The profile is first
 * drawn from intent extras, then redrawn by setUpdate once the user-info request returns. The
 * block state lives in shieldState, which only backCall writes; ImGroupManager calls it after the
 * first status query and after each add or remove. Clicks read shieldState to pick the call to
 * make. On leaving, the current shieldState goes back to the caller as the "type" extra with
 * result code 853.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.RoundedImageView;

/**
 * 单聊管理界面
 */
public class SingleManagerActivity extends BaseActivity implements ImGroupManager.MsgCallBack {
    @BindView(6527)
    TextView mTvTitle;
    @BindView(5449)
    RoundedImageView iv_herd;
    @BindView(6534)
    TextView tvUserName;
    @BindView(5581)
    ImageView mIvVip;
    @BindView(6277)
    TextView mTvFollow;
    @BindView(6272)
    TextView mTvFans;
    @BindView(6189)
    TextView mTvAutograph;
    @BindView(5546)
    ImageView ivShield;
    /**
     * Peer id, read from the intent, used by the blacklist calls and by the user-info request.
     */
    private String targetId;
    private String mHerd, mName, mSigned;
    private int mVipGrade, mFan;
    /**
     * Key names the launching intent must use for each extra; a missing string extra leaves its
     * field null and a missing int extra leaves it 0.
     */
    private final String autograph = "autograph";
    private final String follow = "follow";
    private final String fans = "fans";
    private final String vip_grade = "vip_grade";
    private final String user_name = "user_name";
    private final String user_herd = "user_herd";
    private final String target_id = "target_id";

    /**
     * Stays 0 until the first backCall; onClick acts only on 1 or 2, so the shield icon does
     * nothing until the status query answers.
     */
    private int shieldState = 0;
    private int mFollow;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_single_manager;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.voice_text_chat_setting);
        // The cast requires the avatar's parent to be a RelativeLayout; the avatar is forced to a
        // 60dp square here, whatever size the layout gives it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_herd.getLayoutParams();
        params.height = ScreenUtil.dp2px(60);
        params.width = ScreenUtil.dp2px(60);
        iv_herd.setLayoutParams(params);
        targetId = getIntent().getStringExtra(target_id);
        mHerd = getIntent().getStringExtra(user_herd);
        mName = getIntent().getStringExtra(user_name);
        mVipGrade = getIntent().getIntExtra(vip_grade, 0);
        mFollow = getIntent().getIntExtra(follow, 0);
        mFan = getIntent().getIntExtra(fans, 0);
        mSigned = getIntent().getStringExtra(autograph);

        // The extras are shown at once so the screen is not blank while getInfo runs.
        GlideUtil.loadImage(mContext, mHerd, iv_herd);
        tvUserName.setText(mName);
        setUpdate();
        // Asks for the current block state; the answer arrives in backCall, which sets shieldState
        // and the icon.
        ImGroupManager.INSTANCE().getBlacklistStatus(targetId, this::backCall);
        getInfo();
    }

    private void setUpdate() {
        if (mVipGrade > 0) {
            mIvVip.setVisibility(View.VISIBLE);
            // Clamps the grade to the icon array, so grade 1 uses index 0. If vipIcons held 5
            // entries, grade 9 would give min(4, 8) = 4, the last icon.
            int index = Math.min(ChatRoomAdapter.vipIcons.length - 1, mVipGrade - 1);
            mIvVip.setImageResource(ChatRoomAdapter.vipIcons[index]);
        } else {
            mIvVip.setVisibility(View.GONE);
        }
        mTvFollow.setText(Utils.getString(R.string.voice_text_attention_count, mFollow));
        mTvFans.setText(Utils.getString(R.string.voice_text_fans_count, mFan));
        // The signature is set only when non-empty, so an empty value keeps the layout's own text.
        if (!StringUtil.isEmpty(mSigned))
            mTvAutograph.setText(mSigned);
    }

    @OnClick({5394, 5546})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onFinish();
        } else if (id == R.id.iv_shield) {
            // shieldState is not changed here; backCall updates it when ImGroupManager answers, so
            // a second tap before that repeats the same call.
            if (shieldState == 2) {
                ImGroupManager.INSTANCE().addToBlacklist(targetId, this::backCall);
                OnLayUtils.onLayChatPrivate(666);
            } else if (shieldState == 1) {
                ImGroupManager.INSTANCE().removeFromBlacklist(targetId, this::backCall);
                OnLayUtils.onLayChatPrivate(667);
            }
        }
    }

    @Override
    public void backCall(int isBlackList) {
        // Stored before the icon is redrawn, so onClick and onFinish see the new state.
        shieldState = isBlackList;
        setIsBlacklist(isBlackList);
    }

    /**
     * 是否黑名单状态
     */
    private void setIsBlacklist(int isBlacklist) {
        try {
            // Only 1 shows the highlighted icon; 0, 2 or any other value shows the grey one.
            if (isBlacklist == 1) {// 屏蔽高亮
                ivShield.setImageResource(R.mipmap.ic_disturb_on);
            } else {// 屏蔽灰
                ivShield.setImageResource(R.mipmap.ic_disturb_no);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getInfo() {
        // Only response code 100 binds the data; any other code leaves the values taken from the
        // intent on screen.
        HttpRequest.instance().getBaseService(0).getUserInfo(targetId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<UserInfoModel>>() {
                    @Override
                    public void onNext(DLApiResponse<UserInfoModel> response) {
                        if (response.getCode() == 100) {
                            UserInfoModel userInfoModel = response.getTemp();
                            bindUserInfo(userInfoModel);
                        }
                    }

                });
    }

    private void bindUserInfo(UserInfoModel userInfoModel) {
        // The counts and grade are always overwritten, but the signature only when the server
        // sends a non-empty one, so an empty server value keeps the intent's signature.
        this.mFollow = userInfoModel.getAttention();
        this.mFan = userInfoModel.getFans();
        if (!TextUtils.isEmpty(userInfoModel.getGame_signature())) {
            this.mSigned = userInfoModel.getGame_signature();
        }
        this.mVipGrade = Integer.parseInt(userInfoModel.getVip_grade());
        setUpdate();
    }

    @Override
    public void onBackPressed() {
        // onFinish sets the result before the default back handling runs.
        onFinish();
        super.onBackPressed();
    }

    private void onFinish() {
        Intent intent = new Intent();
        // The caller reads "type" to learn the final block state.
        intent.putExtra("type", shieldState);
        setResult(853, intent);
        finish();
    }


}
