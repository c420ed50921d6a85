package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem;

import java.util.List;

/**
 * An item whose string is empty is an empty slot. It shows no icon and no delete button, and only
 * some empty slots react to taps.
 */
public class CHPRecycleViewAdapter extends RecyclerView.Adapter<CHPRecycleViewAdapter.ViewHolder> {
    private final List<HomePageItem> mItems;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first item is highlighted until setDatas supplies another index.
     */
    private int brightPosition;

    public CHPRecycleViewAdapter(Context _context, List<HomePageItem> _data) {
        this.mInflater = LayoutInflater.from(_context);
        this.mContext = _context;
        // The list is kept by reference, so setDatas clears and refills the caller's own list.
        this.mItems = _data;
    }

    public void setDatas(List<HomePageItem> list, int brightPosition) {
        this.mItems.clear();
        // If list is the same object as mItems, clear() has already emptied it, and the adapter
        // ends up empty.
        this.mItems.addAll(list);
        this.brightPosition = brightPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.dl_menu_item_customizehomepage, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.frameLayout = view.findViewById(R.id.item);
        viewHolder.mDelete = view.findViewById(R.id.iv_icon_delete);
        viewHolder.mImg = view.findViewById(R.id.iv_icon);
        viewHolder.mImgShadow = view.findViewById(R.id.iv_icon_shadow);
        viewHolder.mTxt = view.findViewById(R.id.tv_text);
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.mTxt.setText((mItems.get(position).getString()));
        // The visibility of both views is set on every bind, because recycled holders keep the
        // state from the item they showed last.
        if (TextUtils.isEmpty(mItems.get(position).getString())) {
            viewHolder.mDelete.setVisibility(View.GONE);
            viewHolder.mImg.setVisibility(View.GONE);
        } else {
            viewHolder.mDelete.setVisibility(View.VISIBLE);
            viewHolder.mImg.setVisibility(View.VISIBLE);
            DLImageLoader.getInstance().displayImage(viewHolder.mImg, mItems.get(position).getResId());
        }
        // The shadow is also reset in both branches for recycled holders. Only brightPosition gets
        // the selected shadow.
        if(position == brightPosition){
            viewHolder.mImgShadow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.dl_menu_selected_icon_shadow));
        }else {
            viewHolder.mImgShadow.setImageDrawable(null);
        }

        // getAdapterPosition is read at click time, so it follows moves made after binding. It is
        // RecyclerView.NO_POSITION (-1) while the item is being removed.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteClick(v, viewHolder.getAdapterPosition());

                }
            }
        });
        // A filled slot fires onItemClick. An empty slot fires only when the slot before it is
        // filled. With ["A","B","",""], tapping index 2 fires and index 3 does not. The two tests
        // exclude each other, so at most one call is made.
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    if (position >= 0) {//点击图标
                        if (!TextUtils.isEmpty((mItems.get(position)).getString())) {
                            onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());

                        }
                        // position is the bind-time index. It is used for the emptiness checks,
                        // while the listener receives the current adapter position.
                        if ((position - 1) >= 0 &&
                                !TextUtils.isEmpty((mItems.get(position - 1)).getString()) &&
                                TextUtils.isEmpty((mItems.get(position)).getString())) {//空位紧跟在已有项之后
                            onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());

                        }
                    }
                }
            }
        });
        // Same rules as the icon. A filled slot also shows the selected shadow right away. Other
        // slots keep their shadow until the next rebind.
        viewHolder.mImgShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    if (position >= 0) {//点击图标
                        if (!TextUtils.isEmpty((mItems.get(position)).getString())) {
                            viewHolder.mImgShadow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.dl_menu_selected_icon_shadow));
                            onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());

                        }
                        if ((position - 1) >= 0 &&
                                !TextUtils.isEmpty((mItems.get(position - 1)).getString()) &&
                                TextUtils.isEmpty((mItems.get(position)).getString())) {//空位紧跟在已有项之后
                            onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());

                        }
                    }
                }
            }
        });
        // The text follows the same rules as the shadow, including showing the selected shadow at
        // once on a filled slot.
        viewHolder.mTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    if (position >= 0) {//点击文字
                        if (!TextUtils.isEmpty((mItems.get(position)).getString())) {
                            viewHolder.mImgShadow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.dl_menu_selected_icon_shadow));
                            onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());

                        }
                        if ((position - 1) >= 0 &&
                                !TextUtils.isEmpty((mItems.get(position - 1)).getString()) &&
                                TextUtils.isEmpty((mItems.get(position)).getString())) {//空位紧跟在已有项之后
                            onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());

                        }
                    }
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onDeleteClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mImgShadow;
        TextView mTxt;
        RelativeLayout mDelete;
        FrameLayout frameLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
