/*
 * Lists the members of a normal group or a fan group. The group code and type come from the launch
 * intent, and pages are requested from GroupPresenter. Each page delivered to getGroupInfo is
 * split into admins for the top list and ordinary members for the lower list. On the first
 * fan-group page, the first entry is shown alone in a header. Pull-to-refresh resets the page to 1
 * and clears both lists, while load-more asks for the page counter as it stands. Tapping a member
 * requests a user card and shows it in MemberCardDialog. When the card editor returns with an
 * update, the card list for the last tapped uid is reloaded.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.lanvivia.voicemodel.ui.activity.chatIm.ChatUserInfoAdapter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.RoundImageView;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;
import com.lanvivia.voicemodel.widget.dialog.MemberCardDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员与成员
 */
public class AllManagerActivity extends BaseActivity<GroupPresenter> implements GroupContract.View,
        ChatUserInfoAdapter.OnUserHeadListener {

    @BindView(R.id.rc_manager)
    RecyclerView rcManager;

    /**
     * Intent extra key under which launch stores the isManager flag.
     */
    public static final String ADMIN = "admin";
    //群成员
    private ChatUserInfoAdapter mAdapter;
    //管理员
    private ChatUserInfoAdapter topAdapter;
    //成员数据
    private ArrayList<GroupInfo> list = new ArrayList<>();
    //管理员
    private ArrayList<GroupInfo> managerList = new ArrayList<>();
    //群的id
    private String groupCode;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.smart_refresh)
    VoiceSmartRefreshLayout mRefreshLayout;

    private MemberCardDialog mcDialog = null;
    @BindView(R.id.recycler_top)
    RecyclerView recyclerTop;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_manager)
    TextView tvManager;
    @BindView(R.id.tv_member)
    TextView tvMember;
    // 1 普通群，2 粉丝团
    private int mGroupType;
    public static final int SUPER = 1;
    public static final int COMMON_ADMIN = 2;// 2级管理员
    public static final int USER = 3;//用户
    private int mUserLevel = USER;// 初始化为用户。
    /**
     * Next page to request. It starts at 1, grows by one after each non-empty page and goes back
     * to 1 on refresh.
     */
    private int page = 1;
    /**
     * uid of the member whose card was last requested; onActivityResult parses it as an int.
     */
    private String mUid = "";

    /**
     * 跳转
     *
     * @param activity
     */
    public static void launch(Activity activity, boolean isManager, String code, int groupType) {
        // The keys here must match the ones initTitle reads; a missing groupType is read there as
        // 1.
        Intent intent = new Intent(activity, AllManagerActivity.class);
        intent.putExtra(ADMIN, isManager);
        intent.putExtra("groupCode", code);
        intent.putExtra("groupType", groupType);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutById() {
        return R.layout.activity_chat_info;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        initTitle();
        recyclerTop.setLayoutManager(new LinearLayoutManager(this));
        topAdapter = new ChatUserInfoAdapter(mGroupType, true);
        topAdapter.setOnUserHeadListener(this::userItem);
        recyclerTop.setAdapter(topAdapter);
        topAdapter.addData(managerList);

        rcManager.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatUserInfoAdapter(mGroupType, false);
        mAdapter.setOnUserHeadListener(this::userItem);
        rcManager.setAdapter(mAdapter);
        mAdapter.addData(list);
        llGroup.setVisibility(View.GONE);
        // Forces the fan-group header avatar to 40dp square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivHead.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(40);
        layoutParams.height = ScreenUtil.dp2px(40);
        ivHead.setLayoutParams(layoutParams);
        // Any type other than 1 or 2 requests nothing, and the screen stays empty.
        if (mGroupType == 1) {
            mPresenter.getGroupInfo(groupCode, page);
        } else if (mGroupType == 2) {
            mPresenter.getFansInfo(groupCode, page);
        }
        initRefresh();
    }

    private void initTitle() {
        tv_title.setText(Utils.getString(R.string.voice_text_group_member));
        groupCode = getIntent().getStringExtra("groupCode");
        mGroupType = getIntent().getIntExtra("groupType", 1);
    }

    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page already points past the last loaded page, because getGroupInfo incremented
                // it.
                if (mGroupType == 1) {
                    mPresenter.getGroupInfo(groupCode, page);
                } else if (mGroupType == 2) {
                    mPresenter.getFansInfo(groupCode, page);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The lists are cleared and both adapters notified before the request, so old rows
                // disappear at once instead of staying until the new page arrives.
                page = 1;
                list.clear();
                managerList.clear();
                topAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                if (mGroupType == 1) {
                    mPresenter.getGroupInfo(groupCode, page);
                } else if (mGroupType == 2) {
                    mPresenter.getFansInfo(groupCode, page);
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    public void getGroupInfo(GroupInfoModel model) {
        // Runs before the empty check, so even an empty page resets the refresh layout.
        mRefreshLayout.resetLayoutState();
        tv_title.setText(Utils.getString(R.string.voice_text_group_chat_member_count, model.getTotal()));
        ArrayList<GroupInfo> data = model.getData();
        // An empty page returns without incrementing page, so the next load-more asks for the same
        // page again.
        if (ListUtil.isEmpty(data)) {
            return;
        }
        ArrayList<GroupInfo> manager = new ArrayList<>();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            // For example, fan-group page 1 holding [leader, adminA, memberB] puts leader in the
            // header, adminA in managerList and memberB in list. Leader is added to neither list,
            // and on later pages the first entry is sorted normally.
            if (mGroupType == 2 && i == 0 && page == 1) {
                // 粉丝团第一页的第一位是团长，单独展示
                llGroup.setVisibility(View.VISIBLE);
                tvName.setText(data.get(i).getRealname());
                GlideUtil.loadImage(mContext, data.get(i).getAvatar(), ivHead, null, ScreenUtil.dp2px(48));
                // The loop counter is copied into an effectively final local so that the click
                // lambda can capture it.
                int index = i;
                ivHead.setOnClickListener(v -> prepareUserUid(data.get(index).getUid()));
                continue;
            } else if (data.get(i).getIsAdmin() == 1) {
                manager.add(data.get(i));
            } else {
                if (mGroupType == 2) {
                    // Fan-group members get the group's fan name as their nickname, or the default
                    // fan-group string when that name is empty.
                    if (StringUtil.isEmpty(model.getFansGroupName())) {
                        data.get(i).setFansNike(Utils.getString(R.string.voice_text_fan_group));
                    } else {
                        data.get(i).setFansNike(model.getFansGroupName());

                    }
                }
                list.add(data.get(i));
            }

        }
        page++;
        // managerList is only re-set on the adapter when this page contained admins; otherwise the
        // top list keeps its current data.
        if (topAdapter != null && manager.size() > 0) {
            managerList.addAll(manager);
            topAdapter.setNewData(managerList);
            topAdapter.notifyDataSetChanged();
        }
        if (mAdapter != null) {
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }

        // Each section label is shown only while its accumulated list has entries, so after a
        // refresh it follows what has been reloaded.
        if (managerList.size() > 0) {
            tvManager.setVisibility(View.VISIBLE);
        } else {
            tvManager.setVisibility(View.GONE);
        }
        if (list.size() > 0) {
            tvMember.setVisibility(View.VISIBLE);
        } else {
            tvMember.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserCardDialog(UserCardModel data) {
        // Stops the progress shown by prepareUserUid before the null check, so the spinner also
        // ends when there is no user info.
        stopProgress();
        int type;
        if (data.getUserInfoModel() == null) return;
        // The dialog receives 670 for fan groups and 669 for every other type.
        if (mGroupType == 2) {
            type = 670;
        } else {
            type = 669;
        }
        mcDialog = new MemberCardDialog(mContext, this, data, type);
        // Skips show() on a finishing activity, since a dialog cannot be shown on a window that is
        // going away.
        if (!mContext.isFinishing()) {
            mcDialog.show();
        }
    }

    @Override
    public void starSingle() {
        // 跳转单聊
        App.isResume = true;
        if (mcDialog != null) {
            mcDialog.dismiss();
        }
    }

    @Override
    public void getGangUpCard(List<GangUpCardModel> data) {
        if (mcDialog != null) {
            mcDialog.getCardList(data);
        }
    }

    @Override
    public void starGangUp(boolean isEdit, int cardId, String nickName, String code, String gameId, String gameName) {
        Intent intent = new Intent(mContext, GangUpCardActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("productCode", "");
        if (isEdit) {
            intent.putExtra("cardId", cardId);
            intent.putExtra("nickname", nickName);
            intent.putExtra("remark", code);
            intent.putExtra("game_id", gameId);
            intent.putExtra("gameName", gameName);
        }
        startActivityForResult(intent, 328);
    }

    public void launch(Context context) {

    }

    @Override
    public void quitGroup() {

    }

    @Override
    public void setForbiddenList(ArrayList<ForbiddenModel> data) {

    }

    @Override
    public void getNoticeResult(GroupNoticeModel data) {

    }

    @Override
    public void isMaster(boolean isMaster) {
    }

    @Override
    public void userItem(String uid) {
        prepareUserUid(uid);
    }

    /**
     * mUid is recorded before the request so that onActivityResult can reload cards for this
     * member later.
     */
    private void prepareUserUid(String uid) {
        showProgress();
        mUid = uid;
        mPresenter.prepareUserCardInfo(uid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the card editor started by starGangUp (328) finishing with result code
        // 329 and an isUpdate flag.
        if (requestCode == 328 && resultCode == 329) {
            boolean isEdit = data.getBooleanExtra("isUpdate", false);
            if (isEdit) {
                // parseInt throws NumberFormatException if the stored uid is empty or not numeric.
                int productId = Integer.parseInt(mUid);
                mPresenter.getCardList(productId);
            }
        }

    }
}
