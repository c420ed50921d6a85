/*
 * Drives the keyboard picker's RecyclerView with two row layouts: type 16 for short rows and type
 * 18 for keyboard cards. Data comes in through setNewData or addData with an explicit type, or
 * through setMutiData, which picks the type per entry; every entry is wrapped in a
 * VKeyboardMulitBean that carries that type. convert fills each row according to the entry's class
 * and, for keyboards, the row type. The like and step icons are drawables the caller supplies, and
 * at most one row is marked selected, by position.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lornelia.dlbaselib.recyclerview.BaseMultiItemQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKeyboardMulitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard picker's list: special entries and short rows (type 16) and keyboard cards with
 * author, use count, likes and steps (type 18); one row can be selected.
 */
public class VKeyboardMainAdapter extends BaseMultiItemQuickAdapter<VKeyboardMulitBean, BaseViewHolder> {
    /**
     * These are the only two types given a layout in the constructor, and setMutiData stamps one
     * of them on every row; callers that pass a type explicitly should use one of these values.
     */
    private static final int TYPE_SIMPLE = 16;
    private static final int TYPE_CARD = 18;

    /**
     * Counts only data rows, with header rows left out, and -1 means no row is selected; convert
     * compares it with each row's adapter position minus the header count.
     */
    private int mSelectedPosition = -1;
    private Drawable mLoved;
    private Drawable mUnloved;
    private Drawable mStepOn;
    private Drawable mUnStepOn;

    public VKeyboardMainAdapter() {
        super(new ArrayList<>());
        addItemType(TYPE_SIMPLE, R.layout.dl_item_vkeyboard_simple);
        addItemType(TYPE_CARD, R.layout.dl_item_vkeyboard_card);
    }

    /**
     * The four icon drawables stay null until they are set, and convert passes whatever is held to
     * setImageDrawable, which shows no image for null.
     */
    public void setLovedDrawable(Drawable drawable) {
        mLoved = drawable;
    }

    public void setUnlovedDrawable(Drawable drawable) {
        mUnloved = drawable;
    }

    public void setStepOnDrawable(Drawable drawable) {
        mStepOn = drawable;
    }

    public void setUnStepOnDrawable(Drawable drawable) {
        mUnStepOn = drawable;
    }

    /**
     * Redraws the whole list, so the previously selected row and the new one both update.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelected() {
        setSelectedPosition(-1);
    }

    /**
     * A null list gives an empty row list instead of failing.
     */
    private static List<VKeyboardMulitBean> wrap(int type, List<? extends IVKeyboardListBean> list) {
        List<VKeyboardMulitBean> rows = new ArrayList<>();
        if (list != null) {
            for (IVKeyboardListBean bean : list) {
                rows.add(new VKeyboardMulitBean(type, bean));
            }
        }
        return rows;
    }

    /** Shows the list, every row in the given type. */
    public void setNewData(int type, List<? extends IVKeyboardListBean> list) {
        setNewData(wrap(type, list));
    }

    /** Shows a list that mixes special entries (short rows) and keyboards (cards). */
    public void setMutiData(List<? extends IVKeyboardListBean> list) {
        // Special entries become short rows; every other entry, categories included, becomes a
        // card.
        List<VKeyboardMulitBean> rows = new ArrayList<>();
        if (list != null) {
            for (IVKeyboardListBean bean : list) {
                rows.add(new VKeyboardMulitBean(bean instanceof VKSpecialData ? TYPE_SIMPLE : TYPE_CARD, bean));
            }
        }
        setNewData(rows);
    }

    public void addData(int type, IVKeyboardListBean bean, int position) {
        addData(position, new VKeyboardMulitBean(type, bean));
    }

    public void addData(int type, List<? extends IVKeyboardListBean> list) {
        addData(wrap(type, list));
    }

    /** The keyboards of the list, without the special entries. */
    public List<IVKeyboardListBean> getContentData() {
        List<IVKeyboardListBean> keyboards = new ArrayList<>();
        // Filters by the entry's class, not by row type, so keyboards shown in short rows are
        // included too.
        for (VKeyboardMulitBean row : getData()) {
            if (row.getData() instanceof KeyboardInfo) {
                keyboards.add(row.getData());
            }
        }
        return keyboards;
    }

    @Override
    protected void convert(BaseViewHolder helper, VKeyboardMulitBean item) {
        // Subtracts header rows so the position counts the same way as mSelectedPosition; with one
        // header, for example, adapter position 3 is data row 2.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        helper.itemView.setSelected(position == mSelectedPosition);
        IVKeyboardListBean data = item.getData();
        // The class checks come first, so a category or special entry sets only the name (plus
        // tips for special entries) whatever its row type.
        if (data instanceof ClassifyData) {
            helper.setText(R.id.dl_vkeyboard_name, ((ClassifyData) data).getCate_name());
        } else if (data instanceof VKSpecialData) {
            helper.setText(R.id.dl_vkeyboard_name, ((VKSpecialData) data).getName());
            helper.setText(R.id.dl_vkeyboard_tips, ((VKSpecialData) data).getTips());
        } else if (data instanceof KeyboardInfo) {
            KeyboardInfo info = (KeyboardInfo) data;
            helper.setText(R.id.dl_vkeyboard_name, info.getKey_name());
            // A keyboard in a short row shows its category in the tips field and returns before
            // the card's author, count and icon views are touched.
            if (item.getItemType() == TYPE_SIMPLE) {
                helper.setText(R.id.dl_vkeyboard_tips, info.getCate_name());
                return;
            }
            helper.setText(R.id.dl_vkeyboard_author, info.getAuthorname());
            helper.setText(R.id.dl_vkeyboard_use_num, String.valueOf(info.getUse_num()));
            helper.setText(R.id.dl_vkeyboard_zan_num, String.valueOf(info.getZan_num()));
            helper.setText(R.id.dl_vkeyboard_cai_num, String.valueOf(info.getCai_num()));
            ImageView love = helper.getView(R.id.dl_vkeyboard_love);
            // Only the value 1 counts as liked or stepped; any other value shows the unmarked
            // icon.
            love.setImageDrawable(info.getIs_like() == 1 ? mLoved : mUnloved);
            ImageView step = helper.getView(R.id.dl_vkeyboard_step);
            step.setImageDrawable(info.getIs_cai() == 1 ? mStepOn : mUnStepOn);
        }
    }
}
