/*
 * Shows a live-room chat panel with two swipeable pages and a mic toggle button: one page is a
 * message feed and the other an online-user list. While attached to a window it listens through
 * LocalBroadcastManager for chat messages (ACTION) and online-user updates (ONLINE_INFO). Each
 * payload is parsed with Gson, appended to or swapped into the backing list, and the matching
 * RecyclerView adapter is notified. Tapping the mute button flips mMuteState, relabels the button
 * and broadcasts LIVE_MUTE. setVoiceParam feeds mute and live state in from outside, and the
 * setVisibility override keeps the view GONE while the live state is "0".
 */
package com.lanvivia.voicemodel.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Custom FrameLayout that inflates live_chat_control into itself and acts as the click listener
 * for itself, the room button and the mute button.
 */
public class DlLiveChatControlView extends FrameLayout implements View.OnClickListener {
    /**
     * Broadcast action carrying one chat message as JSON in the "data" extra; onReceiveMessage
     * handles it.
     */
    private static final String ACTION = "com.voice.model.game.message";
    /**
     * Action sent by onSwitchChange with a boolean "data" extra.
     */
    private static final String ALERT_CONTROL = "com.voice.model.alert.live.message";
    /**
     * Action broadcast on each mute-button tap; its boolean "data" extra is the inverse of
     * mMuteState, so true means the mic is open.
     */
    public static final String LIVE_MUTE = "com.voice.model.mute";
    /**
     * objectName values that setData accepts; any other objectName renders an empty row.
     */
    private static final String TEXT = "RC:TxtMsg";
    private static final String CUSTOM = "RC:CustomMsg";

    //礼物消息 4
    public static final int GIFT = 4;
    //成员进入直播间消息
    public static final int MEMBER_ENTER = 2;
    //开通粉丝团消息
    public static final int OPEN_FAN_GROUP = 8;
    //关注主播|用户的消息
    public static final int FOLLOW = 11;
    //红包消息
    public static final int ENVELOPE = 19;
    /**
     * Broadcast action carrying the online-user JSON array in "data" and the count in the int
     * extra "num".
     */
    public static final String ONLINE_INFO = "com.voice.model.online";

    private View mTvRoom;
    private TextView mTvMute;
    private TabLayout mTabLayout;
    private ViewPager mVp;
    private RecyclerView mRvMsg;
    private BroadcastReceiver mMessageReceive;
    private BroadcastReceiver mOnlineReceiver;
    /**
     * Backing list of MessageAdapter, created in initRvMsg; the shown code only ever adds to it.
     */
    private List<Message> mMessages;
    private MessageAdapter mMessageAdapter;
    private OnlineAdapter mOnlineAdapter;
    /**
     * Format for the second tab's title; with mOnlineCount 12 it yields "在线(12)".
     */
    private String mOnlineInfo = "在线(%d)";
    private int mOnlineCount = 0;
    /**
     * Backing list of OnlineAdapter; onReceiveOnlineMsg replaces its contents in place, so the
     * adapter keeps reading the same list object.
     */
    private List<OnlineUser> mOnlineUsers = new ArrayList<>();
    /**
     * Created lazily by whichever parse runs first and then shared by both receive paths.
     */
    private Gson mGson;
    private boolean mMuteState;//开麦闭麦状态
    private String mLiveState = "0"; //直播状态 0为不在直播
    private int mWhite60;
    private int mFF9914;
    private Context mContext;
    private int mFFD54B;

    public DlLiveChatControlView(@NonNull Context context) {
        this(context, null);
    }

    public DlLiveChatControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the colors are parsed before initView because tab styling during
     * initView already uses mWhite60.
     */
    public DlLiveChatControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mWhite60 = Color.parseColor("#99ffffff");
        mFF9914 = Color.parseColor("#FF9914");
        mFFD54B = Color.parseColor("#FFD54B");
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout is added into this FrameLayout, and the returned view
        // is this view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_chat_control, this, true);
        mTvRoom = view.findViewById(R.id.tv_room);
        mTvMute = view.findViewById(R.id.tv_mute);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mVp = view.findViewById(R.id.vp);
        // Set up before the adapter exists; TabLayout picks up the adapter set in initViewPager
        // and builds one tab per page from getPageTitle.
        mTabLayout.setupWithViewPager(mVp);
        initViewPager();
        // Syncs the mute button with the default mMuteState of false, so it starts out showing
        // "闭麦" in the selected state.
        updateMuteState();

