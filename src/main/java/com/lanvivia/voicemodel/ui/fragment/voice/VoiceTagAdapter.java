/*
 * Binds each tag model to an item_voice_tag row. Only the first row shows the host icon. The tag
 * name is set on the text view, and the item's select flag chooses between a highlighted
 * background with white text and a light background with grey text.
 */
package com.lanvivia.voicemodel.ui.fragment.voice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.TabTagModel;

/**
 * 登录后tab2对应标签 adapter
 */
public class VoiceTagAdapter extends BaseAdapter<TabTagModel> {

    public VoiceTagAdapter() {
        super(R.layout.item_voice_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabTagModel item, int position) {
        super.convert(helper, item, position);
        // Both branches set visibility because rows are recycled. Setting only one would leave a
        // reused row showing or hiding the icon from its old position.
        if(position==0){
            helper.getView(R.id.iv_host).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_host).setVisibility(View.GONE);
        }
        TextView textView=helper.getView(R.id.tv_tag_name);
        textView.setText(item.getName());
        LinearLayout ll=helper.getView(R.id.item_tag);
        // Background and text colour are reset on every bind for the same recycling reason, so
        // selection follows the model rather than the reused view.
        if(item.isSelect()){//选中状态
            ll.setBackgroundResource(R.drawable.shape_voice_tag_r4);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }else{
            ll.setBackgroundResource(R.drawable.bg_f4f6f8_r4);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.cl_66));
        }
    }
}
