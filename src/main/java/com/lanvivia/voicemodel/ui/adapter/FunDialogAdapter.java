/*
 * Maps integer action codes to an icon and a label for the room function dialog. The codes are 0
 * to 6, plus FunDialog.MIC_CONTROL and FunDialog.PK_EVENT. The owner flag chooses between "end
 * live" and "exit room" for code 3. The mShow flag controls a new-message dot that appears only on
 * code 0, and updateMsg rebinds every row when it changes. Taps arrive as child clicks on
 * fun_ll_item.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.widget.dialog.FunDialog;

public class FunDialogAdapter extends BaseAdapter<Integer> {
    private boolean mIsOwner;

    public FunDialogAdapter(boolean isOwner) {
        super(R.layout.item_fun_dialog);
        this.mIsOwner = isOwner;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Integer item, int pos) {
        super.convert(helper, item, pos);

        ImageView imStyleType = helper.getView(R.id.fun_img_type);
        TextView tvStyle = helper.getView(R.id.fun_tv_type);
        View newMsgView = helper.getView(R.id.fun_msg_new);
        helper.addOnClickListener(R.id.fun_ll_item);
        // The dot is hidden first because holders are reused. Without this, a dot shown for code 0
        // could remain on another row bound into the same holder.
        newMsgView.setVisibility(View.GONE);

        // Codes that match no branch leave the icon and label as the reused views already had
        // them.
        if (item == 0) {
            if (mShow) {
                newMsgView.setVisibility(View.VISIBLE);
            } else {
                newMsgView.setVisibility(View.GONE);
            }
            imStyleType.setImageResource(R.mipmap.ic_room_letter);
            tvStyle.setText(R.string.chat_card_letter);

        } else if (item == 1) {
            imStyleType.setImageResource(R.mipmap.room_popup_btn_window);
            tvStyle.setText(R.string.floating_window);

        } else if (item == 2) {
            imStyleType.setImageResource(R.mipmap.room_popup_btn_share);
            tvStyle.setText(R.string.share);

        } else if (item == 3) {
            imStyleType.setImageResource(R.mipmap.room_popup_btn_out);
            if (mIsOwner) {
                tvStyle.setText(R.string.end_of_live);
            } else {
                tvStyle.setText(R.string.exit_the_room);
            }

        }else if (item == 4) {
            imStyleType.setImageResource(R.mipmap.ic_room_crystal_clean);
            tvStyle.setText(R.string.clear_crystal_value);
        }  else if (item == 5) {
            imStyleType.setImageResource(R.mipmap.room_popup_btn_room);
            tvStyle.setText(R.string.room_management);
        }  else if (item == 6) {
            imStyleType.setImageResource(R.mipmap.room_popup_btn_jiesan);
            tvStyle.setText(R.string.voice_text_dismiss_room);
        }  else if (item == FunDialog.MIC_CONTROL) {
            imStyleType.setImageResource(R.mipmap.img_room_mic_control);
            tvStyle.setText(R.string.voice_text_mic_control);
        } else if (item == FunDialog.PK_EVENT){
            imStyleType.setImageResource(R.mipmap.img_fun_pk);
            tvStyle.setText(R.string.voice_text_pk);
        }
    }

    /**
     * Read only while binding code 0. Changing it has no visible effect until the rows are
     * rebound.
     */
    private boolean mShow = false;

    /**
     * The dot's row position is not tracked, so the whole list is rebound to show or hide it.
     */
    public void updateMsg(boolean b) {
        mShow = b;
        notifyDataSetChanged();
    }
}
