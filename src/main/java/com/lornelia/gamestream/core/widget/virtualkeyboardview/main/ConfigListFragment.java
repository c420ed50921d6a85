/*
 * Shows one grid list of keyboards, picked by the type int given to newInstance and read once in
 * init. The fragment is the view for ConfigListFragmentP: it asks the presenter for a page, and
 * the presenter's listeners call back setData, loadMoreFail, showLoading and hideLoading, or the
 * refresh methods when bus events arrive. The page counter is shared by getData,
 * getKeyboardListSearchData and setData. A refresh resets it to 1, and each paged setData moves it
 * on, so the next loadMore asks for the following page. Selection lives in one
 * KeyboardSelectedEvent, which is posted on the EventBus again whenever the chosen item or
 * position changes.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SpaceItemDecoration;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.VKeyboardMainAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardSelectedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.MyKeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.RecentKeyboardChangedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自定义键盘主fragment,用来显示分类、我的、新推荐等
 */
public class ConfigListFragment extends Fragment implements Constract.IConfigListFtView{
    /**
     * Bundle key under which newInstance stores the list type and init reads it back.
     */
    private static final String ARGUMENT_TYPE = "type";
    /**
     * List types. getData has branches for classify, collect, mine and official. Recent is filled
     * from GSCache in setUserVisibleHint, and net-upload loads only through
     * getKeyboardListSearchData.
     */
    public static final int CONFIG_CLASSIFY = 0x001;//分类
    public static final int CONFIG_COLLECT  = 0x002;//收藏
    public static final int CONFIG_MINE     = 0x003;//我的
    public static final int CONFIG_RECENT   = 0x004;//最近
    public static final int CONFIG_NET_UPLOAD   = 0x005;//搜索
    public static final int CONFIG_OFFICAL   = 0x006;//推荐

    /**
     * Stays 0 when no arguments were set, and 0 matches none of the type constants.
     */
    private int mType;
    //view
    private View mContentView;
    /**
     * Loading indicator toggled by the presenter through showLoading and hideLoading. It is only
     * assigned in init.
     */
    private View mLoading;
    private RecyclerView mRecyclerView;

    protected VKeyboardMainAdapter mainRvAdapter; //主界面的RecycleView的adapter
    protected ConfigListFragmentP mPresenter;//处理逻辑类
    /**
     * One event object is reused for every selection change. Its keyboard and position are
     * overwritten and then it is posted again.
     */
    protected KeyboardSelectedEvent mSelected;//选择后的事件类

    /**
     * Page length. A later page with fewer items than this ends load-more, and the adapter's
     * load-more view gets the same count.
     */
    protected final int PAGE_SIZE = 8;  //分页默认数
    /**
     * Next page to request. It is reset to 1 on refresh and raised after each paged setData, so a
     * result for page 1 leaves it at 2.
     */
    private int page = 1;  //页码数

    /**
     * Stored on a refreshed search so that loadMore can ask for later pages of the same query.
     */
    private String curClassifyId;   //上次分类id
    private String curKeyboardName; //上次搜索文字

    private List<? extends IVKeyboardListBean> mOfficalDatas;

    /**
     *
     * @param type  列表类型
     * @return
     */
    public static ConfigListFragment newInstance(int type) {
        // The type goes into the fragment arguments rather than a field, so Android restores it
        // when the fragment is recreated.
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_TYPE, type);
        ConfigListFragment fragment = new ConfigListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only once. On later calls the cached view is first
        // removed from its old parent, because adding a view that already has a parent throws
        // IllegalStateException.
        if(mContentView==null) {
            mContentView = inflater.inflate(R.layout.dl_virtual_keyboard_recyclerview, container, false);
            init(mContentView);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if(parent!=null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the selection is cleared and the list reloaded, but
        // only once the view exists. Before that, init does the first load for classify and
        // official.
        if (isVisibleToUser) {
            if(mContentView != null){
                clearSelectedState();
                if (CONFIG_RECENT == mType) {
                    setData(GSCache.getRecentKeyboardList());
                } else {
                    getData(true);
                }
            }
        }
    }

    /**
     * 重置选中状态
     */
    public void clearSelectedState(){
        // Clears the highlight and posts position -1, so listeners on the bus see that nothing is
        // selected. mSelected is null until init has run.
        if (mainRvAdapter!= null) {
            mainRvAdapter.clearSelected();
        }
        if (mSelected != null) {
            mSelected.setPosition(-1);
            postSelectEvent();
        }
    }
    private void postSelectEvent(){
        EventBus.getDefault().post(mSelected);
    }

    /**
     * mType must be read before initRecyclerAndAdapter, because the load-more setup depends on it.
     * presenter.onCreate must run before any request, because it creates the listeners. Only
     * classify and official load here; the other types wait for setUserVisibleHint(true).
     */
    private void init(View contentView) {

        if(getArguments()!=null){
            mType = getArguments().getInt(ARGUMENT_TYPE);
        }
        mPresenter = new ConfigListFragmentP(this);
        mPresenter.onCreate();
        mLoading = contentView.findViewById(R.id.dl_virtual_keyboard_loading);
        initRecyclerAndAdapter();
        mSelected = new KeyboardSelectedEvent();
        if (CONFIG_CLASSIFY == mType) {//分类
            mPresenter.getClassifyData(true);
        } else if (CONFIG_OFFICAL == mType) {
            getData(true);
        }
    }

    private void initRecyclerAndAdapter() {
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.dl_virtual_keyboard_recycler);
        // Setup that needs a Context runs only while the fragment is attached, because
        // getContext() returns null otherwise.
        if (isAdded()) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }

