/*
 * Presenter for the keyboard list fragment. Each get method can show the loading view, then hands
 * the user name, the page if any, and a stored listener to KeyboardApiHelper. The listeners are
 * built in onCreate and send results back to the view: success hides loading and passes the list
 * to setData. Failure hides loading and marks load-more as failed, except for classify, which
 * caches its list on success and shows a toast on failure. onCreate must come before any request,
 * and between onCreate and onDestroy three subscriber methods pass bus events on to the view.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.BasePresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.MyKeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.RecentKeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnCollectKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeyboardNumListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetOfficalKeyboardsListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnKeyboardClassifyListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnSearchKeyboardListener;

import java.util.List;

/**
 * 描述：自定义键盘主fragmentP
 */
public class ConfigListFragmentP implements BasePresenter{
    /**
     * View that receives every callback. It is set once in the constructor and never checked for
     * null.
     */
    private final Constract.IConfigListFtView IView;

    //listeners
    private OnMyKeyboardListListener myKeyboardListListener;
    private OnCollectKeyboardListListener collectKeyboardListListener;
    private OnKeyboardClassifyListener mClassifyListener;
    private OnSearchKeyboardListener mSearchListener;
    private OnGetKeyboardNumListener mOnGetKeyboardNumListener;
    private OnGetOfficalKeyboardsListener mOnGetOfficalKeyboatdsListener;

    public ConfigListFragmentP(Constract.IConfigListFtView iConfigListFtView) {
        this.IView = iConfigListFtView;
    }

    @Override
    public void onCreate() {
        // Registration makes the @Subscribe methods below receive events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initListeners();
    }

    private void initListeners() {
        // The mine, collect, search and official listeners share one pattern: on success they hide
        // loading and call setData, and on failure they hide loading and call loadMoreFail. The
        // message is dropped.
        myKeyboardListListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboardList) {
                IView.hideLoading();
                IView.setData(keyboardList);
            }

