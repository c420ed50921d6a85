/*
 * Adapts a list to a ListView row layout. getView inflates or reuses a row, keeps a ViewHolder in
 * the row's tag, and hands it to the subclass's convert with the row's item and position. The
 * ViewHolder caches child views by id and records its current row position, which
 * setOnClickListener reads when a click happens.
 */
package com.beltetra.matisse.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A ListView adapter over one item layout: subclasses fill each row in convert(). */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    /**
     * Never null, because setDatas replaces null with an empty list. The given list is kept as is,
     * so later changes to it show after notifyDataSetChanged.
     */
    private List<T> mDatas = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside the list.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent to get its layout params but not attached; the ListView
            // adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind, because a reused row and its holder move to a new position.
        holder.mPosition = position;
        convert(holder, getItem(position), position);
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T data, int position);

    public interface OnClickListener {
        void onClick(View v, int position);
    }

    public static class ViewHolder {
        /**
         * Child views by id, filled on first lookup so that convert avoids repeated findViewById
         * calls.
         */
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;
        private int mPosition;

        ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public int getPosition() {
            return mPosition;
        }

        public View getView(int viewId) {
            View view = mViews.get(viewId);
            // An id not found in the row caches null and is searched again on the next call.
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        public TextView getTextView(int viewId) {
            // Casts without checking, so a view of another type throws ClassCastException.
            return (TextView) getView(viewId);
        }

        public ImageView getImageView(int viewId) {
            return (ImageView) getView(viewId);
        }

        /** Clicks on the view report this row's position. */
        public void setOnClickListener(int viewId, final OnClickListener listener) {
            // The position is read when the click happens, not when the listener is set, so a
            // reused row reports its current position. A null listener makes clicks do nothing.
            getView(viewId).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v, mPosition);
                }
            });
        }
    }
}
