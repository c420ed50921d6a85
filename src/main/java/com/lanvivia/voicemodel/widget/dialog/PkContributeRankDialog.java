/*
 * Shows a dim dialog with a vertical list of PK ranking entries. The caller passes a list to
 * updateData, and the list goes to the adapter only in show. The isRank flag goes to the adapter's
 * constructor and so affects how rows are shown.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDimDialog;
import com.lanvivia.voicemodel.model.PKRankingModel;
import com.lanvivia.voicemodel.ui.adapter.PKRankingAdapter;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PkContributeRankDialog extends CommonDimDialog {
    @BindView(R.id.rv_rank)
    RecyclerView mRvRank;
    private PKRankingAdapter adapter;
    /**
     * Starts as an empty list, so show before updateData displays no rows; updateData then
     * replaces it with the caller's list object.
     */
    private List<PKRankingModel> list = new ArrayList<>();
    private boolean isRank;
    public PkContributeRankDialog(Context context, boolean isRank) {
        super(context);
        this.isRank = isRank;
        setContentView(R.layout.dialog_pk_contribute_rank);
        getWindow().getDecorView().clearAnimation();
        Utils.starAnimation(getWindow().getDecorView());
    }

    @Override
    protected void initView() {
        super.initView();
        mRvRank.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // The isRank flag is handed to the adapter once here; changing it later would need a new
        // adapter.
        adapter = new PKRankingAdapter(isRank);
        adapter.bindToRecyclerView(mRvRank);
    }

    public void updateData(List<PKRankingModel> list) {
        // Only stores the list; a dialog that is already showing does not change until show is
        // called again.
        this.list = list;
    }

    @Override
    public void show() {
        super.show();
        // The adapter exists only after initView has run; until then show displays nothing new.
        if (adapter != null) {
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        }
    }
}
