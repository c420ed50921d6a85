/*
 * Shows a bottom-anchored dialog listing HotLive rooms in a two-column grid, plus a button that
 * opens the create-room popup. The constructor only stores the context and the list. onCreate
 * inflates the layout, binds the two views through ButterKnife, adjusts the window attributes and
 * then calls initView. initView wires the adapter and both click handlers. Tapping a grid cell
 * parses that room's id and passes it to RoomUtil.enterRoom.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lanvivia.voicemodel.utils.PopUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HotLive;
import com.fenreren.cloud.util.addialog.utils.DisplayUtil;
import com.fenreren.cloud.wiget.adapter.ServiceVoiceAdapter;

import java.util.List;

public class ServiceVoiceListDialog extends AlertDialog {

    @BindView(R.id.iv_create_room)
    ImageView mIvCreateRoom;
    @BindView(R.id.recyclerview)
    RecyclerView mRv;
    private final Context mContext;
    /**
     * Stored as passed; the item click handler indexes it directly by the clicked adapter
     * position.
     */
    private final List<HotLive> mHotLives;

    public ServiceVoiceListDialog(Context context, List<HotLive> hotLives) {
        super(context);
        mContext = context;
        mHotLives = hotLives;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up iv_create_room
        // and recyclerview in it. initView runs last because it uses both bound views.
        setContentView(R.layout.pop_service_voice_list);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // A zero dim amount leaves the content behind the dialog undimmed.
        getWindow().setDimAmount(0.0f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer division runs before the multiply, so a screenhightPx of 1000 gives 333 * 2 =
        // 666.
        lp.height = DisplayUtil.screenhightPx / 3 * 2;
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity= Gravity.BOTTOM;
        initView();
    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRv.setLayoutManager(gridLayoutManager);
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        ServiceVoiceAdapter serviceVoiceAdapter = new ServiceVoiceAdapter();
        serviceVoiceAdapter.bindToRecyclerView(mRv);
        serviceVoiceAdapter.setNewData(mHotLives);
        serviceVoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData().get(position) == null) return;
                // The id is a string; a value that is not a plain integer makes Integer.parseInt
                // throw NumberFormatException inside the click handler.
                RoomUtil.enterRoom(Integer.parseInt(mHotLives.get(position).getId()));
            }
        });

        mIvCreateRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext == null) {
                    return;
                }
                PopUtils.showNewBuildPop(mContext, mIvCreateRoom);
            }
        });

    }
}
