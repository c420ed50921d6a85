/*
 * Shows a live-stream side panel with two swipeable tabs, a chat and event feed and an online-user
 * list, plus buttons to return to the room and to toggle voice. Feed and online-list data arrive
 * through local broadcasts: receivers registered while the view is attached parse JSON with Gson
 * into Message or OnlineUser objects, append to or replace the backing lists, and notify the
 * matching RecyclerView adapter, which renders each entry as colored spans. A mute tap goes out as
 * another local broadcast, while setVoiceParam pushes mute and live state in from the host. The
 * live state also gates visibility, because setVisibility refuses to show the panel for two state
 * values.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import androidx.viewpager.widget.ViewPager;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DlLiveChatControlView extends FrameLayout implements View.OnClickListener, INoProguard {

    /**
     * Broadcast action that carries the online-user JSON under "data" and the total count under
     * "num"; public so senders can reference it.
     */
    public static final String ONLINE_INFO = "com.voice.model.online";

    /**
     * Broadcast action for a single chat or event message as JSON under "data", consumed by
     * onReceiveMessage.
     */
    private static final String ACTION = "com.voice.model.game.message";
    /**
     * Values of Message.objectName that setData dispatches on; any other value renders an empty
     * row.
     */
    private static final String CUSTOM = "RC:CustomMsg";
    private static final String TEXT = "RC:TxtMsg";

    /**
     * Values of MessageGameContent.type handled by setCustomMessage for custom messages; any other
     * type renders an empty row.
     */
    public static final int ENVELOPE = 19;//红包
    public static final int FOLLOW = 11;//关注
    public static final int GIFT = 4;//送礼物

    public static final int MEMBER_ENTER = 2;//进入房间
    public static final int OPEN_FAN_GROUP = 8;//开通粉丝群

    /**
     * Outgoing action sent on each mute tap, with a boolean "data" extra that is true when voice
     * should be on.
     */
    public static final String LIVE_MUTE = "com.voice.model.mute";
    private static final String ALERT_CONTROL = "com.voice.model.alert.live.message";

    /**
     * Parsed once in the constructor, so every tab restyle and row bind reuses the same ints
     * instead of parsing hex strings again.
     */
    private final int mWhite60, mFF9914, mFFD54B;
    private final Context mContext;
    /**
     * Format for the second tab title; %d is filled with mOnlineCount both by getPageTitle and by
     * the tab custom views.
     */
    private final String mOnlineInfo = "在线(%d)";
    private OnLiveListener mListener;

    private TextView mTvMute;
    private TabLayout mTabLayout;
    private ViewPager mVp;

    private RecyclerView mRvMsg;
    private BroadcastReceiver mMessageReceive;

    private Gson mGson;
    private List<Message> mMessages;
    private MessageAdapter mMessageAdapter;
    private BroadcastReceiver mOnlineReceiver;
    private OnlineAdapter mOnlineAdapter;

    /**
     * True when voice is muted; starts false and changes only through taps or setMuteState.
     */
    private boolean mMuteState;//静音状态
    /**
     * Taken from the "num" extra rather than from the list size, so the title count can differ
     * from the number of rows shown.
     */
    private int mOnlineCount = 0;
    /**
     * Final and refilled in place on each online broadcast, so OnlineAdapter always reads the same
     * list instance.
     */
    private final List<OnlineUser> mOnlineUsers = new ArrayList<>();//在线用户
    /**
     * Stays empty until setVoiceParam receives a String "live" value; setVisibility reads it on
     * every call.
     */
    private String mLiveState = "";//直播状态，0和3时隐藏

    public DlLiveChatControlView(Context context) {
        this(context, null);
    }

    public DlLiveChatControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlLiveChatControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWhite60 = Color.parseColor("#99ffffff");
        mFF9914 = Color.parseColor("#FF9914");
        mFFD54B = Color.parseColor("#FFD54B");
        mContext = context;
        // The colors and mContext must be assigned before this call, because initView inflates
        // with mContext and styles the tabs with mWhite60.
        initView();
    }

    /**
     * Inflating with attachToRoot true adds the layout under this FrameLayout, and the returned
     * view is this view, so the lookups search the inflated children.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dl_live_chat_control, this, true);
        View tvRoom = view.findViewById(R.id.tv_room);
        mTvMute = view.findViewById(R.id.tv_mute);

        mTabLayout = view.findViewById(R.id.tab_layout);
        mVp = view.findViewById(R.id.vp);
        // The pager has no adapter yet; TabLayout builds its tabs once initViewPager sets one,
        // which is why the custom tab views are applied only after that.
        mTabLayout.setupWithViewPager(mVp);

        initViewPager();
        // mTvMute must already be assigned, because updateMuteState dereferences it; this paints
        // the initial unmuted label.
        updateMuteState();

        // Registering the root makes it clickable, so taps on empty panel areas are consumed here
        // instead of reaching views underneath.
        setOnClickListener(this);
        tvRoom.setOnClickListener(this);
        mTvMute.setOnClickListener(this);
    }

    /**
     * Builds both pages up front and keeps them for the pager's lifetime: page 0 is the message
     * list and page 1 the online list.
     */
    private void initViewPager() {
        final List<View> views = new ArrayList<>(2);
        mRvMsg = new RecyclerView(mContext);
        initRvMsg(mRvMsg);
        views.add(mRvMsg);

        RecyclerView rvName = new RecyclerView(mContext);
        initUserRv(rvName);
        views.add(rvName);

        // The page views are fixed objects reused across instantiate and destroy cycles rather
        // than created on each call.
        mVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // An error while removing a page is only printed, so a failed removal does not
                // crash the pager.
                try {
                    container.removeView(views.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                // A reused page may still hang off an earlier container; detaching it first keeps
                // addView from failing because the child already has a parent.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup p = (ViewGroup) parent;
                    p.removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gets fixed text, and any other position shows the online count, e.g.
                // a count of 12 gives "在线(12)".
                return position == 0 ? "信息" : String.format(mOnlineInfo, mOnlineCount);
            }
        });

        // ViewPagerOnTabSelectedListener switches pages on tab taps; the overrides add restyling
        // of both the newly selected tab and the deselected one.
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

        // The tabs exist by now because the adapter was set above; these calls install the custom
        // views so both tabs are styled before any selection event.
        updateTabView(mTabLayout.getTabAt(0));
        updateTabView(mTabLayout.getTabAt(1));
    }

    /**
     * Inflates the custom view lazily on first use and afterwards only restyles it: white text and
     * a visible underline when selected, dimmed text and a hidden underline otherwise. Tab 1's
     * text is rebuilt from mOnlineCount each time, so it shows the latest count on every selection
     * change.
     */
    private void updateTabView(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        if (tab.getCustomView() == null) {
            tab.setCustomView(LayoutInflater.from(mContext).inflate(R.layout.dl_layout_voice_stream_tab, null));
        }

        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextColor(tab.isSelected() ? Color.WHITE : mWhite60);
        tvTitle.setText(tab.getPosition() == 0 ? tab.getText() : String.format(mOnlineInfo, mOnlineCount));

        View line = tab.getCustomView().findViewById(R.id.iv_line);
        line.setVisibility(tab.isSelected() ? VISIBLE : INVISIBLE);
    }

    /**
     * Refreshes only the second tab's title after an online update; each guard returns quietly if
     * the tabs or their custom view are not set up yet.
     */
    private void updateTabTitle() {
        if (mTabLayout == null) {
            return;
        }
        int tabCount = mTabLayout.getTabCount();
        if (tabCount < 2) {
            return;
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab == null) {
            return;
        }
        View icon = tab.getCustomView();
        if (icon == null) {
            return;
        }
        TextView tvTitle = icon.findViewById(R.id.tv_title);
        tvTitle.setText(String.format(mOnlineInfo, mOnlineCount));
    }

    /**
     * mMessages is created here, so the message list exists only once initViewPager has run.
     */
    private void initRvMsg(RecyclerView rvMsg) {
        mMessages = new ArrayList<>();
        // The layout manager catches any exception thrown while laying out children and logs it,
        // so a failed layout pass does not propagate out of the RecyclerView.
        rvMsg.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    GSLog.info("social social onLayoutChildren e = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        rvMsg.setAdapter(mMessageAdapter = new MessageAdapter());
    }

    /**
     * Uses the same guarded layout manager as the message list, without logging; the adapter is
     * stored so online broadcasts can notify it.
     */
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
        });
        rvUser.setAdapter(mOnlineAdapter = new OnlineAdapter());
    }

    /**
     * Sends the flag under "data" on the ALERT_CONTROL action through the local broadcast manager.
     */
    private void onSwitchChange(boolean data) {
        Intent intent = new Intent();
        intent.setAction(ALERT_CONTROL);
        intent.putExtra("data", data);
        GSLog.info("social social onSwitchChange data = " + data);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Runs on the main thread via LocalBroadcastManager, so list changes and adapter notifications
     * happen on the UI thread. A message whose sender id or name is empty is dropped, and a
     * missing or malformed payload throws inside the try and is only logged.
     */
    private void onReceiveMessage(Intent intent) {
        if (mRvMsg == null) {
            return;
        }
        String data = intent.getStringExtra("data");
        GSLog.info("social social onReceiveMessage data = " + data);
        try {
            Message message = parseData(data);
            Message.MessageGameContent.UserInfo userInfo = message.getContent().getUserInfo();
            if (TextUtils.isEmpty(userInfo.getId()) || TextUtils.isEmpty(userInfo.getName())) {
                return;
            }
            // Appending and notifying a single insertion leaves the existing rows in place; e.g.
            // with 5 messages already shown, the new one lands at index 5.
            mMessages.add(message);
            mMessageAdapter.notifyItemInserted(mMessages.size() - 1);
        } catch (Exception e) {
            GSLog.info("social social onReceiveMessage e = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs even when the message was dropped or parsing failed, keeping the list scrolled
            // to its latest entry.
            mRvMsg.scrollToPosition(mMessages.size() - 1);
        }
    }

    /**
     * Replaces the whole online list and the count from one broadcast, merging nothing with
     * earlier data; a missing "num" extra resets the count to 0.
     */
    private void onReceiveOnlineMsg(Intent intent) {
        String data = intent.getStringExtra("data");
        mOnlineCount = intent.getIntExtra("num", 0);

        // Gson is created lazily and shared with parseData.
        if (mGson == null) {
            mGson = new Gson();
        }
        mOnlineUsers.clear();
        mOnlineUsers.addAll(mGson.fromJson(data, new TypeToken<List<OnlineUser>>() {
        }.getType()));
        if (mOnlineAdapter != null) {
            mOnlineAdapter.notifyDataSetChanged();
        }
        updateTabTitle();
    }

    /**
     * Gson returns null for a null string, which makes the caller's getContent call throw and land
     * in its catch.
     */
    private Message parseData(String data) {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson.fromJson(data, Message.class);
    }

    /**
     * The receivers are created once and kept in fields so that onDetachedFromWindow can
     * unregister the same instances; each attach registers them again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMessageReceive == null) {
            mMessageReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveMessage(intent);
                }
            };
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceive, new IntentFilter(ACTION));

        if (mOnlineReceiver == null) {
            mOnlineReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveOnlineMsg(intent);
                }
            };
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mOnlineReceiver, new IntentFilter(ONLINE_INFO));
    }

    /**
     * Unregistering both receivers stops delivery while the view is detached; a later reattach
     * registers them again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mMessageReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceive);
        }
        if (mOnlineReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOnlineReceiver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Dispatches on the clicked view's id; the mute branch flips the state, refreshes the label
     * and broadcasts the new voice setting.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_room) {
            backRoom();
        } else if (i == R.id.tv_mute) {
            mMuteState = !mMuteState;
            updateMuteState();
            Intent intent = new Intent();
            intent.setAction(LIVE_MUTE);
            // The extra is the inverse of the mute flag: muting sends false and unmuting sends
            // true.
            intent.putExtra("data", !mMuteState);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void backRoom() {
        if (mListener != null) {
            mListener.backRoom();
        }
    }

    /**
     * Replaces any earlier listener; passing null makes room-button taps do nothing.
     */
    public void setOnLiveListener(OnLiveListener listener) {
        mListener = listener;
    }

    /**
     * Shows dl_social_open_voice while muted and dl_social_close_voice otherwise; the selected
     * state is true while voice is on.
     */
    private void updateMuteState() {
        mTvMute.setText(mMuteState ? getContext().getString(R.string.dl_social_open_voice) : getContext().getString(R.string.dl_social_close_voice));
        mTvMute.setSelected(!mMuteState);
    }

    public boolean isMuteState() {
        return mMuteState;
    }

    /**
     * Updates only the flag and the label; unlike a tap, it sends no LIVE_MUTE broadcast.
     */
    public void setMuteState(boolean muteState) {
        mMuteState = muteState;
        updateMuteState();
    }

    /**
     * Looks up a mipmap named "lv" plus the level at runtime, e.g. level 5 resolves "lv5";
     * getIdentifier returns 0 when no such resource exists.
     */
    private int getFansLevelIcon(int level) {
        String name = "lv" + level;
        return mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
    }

    /**
     * Filled by Gson from the online broadcast; OnlineAdapter reads its fields directly.
     */
    public class OnlineUser implements INoProguard {
        private int level;
        private String realname;
    }

    /**
     * Binds each OnlineUser to a name label and a level icon, reading mOnlineUsers by position.
     */
    class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.OnlineHolder> {
        @Override
        public OnlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout attributes are not
            // resolved against the RecyclerView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dl_item_stream_online_user, null);
            return new OnlineHolder(view);
        }

        @Override
        public void onBindViewHolder(OnlineHolder holder, int position) {
            OnlineUser user = mOnlineUsers.get(position);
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

            public OnlineHolder(View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.tv_name);
                mIvLevel = itemView.findViewById(R.id.iv_level);
            }
        }
    }

    /**
     * 信息对象解析
     * objectName 使用value值进行区分对象 RC:TxtMsg 消息通知 ；RC:CustomMsg 系统通知；
     * Content 为内容
     */
    public class Message implements INoProguard {
        /**
         * Selects how a row is rendered: RC:TxtMsg as chat text, RC:CustomMsg as an event chosen
         * by type.
         */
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

        /**
         * userInfo 用户信息
         * Content  消息内容
         * Type     值2 用户进入房间
         * 值4 送礼物，obj1 礼物名称
         * 值11   obj1 关注了你
         * 值8 obj 开通粉丝群
         * 值19    解析 flag , 红包;
         * flag 1 超级红包 其他 普通红包
         */
        public class MessageGameContent implements INoProguard {
            private UserInfo userInfo;
            private String content;
            private int type;
            private int flag;
            private String obj;
            private String obj1;
            private String obj2;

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

            /**
             * id 用户id
             * name 用户昵称
             */
            public class UserInfo implements INoProguard {
                private String id;
                private String name;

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
            }
        }
    }

    /**
     * Renders mMessages rows as plain TextViews created in code, with one view type for all rows;
     * binding picks the span layout from objectName and type.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(initItemView());
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            View view = holder.itemView;
            // The holder always wraps a TextView from initItemView, so this check only guards the
            // cast.
            if (view instanceof TextView) {
                TextView tvItem = (TextView) view;
                Message message = mMessages.get(position);
                setData(tvItem, message);
            }
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Builds the row view with small white text, extra line spacing, wrap-content size and a
         * 4dp top margin between rows.
         */
        private TextView initItemView() {
            TextView tv = new TextView(mContext);
            tv.setTextSize(9f);
            tv.setLineSpacing(6, 1);
            tv.setTextColor(Color.WHITE);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = CommonUtils.dp2px(getContext(), 4);
            tv.setLayoutParams(layoutParams);
            return tv;
        }

        private void setData(TextView tv, Message message) {
            Message.MessageGameContent messageGameContent = message.getContent();
            Message.MessageGameContent.UserInfo userInfo = messageGameContent.getUserInfo();
            String objectName = message.getObjectName();
            // A null objectName is mapped to the empty string because a switch on a null String
            // throws; it then falls to the default branch and renders empty.
            switch (objectName == null ? "" : objectName) {
                case CUSTOM:
                    setCustomMessage(tv, message, userInfo);
                    break;
                case TEXT:
                    setTextMessage(tv, message, userInfo);
                    break;
                default:
                    tv.setText("");
                    break;
            }
        }

        private void setCustomMessage(TextView tv, Message message, Message.MessageGameContent.UserInfo userInfo) {
            // Reads the fields directly; setData has already dereferenced content, so it is
            // non-null here.
            int type = message.content.type;
            switch (type) {
                case ENVELOPE:
                    setEnvelopeMsg(tv, message, userInfo);
                    break;
                case FOLLOW:
                    setFollowMsg(tv, message, userInfo);
                    break;
                case GIFT:
                    setGiftMsg(tv, message, userInfo);
                    break;
                case MEMBER_ENTER:
                    setMemberEnterMsg(tv, userInfo);
                    break;
                case OPEN_FAN_GROUP:
                    setOpenFanGroupMsg(tv, message, userInfo);
                    break;
                default:
                    tv.setText("");
                    break;
            }
        }

        private void setEnvelopeMsg(TextView tv, Message message, Message.MessageGameContent.UserInfo userInfo) {
            // Only flag 1 selects the super-envelope text; any other value, including a missing
            // field that Gson leaves at 0, gives the ordinary text.
            boolean isSuper = message.content.flag == 1;
            String name = userInfo.getName();
            String envelopeMsg = isSuper ? "感谢 " + name + " 发的超级红包,准备拼手速中~" : "感谢 " + name + " 发的红包,准备拼手速啦~";
            // The spans assume the text starts with a two-character prefix and a space before the
            // name: the prefix is highlighted, the tail is highlighted from index 2 plus the name
            // length, then indices 3 to 3 plus the name length are set white. For a three-letter
            // name, the white span covers 3 to 6.
            SpannableString spannableString = new SpannableString(envelopeMsg);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 2 + name.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 3 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }

        private void setFollowMsg(TextView tv, Message message, Message.MessageGameContent.UserInfo userInfo) {
            String followerName = message.content.obj1;
            int length = followerName.length();
            String format = followerName + " 关注了 你";
            SpannableString spannableString = new SpannableString(format);
            // Highlights the three characters after the name and its space: for "Bob", length 3,
            // the span covers indices 4 to 7, the 关注了 part, and leaves 你 white.
            spannableString.setSpan(new ForegroundColorSpan(mFFD54B), length + 1, length + 1 + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(spannableString);
        }

        /**
         * Expects dl_social_congratulations_tomember to begin with two characters and a space
         * before the name, because the spans use the same offsets as the envelope text; the tail
         * from index 2 plus the name length gets mFFD54B.
         */
        private void setOpenFanGroupMsg(TextView tv, Message message, Message.MessageGameContent.UserInfo userInfo) {
            String format = String.format(getContext().getString(R.string.dl_social_congratulations_tomember), userInfo.name, message.content.obj);
            SpannableString spannableString = new SpannableString(format);
            spannableString.setSpan(new ForegroundColorSpan(mFFD54B), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mFFD54B), 2 + userInfo.name.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 3 + userInfo.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }

        /**
         * Fills the gift string with the sender name and obj1; indices 0 to name length plus 2 get
         * mWhite60, and from there to the end get mFF9914. With a four-letter name, the dim span
         * covers 0 to 6 and the highlight starts at 6.
         */
        private void setGiftMsg(TextView tv, Message message, Message.MessageGameContent.UserInfo userInfo) {
            String format = String.format(getContext().getString(R.string.dl_social_give_gifts),
                    userInfo.name, message.content.obj1);
            SpannableString spannableString = new SpannableString(format);
            spannableString.setSpan(new ForegroundColorSpan(mFF9914), userInfo.name.length() - 1 + 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, userInfo.name.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }

        /**
         * Dims the first name-length characters, which covers exactly the name only when
         * dl_social_entry_room begins with it.
         */
        private void setMemberEnterMsg(TextView tv, Message.MessageGameContent.UserInfo userInfo) {
            String format = String.format(getContext().getString(R.string.dl_social_entry_room), userInfo.name);
            SpannableString spannableString = new SpannableString(format);
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, userInfo.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }

        /**
         * Shows "name : content"; e.g. "Amy : hi" dims indices 0 to 3, which is the name alone.
         */
        private void setTextMessage(TextView tv, Message message, Message.MessageGameContent.UserInfo userInfo) {
            String content = message.getContent().getContent();
            String name = userInfo.getName();
            String format = name + " : " + content;
            SpannableString spannableString = new SpannableString(format);
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }

        class MessageHolder extends RecyclerView.ViewHolder {
            public MessageHolder(TextView itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Reads "mute" and "live" as Strings: mute "1" means muted and anything else unmuted, while a
     * live value of "0" or "3" hides the panel and other values show it. A live value that is
     * absent or not a String leaves the stored state and the visibility unchanged.
     */
    public void setVoiceParam(Map<String, Object> param) {
        GSLog.info("social social DlLiveChatControlView setVoiceParam : " + (param == null ? "null" : param.get("mute") + " , " + param.get("alert")));
        if (param != null) {
            setMuteState(TextUtils.equals((String) param.get("mute"), "1"));
            String alert = (String) param.get("alert");
            Object live = param.get("live");
            if (live instanceof String) {
                mLiveState = (String) live;
                if (TextUtils.equals(mLiveState, "0")
                        || TextUtils.equals(mLiveState, "3")) {
                    setVisibility(GONE);
                } else {
                    // Goes through the overridden setVisibility, so the stored live state is
                    // checked again there.
                    if (getVisibility() != VISIBLE) {
                        setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Forces GONE whenever mLiveState is "0" or "3", so no caller can show the panel in those
     * states; in any other state the requested value passes through.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(TextUtils.equals(mLiveState, "0") || TextUtils.equals(mLiveState, "3") ? GONE : visibility);
    }
}
