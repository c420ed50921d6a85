/*
 * Picks each row's layout from its item type, using a type-to-layout table that subclasses fill
 * through addItemType or setDefaultViewTypeLayout. It then hands the created holder and all drag
 * handling to the draggable base adapter. A drag move is passed on only when both holders still
 * have a position.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseItemDraggableAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class BaseMultiItemDragQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {
    /**
     * Created lazily by addItemType, so at least one type must be registered before any view
     * holder is created.
     */
    private SparseArray<Integer> layouts;

    public static final int TYPE_NOT_FOUND = -404;

    private static final int DEFAULT_VIEW_TYPE = -0xff;


    public BaseMultiItemDragQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A null entry fails the instanceof test and gets DEFAULT_VIEW_TYPE, so it uses the layout
        // set by setDefaultViewTypeLayout.
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            return ((MultiItemEntity) item).getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        // A type that was never registered yields TYPE_NOT_FOUND in place of a layout id.
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseArray<>();
        }

        // Registering the same type again overwrites its earlier layout.
        layouts.put(type, layoutResId);
    }

    @Override
    protected void convert(K holder, T item) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        // A position of -1 on either side drops this move step instead of forwarding it.
        if (from != -1 && to != -1) {
            super.onItemDragMoving(source, target);
        }
    }
}
