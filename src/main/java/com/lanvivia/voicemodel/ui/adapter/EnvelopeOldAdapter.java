/*
 * Draws each old envelope card with a height derived from the screen width, a sender line, a
 * trimmed expiry time and a received state. The type picks one of two skins, 1 or 2. The receive
 * label is registered for child clicks so the host can handle claiming.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class EnvelopeOldAdapter extends BaseAdapter<EnvelopeModel> {
    public EnvelopeOldAdapter() {
        super(R.layout.item_envelope_old);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnvelopeModel item, int position) {
        super.convert(helper, item, position);

        TextView tv_receive = helper.getView(R.id.tv_receive);
        TextView tv_to_envelope = helper.getView(R.id.tv_to_envelope);
        TextView tv_expiration_time = helper.getView(R.id.tv_expiration_time);
        helper.addOnClickListener(R.id.tv_receive);
        RelativeLayout item_envelope_bg = helper.getView(R.id.item_envelope_bg);

        // Card height is the screen width minus 24dp, divided by 4.2. On a 1080px screen at
        // density 3, that is (1080 − 72) / 4.2 = 240px.
        int height = (int) ((ScreenUtil.getScreenW() - ScreenUtil.dp2px(24)) / 4.2);

        //设置背景
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_envelope_bg.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        item_envelope_bg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams_receive = (RelativeLayout.LayoutParams) tv_receive.getLayoutParams();
        // The receive button is made a square of the same height as the card.
        layoutParams_receive.width = height;
        layoutParams_receive.height = height;
        tv_receive.setLayoutParams(layoutParams_receive);

        if (item.getUser() != null) {
            //发给..红包
            tv_to_envelope.setText(Utils.getString(R.string.to_envelope, item.getUser().getRealName()));
        }

        if (!TextUtils.isEmpty(item.getReal_expire_time())) {
            //过期时间
            String str = item.getReal_expire_time().substring(5, item.getReal_expire_time().length() - 3);
            tv_expiration_time.setText(Utils.getString(R.string.expiration_time, ": " + str));
        }


        // Type values other than 1 and 2 change neither the colours nor the background.
        if (item.getType() == 1) {
            tv_expiration_time.setTextColor(ContextCompat.getColor(mContext,R.color.cl_fff1c3));
            tv_to_envelope.setTextColor(ContextCompat.getColor(mContext,R.color.cl_fff1c3));
            item_envelope_bg.setBackgroundResource(R.mipmap.item_envelope_old);
        } else if (item.getType() == 2) {
            //金色皮肤
            tv_expiration_time.setTextColor(ContextCompat.getColor(mContext,R.color.cl_844608));
            tv_to_envelope.setTextColor(ContextCompat.getColor(mContext,R.color.cl_844608));
            item_envelope_bg.setBackgroundResource(R.mipmap.item_envelope_old_gold);
        }

        //判断是否领取
        if (!item.isIs_receive()) {
            tv_receive.setText(Utils.getString(R.string.voice_text_receive));
            tv_receive.setTextColor(ContextCompat.getColor(mContext,R.color.cl_844608));
        } else {
            tv_receive.setText(Utils.getString(R.string.collected));
            tv_receive.setTextColor(ContextCompat.getColor(mContext,R.color.cl_96310c_30));
        }
    }
}
