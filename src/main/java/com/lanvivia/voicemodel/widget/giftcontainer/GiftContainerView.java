/*
 * Runs a bottom gift panel where the user picks recipients from the room's seats, browses normal
 * gifts, lucky boxes and backpack items in one ViewPager, chooses a send count and sends. Network
 * and messaging work is handed to the IGiftContainerEvent set by the host; this class only builds
 * chat text and selection state. Pages are appended to mViewList in a fixed order: normal gift
 * pages from setGiftInfo, lucky pages from setLuckyData, then backpack pages from refreshPack.
 * Every position test splits that order with mGiftTotalPage and mLuckTotalPage, and refreshPack
 * needs the tab adapter that initLucky creates, so the setters must run in that order. Sends go
 * from onClick through sendGift into single, batch, combo or mystery paths, which end in
 * rewardSuccess, hitsSuccess or mysteryResult. A shared SocialBridge countdown drives the free
 * gift state.
 */
package com.lanvivia.voicemodel.widget.giftcontainer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.DoubleHitCallBack;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.callback.gift.IFreeGiftTimeListener;
import com.lanvivia.voicemodel.callback.gift.IGiftConfigCallback;
import com.lanvivia.voicemodel.callback.gift.IGiftContainerEvent;
import com.lanvivia.voicemodel.callback.gift.IGiftUserChange;
import com.lanvivia.voicemodel.callback.gift.IPackGiftChangeEvent;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.GiftGroupConfigModel;
import com.lanvivia.voicemodel.model.GiftTabModel;
import com.lanvivia.voicemodel.model.LotteryModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.RewardResult;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.GiftAdapter;
import com.lanvivia.voicemodel.ui.adapter.GiftPageAdapter;
import com.lanvivia.voicemodel.ui.adapter.GiftTabAdapter;
import com.lanvivia.voicemodel.ui.adapter.GiftUserAdapter;
import com.lanvivia.voicemodel.ui.adapter.LuckDrawAdapter;
import com.lanvivia.voicemodel.ui.adapter.LuckyPreviewAdapter;
import com.lanvivia.voicemodel.ui.adapter.PackGiftAdapter;
import com.lanvivia.voicemodel.utils.DoubleHitManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LiveStatsProxy;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.PopUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.dialog.LuckyBoxDescDialog;
import com.lanvivia.voicemodel.widget.layoutmannage.FixGridLayoutManager;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 礼物面板
 * <p>
 * 只做ui，业务通过IGiftContainerEvent对外暴露
 * <p>
 * 三部分：礼物用户 礼物主显示部分 礼物tab控制
 */
