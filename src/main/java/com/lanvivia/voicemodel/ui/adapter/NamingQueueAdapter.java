/*
 * Binds queue entries into rows that show the name, avatar and a shortened crystal count. Each row
 * shows either an agree action or an in-mic marker, depending on whether its user id matches the
 * stored on-mic uid. setOnMicUid replaces that uid and returns the adapter for chaining; rows show
 * the new uid only after they are bound again.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.NamingQueueInfo;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class NamingQueueAdapter extends BaseAdapter<NamingQueueInfo> {
    private String mOnMicUid;

    public NamingQueueAdapter(String uid) {
        super(R.layout.item_naming_queue);
        this.mOnMicUid = uid;
    }

    public NamingQueueAdapter setOnMicUid(String uid) {
        this.mOnMicUid = uid;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, NamingQueueInfo item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_name,item.getUser().getRealName())
                .setText(R.id.tv_crystal,getShowValue(item.getCrystal()));
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_head),null,ScreenUtil.dp2px(40f));
        // The int id is turned into a string for the match. A null uid matches no row, so every
        // row then shows the agree action.
        boolean isOnMic = TextUtils.equals(mOnMicUid,String.valueOf(item.getUser_id()));
        helper.setGone(R.id.tv_agree,!isOnMic)
                .setGone(R.id.tv_in_mic,isOnMic);
        helper.addOnClickListener(R.id.tv_agree);
    }
    /**
     * Values under 10000 are shown unchanged; larger values are divided by 10000 and shown with
     * two decimals and a w suffix, so 123456 becomes 12.35w.
     */
    private String getShowValue(int crystal) {
        if (crystal < 10000) {
            return String.valueOf(crystal);
        } else {
           float finalValue = crystal / 10000f;
           return String.format("%.2fw",finalValue);
        }
    }
}
