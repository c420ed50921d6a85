/*
 * Shows a centered, cancelable menu of actions for one seat in a voice room and passes the tapped
 * action to a listener. The constructor inflates the layout and routes every action row to
 * onClick. A caller then calls adaptBySeatInfo, which hides every row and shows again only the
 * rows that fit the seat's occupant, lock and mute state and the caller's roles. It also stores
 * the seat and its number. onClick closes the dialog and sends that stored number, an
 * OPERATION_TYPE code and the seat to the listener, so adaptBySeatInfo has to run for a seat
 * before its menu is used.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * 坐席操作弹窗
 */

public class SeatOperationDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; a tap then only closes the dialog.
     */
    private OnOperationItemClickListener mOnOperationItemClickListener;
    private TextView mTvTakeSeat;
    private TextView mTvChangeSeat;
    private TextView mTvLeaveSeat;
    private TextView mTvPickUp;
    private TextView mTvKitOut;
    private TextView mTvMuteSeat;
    private TextView mTvCloseSeat;
    private TextView mTvSeatIndex;
    private TextView mTvCloseAllSeat;
    private View mVTakeSeatLine;
    private View mVChangeSeatLine;
    private View mVLeaveSeatLine;
    private View mVPickUpLine;
    private View mVKitOutLine;
    private View mVMuteSeatLine;
    private View mVCloseSeatLine;
    private View mVCloseAllSeatLine;
    /**
     * mSeatInfo and mPosition are written by adaptBySeatInfo and read back by onClick, so they
     * describe the seat from the last adapt call.
     */
    private SeatBean mSeatInfo;
    private int mPosition;
    /**
     * Starts at 1 and changes only through the seven-argument adaptBySeatInfo. The value stays in
     * place for later calls that use the shorter overloads.
     */
    private int mSeatType = 1;

    /**
     * 上麦
     */
    public static final int OPERATION_TYPE_TAKE_SEAT = 0;
    /**
     * 换位
     */
    public static final int OPERATION_TYPE_CHANGE_SEAT = 1;
    /**
     * 下麦
     */
    public static final int OPERATION_TYPE_LEAVE_SEAT = 2;
    /**
     * 抱人上麦
     */
    public static final int OPERATION_TYPE_PICK_UP = 3;
    /**
     * 踢出麦上
     */
    public static final int OPERATION_TYPE_KIT_OUT = 4;
    /**
     * 静音
     */
    public static final int OPERATION_TYPE_MUTE_SEAT = 5;
    /**
     * 闭麦
     */
    public static final int OPERATION_TYPE_CLOSE_SEAT = 6;
    /**
     * 全麦静音
     */
    public static final int OPERATION_TYPE_MUTE_ALL_SEATS = 7;
    /**
     * 全麦闭麦
     */
    public static final int OPERATION_TYPE_CLOSE_ALL_SEAT = 8;

    /**
     * Receives the seat number stored by adaptBySeatInfo, one of the OPERATION_TYPE codes and the
     * seat data from that same call.
     */
    public interface OnOperationItemClickListener {
        void onOperationItemClick(int position, int operationType, SeatBean seatInfo);
    }

    public void setOnOperationItemClickListener(OnOperationItemClickListener onOperationItemClickListener) {
        mOnOperationItemClickListener = onOperationItemClickListener;
    }

    public SeatOperationDialog(Context context) {
        super(context, R.style.CommonDialog);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_seat_operation_layout, null);
        setContentView(view);

        // 设置属性
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window is the screen width minus a 52dp margin on each side. For example, a 1080px
        // screen at density 3 gives 1080 - 312 = 768px.
        lp.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(2 * (52));
        lp.gravity = Gravity.CENTER;
        // Clears the decor view's padding so the content fills the computed width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);

        mTvSeatIndex = findViewById(R.id.tv_seat_index);

        mTvTakeSeat = findViewById(R.id.tv_take_seat);
        mTvChangeSeat = findViewById(R.id.tv_change_seat);
        mTvLeaveSeat = findViewById(R.id.tv_leave_seat);
        mTvPickUp = findViewById(R.id.tv_pick_up);
        mTvKitOut = findViewById(R.id.tv_kick_out);
        mTvMuteSeat = findViewById(R.id.tv_mute_seat);
        mTvCloseSeat = findViewById(R.id.tv_close_seat);
        mTvCloseAllSeat = findViewById(R.id.tv_close_all_seat);

        mVTakeSeatLine = findViewById(R.id.v_take_seat_line);
        mVChangeSeatLine = findViewById(R.id.v_change_seat_line);
        mVLeaveSeatLine = findViewById(R.id.v_leave_seat_line);
        mVPickUpLine = findViewById(R.id.v_pick_up_line);
        mVKitOutLine = findViewById(R.id.v_kick_out_line);
        mVMuteSeatLine = findViewById(R.id.v_mute_seat_line);
        mVCloseSeatLine = findViewById(R.id.v_close_seat_line);
        // The close-all divider is the view with id v_mute_all_seat_line.
        mVCloseAllSeatLine = findViewById(R.id.v_mute_all_seat_line);

        mTvTakeSeat.setOnClickListener(this);
        mTvChangeSeat.setOnClickListener(this);
        mTvLeaveSeat.setOnClickListener(this);
        mTvPickUp.setOnClickListener(this);
        mTvKitOut.setOnClickListener(this);
        mTvMuteSeat.setOnClickListener(this);
        mTvCloseSeat.setOnClickListener(this);
        mTvCloseAllSeat.setOnClickListener(this);
        // The cancel row uses the same listener. onClick has no branch for its id, so it only
        // closes the dialog.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 根据麦位信息调整样式
     *
     * @param position   麦位下标
     * @param seatInfo   麦位信息
     * @param isManager  是否是管理员
     * @param isOnMic    是否已上麦
     * @param canPickUp  是否有抱人权限
     */
    public void adaptBySeatInfo(int position, SeatBean seatInfo, boolean isManager, boolean isOnMic, boolean canPickUp, boolean isOwner) {
        // Index 9 gets the fixed naming title and stores 9 as is. Every other index is shifted to
        // a 1-based number for both the title and mPosition, so index 0 shows and reports 1.
        if (position == 9) {
            mTvSeatIndex.setText(Utils.getString(R.string.voice_text_naming));
        } else {
            position++;
            mTvSeatIndex.setText(Utils.getString(R.string.voice_relay_empty_name, position));
        }
        this.mSeatInfo = seatInfo;
        this.mPosition = position;
        // Every row and divider is hidden first so that rows shown for a previous seat do not
        // carry over when the dialog is reused.
        mTvTakeSeat.setVisibility(View.GONE);
        mVTakeSeatLine.setVisibility(View.GONE);
        mTvChangeSeat.setVisibility(View.GONE);
        mVChangeSeatLine.setVisibility(View.GONE);
        mTvLeaveSeat.setVisibility(View.GONE);
        mVLeaveSeatLine.setVisibility(View.GONE);
        mTvPickUp.setVisibility(View.GONE);
        mVPickUpLine.setVisibility(View.GONE);
        mTvKitOut.setVisibility(View.GONE);
        mVKitOutLine.setVisibility(View.GONE);
        mTvMuteSeat.setVisibility(View.GONE);
        mVMuteSeatLine.setVisibility(View.GONE);
        mTvCloseSeat.setVisibility(View.GONE);
        mVCloseSeatLine.setVisibility(View.GONE);
        mVCloseAllSeatLine.setVisibility(View.GONE);
        mTvCloseAllSeat.setVisibility(View.GONE);

        // A flag counts as on only when it equals 1; any other value counts as off.
        boolean isLocked = seatInfo.getLock() == 1;
        boolean isMuted = seatInfo.getMute() == 1;
        // Manager or owner makes the mute, close and close-all rows visible. For example,
        // isManager false with isOwner true gives VISIBLE.
        int operationPermission = isManager ? View.VISIBLE : View.GONE;
        operationPermission = isOwner ? View.VISIBLE : operationPermission;
        mTvCloseSeat.setVisibility(operationPermission);
        mVCloseSeatLine.setVisibility(operationPermission);
        mTvCloseAllSeat.setVisibility(operationPermission);
        mVCloseAllSeatLine.setVisibility(operationPermission);
        mTvMuteSeat.setVisibility(operationPermission);
        mVMuteSeatLine.setVisibility(operationPermission);
        // Seat type 1, pick-up rights or manager role gets the direct up-mic label; otherwise the
        // label is the apply text. For example, seat type 2 for a plain user shows the apply text.
        if (mSeatType == 1 || canPickUp || isManager) {
            mTvTakeSeat.setText(Utils.getString(R.string.voice_text_operate_up_mic));
        } else {
            mTvTakeSeat.setText(Utils.getString(R.string.voice_text_apply_mic));
        }

        // Each label offers the opposite of the current state: a muted seat offers unmute and a
        // locked seat offers unlock.
        if (isManager || isOwner) {
            mTvMuteSeat.setText(Utils.getString(isMuted ? R.string.voice_text_unmute : R.string.voice_text_mute_mic));
            mTvCloseSeat.setText(Utils.getString(isLocked ? R.string.voice_text_unlock : R.string.voice_text_lock_mic));
        }
        // Empty seat (user id null or empty). A caller already on a mic who is not a manager gets
        // change seat; a caller not on a mic gets take seat. Manager, pick-up rights or owner also
        // get pick-up.
        if (TextUtils.isEmpty(seatInfo.getUserId())) {
            if (isOnMic) {
                if (!isManager) {
                    mTvChangeSeat.setVisibility(View.VISIBLE);
                    mVChangeSeatLine.setVisibility(View.VISIBLE);
                }
            } else {
                mTvTakeSeat.setVisibility(View.VISIBLE);
                mVTakeSeatLine.setVisibility(View.VISIBLE);
            }
            if (isManager || canPickUp || isOwner) {
                mTvPickUp.setVisibility(View.VISIBLE);
                mVPickUpLine.setVisibility(View.VISIBLE);
            }
        } else if (!isLocked) {
            mTvMuteSeat.setVisibility(operationPermission);
            mVMuteSeatLine.setVisibility(operationPermission);
            if (TextUtils.equals(App.getUid(), seatInfo.getUserId())) {
                mTvLeaveSeat.setVisibility(View.VISIBLE);
                mVLeaveSeatLine.setVisibility(View.VISIBLE);
            } else if (isManager || isOwner) {
                mTvKitOut.setVisibility(View.VISIBLE);
                mVKitOutLine.setVisibility(View.VISIBLE);
            }
        } else {
            mTvCloseAllSeat.setVisibility(View.GONE);
            mVCloseAllSeatLine.setVisibility(View.GONE);
            if (isManager || canPickUp || isOwner) {
                mTvPickUp.setVisibility(View.VISIBLE);
                mVPickUpLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Treats the caller as not the owner and keeps the current mSeatType.
     */
    public void adaptBySeatInfo(int position, SeatBean seatInfo, boolean isManager, boolean isOnMic, boolean canPickUp) {
        adaptBySeatInfo(position, seatInfo, isManager, isOnMic, canPickUp, false);
    }

    /**
     * Stores seatType before delegating so the take-seat label check already uses it.
     */
    public void adaptBySeatInfo(int position, SeatBean seatInfo, boolean isManager, boolean isOnMic, boolean canPickUp, boolean isOwner, int seatType) {
        mSeatType = seatType;
        adaptBySeatInfo(position, seatInfo, isManager, isOnMic, canPickUp, isOwner);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog first, so a null listener or the cancel row still closes it.
        dismiss();
        if (mOnOperationItemClickListener == null) {
            return;
        }
        // Each row id maps to its own code; for example, tv_kick_out sends 4
        // (OPERATION_TYPE_KIT_OUT).
        if (v.getId() == R.id.tv_take_seat) {
            mOnOperationItemClickListener.onOperationItemClick(mPosition, OPERATION_TYPE_TAKE_SEAT, mSeatInfo);

        } else if (v.getId() == R.id.tv_change_seat) {
            mOnOperationItemClickListener.onOperationItemClick(mPosition, OPERATION_TYPE_CHANGE_SEAT, mSeatInfo);

        } else if (v.getId() == R.id.tv_leave_seat) {
            mOnOperationItemClickListener.onOperationItemClick(mPosition, OPERATION_TYPE_LEAVE_SEAT, mSeatInfo);

        } else if (v.getId() == R.id.tv_pick_up) {
            mOnOperationItemClickListener.onOperationItemClick(mPosition, OPERATION_TYPE_PICK_UP, mSeatInfo);

        } else if (v.getId() == R.id.tv_kick_out) {
            mOnOperationItemClickListener.onOperationItemClick(mPosition, OPERATION_TYPE_KIT_OUT, mSeatInfo);

        } else if (v.getId() == R.id.tv_mute_seat) {
            mOnOperationItemClickListener.onOperationItemClick(mPosition, OPERATION_TYPE_MUTE_SEAT, mSeatInfo);

        } else if (v.getId() == R.id.tv_close_seat) {
            mOnOperationItemClickListener.onOperationItemClick(mPosition, OPERATION_TYPE_CLOSE_SEAT, mSeatInfo);

        } else if (v.getId() == R.id.tv_close_all_seat) {
            mOnOperationItemClickListener.onOperationItemClick(mPosition, OPERATION_TYPE_CLOSE_ALL_SEAT, mSeatInfo);
        }
    }
}
