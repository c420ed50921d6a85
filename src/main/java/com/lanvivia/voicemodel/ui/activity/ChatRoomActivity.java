/*
 * Hosts an IM group chat screen. Static launch methods pack the chat code, title, group code and
 * optional room-share details into an Intent. The activity reads them back, optionally sends the
 * share message, and adds a ChatRoomFragment for the conversation. The title bar follows
 * RefreshGroupTitleEvent from RxBus and updateTitle calls. The first onResume fetches conversation
 * info from the server, updates the stored conversation name and avatar, and passes any
 * proclamation to the fragment.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.IChatRoomView;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.event.RefreshGroupTitleEvent;
import com.lanvivia.voicemodel.model.ChatInfoModel;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.fragment.ChatRoomFragment;
import com.lanvivia.voicemodel.utils.CodeUtils;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.StringUtil;

import io.reactivex.disposables.Disposable;

/**
 * 类名：ChatRoomActivity
 * 功能：IM 聊天 页面显示 该页面 对应 fragment 是  ChatRoomFragment
 */
public class ChatRoomActivity extends BaseActivity implements IChatRoomView {
  public static final String GROUP = "groupCode";
  public static final String CODE = "code"; //系统id
  public static final String TITLE = "title"; //标题

  private static final String SHARE_NAME = "share_name";
  private static final String IS_SHARED = "si_shared";//是否分享
  private static final String ROOM_ID = "room_id";// 分享的房间id
  private static final String SHARE_CONTENT = "share_content"; //分享内容
  private static final String ROOM_COVER = "room_cover"; //房间封面

  /**
   * Shared across instances: each launch overload sets it, and initViewAndData and click read it
   * later, so it holds the value from the most recent launch call.
   */
  private static String mTrigger = "33";
  @BindView(R2.id.tv_title)
  TextView mTvTitle;
  @BindView(R2.id.tv_admin_option)
  TextView mTvMoreOption;
  private String groupCode;
  private int roomId;
  private Disposable mTitleDisposable;
  private ChatRoomFragment mChatRoomFragment;

  private String mProductCode;
  private String title;
  private String groupTitle;
  private boolean isShare = false;

  //分享信息相关
  private String shareName = "";
  private String shareContent = "";
  private String roomCover = "";
  private boolean isInfo = true;

  @Override
  protected int getLayoutById() {
    return R.layout.activity_chat_room;
  }

  /**
   * 打开 IM 聊天页面
   *
   * @param code         系统编码id
   * @param title        标题
   * @param isShare      是否分享
   */
  public static void launch(Activity activity, int code, String title, String groupCode, boolean
          isShare, int roomId, String shareName, String shareContent, String roomCover) {
    // Share launch: sets the trigger before building the intent, because init starts the activity
    // immediately.
    mTrigger = "40";

    init(activity, code, title, groupCode, isShare, roomId, shareName, shareContent, roomCover);
  }


  public static void launch(Activity activity, int code, String title, String groupCode) {

    mTrigger = "33";

    // The plain launch sends isShare false, so initViewAndData ignores the empty share extras.
    init(activity, code, title, groupCode, false, 0, "", "", "");
  }

