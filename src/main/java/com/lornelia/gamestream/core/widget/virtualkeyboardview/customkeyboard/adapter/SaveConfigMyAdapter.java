package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

/**
 * The user's own keyboards in the save dialog: one can be chosen (to save over it) and each can be
 * deleted.
 */
public class SaveConfigMyAdapter extends BaseQuickAdapter<KeyboardInfo, BaseViewHolder> {
    private int mSelectedPosition = -1;
    private boolean mIsSelected;

    public SaveConfigMyAdapter() {
        super(R.layout.dl_item_save_config_my);
    }

    /**
     * Chooses the keyboard at position; choosing the chosen one again lets it go (then
     * {@link #getIsSelected()} is true). -1 clears the choice.
     */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position == mSelectedPosition) {
            mIsSelected = true;
            mSelectedPosition = -1;
        } else {
            mIsSelected = false;
            mSelectedPosition = position;
        }
        notifyDataSetChanged();
    }

    /** Whether the last tap was on the keyboard already chosen. */
    public boolean getIsSelected() {
        return mIsSelected;
    }

    /** false: the list is being replaced, the old choice no longer points at the same keyboard. */
    public void setLastSelectedChanged(boolean changed) {
        if (!changed) {
            mSelectedPosition = -1;
            mIsSelected = false;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyboardInfo item) {
        helper.setText(R.id.dl_item_save_config_name, item.getKey_name());
        helper.getView(R.id.dl_item_save_config_name)
                .setSelected(helper.getAdapterPosition() - getHeaderLayoutCount() == mSelectedPosition);
        helper.addOnClickListener(R.id.dl_item_save_config_del);
    }
}
