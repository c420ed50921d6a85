/*
 * A bottom-anchored popup that either prompts the user to bind WeChat or confirms a cash
 * withdrawal to an already bound WeChat account. Callers set the mode with setBindMode and the
 * account details with setWxUserInfo before calling show(). show() dims the activity and fills the
 * views for the current mode, and dismissing the popup restores full opacity. The button closes
 * the popup and then either starts WeChat authorization or sends a signed, encrypted withdrawal
 * confirmation. The outcome of that request is reported to the optional ConfirmPutforward
 * listener.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetra.matisse.utils.MLog;
import com.beltetra.matisse.utils.NetUtil;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.BaseEncryptData;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.ApiResponseUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.wxapi.WeChatManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WxBindPop extends BasePop implements PopupWindow.OnDismissListener, View.OnClickListener {
    public static final int WX_BINDED = 2;
    public static final int WX_NOT_BIND = 1;
    /**
     * Defaults to 0, which matches neither constant. Until setBindMode is called, show() leaves
     * the content unchanged and onClick does nothing.
     */
    private int mBindMode;
    private ImageView imgHead;
    private TextView tvNickname;
    private ImageView imgWxIcon;
    private String mHeadUrl;
    private String mNickname;
    /**
     * Only set through setWxUserInfo, and only read by putforward(), which sends it as the
     * "cashcode" parameter.
     */
    private String mCashcode;
    private TextView tvTips;

    public WxBindPop(Context context) {
        super(context, R.layout.pop_wx_bind);
        setAnimationStyle(R.style.downToUpAnim);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setOnDismissListener(this);

        initView();
    }

    private void initView() {
        imgHead = findView(R.id.pop_wx_id_img);
        imgWxIcon = findView(R.id.pop_wx_id_icon);
        tvNickname = findView(R.id.pop_wx_nickname);
        tvTips = findView(R.id.pop_wx_id_tips);


        Button btn = findView(R.id.pop_wx_id_button);
        btn.setOnClickListener(this);

    }

    /**
     * Mode and user info are read when show() runs, so setting them afterwards does not refresh
     * the visible popup.
     */
    public void show(View view) {
        MLog.d("BY", "WxBindPop--show");
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);


        // 按绑定状态更改 PopWindow显示内容
        if (mBindMode == WX_NOT_BIND) {

            tvTips.setText(getString(R.string.not_bind_wechat));
            tvNickname.setVisibility(View.GONE);
            imgWxIcon.setVisibility(View.GONE);
            // The unbound state shows a fixed placeholder background instead of loading a head
            // image.
            imgHead.setBackgroundResource(R.mipmap.wx_no_bind);

        } else if (mBindMode == WX_BINDED) {
            tvNickname.setVisibility(View.VISIBLE);
            imgWxIcon.setVisibility(View.VISIBLE);

            tvTips.setText(getString(R.string.putforward_your_wechat));

            // A null or empty URL skips loading, so the image view keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(mHeadUrl)) {
                GlideUtil.loadUrl(getContext(), imgHead, mHeadUrl);
            }

            if (!TextUtils.isEmpty(mNickname)) {
                tvNickname.setText(mNickname);
            }
        }
    }

    public void setBindMode(int bindMode) {
        this.mBindMode = bindMode;
    }

    /**
     * Only stores the values; views pick them up on the next show().
     */
    public void setWxUserInfo(String head, String nickname, String cashcode) {
        this.mHeadUrl = head;
        this.mNickname = nickname;
        this.mCashcode = cashcode;
    }


    @Override
    public void onDismiss() {
        // Runs however the popup was dismissed, including from onClick, so the 0.7 dim set in
        // show() never stays behind.
        setWindowAlpha(1.0f);
    }


    @Override
    public void setWindowAlpha(float bgAlpha) {
        // Casts the context to Activity, so a popup built with a non-Activity context throws
        // ClassCastException here.
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.alpha = bgAlpha;
        ((Activity) getContext()).getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        if (mBindMode == WX_BINDED) {
            // Both modes dismiss first, so the popup is gone before the asynchronous work starts.
            dismiss();

            putforward();


        } else if (mBindMode == WX_NOT_BIND) {
            // 微信授权绑定
            dismiss();
            WeChatManager.getInstance().getAuthorize(false);

        }
    }


    /**
     * 确认提现
     */

    public void putforward() {


        // When offline this returns silently and the listener is never called.
        if (!NetUtil.isNetAvailable(getContext())) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        map.put("cashcode", mCashcode);
        map.put("event", "confirmCashOrder");//提现


        // 1. 加auth
        String authString = AuthUtil.getAuth(map);


        map.put("auth", EncryptUtil.MD5(authString));


        // 2. 加密
        Map<String, String> encryptParams = EncryptUtil.encryptParams(map, "officalNetworkSecret");


        RetrofitUtil.createYunApi()
                .confrimPurtforward(encryptParams)
                .enqueue(new Callback<BaseEncryptData>() {
                    @Override
                    public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                        // Success is reported only when the HTTP call succeeds, the body is
                        // non-null and the decoded ApiResponse reports success. Every other path
                        // reports false.
                        if (response.isSuccessful() && response.body() != null) {
                            // 3. 解密
                            ApiResponse<?> apiResponse = ApiResponseUtil.getApiResponse(response.body(), "officalNetworkSecret");


                            // With no listener registered, the decoded result is discarded.
                            if (mConfirmPutforward != null) {
                                mConfirmPutforward.showPutforwardState(apiResponse.isSuccess());
                            }


                        } else if (mConfirmPutforward != null) {
                            mConfirmPutforward.showPutforwardState(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                        // Transport failures are logged and reported to the listener as false.
                        MLog.d("BY", "wxBindPop---putforward onFailure : " + t.getMessage());
                        if (mConfirmPutforward != null) {
                            mConfirmPutforward.showPutforwardState(false);
                        }
                    }
                });

    }


    /**
     * Package-visible and normally set through setConfirmPutforward. A null value makes every
     * outcome of putforward() silent.
     */
    ConfirmPutforward mConfirmPutforward;

    public interface ConfirmPutforward {
        public void showPutforwardState(boolean isSuccess);
    }

    public void setConfirmPutforward(ConfirmPutforward confirmPutforward) {
        mConfirmPutforward = confirmPutforward;
    }


}
