/*
 * Shows a five-day sign-in panel built from a SignGiftModel. Reward images and texts fill the
 * first, second and fourth slots, and each day's state comes from duration and check_in. The host
 * Context must implement VoiceContract.View: it supplies product code and room id for the click
 * log and is told when the fifth day is reached. Tapping sign-in notifies the listener, logs the
 * click and sends a request. On success the model gains one day and is marked checked in, then
 * setInitData repaints. The signIn flag blocks repeat requests once the button shows the signed
 * state.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class SignInDialog extends Dialog {
    @BindView(R2.id.iv_sign1)
    ImageView ivSign1;
    @BindView(R2.id.iv_sign2)
    ImageView ivSign2;
    @BindView(R2.id.iv_sign4)
    ImageView ivSign4;
    @BindView(R2.id.ll_bg_sign1)
    LinearLayout mllBgSign1;
    @BindView(R2.id.ll_bg_sign2)
    LinearLayout mllBgSign2;
    @BindView(R2.id.ll_bg_sign3)
    LinearLayout mllBgSign3;
    @BindView(R2.id.ll_bg_sign4)
    LinearLayout mllBgSign4;
    @BindView(R2.id.ll_bg_sign5)
    LinearLayout mllBgSign5;
    @BindView(R2.id.tv_activity)
    TextView mTvActivity;
    @BindView(R2.id.tv_sign_des1)
    TextView mTvSignDes1;
    @BindView(R2.id.tv_sign1)
    TextView mTvSign1;
    @BindView(R2.id.tv_sign_des2)
    TextView mTvSignDes2;
    @BindView(R2.id.tv_sign2)
    TextView mTvSign2;
    @BindView(R2.id.tv_sign_des3)
    TextView mTvSignDes3;
    @BindView(R2.id.tv_sign3)
    TextView mTvSign3;
    @BindView(R2.id.tv_sign_des4)
    TextView mTvSignDes4;
    @BindView(R2.id.tv_sign4)
    TextView mTvSign4;
    @BindView(R2.id.tv_sign_des5)
    TextView mTvSignDes5;
    @BindView(R2.id.tv_sign5)
    TextView mTvSign5;
    @BindView(R2.id.tv_sign_in)
    TextView mTvSignIn;
    @BindView(R2.id.tv_item_des1)
    TextView tvItemDes1;
    @BindView(R2.id.tv_item_des2)
    TextView tvItemDes2;
    @BindView(R2.id.tv_item_des4)
    TextView tvItemDes4;

    /**
     * path, des, giftDes and isGif are per-reward values overwritten on each pass of the reward
     * loop.
     */
    private String path;
    private String des;
    private String giftDes;
    private SignGiftModel model;
    /**
     * Set only by setSignIn. Once true, taps on the sign-in button are ignored.
     */
    private boolean signIn = false;
    private boolean isGif = false;

    private Context mContext;
    private VoiceContract.View mView;

    private Unbinder unbinder;

    /**
     * Called when the sign-in button is tapped, before the request is sent. Dismissing the dialog
     * does not call it.
     */
    private setOnDismiss listener;

    public void setDismiss(setOnDismiss listener) {
        this.listener = listener;
    }

    public SignInDialog(Context context, SignGiftModel model) {
        super(context, R.style.dark_CommonDialog);
        this.model = model;
        this.mContext = context;
        // The cast throws ClassCastException if the Context does not implement VoiceContract.View.
        this.mView = (VoiceContract.View) context;
        initView(context);
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_in, null);
        setContentView(view);
        // All @BindView fields are null until this bind. The Unbinder is kept so the close button
        // can release them.
        unbinder = ButterKnife.bind(this, view);
        //dialog宽高设置
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, centred, with decor padding removed so the layout reaches the screen edges.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        View windowDecorView = getWindow().getDecorView();
        windowDecorView.setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);

        // The tips text replaces the layout's default only when it is non-empty.
        if (!StringUtil.isEmpty(model.getTips())) {
            mTvActivity.setText(model.getTips());
        }
        // An exception anywhere in the reward loop, such as a null list or an image url shorter
        // than four characters, is printed. Slots not yet filled keep their layout defaults, and
        // setInitData still runs.
        try {
            for (int i = 0; i < model.getRewards().size(); i++) {
                // Only indexes 0, 1 and 3 carry reward data. The third and fifth slots have no
                // image or item text views here.
                if ((i == 0 || i == 1 || i == 3) && model.getRewards().get(i) != null) {
                    path = model.getRewards().get(i).getImg_url();
                    giftDes = model.getRewards().get(i).getText1();
                    des = model.getRewards().get(i).getText2();
                    // The image type comes from the last four characters. For example, ".../a.gif"
                    // loads as an animated gif and ".../a.png" as a still image, both sized to
                    // 74x64dp.
                    isGif = ".gif".equals(path.substring(path.length() - 4));
                }
                // Reward index maps to slot: 0 to the first, 1 to the second, 3 to the fourth.
                if (i == 0) {
                    if (isGif) {
                        Glide.with(mContext).asGif()
                                .load(path)
                                .apply(new RequestOptions().override(ScreenUtil.dp2px(74), ScreenUtil.dp2px(64)))
                                .into(ivSign1);
                    } else {
                        Glide.with(mContext)
                                .load(path)
                                .apply(new RequestOptions().override(ScreenUtil.dp2px(74), ScreenUtil.dp2px(64)))
                                .into(ivSign1);
                    }
                    mTvSignDes1.setText(giftDes);
                    tvItemDes1.setText(des);
                } else if (i == 1) {
                    if (isGif) {
                        Glide.with(mContext).asGif()
                                .load(path)
                                .apply(new RequestOptions().override(ScreenUtil.dp2px(74), ScreenUtil.dp2px(64)))
                                .into(ivSign2);
                    } else {
                        Glide.with(mContext)
                                .load(path)
                                .apply(new RequestOptions().override(ScreenUtil.dp2px(74), ScreenUtil.dp2px(64)))
                                .into(ivSign2);
                    }
                    mTvSignDes2.setText(giftDes);
                    tvItemDes2.setText(des);
                } else if (i == 3) {
                    if (isGif) {
                        Glide.with(mContext).asGif()
                                .load(path)
                                .apply(new RequestOptions().override(ScreenUtil.dp2px(74), ScreenUtil.dp2px(64)))
                                .into(ivSign4);
                    } else {
                        Glide.with(mContext)
                                .load(path)
                                .apply(new RequestOptions().override(ScreenUtil.dp2px(74), ScreenUtil.dp2px(64)))
                                .into(ivSign4);
                    }
                    mTvSignDes4.setText(giftDes);
                    tvItemDes4.setText(des);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setInitData();
    }

    /**
     * duration counts the days already signed. Those slots are drawn as received. If today is
     * checked in, the button turns to its signed state; otherwise slot duration+1 is highlighted
     * as available. For example, duration 2 without check-in marks days 1–2 received and day 3
     * available. Duration 0 highlights day 1 whatever check_in says.
     */
    private void setInitData() {
        int duration = model.getDuration();
        boolean iCheckIn = model.isCheck_in();
        if (duration == 0) {
            mllBgSign1.setBackgroundResource(R.mipmap.ic_sign_now1);
            setAvailable(mTvSign1);
            setAvailableColor(mTvSignDes1);
        } else if (duration == 1) {
            setDay(mllBgSign1, mTvSign1, mTvSignDes1);
            if (iCheckIn) {
                setSignIn();
            } else {
                mllBgSign2.setBackgroundResource(R.mipmap.ic_sign_now1);
                setAvailable(mTvSign2);
                setAvailableColor(mTvSignDes2);
            }
        } else if (duration == 2) {
            setDay(mllBgSign1, mTvSign1, mTvSignDes1);
            setDay(mllBgSign2, mTvSign2, mTvSignDes2);
            if (iCheckIn) {
                setSignIn();
            } else {
                mllBgSign3.setBackgroundResource(R.mipmap.ic_sign_now1);
                setAvailable(mTvSign3);
                setAvailableColor(mTvSignDes3);
            }
        } else if (duration == 3) {
            setDay(mllBgSign1, mTvSign1, mTvSignDes1);
            setDay(mllBgSign2, mTvSign2, mTvSignDes2);
            setDay(mllBgSign3, mTvSign3, mTvSignDes3);
            if (model.isCheck_in()) {
                setSignIn();
            } else {
                mllBgSign4.setBackgroundResource(R.mipmap.ic_sign_now1);
                setAvailable(mTvSign4);
                setAvailableColor(mTvSignDes4);
            }
        } else if (duration == 4) {
            setDay(mllBgSign1, mTvSign1, mTvSignDes1);
            setDay(mllBgSign2, mTvSign2, mTvSignDes2);
            setDay(mllBgSign3, mTvSign3, mTvSignDes3);
            setDay(mllBgSign4, mTvSign4, mTvSignDes4);
            if (model.isCheck_in()) {
                setSignIn();
            } else {
                // The fifth slot's available background uses a different image from days one to
                // four.
                mllBgSign5.setBackgroundResource(R.mipmap.ic_sign_now2);
                setAvailable(mTvSign5);
                setAvailableColor(mTvSignDes5);
            }
        } else {
            setDay(mllBgSign1, mTvSign1, mTvSignDes1);
            setDay(mllBgSign2, mTvSign2, mTvSignDes2);
            setDay(mllBgSign3, mTvSign3, mTvSignDes3);
            setDay(mllBgSign4, mTvSign4, mTvSignDes4);
            setDay(mllBgSign5, mTvSign5, mTvSignDes5);
            setSignIn();
            mView.setFiveDay(true);
        }
    }

    @OnClick({R2.id.iv_close, R2.id.tv_sign_in})
    public void onClick(View view) {
        int id = view.getId();
        // Close dismisses and then unbinds. The bound fields become null afterwards, which is why
        // the response handler checks mTvSignIn.
        if (id == R.id.iv_close) {
            this.dismiss();
            try {
                if (unbinder != null) {
                    unbinder.unbind();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_sign_in) {
            // Already signed in, or the request already succeeded: nothing is sent again.
            if (signIn) {
                return;
            }
            if (listener != null) {
                listener.onDismiss();
            }
            // Logs the click with the host's product code, room id and the fixed value 79 before
            // the request starts.
            OnLayUtils.OnLaySignClcik(mView.getProductCode(), mView.getRoomId(), 79);
            //点击签到
            RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).setSignIn(), new CommonSubscriber<RespResult<Object>>() {
                @Override
                public void onNext(RespResult<Object> response) {
                    // Only response code 100 updates the model; any other code shows the server
                    // message. On success duration goes up by one, for example 2 to 3, and
                    // check_in becomes true, so setInitData marks days 1–3 received and shows the
                    // signed button.
                    if (response.getCode() == 100) {
                        int duration = model.getDuration();
                        duration = duration + 1;
                        model.setDuration(duration);
                        model.setCheck_in(true);
                        // If the dialog was closed and unbound while the request was pending, the
                        // views are gone. The model is still updated, but nothing is redrawn.
                        if (mTvSignIn == null) {
                            return;
                        }
                        setSignIn();
                        setInitData();
                    } else {
                        ToastUtil.show(response.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Marks a day label as received: received text plus a check icon drawn on its right side.
     */
    private void setReceived(TextView tv_sign) {
        tv_sign.setText(Utils.getString(R.string.sign_received));
        tv_sign.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sign_check, 0);
    }

    private void setReceivedColor(TextView tv_sign) {
        tv_sign.setTextColor(ContextCompat.getColor(mContext, R.color.cl_99));
    }

    /**
     * Shows the available text on a day label. The matching colour is set separately on the
     * description view.
     */
    private void setAvailable(TextView tv_sign) {
        tv_sign.setText(Utils.getString(R.string.sign_available));
    }

    private void setAvailableColor(TextView tv_sign) {
        tv_sign.setTextColor(ContextCompat.getColor(mContext, R.color.cl_ff9914));
    }

    /**
     * Raises the flag that makes further sign-in taps return early, and switches the button's text
     * and background to the signed state.
     */
    private void setSignIn() {
        signIn = true;
        mTvSignIn.setText(Utils.getString(R.string.stepped_on));
        mTvSignIn.setBackgroundResource(R.mipmap.ic_stepped_on);
    }

    /**
     * Draws one slot as received: background image, label text with check icon, and grey
     * description text.
     */
    private void setDay(LinearLayout mllBgSign, TextView tv_sign, TextView mTvSignDes) {
        mllBgSign.setBackgroundResource(R.mipmap.ic_sign_already1);
        setReceived(tv_sign);
        setReceivedColor(mTvSignDes);
    }

    /**
     * Callback fired when the sign-in button is tapped, before the request is sent.
     */
    public interface setOnDismiss {
        void onDismiss();
    }


}
