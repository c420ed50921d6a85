/*
 * Opens a chat screen for a fan group by hosting a ChatPrivateFragment in R.id.container under a
 * title bar. launch packs the group code, title and trigger into the intent, and initViewAndData
 * reads them back and adds the fragment. It also subscribes to RefreshGroupTitleEvent so the title
 * follows later renames. On the first onResume a single conversation request pushes the group name
 * and avatar into ImGroupManager. Exits go through onFinish, which finishes the activity and
 * notifies the fragment, and onDestroy releases the bus subscription.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.IChatRoomView;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.event.RefreshGroupTitleEvent;
import com.lanvivia.voicemodel.model.ChatInfoModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.fragment.chatIm.ChatPrivateFragment;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.StringUtil;

import io.reactivex.disposables.Disposable;

public class FansChatActivity extends BaseActivity implements IChatRoomView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_chat_tag)
    TextView mTvTag;
    private String groupTitle;
    public static final String TITLE = "title";
    public static final String GROUP = "groupCode";
    /**
     * Trigger handed to the fragment and to the admin-option click report; initViewAndData
     * overwrites this initial value with the "trigger" intent extra.
     */
    private String mTrigger = "33";
    private String targetId, title;
    /**
     * Starts true so only the first onResume calls getInfo, which clears it before sending the
     * request.
     */
    private boolean isInfo = true;
    private Disposable mTitleDisposable;

    private ChatPrivateFragment mChatRoomFragment;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_chat_room;
    }

    public static void launch(Context context, String groupCode, String title, String trigger) {
        Intent intent = new Intent();
        if (context == null)
            context = App.get();
        intent.setClass(context, FansChatActivity.class);
        intent.putExtra(TITLE, title);
        // The group code goes into the intent only when non-empty, so for an empty or null code
        // initViewAndData reads null as targetId.
        if (!StringUtil.isEmpty(groupCode)) {
            intent.putExtra(GROUP, groupCode);
        }
        intent.putExtra("trigger", trigger);
        // Starting an activity from a non-activity context, such as the application fallback
        // above, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mTvTag.setVisibility(View.GONE);
        title = getIntent().getStringExtra(TITLE);
        mTvTitle.setText(title);
        targetId = getIntent().getStringExtra(GROUP);
        mTrigger = getIntent().getStringExtra("trigger");
        //设置fragment
        mChatRoomFragment =ChatPrivateFragment.instance(0, targetId,title, 0,mTrigger);
        // commitAllowingStateLoss adds the fragment even if the activity state was already saved,
        // instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.container, mChatRoomFragment).commitAllowingStateLoss();
        // Each RefreshGroupTitleEvent on the default bus overwrites the title text until onDestroy
        // disposes this subscription.
        mTitleDisposable = RxBus.getDefault().toDefaultObservable(RefreshGroupTitleEvent.class,
                refreshGroupTitleEvent -> mTvTitle.setText(refreshGroupTitleEvent.getTitle()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isInfo) {
            getInfo();
        }
    }

    @OnClick({R.id.tv_admin_option, R.id.iv_back})
    public void click(View view) {
        int i = view.getId();
        if (i == R.id.tv_admin_option) {
            showAdminOption();
            OnLayUtils.onLayChatCodeClick("", 0, 2, false
                    , "4", mTrigger, title);
        } else if (i == R.id.iv_back) {
            onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTitleDisposable != null && !mTitleDisposable.isDisposed()) {
            mTitleDisposable.dispose();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears unread status through ImGroupManager with argument 1 each time the screen stops,
        // whether it is finishing or only moving to the background.
        ImGroupManager.INSTANCE().clearMessagesUnreadStatus(1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void showAdminOption() {
        if (mChatRoomFragment != null) mChatRoomFragment.onManager();
    }

    @Override
    public void adminOption() {

    }

    /**
     * Reads the displayed text, so it returns the latest value set by updateTitle or a title event
     * rather than the launch title.
     */
    @Override
    public String getGroupTitle() {
        return mTvTitle.getText().toString();
    }

    @Override
    public void updateTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Finishes the activity, then calls the fragment's onFinish; mChatRoomFragment is only set in
     * initViewAndData, so this must not run earlier.
     */
    public void onFinish() {
        finish();
        mChatRoomFragment.onFinish();
    }

    private void getInfo() {
        isInfo = false;
        HttpRequest.instance().getBaseService(0).getConversation(targetId, 1)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<ChatInfoModel>>() {
                    @Override
                    public void onNext(DLApiResponse<ChatInfoModel> response) {
                        // Only code 100 with a non-null payload updates ImGroupManager; any other
                        // response is ignored here.
                        if (response.getCode() == 100) {
                            ChatInfoModel chatInfoModel = response.getTemp();
                            if (chatInfoModel != null) {
                                // The group name gets a ":fans" suffix, so a group named "Music"
                                // is stored as "Music:fans" under type 1.
                                String title1 = chatInfoModel.getGroupName() + ":fans";
                                ImGroupManager.INSTANCE()
                                        .updateConversationInfo(1, targetId, title1, chatInfoModel.getGroupAvatar());
                            }
                        }
                    }
                });
    }
}