public class GiftContainerView extends LinearLayout implements IGiftUserChange, IPackGiftChangeEvent,
        IGiftConfigCallback {
    private static final String TAG = "GiftContainerView";
    /**
     * Gift id with special handling: it is pulled out of the list and shown on the first page, it
     * can only go to one user at a time, it is never grouped, and its effect and point come from
     * the server's dice result.
     */
    private static final int ELVES_GIFT_ID = 115;
    private final Context mContext;

    /**
     * Set on the first bringToFront so later calls do not reach the parent again.
     */
    private boolean mBringFontFlag = false;

    @BindView(R.id.tv_all_mic)
    TextView mTvAllMic;
    @BindView(R.id.rv_gift_user)
    RecyclerView mRvGiftUser;
    @BindView(R.id.fl_gift_user_container)
    FrameLayout mFlGiftUserContainer;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.ll_tab)
    GiftTabView mLlTab;
    @BindView(R.id.vp_gift)
    ViewPager mVpGift;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_open_count)
    TextView mTvOpenCount;
    @BindView(R.id.tv_open_lucky)
    TextView mTvOpenLucky;
    @BindView(R.id.ll_open_lucky_container)
    LinearLayout mLlOpenLuckyContainer;
    @BindView(R.id.fl_luck_preview_container)
    FrameLayout mFlLuckPreviewContainer;
    @BindView(R.id.rv_lucky_preview)
    RecyclerView mRvLuckyPreview;
    @BindView(R.id.rv_tab)
    RecyclerView mRvTab;
    @BindView(R.id.tv_desc)
    TextView mTvPackDesc;


    /**
     * Every ViewPager page in display order: normal gift pages, then lucky pages, then backpack
     * pages. refreshPack trims and rebuilds only the backpack tail.
     */
    private List<View> mViewList = new Vector<>();
    /**
     * Current recipient list. onGiftUserChange replaces it as a whole, and the all-mic toggle and
     * sendGift read it.
     */
    private List<SeatBean> mGiftUsers;
    private PopupWindow mSendCountPop;

    private GiftUserAdapter mGiftUserAdapter;
    private GiftPageAdapter mGiftPageAdapter;
    private GiftTabAdapter mGiftTabAdapter;

    private View mRoot;
    private List<LotteryModel> mLuckData;
    /**
     * These counts split pager positions into sections. With 2 gift pages and 3 lucky pages,
     * positions 0–1 are gifts, 2–4 lucky boxes, and 5 onward the backpack.
     */
    private int mLuckTotalPage = 0;
    private int mGiftTotalPage = 0;
    /**
     * Number of lucky boxes opened per tap, set from the count popup when mPopType is 1.
     */
    private int mLuckyOpenCount = 1;
    /**
     * Set on the first initLucky, so later calls refresh the existing lucky pages instead of
     * appending new ones.
     */
    private boolean mLuckInitFinish = false;
    /**
     * True while the count popup is open. A second tap on the count view dismisses it instead of
     * opening another.
     */
    private boolean mLuckyCountExpand = false;
    private ITimerCallback mFreeTimerCallback;

    /**
     * Position of the free gift across the gift pages. parseFreeGiftInfo splits it into a page and
     * a slot, with 8 slots per page.
     */
    private int mFreeGiftIndex = -1;
    private boolean mFreeGiftEnable = false;
    /**
     * Remaining free gift countdown in milliseconds. A value of 0 means the free gift can be sent.
     */
    private long mFreeGiftTime;
    private IFreeGiftTimeListener mGiftTimeListener;
    /**
     * Image cache handed to each GiftAdapter while the soft reference still holds it; otherwise
     * the adapter gets null.
     */
    private SoftReference<LruCache<String, Drawable>> mGiftImageCache;

    private int mFreeGiftInPage = -1;
    private int mFreeGiftInPageIndex = -1;
    /**
     * Adapter of the gift page whose index equals mFreeGiftInPage. It receives countdown ticks and
     * the restart after a free send.
     */
    private GiftAdapter mContainerFreeGiftAdapter;
    /**
     * Page that holds the current normal gift selection. It is used to clear the old highlight
     * when the user taps on a different page.
     */
    private int mSelectGiftPage;
    /**
     * Backpack page that holds the current selection, counted from the first backpack page.
     */
    private int mPackSelectPage;
    /**
     * Dragon coin balance. When positive, initPackGift puts a synthetic first backpack entry for
     * it.
     */
    private int mDragonCoin;
    private PackGiftDomain.GiftInfo mPackInfo;
    private GiftDomain.GiftInfo mGiftInfo;
    /**
     * Screen height minus the panel's measured height, computed once by initViewTop.
     */
    private int mViewTop;
    /**
     * Count sent per gift. It is set from group configs or the count popup, and reset to 1 when a
     * gift has no groups.
     */
    private int mSendGiftCount = 1;
    /**
     * Effect of the chosen group. An empty value lets rewardSuccess fall back to the gift's own
     * effect.
     */
    private String mCurrentGiftGroupEffect;
    private int mCurrentGiftGroupId = 0;
    /**
     * Which count popup is showing: 1 for lucky boxes, 2 for normal gifts, 3 for the backpack.
     */
    private int mPopType;
    /**
     * Lets only the first gift page created schedule the ViewPager height calculation.
     */
    private boolean mInitViewPagerHeight = true;
    /**
     * Fallback group lists from onConfigResult, used when the selected gift or pack item has no
     * groups of its own.
     */
    private List<GiftGroupConfigModel> mGiftGroupDefaultConfig;
    private List<GiftGroupConfigModel> mPackGiftGroupDefaultConfig;

    public GiftContainerView(Context context) {
        this(context, null);
    }

    public GiftContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // init must come first because it inflates the layout and binds the views that initView's
        // steps use.
        init();
        initView();
    }

    private void initView() {
        // Only the tab listener, the recipient list and an empty pager are set up here; pages
        // arrive later through the public setters.
        initTab();
        initRvGiftUser();
        initViewPager();
    }

    private IGiftContainerEvent mIGiftContainerEvent;
    private int roomType;

    /**
     * Combo sending through hitGift is only chosen when roomType is 1.
     */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setIGiftContainerEvent(IGiftContainerEvent IGiftContainerEvent) {
        mIGiftContainerEvent = IGiftContainerEvent;
    }

    /**
     * Builds one tab model per page, with the first one selected. The adapter gets the gift and
     * lucky page counts so it can map positions to sections. This is the only place
     * mGiftTabAdapter is created.
     */
    private void initBottomTab(int size) {
        List<GiftTabModel> tabModels = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            GiftTabModel giftTabModel = new GiftTabModel();
            giftTabModel.setSelect(i == 0);
            tabModels.add(giftTabModel);
        }

        mGiftTabAdapter = new GiftTabAdapter(tabModels, mGiftTotalPage, mLuckTotalPage);
        mRvTab.setLayoutManager(new LinearLayoutManager(mRvTab.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvTab.setAdapter(mGiftTabAdapter);
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.voice_room_bg_bottom);
        setPadding(0, 0, 0, ScreenUtil.dp2px(12));
        // The layout is inflated straight into this LinearLayout, so its views become direct
        // children and ButterKnife binds against them.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.gift_container, this, true);
        ButterKnife.bind(this, mRoot);

        // The empty listener makes the panel clickable, so taps on its background are consumed
        // instead of reaching views behind it.
        setOnClickListener(v -> {
        });
    }


    private void initRvGiftUser() {
        // mGiftUsers and the adapter start on the same Vector. Selection changes reported by the
        // adapter refresh the all-mic label.
        Vector<SeatBean> users = new Vector<>();
        mGiftUsers = users;
        mGiftUserAdapter = new GiftUserAdapter(users);
        mGiftUserAdapter.setSelectListener(selected -> updateTvAllMic());
        mGiftUserAdapter.setOnItemClickListener((adapter, view, position) -> mGiftUserAdapter.selectIndex(position));
        mRvGiftUser.setAdapter(mGiftUserAdapter);
        updateTvAllMic();
    }

    /**
     * Counts selected recipients and picks one of three looks. All selected shows the cancel text
     * in the selected state, some selected shows the count (2 of 5 shows "2"), and none shows the
     * select-all text. The selected state is what onClick and sendGift read as "send to everyone".
     */
    private void updateTvAllMic() {
        int selectCount = 0;
        for (SeatBean model : mGiftUserAdapter.getData()) {
            if (model != null && model.selectGift) {
                selectCount++;
            }
        }
        if (selectCount == mGiftUserAdapter.getData().size()) {
            mTvAllMic.setText(R.string.cancel);
            mTvAllMic.setBackgroundResource(R.drawable.bg_all_mic_select);
            mTvAllMic.setSelected(true);
        } else if (selectCount > 0) {
            mTvAllMic.setText(String.valueOf(selectCount));
            mTvAllMic.setBackgroundResource(R.drawable.bg_all_mic_select);
            mTvAllMic.setSelected(false);
        } else {
            mTvAllMic.setBackgroundResource(R.drawable.bg_all_mic);
            mTvAllMic.setText(R.string.voice_all_select);
            mTvAllMic.setSelected(false);
        }
    }

    @Override
    public void onGiftUserChange(List<SeatBean> mics, SeatBean ownSeat) {
        // Nothing is rebuilt when there are no mic seats and no own user, or while the panel is
        // hidden. Seat changes that arrive while hidden are therefore not applied.
        if ((ListUtil.isEmpty(mics) && (ownSeat == null || TextUtils.isEmpty(ownSeat.getUserId()))) ||
                getVisibility() != View.VISIBLE) {
            return;
        }
        List<SeatBean> users = new Vector<>();
        boolean giveGift = false;
        // The own seat goes first with seat index 0. It is preselected unless the room is a
        // personal room.
        if (ownSeat != null && !TextUtils.isEmpty(ownSeat.getUserId())) {
            ownSeat.setSeatIndex(0);
            giveGift = !LiveStatsProxy.getInstance().isPersonRoom();
            ownSeat.selectGift = giveGift;
            users.add(ownSeat);
        }
        if (mics != null) {
            // index counts every mic slot, empty ones included, so seat indexes match slot
            // positions starting at 1. Only slot 1 can be preselected, and only when the own seat
            // was not. For example, no own seat plus a user in slot 1 selects that user, while an
            // empty slot 1 selects nobody.
            int index = 0;
            for (SeatBean user : mics) {
                index++;
                if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                    if (!giveGift && index == 1 && !LiveStatsProxy.getInstance().isPersonRoom()) {
                        user.selectGift = true;
                        giveGift = true;
                    }
                    // In a personal room every mic user starts unselected.
                    if (LiveStatsProxy.getInstance().isPersonRoom()) {
                        user.selectGift = false;
                    }
                    users.add(user);
                    user.setSeatIndex(index);
                }
            }
        }
        // On the main thread the adapter is updated directly. From any other thread the same three
        // steps are handed to App.execute instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mGiftUsers = users;
            mGiftUserAdapter.setNewData(users);
            updateTvAllMic();
        } else {
            App.execute(() -> {
                mGiftUsers = users;
                mGiftUserAdapter.setNewData(users);
                updateTvAllMic();
            });
        }
    }

    public int getViewTop() {
        return mViewTop;
    }


    @Override
    public void bringToFront() {
        // Only the first call takes effect; later calls leave the view order unchanged.
        if (!mBringFontFlag) {
            mBringFontFlag = true;
            LogUtil.d1(TAG, "bringToFront execute");
            super.bringToFront();
        }
    }

    private void initTab() {
        // Tab 0 maps to normal gifts, 1 to lucky boxes and 2 to the backpack.
        mLlTab.setOption(true, true);
        mLlTab.setIGiftTabListener(index -> {
            // Tab 0 only resets when the pager is outside the gift pages, so switching back within
            // the gift section keeps the current page.
            if (index == 0) {
                if (mVpGift.getCurrentItem() >= mGiftTotalPage) {
                    resetGiftOnShow(0);
                }
            } else if (index == 2) {//背包
                // The backpack tab resets all selections and jumps to the first backpack page,
                // which starts at mGiftTotalPage + mLuckTotalPage.
                resetGiftOnShow(mGiftTotalPage + mLuckTotalPage);
            } else {
                if (mVpGift != null) {
                    mVpGift.setCurrentItem(mGiftTotalPage, false);
                }
            }
        });

    }


    private void initViewPager() {
        // The adapter holds mViewList itself; pages added later become visible only after
        // updateViewPageAdapter.
        mGiftPageAdapter = new GiftPageAdapter(mViewList);
        mVpGift.setAdapter(mGiftPageAdapter);
        // An offscreen limit of size minus one keeps every page built. While few pages exist the
        // value falls below 1, and ViewPager then uses its default of 1.
        mVpGift.setOffscreenPageLimit(mViewList.size() - 1);
        mVpGift.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);
                if (mGiftTabAdapter == null || mLlTab == null) {
                    return;
                }
                // Normal gift section: recipients and the count bar are shown and the lucky
                // preview is hidden. Entering this mode from another one reapplies the selected
                // gift's group count.
                if (pos < mGiftTotalPage) {  //普通礼物
                    if (mGiftTabAdapter.getCurrentMode() != 0) {
                        mGiftTabAdapter.changeMode(0);
                        onGiftInfoChange();
                    }
                    mGiftTabAdapter.onPageSelect(pos);
                    mLlTab.onSelectPage(0);
                    updateGiftDesc();
                    ViewUtil.setGone(false, mFlGiftUserContainer);
                    ViewUtil.setGone(true, mTvSend);
                    ViewUtil.setGone(false, mLlOpenLuckyContainer);
                    ViewUtil.setGone(true, mFlLuckPreviewContainer);
                    mTvOpenLucky.setText(R.string.voice_send_gift);
                } else if (pos < mGiftTotalPage + mLuckTotalPage) {//幸运礼物
                    if (mGiftTabAdapter.getCurrentMode() != 2) {
                        mGiftTabAdapter.changeMode(2);
                        mTvOpenCount.setText(String.valueOf(mLuckyOpenCount));
                        setOpenCountDrawableRight();
                    }
                    mGiftTabAdapter.onPageSelect(pos - mGiftTotalPage);
                    mLlTab.onSelectPage(1);
                    ViewUtil.setGone(true, mFlGiftUserContainer, mTvPackDesc, mTvSend);
                    ViewUtil.setGone(false, mFlLuckPreviewContainer, mLlOpenLuckyContainer);
                    mTvOpenLucky.setText(R.string.voice_open_lucky);
                } else {  //背包
                    if (mGiftTabAdapter.getCurrentMode() != 1) {
                        mGiftTabAdapter.changeMode(1);
                        mTvOpenLucky.setText(R.string.voice_send_gift);
                        setOpenCountDrawableRight();
                    }
                    mGiftTabAdapter.onPageSelect(pos - mGiftTotalPage - mLuckTotalPage);
                    mLlTab.onSelectPage(2);
                    setPackDescState();
                    ViewUtil.setGone(false, mFlGiftUserContainer);
                    ViewUtil.setGone(true, mFlLuckPreviewContainer);
                    ViewUtil.setGone(true, mTvSend);
                    ViewUtil.setGone(false, mLlOpenLuckyContainer);
                    onPackInfoChange();
                }
            }
        });

    }

    private void initViewTop() {

        // Measuring with unspecified specs gives the content's natural height. The value is only
        // computed while mViewTop is still 0.
        if (mViewTop == 0) {
            mRoot.measure(0, 0);
            mViewTop = ScreenUtil.getScreenH() - mRoot.getMeasuredHeight();
            LogUtil.d1(TAG, "mViewTop = %d", mViewTop);
        }
    }

    public void setLuckyData(List<LotteryModel> data) {
        // Stores the data and then builds or refreshes the lucky pages.
        mLuckData = data;
        initLucky();
    }


    private LuckDrawAdapter mLuckAdapter;

    /**
     * The first call appends lucky pages and builds the bottom tabs. Later calls only push new
     * data into the lucky pages already present, 8 items per page.
     */
    public void initLucky() {
        if (mLuckInitFinish) {   //已经初始化完成
            if (mLuckAdapter != null && !ListUtil.isEmpty(mLuckData)) {
                for (int i = 0; i < mLuckTotalPage; i++) {
                    // Each slice is clamped to the list size, so a shorter list leaves trailing
                    // pages empty instead of failing. For example, 10 items over 3 pages give 8, 2
                    // and 0.
                    final int size = mLuckData.size();
                    ((LuckDrawAdapter) ((RecyclerView) mViewList.get(mGiftTotalPage + i)).getAdapter())
                            .setNewData(mLuckData.subList(Math.min(size, i * 8), Math.min(size, i * 8 + 8)));
                }
            }
            return;
        }
        mLuckInitFinish = true;
        // With no lucky data the tabs and pager are still built from the gift pages alone, and
        // mLuckTotalPage stays 0.
        if (ListUtil.isEmpty(mLuckData)) {
            initBottomTab(mViewList.size());
            updateViewPageAdapter();
            return;
        }

        LotteryModel lotteryModel = mLuckData.get(0);
        lotteryModel.setSelect(true);
        // Ceiling division by 8 items per page (a 4-column grid). For example, 17 items give 17/8
        // = 2 with remainder 1, so 3 pages hold items 0–7, 8–15 and 16.
        int page = mLuckData.size() / 8;
        if (mLuckData.size() % 8 != 0) {
            page++;
        }
        mLuckTotalPage = page;
        for (int i = 0; i < page; i++) {
            RecyclerView recyclerView = new RecyclerView(mVpGift.getContext());
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            recyclerView.setPadding(ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), 0);
            final int size = mLuckData.size();
            initLuckRv(recyclerView, mLuckData.subList(i * 8, Math.min(size, i * 8 + 8)));
            mViewList.add(recyclerView);
        }
        initBottomTab(mViewList.size());
        // The preview starts with the first lucky box, which was marked selected above.
        initLuckPreviewRv(lotteryModel);
        updateViewPageAdapter();
    }


    private void initLuckRv(RecyclerView recyclerView, List<LotteryModel> data) {
        recyclerView.setLayoutManager(new FixGridLayoutManager(recyclerView.getContext(), 4));
        LuckDrawAdapter luckAdapter = new LuckDrawAdapter(data);
        // mLuckAdapter ends up pointing at the adapter of the last page built. initLucky only uses
        // it as a not-null check.
        mLuckAdapter = luckAdapter;
        recyclerView.setAdapter(luckAdapter);
        // Tapping an unselected box deselects the box at the adapter's preIndex, selects the
        // tapped one and shows its gifts in the preview. Tapping the selected box does nothing.
        luckAdapter.setOnItemClickListener((adapter, view, position) -> {
            LotteryModel item = data.get(position);
            if (!item.isSelect()) {
                int preIndex = luckAdapter.getPreIndex();
                LotteryModel preItem = data.get(preIndex);
                preItem.setSelect(false);
                luckAdapter.notifyItemChanged(preIndex);
                item.setSelect(true);
                luckAdapter.notifyItemChanged(position);
                initLuckPreviewRv(item);
            }
        });
    }

    private void initLuckPreviewRv(LotteryModel item) {
        // The first call creates the horizontal preview adapter and sets the open count text.
        // Later calls only swap the data of that adapter.
        if (mRvLuckyPreview.getAdapter() == null) {
            mRvLuckyPreview.setLayoutManager(new FixLinearManager(mRvLuckyPreview.getContext(), LinearLayoutManager.HORIZONTAL, false));
            LuckyPreviewAdapter adapter = new LuckyPreviewAdapter();
            adapter.setNewData(Collections.synchronizedList(item.getGifts()));
            adapter.bindToRecyclerView(mRvLuckyPreview);
            mTvOpenCount.setText(String.valueOf(mLuckyOpenCount));
        } else {
            RecyclerView.Adapter adapter = mRvLuckyPreview.getAdapter();
            if (adapter instanceof LuckyPreviewAdapter) {
                ((LuckyPreviewAdapter) adapter).setNewData(item.getGifts());
            }
        }

    }


    public void setGiftInfo(Vector<GiftDomain.GiftInfo> gifts) {
        // Gift pages are built only once. Later calls just reset the selection to the first gift
        // page.
        if (mGiftTotalPage != 0) { //已经初始化过普通礼物
            resetGiftOnShow(0);
            return;
        }
        GiftDomain.GiftInfo freeGift = null;
        Iterator<GiftDomain.GiftInfo> iterator = gifts.iterator();
        // The elves gift, if present, is removed from the incoming list and kept aside so it can
        // be placed on the first page.
        while (iterator.hasNext()) {
            GiftDomain.GiftInfo gift = iterator.next();
            if (gift.getId() == ELVES_GIFT_ID) {
                iterator.remove();
                freeGift = gift;
                freeGift.setExpensive(true);
                break;
            }
        }
        // The page count includes one cell for the envelope and one for the free gift when it was
        // found. For example, 12 remaining gifts plus 2 give 14; 14/8 = 1 with remainder 6, so 2
        // pages.
        int page = (gifts.size() + (freeGift == null ? 1 : 2)) / 8;
        if ((gifts.size() + (freeGift == null ? 1 : 2)) % 8 != 0) {
            page++;
        }
        mGiftTotalPage = page;
        LogUtil.d1(TAG, "mFreeGiftInPage = %d", mFreeGiftInPage);
        for (int i = 0; i < page; i++) {
            RecyclerView recyclerView = new RecyclerView(mVpGift.getContext());
            recyclerView.setPadding(ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), 0);
            recyclerView.setLayoutManager(new GridLayoutManager(mVpGift.getContext(), 4));
            GiftAdapter adapter = new GiftAdapter(mGiftImageCache != null && mGiftImageCache.get() != null ? mGiftImageCache.get() : null);
            // Only the page that holds the free gift gets the countdown listener. mFreeGiftInPage
            // comes from setFreeGiftInfo, so that call has to come first for this match to happen.
            if (mFreeGiftInPage == i) {
                LogUtil.d1(TAG, "免费礼物在 %d 页", i);
                adapter.setGiftTimeListener(initIFreeGiftTimeListener());
                mContainerFreeGiftAdapter = adapter;
            }
            final int size = gifts.size();
            List<GiftDomain.GiftInfo> data = null;
            // Page 0 takes 7 real gifts, or 6 when the free gift is present, then adds the free
            // gift and the envelope, giving 8 cells. Its first gift becomes the starting selection
            // and sets the group count.
            if (i == 0) {
                data = gifts.subList(0, Math.min(size, freeGift == null ? 7 : 6));
                GiftDomain.GiftInfo envelope = new GiftDomain.GiftInfo();
                envelope.setEnvelope(true);
                if (freeGift != null) {
                    data.add(freeGift);
                }
                data.add(envelope);
                data.get(0).setSelect(true);
                mGiftInfo = data.get(0);
                onGiftInfoChange();
                adapter.setPreIndex(0);
            } else {
                data = gifts.subList(i * 8, Math.min(size, i * 8 + 8));
            }
            adapter.setNewData(Collections.synchronizedList(data));
            // Only the first page schedules sizing. After layout, the pager height is set to two
            // item heights plus 4dp. The item height is measured from a fresh item view on KitKat
            // and newer, or taken from the page's first child below that. The host gets that
            // height minus 190dp.
            if (mInitViewPagerHeight) {
                mInitViewPagerHeight = false;
                recyclerView.post(() -> {
                    ViewGroup.LayoutParams layoutParams = mVpGift.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        View v = LayoutInflater.from(mVpGift.getContext()).inflate(R.layout.item_gift, null, false);
                        v.measure(0, 0);
                        layoutParams.height = v.getMeasuredHeight() * 2 + ScreenUtil.dp2px(4);
                    } else {
                        layoutParams.height = recyclerView.getChildAt(0).getHeight() * 2 + ScreenUtil.dp2px(4);
                    }
                    mVpGift.setLayoutParams(layoutParams);
                    mIGiftContainerEvent.onLayoutFinish(layoutParams.height - ScreenUtil.dp2px(190));
                });
            }
            // Tapping a cell on another page first clears that page's highlight. The envelope cell
            // closes the panel and asks the host to start an envelope send, and tapping the
            // selected cell does nothing. Otherwise the old cell is deselected, the new gift
            // becomes mGiftInfo, and its group count and description are applied.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (position > -1 && position < adapter.getData().size()) {
                    LogUtil.d1(TAG, "礼物选中页数 = %d,当前页数 = %d", mSelectGiftPage, mVpGift.getCurrentItem());
                    if (mSelectGiftPage != mVpGift.getCurrentItem()) {
                        View childAt = mVpGift.getChildAt(mSelectGiftPage);
                        if (childAt instanceof RecyclerView) {
                            RecyclerView.Adapter adapter2 = ((RecyclerView) childAt).getAdapter();
                            if (adapter2 instanceof GiftAdapter) {
                                ((GiftAdapter) adapter2).clearSelect();
                            }
                        }
                        mSelectGiftPage = mVpGift.getCurrentItem();
                    }
                    GiftDomain.GiftInfo giftInfo = adapter.getItem(position);
                    if (giftInfo != null && giftInfo.isEnvelope()) {
                        hideGift();
                        mIGiftContainerEvent.prepareSendEnvelope();
                        return;
                    }
                    if (adapter.getPreIndex() == position) {
                        return;
                    }
                    if (adapter.getPreIndex() > -1) {
                        adapter.getData().get(adapter.getPreIndex()).setSelect(false);
                        adapter.selectInner(adapter.getPreIndex(), false);
                    }
                    mGiftInfo = adapter.getData().get(position);
                    mGiftInfo.setSelect(true);
                    onGiftInfoChange();
                    adapter.selectInner(position, true);
                    updateGiftDesc();
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            mViewList.add(recyclerView);


        }
        updateGiftDesc();
        LogUtil.d1(TAG, "setGiftInfo size = %d", mViewList.size());
    }

    private void updateGiftDesc() {
        if (mGiftInfo != null) {
            // A non-empty position marks a mystery gift. Its description text is the one that a
            // tap on tv_desc later matches to open the mystery dialog.
            if (!TextUtils.isEmpty(mGiftInfo.getPosition())) { //神秘礼物
                ViewUtil.setGone(false, mTvPackDesc);
                mTvPackDesc.setText(R.string.voice_text_mystery_desc);
                return;
            }

            ViewUtil.setGone(false, mTvPackDesc);
            // Other gifts show heat times rate in both placeholders. For example, heat 10 and rate
            // 2 give 20.
            mTvPackDesc.setText(App.get().getString(R.string.text_pack_desc, mGiftInfo.getHeat() * mGiftInfo.getRate(), mGiftInfo.getHeat() * mGiftInfo.getRate()));
        }
    }

    private void hideGift() {
        // Hiding the whole panel, used before handing off to recharge, envelope or combo screens.
        ViewUtil.setGone(true, this);
    }

    private void updateViewPageAdapter() {

        // Pushes the current mViewList to the pager and widens the offscreen limit to keep every
        // page alive.
        mGiftPageAdapter.notifyDataSetChanged(mViewList);
        LogUtil.d1(TAG, "updateViewPageAdapter view size = %d", mViewList.size());
        mVpGift.setOffscreenPageLimit(mViewList.size() - 1);
    }

    public void refreshPack(Vector<PackGiftDomain.GiftInfo> gifts) {
        int size = mViewList.size();
        LogUtil.d1(TAG, "refreshPack enter berore remove size = %d", mViewList.size());
        // Drops every page from index gift + lucky onward, walking from the end so the remaining
        // indexes stay valid. Only the backpack pages are then rebuilt.
        for (int i = size - 1; i >= mGiftTotalPage + mLuckTotalPage; i--) {
            mViewList.remove(i);
        }
        LogUtil.d1(TAG, "refreshPack enter after remove size = %d", mViewList.size());
        initPackGift(gifts);
        updateViewPageAdapter();
        LogUtil.d1(TAG, "after refreshPack size = %d", mViewList.size());
    }

    private void initPackGift(Vector<PackGiftDomain.GiftInfo> gifts) {
        // When the dragon coin balance is positive, an entry with that balance as its quantity is
        // put first, creating the list if needed. The backpack is therefore never empty while
        // coins exist.
        if (mDragonCoin > 0) {
            PackGiftDomain.GiftInfo giftInfo = new PackGiftDomain.GiftInfo();
            giftInfo.setDragonCoin(true);
            giftInfo.setQty(mDragonCoin);
            PackGiftDomain.GiftInfo.Gift gift = new PackGiftDomain.GiftInfo.Gift();
            gift.setName(Utils.getString(R.string.voice_text_longbi));
            gift.setImg_url("https://cdn.example/live_reso/prod/business/2021-07/8801625133858.png");
            gift.setEffect(gift.getImg_url());
            gift.setExpensive(false);
            giftInfo.setGift(gift);
            if (ListUtil.isEmpty(gifts)) {
                gifts = new Vector<>();
            }
            gifts.add(0, giftInfo);
        }

        if (ListUtil.isEmpty(gifts)) {
            initEmptyPack();
        } else {
            initPack(gifts);
        }
    }

    private void initEmptyPack() {

        // No selection means sends from this page do nothing and the description hides.
        mPackInfo = null;
        mPackSelectPage = 0;
        RecyclerView recyclerView = new RecyclerView(mVpGift.getContext());
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        PackGiftAdapter adapter = new PackGiftAdapter();
        recyclerView.setLayoutManager(new FixGridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setAdapter(adapter);
        // The empty page shows only its footer, but still counts as one backpack page for the tab
        // adapter.
        adapter.addFooter();
        mViewList.add(recyclerView);
        mGiftTabAdapter.setPackPage(1);
        onPackInfoChange();
    }

    private void initPack(Vector<PackGiftDomain.GiftInfo> gifts) {

        // The first item starts selected, matching slot 0 preselected on page 0 in initPackRv.
        mPackInfo = gifts.get(0);
        mPackInfo.setSelect(true);

        // Same 8-per-page ceiling division; for example, 9 items give 2 pages.
        int page = gifts.size() / 8;
        if (gifts.size() % 8 != 0) {
            page++;
        }

        for (int i = 0; i < page; i++) {
            RecyclerView recyclerView = new RecyclerView(mVpGift.getContext());
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            recyclerView.setPadding(ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), ScreenUtil.dp2px(4), 0);
            final int size = gifts.size();
            initPackRv(recyclerView, gifts.subList(i * 8, Math.min(size, i * 8 + 8)), i);
            mViewList.add(recyclerView);
        }

        mGiftTabAdapter.setPackPage(page);
        onPackInfoChange();
    }

    private void initPackRv(RecyclerView recyclerView, List<PackGiftDomain.GiftInfo> data, int page) {
        recyclerView.setLayoutManager(new FixGridLayoutManager(recyclerView.getContext(), 4));
        // Each page copies its slice into its own Vector, so adapter changes stay within that
        // page.
        Vector<PackGiftDomain.GiftInfo> packGifts = new Vector<>(data);
        PackGiftAdapter adapter = new PackGiftAdapter(packGifts);
        adapter.setIPackGiftChangeEvent(this);
        // Only page 0 preselects slot 0 and makes itself the selection page.
        if (page == 0) {
            adapter.setSelectIndex(0);
            mPackSelectPage = 0;
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // A tap on a different page clears that page's highlight first. The tapped item then
            // becomes mPackInfo, and the count and description follow it.
            if (mPackSelectPage != page) {
                clearPackSelect(mPackSelectPage);
                mPackSelectPage = page;
            }
            adapter.selectIndex(position);
            mPackInfo = adapter.getItem(position);
            onPackInfoChange();
            setPackDescState();
        });
    }

    private void clearPackSelect(int page) {
        if (mVpGift == null) {
            return;
        }
        // Backpack page n is looked up at child index gift pages + lucky pages + n.
        View childAt = mVpGift.getChildAt(mGiftTotalPage + page + mLuckTotalPage);
        if (childAt instanceof RecyclerView) {
            RecyclerView.Adapter adapter2 = ((RecyclerView) childAt).getAdapter();
            if (adapter2 instanceof PackGiftAdapter) {
                ((PackGiftAdapter) adapter2).clearSelect();
            }
        }
    }

    private void setPackDescState() {
        updatePackDesc();
    }

    private void updatePackDesc() {
        // Dragon coin entries show the scratch text, which a tap on tv_desc matches to open the
        // scratch dialog. Other items show heat times rate. Nothing selected hides the
        // description.
        if (mTvPackDesc != null && mPackInfo != null) {

            ViewUtil.setGone(false, mTvPackDesc);
            if (mPackInfo.isDragonCoin()) {
                mTvPackDesc.setText(mContext.getString(R.string.scratch_get));
            } else {
                PackGiftDomain.GiftInfo.Gift gift = mPackInfo.getGift();
                mTvPackDesc.setText(App.get().getString(R.string.text_pack_desc, gift.getHeat() * gift.getRate(), gift.getHeat() * gift.getRate()));
            }
        } else {
            ViewUtil.setGone(true, mTvPackDesc);
        }
    }

    private void resetGiftOnShow(int selectPage) {
        // Highlights on non-first gift or backpack pages are only cleared when the pager is not
        // already on page 0.
        if (mVpGift.getCurrentItem() != 0) {
            if (mSelectGiftPage != 0) {
                View childAt = mVpGift.getChildAt(mSelectGiftPage);
                if (childAt instanceof RecyclerView) {
                    RecyclerView.Adapter adapter = ((RecyclerView) childAt).getAdapter();
                    if (adapter instanceof GiftAdapter) {
                        ((GiftAdapter) adapter).clearSelect();
                    }
                }
            }
            if (mPackSelectPage != 0) {
                View childAt = mVpGift.getChildAt(mPackSelectPage + mGiftTotalPage + mLuckTotalPage);
                if (childAt instanceof RecyclerView) {
                    RecyclerView.Adapter adapter = ((RecyclerView) childAt).getAdapter();
                    if (adapter instanceof PackGiftAdapter) {
                        ((PackGiftAdapter) adapter).clearSelect();
                    }
                }
            }
        }
        // After moving to selectPage, the first gift of page 0 and the first backpack item become
        // the selection, whichever section is shown.
        mVpGift.setCurrentItem(selectPage, false);
        View firstChild = mVpGift.getChildAt(0);
        if (firstChild instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) firstChild).getAdapter();
            if (adapter instanceof GiftAdapter) {
                GiftAdapter giftAdapter = (GiftAdapter) adapter;
                mGiftInfo = giftAdapter.getData().get(0);
                onGiftInfoChange();
                // A preIndex of 0 needs no deselecting because item 0 stays the selection. Any
                // other valid preIndex is deselected and set to -1 before the adapter reset.
                if (giftAdapter.getPreIndex() > 0 && giftAdapter.getPreIndex() < giftAdapter.getData().size()) {
                    giftAdapter.getData().get(giftAdapter.getPreIndex()).setSelect(false);
                    giftAdapter.selectInner(giftAdapter.getPreIndex(), false);
                    giftAdapter.setPreIndex(-1);
                    giftAdapter.reset();
                } else {
                    giftAdapter.reset();
                }
            }
        }

        View packPageView = mVpGift.getChildAt(mGiftTotalPage + mLuckTotalPage);
        if (packPageView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) packPageView).getAdapter();
            if (adapter instanceof PackGiftAdapter) {
                // getItem(0) is wrapped because the first backpack page may hold no items. If it
                // fails, mPackInfo keeps its old value.
                try {
                    LogUtil.d1(TAG, "resetGiftOnShow 刷新背包enter");
                    mPackInfo = ((PackGiftAdapter) adapter).getItem(0);
                    onPackInfoChange();
                    ((PackGiftAdapter) adapter).selectIndex(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The description shown follows the section being moved to.
        if (selectPage < mGiftTotalPage) {
            updateGiftDesc();
        } else {
            setPackDescState();
        }
        // Both selection pages go back to 0 because the first pages now hold the selection.
        mPackSelectPage = 0;
        mSelectGiftPage = 0;
    }

    @OnClick({R.id.tv_all_mic, R.id.tv_send, R.id.tv_recharge, R.id.tv_open_count, R.id.tv_open_lucky, R.id.tv_luck_box_desc, R.id.tv_desc})
    public void onClick(View view) {
        // A single handler for all of the panel's buttons, dispatched by view id.
        int id = view.getId();
        if (id == R.id.tv_all_mic) {
            // The all-mic toggle flips every recipient's flag at once. The button's selected state
            // is later read as "send to all".
            if (mTvAllMic.isSelected()) {
                for (SeatBean userInfo : mGiftUsers) {
                    userInfo.setSelectGift(false);
                }
                mGiftUserAdapter.notifyDataSetChanged();
                mTvAllMic.setSelected(false);
                mTvAllMic.setBackgroundResource(R.drawable.bg_all_mic);
                mTvAllMic.setText(R.string.voice_text_all_mic);
            } else {
                for (SeatBean mGiftUser : mGiftUsers) {
                    mGiftUser.selectGift = true;
                }
                mGiftUserAdapter.notifyDataSetChanged();
                mTvAllMic.setSelected(true);
                mTvAllMic.setText(R.string.cancel);
                mTvAllMic.setBackgroundResource(R.drawable.bg_all_mic_select);
            }
        } else if (id == R.id.tv_send) {  //发送礼物
            // Any position past the gift pages, lucky pages included, is treated as the backpack
            // here.
            boolean sendPack = mVpGift.getCurrentItem() >= mGiftTotalPage;
            if (!sendPack) {
                sendGift(view, mSendGiftCount);
            } else {  //背包礼物
                // The button is re-enabled here only when nothing is selected; otherwise
                // resumeSendPackEnable turns it back on.
                view.setEnabled(false);
                PackGiftDomain.GiftInfo packInfo = mPackInfo;
                View packPageView = mVpGift.getChildAt(mVpGift.getCurrentItem());
                int selectIndex = 0;
                if (packPageView instanceof RecyclerView) {
                    RecyclerView.Adapter adapter = ((RecyclerView) packPageView).getAdapter();
                    if (adapter instanceof PackGiftAdapter) {
                        selectIndex = ((PackGiftAdapter) adapter).getSelectIndex();
                    }
                }
                if (packInfo != null) {
                    if (!packInfo.isDragonCoin()) {
                        // The current page and slot are passed so the host can report back through
                        // rewardPackComplete. Dragon coin items use a separate dispatch that
                        // carries no group effect.
                        mIGiftContainerEvent.dispatchPackSend(packInfo, mGiftUserAdapter.getSelectUserInfoNew(), mVpGift.getCurrentItem(), selectIndex, mTvAllMic.isSelected(), mSendGiftCount, mCurrentGiftGroupEffect);
                    } else {
                        mIGiftContainerEvent.dispatchPackDragonCoin(packInfo, mGiftUserAdapter.getSelectUserInfoNew(), mVpGift.getCurrentItem(), selectIndex, mTvAllMic.isSelected(), mSendGiftCount);
                    }
                } else {
                    ViewUtil.setEnabled(true, view);
                }
            }
        } else if (id == R.id.tv_recharge) {
            hideGift();
            mIGiftContainerEvent.recharge();
        } else if (id == R.id.tv_open_count) {  //选择数量
            if (!mLuckyCountExpand) {
                // In the normal section, mystery and elves gifts have no count choice. Combo gifts
                // and a missing gift also return before any popup.
                if (mVpGift.getCurrentItem() < mGiftTotalPage) {
                    mPopType = 2;
                    if (!TextUtils.isEmpty(mGiftInfo.getPosition())) { //神秘礼物
                        return;
                    } else if (mGiftInfo.getId() == ELVES_GIFT_ID) {
                        return;
                    }
                } else if (mVpGift.getCurrentItem() < mGiftTotalPage + mLuckTotalPage) {
                    mPopType = 1;
                } else {
                    mPopType = 3;
                }
                if ((mGiftInfo == null || mGiftInfo.getHittable() == 1) && mPopType == 2) { //连击礼物
                    return;
                }

                // The popup result sets either the lucky open count or the gift count together
                // with its group. A null group sets the id to 0 and the effect to empty.
                mSendCountPop = PopUtils.showGiftContainerPop(mPopType, view.getContext(), view, (count, group) -> {
                    if (mPopType == 1) {
                        mLuckyOpenCount = count;
                    } else {
                        mSendGiftCount = count;
                        mCurrentGiftGroupId = group == null ? 0 : group.getId();
                        mCurrentGiftGroupEffect = group == null ? "" : group.getImg_url();
                        LogUtil.d1(TAG, "分组选中 特效 = %s", mCurrentGiftGroupEffect);
                    }
                    mTvOpenCount.setText(String.valueOf(count));
                    mLuckyCountExpand = false;
                }, mPopType == 1 ? null : mPopType == 2 ? getGiftGroupSetting() : getPackGiftGroupSetting(), mCurrentGiftGroupId);
                // If no popup was created, the expanded state and arrow stay unchanged.
                if (mSendCountPop == null) return;
                mLuckyCountExpand = true;
                mTvOpenCount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_zhan_down, 0);
                // Any dismissal, including an outside tap, resets the expanded flag and turns the
                // arrow back.
                mSendCountPop.setOnDismissListener(() -> {
                    mLuckyCountExpand = false;
                    mTvOpenCount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_zhan_up, 0);
                });
            } else {
                mLuckyCountExpand = false;
                mSendCountPop.dismiss();
            }
        } else if (id == R.id.tv_open_lucky) {    //打开礼物，包括背包礼物
            LogUtil.d1(TAG, "本次开奖幸运宝箱数目 = %d, 赠送礼物数目 = %d, 分组特效 = %s  end", mLuckyOpenCount, mSendGiftCount, mCurrentGiftGroupEffect);
            if (mVpGift == null) return;
            // The section is chosen by position as in the page listener: gift, then lucky, else
            // backpack.
            boolean isGift = mVpGift.getCurrentItem() < mGiftTotalPage;
            boolean isLuck = mVpGift.getCurrentItem() < mGiftTotalPage + mLuckTotalPage;
            if (isGift) {
                LogUtil.d1(TAG, "赠送礼物----");
                sendGift(view, mSendGiftCount);
            } else if (isLuck) {   //幸运宝箱
                LogUtil.d1(TAG, "赠送幸运宝箱");
                // The box opened is the one at the current page adapter's preIndex. The open
                // button stays disabled until the host's callback runs.
                View luckPage = mVpGift.getChildAt(mVpGift.getCurrentItem());
                if (luckPage instanceof RecyclerView) {
                    RecyclerView.Adapter adapter = ((RecyclerView) luckPage).getAdapter();
                    if (adapter instanceof LuckDrawAdapter) {
                        ViewUtil.setEnabled(false, mTvOpenLucky);
                        LuckDrawAdapter luckDrawAdapter = (LuckDrawAdapter) adapter;
                        int preIndex = luckDrawAdapter.getPreIndex();
                        LotteryModel lotteryModel = luckDrawAdapter.getData().get(preIndex);
                        mIGiftContainerEvent.openLucky(lotteryModel.getName(), mLuckyOpenCount, object -> ViewUtil.setEnabled(true, mTvOpenLucky), lotteryModel.getId());

                    }
                }
            } else {
                LogUtil.d1(TAG, "赠送背包礼物");
                // Same backpack dispatch as tv_send, shown in this button because the backpack
                // section hides tv_send.
                view.setEnabled(false);
                PackGiftDomain.GiftInfo packInfo = mPackInfo;
                View packPageView = mVpGift.getChildAt(mVpGift.getCurrentItem());
                int selectIndex = 0;
                if (packPageView instanceof RecyclerView) {
                    RecyclerView.Adapter adapter = ((RecyclerView) packPageView).getAdapter();
                    if (adapter instanceof PackGiftAdapter) {
                        selectIndex = ((PackGiftAdapter) adapter).getSelectIndex();
                    }
                }
                if (packInfo != null) {
                    if (!packInfo.isDragonCoin()) {
                        mIGiftContainerEvent.dispatchPackSend(packInfo, mGiftUserAdapter.getSelectUserInfoNew(), mVpGift.getCurrentItem(), selectIndex, mTvAllMic.isSelected(), mSendGiftCount, mCurrentGiftGroupEffect);
                    } else {
                        mIGiftContainerEvent.dispatchPackDragonCoin(packInfo, mGiftUserAdapter.getSelectUserInfoNew(), mVpGift.getCurrentItem(), selectIndex, mTvAllMic.isSelected(), mSendGiftCount);
                    }
                } else {
                    ViewUtil.setEnabled(true, view);
                }
            }
        } else if (id == R.id.tv_luck_box_desc) { //幸运宝箱描述
            LuckyBoxDescDialog dialog = new LuckyBoxDescDialog(view.getContext());
            dialog.show();
        } else if (id == R.id.tv_desc) { //神秘礼物、抽卡描述
            // The description text itself decides which dialog opens: mystery text opens the
            // mystery dialog, and scratch text opens the scratch dialog. Any other text does
            // nothing, as does a hidden description.
            if (TextUtils.equals(mTvPackDesc.getText(), Utils.getString(R.string.voice_text_mystery_desc)) && mTvPackDesc.getVisibility() == View.VISIBLE) {
                mIGiftContainerEvent.showMysteryDescDialog();
            } else if (TextUtils.equals(mTvPackDesc.getText(), Utils.getString(R.string.scratch_get)) && mTvPackDesc.getVisibility() == View.VISIBLE) {
                mIGiftContainerEvent.showScratchDialog();
            }
        }
    }

    private void sendGift(View view, int sendCount) {

        // Without a selected gift the tap is ignored.
        if (mGiftInfo == null) {
            return;
        }
        boolean allUser = mTvAllMic.isSelected();
        HashSet<SeatBean> users;
        // All-mic sends to every listed user, whatever their individual flags.
        if (allUser) {
            users = new HashSet<>(mGiftUserAdapter.getData());
        } else {
            users = mGiftUserAdapter.getSelectUserInfoNew();
        }
        if (users == null || users.isEmpty()) {
            ToastUtil.show(R.string.voice_gift_no_send_user);
            return;
        }
        // Mystery gifts bypass every check below and open one box per recipient in turn.
        if (!TextUtils.isEmpty(mGiftInfo.getPosition())) { //神秘礼物
            List<SeatBean> seatBeans = new ArrayList<>(users.size());
            for (SeatBean user : users) {
                seatBeans.add(user);
            }
            sendMysteryBox(mGiftInfo, seatBeans);
            return;
        }

        // A gift costing 0 crystals is the free gift. It can only be sent once its countdown has
        // finished.
        if (mGiftInfo.getCrystal() == 0 && !mGiftInfo.isFreeEnable()) {
            ToastUtil.show(R.string.voice_free_gift_limit);
            return;
        }


        int userSize = users.size();
        // The elves gift is refused for more than one recipient.
        if (userSize > 1 && mGiftInfo.getId() == ELVES_GIFT_ID) {
            ToastUtil.show(Utils.getString(R.string.voice_send_sifter_with_more_user));
            return;
        }

        // Ids are collected for the batch path. With exactly one recipient, the per-user sendGift
        // runs inside the loop instead.
        List<String> targetUserIds = new ArrayList<>(9);
        for (SeatBean user : users) {
            if (!TextUtils.isEmpty(user.getUserId())) {
                targetUserIds.add(user.getUserId());
            }
            //一对一逻辑 依旧单个
            if (userSize == 1) {
                sendGift(user, view, mGiftInfo, users, sendCount, mCurrentGiftGroupEffect);
            }
        }
        // With more than one id, free gifts are refused and the order is shuffled before sending.
        // Combo gifts in room type 1 go to hitGift; the rest go out as one batch request.
        if (targetUserIds.size() > 1) {
            if (mGiftInfo.getCrystal() == 0) { //免费礼物不允许送多人
                ToastUtil.show(R.string.voice_no_enough_free_gift);
                return;
            }
            Collections.shuffle(targetUserIds);
            if (mGiftInfo.getHittable() == 1 && roomType == 1) {
                hitGift(mGiftInfo.getId(), targetUserIds, mGiftInfo.getImg_url(), allUser, users);
            } else {
                sendGiftWithMoreUser(targetUserIds, view, mGiftInfo, allUser, users, sendCount, mCurrentGiftGroupEffect);
            }
        }
    }

    /**
     * State of one mystery run: accumulated chat text, success count and the users still waiting.
     * A new run resets all three, and the open button is disabled while a run lasts.
     */
    private StringBuffer mMysteryBuild;
    private int mMysterySendSuccessCnt;
    private LinkedList<SeatBean> mMysterySendQueue;

    private void sendMysteryBox(GiftDomain.GiftInfo giftInfo, List<SeatBean> users) {
        // The open button stays disabled until mysteryResult re-enables it at the end of the run.
        ViewUtil.setEnabled(false, mTvOpenLucky);
        mMysteryBuild = new StringBuffer();
        mMysterySendSuccessCnt = 0;
        mMysterySendQueue = new LinkedList<>(users);
        performSendMystery(giftInfo);
    }

    private void performSendMystery(GiftDomain.GiftInfo info) {
        // Requests run strictly one after another, because the next user is only taken inside the
        // previous callback.
        SeatBean userInfo = mMysterySendQueue.poll();

        sendMysteryInner(info, userInfo, mysteryBean -> {
            if (mysteryBean != null) {
                // Lines after the first get a "sent" prefix so the text reads as a chain. Each
                // line names the user, the box and the gift it opened.
                if (mMysterySendSuccessCnt != 0) {
                    mMysteryBuild.append("送了");
                }
                mMysteryBuild.append(userInfo.getUserName());
                mMysteryBuild.append(" 1个").append(info.getName()).append(",开出了礼物").append("\"").append(mysteryBean.getName()).append("\"");
                mMysteryBuild.append("\n");
                mMysterySendSuccessCnt++;

                // Each opened gift gets its own effect and count message right away, before the
                // run finishes.
                mIGiftContainerEvent.enqueueGiftEffect(mysteryBean.getEffect(), mysteryBean.getFull_screen() == 1, mysteryBean.isExpensive(), 0, 1, mysteryBean.getName(), "", null, "");

                ImKit.getInstance().sendGiftCountMsg(mysteryBean.getName(), mysteryBean.getEffect(), App.getUid(), App.getRealName(), App.getUserIcon(), 1, mysteryBean.isExpensive());
            }

            if (mMysterySendQueue.isEmpty()) {
                LogUtil.d1(TAG, "performSendMystery finish");
                // The summary uses only the last callback's effect. A null last result means no
                // effect even when earlier boxes succeeded.
                GiftDomain.GiftInfo item = mysteryBean;
                String effect = "";
                int fullScreen = 0;
                if (item != null) {
                    effect = item.getEffect();
                    fullScreen = item.getFull_screen();
                }
                mysteryResult(info, effect, fullScreen);
            } else {
                performSendMystery(info);
            }
        });
    }

    private void mysteryResult(GiftDomain.GiftInfo info, String effect, int fullScreen) {
        // Buttons are re-enabled in every case. With zero successes nothing else happens.
        resumeSendPackEnable();
        if (mMysterySendSuccessCnt == 0) return;
        ToastUtil.show(R.string.voice_gift_send_success);
        mIGiftContainerEvent.refreshUserMoney();

        if (mMysteryBuild.length() > 0) {
            // The trailing newline is removed before the summary message is sent with the success
            // count.
            mMysteryBuild.delete(mMysteryBuild.length() - 1, mMysteryBuild.length());
        }
        ImKit.getInstance().sendGiftMsg(Utils.getSafeCurrentUserName(),
                mMysteryBuild.toString(),
                effect,
                true, false,
                fullScreen == 1,
                info.isExpensive(),
                mMysterySendSuccessCnt,
                info.getName());
    }

    private void sendMysteryInner(GiftDomain.GiftInfo info, SeatBean userInfo, SimpleCallback1<GiftDomain.GiftInfo> callback) {
        mIGiftContainerEvent.openMysteryBox(info, userInfo, callback);
    }

    private void sendGift(SeatBean userInfo, View view, GiftDomain.GiftInfo giftInfo, HashSet<SeatBean> userInfos, int sendCount, String groupEffect) {
        // Per-user path: a user without an id is rejected. Otherwise the gift goes out as a combo
        // (hittable gift in room type 1) or as a single reward request.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            LogUtil.d1("ligen", "--gift no target user");
            ToastUtil.show(R.string.voice_gift_no_send_user);
            return;
        }
        List<String> targetUserIds = new ArrayList<>();
        targetUserIds.add(userInfo.getUserId());
        if (giftInfo.getHittable() == 1 && roomType == 1) {
            hitGift(giftInfo.getId(), targetUserIds, giftInfo.getImg_url(), false, userInfos);
        } else {
            sendGiftInner(view, userInfo.getUserId(), giftInfo, userInfos, sendCount, groupEffect, targetUserIds);
        }
    }

    //发送礼物
    private void sendGiftInner(View view,
                               String userId,
                               GiftDomain.GiftInfo giftInfo,
                               HashSet<SeatBean> userInfos,
                               int sendGiftCount,
                               String groupEffect,
                               List<String> targetUserIds) {
        // The button is disabled until the response arrives. The request is signed with the user
        // id followed by the gift id; for example, user "1001" and gift 23 give "100123".
        view.setEnabled(false);
        long postTime = System.currentTimeMillis();
        String signatureValue = userId + giftInfo.getId();
        mIGiftContainerEvent.reward(userId, String.valueOf(giftInfo.getId()), String.valueOf(postTime), signatureValue, "", new CommonObserver<DLApiResponse<JsonElement>>() {

            @Override
            public void onNext(DLApiResponse<JsonElement> api) {
                super.onNext(api);
                // Code 100 counts as success only when the returned sign equals
                // MD5Utils.md5Decode32 of the post time followed by that signature string. A
                // mismatch or unparsable body only re-enables the button.
                if (api != null && api.getCode() == 100) {
                    if (api.getTemp() instanceof JsonObject) {
                        JsonObject temp = (JsonObject) api.getTemp();
                        RewardResult result = JsonUtil.fromJson(temp, RewardResult.class);
                        if (result != null) {
                            String sign = result.getSign();
                            boolean equals = TextUtils.equals(MD5Utils.md5Decode32(postTime + signatureValue), sign);
                            if (equals) {
                                rewardSuccess(giftInfo, result.getFailUserId(), false, userInfos, result.getDiceResult(), sendGiftCount, groupEffect, targetUserIds);
                            }
                        }
                    }
                } else if (api != null && api.getCode() == 101) {
                    if (TextUtils.isEmpty(api.getMessage())) {
                        view.setEnabled(true);
                        return;
                    }
                    if (TextUtils.equals(api.getMessage(), App.get().getString(R.string.text_not_enough_money))) {
                        mIGiftContainerEvent.recharge();
                    }
                    ToastUtil.show(api.getMessage());
                } else if (api != null && api.getCode() == 429) {
                    ToastUtil.show(R.string.voice_fast_click);
                }
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setEnabled(true);
            }
        }, mSendGiftCount);
    }

    private void hitGift(int giftId, List<String> targetUserIds, String url, boolean allUser, HashSet<SeatBean> userInfos) {
        // The all-mic flag and recipients are stored in fields so the combo callback can use them
        // after the panel closes.
        doubleHitMall = allUser;
        selectUser = userInfos;
        mIGiftContainerEvent.doubleHitGift(giftId, targetUserIds, new CommonObserver<DLApiResponse<DoubleHitModel>>() {
            @Override
            public void onNext(DLApiResponse<DoubleHitModel> modleRst) {
                super.onNext(modleRst);
                mIGiftContainerEvent.onStopProgress();
                // With code 100 and at least one allowed hit, the panel closes and
                // DoubleHitManager shows the combo view limited to max_hits. Fewer than one hit
                // shows the insufficient crystal toast.
                if (modleRst.getCode() == 100) {
                    int maxHits = modleRst.getTemp().getMax_hits();
                    if (maxHits < 1) {
                        ToastUtil.show(mContext.getString(R.string.crystal_Insufficient));
                        return;
                    }
                    hideGift();
                    DoubleHitManager.INSTANCE().setCallBack(doubleHitListener);
                    DoubleHitManager.INSTANCE().showView(targetUserIds, url, maxHits);
                } else {
                    ToastUtil.show(modleRst.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mIGiftContainerEvent.onStopProgress();
            }
        });
    }

    private HashSet<SeatBean> selectUser;
    private boolean doubleHitMall = false;
    /**
     * Called by DoubleHitManager when a combo ends. It reports the counts to the host and finishes
     * with hitsSuccess on code 100. It reads mGiftInfo and the stored recipients at that moment,
     * not when the combo started.
     */
    DoubleHitCallBack doubleHitListener = new DoubleHitCallBack() {
        @Override
        public void callback(int hitCount, int sendHitCount, List<String> targetUserIds, String ownId) {
            mIGiftContainerEvent.putGiftHit(hitCount, sendHitCount, new CommonObserver<DLApiResponse<Object>>() {
                @Override
                public void onNext(DLApiResponse<Object> modelRst) {
                    super.onNext(modelRst);
                    mIGiftContainerEvent.onStopProgress();
                    if (modelRst.getCode() == 100) {
                        hitsSuccess(mGiftInfo, selectUser, doubleHitMall, hitCount, targetUserIds, ownId, hitCount);
                    } else {
                        ToastUtil.show(modelRst.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mIGiftContainerEvent.onStopProgress();
                }
            });
        }
    };

    private void hitsSuccess(GiftDomain.GiftInfo giftInfo, HashSet<SeatBean> users, boolean allUser, int hitCount, List<String> targetUserIds, String ownId, int sendHits) {
        // Builds one chat line per recipient with an id, separated by newlines. The total is hits
        // times recipients; for example, 5 hits to 3 users give 15.
        mIGiftContainerEvent.refreshUserMoney();
        String finalGiftEffect = giftInfo.getEffect();
        int finalSendCnt = 0;
        int count = users.size();
        StringBuilder giftBuilder = new StringBuilder();
        for (SeatBean user : users) {
            if (!TextUtils.isEmpty(user.getUserId())) {
                if (finalSendCnt != 0) {
                    giftBuilder.append("送了");
                }
                giftBuilder.append(user.getUserName()).append(" ").append(hitCount).append("个").append(giftInfo.getName());
                finalSendCnt++;
                if (finalSendCnt != count) {
                    giftBuilder.append("\n");
                }
            }
        }
        // More than 3 recipients with all-mic set is flagged as a full-mic send in the chat
        // message.
        boolean multiUserSend = allUser && finalSendCnt > 3; //是否全麦
        String nickName = Utils.getSafeCurrentUserName();
        ImKit.getInstance().sendGiftCountMsg(giftInfo.getName(), giftInfo.getImg_url(), Utils.getSageCurrentUid(), Utils.getSafeCurrentUserName(), App.getUserBean().getAvatar(), hitCount * finalSendCnt, giftInfo.isExpensive());
        ImKit.getInstance().sendGiftMsg(nickName,
                giftBuilder.toString(),
                giftInfo.getCrystal() == 0 ? "" : finalGiftEffect,
                true,
                multiUserSend,
                giftInfo.getFull_screen() == 1,
                giftInfo.isExpensive(),
                hitCount * finalSendCnt,
                giftInfo.getName(),
                giftInfo.getImg_url(),
                hitCount, targetUserIds, ownId, true);
        prepareGiftQueue(giftInfo, finalGiftEffect, 0, hitCount * finalSendCnt, giftInfo.getName(), targetUserIds);

        ToastUtil.show("礼物赠送成功");
        // A free gift restarts its countdown after a successful send.
        checkSendIsFree(giftInfo);
        for (SeatBean userInfo : users) {
            if (!TextUtils.isEmpty(userInfo.getUserId())) {
                mIGiftContainerEvent.trackSendGift(giftInfo, userInfo, sendHits);
            }
        }
    }

    private void rewardSuccess(GiftDomain.GiftInfo
                                       giftInfo, String[] failUsers, boolean allUser, HashSet<SeatBean> users, JsonElement diceElement, int sendCount, String groupEffect
            , List<String> targetUserIds) {
        // Finishes a confirmed reward. Recipients listed in failUsers are skipped, and the rest
        // form the chat text and the total count.
        mIGiftContainerEvent.refreshUserMoney();
        // An empty recipient set still shows success, but sends no messages or effects.
        if (users.isEmpty()) {
            LogUtil.d1("ligen", "--gift success but effect or user miss ");
            ToastUtil.show(R.string.voice_gift_send_success);
            return;
        }
        int finalSendCnt = 0;
        int count = users.size();
        StringBuilder giftBuilder = new StringBuilder();
        for (SeatBean user : users) {
            if (!TextUtils.isEmpty(user.getUserId())) {
                boolean fail = false;
                if (failUsers != null) {
                    for (String item : failUsers) {
                        if (TextUtils.equals(item, user.getUserId())) {
                            fail = true;
                            break;
                        }
                    }
                }
                if (fail) {
                    continue;
                }

                if (finalSendCnt != 0) {
                    giftBuilder.append("送了");
                }
                // For example, count 10 to 3 users with one failure gives 2 lines and a total of
                // 20.
                giftBuilder.append(user.getUserName()).append(" ").append(sendCount).append("个").append(giftInfo.getName());
                finalSendCnt++;
                if (finalSendCnt != count) {
                    giftBuilder.append("\n");
                }
            }
        }
        // If every recipient failed, the user is shown the not-enough-money toast and sent to
        // recharge.
        if (finalSendCnt == 0) {
            ToastUtil.show(App.get().getString(R.string.text_not_enough_money));
            mIGiftContainerEvent.recharge();
            return;
        }
        boolean multiUserSend = allUser && finalSendCnt > 3; //是否全麦
        String nickName = Utils.getSafeCurrentUserName();
        ImKit.getInstance().sendGiftCountMsg(giftInfo.getName(), giftInfo.getImg_url(), Utils.getSageCurrentUid(), Utils.getSafeCurrentUserName(), App.getUserBean().getAvatar(), sendCount * finalSendCnt, giftInfo.isExpensive());

        int point = 0;
        String effect = "";
        // The elves gift takes its effect and point from exactly one dice result. An empty result
        // means no effect, and more than one result stops before the success toast. Other gifts
        // prefer the chosen group's effect over their own.
        if (giftInfo.getId() == ELVES_GIFT_ID) {
            List<RewardResult.DiceResultInfo> diceResult = getDiceResult(diceElement);
            if (ListUtil.isEmpty(diceResult)) {
                effect = "";
                point = 0;
            } else {
                if (diceResult.size() != 1) {
                    return;
                }
                effect = diceResult.get(0).getEffect_svg();
                point = diceResult.get(0).getPoint();
            }
        } else {
            effect = TextUtils.isEmpty(groupEffect) ? giftInfo.getEffect() : groupEffect;
        }

        String imgUrl = "";
        List<String> tempTargetUsers = null;
        String smashUserId = "";
        // Only smash-effect gifts pass their image, the target ids and the sender's id on to the
        // chat message and effect queue.
        if (giftInfo.getSmash_effect() > 0) {
            imgUrl = giftInfo.getImg_url();
            tempTargetUsers = targetUserIds;
            smashUserId = App.getUid();
        }

        // A gift costing 0 crystals sends no effect in the chat message.
        ImKit.getInstance().sendGiftMsg(nickName,
                giftBuilder.toString(),
                giftInfo.getCrystal() == 0 ? "" : effect,
                true,
                multiUserSend,
                giftInfo.getFull_screen() == 1,
                giftInfo.isExpensive(),
                sendCount * finalSendCnt,
                giftInfo.getName(),
                imgUrl,
                sendCount, tempTargetUsers, smashUserId, false);
        ToastUtil.show(R.string.voice_gift_send_success);
        checkSendIsFree(giftInfo);

        prepareGiftQueue(giftInfo, effect, point, sendCount * finalSendCnt, giftInfo.getName(), tempTargetUsers);
        for (SeatBean user : users) {
            if (!TextUtils.isEmpty(user.getUserId())) {
                mIGiftContainerEvent.trackSendGift(giftInfo, user, sendCount);
            }
        }

    }

    private void prepareGiftQueue(GiftDomain.GiftInfo giftInfo, String effect, int point, int sendCount, String giftName, List<String> targetUserIds) {

        // The elves gift always queues a count of 1.
        if (giftInfo.getId() == ELVES_GIFT_ID) {
            sendCount = 1;
        }
        String finalEffect = "";
        // Free gifts queue no effect.
        if (giftInfo.getCrystal() != 0) {
            finalEffect = effect;
        }
        // Smash gifts split the total across targets; for example, 20 over 2 targets gives 10
        // each.
        if (giftInfo.getSmash_effect() > 0) {
            int count = sendCount / targetUserIds.size();
            mIGiftContainerEvent.enqueueGiftEffect(finalEffect, giftInfo.getFull_screen() != 0, giftInfo.isExpensive(), point, count, giftName, giftInfo.getImg_url(), targetUserIds, App.getUid());
        } else {
            mIGiftContainerEvent.enqueueGiftEffect(finalEffect, giftInfo.getFull_screen() != 0, giftInfo.isExpensive(), point, sendCount, giftName, "", null, "");
        }
    }

    private void checkSendIsFree(GiftDomain.GiftInfo giftInfo) {
        // Only gifts costing 0 crystals count as free. An exception from the restart is caught so
        // the success flow continues.
        if (giftInfo.getCrystal() == 0) {
            try {
                onSendFreeGiftSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<RewardResult.DiceResultInfo> getDiceResult(JsonElement diceElement) {
        // Returns null for a missing or non-array element. Otherwise the array is parsed into dice
        // entries.
        if (diceElement == null) {
            return null;
        }
        if (diceElement.isJsonArray()) {
            diceElement.getAsJsonArray();
            return JsonUtil.fromJson(diceElement, new TypeToken<List<RewardResult.DiceResultInfo>>() {
            }.getType());

        }
        return null;
    }

    private void sendGiftWithMoreUser(List<String> targetUserIds, View view, GiftDomain.GiftInfo giftInfo, boolean allGift, HashSet<SeatBean> userInfos, int sendCount, String groupEffect) {
        // Sends one batch reward for several users and keeps the button disabled until the
        // response.
        view.setEnabled(false);
        long postTime = System.currentTimeMillis();
        String[] userIds = targetUserIds.toArray(new String[0]);
        // The difference is cast to int first, so only its low 32 bits remain. Every numeric user
        // id is then OR-ed in, and ids that are not numbers are skipped. For example, a cast
        // result of 8 with ids 1 and 2 gives 8|1|2 = 11.
        int signatureValue = (int) (0x7FFFFFFF - postTime);
        for (String userId : userIds) {
            try {
                signatureValue = signatureValue | Integer.parseInt(userId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //签名：(0x7fffffff - postTime) | 各接收者uid
        String signatureStr = String.valueOf(signatureValue);
        CommonObserver<DLApiResponse<JsonElement>> observer
                = getDLApiResponseCommonObserver(view, giftInfo, allGift, userInfos, postTime, signatureStr, sendCount, groupEffect, targetUserIds);

        mIGiftContainerEvent.rewards(userIds, String.valueOf(giftInfo.getId()), String.valueOf(postTime), signatureStr, "", observer, sendCount);
    }

    private CommonObserver<DLApiResponse<JsonElement>> getDLApiResponseCommonObserver(View view,
                                                                                      GiftDomain.GiftInfo giftInfo,
                                                                                      boolean allGift,
                                                                                      HashSet<SeatBean> userInfos,
                                                                                      long postTime,
                                                                                      String signatureValue,
                                                                                      int sendCount,
                                                                                      String groupEffect,
                                                                                      List<String> targetUserIds) {

        // Same sign check as the single path. A confirmed result may also show the follow toast.
        // Code 101 with a message shows it and opens recharge for the not-enough-money text.
        return new CommonObserver<DLApiResponse<JsonElement>>() {
            @Override
            public void onNext(DLApiResponse<JsonElement> api) {
                super.onNext(api);
                if (api.getCode() == 100) {
                    if (api.getTemp() instanceof JsonObject) {
                        JsonObject temp = (JsonObject) api.getTemp();
                        RewardResult result = JsonUtil.fromJson(temp, RewardResult.class);
                        if (result != null) {
                            String sign = result.getSign();
                            boolean equals = TextUtils.equals(MD5Utils.md5Decode32(postTime + signatureValue), sign);
                            if (equals) {
                                if (result.isFlow()) {
                                    ToastUtil.show(R.string.voice_text_follow_success);
                                }
                                rewardSuccess(giftInfo, result.getFailUserId(), allGift, userInfos, result.getDiceResult(), sendCount, groupEffect, targetUserIds);
                            }
                        }
                    }
                } else if (api.getCode() == 101) {
                    if (!TextUtils.isEmpty(api.getMessage())) {
                        ToastUtil.show(api.getMessage());
                        if (TextUtils.equals(api.getMessage(), App.get().getString(R.string.text_not_enough_money))) {
                            mIGiftContainerEvent.recharge();
                        }
                    }
                } else if (api.getCode() == 429) {
                    ToastUtil.show(R.string.voice_fast_click);
                }
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setEnabled(true);
            }

        };
    }

    public void refreshMoney(int money) {
        // Ignored while the panel is hidden, so a balance that arrives then is not shown until a
        // later call.
        if (getVisibility() == VISIBLE) {
            mTvMoney.setText(String.format(Locale.getDefault(), "水晶：%d", money));
        }
    }

    public void refreshDragonCoin(int coin) {
        // Only stored here; the backpack changes on the next refreshPack.
        mDragonCoin = coin;
    }

    //设置免费礼物信息
    public void setFreeGiftInfo(int index, boolean enable) {
        // Stores the free gift's index and state and derives its page and slot.
        mFreeGiftIndex = index;
        mFreeGiftEnable = enable;
        LogUtil.d1(TAG, "免费礼物 = %b", enable);
        parseFreeGiftInfo();
        // Re-entering the same room keeps the running countdown and only attaches the tick
        // callback while the gift is locked.
        if (ImKit.getInstance().ismEnterSameRoom()) {
            if (!enable) {
                initFreeTimerCallback();
            }
        } else {
            // Otherwise the old timer is released. The gift is then either ready (time 0) or
            // locked for 180 * 1000 ms, three minutes, with a fresh countdown.
            SocialBridge.getInstance().releaseLastFreeTimer();
            if (enable) {
                mFreeGiftTime = 0;
            } else {
                mFreeGiftTime = 180 * 1000;
                startFreeTimer();
            }
        }
    }

    public int getFreeGiftIndex() {
        return mFreeGiftIndex;
    }

    public long getFreeGiftTime() {
        return mFreeGiftTime;
    }

    public void startFreeTimer() {
        // The previous timer is released first, then the callback is attached and a new countdown
        // starts.
        SocialBridge.getInstance().releaseLastFreeTimer();
        initFreeTimerCallback();
        SocialBridge.getInstance().startFreeTimer();
    }

    public void onSendFreeGiftSuccess() {
        // A free send locks the gift, restarts the countdown and tells the free gift page to begin
        // its next wait.
        mFreeGiftEnable = false;
        initFreeTimerCallback();
        startFreeTimer();
        if (mContainerFreeGiftAdapter != null) {
            mContainerFreeGiftAdapter.freeNextStart();
        }
    }

    //解析免费礼物属于第几页显示
    private void parseFreeGiftInfo() {
        // For example, index 11 gives page 11/8 = 1 and slot 11%8 = 3.
        mFreeGiftInPage = mFreeGiftIndex / 8;
        mFreeGiftInPageIndex = mFreeGiftIndex % 8;
    }

    private IFreeGiftTimeListener initIFreeGiftTimeListener() {
        if (mGiftTimeListener == null) {
            // The listener reads mFreeGiftTime on each call, so the adapter always sees the latest
            // tick.
            mGiftTimeListener = () -> mFreeGiftTime;
        }
        return mGiftTimeListener;
    }

    private void updateFreeGiftInfo(long timeTick) {
        mFreeGiftTime = timeTick;
        // A tick of 0 unlocks the gift. The value goes to the free gift's adapter with its slot,
        // and to the host.
        mFreeGiftEnable = timeTick == 0;
        if (mContainerFreeGiftAdapter != null) {
            mContainerFreeGiftAdapter.updateFreeGiftInfo(mFreeGiftTime, mFreeGiftInPageIndex);
        }
        mIGiftContainerEvent.updateFreeGiftInfo(timeTick);
    }

    public boolean isFreeGiftEnable() {
        return mFreeGiftEnable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d1(TAG, "onDetachedFromWindow");
        // The bridge's timer callbacks are cleared when the panel leaves the window.
        SocialBridge.getInstance().clearFreeTimerCallback();
    }

    public void initFreeTimerCallback() {
        // The callback is created and registered only once; while the field holds it, later calls
        // do nothing. Finish is handled as a tick of 0.
        if (mFreeTimerCallback == null) {
            mFreeTimerCallback = new ITimerCallback() {

                @Override
                public void onTick(long time) {
                    updateFreeGiftInfo(time);
                }

                @Override
                public void onFinishWithData(Object data) {

                }

                @Override
                public void onFinish() {
                    updateFreeGiftInfo(0);
                }
            };
            SocialBridge.getInstance().addFreeTimerCallback(mFreeTimerCallback);
        }
    }

    public void rewardPackComplete(int currentIndex, int selectIndex, int currentCount) {
        // Host callback after a backpack send. currentIndex and selectIndex are the page and slot
        // passed in the dispatch, and the matching pack adapter applies the new count.
        View childAt = mVpGift.getChildAt(currentIndex);
        if (childAt instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) childAt).getAdapter();
            if (adapter instanceof PackGiftAdapter) {
                ((PackGiftAdapter) adapter).rewardSuccess(selectIndex, currentCount);
            }
        }
    }

    @Override
    public void previousSellOut(PackGiftDomain.GiftInfo info) {
        // Pack adapter callback after an item runs out. It carries the item to select next, or
        // null, which hides the description.
        mPackInfo = info;
        if (mPackInfo == null) {
            ViewUtil.setGone(true, mTvPackDesc);
        } else {
            setPackDescState();
        }
    }

    @Override
    public void removePack(PackGiftDomain.GiftInfo info) {
        // Removal of an item is forwarded to the host.
        mIGiftContainerEvent.removePack(info);
    }

    public void resumeSendPackEnable() {
        // Re-enables both send buttons after a backpack or mystery send finishes.
        ViewUtil.setEnabled(true, mTvSend, mTvOpenLucky);
    }

    @Override
    public void onConfigResult(int type, List<GiftGroupConfigModel> groups) {
        // Type 1 is the normal gift groups and type 2 the backpack groups; other types are
        // ignored.
        if (type == 1) {
            mGiftGroupDefaultConfig = groups;
        } else if (type == 2) {
            mPackGiftGroupDefaultConfig = groups;
        }
    }

    private List<GiftGroupConfigModel> getGiftGroupSetting() {
        // A gift's own groups win over the defaults, which may still be null before
        // onConfigResult.
        if (mGiftInfo != null && !ListUtil.isEmpty(mGiftInfo.getGroup_settings())) {
            return mGiftInfo.getGroup_settings();
        } else {
            return mGiftGroupDefaultConfig;
        }
    }

    private List<GiftGroupConfigModel> getPackGiftGroupSetting() {
        if (mPackInfo != null && !ListUtil.isEmpty(mPackInfo.getGroup_settings())) {
            return mPackInfo.getGroup_settings();
        } else {
            return mPackGiftGroupDefaultConfig;
        }
    }

    private void onGiftInfoChange() {
        // Applies the selected normal gift's group to the send count.
        if (mGiftInfo == null) return;
        //神秘礼物、连击礼物等不分组
        if (!TextUtils.isEmpty(mGiftInfo.getPosition()) || mGiftInfo.getId() == ELVES_GIFT_ID || ListUtil.isEmpty(getGiftGroupSetting()) || mGiftInfo.getHittable() == 1) {
            mCurrentGiftGroupId = 0;
            mTvOpenCount.setText("1");
            mCurrentGiftGroupEffect = "";
            mSendGiftCount = 1;
            mTvOpenCount.setCompoundDrawables(null, null, null, null);
            return;
        }
        List<GiftGroupConfigModel> groups = getGiftGroupSetting();
        if (ListUtil.isEmpty(groups)) {
            mCurrentGiftGroupId = 0;
            mCurrentGiftGroupEffect = "";
            mSendGiftCount = 1;
            return;
        }
        GiftGroupConfigModel setting = null;
        // The group matching the gift's groupSelectId is used, or the first group when that id is
        // 0. For example, id 5 picks the group with id 5, whose gift_number becomes the count. No
        // match resets the count to 1 without changing the shown text.
        int groupSelectId = mGiftInfo.getGroupSelectId();
        if (groupSelectId != 0) {
            for (GiftGroupConfigModel item : groups) {
                if (item.getId() == groupSelectId) {
                    setting = item;
                    break;
                }
            }
        } else {
            setting = groups.get(0);
        }
        if (setting == null) {
            mCurrentGiftGroupId = 0;
            mCurrentGiftGroupEffect = "";
            mSendGiftCount = 1;
            return;
        }
        mCurrentGiftGroupId = setting.getId();
        mSendGiftCount = setting.getGift_number();
        mTvOpenCount.setText(String.valueOf(setting.getGift_number()));
        mCurrentGiftGroupEffect = setting.getImg_url();
        setOpenCountDrawableRight();
    }

    private void setOpenCountDrawableRight() {
        // Index 2 is the right-side slot. The arrow is added only when that slot is empty, so
        // repeated calls do not replace it.
        if (mTvOpenCount.getCompoundDrawables()[2] == null) {
            mTvOpenCount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_zhan_up, 0);
        } else {
            LogUtil.d1(TAG, "已经有了drawableRight");
        }
    }

    private void onPackInfoChange() {
        // Does nothing unless the pager is on a backpack page. There, the first group of the
        // selected item or of the defaults sets the count and effect. With no item or no groups
        // the count goes back to 1 and the arrow is removed.
        if (mVpGift.getCurrentItem() < mGiftTotalPage + mLuckTotalPage)
            return;
        List<GiftGroupConfigModel> groups = getPackGiftGroupSetting();
        if (mPackInfo == null || ListUtil.isEmpty(groups)) {
            mTvOpenCount.setText("1");
            mSendGiftCount = 1;
            mCurrentGiftGroupEffect = "";
            mCurrentGiftGroupId = 0;
            mTvOpenCount.setCompoundDrawables(null, null, null, null);
        } else {
            GiftGroupConfigModel model = groups.get(0);
            mSendGiftCount = model.getGift_number();
            mTvOpenCount.setText(String.valueOf(model.getGift_number()));
            mCurrentGiftGroupEffect = model.getImg_url();
            mCurrentGiftGroupId = model.getId();
            setOpenCountDrawableRight();
        }
    }

}
