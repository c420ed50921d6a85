/*
 * Adds drag reordering and swipe removal to the quick adapter. onBindViewHolder gives the item
 * view or a chosen child a long-press or touch-down listener that starts an ItemTouchHelper drag.
 * onItemDragStart, onItemDragMoving, onItemDragEnd and onItemSwiped take the ViewHolders the
 * helper reports, update mData, notify the RecyclerView and the drag listener. Data positions are
 * adapter positions minus the header count. enableDragItem must come before binding, because
 * listeners are attached only at bind time.
 */
package com.lornelia.dlbaselib.recyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/** A BaseQuickAdapter whose items can be reordered by dragging (and removed by swiping) through an ItemTouchHelper. */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * 0 means the whole item view triggers dragging; resource ids are never 0.
     */
    private static final int NO_TOGGLE_VIEW = 0;
    protected int mToggleViewId = NO_TOGGLE_VIEW;
    protected ItemTouchHelper mItemTouchHelper;
    protected boolean itemDragEnabled = false;
    protected boolean itemSwipeEnabled = false;
    protected OnItemDragListener mOnItemDragListener;
    protected boolean mDragOnLongPress = true;

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(@NonNull final K holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewType = holder.getItemViewType();
        // Holders of types for which isFixedViewType is true get no drag listener.
        if (mItemTouchHelper != null && itemDragEnabled && !isFixedViewType(viewType)) {
            View toggleView = mToggleViewId != NO_TOGGLE_VIEW ? holder.getView(mToggleViewId) : holder.itemView;
            // A missing toggle view leaves the holder without a drag trigger.
            if (toggleView == null) {
                return;
            }
            // The mode is read at bind time, so changing it affects only holders bound afterwards.
            if (mDragOnLongPress) {
                toggleView.setOnLongClickListener(v -> {
                    // Rechecking the flag lets listeners attached earlier do nothing after
                    // disableDragItem, which also nulls the helper.
                    if (itemDragEnabled) {
                        mItemTouchHelper.startDrag(holder);
                    }
                    // The long press is consumed even when dragging is off.
                    return true;
                });
            } else {
                toggleView.setOnTouchListener((v, event) -> {
                    // The touch listener rechecks the mode and flag when each event arrives.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !mDragOnLongPress && itemDragEnabled) {
                        mItemTouchHelper.startDrag(holder);
                        return true;
                    }
                    // Other events are not consumed, so the view's own touch handling continues.
                    return false;
                });
            }
        }
    }

    public void setToggleViewId(int toggleViewId) {
        mToggleViewId = toggleViewId;
    }

    public void setToggleDragOnLongPress(boolean longPress) {
        mDragOnLongPress = longPress;
    }

    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper) {
        enableDragItem(itemTouchHelper, NO_TOGGLE_VIEW, true);
    }

    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        itemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        setToggleViewId(toggleViewId);
        setToggleDragOnLongPress(dragOnLongPress);
    }

    public void disableDragItem() {
        itemDragEnabled = false;
        // Clearing the helper stops onBindViewHolder from attaching new listeners.
        mItemTouchHelper = null;
    }

    public boolean isItemDraggable() {
        return itemDragEnabled;
    }

    public void enableSwipeItem() {
        // The flag is only stored and exposed through isItemSwipeEnable; onItemSwiped does not
        // read it.
        itemSwipeEnabled = true;
    }

    public void disableSwipeItem() {
        itemSwipeEnabled = false;
    }

    public boolean isItemSwipeEnable() {
        return itemSwipeEnabled;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        mOnItemDragListener = onItemDragListener;
    }

    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        // Example: with one header, adapter position 3 is data index 2; an unbound holder's
        // position turns negative and fails inRange.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    /**
     * Adjacent swaps shift every item in between by one. Moving 1 to 4 swaps (1,2), (2,3) and
     * (3,4), so the item lands at 4 and items 2 to 4 move to 1 to 3.
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (inRange(from) && inRange(to)) {
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(mData, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(mData, i, i - 1);
                }
            }
            // Adapter positions are used here because the RecyclerView counts header rows.
            notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        if (mOnItemDragListener != null && itemDragEnabled) {
            // The listener is called even when a position is out of range, with the computed data
            // positions.
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        int pos = getViewHolderPosition(viewHolder);
        if (inRange(pos)) {
            mData.remove(pos);
            // Removes by data index but notifies with the adapter position that includes headers.
            notifyItemRemoved(viewHolder.getAdapterPosition());
        }
    }

    private boolean inRange(int position) {
        return position >= 0 && position < mData.size();
    }
}
