/*
 * Shows one room red envelope in a dialog with two panels: a receive panel (rule text, sender,
 * queue count, open button) and a result panel (own crystal amount, received-of-total count, list
 * of receivers). The constructor stores the envelope data and flags, and onCreate picks the
 * landscape or portrait layout, binds views, sizes the window and lets initView choose the panel
 * by whether the current uid already appears among the receivers. A countdown drives the open
 * button through the IEnvelopeCallback methods onTick and onFinish, which toggle mReceiveEnable
 * and set the envelope status that receiveEnvelope checks. Clicks are forwarded to the
 * IEnvelopeReceive callback, while performReceiveEnvelope posts the receive request and, on
 * success, receiveSuccess refetches the envelope and switches to the result panel.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.EnvelopeInfoModel;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.room.UserProxy;
import com.lanvivia.voicemodel.ui.activity.room.envelope.IEnvelopeCallback;
import com.lanvivia.voicemodel.ui.activity.room.envelope.adapter.EnvelopeReceiveAdapter;
import com.lanvivia.voicemodel.ui.activity.room.envelope.dialogcallback.IEnvelopeReceive;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * Acts as the countdown target through IEnvelopeCallback, so the owner can push timer updates into
 * the open button.
 */
public class EnvelopeDialog extends Dialog implements IEnvelopeCallback {

