/*
 * Shows a full-width drop-down panel with a three-column grid of option tiles. The tiles hold
 * either a category filter list (type 0) or a sort list (any other type). The list is picked once
 * in initView, and showPopByType can later replace the sort entries. The selected tile follows
 * mPosition: showPop sets it before rebinding, and the inner adapter compares it with each row's
 * position in convert. Tapping a tile reports the item and its position to the listener, restyles
 * the tiles directly and dismisses the panel; tapping the backdrop view only dismisses.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.ExpandMallTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ExpandFilterPopupWindow extends BasePop {

    private final Context mContext;
    private ExpandFilterAdapter mAdapter;

    private final ExpandFilterListener mListener;

    /**
     * Filter options shown when type is 0. Only the constructor taking a bean fills it, and in
     * both of its branches the entry with id -1 sits at index 0.
     */
    private List<ExpandMallTypeBean.ListBean> mFilterList;
    /**
     * Sort options shown for any other type. The first constructor creates it empty, and each
     * showPopByType call refills it.
     */
    private List<ExpandMallTypeBean.ListBean> mSortLists;
    /**
     * Index of the tile drawn as selected when rows are bound. showPop and showPopByType set it;
     * tile clicks do not.
     */
    private int mPosition;

    /**
     * @param type 0 表示筛选 1 表示排序
     */
    public ExpandFilterPopupWindow(Context context, int type, ExpandFilterListener listener) {
        super(context, R.layout.pop_expand_filter);
        this.mContext = context;
        this.mListener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Only this constructor creates the sort list, and it leaves the filter list unset, so it
        // suits the sort panel that showPopByType fills later.
        mSortLists = new ArrayList<>(4);
        initView(type);
    }

    public ExpandFilterPopupWindow(Context context, int type, ExpandFilterListener listener, ExpandMallTypeBean bean) {
        super(context, R.layout.pop_expand_filter);
        this.mContext = context;
        this.mListener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mFilterList = new ArrayList<>();
        if (bean != null) {
            // The list returned by getList is used directly, and the id -1 entry is inserted at
            // index 0, so bean item k appears at position k+1.
            mFilterList = bean.getList();
            mFilterList.add(0, new ExpandMallTypeBean.ListBean(-1, "全部"));
        } else {
            // Without a bean, a fixed set of five options with ids -1, 1, 2, 3 and 4 is used,
            // again with the id -1 entry first.
            mFilterList.add(new ExpandMallTypeBean.ListBean(-1, "全部"));
            mFilterList.add(new ExpandMallTypeBean.ListBean(1, "模组"));
            mFilterList.add(new ExpandMallTypeBean.ListBean(2, "工具"));
            mFilterList.add(new ExpandMallTypeBean.ListBean(3, "DLC"));
            mFilterList.add(new ExpandMallTypeBean.ListBean(4, "存档"));
        }
        initView(type);
    }

    private void initView(int type) {
        RecyclerView filterRv = (RecyclerView) findView(R.id.rv_expand_filter);
        filterRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new ExpandFilterAdapter();
        mAdapter.bindToRecyclerView(filterRv);
        // Type 0 binds the filter list, and every other type binds the sort list.
        mAdapter.setNewData(type == 0 ? mFilterList : mSortLists);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is read from the adapter's current data, so for the sort panel it reflects
            // the entries set by the latest showPopByType.
            mListener.onItemChoose((ExpandMallTypeBean.ListBean) adapter.getItem(position), position);
            // Restyles the tiles by hand so the tapped one looks selected without a rebind. The
            // loop bound comes from the list picked by type.
            chooseTv(position, type == 0 ? mFilterList.size() : mSortLists.size());
            dismiss();
        });
        // Tapping the backdrop view dismisses the panel without notifying the listener.
        findView(R.id.v_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Walks positions 0 to size-1, giving the tile at position the white-on-blue selected style
     * and every other tile the grey style. It works on the views already bound for each position
     * and leaves mPosition unchanged.
     */
    private void chooseTv(int position, int size) {
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) mAdapter.getViewByPosition(i, R.id.tv_expand_filter);
            tv.setTextColor(ContextCompat.getColor(mContext, i == position ? R.color.white : R.color.cl_33));
            tv.setBackground(ContextCompat.getDrawable(mContext, i == position ? R.drawable.shape_expand_3781ff_r8 : R.drawable.shape_expand_f4f6f8_r8));
        }
    }

    public void showPop(TextView anchor, int position) {
        // mPosition must be set before the rebind so that convert highlights the right tile.
        this.mPosition = position;
        mAdapter.notifyDataSetChanged();
        showAsDropDown(anchor);
        // After showing, the tile at position is also styled directly when its view already
        // exists. A null view is skipped and left to convert.
        TextView tv = (TextView) mAdapter.getViewByPosition(position, R.id.tv_expand_filter);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_expand_3781ff_r8));
        }
    }

    public void showPopByType(TextView anchor, int mPosition, int type) {
        this.mPosition = mPosition;
        // The sort entries are rebuilt on every call, so the list holds only the options for the
        // given type.
        mSortLists.clear();
        if (type == 0) {
            mSortLists.add(new ExpandMallTypeBean.ListBean(1, "热度"));
            // With type 0 only index 0 exists, so any larger position is clamped. For example, a
            // stored position of 2 becomes 0, while the parameter of the same name keeps 2.
            if (mPosition > 0) {
                this.mPosition = 0;
            }
        } else {
            mSortLists.add(new ExpandMallTypeBean.ListBean(2, "时间"));
            mSortLists.add(new ExpandMallTypeBean.ListBean(1, "名称"));
            mSortLists.add(new ExpandMallTypeBean.ListBean(3, "类型"));
        }
        // The adapter is pointed at the rebuilt list before showPop rebinds it with the final
        // position.
        mAdapter.setNewData(mSortLists);
        Log.d("mrj", "showPopByType: " + this.mPosition + "realPosition==" + mPosition);
        showPop(anchor, this.mPosition);
    }

    /**
     * Binds each option's type name into its tile and gives the tile the selected style only when
     * its adapter position equals the outer mPosition.
     */
    class ExpandFilterAdapter extends BaseQuickAdapter<ExpandMallTypeBean.ListBean, BaseViewHolder> {

        public ExpandFilterAdapter() {
            super(R.layout.item_expand_filter);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpandMallTypeBean.ListBean item) {
            TextView textView = (TextView) helper.itemView.findViewById(R.id.tv_expand_filter);
            textView.setText(item.getType_name());
            if (helper.getAdapterPosition() == ExpandFilterPopupWindow.this.mPosition) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_expand_3781ff_r8));
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.cl_33));
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_expand_f4f6f8_r8));
            }
        }
    }

    /**
     * Receives the tapped option and its position in the bound list; in the filter list, position
     * 0 is the id -1 entry.
     */
    public interface ExpandFilterListener {
        void onItemChoose(ExpandMallTypeBean.ListBean item, int position);
    }
}