        if (isAdded()) {
            mRecyclerView.addItemDecoration(
                    new SpaceItemDecoration(CommonUtils.dip2px(getContext(), 2f)));//设置item间距
        }

        mainRvAdapter = new VKeyboardMainAdapter();
        if (isAdded()) {
            mainRvAdapter.setLovedDrawable(Tool.getDLResourcesFragment(this, R.mipmap.dl_keyboard_love));
            mainRvAdapter.setUnlovedDrawable(Tool.getDLResourcesFragment(this, R.mipmap.dl_keyboard_unlove));
            mainRvAdapter.setStepOnDrawable(Tool.getDLResourcesFragment(this, R.mipmap.dl_keyboard_step));
            mainRvAdapter.setUnStepOnDrawable(Tool.getDLResourcesFragment(this, R.mipmap.dl_keyboard_unstep));
        }

        // Only paged lists get load-more. The classify and recent lists arrive whole in one
        // setData call.
        if (CONFIG_CLASSIFY != mType && CONFIG_RECENT != mType) {
            mainRvAdapter.setLoadMoreView(new KeyboardLoadMoreView(),PAGE_SIZE);
            mainRvAdapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
        }

        mainRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getItem(position) != null) {
                VKeyboardMainAdapter mainAapter = (VKeyboardMainAdapter) adapter;
                // On the official list, positions 0 and 1 hold the two VKSpecialData entries that
                // setData inserts. They get no highlight (-1), but the event below is still posted
                // with their data and position.
                if (CONFIG_OFFICAL == mType) {
                    // 前两项为文字键盘和网友上传入口，不参与选中
                    mainAapter.setSelectedPosition(position == 0 || position == 1 ? -1 : position);
                    if (position == 0) {
                        if (mainAapter.getItem(position).getData() != null) {
                            if (mainAapter.getItem(position).getData().getType() == 4) {
                                TrackUtil.trackUseKeyboard("-2", Tool.getDLStringFragment(this, R.string.dl_keyboard_word_keyboard, "文字键盘"), "1", null, null);
                            }
                        }
                    }
                } else {
                    mainAapter.setSelectedPosition(position);
                }
                // The event carries the item's data and its raw adapter position, counting the
                // special entries on the official list.
                mSelected.setSelectedKeyboard(mainAapter.getItem(position).getData());
                mSelected.setPosition(position);
                postSelectEvent();
            }

        });

        mRecyclerView.setAdapter(mainRvAdapter);

    }


    /**
     * Net-upload repeats the saved search at the current page. The other types go through getData
     * without a refresh.
     */
    public void loadMore(){
        if(mType == CONFIG_NET_UPLOAD){
            getKeyboardListSearchData(curClassifyId,curKeyboardName,false);
        }else {
            getData(false);
        }
    }

    /**
     * 分页获取数据
     */
    public void getData(boolean refresh) {
        // The spinner shows only for the first page. After a refresh page is 1, so a spinner
        // shows; setData then makes it 2, and the next loadMore asks for page 2 with no spinner.
        // Classify ignores page and reloads its whole list.
        if (refresh) {
            page = 1;
        }
        boolean showLoading = page == 1;
        if (CONFIG_MINE == mType) {//获取我的键盘
            mPresenter.getMyKeyboards(page, showLoading);
        } else if (CONFIG_COLLECT == mType) {//获取收藏
            mPresenter.getCollectKeyboards(page, showLoading);
        } else if (CONFIG_CLASSIFY == mType) {//获取分类
            mPresenter.getClassifyData(false);
        } else if(CONFIG_OFFICAL == mType) {
            mPresenter.getOfficalKeyboard(page, showLoading);
        }
    }

    /**
     * 获取搜索数据
     */
    public void getKeyboardListSearchData(String classifyId, String keyboardName, boolean refresh) {
        // A refresh clears the highlight and the old rows, restarts at page 1 and saves the query
        // for loadMore. Without a refresh, the given arguments are sent with the current page.
        if (refresh) {
            mainRvAdapter.setSelectedPosition(-1);
            if (mainRvAdapter.getData() != null && mainRvAdapter.getData().size() > 0) {
                mainRvAdapter.setNewData(null);
            }
            page = 1;
            curClassifyId = classifyId;
            curKeyboardName = keyboardName;
            mPresenter.getSearchData(classifyId, keyboardName, page, true);
        } else {
            mPresenter.getSearchData(classifyId, keyboardName, page, false);
        }
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    @Override
    public void setData(List<? extends IVKeyboardListBean> datas) {
        // Classify and recent replace their whole content and leave page unchanged. The paged
        // types below depend on page.
        if (mType == CONFIG_CLASSIFY) {
            mainRvAdapter.setNewData(16, datas);
        } else if (mType == CONFIG_RECENT){
            mainRvAdapter.setMutiData(datas);
        } else {
            // The first page replaces the list. On official, a null result becomes an empty list,
            // the keyboard count is requested (its reply lands in setTotalKeyboardNum), and the
            // two special entries are inserted at positions 0 and 1.
            if (page == 1) {
                if(mType == CONFIG_OFFICAL) {
                    List<? extends IVKeyboardListBean> mDatas = datas == null ? new ArrayList<IVKeyboardListBean>() : datas;
                    mPresenter.doGetKeyboardNum();
                    mainRvAdapter.setNewData(18, mDatas);
                    mainRvAdapter.addData(16, new VKSpecialData(1,Tool.getDLStringFragment(this, R.string.dl_keyboard_word_keyboard, "文字键盘"),Tool.getDLStringFragment(this, R.string.dl_keyboard_selectdialog_softboard_hint, "本键盘仅供输入账号密码和文字")), 0);
                    mainRvAdapter.addData(16, new VKSpecialData(2,Tool.getDLStringFragment(this, R.string.dl_keyboard_net_upload, "网友上传"),""), 1);
                }else {
                    mainRvAdapter.setNewData(18, datas);
                }
                mainRvAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mainRvAdapter.addData(18, datas);
                // A later page with at least PAGE_SIZE items may have more behind it. A null
                // result or a short page, for example 5 of 8, ends load-more.
                if(datas != null && datas.size() >= PAGE_SIZE){
                    mainRvAdapter.loadMoreComplete();
                }else {
                    mainRvAdapter.loadMoreEnd();
                }

            }
            // Runs after first and later pages alike, so page always points at the next page to
            // fetch.
            page++;
        }
    }


    /**
     * 刷新选中键盘状态
     *
     * @param keyboard 变化后最新的数据
     */
    @Override
    public void refreshSelected(KeyboardInfo keyboard) {
        // Nothing to update without an incoming keyboard or list content. The cast below treats
        // every content item as a KeyboardInfo.
        if (keyboard == null || mainRvAdapter.getContentData() == null || mainRvAdapter.getContentData().size() < 1) {
            return;
        }
        List<KeyboardInfo> datas = BaseQuickAdapter.cast(mainRvAdapter.getContentData());
        KeyboardInfo newKeyboard;
        for (int i = 0; i < datas.size(); i++) {
            newKeyboard = datas.get(i);
            // Only the first item with the same key id is updated, and the method returns after
            // it.
            if (newKeyboard.getKey_id() == keyboard.getKey_id()) {
                //在收藏模块取消收藏，则直接从列表移除
                if(CONFIG_COLLECT == mType
                        && newKeyboard.getIs_collect() == keyboard.getIs_collect()
                        && keyboard.getIs_collect() == 0 ) {
                    mainRvAdapter.getData().remove(i);
                    mainRvAdapter.notifyItemRemoved(i);
                    mSelected.setPosition(-1);//移除item后取消选中状态，否则选中的item错乱
                    postSelectEvent();
                    return;
                }

                // Like and dislike counts are copied only when the matching flag differs from the
                // incoming one.
                if (newKeyboard.getIs_like() != keyboard.getIs_like()) {
                    newKeyboard.setIs_like(keyboard.getIs_like());
                    newKeyboard.setZan_num(keyboard.getZan_num());
                }
                if (newKeyboard.getIs_cai() != keyboard.getIs_cai()) {
                    newKeyboard.setIs_cai(keyboard.getIs_cai());
                    newKeyboard.setCai_num(keyboard.getCai_num());
                }
                if (newKeyboard.getIs_collect() != keyboard.getIs_collect()) {
                    newKeyboard.setIs_collect(keyboard.getIs_collect());
                }
                mainRvAdapter.notifyItemChanged(i);

                // Other lists also push the change into the cached recent list. The recent list
                // itself is rebuilt from that cache when it becomes visible.
                if (CONFIG_RECENT != mType) {
                    changeRecentStatus(keyboard);
                }

                return;
            }
        }
    }

    /**
     * 改变最近中对应键盘的状态
     *
     * @param keyboard 变化后最新的数据
     */
    private void changeRecentStatus(KeyboardInfo keyboard) {
        // Replaces the first cached entry of type 3 with the same key id by the incoming object,
        // then writes the whole list back. When nothing matches, the cache is not written.
        if(keyboard == null){
            return;
        }
        List<KeyboardInfo> recentList = GSCache.getRecentKeyboardList();
        if(recentList == null || recentList.size()==0){
            return;
        }
        KeyboardInfo recentKeyboard;
        for (int i = 0; i < recentList.size(); i++) {
            recentKeyboard = recentList.get(i);
            if (recentKeyboard.getType() == 3
                    && recentKeyboard.getKey_id() == keyboard.getKey_id()) {
                recentList.set(i, keyboard);
                GSCache.putRecentKeyboardList(recentList);//当数据更新时，保存最新数据
                return;
            }
        }
    }

    @Override
    public void refreshMy(MyKeyboardChangedEvent changedEvent) {
        // Only the mine list reacts. Type 1 removes the row at the event's position and clears the
        // selection, type 2 reloads from page 1, and other types are ignored.
        if (CONFIG_MINE == mType) {//我的
            if(changedEvent.getType()== 1){
                mSelected.setPosition(-1);
                postSelectEvent();
                if (mainRvAdapter != null) {
                    mainRvAdapter.remove(changedEvent.getPosition());
                    mainRvAdapter.notifyItemChanged(changedEvent.getPosition());
                    mainRvAdapter.setSelectedPosition(-1);
                }
            } else if (changedEvent.getType() == 2) {
                getData(true);
            }
        }
    }

    @Override
    public void refreshRecent(RecentKeyboardChangedEvent changedEvent) {
        // Only the recent list reacts, and only to type 1, which removes the row at the event's
        // position and clears the selection.
        if (CONFIG_RECENT == mType) {//最近
            if (1 == changedEvent.getType()) {
                mSelected.setPosition(-1);
                postSelectEvent();
                if (mainRvAdapter != null) {
                    mainRvAdapter.remove(changedEvent.getPosition());
                    mainRvAdapter.notifyItemChanged(changedEvent.getPosition());
                    mainRvAdapter.setSelectedPosition(-1);
                }
            }

        }
    }

    public int getType(){
        return mType;
    }

    /**
     * 加载更多失败
     */
    @Override
    public void loadMoreFail() {
        // Called by the presenter on every failed paged request, including a failed first page.
        if(mainRvAdapter != null){
            mainRvAdapter.loadMoreFail();
        }
    }

    @Override
    public void setTotalKeyboardNum(String key_num) {
        // Item 1 of the official list is the second VKSpecialData that setData inserted, so the
        // count becomes its tip text and only that row is redrawn.
        if (mainRvAdapter != null && CONFIG_OFFICAL == mType) {
            ((VKSpecialData) mainRvAdapter.getItem(1).getData()).setTips(key_num);
            mainRvAdapter.notifyItemChanged(1);
        }
    }

    /**
     * 显示加载动画
     */
    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * 显示信息
     */
    @Override
    public void showToast(String msg) {
        // A toast is shown only while the fragment is attached, since it needs a Context.
        if(isAdded()){
            XToastUtil.getInstance().show(getContext(), msg);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter unregisters from the bus and cancels its pending requests here.
        super.onDestroy();
        mPresenter.onDestroy();
    }

}
