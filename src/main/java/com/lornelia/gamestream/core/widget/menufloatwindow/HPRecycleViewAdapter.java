/*
 * Binds a list of home-page menu items to rows inflated from one layout, each showing a text and
 * an optional icon, and forwards taps to a single listener by adapter position. The list passed to
 * the constructor is kept and changed in place by setDatas, so the caller's list and the adapter's
 * contents are the same object.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem;

import java.util.List;

/**
 * The icons of the in-game menu's home page; a tap reports the item's position.
 */
public class HPRecycleViewAdapter extends RecyclerView.Adapter<HPRecycleViewAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<HomePageItem> mItems;
    private final LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public HPRecycleViewAdapter(Context context, List<HomePageItem> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies into the held list rather than replacing it. When handed the held list itself it
     * skips the clear, which would otherwise empty the source before addAll, and only refreshes.
     */
    public void setDatas(List<HomePageItem> list) {
        if (list != mItems) {
            mItems.clear();
            mItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.dl_menu_item_homepage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomePageItem item = mItems.get(position);
        holder.mTxt.setText(item.getString());
        // A resource id of 0 means no icon; the image is cleared so a recycled holder does not
        // keep the icon of the row it showed before.
        if (item.getResId() != 0) {
            holder.mImg.setImageResource(item.getResId());
        } else {
            holder.mImg.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so it stays
            // right after items move; NO_POSITION, for a row being removed, sends nothing.
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImg;
        final TextView mTxt;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.iv_icon);
            mTxt = view.findViewById(R.id.tv_text);
        }
    }
}