        // The view also listens to clicks on itself, but onClick acts only on the two button ids,
        // so a tap on the panel itself is consumed and does nothing.
        setOnClickListener(this);
        mTvRoom.setOnClickListener(this);
        mTvMute.setOnClickListener(this);
    }

    private void initViewPager() {
        // Both page views are built once and reused by the adapter for the view's lifetime: page 0
        // is the message feed and page 1 is the online list.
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
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // A removal failure is logged and ignored so that paging carries on.
                try {
                    container.removeView(views.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views.get(position);
                // The same view instance is returned every time, so it may still sit in a parent
                // from an earlier instantiate; it is detached first because addView throws for a
                // view that already has a parent.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                container.addView(view);
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity.
                return view;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Page 0 has a fixed label, while page 1 is formatted from the current count;
                // before any ONLINE_INFO broadcast arrives it reads "在线(0)".
                return position == 0 ? "信息" : String.format(mOnlineInfo, mOnlineCount);
            }
        });
        // The super calls keep the pager and the tabs in sync; the overrides additionally restyle
        // the tab whose selection changed.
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

        // Styles both tabs once up front so their custom views exist before any selection change;
        // updateTabTitle later relies on tab 1's custom view. A missing tab yields null, which
        // updateTabView ignores.
        updateTabView(mTabLayout.getTabAt(0));
        updateTabView(mTabLayout.getTabAt(1));
    }

    private void updateTabView(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // The custom view is inflated once per tab and reused on every later call.
        if (tab.getCustomView() == null) {
            tab.setCustomView(LayoutInflater.from(mContext).inflate(R.layout.layout_voice_stream_tab, null));
        }

        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        // Selected tabs get full-white text and a visible underline; unselected ones get mWhite60
        // and an INVISIBLE line, which still takes up its space so the tab height does not change.
        tvTitle.setTextColor(tab.isSelected() ? Color.WHITE : mWhite60);
        // Tab 1's text is rebuilt from mOnlineCount rather than read from tab.getText(), so a
        // restyle after a count change shows the new count.
        tvTitle.setText(tab.getPosition() == 0 ? tab.getText() : String.format(mOnlineInfo, mOnlineCount));
        View line = tab.getCustomView().findViewById(R.id.iv_line);
        line.setVisibility(tab.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Refreshes only tab 1's label after an online update, and quietly returns when the tabs or
     * the custom view made by updateTabView are not there yet.
     */
    private void updateTabTitle() {
        if (mTabLayout == null) {
            return;
        }
        if (mTabLayout.getTabCount() < 2) {
            return;
        }

        TabLayout.Tab tabAt = mTabLayout.getTabAt(1);
        if (tabAt == null) {
            return;
        }
        View customView = tabAt.getCustomView();
        if (customView == null) {
            return;
        }
        TextView tvTitle = customView.findViewById(R.id.tv_title);
        tvTitle.setText(String.format(mOnlineInfo, mOnlineCount));
    }

    private void initRvMsg(RecyclerView rv) {
        // The list is created here, so mMessages exists only once initViewPager has run; the
        // constructor ensures this happens before any broadcast can arrive.
        mMessages = new ArrayList<>();
        // Catches and logs any exception thrown while laying out children, so a layout failure
        // does not crash the app; initUserRv does the same.
        rv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rv.setAdapter(mMessageAdapter = new MessageAdapter());
    }

    private void initUserRv(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rv.setAdapter(mOnlineAdapter = new OnlineAdapter());
    }

    /**
     * Sends ALERT_CONTROL with the given flag over the same local broadcast channel used for
     * LIVE_MUTE.
     */
    private void onSwitchChange(boolean isChecked) {
        Intent alertIntent = new Intent();
        alertIntent.setAction(ALERT_CONTROL);
        alertIntent.putExtra("data", isChecked);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(alertIntent);
    }

    private void onReceiveMessage(Intent data) {
        if (mRvMsg == null) {
            return;
        }
        String msg = data.getStringExtra("data");
        try {
            // Malformed JSON, a missing content or a missing userInfo makes this throw, for
            // example a JsonSyntaxException or a NullPointerException; the catch logs it and
            // nothing is added.
            Message message = parseData(msg);
            Message.MessageGameContent.UserInfo userInfo = message.content.userInfo;
            // Messages without both a user id and a name are dropped, so every stored message has
            // a non-empty name for the span index math in the adapter.
            if (TextUtils.isEmpty(userInfo.id) || TextUtils.isEmpty(userInfo.name)) {
                return;
            }

            mMessages.add(message);
            // Uses an insert notification rather than a full refresh because a new message always
            // lands at the end.
            mMessageAdapter.notifyItemInserted(mMessages.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even for dropped or failed messages, which keeps the feed pinned to its newest
            // row.
            mRvMsg.scrollToPosition(mMessages.size() - 1);
        }
    }

    /**
     * The count comes from "num" (0 if absent) and is independent of the list size: num 50 with 20
     * users in "data" shows "在线(50)" but only 20 rows.
     */
    private void onReceiveOnlineMsg(Intent data) {
        String msg = data.getStringExtra("data");
        mOnlineCount = data.getIntExtra("num", 0);
        if (mGson == null) {
            mGson = new Gson();
        }
        // Clearing and then adding keeps the same list instance that OnlineAdapter reads, and
        // notifyDataSetChanged redraws every row because the whole list changes.
        mOnlineUsers.clear();
        mOnlineUsers.addAll(mGson.fromJson(msg, new TypeToken<List<OnlineUser>>() {
        }.getType()));
        if (mOnlineAdapter != null) {
            mOnlineAdapter.notifyDataSetChanged();
        }
        updateTabTitle();
    }

    /**
     * Gson fills Message and its nested types from the JSON keys that match their field names:
     * objectName, content, userInfo, type, flag, obj, obj1, id and name.
     */
    private Message parseData(String data) {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson.fromJson(data, Message.class);
    }

    /**
     * Receivers are created once and kept across detach and re-attach; each attach registers them
     * again, so broadcasts are delivered only while the view is attached.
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
     * Unregisters both receivers before detaching so that no broadcast reaches a view that is off
     * screen; the receiver objects are kept for the next attach.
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_room) {
            backRoom();
        } else if (v.getId() == R.id.tv_mute) {
            // The state is toggled first so the broadcast carries the new value. Starting unmuted
            // (false), a tap sets it to true, shows "开麦" and broadcasts data=false.
            mMuteState = !mMuteState;
            updateMuteState();
            Intent alertIntent = new Intent();
            alertIntent.setAction(LIVE_MUTE);
            alertIntent.putExtra("data", !mMuteState);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(alertIntent);
        }
    }

    private void updateMuteState() {
        // While muted the label is "开麦", otherwise "闭麦"; the button is selected only when not
        // muted, so any selector-based background follows the mic state.
        mTvMute.setText(mMuteState ? "开麦" : "闭麦");
        mTvMute.setSelected(!mMuteState);
    }

    private void backRoom() {
    }

    public boolean isMuteState() {
        return mMuteState;
    }

    /**
     * External setter that updates the button but, unlike a tap, sends no LIVE_MUTE broadcast.
     */
    public void setMuteState(boolean muteState) {
        mMuteState = muteState;
        updateMuteState();
    }

    /**
     * Reads "mute" and "live" from the map. "mute" is cast to String, so it must be a String or
     * absent; a "live" value that is not a String is simply ignored.
     */
    public void setVoiceParam(Map<String, Object> voiceParam) {
        if (voiceParam != null) {
            // "1" means muted; any other value, or a missing key, unmutes.
            setMuteState(TextUtils.equals((String) voiceParam.get("mute"), "1"));
            String alert = (String) voiceParam.get("alert");

            Object live = voiceParam.get("live");
            if (live instanceof String) {
                mLiveState = (String) live;
                // Live state "0" hides the panel; any other string shows it, and the setVisibility
                // override then lets VISIBLE through.
                if (TextUtils.equals(mLiveState, "0")) {
                    setVisibility(GONE);
                } else if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Whatever the caller requests, any call made while mLiveState is "0" results in GONE; since
     * mLiveState starts as "0", showing the view needs setVoiceParam first.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(TextUtils.equals(mLiveState, "0") ? GONE : visibility);
    }

    /**
     * Looks up a mipmap named "lv" plus the level, so level 3 resolves lv3; getIdentifier returns
     * 0 when no such resource exists.
     */
    private int getFansLevelIcon(int level) {
        return mContext.getResources().getIdentifier("lv" + level, "mipmap", mContext.getPackageName());
    }

    /**
     * Renders mMessages as plain TextViews styled in code, one per message, choosing the text and
     * colored spans by objectName and content type.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

        @NonNull
        @Override
        public MessageAdapter.MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(initItemView());
        }

        @Override
        public void onBindViewHolder(@NonNull MessageAdapter.MessageHolder holder, int position) {
            if (holder.itemView instanceof TextView) {
                setData((TextView) holder.itemView, mMessages.get(position));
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
         * Rows are built in code rather than inflated; setTextSize(9) is in sp, its default unit,
         * and the top margin spaces rows 4dp apart.
         */
        private TextView initItemView() {
            TextView tvItem = new TextView(mContext);
            tvItem.setTextSize(9);
            tvItem.setLineSpacing(4, 1.0f);
            tvItem.setTextColor(Color.WHITE);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ScreenUtil.dp2px(4);
            tvItem.setLayoutParams(layoutParams);
            return tvItem;
        }

        private void setData(TextView item, Message msg) {
            Message.MessageGameContent content = msg.getContent();
            Message.MessageGameContent.UserInfo userInfo = content.getUserInfo();
            String objectName = msg.getObjectName();
            // A null objectName is mapped to the empty string so the String switch cannot throw
            // and instead falls through to the empty-text default.
            switch (objectName == null ? "" : objectName) {
                case TEXT:
                    setTextMessage(item, msg, userInfo);
                    break;
                case CUSTOM:
                    setCustomMessage(item, msg, userInfo);
                    break;
                default:
                    item.setText("");
                    break;
            }
        }

        /**
         * Dispatches custom messages on content.type using the public type constants; unknown
         * types render empty.
         */
        private void setCustomMessage(TextView item, Message msg, Message.MessageGameContent.UserInfo userInfo) {
            int type = msg.content.type;
            switch (type) {
                case MEMBER_ENTER:
                    setMemberEnterMsg(item, userInfo);
                    break;
                case GIFT:
                    setGiftMsg(item, msg, userInfo);
                    break;
                case OPEN_FAN_GROUP:
                    setOpenFanGroupMsg(item, msg, userInfo);
                    break;
                case FOLLOW:
                    setFollowMsg(item, msg, userInfo);
                    break;
                case ENVELOPE:
                    setEnvelopeMsg(item, msg, userInfo);
                    break;
                default:
                    item.setText("");
                    break;
            }
        }

        private void setEnvelopeMsg(TextView item, Message msg, Message.MessageGameContent.UserInfo userInfo) {
            //1代表超级红包，其余为普通红包
            boolean notSuper = msg.content.flag != 1;
            String userName = userInfo.name;
            String text = notSuper ?
                    "感谢 " + userName + " 发的红包,准备拼手速啦~" : "感谢 " + userName + " 发的超级红包,准备拼手速中~";
            SpannableString spannableString = new SpannableString(text);
            // The spans index into the text: "感谢 " takes indices 0–2 and the name starts at 3.
            // With the name "Bo", the first span covers 0–2, the second runs from 4 to the end,
            // and the white one, added last, covers 3–5.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 2 + userName.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 3, 3 + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setText(spannableString);
        }

        private void setFollowMsg(TextView item, Message msg, Message.MessageGameContent.UserInfo userInfo) {
            // Here obj1 holds the follower's display name, used instead of userInfo.name.
            String followerName = msg.content.obj1;
            String text = followerName + " 关注了 你";
            // start skips the name and one space: "Ann 关注了 你" gives start 4, and the span covers
            // 4–7, the three characters 关注了.
            int start = followerName.length() + 1;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD54B")), start, start + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            item.setText(spannableString);
        }

        private void setOpenFanGroupMsg(TextView item, Message msg, Message.MessageGameContent.UserInfo userInfo) {
            // obj is inserted into the text as the member's rank number in the fan group.
            String text = "恭喜 " + userInfo.name + " 成为粉丝团第" + msg.content.obj + "名成员";
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(mFFD54B), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mFFD54B), 2 + userInfo.name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 3 + userInfo.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setText(spannableString);
        }

        private void setGiftMsg(TextView item, Message msg, Message.MessageGameContent.UserInfo userInfo) {
            String name = userInfo.name;
            String format = "%s : 送给%s";
            SpannableString spannableString = new SpannableString(String.format(format, name, msg.content.obj1));
            // For the name "abc" the text is "abc : 送给X". The first span starts at 3-1+2+1 = 5,
            // the space after the colon, and runs to the end in mFF9914; the second colors 0–5,
            // "abc :", in mWhite60.
            spannableString.setSpan(new ForegroundColorSpan(mFF9914), name.length() - 1 + 2 + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, name.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            item.setText(spannableString);
        }

        private void setMemberEnterMsg(TextView item, Message.MessageGameContent.UserInfo userInfo) {
            // Only the name is dimmed; the suffix keeps the row's default white.
            SpannableString spannableString = new SpannableString(userInfo.name + "进入了房间");
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, userInfo.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            item.setText(spannableString);
        }

        private void setTextMessage(TextView item, Message msg, Message.MessageGameContent.UserInfo userInfo) {
            String content = msg.getContent().getContent();
            String name = userInfo.getName();
            String format = "%s : %s";
            SpannableString spannableString = new SpannableString(String.format(format, name, content));
            // Only the sender name is dimmed; the separator and the message body stay white.
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            item.setText(spannableString);
        }

        class MessageHolder extends RecyclerView.ViewHolder {

            public MessageHolder(@NonNull TextView itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Binds mOnlineUsers rows inflated from item_stream_online_user, showing each user's name and
     * fan-level icon.
     */
    class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.OnlineHolder> {

        @NonNull
        @Override
        public OnlineAdapter.OnlineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null root, so the item root's layout attributes are not applied and
            // RecyclerView supplies default layout params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_stream_online_user, null);
            return new OnlineHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OnlineAdapter.OnlineHolder holder, int position) {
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

            public OnlineHolder(@NonNull View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.tv_name);
                mIvLevel = itemView.findViewById(R.id.iv_level);
            }
        }
    }

    /**
     * JSON shape of one online user; OnlineAdapter reads realname for the label and level for the
     * icon.
     */
    public class OnlineUser implements Serializable {
        private int level;
        private String realname;
    }

    /**
     * JSON shape of one chat message: objectName selects text versus custom rendering, and content
     * holds the sender and the payload.
     */
    public class Message implements Serializable {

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
         * Payload fields: content is the text body and type selects the custom renderer. flag 1
         * marks a super envelope, while obj and obj1 carry per-type text such as the fan rank, the
         * follower name or the text shown after 送给 for gifts.
         */
        public class MessageGameContent implements Serializable {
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
             * Sender identity; onReceiveMessage requires both id and name to be non-empty before a
             * message is stored.
             */
            public class UserInfo implements Serializable {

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
}
