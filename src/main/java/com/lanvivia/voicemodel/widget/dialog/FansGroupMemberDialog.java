/*
 * A bottom, full-width dialog that lists fan group members from a FansGroupV2Model and hands paged
 * loading to an outside callback. onCreate builds everything: the owner-specific title, the empty
 * or list state, the auto load-more switch and the avatar tap handler. Each load-more raises the
 * page and calls RefreshFanGroupCallback.loadMore. The page's data comes back through
 * onLoadMoreResult, which appends it and decides whether more pages may follow. Tapping an avatar
 * passes a SeatBean to the hosting VoiceActivity.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.model.FansGroupV2Model;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.activity.fanGroup.FanGroupNameActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.FansGroupMemberAdapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.VoiceRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * des:粉丝团成员对话框
 * 团长可点击标题修改粉丝团名称，其他人查看成员列表
 */
public class FansGroupMemberDialog extends Dialog {

    /**
     * Implementations receive the dialog so they can pass the fetched page to its
     * onLoadMoreResult.
     */
    public interface RefreshFanGroupCallback {
        void loadMore(FansGroupMemberDialog dialog, int page);
    }

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_member_count)
    TextView tvMemberCount;
    @BindView(R2.id.rv_member)
    RecyclerView rvMember;
    @BindView(R2.id.tv_empty)
    TextView tvEmpty;
    @BindView(R2.id.tv_owner_desc)
    TextView tvOwnerDesc;
    @BindView(R2.id.refresh)
    VoiceRefreshLayout mRefreshLayout;
    private Unbinder mBind;

    /**
     * Page length used both to check the first page's total and to judge whether a later page came
     * back full.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Page 1 is the model passed in. Load-more pre-increments, so the first request asks for page
     * 2.
     */
    private int mPage = 1;
    private Context mContext;
    private FansGroupV2Model mModel;
    private boolean mIsOwner;

    private FansGroupMemberAdapter mMemberAdapter;
    private FansGroupMemberDialog.RefreshFanGroupCallback mCallback;
    private String fanName;

    public FansGroupMemberDialog(@NonNull Context context, FansGroupV2Model model, boolean isOwner, String fanName) {
        super(context, R.style.CommonDialog);
        mModel = model;
        mContext = context;
        mIsOwner = isOwner;
        this.fanName = fanName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_fan_group_member);
        // Views are bound here rather than in the constructor, so onLoadMoreResult and the click
        // handlers need the dialog to have been created first.
        mBind = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Owners get the edit-name title with tvOwnerDesc un-gone. Everyone else gets an empty
        // title with tvOwnerDesc gone.
        if (mIsOwner) {
            tvTitle.setText(R.string.voice_edit_fans_group_name);
            ViewUtil.setGone(false, tvOwnerDesc);
        } else {
            tvTitle.setText("");
            ViewUtil.setGone(true, tvOwnerDesc);
        }
        // Pull-to-refresh is off. Only bottom load-more is used, and it starts automatically.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setAutoLoadMore(true);
        // A null model or an empty first page shows the empty text, a count of 0 and no load-more.
        // mMemberAdapter then stays null, so later results and the item tap handler are skipped.
        if (mModel == null || ListUtil.isEmpty(mModel.getList().getList())) {
            ViewUtil.setGone(false, tvEmpty);
            ViewUtil.setGone(true, rvMember);
            tvMemberCount.setText(Utils.getString(R.string.voice_fan_group_show_count, 0));
            mRefreshLayout.setEnableLoadmore(false);
        } else {
            ViewUtil.setGone(true, tvEmpty);
            ViewUtil.setGone(false, rvMember);
            rvMember.setLayoutManager(new LinearLayoutManager(getContext()));
            mMemberAdapter = new FansGroupMemberAdapter(mModel.getList().getList(),fanName);
            rvMember.setAdapter(mMemberAdapter);
            int total = mModel.getList().getTotal();
            tvMemberCount.setText(Utils.getString(R.string.voice_fan_group_show_count, total));
            // Load-more starts on only when the reported total reaches a full page. For example, a
            // total of 35 enables it and a total of 12 does not.
            mRefreshLayout.setEnableLoadmore(total < PAGE_SIZE ? false : true);
        }
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (mCallback != null) {
                    // ++mPage stores the new page before the call. For example, the second
                    // load-more asks for page 3.
                    mCallback.loadMore(FansGroupMemberDialog.this, ++mPage);
                }
            }
        });
        if (mMemberAdapter != null) {
            mMemberAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Ignores positions outside the model's list, including -1, which RecyclerView
                // reports for a view no longer in the adapter.
                if (position == -1 || position >= mModel.getList().getList().size()) {
                    return;
                }
                if(view.getId() == R.id.iv_head ){
                    UserBean userBean = mModel.getList().getList().get(position);
                    SeatBean seatBean = new SeatBean();
                    seatBean.setUserId(userBean.getUserId());
                    seatBean.setUserName(userBean.getRealName());
                    seatBean.setUserAvatar(userBean.getAvatar());
                    // The cast requires the dialog to be shown from a VoiceActivity context. The
                    // fans flag is set before the user card is requested.
                    VoiceActivity activity = (VoiceActivity) mContext;
                    if (activity != null) {
                        activity.setFansState(true);
                        activity.prepareUserCardInfo(seatBean, -1);
                    }
                }
            });
        }
    }

    public void setCallback(FansGroupMemberDialog.RefreshFanGroupCallback callback) {
        mCallback = callback;
    }

    public void onLoadMoreResult(FansGroupV2Model model) {
        // Resets the layout before any early return, so every outcome, including a null model,
        // goes through it.
        mRefreshLayout.resetLayoutState();
        if (model == null) {
            mRefreshLayout.setEnableLoadmore(false);
            return;
        }

        List<UserBean> list = model.getList().getList();
        // An empty page means there is no more data, so load-more is switched off.
        if (ListUtil.isEmpty(list)) {
            mRefreshLayout.setEnableLoadmore(false);
            return;
        }

        if (mMemberAdapter == null) {
            return;
        }
        mMemberAdapter.addData(list);
        // Loading continues only after a full page. For example, 20 items leave it on and 7 turn
        // it off.
        mRefreshLayout.setEnableLoadmore(list.size() >= PAGE_SIZE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A second dismiss would unbind twice, which throws, and the catch turns that into a
        // logged stack trace.
        try {
            if (mBind != null) {
                mBind.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R2.id.iv_back)
    public void onViewClicked(View view) {
        dismiss();
    }

    //团长点击标题跳转到粉丝团名称设置页
    @OnClick(R2.id.tv_title)
    public void onModify() {
        if (mIsOwner) {
            getContext().startActivity(new Intent(getContext(), FanGroupNameActivity.class));
        }
    }
}
