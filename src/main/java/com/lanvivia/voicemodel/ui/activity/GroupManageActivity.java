/*
 * Shows the settings page for one chat group, reading the group id, title, notice, group type,
 * admin flag and trigger from the launching Intent. Setup runs in a fixed order: the extras are
 * read and the mute status is requested, then the title and notice row are set up from groupType,
 * the five-column member grid is created, and finally the presenter is asked for the notice, the
 * member list and the muted users. Presenter callbacks such as getGroupInfo, isMaster and
 * getNoticeResult fill fields that the click handlers read later, so a tap before a reply arrives
 * sees the empty defaults. Leaving by back returns result 469 with any edited notice, while
 * quitting returns 122.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.GroupContract;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GroupInfo;
import com.lanvivia.voicemodel.model.GroupInfoModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.model.UserCardModel;
import com.lanvivia.voicemodel.presenter.GroupPresenter;
import com.lanvivia.voicemodel.ui.activity.card.GangUpCardActivity;
import com.lanvivia.voicemodel.ui.activity.chatIm.NotTalkUserListActivity;
import com.lanvivia.voicemodel.ui.adapter.ManagerAdapter;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.dialog.MemberCardDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupManageActivity extends BaseActivity<GroupPresenter> implements GroupContract.View, ImGroupManager.MsgCallBack, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_group_setting)
    TextView mTvGroupTitle;
    @BindView(R.id.rc_group_manager)
    RecyclerView rc_group_manager;
    @BindView(R.id.tv_manager_count)
    TextView tv_manager_count;
    @BindView(R.id.tv_group_notice)
    TextView tv_group_notice;
    @BindView(R.id.iv_disturb)
    ImageView mIvDisturb;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.tv_quit_group)
    TextView tvQuitGroup;

    private String mGroupCode;
    private String mTitle;
    private String groupNotice;
    /**
     * Full member list from the last non-empty getGroupInfo reply; the grid shows a prefix of at
     * most five entries, so grid positions are also indices here.
     */
    private ArrayList<GroupInfo> mData;
    private ManagerAdapter mManagerAdapter;
    /**
     * isAdmin comes only from the Intent, while isMaster starts false and is set by the
     * presenter's isMaster reply, which initTitle requests only for groupType 2.
     */
    private boolean isAdmin;
    private boolean isMaster = false;
    /**
     * Notice saved by the notice editor during this visit; onFinish returns it, or an empty string
     * when nothing was saved.
     */
    private String upDataNotice = "";
    private boolean isResume = false;
    private int page = 1;
    private MemberCardDialog mcDialog = null;
    /**
     * Uid of the member whose card was last requested, read again when the card editor reports an
     * update.
     */
    private String mUid = "";
    /**
     * Read with a default of 1; 1 loads the list via getGroupInfo and 2 via getFansInfo, while any
     * other value loads neither.
     */
    private int groupType;
    private ArrayList<ForbiddenModel> NotTalkData;
    /**
     * Last non-negative status passed to backCall; the mute toggle reads it to pick the new
     * status.
     */
    private int disturb_state;
    private String mTrigger;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        initIntent();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        tv_title.setText(R.string.voice_group_chat_setting);

        // Only groupType 2 asks whether the user is the master. With no notice, the notice text is
        // hidden and the row's bottom padding grows from 12dp to 16dp.
        if(groupType == 2) {
            mPresenter.isGroupMaster(mGroupCode);

            if (StringUtil.isEmpty(groupNotice)) {
                tvNotice.setText(R.string.chat_not_setting);
                tv_group_notice.setVisibility(View.GONE);
                rlNotice.setPadding(0,0, ScreenUtil.dp2px(12f),ScreenUtil.dp2px(16f));
            }else {
                tvNotice.setText("");
                tv_group_notice.setVisibility(View.VISIBLE);
                rlNotice.setPadding(0,0, ScreenUtil.dp2px(12f),ScreenUtil.dp2px(12f));
            }

        }else {
            // Any other group type shows the quit button and hides the notice editor entry
            // outright.
            tvQuitGroup.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.iv_back)
    public void back() {
        onFinish();
    }

    private void initData() {
        // A notice passed in the Intent is shown directly; only a null or empty one triggers a
        // presenter request.
        if(!StringUtil.isEmpty(groupNotice)) {
            tv_group_notice.setText(groupNotice);
        }else {
            mPresenter.getNotice(mGroupCode);
        }

        if(groupType == 1) {
            mPresenter.getGroupInfo(mGroupCode, page);
        }else if(groupType == 2){
            mPresenter.getFansInfo(mGroupCode,page);

        }

        // The muted-user list is loaded for every group type, so the not-talk entry can open
        // without another request.
        mPresenter.getForbiddenList(mGroupCode);
    }

    private void initView() {
        // Five columns match the cap of five items in getGroupInfo, so the preview fits in a
        // single row.
        rc_group_manager.setLayoutManager(new GridLayoutManager(this, 5));
        mManagerAdapter = new ManagerAdapter();
        mManagerAdapter.setOnItemChildClickListener(this);
        mManagerAdapter.bindToRecyclerView(rc_group_manager);

        mTvGroupTitle.setText(mTitle);

    }

    private void initIntent() {
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        mGroupCode = getIntent().getStringExtra("groupId");
        mTitle = getIntent().getStringExtra("title");
        groupNotice = getIntent().getStringExtra("notice");
        groupType = getIntent().getIntExtra("groupType",1);
        mTrigger = getIntent().getStringExtra("trigger");
        // Requests the current mute status with backCall as the callback; disturb_state and the
        // icon change only when that callback runs.
        ImGroupManager.INSTANCE().getNotificationStatus(this::backCall);
    }

    @Override
    public void getGroupInfo(GroupInfoModel model) {
        // An empty or missing list leaves the label, mData and the grid untouched. With 8 members,
        // the label shows the reported total, the grid gets subList(0, 5), and mData keeps all
        // eight.
        if(!ListUtil.isEmpty(model.getData())) {
            mData = model.getData();
            tv_manager_count.setText(String.format("共%1$d位",model.getTotal()));

            if (mData.size() > 5) {
                List<GroupInfo> list = model.getData().subList(0, 5);
                mManagerAdapter.setNewData(list);

            } else {
                mManagerAdapter.setNewData(mData);

            }
        }
    }

    @Override
    public void setForbiddenList(ArrayList<ForbiddenModel> message) {
        // A null reply is ignored and keeps the previous list, which starts as null and is treated
        // as empty by the not-talk tap.
        if(message != null){
            NotTalkData = message;
        }
    }

    @Override
    public void isMaster(boolean isMaster) {
        this.isMaster = isMaster;
        // Non-masters lose the notice editor entry and get the quit button; a master keeps the
        // layout that initTitle set.
        if(!this.isMaster){
            tvNotice.setVisibility(View.GONE);
            tvQuitGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserCardDialog(UserCardModel content) {
        // The progress that prepareUserUid started is stopped first, even when the reply carries
        // no user info and no dialog opens.
        stopProgress();
        if(content.getUserInfoModel() == null){
            return;
        }
        // groupType 2 passes 670 to the dialog, and every other type passes 669.
        int type = 669;
        if (groupType == 2) {
            type = 670;
        }
        mcDialog = new MemberCardDialog(mContext, this, content, type);
        // mcDialog keeps the dialog even when it is not shown, so starSingle and getGangUpCard can
        // still reach it.
        if (!mContext.isFinishing()) {
            mcDialog.show();
        }
    }

    @Override
    public void starSingle() {
        App.isResume = true;
        if (mcDialog != null) {
            mcDialog.dismiss();
        }
    }

    @Override
    public void starGangUp(boolean isEdit, int cardId, String nickname, String remark, String game_id, String gameName) {
        Intent intent = new Intent(mContext, GangUpCardActivity.class);
        intent.putExtra("isEdit", isEdit);
        // productCode is always empty here, card details are added only in edit mode, and the
        // result comes back under request code 328.
        intent.putExtra("productCode", "");
        if (isEdit) {
            intent.putExtra("cardId", cardId);
            intent.putExtra("nickname", nickname);
            intent.putExtra("remark", remark);
            intent.putExtra("game_id", game_id);
            intent.putExtra("gameName", gameName);
        }
        startActivityForResult(intent, 328);

    }

    @Override
    public void getGangUpCard(List<GangUpCardModel> cardList) {
        // Card lists that arrive before any dialog was built are dropped.
        if (mcDialog != null) {
            mcDialog.getCardList(cardList);
        }
    }

    @Override
    public void quitGroup() {
        // This path returns 122 with an empty Intent and bypasses onFinish, so no notice extra is
        // sent back.
        ImGroupManager.INSTANCE().removeConversation(1, mGroupCode);

        if(groupType == 1) {
            // OnLayUtils receives "3" for groupType 1 and "4" otherwise, the same split the mute
            // toggle uses.
            OnLayUtils.onLayChatCodeClick("", 0, 23, false, "3", mTrigger, mTitle);
        }else {
            OnLayUtils.onLayChatCodeClick("", 0, 23, false, "4", mTrigger, mTitle);
        }

        setResult(122, new Intent());
        finish();
    }

    @OnClick({R.id.tv_manager_count, R.id.tv_not_talk, R.id.tv_quit_group, R.id.tv_notice, R.id.iv_disturb})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_manager_count) {
            // The full list opens only after getGroupInfo has stored a non-empty member list.
            if(ListUtil.isEmpty(mData)){
                return;
            }
            AllManagerActivity.launch(this, isAdmin, mGroupCode,groupType);
        } else if (id == R.id.tv_not_talk) {
            if(ListUtil.isEmpty(NotTalkData)){
                ToastUtil.show(R.string.voice_no_mute_user);
            }else {
                NotTalkUserListActivity.launch(this,mGroupCode,NotTalkData,isMaster,isAdmin);
            }
        } else if (id == R.id.iv_disturb) {
            // Status 1 is switched to 0 and any other value to 1. disturb_state is not changed
            // here; backCall, passed as the callback, stores the new status and redraws the icon
            // when it receives a non-negative value.
            if(disturb_state == 1){
                ImGroupManager.INSTANCE().setMsgNotificationStatus(0,this::backCall);
                if(groupType == 1) {

                    OnLayUtils.onLayChatCodeClick("",0,22,false,"3",mTrigger,mTitle);

                }else {

                    OnLayUtils.onLayChatCodeClick("",0,22,false,"4",mTrigger,mTitle);

                }

            }else {
                ImGroupManager.INSTANCE().setMsgNotificationStatus(1,this::backCall);
                if(groupType == 1) {

                    OnLayUtils.onLayChatCodeClick("",0,21,false,"3",mTrigger,mTitle);
                }else {
                    OnLayUtils.onLayChatCodeClick("",0,21,false,"4",mTrigger,mTitle);

                }

            }
            setNotificationStatus(disturb_state);
        } else if (id == R.id.tv_quit_group) {
            // Quitting goes through the presenter; the local cleanup happens in the quitGroup
            // callback.
            mPresenter.quitGroup(mGroupCode,groupType);
        } else if (id == R.id.tv_notice) {
            // Only a master opens the notice editor, and its result is handled under request code
            // 155.
            if(isMaster) {
                Intent intent = new Intent(mContext, NoticeSettingActivity.class);
                intent.putExtra("notice", groupNotice);
                intent.putExtra("groupCode", mGroupCode);
                startActivityForResult(intent, 155);
            }
        }
    }

    @Override
    public void getNoticeResult(GroupNoticeModel message) {
        if(message != null){
            // An empty proclamation shows the not-set text and removes the entry's compound
            // drawables.
            groupNotice = message.proclamation;
            if(!StringUtil.isEmpty(groupNotice)) {
                tv_group_notice.setVisibility(View.VISIBLE);
                tv_group_notice.setText(groupNotice);
            }else {
                tvNotice.setText(R.string.chat_not_setting);
                tvNotice.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }
    }

    /**
     * 根据消息免打扰状态更新图标
     * @param disturb 消息免打扰状态
     */
    private void setNotificationStatus(int disturb) {
        // Skips the update when the icon field is null, as it is after the view binding's unbind
        // clears it.
        if(mIvDisturb == null){
            return;
        }
        if (disturb == 1) {
            mIvDisturb.setImageResource(R.mipmap.ic_disturb_on);
        } else {
            mIvDisturb.setImageResource(R.mipmap.ic_disturb_no);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(view.getId() == R.id.iv_head) {
            // position indexes mData directly; this holds because the grid holds at most the first
            // five entries of mData.
            if(mData != null) {
                prepareUserUid(mData.get(position).getUid());
            }
        }
    }

    private void prepareUserUid(String uid) {
        showProgress();
        mUid = uid;
        mPresenter.prepareUserCardInfo(mUid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 from the notice editor shows the new notice and copies it into upDataNotice
        // so that onFinish hands it back.
        if (requestCode == 155 && resultCode == 101) {
            String notice = data.getStringExtra("notice");
            tv_group_notice.setText(notice);
            tv_group_notice.setVisibility(View.VISIBLE);
            tvNotice.setText("");
            groupNotice = notice;
            upDataNotice = notice;

        } else if (requestCode == 328 && resultCode == 329) {
            // Result 329 from the card editor reloads cards only when isUpdate is true, and it
            // parses mUid as a decimal int, so a non-numeric uid throws NumberFormatException.
            boolean isUpdate = data.getBooleanExtra("isUpdate", false);
            if (isUpdate) {
                int uid = Integer.parseInt(mUid);
                mPresenter.getCardList(uid);
            }
        }
      }

    @Override
    public void backCall(int msgStatus) {
        // Negative statuses are ignored, leaving disturb_state and the icon as they were.
        if(msgStatus >= 0) {
            disturb_state = msgStatus;
            setNotificationStatus(msgStatus);
        }
    }

    @Override
    public void onBackPressed() {
        // The back press and the back icon both end through onFinish, so the caller gets result
        // 469 either way.
        onFinish();
    }

    private void onFinish() {
        Intent intent = new Intent();
        // The notice extra is always present: either the edited text or an empty string.
        if (!StringUtil.isEmpty(upDataNotice)) {
            intent.putExtra("notice", upDataNotice);
        } else {
            intent.putExtra("notice", "");
        }
        setResult(469, intent);
        finish();
    }
}
