/*
 * Shows a full-width popup listing voice rooms from a HotLive list in a two-column grid. Tapping a
 * card enters the room whose id is at that position. Tapping the create button opens a
 * room-creation popup anchored on that button. The list passed to the constructor is both the
 * adapter's data and the source of the room id, so the two stay aligned by position.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lanvivia.voicemodel.utils.PopUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HotLive;
import com.fenreren.cloud.util.addialog.utils.DisplayUtil;
import com.fenreren.cloud.wiget.adapter.ServiceVoiceAdapter;

import java.util.List;

public class ServiceVoiceListPopupWindow extends BasePop {
    private final Context mContext;
    private final List<HotLive> mHotLives;

    private ImageView mIvCreateRoom;

    public ServiceVoiceListPopupWindow(Context context, List<HotLive> hotLives) {
        super(context, R.layout.pop_service_voice_list);
        this.mContext = context;
        this.mHotLives = hotLives;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        // The division runs before the multiplication, so the remainder is dropped first, e.g.
        // 1921 / 3 = 640, times 2 = 1280.
        setHeight(DisplayUtil.screenhightPx / 3 * 2);
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = findView(R.id.recyclerview);
        mIvCreateRoom = findView(R.id.iv_create_room);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Only calls the base onDraw, so it adds no spacing or drawing of its own.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                //可在此处对Item进行绘制
            }
        });
        ServiceVoiceAdapter serviceVoiceAdapter = new ServiceVoiceAdapter();
        serviceVoiceAdapter.bindToRecyclerView(recyclerView);

        serviceVoiceAdapter.setNewData(mHotLives);
        //点击进入房间
        serviceVoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null entries are ignored. The id is read from mHotLives at the same position and
                // must parse as an int, otherwise Integer.parseInt throws NumberFormatException.
                if (adapter.getData().get(position) == null) {
                    return;
                }
                RoomUtil.enterRoom(Integer.parseInt(mHotLives.get(position).getId()));
            }
        });

        mIvCreateRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No popup is opened for a null context or an Activity that is finishing.
                if (mContext == null) {
                    return;
                }
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                PopUtils.showNewBuildPop(mContext, mIvCreateRoom);
            }
        });
    }

}
