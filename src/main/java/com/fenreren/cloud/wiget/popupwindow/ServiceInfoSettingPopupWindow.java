/*
 * Shows a dropdown menu that maps each tapped entry to a type code and hands it to the listener
 * supplied at show time. showSetting hides the expand-mall entry when the stored start mode is -1
 * and the game-save entry when the stored archive flag is 0. It then dims the host window to 0.4
 * and shows the menu under the anchor, shifted 10dp up. dismiss puts the alpha back to 1.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.dlbaselib.util.DisplayUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.SPUtils;

public class ServiceInfoSettingPopupWindow extends BasePop implements View.OnClickListener {
    /**
     * Codes passed to onItemClick; the server code is 1 even though it is declared after the
     * others.
     */
    public static final int SERVICE_EXPAND_MALL_TYPE = 0;
    public static final int SHARE_TYPE = 2;
    public static final int GAME_SAVE_TYPE = 3;

    public static final int SERVICE_SERVER_TYPE = 1;

    private final Context mContext;

    private final TextView mTvExpandMall;

    private final TextView mTvShare;

    private final TextView mTvGameSave;


    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    public ServiceInfoSettingPopupWindow(Context context) {
        super(context, R.layout.pop_service_setting_guide);
        this.mContext = context;
        mTvExpandMall = findView(R.id.tv_expand_mall);
        TextView tvServer = findView(R.id.tv_server);
        mTvShare = findView(R.id.tv_share);
        mTvGameSave = findView(R.id.tv_game_save);
        mTvShare.setOnClickListener(this);
        mTvGameSave.setOnClickListener(this);
        mTvExpandMall.setOnClickListener(this);
        tvServer.setOnClickListener(this);

    }

    /**
     * The listener is replaced on every call and must be set before any entry is tapped, since
     * onClick calls it directly; visibility is re-read from stored preferences on each show.
     */
    public void showSetting(View v, ServiceInfoSettingPopupWindow.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        if (SPUtils.get("STARTMODE", 0) == -1) {
            mTvExpandMall.setVisibility(View.GONE);
        } else {
            mTvExpandMall.setVisibility(View.VISIBLE);
        }
        if (SPUtils.get("IS_ARCHIVE", 0) == 0) {
            mTvGameSave.setVisibility(View.GONE);
        } else {
            mTvGameSave.setVisibility(View.VISIBLE);
        }

        setWindowAlpha(0.4f);
        showAsDropDown(v, 0, -DisplayUtil.dip2px(mContext, 10));
    }

    @Override
    public void onClick(View v) {
        // Only the expand-mall and share entries dismiss the menu; game save and the final branch,
        // which is reached by tvServer, the only other view given this listener, leave it open.
        if (v.equals(mTvExpandMall)) {
            mOnItemClickListener.onItemClick(SERVICE_EXPAND_MALL_TYPE);
            dismiss();
        } else if (v.equals(mTvShare)) {
            mOnItemClickListener.onItemClick(SHARE_TYPE);
            dismiss();
        } else if (v.equals(mTvGameSave)) {
            mOnItemClickListener.onItemClick(GAME_SAVE_TYPE);
        } else {
            mOnItemClickListener.onItemClick(SERVICE_SERVER_TYPE);
        }


    }

    /**
     * super.dismiss runs first, then the host window's alpha is restored to 1.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

}
