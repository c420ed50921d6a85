/*
 * List adapter that fills each item_envelope_receive row from an EnvelopeModel, showing the user's
 * avatar, real name and crystal amount.
 */
package com.lanvivia.voicemodel.ui.activity.room.envelope.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class EnvelopeReceiveAdapter extends BaseAdapter<EnvelopeModel> {


    public EnvelopeReceiveAdapter() {
        super(R.layout.item_envelope_receive);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnvelopeModel item) {
        super.convert(helper, item);
        // item.getUser() must be non-null because it is read for both avatar and name. The avatar
        // is loaded with a 20dp value converted to pixels.
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_head), null, ScreenUtil.dp2px(20));
        helper.setText(R.id.tv_name, item.getUser().getRealName())
                .setText(R.id.tv_crystal, Utils.getString(R.string.voice_envelope_receive_crystal, item.getCrystal()));
    }
}
