/*
 * Bottom dialog that lists either a naming queue or a seat-application queue, chosen once by the
 * isNaming constructor flag. Callers store data through setQueueInfos or
 * setApplySeatInfo/updateQueueInfo. show() then builds the matching adapter if needed, pushes the
 * stored list and switches the empty label against the list. Seat lists are first marked on-mic
 * against the given member ids. Clicks go back through NamingQueueListener: applySeat for a seat
 * row, and namingData for a naming row's agree button, which also dismisses the dialog.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.callback.NamingQueueListener;
import com.lanvivia.voicemodel.model.ApplySeatModel;
import com.lanvivia.voicemodel.model.NamingQueueInfo;
import com.lanvivia.voicemodel.ui.adapter.ApplySeatAdapter;
import com.lanvivia.voicemodel.ui.adapter.NamingQueueAdapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;

import java.util.Collections;
import java.util.List;

/**
 * 命名申请列表与申请上麦列表
 */
public class NamingQueueDialog extends CommonDialog implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rv_user)
    RecyclerView mRvUser;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private NamingQueueAdapter mNamingQueueAdapter;
    private List<NamingQueueInfo> mQueueInfos;
    private NamingQueueListener listener;//观察者
    private String mOnMicUid;
    private boolean isNaming = true;//true 表示命名队列，false 申请上最队列

    private List<ApplySeatModel> mSeatList;//申请上墙用户
    private ApplySeatAdapter seatAdapter;

    public NamingQueueDialog(Context context,boolean isNaming) {
        super(context, true);
        this.isNaming=isNaming;
        setContentView(R.layout.dialog_naming_queue);
    }

    /**
     * 设置参数
     *
     * @param window
     */
    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
        window.setGravity(Gravity.BOTTOM);
    }


    /**
     * 正在上麦的用户ID
     *
     * @param uid
     */
    public void setOnMicUid(String uid) {
        // Stored only; the naming adapter receives it when it is created and again on every
        // show().
        mOnMicUid = uid;
    }

    /**
     * 设置命名列表数据
     *
     * @param data
     */
    public void setQueueInfos(List<NamingQueueInfo> data) {
        // Does not refresh the adapter; the list appears on the next show().
        this.mQueueInfos = data;
    }

    /**
     * 初始化申请上麦信息
     * @param data
     * @param micMembers
     */
    public void setApplySeatInfo(List<ApplySeatModel> data,List<String> micMembers){
        this.mSeatList=data;
        // Sets the on-mic flag on the given models before they reach the adapter.
        checkSeatId(micMembers);//检测已经上麦的用户
        if (null!=seatAdapter){
            // Pushes the list right away only when the seat adapter already exists; otherwise
            // show() pushes mSeatList later.
            seatAdapter.setNewData(mSeatList);
        }
    }

    /**
     * 更新申请上麦队列
     * @param data
     * @param micMembers
     */
    public void updateQueueInfo(List<ApplySeatModel> data,List<String> micMembers){
        this.mSeatList=data;
        checkSeatId(micMembers);//检测已经上麦的用户
        //逆向排序
        if (!ListUtil.isEmpty(mSeatList)){
            // Reverses the caller's list in place after marking; for example, [a, b, c] becomes
            // [c, b, a].
            Collections.reverse(mSeatList);
        }
        if (null!=seatAdapter){
            seatAdapter.setNewData(mSeatList);
        }
    }

    /**
     * 设置观察者
     *
     * @param listener
     */
    public void setSimpleCallback(NamingQueueListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        super.initView();
        if (isNaming){
            createNamingAdapter();
        }else {
            createSeatAdapter();
        }
    }

    /**
     * 上墙用来申请上麦
     */
    private void createSeatAdapter(){
        // Built once and reused afterwards, so both initView and show() can call this.
        if (seatAdapter==null){
            seatAdapter=new ApplySeatAdapter();
            mRvUser.setLayoutManager(new FixLinearManager(mContext));
            seatAdapter.bindToRecyclerView(mRvUser);
            seatAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (null!=listener){
                    // position indexes mSeatList, which stays in step with the rows because that
                    // same list is what setNewData receives.
                    listener.applySeat(mSeatList.get(position));
                }
            });
        }
    }

    /**
     * 创建适配器
     */
    private void createNamingAdapter() {
        if (mNamingQueueAdapter == null) {
            mRvUser.setLayoutManager(new FixLinearManager(mContext));
            // mOnMicUid may still be unset at this point, so show() passes it again through
            // setOnMicUid.
            mNamingQueueAdapter = new NamingQueueAdapter(mOnMicUid);
            mNamingQueueAdapter.bindToRecyclerView(mRvUser);
            mNamingQueueAdapter.setOnItemChildClickListener(this);
        }
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        super.show();

        if (isNaming){
            createNamingAdapter();
            mNamingQueueAdapter.setOnMicUid(mOnMicUid);
            mNamingQueueAdapter.setNewData(mQueueInfos);
            //设置空状态
            setRightNaming();

        }else {
            createSeatAdapter();
            seatAdapter.setNewData(mSeatList);
            setLeftSeat();
        }
    }

    /**
     * 设置左侧显示状态
     */
    private void setLeftSeat(){
        mTvTitle.setText(mContext.getString(R.string.voice_text_seat_title));//申请上麦
        // mTvEmpty and mRvUser always get opposite setGone flags, switched on whether the seat
        // list is empty.
        if (ListUtil.isEmpty(mSeatList)) {
            ViewUtil.setGone(false, mTvEmpty);
            ViewUtil.setGone(true, mRvUser);
        }else {
            ViewUtil.setGone(true, mTvEmpty);
            ViewUtil.setGone(false, mRvUser);
        }
    }

    /**
     * 设置右侧显示状态
     */
    private void setRightNaming(){
        mTvTitle.setText(mContext.getString(R.string.voice_text_naming_title2));//命名队列
        if (ListUtil.isEmpty(mQueueInfos)) {
            ViewUtil.setGone(false, mTvEmpty);
            ViewUtil.setGone(true, mRvUser);
        } else {
            ViewUtil.setGone(true, mTvEmpty);
            ViewUtil.setGone(false, mRvUser);
        }

    }

    /**
     * 检查申请上墙的数据是否在麦位上
     * @param micMembers
     */
    private void checkSeatId(List<String> micMembers){
        // An empty list has nothing to mark; otherwise micMembers must be non-null because
        // contains is called on it.
        if (ListUtil.isEmpty(mSeatList)){
            return;
        }
        for (int i = 0; i < mSeatList.size(); i++) {
            // Does a linear contains per row. For example, members ["5"] with seats for users 5
            // and 7 marks user 5 on-mic and user 7 off, which overwrites flags left by an earlier
            // call.
            if (micMembers.contains(mSeatList.get(i).getUser_id())) {
                mSeatList.get(i).setOnMic(true);
            } else {
                mSeatList.get(i).setOnMic(false);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the agree button of a naming row acts; other child clicks are ignored.
        if (view.getId() == R.id.tv_agree) {
            takeUserToSeat(mQueueInfos.get(position));
            // The dialog closes after the row is handed to the listener.
            dismiss();
        }
    }

    /**
     * 允许上麦命名
     *
     * @param itemData
     */
    private void takeUserToSeat(NamingQueueInfo itemData) {
        // Without a listener, an agree click only dismisses the dialog.
        if (null != listener) {
            listener.namingData(itemData);
        }
    }
}