  private static void init(Activity activity, int code, String title, String groupCode, boolean
          isShare, int roomId, String shareName, String shareContent, String roomCover) {
    Intent intent = new Intent();
    // Falls back to the application context when no activity is given; that case needs
    // FLAG_ACTIVITY_NEW_TASK below to start an activity.
    Context context = activity == null ? App.get() : activity;
    intent.setClass(context, ChatRoomActivity.class);
    intent.putExtra(CODE, code);
    intent.putExtra(TITLE, title);

    // Added only when non-empty, so groupCode reads back as null otherwise.
    if (!StringUtil.isEmpty(groupCode)) {
      intent.putExtra(GROUP, groupCode);
    }
    intent.putExtra(IS_SHARED, isShare);
    intent.putExtra(ROOM_ID, roomId);
    intent.putExtra(SHARE_NAME, shareName);
    intent.putExtra(SHARE_CONTENT, shareContent);
    intent.putExtra(ROOM_COVER, roomCover);

    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  protected void initViewAndData(Bundle savedInstanceState) {
    groupCode = getIntent().getStringExtra(GROUP);
    isShare = getIntent().getBooleanExtra(IS_SHARED, false);
    if (isShare) {
      roomId = getIntent().getIntExtra(ROOM_ID, 0);
      shareName = getIntent().getStringExtra(SHARE_NAME);
      shareContent = getIntent().getStringExtra(SHARE_CONTENT);
      roomCover = getIntent().getStringExtra(ROOM_COVER);
      // Sent only on a fresh start, not when the activity is recreated from saved state, so
      // recreation does not resend the share message.
      if (savedInstanceState == null) {
        ImGroupManager.INSTANCE().sendSharedGroupIm(roomId, groupCode, shareName,
                shareContent, roomCover, "", null);
      }

    }

    int codeParams = getIntent().getIntExtra(CODE, 0);
    // Kept as a string; a missing extra becomes "0".
    mProductCode = "" + codeParams;
    title = getIntent().getStringExtra(TITLE);
    mTvTitle.setText(title);
    FragmentManager manager = getSupportFragmentManager();
    mChatRoomFragment = ChatRoomFragment.instance(codeParams, groupCode, 0, mTrigger, title);
    manager.beginTransaction().add(R.id.container, mChatRoomFragment).commitAllowingStateLoss();
    //监听群标题刷新
    mTitleDisposable = RxBus.getDefault().toDefaultObservable(RefreshGroupTitleEvent.class, t -> mTvTitle.setText(t.getTitle()));
  }


  @Override
  protected void onResume() {
    super.onResume();
    //拉取数据
    if (isInfo) {
      getInfo();
    }
  }

  @OnClick({R2.id.iv_back, R2.id.tv_admin_option})
  public void click(View view) {
    int id = view.getId();
    if (id == R.id.tv_admin_option) {
      showAdminOption();
      // Reports the admin-option click with the fragment's product code, admin flag and the
      // current trigger.
      OnLayUtils.onLayChatCodeClick(mChatRoomFragment.getProductCode(), CodeUtils.parseCode
              (mChatRoomFragment.getProductCode()), 2, mChatRoomFragment.isAdmin, "3", mTrigger, title);
    } else if (id == R.id.iv_back) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mTitleDisposable != null && !mTitleDisposable.isDisposed()) mTitleDisposable.dispose();

  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clears unread status every time the screen stops.
    ImGroupManager.INSTANCE().clearMessagesUnreadStatus(1);

  }


  @Override
  public void finish() {

    super.finish();
  }

  private void showAdminOption() {
    if (mChatRoomFragment != null) {
      mChatRoomFragment.onManager();
    }
  }


  @Override
  public void adminOption() {
  }

  @Override
  public String getGroupTitle() {
    return mTvTitle.getText().toString();
  }

  @Override
  public void updateTitle(String title) {
    mTvTitle.setText(title);
  }

  /**
   * 获取讨论组信息
   */
  private void getInfo() {
    // Cleared before the request is made, so a failed request is not retried on later resumes.
    isInfo = false;
    HttpRequest.instance().getBaseService(0)
            .getConversation(groupCode, 1)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(new CommonSubscriber<DLApiResponse<ChatInfoModel>>() {
              @Override
              public void onNext(DLApiResponse<ChatInfoModel> value) {
                // Only a response code of 100 with a non-null body is applied; other responses are
                // ignored here.
                if (value.getCode() == 100) {
                  ChatInfoModel t = value.getTemp();
                  if (t != null) {
                    // e.g. group name "Study" becomes "Study:official" in the stored conversation
                    // info; the title bar is not changed here.
                    groupTitle = t.getGroupName() + ":official";

                    ImGroupManager.INSTANCE().updateConversationInfo(1, groupCode, groupTitle, t.getGroupAvatar());
                    // The proclamation goes to the fragment only when it is non-empty.
                    if (!TextUtils.isEmpty(t.getGroupProclamation())) {
                      getNoticeResult(t.getGroupProclamation());
                    }
                  }
                }
              }
            });

  }

  private void getNoticeResult(String t) {
    // Wraps the text in a GroupNoticeModel so the fragment receives the same type it uses for
    // notice results.
    if (mChatRoomFragment != null) {

      GroupNoticeModel model = new GroupNoticeModel();
      model.proclamation = t;
      mChatRoomFragment.getNoticeResult(model);
    }
  }
}
