/*
 * Shows a room's group header, with the owner's name, framed avatar and fan count, above a list of
 * users, and turns taps into calls on the hosting activity. The constructor inflates and binds the
 * layout before setting up the list, since the list view only exists after binding. setGroupInfo
 * and updateFansGroupCount both write the displayed count and mFansCount, which the chat tap later
 * passes on. bindUser replaces the list's data.
 */
package com.lanvivia.voicemodel.widget.room.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.RoomUserInfoAdapter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;

import java.util.List;

public class RoomUsersView extends LinearLayout {
    private static final String TAG = "RoomUsersView";
    private final Context mContext;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.iv_head)
    ImageView mIvHead;
    @BindView(R2.id.tv_fan_num)
    TextView mTvFanNum;
    @BindView(R2.id.rv_user)
    RecyclerView mRvUser;
    @BindView(R2.id.svg_wear)
    FixSvgaImageView mSvgWear;
    private RoomUserInfoAdapter mRoomUserInfoAdapter;
    /**
     * Given to the list adapter at construction and fixed for the view's lifetime.
     */
    private final String mFansName;
    /**
     * Last fan count shown, forwarded when the chat entry is tapped.
     */
    private int  mFansCount;

    public RoomUsersView(Context context, String fansName) {
        super(context);
        mContext = context;
        mFansName = fansName;
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_room_user, this, true));
        initRv();
    }

    /**
     * Builds the vertical user list and binds its adapter to mRvUser; a tap on a child view inside
     * a row is resolved to that row's user.
     */
    private void initRv() {
        FixLinearManager linearManager = new FixLinearManager(mContext);
        mRvUser.setLayoutManager(linearManager);
        mRoomUserInfoAdapter = new RoomUserInfoAdapter(mFansName);
        mRoomUserInfoAdapter.bindToRecyclerView(mRvUser);
        mRoomUserInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserBean item = mRoomUserInfoAdapter.getItem(position);
            // A position with no item is ignored.
            if (item != null) {
                // AI users (is_ai equal to 1) open the robot card; everyone else gets a SeatBean
                // built from id, name and avatar, which opens a user card with -1 as the second
                // argument.
                if (item.getIs_ai() == 1) {
                    //打开机器人卡片
                    VoiceActivity activity = (VoiceActivity) mContext;
                    if (activity != null) {
                        activity.clickRobot(item);
                    }
                } else {
                    SeatBean seatBean = new SeatBean();
                    seatBean.setUserId(item.getUserId());
                    seatBean.setUserName(item.getRealName());
                    seatBean.setUserAvatar(item.getAvatar());
                    VoiceActivity activity = (VoiceActivity) mContext;
                    if (activity != null) {
                        activity.prepareUserCardInfo(seatBean,-1);
                    }
                }
            }
        });
    }

    /**
     * Fills the header from the owner's UserBean; when there is no group the count shows as 0.
     */
    public void setGroupInfo(UserBean userBean) {
        mTvName.setText(userBean.getRealName());
        GlideUtil.loadImage(mContext, userBean.getAvatar(), mIvHead, null, ScreenUtil.dp2px(40));
        UserBean.Group group = userBean.getGroup();
        int count = group == null ? 0 : group.getCount();
        mTvFanNum.setText(Utils.getString(R.string.voice_text_room_user_fan_count, count));
        mFansCount = count;
        Utils.isCheckImgType(mContext, userBean.getHeader_frame(), mSvgWear, ScreenUtil.dp2px(40));
    }

    /**
     * Refreshes only the fan count text and the stored count, leaving the rest of the header
     * unchanged.
     */
    public void updateFansGroupCount(int count) {
        mTvFanNum.setText(Utils.getString(R.string.voice_text_room_user_fan_count, count));
        mFansCount = count;
    }

    @OnClick({R2.id.tv_fan_member, R2.id.tv_chat, R2.id.iv_head})
    public void click(View view) {
        int i = view.getId();
        if (i == R.id.tv_fan_member) {
            if (mContext instanceof VoiceContract.View) {
                ((VoiceContract.View) mContext).getFansGroupMember(null);
            }

        } else if (i == R.id.tv_chat) {
            if (mContext instanceof VoiceContract.View) {
                ((VoiceContract.View) mContext).dispatchClickFansGroupClick(mFansCount);
            }

        } else if (i == R.id.iv_head) {
            if (mContext instanceof VoiceContract.View) {
                ((VoiceContract.View) mContext).handleClickOwner();
            }
        }
    }

    /**
     * Replaces the list contents with the given users.
     */
    public void bindUser(List<UserBean> userBeanList) {
        mRoomUserInfoAdapter.setNewData(userBeanList);

    }
}
