/*
 * Floating control panel with two pager tabs: page 0 lists live chat messages, and page 1 lists
 * online users with a count in its tab. While attached to a window it registers two sources. The
 * LiveDataKit singleton feeds parsed chat messages into onReceive, and a local broadcast receiver
 * for ONLINE_INFO replaces the user list and the count. Both registrations are undone on detach.
 * Lock and long-move flags set from outside block touch dispatch and list scrolling. The "live"
 * value passed to setVoiceParam is kept in mLiveState, and while it equals "0" every visibility
 * request becomes GONE.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lornelia.base.widget.RoundCornerImageView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DlLiveChatControlView extends FrameLayout implements ILiveMessageListener, INoProguard {

    public static final String TEXT = "RC:TxtMsg";
    public static final int GIFT = 4;               //礼物
    public static final String CUSTOM = "RC:CustomMsg";
    public static final int MEMBER_ENTER = 2;       //进入直播间
    public static final int FOLLOW = 11;            //关注
    public static final int OPEN_FAN_GROUP = 8;
    public static final int ENVELOPE = 19;

    public static final String LIVE_MUTE = "com.voice.model.mute"; //禁音操作
    /**
     * Local broadcast action handled by onReceiveOnlineMsg; its intents carry a JSON array of
     * users under "data" and the total count under "num".
     */
    public static final String ONLINE_INFO = "com.voice.model.online";
    private static final String ALERT_CONTROL = "com.voice.model.alert.live.message";
    /**
     * Final so OnlineAdapter always reads the same instance; onReceiveOnlineMsg clears and refills
     * it in place rather than replacing it.
     */
    private final List<OnlineUser> mOnlineUsers = new ArrayList<>();
    /**
     * Created in initRvMsg and passed to the adapter from DlLiveChat; onReceive appends to it and
     * then notifies that adapter of the insertion.
     */
    private List<Message> mMessages;

    private TabLayout mTabLayout;
    private ScrollerableVp mVp;
    private RecyclerView mRvMsg;
    /**
     * Last "live" value from setVoiceParam; "0" makes the setVisibility override force GONE.
     */
    private String mLiveState = "";

    private OnlineAdapter mOnlineAdapter;
    /**
     * Read on every touch by dispatchTouchEvent and on every scroll check by both lists' layout
     * managers, so changes take effect without rebuilding anything.
     */
    private boolean mIsLocked;
    private boolean mMuteState;
    private boolean mIsLongMoving;
    private BroadcastReceiver mMessageReceive;
    private BroadcastReceiver mOnlineReceiver;
    private Gson mGson;
    private RecyclerView.Adapter mMessageAdapter;
    private final Context mContext;
    /**
     * Comes from the broadcast's "num" extra, not from mOnlineUsers.size(), so the tab can show a
     * larger count than the list holds.
     */
    private int mOnlineCount = 0;


    public DlLiveChatControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public DlLiveChatControlView(Context context) {
        this(context, null);
    }

    public DlLiveChatControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with attachToRoot true returns this view itself, so the lookups search the
        // inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dl_broadcast_live_chat_control, this, true);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mVp = view.findViewById(R.id.vp);
        // Tabs are bound before the pager has an adapter; TabLayout builds them once initViewPager
        // sets it, which is why getTabAt(0) and getTabAt(1) can return tabs at the end of
        // initViewPager.
        mTabLayout.setupWithViewPager(mVp);
        initViewPager();
    }

    public void setIsLongMoving(boolean isLongMoving) {
        mIsLongMoving = isLongMoving;
        mVp.setCanScroll(!isLongMoving);   //禁止ViewPager的滑动
    }

    public void setIsLocked(boolean isLocked) {
        mIsLocked = isLocked;
    }

    private void initViewPager() {
        // Page order is fixed: index 0 is the message list and index 1 is the online list; the
        // position checks in getPageTitle and updateTabView rely on it.
        final List<View> views = new ArrayList<>(2);
        mRvMsg = new RecyclerView(mContext);
        initRvMsg(mRvMsg);
        views.add(mRvMsg);

        RecyclerView rvUser = new RecyclerView(mContext);
        initUserRv(rvUser);
        views.add(rvUser);

        mVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    container.removeView(views.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A View may have only one parent and addView throws if it already has one, so any
                // leftover parent is detached before the page view is added again.
                View v = views.get(position);
                ViewParent parent = v.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(v);
                }
                container.addView(v);
                return v;
            }

            @Override
            public boolean isViewFromObject(View view, Object heroObject) {
                return view == heroObject;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) return "信息";
                return getOnlineInfo();
            }
        });

        // Extending ViewPagerOnTabSelectedListener keeps the pager switching pages through the
        // super calls, while updateTabView refreshes each tab's icon state and reports the switch.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mVp) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                updateTabView(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                updateTabView(tab);
            }
        });
        // Both tabs are styled once at setup with tracking suppressed, so building the panel
        // reports no tab clicks.
        updateTabView(mTabLayout.getTabAt(0), true);
        updateTabView(mTabLayout.getTabAt(1), true);
    }

    private void updateTabView(TabLayout.Tab tab) {
        updateTabView(tab, false);
    }


    /**
     * Inflates the custom tab view only on first use and sets its icon background only while none
     * is set; later calls just refresh the count text and the selected state. Tab 0 gets an empty
     * count and tab 1 gets getOnlineInfo().
     */
    private void updateTabView(TabLayout.Tab tab, boolean noTrack) {
        if (tab == null) {
            return;
        }
        if (tab.getCustomView() == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dl_broadcast_layout_voice_stream_tab, null);
            tab.setCustomView(view);
        }
        TextView tvOnline = tab.getCustomView().findViewById(R.id.tv_online);
        tvOnline.setText(tab.getPosition() == 0 ? "" : getOnlineInfo());
        ImageView ivHeader = tab.getCustomView().findViewById(R.id.iv_title);
        if (ivHeader.getBackground() == null) {
            ivHeader.setBackgroundResource(tab.getPosition() == 0 ? R.drawable.dl_broadcast_info : R.drawable.dl_broadcast_online);
        }
        ivHeader.setSelected(tab.isSelected());

        if (!noTrack)//初始化时不上报
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), tab.getPosition() == 0 ? getResources().getString(R.string.dl_menu_info_button) : getResources().getString(R.string.dl_menu_online_button), "124");
    }

    private void updateTabTitle() {
        // Called from the online broadcast, so it checks each step and returns quietly if the tabs
        // or their custom views are not built yet; only tab 1's count text changes.
        if (mTabLayout == null) return;
        if (mTabLayout.getTabCount() < 2) return;
        TabLayout.Tab tabAt = mTabLayout.getTabAt(1);
        if (tabAt == null) return;
        View tabView = tabAt.getCustomView();
        if (tabView == null) return;
        TextView tvOnline = tabView.findViewById(R.id.tv_online);
        tvOnline.setText(getOnlineInfo());
    }


    private void initRvMsg(RecyclerView rvMsg) {
        mMessages = new ArrayList<>();
        rvMsg.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean canScrollVertically() {
                //锁定或长按移动时不允许滑动
                return !mIsLocked && !mIsLongMoving;
            }
        });
        // The list view uses the adapter supplied by DlLiveChat over mMessages, not this class's
        // MessageAdapter.
        mMessageAdapter = DlLiveChat.getInstance().getLiveMsgAdapter(mMessages);
        rvMsg.setAdapter(mMessageAdapter);
    }

    private void initUserRv(RecyclerView rvUser) {
        rvUser.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean canScrollVertically() {
                //锁定或长按移动时不允许滑动
                return !mIsLocked && !mIsLongMoving;
            }
        });
        mOnlineAdapter = new OnlineAdapter();
        rvUser.setAdapter(mOnlineAdapter);

    }

    /**
     * Sends the checked state as a boolean "data" extra on the ALERT_CONTROL local broadcast.
     */
    private void onSwitchChange(boolean checked) {
        Intent intent = new Intent();
        intent.setAction(ALERT_CONTROL);
        intent.putExtra("data", checked);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private Message parseData(String data) {
        // Gson is created lazily and shared with onReceiveOnlineMsg.
        if (mGson == null) mGson = new Gson();
        return mGson.fromJson(data, Message.class);
    }


    class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.OnlineHolder> {
        @Override
        public OnlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.dl_broadcast_item_stream_online_user, null);
            return new OnlineHolder(itemView);
        }

        @Override
        public void onBindViewHolder(OnlineHolder holder, int position) {
            // Binds by position straight from mOnlineUsers, so the list must only change together
            // with a notify call, as onReceiveOnlineMsg does.
            final OnlineUser user = mOnlineUsers.get(position);
            DLImageLoader.getInstance().displayImage(holder.mIvHeader, user.avatar);
            holder.mTvName.setText(user.realname);
            holder.mIvLevel.setImageResource(getFansLevelIcon(user.level));
        }

        @Override
        public int getItemCount() {
            return mOnlineUsers.size();
        }

        class OnlineHolder extends RecyclerView.ViewHolder {

            TextView mTvName;
            ImageView mIvLevel;
            RoundCornerImageView mIvHeader;

            public OnlineHolder(View v) {
                super(v);
                mTvName = v.findViewById(R.id.tv_name);
                mIvLevel = v.findViewById(R.id.iv_level);
                mIvHeader = v.findViewById(R.id.iv_header);
                mIvHeader.setRadiusDp(8);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While locked and not being moved, touches are refused before reaching any child, so
        // neither the tabs nor the lists react; during a long move they still pass through.
        if (mIsLocked && !mIsLongMoving) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initMsgReceiver registers the shared chat receiver only once across all views, but the
        // listener is added on every attach, and that is balanced by the removal in
        // onDetachedFromWindow.
        LiveDataKit.getInstance().initMsgReceiver(mContext);
        LiveDataKit.getInstance().addMessageListener(this);
        if (mOnlineReceiver == null) {
            mOnlineReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveOnlineMsg(intent); //人员在线情况
                }
            };
        }
        // The receiver object is built once and reused, and it is registered again on each attach
        // to pair with the unregister on detach.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mOnlineReceiver, new IntentFilter(ONLINE_INFO));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mOnlineReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOnlineReceiver);
        }
        LiveDataKit.getInstance().removeMessageListener(this);
        super.onDetachedFromWindow();
    }


    public boolean isMuteState() {

        return mMuteState;
    }

    /**
     * Only a String "live" entry changes state: "0" hides the panel, and any other string records
     * it and shows the panel if hidden. For example, {"live":"1"} sets mLiveState to "1" and makes
     * a GONE panel VISIBLE. A missing or non-string "live" leaves mLiveState as it was.
     */
    public void setVoiceParam(Map<String, Object> voiceParam) {
        if (voiceParam != null) {
            voiceParam.get("mute");

            String alert = (String) voiceParam.get("alert");

            Object live = voiceParam.get("live");
            if (live instanceof String) {
                mLiveState = (String) live;
                if (TextUtils.equals((String) live, "0")) {
                    //主播没有开启语音直播间，隐藏控制面板
                    setVisibility(GONE);
                } else if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
        }

    }

    @Override
    public void setVisibility(int visibility) {
        // Every caller's request, including the VISIBLE branch in setVoiceParam, is replaced with
        // GONE while mLiveState is "0".
        super.setVisibility(TextUtils.equals(mLiveState, "0") ? GONE : visibility);
    }

    @Override
    public void onReceive(Message message) {
        // Each message is appended at the end, the adapter is told of that single insertion, and
        // the list jumps to it, so the newest message stays in view.
        if (message == null) return;
        mMessages.add(message);
        int index = mMessages.size() - 1;
        mMessageAdapter.notifyItemInserted(index);
        mRvMsg.scrollToPosition(index);
    }

    private void onReceiveOnlineMsg(Intent intent) {
        String data = intent.getStringExtra("data");
        // A missing "num" gives 0, which getOnlineInfo shows as "(0)".
        mOnlineCount = intent.getIntExtra("num", 0);
        if (mGson == null) mGson = new Gson();
        // The old users are dropped before parsing, so each broadcast replaces the list wholesale.
        // For example, "num" 2500 with 50 users in "data" leaves 50 rows and a tab label of
        // "(2.5k)".
        mOnlineUsers.clear();
        List<OnlineUser> users = mGson.fromJson(data, new TypeToken<List<OnlineUser>>() {
        }.getType());
        mOnlineUsers.addAll(users);
        if (mOnlineAdapter != null) {
            mOnlineAdapter.notifyDataSetChanged();
        }

        updateTabTitle();
    }


    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(initItemView());
        }

        @Override
        public void onBindViewHolder(MessageHolder viewHolder, int position) {
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        private TextView initItemView() {
            TextView textView = new TextView(mContext);
            textView.setTextSize(10);
            textView.setLineSpacing(4, 3);

            // Converts dp to pixels, rounding to nearest: with density 2.0, 8 dp gives 16.5,
            // truncated to 16 px.
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density + 0.5f);
            textView.setPadding(padding, (int) (6 * mContext.getResources().getDisplayMetrics().density + 0.5f), padding, 0);
            textView.setTextColor(Color.parseColor("#B0CBDC"));
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (4 * mContext.getResources().getDisplayMetrics().density + 0.5f);
            textView.setLayoutParams(params);
            return textView;
        }

        class MessageHolder extends RecyclerView.ViewHolder {

            public MessageHolder(TextView itemView) {
                super(itemView);

            }
        }

    }

    private int getFansLevelIcon(int level) {
        // Builds a resource name from the level, e.g. level 3 gives "lv3", and looks it up among
        // the mipmaps; getIdentifier returns 0 when no such resource exists.
        String icon = "lv" + level;
        return mContext.getResources().getIdentifier(icon, "mipmap", mContext.getPackageName());
    }

    private String getOnlineInfo() {
        String onlineInfo;
        // Below 1000 the exact count is shown, e.g. 999 gives "(999)". From 1000 up it shows
        // thousands with one decimal in the default locale, e.g. 1500 gives "(1.5k)" and 12345
        // gives "(12.3k)".
        if (mOnlineCount < 1000) {
            onlineInfo = String.format("(%d)", mOnlineCount);
        } else {
            onlineInfo = String.format("(%.1fk)", mOnlineCount / 1000.f);
        }
        return onlineInfo;
    }

    // 在线人员数据实体
    public static class OnlineUser implements INoProguard {

        /**
         * Gson fills these by field name from each element of the ONLINE_INFO "data" array.
         */
        private String realname;
        private int level;
        private String avatar;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }


    /**
     * Gson target for the "data" JSON of chat broadcasts; the keys must match these field names,
     * including the nested content and userInfo objects.
     */
    public static class Message implements INoProguard {
        private String objectName;
        private MessageGameContent content;

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public MessageGameContent getContent() {
            return content;
        }

        public void setContent(MessageGameContent content) {
            this.content = content;
        }

        public static class MessageGameContent implements INoProguard {
            /**
             * Fields are filled by Gson by name from the message's nested content object.
             */
            private String content;
            private int type;
            private String obj;
            private String obj1;
            private String obj2;
            private int flag;
            private UserInfo userInfo;

            public UserInfo getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getObj() {
                return obj;
            }

            public void setObj(String obj) {
                this.obj = obj;
            }

            public String getObj1() {
                return obj1;
            }

            public void setObj1(String obj1) {
                this.obj1 = obj1;
            }

            public String getObj2() {
                return obj2;
            }

            public void setObj2(String obj2) {
                this.obj2 = obj2;
            }

            public static class UserInfo implements INoProguard {
                /**
                 * Filled by Gson from the nested userInfo object of the message content.
                 */
                private String id;
                private String name;
                private String extra;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getExtra() {
                    return extra;
                }

                public void setExtra(String extra) {
                    this.extra = extra;
                }
            }
        }


    }



}
