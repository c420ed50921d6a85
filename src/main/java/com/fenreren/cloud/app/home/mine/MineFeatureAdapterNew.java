/*
 * Shows the mine page as a list of sections, each with a header text and a nested four-column grid
 * of feature entries drawn by MineFeatureSubAdapter. The click set given to the constructor is
 * passed by reference to every nested grid, so all sections read the same set. Taps inside any
 * nested grid are reported through one OnSubItemClickListener as a pair: the section's position in
 * this adapter and the entry's position inside that section. The listener is read when a tap
 * happens, so it can be set before or after rows are bound.
 */
package com.fenreren.cloud.app.home.mine;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.MineModuleBean;

import java.util.List;
import java.util.Set;

public class MineFeatureAdapterNew extends BaseQuickAdapter<MineModuleBean, BaseViewHolder> {

    /**
     * Feature numbers handed unchanged to each sub-adapter, which checks them when choosing a
     * feature's marker.
     */
    private final Set<String> mClickList;
    private OnSubItemClickListener mOnSubItemClickListener;

    public MineFeatureAdapterNew(List<MineModuleBean> data, Set<String> clickList) {
        super(R.layout.item_mine_feature, data);
        this.mClickList = clickList;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModuleBean item) {
        helper.setText(R.id.tv_head, item.getService_name());
        RecyclerView rv = helper.getView(R.id.rv);
        // A new layout manager and sub-adapter are built on every bind, so a recycled row never
        // keeps the entries of the section it showed before.
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        MineFeatureSubAdapter subAdapter = new MineFeatureSubAdapter(item.getFeat_list(), mClickList);
        rv.setAdapter(subAdapter);
        subAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnSubItemClickListener != null) {
                    // The section position is read when the tap happens rather than captured at
                    // bind time, so it follows the row if items move; during removal RecyclerView
                    // can report NO_POSITION (-1).
                    mOnSubItemClickListener.onClick(helper.getAdapterPosition(), position);
                }
            }
        });

    }

    public void removeCommentAward() {
    }

    public void setOnSubItemClickListener(OnSubItemClickListener onSubItemClickListener) {
        mOnSubItemClickListener = onSubItemClickListener;
    }

    /**
     * adapterPosition indexes this adapter's data; position indexes that section's getFeat_list().
     */
    public interface OnSubItemClickListener {
        void onClick(int adapterPosition, int position);
    }
}