    /**
     * 所有用户
     */
    public static final int ALL = 1;
    /**
     * 关注房主
     */
    public static final int FOLLOW = 2;
    /**
     * 加入粉丝团
     */
    public static final int FAN_GROUP = 3;
    @BindView(R.id.iv_open_bg)
    ImageView mIvOpenBg;
    @BindView(R.id.tv_open_ruler)
    TextView mTvOpenRuler;
    @BindView(R.id.tv_ruler)
    TextView mTvRuler;
    @BindView(R.id.tv_ruler_more)
    ImageView mTvRulerMore;
    @BindView(R.id.iv_head_result)
    ImageView mIvHeadResult;
    @BindView(R.id.tv_name_result)
    TextView mTvNameResult;
    @BindView(R.id.tv_free_count)
    TextView mTvFreeCount;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.rv_receive)
    RecyclerView mRvReceive;
    @BindView(R.id.fl_receive)
    View mFlReceive;
    @BindView(R.id.ll_result)
    LinearLayout mLlResult;
    @BindView(R.id.li_container)
    LinearLayout mLiContainer;
    @BindView(R.id.tv_envelope_crystal)
    TextView mTvEnvelopeCrystal;
    @BindView(R.id.tv_queue_count)
    TextView mTvQueueCount;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_introduce1)
    TextView mTvIntroduce;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_me_send_too)
    TextView tvMeSendToo;
    /**
     * Stays 0 until setReceiveData matches a rule key, and stays 0 for an unknown key or when the
     * result panel is shown first; with 0, the rule click and the onFinish switch do nothing.
     */
    private int mReceiveRuleType = 0;
    /**
     * Multiplier for the open-button text sizes; 0.8 in landscape turns 20 into 16 and 40 into 32.
     */
    private float mTextScale = 1;
    /**
     * Can be null when the info model has no envelope; initView and onFinish check for that, but
     * the receive, result and rule methods dereference it directly.
     */
    private final EnvelopeModel mEnvelopeModel;
    private final IEnvelopeReceive mReceiveCallback;
    private Context mContext;
    private Unbinder mBind;
    private final EnvelopeInfoModel mEnvelopeInfoModel;
    private boolean mLandState;
    private UserProxy mUserProxy;
    /**
     * Number of envelopes waiting after this one; 0 or less hides the queue label.
     */
    private int mQueueCount;
    /**
     * True when the countdown is over and tapping the envelope may send a receive request; onTick
     * clears it and onFinish sets it.
     */
    private boolean mReceiveEnable;

    public EnvelopeDialog(
            Context context,
            EnvelopeInfoModel model,
            IEnvelopeReceive receiveCall,
            int queueCount, boolean landState, UserProxy userProxy, boolean receiveState) {
        super(context, R.style.CommonWithBgDialog);
        this.mEnvelopeModel = model.getRedEnvelope();
        this.mEnvelopeInfoModel = model;
        this.mContext = context;
        this.mLandState = landState;
        this.mUserProxy = userProxy;
        this.mQueueCount = queueCount;
        this.mReceiveEnable = receiveState;
        this.mReceiveCallback = receiveCall;
        // Landscape uses smaller text, and onTick picks its own fixed landscape sizes.
        if (landState) {
            mTextScale = 0.8f;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds by id, so whichever layout is chosen here must contain every @BindView
        // id above.
        setContentView(mLandState ? R.layout.dialog_open_envelope_land : R.layout.dialog_open_envelope);
        mBind = butterknife.ButterKnife.bind(this);
        initDialog();
        // Runs after initDialog so the window size is set before content is filled in.
        initView();

    }

    private void initView() {
        if (mEnvelopeModel == null) {
            return;
        }

        // If the current uid is in the receiver list, the user already took a share, so the result
        // panel is shown instead of the open button.
        List<EnvelopeModel> receiveModels = mEnvelopeInfoModel.getReceiveRedEnvelope();
        if (ListUtil.isEmpty(receiveModels)) {
            setReceiveData();
        } else {
            boolean hasReceive = false;
            for (EnvelopeModel receiveModel : receiveModels) {
                if (TextUtils.equals(receiveModel.getUser().getUserId(), App.getUid())) {
                    // The matched crystal amount is written here and written again inside
                    // showEnvelopeResult from the same list.
                    mTvEnvelopeCrystal.setText(String.valueOf(receiveModel.getCrystal()));
                    hasReceive = true;
                    break;
                }
            }
            if (hasReceive) {
                showEnvelopeResult(mEnvelopeInfoModel);
            } else {
                setReceiveData();
            }
        }
    }

    private void setReceiveData() {
        // Shows the receive container and hides the result layout; the first argument of setGone
        // is true when the view should be hidden.
        ViewUtil.setGone(false, mLiContainer);
        ViewUtil.setGone(true, mLlResult);
        String desc = mEnvelopeModel.getDescription();
        // Each rule key sets the rule type, the rule text (server description, else the formatted
        // default) and, while receiving is still locked, a prompt on the open button.
        switch (mEnvelopeModel.getRule_key()) {
            case "all":
                mReceiveRuleType = ALL;
                if (TextUtils.isEmpty(desc)) {
                    mTvRuler.setText(Utils.getString(R.string.voice_text_envelope_ruler, "所有用户"));
                } else {
                    mTvRuler.setText(desc);
                }
                if (!mReceiveEnable) {
                    mTvOpenRuler.setText(R.string.voice_envelope_open_all);
                }
                break;
            case "attention":
                mReceiveRuleType = FOLLOW;
                if (TextUtils.isEmpty(desc)) {
                    mTvRuler.setText(Utils.getString(R.string.voice_text_envelope_ruler, "关注房主"));
                } else {
                    mTvRuler.setText(desc);
                }
                // The arrow that leads to the follow action is hidden when the user already
                // follows the owner or is the owner.
                ViewUtil.setGone(mUserProxy.isFollowOwner() || mUserProxy.isOwner(), mTvRulerMore);
                if (!mReceiveEnable) {
                    mTvOpenRuler.setText(R.string.voice_envelope_open_follow);
                }
                break;
            case "fansGroup":
                mReceiveRuleType = FAN_GROUP;
                if (TextUtils.isEmpty(desc)) {
                    mTvRuler.setText(Utils.getString(R.string.voice_text_envelope_ruler, "加入粉丝团"));
                } else {
                    mTvRuler.setText(desc);
                }
                if (!mReceiveEnable) {
                    mTvOpenRuler.setText(R.string.voice_envelope_join_fan_group);
                }
                ViewUtil.setGone(mUserProxy.isFansGroupMember() || mUserProxy.isOwner(), mTvRulerMore);
                break;
        }

        // When receiving is already allowed, onFinish is run now so the button shows the grab
        // state at once; it also sets the envelope status to 1.
        if (mReceiveEnable) {
            onFinish(Utils.getString(R.string.voice_text_open));
        }

        // Type 1 uses the common opening background; every other type uses the super background.
        if (mEnvelopeModel.getType() == 1) {
            mIvOpenBg.setImageResource(R.mipmap.room_img_hongbao_open_common);
        } else {
            mIvOpenBg.setImageResource(R.mipmap.room_img_open_super);
        }
        GlideUtil.loadImage(mContext, mEnvelopeModel.getUser().getAvatar(), mIvHead, null, ScreenUtil.dp2px(60));
        mTvName.setText(Utils.getString(R.string.voice_text_envelope_from, mEnvelopeModel.getUser().getRealName()));
        mTvQueueCount.setText(Utils.getString(R.string.voice_text_envelope_queue_count, mQueueCount));
        // With mQueueCount 0 the label is hidden, with 2 it is shown.
        ViewUtil.setGone(mQueueCount <= 0, mTvQueueCount);
    }

    private void onEnvelopeEmpty() {
    }

    private void initDialog() {
        Window window = getWindow();
        if (window != null) {
            // Width is the screen width minus 104 pixels, leaving a margin around the centered
            // dialog.
            window.setLayout(ScreenUtil.getScreenW() - 104, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding after dismiss nulls the bound view fields, which is why onTick and onFinish
        // check mTvOpenRuler for null.
        Utils.safeUnbind(mBind);
    }

    @OnClick({R.id.ll_ruler, R.id.fl_receive, R.id.iv_close, R.id.tv_introduce1, R.id.tv_introduce2, R.id.tv_share1, R.id.tv_share2, R.id.tv_reward, R.id.tv_me_send_too})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_ruler) {
            // ALL has no case because receiving needs no extra step; FOLLOW and FAN_GROUP hand
            // this dialog to the callback so it can act on it afterwards.
            switch (mReceiveRuleType) {
                case FOLLOW:
                    if (mReceiveCallback != null) {
                        mReceiveCallback.follow(this);
                    }
                    break;
                case FAN_GROUP:
                    if (mReceiveCallback != null) {
                        mReceiveCallback.joinFanGroup(this);
                    }
                    break;
            }
        } else if (id == R.id.fl_receive) {
            receiveEnvelope(view);
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_introduce1 || id == R.id.tv_introduce2) {
            DialogUtils.showEnvelopeDesc(mContext);
        } else if (id == R.id.tv_me_send_too) {
            // Both the send and reward actions close the dialog after notifying the callback,
            // while share leaves it open.
            if (mReceiveCallback != null) {
                mReceiveCallback.meSendToo();
            }
            dismiss();
        } else if (id == R.id.tv_reward) {
            if (mReceiveCallback != null) {
                mReceiveCallback.rewardAnchor();
            }
            dismiss();
        } else if (id == R.id.tv_share1 || id == R.id.tv_share2) {
            if (mReceiveCallback != null) {
                mReceiveCallback.shareDialog();
            }
        }

    }

    /**
     * Only acts when the status is 1 and the countdown has finished; otherwise the tap is ignored.
     */
    public void receiveEnvelope(View view) {
        if (mEnvelopeModel.getStatus() == 1 && mReceiveEnable) {
            // Disabled to block repeated taps while the request runs; mFlReceive is re-enabled in
            // performReceiveEnvelope's onNext.
            view.setEnabled(false);
            if (mReceiveCallback != null) {
                // The rule type lets the callback decide whether the user qualifies; this dialog
                // never calls performReceiveEnvelope itself, it is public for that caller.
                mReceiveCallback.receiveEnvelope(mReceiveRuleType, this);
            }
        }
    }

    public void performReceiveEnvelope(String type) {
        BaseApi api = Utils.getServiceMethod(0);
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // Posts the receive request for this envelope id, with the given type as the only form
        // field.
        RxUtil.addHttpSubscribe(api.receiveEnvelope(mEnvelopeModel.getId(), map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                // Only code 100 leads to receiveSuccess; any other code just re-enables the button
                // so the user can try again.
                if (objectRespResult.getCode() == 100) {
                    receiveSuccess();
                }
                mFlReceive.setEnabled(true);
            }

            @Override
            protected void handleHttpException(HttpException e) {
                try {
                    // The server message is read from the error body of the HTTP failure.
                    String message = JsonUtil.fromJson(e.response().errorBody().string(), DLApiResponse.class).getMessage();

                    boolean empty = TextUtils.equals(message, "红包已经发完");
                    boolean expire = TextUtils.equals(message, "红包已经过期");
                    // Messages for an emptied or expired envelope switch the background to the
                    // empty image; any other message is shown as a toast.
                    if (!empty && !expire) {
                        ToastUtil.show(message);
                    } else {
                        mIvOpenBg.setImageResource(R.mipmap.room_img_envelope_empty);
                    }
                    // After any parsed error the button stays disabled, so the envelope cannot be
                    // opened again from this dialog.
                    mFlReceive.setEnabled(false);

                    if (empty) {
                        mTvOpenRuler.setText(R.string.voice_envelope_empty);
                        // With the landscape scale of 0.8 this gives 16; in portrait it is 20.
                        mTvOpenRuler.setTextSize(mTextScale * 20);
                    }

                    if (expire) {
                        mTvOpenRuler.setText(R.string.voice_envelope_expire);
                        mTvOpenRuler.setTextSize(mTextScale * 20);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // If the body cannot be read or parsed, the button is re-enabled so the tap
                    // can be retried.
                    mFlReceive.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void showEnvelope(int ruleType, boolean receiveEnable, boolean owner, boolean fansGroupMember) {

    }

    @Override
    public void onTick(String time) {
        // While counting down, receiving is locked again even if it was enabled earlier.
        mReceiveEnable = false;
        if (mTvOpenRuler != null) {
            mTvOpenRuler.setTextSize(mLandState ? 20 : 28);
            String tex = Utils.getString(R.string.voice_envelope_time_text, time);
            SpannableString ss = new SpannableString(tex);
            // Characters from index 6 to the end get a smaller absolute size (14 or 16 sp
            // converted to pixels) than the 20 or 28 sp base size.
            ss.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(mLandState ? 14 : 16)), 6, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvOpenRuler.setText(ss);
        }
    }

    @Override
    public void onFinish(String time) {
        if (mTvOpenRuler != null) {
            // ALL always shows the grab state; FOLLOW and FAN_GROUP show it only for qualifying
            // users, the owner or the sender, and show the join prompt to everyone else.
            switch (mReceiveRuleType) {
                case ALL:
                    setReceiveState();
                    break;
                case FOLLOW:
                    if (mUserProxy.isFollowOwner() || mUserProxy.isOwner() || isMyEnvelope()) {
                        setReceiveState();
                    } else {
                        mTvOpenRuler.setTextSize(mTextScale * 20);
                        mTvOpenRuler.setText(R.string.voice_envelope_open_follow);
                    }
                    break;
                case FAN_GROUP:
                    if (mUserProxy.isFansGroupMember() || mUserProxy.isOwner() || isMyEnvelope()) {
                        setReceiveState();
                    } else {
                        mTvOpenRuler.setTextSize(mTextScale * 20);
                        mTvOpenRuler.setText(R.string.voice_envelope_join_fan_group);
                    }
                    break;
            }
        }

        if (mEnvelopeModel != null) {
            // Setting status 1 is what lets receiveEnvelope go ahead, together with
            // mReceiveEnable.
            mEnvelopeModel.setStatus(1);
        }
        mReceiveEnable = true;
    }

    public void setReceiveState() {
        // Text size is 40 in portrait and 32 in landscape.
        mTvOpenRuler.setTextSize(mTextScale * 40);
        mTvOpenRuler.setText("抢");
    }

    private void receiveSuccess() {
        // The progress indicator shown here is cleared at the top of onNext.
        Utils.notifyProgressState(true);
        BaseApi api = Utils.getServiceMethod(0);
        RxUtil.addHttpSubscribe(api.getEnvelopeInfo(mEnvelopeModel.getId()),
                new CommonSubscriber<RespResult<EnvelopeInfoModel>>() {
                    @Override
                    public void onNext(RespResult<EnvelopeInfoModel> respResult) {
                        Utils.notifyProgressState(false);
                        // getIncludeNull may give null; showEnvelopeResult then returns without
                        // change, but receiveSuccess is still reported.
                        EnvelopeInfoModel model = respResult.getIncludeNull();
                        showEnvelopeResult(model);
                        // Only envelopes open to all users send a barrage, using the description
                        // or a default greeting when it is empty.
                        if (model != null && "all".equals(model.getRedEnvelope().getRule_key())) {
                            if (mReceiveCallback != null) {
                                String tips = model.getRedEnvelope().getDescription();
                                if (TextUtils.isEmpty(tips)) {
                                    tips = "恭喜发财，大吉大利！";
                                }
                                mReceiveCallback.sendBarrage(tips);
                            }
                        }
                        if (mReceiveCallback != null) {
                            mReceiveCallback.receiveSuccess();
                        }
                    }
                });
    }

    private boolean isMyEnvelope() {
        // The sender always qualifies for rule-limited envelopes, as used in onFinish.
        return TextUtils.equals(mEnvelopeModel.getUser_id(), App.getUid());
    }

    private void showEnvelopeResult(EnvelopeInfoModel model) {
        if (model == null) {
            return;
        }
        ViewUtil.setGone(true, mLiContainer);
        ViewUtil.setGone(false, mLlResult);

        // The header uses the dialog's own envelope sender, not the one in the passed model.
        GlideUtil.loadImage(mContext, mEnvelopeModel.getUser().getAvatar(), mIvHeadResult, null, ScreenUtil.dp2px(32));
        mTvNameResult.setText(Utils.getString(R.string.voice_text_envelope_from, mEnvelopeModel.getUser().getRealName()));
        List<EnvelopeModel> redEnvelope = model.getReceiveRedEnvelope();
        // For 3 receivers of an envelope with num 10, the label gets 3 and 10 as its arguments.
        int currentCount = redEnvelope.size();
        int count = model.getRedEnvelope().getNum();
        for (EnvelopeModel datum : redEnvelope) {
            if (TextUtils.equals(datum.getUser().getUserId(), App.getUid())) {
                mTvEnvelopeCrystal.setText(String.valueOf(datum.getCrystal()));
                break;
            }
        }
        mTvFreeCount.setText(Utils.getString(R.string.voice_envelope_free, currentCount, count));
        // A new layout manager and adapter are set on each call, so a second result display
        // replaces the list.
        mRvReceive.setLayoutManager(new FixLinearManager(mContext));
        EnvelopeReceiveAdapter adapter = new EnvelopeReceiveAdapter();
        mRvReceive.setAdapter(adapter);
        adapter.setNewData(model.getReceiveRedEnvelope());
    }
}
