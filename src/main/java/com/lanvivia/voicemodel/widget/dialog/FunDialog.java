/*
 * Bottom-aligned dialog that shows room actions as a grid of integer type codes and forwards taps
 * to a FunActionListener. Callers set the seat, PK, seat-type and message state through the
 * setters before show. show then rebuilds listType from those values, the room type, the owner and
 * OBS flags, and a super-manager check, and hands the list to the adapter. A tap maps the adapter
 * position back to its code in listType and calls the matching listener method. Some actions also
 * close the dialog, and dismiss empties the list.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.ui.adapter.FunDialogAdapter;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.widget.dialog.callback.FunActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own item-child clicks, so the adapter positions and listType must stay in step.
 */
public class FunDialog extends Dialog implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Action codes for the seat game and the PK game. The other actions use bare numbers 0 to 6.
     */
    public static final int MIC_CONTROL = 7;
    public static final int PK_EVENT = 8;

    @BindView(R2.id.ll_recycler)
    RecyclerView llRecycler;
    private FunActionListener funActionListener;
    private boolean mOnSeatOne = false;
    private boolean mShow = false;
    private int mRoomId = 0;
    private boolean mSuper = false;
    private FunDialogAdapter adapter;
    /**
     * Rebuilt by every show and cleared by dismiss. Position i in the grid is the action
     * listType.get(i).
     */
    private List<Integer> listType = new ArrayList<>();
    /**
     * Only read at construction and in show. A change in ownership needs a new dialog.
     */
    private final boolean isOwner;
    private Context mContext;
    private int roomType;
    private boolean isOBS;

    /**
     * 判断房间内是否显示pk玩法
     */
    private boolean mShowPkView;
    /**
     * 判断麦位类型
     */
    private int mSeatType = 1;

    /**
     * All of the layout and adapter setup runs here, so the dialog is ready to show as soon as it
     * is built.
     */
    public FunDialog(Context context, boolean isOwner, int roomType,int roomId, boolean isOBS) {
        super(context, R.style.CommonDialog);
        this.isOwner = isOwner;
        this.mContext = context;
        this.roomType = roomType;
        this.isOBS = isOBS;
        mRoomId = roomId;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fun, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Full-width, content-height window pinned to the bottom, with the decor padding removed
        // so the panel reaches the screen edges.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // The adapter gets the owner flag once and keeps it for the life of the dialog.
        adapter = new FunDialogAdapter(isOwner);
        llRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    //记录是否在一号麦位及是否显示消息提示，在show之前设置
    public void checkSuperPermission(boolean onSeatOne, boolean isShow) {
        mOnSeatOne = onSeatOne;
        mShow = isShow;
    }

    /**
     * Does nothing until initView has created the adapter. After construction the adapter always
     * exists.
     */
    public void updateLetter(boolean hasUnReadMsg) {
        if (adapter != null) {
            adapter.updateMsg(hasUnReadMsg);
        }

    }

    public void setShowPkView(boolean showPkView) {
        mShowPkView = showPkView;
    }

    public void setSeatType(int seatType) {
        mSeatType = seatType;
    }

    @Override
    public void show() {
        // super.show runs before the list is built, so the grid fills in just after the window
        // appears.
        super.show();
        listType.clear();
        // Stays 4 only if roomType is neither 1 nor 2, in which case listType is left empty.
        int spanCount = 4;
        // Read again on every show, so a change in manager status applies the next time the dialog
        // opens.
        mSuper = SocialBridge.getInstance().isSuperManager();
        switch (roomType){
            case 1:
                listType.add(2);
                if (isOwner) {
                    listType.add(5);
                }
                listType.add(1);
                listType.add(3);
                // The owner always gets actions 4 and MIC_CONTROL. Anyone else needs both
                // first-seat status and a room that SocialBridge reports as a personal room.
                if (isOwner||(mOnSeatOne&& SocialBridge.getInstance().isPersonsRoom(mRoomId))){
                    listType.add(4);  //清理魅力值
                    listType.add(MIC_CONTROL);  //麦位玩法
                }
                // PK is offered only when enabled through setShowPkView and the seat type is 1,
                // which is the default.
                if (mShowPkView && (mSeatType == 1)){
                    listType.add(PK_EVENT);  //Pk玩法
                }

                if (mSuper&&!isOBS){
                    listType.add(6);
                }
                // Caps the grid at 4 columns. For example, the owner of room type 1 with no PK and
                // no super rights gets [2,5,1,3,4,7], six items, so 4 columns. A guest off seat
                // one gets [2,1,3], so 3 columns.
                spanCount = listType.size()>3?4:listType.size();
                break;
            case 2:
                listType.add(2);
                if (isOwner) {
                    listType.add(5);
                }
                if (mSuper&&!isOBS){
                    listType.add(6);
                }
                listType.add(3);
                // Room type 2 uses one row with one column per item, from 2 columns for [2,3] up
                // to 4 for [2,5,6,3].
                spanCount = listType.size();
                break;
        }
        llRecycler.setLayoutManager(new GridLayoutManager(mContext,spanCount));
        // Restores the message indicator from the flag given to checkSuperPermission. This
        // overrides any earlier updateLetter call.
        adapter.updateMsg(mShow);
        adapter.setNewData(listType);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // With no listener set, taps do nothing and the dialog stays open.
        if (funActionListener == null)
            return;
        int type = listType.get(position);
        switch (type){
            case 0:
                // Clears the unread mark and redraws the first cell before calling onLetter.
                if (this.adapter != null) {
                    this.adapter.updateMsg(false);
                    this.adapter.notifyItemChanged(0);
                }
                funActionListener.onLetter();
                break;
            case 1:
                funActionListener.onFloat(1);
                break;
            case 2:
                funActionListener.onShareRoom(false);
                break;
            // Exit, room admin, dismiss-room, seat game and PK close the dialog after the
            // callback. Float, share and action 4 leave it open.
            case 3:
                funActionListener.onExit();
                dismiss();
                break;
            case 4:
                funActionListener.onCrystalClean();
                break;
            case 5:
                funActionListener.onRoomAdmin();
                dismiss();
                break;
            case 6:
                funActionListener.onDismissRoom();
                dismiss();
                break;
            case MIC_CONTROL:
                funActionListener.clickNamingQueue();
                dismiss();
                break;
            case PK_EVENT:
                funActionListener.clickFunPkEvent();
                dismiss();
                break;
        }

    }

    @Override
    public void dismiss() {
        // Clearing the list after closing means stale positions are gone until the next show
        // rebuilds it.
        super.dismiss();
        listType.clear();
    }

    public void setFunActionListener(FunActionListener listener) {
        this.funActionListener = listener;
    }
}
