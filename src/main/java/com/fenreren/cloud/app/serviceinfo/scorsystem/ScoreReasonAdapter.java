/*
 * Binds a list of reason categories, each row showing the category name above a three-column grid
 * of that category's reasons. Tapping a checkbox in a grid flips that reason's checked flag. Every
 * tap in a grid then passes its position within that grid to the single OnChildPositionListener,
 * which maps it back to a category.
 */
package com.fenreren.cloud.app.serviceinfo.scorsystem;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.recyclerview.listener.OnItemClickListener;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;

import java.util.List;

public class ScoreReasonAdapter extends BaseQuickAdapter<ScoreReason, BaseViewHolder> {

    private final Context mContext;
    private OnChildPositionListener mOnItemClickListener;

    public ScoreReasonAdapter(Context context) {
        super(R.layout.item_taste_problem);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreReason item) {
        helper.setText(R.id.tv_problem_classify,item.getCate_name());
        RecyclerView rvResons =  helper.getView(R.id.rv_reason);
        rvResons.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Row views are recycled, so the spacing decoration and touch listener are added only on a
        // grid's first bind. Adding them again would stack the spacing and fire the toggle twice
        // per tap, undoing it.
        boolean firstBind = rvResons.getItemDecorationCount() == 0;
        if (firstBind) {
            rvResons.addItemDecoration(new SpaceItemDecoration(mContext.getResources().getDimensionPixelOffset(R.dimen.px20)));
        }
        // A new inner adapter is attached on every bind. The touch listener reads the item from
        // whichever adapter the callback passes, so it follows the current category.
        ResonAdapter resonAdapter = new ResonAdapter(item.getCate_content());
        rvResons.setAdapter(resonAdapter);

        if (firstBind) {
            rvResons.addOnItemTouchListener(new com.lornelia.dlbaselib.recyclerview.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view instanceof CheckBox) {
                        ScoreReason.Reason reason = (ScoreReason.Reason) adapter.getItem(position);
                        // The flag is flipped before the listener runs, so the listener sees the
                        // new checked state.
                        reason.setChecked(!reason.isChecked());
                    }

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClicked(position);
                    }
                }
            });
        }
    }

    public void setOnChildPositionListener(OnChildPositionListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ResonAdapter extends BaseQuickAdapter<ScoreReason.Reason,BaseViewHolder>{


        public ResonAdapter(List<ScoreReason.Reason> data) {
            super(R.layout.item_bad_taste_reason,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScoreReason.Reason item) {
            helper.setText(R.id.tv_bad_taste_reason,item.getContent());
        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Offsets every item except the first in each row of three, matching the grid's span
            // count of 3.
            if (parent.getChildAdapterPosition(view) % 3 != 0) {
                outRect.left = space;
            }
        }
    }

    public interface OnChildPositionListener {
        void onClicked(int childPos);
    }
}
