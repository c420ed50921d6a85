// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): built on com.lornelia.dlbaselib.recyclerview.
package com.chad.library.adapter.base;

import android.view.View;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter<T, K> {

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickAdapter(List<T> data) {
        super(data);
    }

    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected com.lornelia.dlbaselib.recyclerview.BaseViewHolder newDefaultViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    public interface OnItemClickListener extends com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);

        @Override
        default void onItemClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter adapter, View view, int position) {
            onItemClick((BaseQuickAdapter) adapter, view, position);
        }
    }

    public interface OnItemLongClickListener extends com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);

        @Override
        default boolean onItemLongClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter adapter, View view, int position) {
            return onItemLongClick((BaseQuickAdapter) adapter, view, position);
        }
    }

    public interface OnItemChildClickListener extends com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

        @Override
        default void onItemChildClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter adapter, View view, int position) {
            onItemChildClick((BaseQuickAdapter) adapter, view, position);
        }
    }

    public interface OnItemChildLongClickListener extends com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

        @Override
        default boolean onItemChildLongClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter adapter, View view, int position) {
            return onItemChildLongClick((BaseQuickAdapter) adapter, view, position);
        }
    }
}
