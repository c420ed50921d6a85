/*
 * Shows a bottom-anchored list of envelope entries and reports the entry the user taps to the
 * supplied view contract. It remembers the tapped position so updateIndex can later mark that
 * entry received. The constructor does everything in order: inflate, bind, size the window, fill
 * the list. Calling updateIndex before any tap marks the first entry, since the index starts at 0.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.ui.adapter.EnvelopeOldAdapter;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

public class EnvelopeOldDialog extends Dialog {

    @BindView(R2.id.recycler_envelope)
    RecyclerView recyclerEnvelope;

    private EnvelopeOldAdapter adapter;

    private Context mContext;
    private Unbinder unbinder;
    private List<EnvelopeModel> data;
    private VoiceContract.CommonVoice mView;

    public EnvelopeOldDialog(@NonNull Context context, List<EnvelopeModel> data, VoiceContract.CommonVoice view) {
        super(context, R.style.CommonDialog);
        this.mContext = context;
        this.data = data;
        this.mView = view;
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_envelope_old, null);
        setContentView(mView);
        // Binding must follow setContentView and precede initData, which uses recyclerEnvelope.
        unbinder = ButterKnife.bind(this, mView);
        initDialog(mContext);
        initData();
    }

    private void initDialog(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before the integer division keeps precision: a real height of 2400 gives
        // 4800 / 3 = 1600 pixels.
        params.height = (ScreenUtil.getRealHeight(context) * 2) / 3;
        params.width = ScreenUtil.getScreenW();
        params.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    private void initData() {
        if (adapter == null) {
            adapter = new EnvelopeOldAdapter();
            adapter.setNewData(data);
        }
        recyclerEnvelope.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerEnvelope.setAdapter(adapter);
        // Taps on item children are ignored when no view contract was given. Otherwise the
        // position is recorded before the callback, so a later updateIndex hits the same entry.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mView != null) {
                receiveIndex = position;
                mView.getClickEnvelope(data.get(position));
            }
        });
    }


    @OnClick({R2.id.tv_explain})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_explain) {
            DialogUtils.showEnvelopeDesc(mContext);
        }
    }


    private int receiveIndex = 0;

    /**
     * Sets the received flag directly on the shared list item and redraws only that row; data must
     * still hold an entry at receiveIndex.
     */
    public void updateIndex() {
        data.get(receiveIndex).setIs_receive(true);
        adapter.notifyItemChanged(receiveIndex);
    }
}
