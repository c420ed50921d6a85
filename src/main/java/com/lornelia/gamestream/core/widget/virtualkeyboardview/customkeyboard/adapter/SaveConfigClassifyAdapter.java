/*
 * Fills an AdapterView with categories: setDatas copies the given categories into the adapter's
 * own list and refreshes it, and getView shows each category's name in one TextView row. Each row
 * carries its ClassifyData as the view tag, and the listener receives only the tapped view, so it
 * reads the category back with getTag(). No selection state is kept here; the listener decides
 * what a tap means.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list of the save dialog; a tap hands the row (tagged with its category) to the dialog.
 */
public class SaveConfigClassifyAdapter extends BaseAdapter {
    public interface OnSaveClassifyListener {
        void onClassifyClicked(View view);
    }

    private final Context mContext;
    private final OnSaveClassifyListener mListener;
    private final List<ClassifyData> mDatas = new ArrayList<>();

    public SaveConfigClassifyAdapter(Context context, OnSaveClassifyListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later edits to that list appear
     * only after another setDatas call; null just empties the list.
     */
    public void setDatas(List<ClassifyData> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ClassifyData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the recycled and the freshly inflated view are cast to TextView, so the row
        // layout's root must be a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext).inflate(R.layout.dl_item_save_config_classify, parent, false);
        ClassifyData data = mDatas.get(position);
        view.setText(data.getCate_name());
        view.setTag(data);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClassifyClicked(v);
            }
        });
        return view;
    }
}
