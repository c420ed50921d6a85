/*
 * Shows a bottom sheet about a room owner's fan group: member count, owner name, avatar and head
 * wear, plus, for a user already in the group, their fan level and progress toward the next level.
 * Everything is filled from the UserBean given to the constructor when the dialog is created. The
 * join button notifies OnJoinFansListener and asks the VoicePresenter to join, then either reports
 * the new member count through the listener or triggers the recharge view. The member and
 * group-chat buttons go to the presenter's view and to the listener. Views are bound in init and
 * unbound on dismiss.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.OpenFanGroupModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class OpenFanGroupDialog extends Dialog {

    private static final String TAG = "OpenFanGroupDialog";

    @BindView(R2.id.iv_head)
    ImageView mIvHead;
    @BindView(R2.id.tv_group_name)
    TextView mTvGroupName;
    @BindView(R2.id.tv_group_number)
    TextView mTvMemberNumber;
    @BindView(R2.id.ll_join_info)
    View mLlJoinInfo;
    @BindView(R2.id.iv_fan_level)
    ImageView mIvFanLevel;
    @BindView(R2.id.tv_fan_name)
    TextView mTvFanName;
    @BindView(R2.id.progress)
    ProgressBar mPregressBar;
    @BindView(R2.id.tv_current_level)
    TextView mTvCurrentLevel;
    @BindView(R2.id.tv_next_level)
    TextView mTvNextVel;
    @BindView(R2.id.tv_fan_group_desc)
    TextView mTvGroupDesc;
    @BindView(R2.id.tv_join_group)
    TextView mTvJoinGroup;
    @BindView(R2.id.svg_wear)
    FixSvgaImageView mSvgWear;

    private Unbinder bind;
    /**
     * Source of the group count, level and intimacy; without it the dialog sets no layout at all.
     */
    private UserBean mFansInfo;
    private String mOwnerName;
    private String mOwnerUid;
    private String mOwnerIcon;
    private String fanName;
    /**
     * Member count read in init and later passed to clickChat.
     */
    private int count;
    /**
     * Head wear image or animation, shown over the avatar at 40 dp.
     */
    private String mOwnerHeadWear;
    private Context mContext;

    private OnJoinFansListener onJoinFansListener;
    private VoicePresenter mPresenter;

    public void setOnJoinFansListener(OnJoinFansListener onJoinFansListener) {
        this.onJoinFansListener = onJoinFansListener;
    }

    public OpenFanGroupDialog(Context context, UserBean fansInfo, String ownerName, String ownerUid, String ownerIcon, String fanName, VoicePresenter presenter, String ownerHeadWear) {
        super(context, R.style.CommonDialog);
        this.mContext = context;
        mOwnerHeadWear = ownerHeadWear;
        this.mFansInfo = fansInfo;
        this.mOwnerName = ownerName;
        this.mOwnerUid = ownerUid;
        this.mOwnerIcon = ownerIcon;
        this.fanName = fanName;
        this.mPresenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no fan info the dialog gets no content view and no bindings, so dismiss has nothing
        // to unbind.
        if (mFansInfo == null) {
            return;
        }
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_open_fan_group);
        bind = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        // getGroup is used without a null check, so the fan info must carry group data.
        count = mFansInfo.getGroup().getCount();
        mTvMemberNumber.setText(Utils.getString(R.string.voice_fan_group_member_number, count));
        mTvGroupName.setText(Utils.getString(R.string.voice_fan_group_member_info, mOwnerName));
        GlideUtil.loadImage(mIvHead.getContext(), mOwnerIcon, mIvHead, null, 40, 40);

        // Only an isFansGroup value of 1 shows the level section; 0, any other value or missing
        // attention leaves the layout as inflated.
        if (mFansInfo.getAttention() != null && mFansInfo.getAttention().getIsFansGroup() != 0) {
            if (mFansInfo.getAttention() != null && mFansInfo.getAttention().getIsFansGroup() == 1) {
                ViewUtil.setGone(false, mLlJoinInfo);
                mTvGroupDesc.setText(Utils.getString(R.string.voice_fan_group_has_owner_activity));
                // A member sees level details in place of the join button.
                ViewUtil.setGone(true, mTvJoinGroup);
                int level = mFansInfo.getGroup().getLevel();
                mTvFanName.setText(fanName);
                mIvFanLevel.setImageResource(FansAnimManager.getLevelIcon(level));
                int next = level + 1;
                // Intimacy needed for the next level; together with current, this level's
                // threshold, it sets the two ends of the progress bar.
                int nextLevel = SystemUtil.getFanGroupLevelIntimacy(next);
                mTvCurrentLevel.setText("lv" + level + " (" + mFansInfo.getIntimacy() + "/" + nextLevel + ")");
                int current = SystemUtil.getFanGroupLevelIntimacy(level);
                // At level 30 or above the bar is full, the next-level label is hidden and the
                // text is fixed to lv30.
                if (level >= 30) {
                    mTvNextVel.setVisibility(View.GONE);
                    mPregressBar.setProgress(100);
                    mTvCurrentLevel.setText("lv30");
                } else {
                    // Progress in percent from this level's threshold to the next: with thresholds
                    // 100 and 300 and intimacy 150, (150 - 100) * 100 / 200 = 25; the cast drops
                    // any fraction.
                    double progress = ((mFansInfo.getAttention().getIntimacy() - current) * 100.0) / (nextLevel - current);
                    mPregressBar.setProgress((int) progress);
                    mTvNextVel.setText("lv" + next);
                    // Overwrites the label set a few lines up, so in this branch the count shown
                    // is the attention's intimacy rather than the fan info's.
                    mTvCurrentLevel.setText("lv" + level + " (" + mFansInfo.getAttention().getIntimacy() + "/" + nextLevel + ")");
                }
            }
        }
        // Runs for every fan status and is sized to 40 dp like the avatar.
        Utils.isCheckImgType(mContext,mOwnerHeadWear,mSvgWear, ScreenUtil.dp2px(40.0F));



    }

    /**
     * 加入粉丝团和查看成员
     */
    @OnClick({R2.id.tv_join_group, R2.id.tv_member, R2.id.tv_group_chat})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_join_group) {
            // Notified before the request is sent, whatever its result turns out to be.
            onJoinFansListener.joinClick();
            mPresenter.joinFanGroup(mOwnerUid, new CommonSubscriber<RespResult<OpenFanGroupModel>>() {
                @Override
                public void onNext(RespResult<OpenFanGroupModel> respResult) {
                    int code = respResult.getCode();
                    // Code 100 shows a toast, reports the member count from the response (0 when
                    // the body is null), then closes the dialog.
                    if (code == 100) {
                        ToastUtil.show(R.string.voice_join_success);
                        OpenFanGroupModel model = respResult.getIncludeNull();
                        int count = 0;
                        if (model != null) {
                            count = model.getCount();
                        }
                        if (onJoinFansListener != null) {
                            onJoinFansListener.joinSuccess(count);
                        }
                        dismiss();
                    } else if (code == 151) {
                        if (mPresenter.getmView()!=null) {
                            mPresenter.getmView().showRecharge(2);
                        }
                    } else {
                        // Any other code closes the dialog first; the message is shown as a toast
                        // when present, and a message equal to the not-enough-money string also
                        // leads to showRecharge(2).
                        dismiss();
                        String msg = respResult.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(respResult.getMessage());
                            if (TextUtils.equals(msg, Utils.getString(R.string.text_not_enough_money))
                                    && mPresenter.getmView()!=null) {
                                mPresenter.getmView().showRecharge(2);
                            }
                        }
                    }

                }
            });
        } else if (id == R.id.tv_member) {
            if (mPresenter.getmView()!=null) {
                // Passes null to the view's getFansGroupMember; no result is handled here.
                mPresenter.getmView().getFansGroupMember(null);
            }
        } else if (id == R.id.tv_group_chat) {
            if (onJoinFansListener != null) {
                // Passes the member count read in init.
                onJoinFansListener.clickChat(count);
            }
        }
    }

    @Override
    public void dismiss() {
        // Hides the dialog, then drops the bindings; the exception unbind throws on a repeated
        // dismiss is caught so it does not crash.
        super.dismiss();
        if (bind != null) {
            try {
                bind.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks for the join flow: joinClick comes before the request, joinSuccess brings the new
     * count, and clickChat comes from the group-chat button.
     */
    public interface OnJoinFansListener {

        void joinClick();

        void joinSuccess(int count);

        void clickChat(int count);
    }
}
