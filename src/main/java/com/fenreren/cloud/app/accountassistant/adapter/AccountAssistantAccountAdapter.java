/*
 * Binds each GameAccountInfo to one item_account_assistant row. The row shows the game name, the
 * account text formatted into a string resource, and a background image loaded by URL. The
 * setting, delete and play views are registered as child click targets, so taps on them reach the
 * adapter's child click callback rather than the row click.
 */
package com.fenreren.cloud.app.accountassistant.adapter;

import android.widget.ImageView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.GlideUtil;

public class AccountAssistantAccountAdapter extends BaseQuickAdapter<GameAccountInfo, BaseViewHolder> {

    public AccountAssistantAccountAdapter() {
        super(R.layout.item_account_assistant);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameAccountInfo item) {
        // Each call returns the holder, which lets the text and the three child click
        // registrations chain on one statement.
        holder.setText(R.id.item_account_assistant_name, item.getGamename())
                .setText(R.id.item_account_assistant_account, String.format(mContext.getString(R.string.account_assistant_account), item.getGaccount()))
                .addOnClickListener(R.id.item_account_assistant_id_setting)
                .addOnClickListener(R.id.item_account_assistant_id_delete)
                .addOnClickListener(R.id.item_account_assistant_id_play);

        ImageView imgBg = holder.getView(R.id.item_account_assistant_imgview);
        // The view's own context is passed to GlideUtil together with the image URL from getImgbg.
        GlideUtil.loadUrl(imgBg.getContext(), imgBg, item.getImgbg());
    }
}
