/*
 * A bottom-anchored gift panel that adds itself to the given RelativeLayout and stays hidden until
 * setVisibility(VISIBLE) is called. GiftTabProxy switches between two pages: page 0 shows the
 * regular gift list and page 1 shows the pack gift list. The send button goes to sendSingleGift or
 * to sendSinglePack on the delegate, depending on the page. The delegate is the Context itself
 * when it implements ILandGiftCallBack, and it also supplies pack gifts, free-time state, envelope
 * sending and recharge. Each show resets the gift selection to the first item and reloads the pack
 * gifts from the delegate, and the pack list's item height is copied from the measured gift list
 * height.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.callback.IGiftTabClickListener;
import com.lanvivia.voicemodel.callback.ILandGiftCallBack;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.proxy.GiftTabProxy;
import com.lanvivia.voicemodel.ui.adapter.GiftLandAdapter;
import com.lanvivia.voicemodel.ui.adapter.PackGiftAdapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class GiftLandDialog extends LinearLayout implements IGiftTabClickListener {
    private static final String TAG = "GiftLandDialog";
    /**
     * The bound view fields below are assigned by GiftLandDialog_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    @BindView(R2.id.rv_gift_land)
    RecyclerView mRvGiftLand;
    @BindView(R2.id.tv_money)
    TextView mTvMoney;
    @BindView(R2.id.ll_tab)
    LinearLayout mLlTab;
    @BindView(R2.id.rv_gift_pack)
    RecyclerView mRvPack;
    /**
     * Kept as a plain View so it can be disabled while a pack send is in progress and re-enabled
     * by resumeSendBtn.
     */
    @BindView(R2.id.tv_send)
    View mTvSend;
    private Context mContext;

    /**
     * List passed in at construction; setVisibility reads mGifts.get(0) whenever the gift adapter
     * already holds data.
     */
    private List<GiftDomain.GiftInfo> mGifts;
    // currently selected gift
    private GiftDomain.GiftInfo mGiftInfo;
    /**
     * Pack gift sent on page 1; set to null whenever the delegate returns no pack gifts, and
     * otherwise reset to the first pack gift on each show.
     */
    private PackGiftDomain.GiftInfo mPackInfo;
    private ILandGiftCallBack mLandGiftDelegate;
    private GiftLandAdapter mGiftAdapter;
    private PackGiftAdapter mPackGiftAdapter;
    /**
     * Measured height of the gift RecyclerView; 0 means not yet measured, so getGiftItemHeight
     * tries again on the next show.
     */
    private int mGiftHeight = 0;
    private List<PackGiftDomain.GiftInfo> mPackGifts;

    private Unbinder mBind;
    private GiftTabProxy mTabProxy;

    /**
     * The panel is full width and wraps its height at the container's bottom. setVisibility(GONE)
     * runs before the views are bound, which works because the override only touches views for
     * VISIBLE.
     */
    public GiftLandDialog(@NonNull Context context, List<GiftDomain.GiftInfo> gifts, RelativeLayout container) {
        super(context);
        mContext = context;
        mGifts = gifts;
        // The delegate is set only when the hosting Context implements ILandGiftCallBack;
        // otherwise it stays null.
        if (context instanceof ILandGiftCallBack) {
            mLandGiftDelegate = (ILandGiftCallBack) context;
        }
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.voice_room_bg_bottom);
        LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_land, this, true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        container.addView(this, layoutParams);
        setVisibility(GONE);
        mBind = ButterKnife.bind(this);
        // consume clicks so they don't reach the views underneath
        setOnClickListener(view -> {

        });
        // initView needs the bound views, so it runs after ButterKnife.bind.
        initView();
    }

    private void initView() {
        initRv();
        initTab();
    }

    /**
     * Builds a new pack adapter on every call, replacing any earlier one; an empty list shows only
     * the footer, otherwise index 0 is selected.
     */
    private void initRvPack() {
        mRvPack.setLayoutManager(new FixLinearManager(mContext, RecyclerView.HORIZONTAL, false));
        mPackGiftAdapter = new PackGiftAdapter(true);
        mRvPack.setAdapter(mPackGiftAdapter);
        if (ListUtil.isEmpty(mPackGifts)) {
            mPackGiftAdapter.addFooter();
        } else {
            mPackGiftAdapter.setNewData(mPackGifts);
            mPackGiftAdapter.setSelectIndex(0);
        }
    }

    private void initTab() {
        // With no delegate the list is empty, so GiftTabProxy is told there are no pack gifts; the
        // tab starts on page 0.
        List<PackGiftDomain.GiftInfo> list = mLandGiftDelegate == null ? Collections.emptyList() : mLandGiftDelegate.getPackGiftsForLandView();
        mTabProxy = new GiftTabProxy(mLlTab,
                0, !list.isEmpty(), false);
        mTabProxy.setTabClickListener(this);
    }

    /**
     * Marks the first item of the given list as selected and rebuilds the pack adapter; the next
     * show replaces mPackGifts with the delegate's list.
     */
    public void setPackGifts(List<PackGiftDomain.GiftInfo> packGifts) {
        mPackGifts = ListUtil.getList(packGifts);
        if (!mPackGifts.isEmpty()) {
            mPackGifts.get(0).setSelect(true);
        }
        initRvPack();
    }

    private void initRv() {
        mRvGiftLand.setLayoutManager(new FixLinearManager(mContext, RecyclerView.HORIZONTAL, false));
        // The adapter starts with no data; the first show fills it from mGifts.
        mGiftAdapter = new GiftLandAdapter(null);
        mRvGiftLand.setAdapter(mGiftAdapter);
        if (!ListUtil.isEmpty(mGifts)) {
            // The first gift is preselected so send has a target before any item is clicked.
            mGiftInfo = mGifts.get(0);
            mGiftInfo.setSelect(true);
        }
        // red envelope items close the panel and send an envelope instead of being selected
        mGiftAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rejects positions outside the adapter's current data before indexing it.
            if (position > -1 && position < mGiftAdapter.getData().size()) {
                GiftDomain.GiftInfo data = mGiftAdapter.getData().get(position);
                if (data.isEnvelope()) {
                    setVisibility(GONE);
                    mLandGiftDelegate.sendEnvelope();
                    return;
                }
                mGiftAdapter.selectIndex(position);
                mGiftInfo = data;
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The first show loads mGifts into the adapter. Later shows refresh the free time,
        // reselect and scroll to index 0, and reset mGiftInfo, so an earlier selection never
        // carries over.
        if (visibility == VISIBLE) {
            if (ListUtil.isEmpty(mGiftAdapter.getData())) {
                mGiftAdapter.setNewData(mGifts);
            } else {
                mGiftAdapter.setCurrentFreeTime(mLandGiftDelegate.getFreeUntilTime());
                mGiftAdapter.selectIndex(0);
                mGiftAdapter.notifyDataSetChanged();
                mGiftInfo = mGifts.get(0);
                mRvGiftLand.scrollToPosition(0);
            }
            // The pack list is reloaded from the delegate on every show, replacing whatever
            // setPackGifts stored.
            showWithPackGifts(mLandGiftDelegate == null ? Collections.emptyList() : mLandGiftDelegate.getPackGiftsForLandView());
            // pack items take the measured height of the gift list
            getGiftItemHeight();
        }
    }


    /**
     * Posts to the gift list so the measurement runs after layout. Once a nonzero height is
     * stored, later calls do nothing.
     */
    private void getGiftItemHeight() {
        if (mGiftHeight == 0) {
            mRvGiftLand.post(() -> {
                int height = mRvGiftLand.getMeasuredHeight();
                mGiftHeight = height;
                mPackGiftAdapter.updateHeight(height);
            });
        }
    }

    /**
     * Creates the pack adapter here when setPackGifts was never called, and registers the item
     * click listener only once. That listener reads mPackGifts at click time, so it always follows
     * the latest list assigned below.
     */
    private void showWithPackGifts(List<PackGiftDomain.GiftInfo> dynamicInfos) {
        if (mPackGiftAdapter == null) {
            mRvPack.setLayoutManager(new FixLinearManager(mContext, RecyclerView.HORIZONTAL, false));
            mPackGiftAdapter = new PackGiftAdapter(true);
            mRvPack.setAdapter(mPackGiftAdapter);
        }
        if (mPackGiftAdapter.getOnItemClickListener() == null) {
            mPackGiftAdapter.setOnItemClickListener((adapter, view, position) -> {
                mPackGiftAdapter.selectIndex(position);
                mPackInfo = mPackGifts.get(position);
            });
        }
        mPackGifts = dynamicInfos;

        // For an empty or null list the adapter gets the empty data plus a footer, and mPackInfo
        // is cleared so no stale pack gift is sent.
        if (ListUtil.isEmpty(dynamicInfos)) {
            mPackGiftAdapter.setNewData(mPackGifts);
            mPackGiftAdapter.addFooter();
            mPackInfo = null;
        } else {
            checkPackSelectState();
            // Removes any footer left from an earlier empty state before showing items.
            mPackGiftAdapter.removeAllFooterView();
            mPackInfo = mPackGifts.get(0);
            // Logs the first pack gift's quantity under the giftdebug tag.
            LogUtil.d1("giftdebug", "\u6a2a\u5c4f\u793c\u7269\u6570\u91cf = %d", mPackInfo.getQty());
            mPackGiftAdapter.setNewData(mPackGifts);
            mPackGiftAdapter.setSelectIndex(0);
        }
    }

    /**
     * Selects the first pack gift and deselects the rest.
     */
    private void checkPackSelectState() {
        // Example: three pack gifts end with the select flags true, false, false.
        int i = 0;
        for (PackGiftDomain.GiftInfo info : mPackGifts) {
            info.setSelect(i == 0);
            i++;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the ButterKnife binding through Utils.safeUnbind when the panel leaves the
        // window.
        Utils.safeUnbind(mBind);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R2.id.tv_recharge, R2.id.tv_send})
    public void click(View view) {
        // Send uses the current tab page: page 0 sends mGiftInfo, and any other page sends
        // mPackInfo with the pack adapter's selected index. Recharge hides the panel even when
        // there is no delegate.
        int id = view.getId();
        if (id == R.id.tv_send) {
            if (mLandGiftDelegate != null) {
                if (mTabProxy.getPage() == 0) {
                    mLandGiftDelegate.sendSingleGift(view, mGiftInfo);
                } else {
                    // disabled until resumeSendBtn() is called
                    ViewUtil.setEnabled(false, view);
                    // The selected index goes out with the pack info; onSendPackSuccess later
                    // takes a pack index for rewardSuccess.
                    int index = mPackGiftAdapter.getSelectIndex();
                    mLandGiftDelegate.sendSinglePack(view, mPackInfo, index);
                }
            }
        } else if (id == R.id.tv_recharge) {
            if (mLandGiftDelegate != null) {
                mLandGiftDelegate.recharge();
            }
            setVisibility(GONE);
        }
    }

    public void setMoney(int money) {
        // Formats the balance with the default locale after a fixed label prefix.
        mTvMoney.setText(String.format(Locale.getDefault(), "\u6c34\u6676\uff1a%d", money));
    }

    /**
     * Forwarded only once initRv has created the gift adapter.
     */
    public void freeResetState() {
        if (mGiftAdapter != null) {
            mGiftAdapter.freeNextStart();
        }
    }

    /**
     * Requires the pack adapter to exist, that is, the panel has been shown or setPackGifts has
     * been called.
     */
    public void onSendPackSuccess(int packIndex, int addCount) {
        mPackGiftAdapter.rewardSuccess(packIndex, addCount);
    }


    public void updateFreeGiftInfo(long freeUntilTime) {
        if (mGiftAdapter != null) {
            mGiftAdapter.updateFreeGiftInfo(freeUntilTime);
        }
    }

    @Override
    public void click(int page) {
        ViewUtil.setGone(page != 0, mRvGiftLand);
        ViewUtil.setGone(page == 0, mRvPack);
        if (page == 1) {
            mPackGiftAdapter.updateHeight(mGiftHeight);
        }
    }

    /**
     * Re-enables the send button that click disables during a pack send.
     */
    public void resumeSendBtn() {
        ViewUtil.setEnabled(true, mTvSend);
    }
}