            @Override
            public void onKeyboardListFaile(String msg) {
                IView.hideLoading();
                IView.loadMoreFail();
            }
        };

        collectKeyboardListListener = new OnCollectKeyboardListListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboardList) {
                IView.hideLoading();
                IView.setData(keyboardList);
            }

            @Override
            public void onKeyboardListFaile(String msg) {
                IView.hideLoading();
                IView.loadMoreFail();
            }
        };

        mSearchListener = new OnSearchKeyboardListener() {
            @Override
            public void onSearchSuccess(List<KeyboardInfo> keyboardList) {
                IView.hideLoading();
                IView.setData(keyboardList);
            }

            @Override
            public void onSearchFail(String msg) {
                IView.hideLoading();
                IView.loadMoreFail();
            }
        };
        mClassifyListener = new OnKeyboardClassifyListener() {
            @Override
            public void onKeyboardClassifySuccess(List<ClassifyData> list) {
                IView.hideLoading();
                // The classify list is cached in GSCache before it is shown.
                GSCache.putClassifyData(list);
                IView.setData(list);
            }

            @Override
            public void onKeyboardClassifyFailed(String msg) {
                IView.hideLoading();
                // Classify has no load-more, so its failure is reported as a toast of the given
                // message.
                IView.showToast(msg);
            }
        };

        mOnGetKeyboardNumListener = new OnGetKeyboardNumListener() {
            @Override
            public void onGetKeyboardNumSuccess(KeyboardNum keyboardNum) {
                // A null count is ignored, and a failed count request does nothing, so the tip
                // keeps its old text.
                if (keyboardNum == null) {
                    return;
                }
                IView.setTotalKeyboardNum(keyboardNum.getKey_num());
            }

            @Override
            public void onGetKeyboardNumFail(String s) {

            }
        };
        mOnGetOfficalKeyboatdsListener = new OnGetOfficalKeyboardsListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboardList) {
                IView.hideLoading();
                IView.setData(keyboardList);
            }

            @Override
            public void onKeyboardListFaile(String msg) {
                IView.hideLoading();
                IView.loadMoreFail();
            }
        };
    }

    /**
     * 获取我的键盘
     *
     * @param page  页码
     * @param first 是否第一页
     */
    public void getMyKeyboards(int page, boolean first) {
        // first only controls the spinner. The page number is sent as a string.
        if (first) {
            IView.showLoading();
        }
        KeyboardApiHelper.getInstance().getMyKeyboardList(Constant.dlUserName, page + "", myKeyboardListListener);
    }

    /**
     * 获取收藏的键盘
     *
     * @param page  页码
     * @param first 是否第一页
     */
    public void getCollectKeyboards(int page, boolean first) {
        if (first) {
            IView.showLoading();
        }
        KeyboardApiHelper.getInstance().getCollectKeyboards(Constant.dlUserName, page, collectKeyboardListListener);
    }

    /**
     * 获取搜索键盘
     *
     * @param classifyId   分类id
     * @param keyboardName 搜索的键盘名称
     * @param page         页码
     * @param first        是否第一页
     */
    public void getSearchData(String classifyId, String keyboardName, int page, boolean first) {
        // The search also shows the spinner only for the first page, and sends the page number as
        // a string.
        if (first) {
            IView.showLoading();
        }
        KeyboardApiHelper.getInstance().getSearchKeyboards(Constant.dlUserName, classifyId, keyboardName,
                page + "", mSearchListener);
    }

    /**
     * 获取键盘分类列表
     *
     * @param first 是否显示加载动画
     */
    public void getClassifyData(boolean first) {
        // The classify list is fetched whole, with no page number.
        if (first) {
            IView.showLoading();
        }
        KeyboardApiHelper.getInstance().getClassifyList(Constant.dlUserName, mClassifyListener);
    }

    //获取键盘总数
    public void doGetKeyboardNum() {
        // No spinner here; a non-null reply goes to the view's setTotalKeyboardNum.
        KeyboardApiHelper.getInstance().getKeyboardNum(Constant.dlUserName, mOnGetKeyboardNumListener);
    }

    public void getOfficalKeyboard(int page, boolean page1) {
        if (page1) {
            // page1 has the same role as first in the other get methods: it only controls the
            // spinner.
            IView.showLoading();
        }
        KeyboardApiHelper.getInstance().getOfficalKeyboards(Constant.dlUserName, page, mOnGetOfficalKeyboatdsListener);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Each listener's pending request is cancelled by its toString() tag and the listener is
        // nulled. After this, the get methods would pass null listeners, so this must be the last
        // call.
        if (myKeyboardListListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(myKeyboardListListener.toString());
            myKeyboardListListener = null;
        }
        if (collectKeyboardListListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(collectKeyboardListListener.toString());
            collectKeyboardListListener = null;
        }
        if (mSearchListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mSearchListener.toString());
            mSearchListener = null;
        }
        if (mClassifyListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mClassifyListener.toString());
            mClassifyListener = null;
        }
        if (mOnGetKeyboardNumListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mOnGetKeyboardNumListener.toString());
            mOnGetKeyboardNumListener = null;
        }
        if (mOnGetOfficalKeyboatdsListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mOnGetOfficalKeyboatdsListener.toString());
            mOnGetOfficalKeyboatdsListener = null;
        }
    }

    /**
     * 刷新选中键盘状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelected(KeyboardInfo keyboard) {
        // Every KeyboardInfo posted on the bus arrives here. MAIN delivery lets the view update
        // its adapter directly.
        IView.refreshSelected(keyboard);
    }

    /**
     * 设置我的界面刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMyKeyboardChanged(MyKeyboardChangedEvent changedEvent) {
        // Passes every MyKeyboardChangedEvent on; the view acts on it only when it is showing the
        // mine list.
        IView.refreshMy(changedEvent);
    }

    /**
     * 设置最近界面刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecent(RecentKeyboardChangedEvent changedEvent) {
        // Passes every RecentKeyboardChangedEvent on; the view acts on it only when it is showing
        // the recent list.
        IView.refreshRecent(changedEvent);
    }

}
