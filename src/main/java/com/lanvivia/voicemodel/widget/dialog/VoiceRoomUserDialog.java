/*
 * Bottom dialog listing the users of a voice room, with the room owner at the top. The constructor
 * builds the list from the owner's details plus the given users. onCreate inflates the layout,
 * binds the list view, sizes the window and routes taps on row children to invite, fan-group,
 * user-card or group-chat actions, mostly by calling back into the hosting context when it
 * implements the room interfaces. getRelation then fetches the owner's fan-group size, which gates
 * group chat, and dismiss releases the view binding.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.chatIm.FansChatActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.VoiceRoomUserAdapter;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomUserDialog extends Dialog {

    VoiceRoomUserAdapter adapter;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;
    Context context;
    private Unbinder bind;
    private boolean showInvite;
    private List<UserBean> userBeans;
    /**
     * Owner index, passed unchanged to uploadMicWhiteList when a user is invited.
     */
    private int index;
    /**
     * The list shown by the adapter: the owner entry at position 0, then every other user, so
     * adapter positions index straight into it.
     */
    private List<UserBean> mUsers;
    private String mOwnerId;
    private BaseApi serviceMethod = Utils.getServiceMethod(0);
    /**
     * Stays 0 until getRelation succeeds, so group chat is refused until a fan count above 9
     * arrives.
     */
    private int mFansCont = 0;
    String mOwnerName;
    private String fanName;

    public VoiceRoomUserDialog(Context context, boolean showInvite, List<UserBean> userBeans, int ownerIndex, String ownerId, String ownerName, String ownerAvatar, String gName) {
        super(context, R.style.CommonDialog);
        this.mOwnerId = ownerId;
        this.showInvite = showInvite;
        this.userBeans = userBeans;
        this.context = context;
        this.index = ownerIndex;
        mUsers = new ArrayList<>();
        this.fanName = gName;
        this.mOwnerName = ownerName;

        // The owner is always listed first
        UserBean ownerBean = new UserBean();
        ownerBean.setUserId(mOwnerId);
        ownerBean.setRealName(ownerName);
        ownerBean.setAvatar(ownerAvatar);
        // The head frame is filled only when the context implements VoiceContract.View; otherwise
        // the owner entry has none.
        if (context instanceof VoiceContract.View) ownerBean.setHeader_frame(((VoiceContract.View) context).getOwnerHeadWear());
        mUsers.add(ownerBean);

        // A null or empty user list leaves the owner as the only entry.
        if (!ListUtil.isEmpty(userBeans)) {
            for (UserBean userBean : userBeans) {
                // Drops any entry whose id matches the owner, so the owner is not listed twice;
                // for example, users A, owner, B give owner, A, B.
                if (TextUtils.equals(mOwnerId, userBean.getUserId())) continue;
                mUsers.add(userBean);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_room_user_list, null);
        setContentView(inflate);
        // Binding happens after setContentView so that rvUser is set before use; the returned
        // Unbinder is kept for dismiss.
        bind = ButterKnife.bind(this, inflate);
        adapter = new VoiceRoomUserAdapter(showInvite, mOwnerId, fanName);
        rvUser.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given mUsers itself, so positions in click callbacks refer to this list.
        adapter.setNewData(mUsers);
        rvUser.setAdapter(adapter);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window spans the full width, is 420 dp tall converted to pixels, and sits at the
        // bottom of the screen.
        layoutParams.height = ScreenUtil.dp2px(420);
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores a position of -1 or one past the end of mUsers, which would otherwise make
            // the get calls below throw.
            if (position == -1 || position >= mUsers.size())
                return;
            if (view.getId() == R.id.btn_invite) {


                // A user whose id appears in the host VoiceActivity's forbidden list gets a toast
                // and is not invited; the check is skipped when the host is another type.
                if (context instanceof VoiceActivity) {
                    List<ForbiddenModel> forbiddenList = ((VoiceActivity) context).getForbiddenData();
                    if (!ListUtil.isEmpty(forbiddenList)) {
                        for (int i = 0; i < forbiddenList.size(); i++) {
                            if (TextUtils.equals(forbiddenList.get(i).getUser().getUserId(), mUsers.get(position).getUserId())) {
                                ToastUtil.show(R.string.voice_text_can_not_up_mic_for_mute);
                                return;
                            }
                        }
                    }
                }

                if (context instanceof VoiceContract.View) {
                    ((VoiceContract.View) context).uploadMicWhiteList(mUsers.get(position).getRealName(), index, mUsers.get(position).getUserId());
                }
            } else if (view.getId() == R.id.tv_fan_group) {
                Window win = getWindow();
                // Passes the decor view, or null when the dialog has no window, to the host's
                // fan-group member handler.
                if (context instanceof VoiceContract.View) {
                    ((VoiceContract.View) context).getFansGroupMember(win != null ? getWindow().getDecorView() : null);
                }
            } else if (view.getId() == R.id.iv_head) {

                UserBean userBean = mUsers.get(position);
                // Only a VoiceActivity host opens profiles; other contexts ignore head taps.
                if (!(context instanceof VoiceActivity)) return;
                VoiceActivity voiceActivity = (VoiceActivity) context;
                if (voiceActivity == null)
                    return;
                // Users with is_ai equal to 1 go to clickRobot; anyone else is wrapped in a
                // SeatBean carrying id, name and avatar and handed to prepareUserCardInfo.
                if (userBean.getIs_ai() ==1){
                    voiceActivity.clickRobot(userBean);
                }else {
                    SeatBean seatBean = new SeatBean();
                    seatBean.setUserId(userBean.getUserId());
                    seatBean.setUserName(userBean.getRealName());
                    seatBean.setUserAvatar(userBean.getAvatar());

                    voiceActivity.prepareUserCardInfo(seatBean, -1);
                }


            } else if (view.getId() == R.id.tv_group_chat) {

                int groupLevel = ImKit.getInstance().getGroupLevel();
                boolean isOwner = false;
                if (context instanceof VoiceContract.View) {
                    isOwner = ((VoiceContract.View) context).isOwner();
                }

                // Group chat is open to a user whose ImKit group level is above 0, or to the room
                // owner.
                if (groupLevel > 0 || isOwner) {
                    // Needs more than 9 fans, so a count of 10 passes and a count of 9 shows the
                    // below-10 toast.
                    if (mFansCont > 9) {

                        // Fetches the owner's fan group; only a response with code 100 is acted
                        // on.
                        RxUtil.addHttpSubscribe(serviceMethod.getFansGroup(mOwnerId), new CommonSubscriber<RespResult<Object>>() {
                            @Override
                            public void onNext(RespResult<Object> objectRespResult) {
                                if (objectRespResult.getCode() == 100) {
                                    try {
                                        // The payload's string form is parsed as a JSON object;
                                        // text that is not a JSON object throws JSONException,
                                        // which is printed, and nothing opens.
                                        JSONObject jsonObject = new JSONObject(objectRespResult.getIncludeNull().toString());
                                        String groupCode = jsonObject.optString("groupCode");
                                        // An empty or missing groupCode opens nothing.
                                        if (!StringUtil.isEmpty(groupCode)) {
                                            String bizType = "34";
                                            if (context instanceof VoiceContract.View) {
                                                // bizType is "34" by default and "35" when the host
                                                // reports room type 2.
                                                int roomType = ((VoiceContract.View) context).getRoomType();
                                                if (roomType == 2) {
                                                    bizType = "35";
                                                }
                                            }
                                            // The chat title is the owner's name followed by a
                                            // fixed suffix.
                                            FansChatActivity.launch(context, groupCode,
                                                    mOwnerName + "粉丝团", bizType);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        ToastUtil.show(R.string.voice_fan_group_below_10);
                    }
                } else {
                    ToastUtil.show(R.string.voice_open_envelope_not_owner_fan_member);
                }

            }
        });
        getRelation();
    }

    /**
     * Requests the owner's relationship data; on code 100 with a payload, it stores the group
     * member count and passes it to the adapter. It runs at the end of onCreate, after the adapter
     * exists, and the result arrives later.
     */
    private void getRelation() {
        RxUtil.addHttpSubscribe(serviceMethod.getReleationShip(mOwnerId), new CommonObserver<RespResult<UserBean>>() {
            @Override
            public void onNext(RespResult<UserBean> result) {
                if (result.getCode() == 100) {
                    if (result.getIncludeNull() != null) {
                        UserBean.Group releationship = result.getIncludeNull().getGroup();
                        mFansCont = releationship.getCount();
                        if (adapter != null)
                            adapter.setFansSize(mFansCont);
                    }
                }
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding after super.dismiss clears the rvUser field set by the binding.
        bind.unbind();
    }
}
