/*
 * Shows a group's muted members in a RecyclerView. launch passes the group code and the master and
 * admin flags. initViewAndData builds a ForbiddenAdapter from them and asks
 * NotTalkUserListPresenter to load the list. The list arrives later through getNotTalkList and
 * replaces the adapter's rows.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.ui.adapter.ForbiddenAdapter;

import java.util.ArrayList;

public class NotTalkUserListActivity extends BaseActivity<NotTalkUserListPresenter> implements NotTalkUserListContact.View {

    @BindView(R.id.rc_ban_view)
    RecyclerView rc_ban_view;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private String mGroupCode = "";
    private boolean mIsMaster = false;
    private boolean mIsAdmin = false;
    private ArrayList<ForbiddenModel> list;
    private ForbiddenAdapter mForbiddenAdapter;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_not_talk_list;
    }

    public static void launch(Activity activity, String groupCode, ArrayList<ForbiddenModel> list, boolean isMaster, boolean isAdmin) {
        Intent intent = new Intent(activity, NotTalkUserListActivity.class);
        intent.putExtra("groupCode", groupCode);
        intent.putExtra("isMaster", isMaster);
        intent.putExtra("isAdmin", isAdmin);
        activity.startActivity(intent);
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        tv_title.setText(R.string.voice_text_mute_user);
        mGroupCode = getIntent().getStringExtra("groupCode");
        mIsMaster = getIntent().getBooleanExtra("isMaster", false);
        mIsAdmin = getIntent().getBooleanExtra("isAdmin", false);
        // A master always counts as admin, so launching with isMaster true and isAdmin false still
        // builds the adapter with admin set to true.
        if (mIsMaster) {
            mIsAdmin = true;
        }
        rc_ban_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created and attached before the request starts, because the result
        // callback writes into mForbiddenAdapter.
        mForbiddenAdapter = new ForbiddenAdapter(mGroupCode, mIsAdmin);
        rc_ban_view.setAdapter(mForbiddenAdapter);
        mPresenter.getNotTalkList(mGroupCode);
    }

    @Override
    public void getNotTalkList(ArrayList<ForbiddenModel> list) {
        // setNewData replaces whatever rows the adapter held with the fetched list.
        mForbiddenAdapter.setNewData(list);
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }
}
