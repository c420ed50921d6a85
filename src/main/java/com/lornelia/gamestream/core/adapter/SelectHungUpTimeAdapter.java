/*
 * Lists shutdown-time choices in a RecyclerView from the adapter's own list and reports the tapped
 * row's current position to the listener. setData replaces every row. notifyItem replaces one row
 * and, when that row is selected, clears the flag on all other beans, so the mark moves to that
 * row alone. Binding shows the text, hides the tip view when the tip is empty and shows the mark
 * only on selected rows.
 */
package com.lornelia.gamestream.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.io.selecthunguptime.SelectHungUpTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheduled-shutdown choices: each row shows its text, its tip and a mark on the selected one.
 */
public class SelectHungUpTimeAdapter extends RecyclerView.Adapter<SelectHungUpTimeAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int postion);
    }

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final OnItemClickListener mListener;
    /**
     * The rows are copied in by setData, so later changes to the caller's list do not show here.
     * The bean objects are still the caller's, and notifyItem changes their selected flag.
     */
    private final List<SelectHungUpTimeBean> mDatas = new ArrayList<>();

    public SelectHungUpTimeAdapter(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        mContext = context;
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    public void setData(List<SelectHungUpTimeBean> datas) {
        // The copy is taken before clearing, so passing this same list still keeps its rows. A
        // null argument throws here.
        List<SelectHungUpTimeBean> copy = new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    /** Replaces one row; the others are unselected when this one is selected. */
    public void notifyItem(int position, SelectHungUpTimeBean bean) {
        // Out-of-range positions are ignored; with three rows, position 3 or -1 does nothing.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.set(position, bean);
        if (bean.isSelected()) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (i != position) {
                    mDatas.get(i).setSelected(false);
                }
            }
            // A full refresh, because the cleared marks may sit on any row.
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dl_item_select_hung_up_time, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        SelectHungUpTimeBean bean = mDatas.get(position);
        holder.tvContent.setText(bean.getContent());
        holder.tvTip.setText(bean.getTip());
        // TextUtils.isEmpty treats null and "" alike, so both hide the tip.
        holder.tvTip.setVisibility(TextUtils.isEmpty(bean.getTip()) ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the mark's space, so the text does not shift when the selection changes.
        holder.ivSelected.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than taken from bind, so it stays right
            // after rows move. NO_POSITION, for a row being removed, is skipped.
            int pos = mRecyclerView.getChildAdapterPosition(holder.itemView);
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvContent;
        final TextView tvTip;
        final View ivSelected;

        Holder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_select_hung_up_time_content);
            tvTip = itemView.findViewById(R.id.tv_select_hung_up_time_tip);
            ivSelected = itemView.findViewById(R.id.iv_select_hung_up_time_selected);
        }
    }
}
