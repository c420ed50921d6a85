/*
 * Opens a one-to-one chat by hosting a ChatPrivateFragment in R.id.container under a title bar.
 * launch carries the peer's id and title plus the user_herd, VIP grade, fan and follow counts and
 * signature in the intent, and initViewAndData copies them into fields. The admin option forwards
 * those fields to SingleManagerActivity, and onActivityResult passes that screen's result type to
 * the fragment. The first onResume fetches conversation info once, and every exit goes through
 * onFinish.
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
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.ChatInfoModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.fragment.chatIm.ChatPrivateFragment;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;

/**
 * @desc 私聊页面
 */
public class SingleChatActivity extends BaseActivity {

    @BindView(R.id.tv_chat_tag)
    TextView mTvTag;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private String title;
    private String targetId;
    /**
     * Filled from the "user_herd" extra and forwarded unchanged to SingleManagerActivity.
     */
    private String mHerd = "";
    private int mVipGrade;
    // 关注
    private int mFollow;
    // 粉丝
    private int mFans;
    // 签名
    private String mSigned;
    /**
     * True until the first onResume, so getInfo runs once per activity instance.
     */
    private boolean isInfo = true;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_chat_room;
    }

    private ChatPrivateFragment mChatRoomFragment;
    public static final String TITLE = "title";
    public static final String TARGET_ID = "targetId";

    /*
     * @desc 启动私聊界面
     */
    public static void launch(Context context, String title, String target, String herd, int vipGrade, int fans, int follow, String signed) {
        Intent intent = new Intent();
        // Falls back to the application context, which then needs FLAG_ACTIVITY_NEW_TASK below.
        if (context == null)
            context = App.get();
        intent.setClass(context, SingleChatActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TARGET_ID, target);
        intent.putExtra("user_herd", herd);
        intent.putExtra("vip_grade", vipGrade);
        intent.putExtra("fans", fans);
        intent.putExtra("follow", follow);
        intent.putExtra("autograph", signed);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mTvTag.setVisibility(View.GONE);
        title = getIntent().getStringExtra(TITLE);
        targetId = getIntent().getStringExtra(TARGET_ID);
        mHerd = getIntent().getStringExtra("user_herd");
        mVipGrade = getIntent().getIntExtra("vip_grade", 0);
        mFollow = getIntent().getIntExtra("follow", 0);
        mFans = getIntent().getIntExtra("fans", 0);
        mSigned = getIntent().getStringExtra("autograph");
        // A null title is shown as an empty string.
        if (title != null) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setText("");
        }
        //设置fragment
        mChatRoomFragment = ChatPrivateFragment.instance(0, targetId, title, 1,"");
        // commitAllowingStateLoss avoids an exception if the activity state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, mChatRoomFragment).commitAllowingStateLoss();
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
            // Hands every profile value received at launch to SingleManagerActivity and waits for
            // its result under request code 358, which onActivityResult checks.
            Intent intent = new Intent(mContext, SingleManagerActivity.class);
            intent.putExtra("target_id", targetId);
            intent.putExtra("user_herd", mHerd);
            intent.putExtra("user_name", title);
            intent.putExtra("vip_grade", mVipGrade);
            intent.putExtra("fans", mFans);
            intent.putExtra("follow", mFollow);
            intent.putExtra("autograph", mSigned);
            startActivityForResult(intent, 358);
            OnLayUtils.onLayChatPrivate(665);
        } else if (i == R.id.iv_back) {
            onFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 358 and 853 is handled; type defaults to 0 when the result has no "type"
        // extra, and a null fragment skips the callback.
        if (requestCode == 358 && resultCode == 853) {
            int type = data.getIntExtra("type", 0);
            if (mChatRoomFragment != null)
                mChatRoomFragment.backCall(type);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears unread status through ImGroupManager with argument 2 every time the screen stops.
        ImGroupManager.INSTANCE().clearMessagesUnreadStatus(2);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press closes the screen only through onFinish.
        onFinish();
    }

    /**
     * Notifies the fragment first and then finishes; mChatRoomFragment must already be set by
     * initViewAndData.
     */
    public void onFinish() {
        mChatRoomFragment.onFinish();
        finish();
    }

    private void getInfo() {
        isInfo = false;
        // Fetches conversation info with type 3. On code 100 with a non-null payload, the name and
        // avatar go to ImGroupManager unchanged; otherwise nothing happens.
        HttpRequest.instance().getBaseService(0).getConversation(targetId, 3)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<ChatInfoModel>>() {
                    @Override
                    public void onNext(DLApiResponse<ChatInfoModel> response) {
                        if (response.getCode() == 100) {

                            ChatInfoModel chatInfoModel = response.getTemp();
                            if (chatInfoModel != null) {
                                ImGroupManager.INSTANCE()
                                        .updateConversationInfo(3, targetId, chatInfoModel.getGroupName(), chatInfoModel.getGroupAvatar());
                            }
                        }
                    }
                });
    }
}
