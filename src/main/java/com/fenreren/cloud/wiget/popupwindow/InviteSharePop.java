/*
 * Shows a full-width share panel built around a title, a description and a link URL passed at
 * construction. The copy-link row puts the URL on the clipboard and shows a confirmation toast
 * without closing the panel. The other four share rows register this class as their click
 * listener.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.view.View;

import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.util.ResUtil;

public class InviteSharePop extends BasePop implements View.OnClickListener {

    private final Context mContext;
    private final String mShareTitle;
    private final String mShareDesc;
    private final String mShareUrl;

    public InviteSharePop(Context context, String shareTitle, String shareDesc, String shareUrl) {
        super(context, R.layout.dialog_invite_share);
        mContext = context;
        mShareTitle = shareTitle;
        mShareDesc = shareDesc;
        mShareUrl = shareUrl;
        initView();
    }

    private void initView() {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the panel spans the full
        // width.
        setWidth(-1);
        // Not focusable, so key events such as Back are not delivered to this window.
        setFocusable(false);
        findView(R.id.ll_qq).setOnClickListener(this);
        findView(R.id.ll_qq_zone).setOnClickListener(this);
        findView(R.id.ll_weixin).setOnClickListener(this);
        findView(R.id.ll_weixin_circle).setOnClickListener(this);
        findView(R.id.ll_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.copyToClip(mShareUrl);
                ToastUtil.getInstance().show(ResUtil.getS(R.string.already_copy_to_clipboard));
            }
        });
    }

    public void beginShare() {

    }

    @Override
    public void onClick(View v) {

    }
}
