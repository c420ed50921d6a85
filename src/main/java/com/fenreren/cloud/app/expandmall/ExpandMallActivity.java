/*
 * Runs a goods screen with two tabs, each a fragment swapped into one container by
 * FragNavController: a category-filtered list and a second list. The search box, the category
 * filter popup, the sort-field popup, the ascending/descending toggle and an RxBus ExpandMallEvent
 * all feed one shared query state: goodType, the search text, sortRule and mMineSortType. Most of
 * these changes re-request both fragments' lists, while the category filter re-requests only the
 * filter fragment. The sort position, sort rule and second-tab sort type are saved through SPUtils
 * and restored in initViews. The category popup is built lazily from the data that the presenter
 * hands to setExpandTypes.
 */
package com.fenreren.cloud.app.expandmall;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.util.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.expandmall.contract.ExpandMallContract;
import com.fenreren.cloud.app.expandmall.fragment.FilterExpandFragment;
import com.fenreren.cloud.app.expandmall.fragment.MyExpandFragment;
import com.fenreren.cloud.app.expandmall.presenter.ExpandMallPresenter;
import com.fenreren.cloud.bean.ExpandMallTypeBean;
import com.fenreren.cloud.components.FragNavController;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.event.ExpandMallEvent;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.wiget.popupwindow.DefaultGuidePopupWindow;
import com.fenreren.cloud.wiget.popupwindow.ExpandFilterPopupWindow;

import io.reactivex.disposables.Disposable;

public class ExpandMallActivity extends BaseAcitivity<ExpandMallPresenter> implements ExpandMallContract.View {
    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    @BindView(R.id.et_expand)
    EditText etExpand;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.v_sort)
    View vSort;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_my_expand)
    TextView tvMyExpand;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fl_sort)
    FrameLayout flSort;

    private FragNavController mFgController;

    private FilterExpandFragment mFilterFragment;
    private MyExpandFragment myExpandFragment;

    private ExpandFilterPopupWindow mFilterPopupWindow;
    private ExpandFilterPopupWindow mSortPopupWindow;

    private int mFilterPosition;

    private int mSortPosition;

    private String gameName;

    /**
     * Holds the type id, as a string, of the last chosen sort item. The sort listener compares
     * against it, so picking the same item again sends no request.
     */
    private String sortType = "-1";  //筛选类型 分类id
    private String sortRule = "desc"; //筛选规则
    /**
     * Category id sent to the filter fragment. It starts at "-1", so the first picked category
     * whose id string differs triggers a request.
     */
    private String goodType = "-1";

    /**
     * Subscription created in initEvent and disposed in onDestroy.
     */
    private Disposable mDispose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand_mall;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPresenter.getExpandTypes();
        // These defaults (0, "desc", "2") match the field initializers, so a first launch behaves
        // as if nothing was stored.
        mSortPosition = SPUtils.get("EXPAND_SORT_POSITION", 0);
        sortRule = SPUtils.get("EXPAND_SORT_RULE", "desc");
        mMineSortType = SPUtils.get("EXPAND_SORT_TYPE", "2");

        // Any stored rule other than "desc" shows the ascending icon, matching how the fl_sort
        // toggle treats non-"asc" values.
        if (sortRule.equals("desc")) {
            vSort.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_sort));
        } else {
            vSort.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_sort_positive));
        }

        // The position is saved on every pick, but the requests run only when the type id changes.
        // Index maps to the second tab's sort type: 0 gives "2", 1 gives "1", any other index
        // gives "3". For example, picking index 1 stores "1" under EXPAND_SORT_TYPE and refreshes
        // both lists.
        ExpandFilterPopupWindow.ExpandFilterListener sortlistener = (item, index) -> {
            mSortPosition = index;
            SPUtils.put("EXPAND_SORT_POSITION", mSortPosition);
            if (!String.valueOf(item.getType_id()).equals(sortType)) {
                sortType = String.valueOf(item.getType_id());

                if (index == 0) {
                    mMineSortType = "2";
                } else if (index == 1) {
                    mMineSortType = "1";
                } else {
                    mMineSortType = "3";
                }

                SPUtils.put("EXPAND_SORT_TYPE", mMineSortType);
                mFilterFragment.requestGoodList(goodType, etExpand.getText().toString(), "1", sortRule);
                myExpandFragment.requestGoodList(etExpand.getText().toString(), mMineSortType, sortRule);

                tvSort.setText(item.getType_name());
            }
        };
        // Built eagerly, unlike the filter popup, which has to wait for category data from the
        // presenter.
        mSortPopupWindow = new ExpandFilterPopupWindow(mContext, 1, sortlistener);

        // Creates both fragments that every refresh path below calls into.
        initFgController(savedInstanceState);

    }

    private final String mFilterSortType = "1";
    private String mMineSortType = "2";

    /**
     * Root indices 0 and 1 line up with FILTER_FRAGMENT and MY_FAVORITE_FRAGMENT, which switchTab
     * is given elsewhere.
     */
    private void initFgController(Bundle savedInstanceState) {
        mFilterFragment = new FilterExpandFragment();
        myExpandFragment = new MyExpandFragment();
        mFgController = new FragNavController(savedInstanceState, getSupportFragmentManager(),
                R.id.fl_container, new FragNavController.RootFragmentListener() {

            @Override
            public Fragment getRootFragment(int index) {
                return switch (index) {
                    case 0 -> mFilterFragment;
                    case 1 -> myExpandFragment;
                    // Any other index has no fragment.
                    default -> null;
                };
            }
        }, 2, 0);
    }

    @Override
    protected void initEvent() {
        etExpand.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mFilterFragment.updateGameName(s.toString());
                myExpandFragment.updateGameName(s.toString());
                if (StringUtil.isEmpty(s.toString())) {
                    tvSearch.setTextColor(ActivityCompat.getColor(mContext, R.color.cl_c4c4c4));
                    tvSearch.setClickable(false);
                } else {
                    tvSearch.setTextColor(ActivityCompat.getColor(mContext, R.color.cl_33));
                    tvSearch.setClickable(true);
                }
            }
        });

        // An ExpandMallEvent from elsewhere refreshes both lists with the current query state.
        mDispose = RxBus.getDefault().toDefaultObservable(ExpandMallEvent.class, event -> {
            mFilterFragment.requestGoodList(goodType, etExpand.getText().toString(), "1", sortRule);
            myExpandFragment.requestGoodList(etExpand.getText().toString(), mMineSortType, sortRule);
        });
    }

    @OnClick({R.id.tv_reset, R.id.tv_search, R.id.tv_filter, R.id.tv_my_expand, R.id.tv_sort, R.id.fl_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clearing the text fires afterTextChanged, which disables search. The lists are then
            // reloaded with empty text and the reset controls are hidden again.
            case R.id.tv_reset:
                etExpand.setText("");
                requestExpand();
                tvReset.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // Guards the empty case even if the button is still clickable, for example before
                // any text change has set its state.
                if ("".equals(etExpand.getText().toString())) {
                    return;
                }

                requestExpand();
                hideSoftInputFromWindow();

                tvReset.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_filter:
                // Created on first use with expandMallTypeBean, which stays null until
                // setExpandTypes has run.
                if (mFilterPopupWindow == null) {
                    mFilterPopupWindow = new ExpandFilterPopupWindow(mContext, 0, (item, index) -> {
                        mFilterPosition = index;
                        mFgController.switchTab(FILTER_FRAGMENT);
                        if (!String.valueOf(item.getType_id()).equals(goodType)) {
                            goodType = String.valueOf(item.getType_id());
                            // Index 0 shows the fixed label instead of the item's name.
                            tvFilter.setText(index == 0 ? "物品" : item.getType_name());
                            mFilterFragment.requestGoodList(goodType, etExpand.getText().toString(), "1", sortRule);
                        }
                    }, expandMallTypeBean);
                }

                // The popup opens only when the filter tab is already showing. Tapping filter from
                // the second tab just switches tabs, and a second tap opens it.
                if (mFgController.getCurrentFrag() instanceof FilterExpandFragment) {
                    mFilterPopupWindow.showPop(tvFilter, mFilterPosition);
                }

                setChooseView(tvFilter);
                setSortName(FILTER_FRAGMENT);
                mFgController.switchTab(FILTER_FRAGMENT);
                break;
            case R.id.tv_my_expand:
                setChooseView(tvMyExpand);
                mFgController.switchTab(MY_FAVORITE_FRAGMENT);
                setSortName(MY_FAVORITE_FRAGMENT);
                break;
            case R.id.tv_sort:
                // The sort popup is offered only on the second tab, so the last argument evaluates
                // to 1 here.
                if (mFgController.getCurrentFrag() instanceof MyExpandFragment) {
                    mSortPopupWindow.showPopByType(tvSort, mSortPosition, (mFgController.getCurrentFrag() instanceof MyExpandFragment) ? 1 : 0);
                }
                break;
            case R.id.fl_sort:
                // Toggles between the two rules, with any value other than "asc" becoming "asc".
                // The choice is persisted and then both lists are reloaded.
                if (sortRule.equals("asc")) {
                    sortRule = "desc";
                    vSort.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_sort));
                } else {
                    sortRule = "asc";
                    vSort.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_sort_positive));
                }
                SPUtils.put("EXPAND_SORT_RULE", sortRule);
                requestExpand();
                break;
        }
    }

    /**
     * Sends the same pair of requests as the sort listener and the RxBus handler, using the
     * current text, category, sort type and rule.
     */
    private void requestExpand() {
        mFilterFragment.requestGoodList(goodType, etExpand.getText().toString(), "1", sortRule);
        myExpandFragment.requestGoodList(etExpand.getText().toString(), mMineSortType, sortRule);
    }

    /**
     * Tab indices passed to FragNavController.switchTab and setSortName.
     */
    private static final int FILTER_FRAGMENT = 0;
    private static final int MY_FAVORITE_FRAGMENT = 1;


    /**
     * setCompoundDrawables uses each drawable's bounds as given, so both arrows are sized to 11dp
     * squares first. The selected tab gets the blue arrow and bold accent text, and tvFilter gets
     * the gray arrow whenever it is not selected.
     */
    private void setChooseView(TextView view) {
        Drawable up = ContextCompat.getDrawable(mContext, R.mipmap.ic_down_blue);
        Drawable down = ContextCompat.getDrawable(mContext, R.mipmap.ic_down_gray);
        up.setBounds(0, 0, ScreenUtil.dp2px(mContext, 11), ScreenUtil.dp2px(mContext, 11));
        down.setBounds(0, 0, ScreenUtil.dp2px(mContext, 11), ScreenUtil.dp2px(mContext, 11));

        if (view.equals(tvFilter)) {
            tvFilter.setCompoundDrawables(null, null, up, null);
            setViewChoose(tvFilter);
            setViewUnChoose(tvMyExpand);
        } else if (view.equals(tvSort)) {
            tvFilter.setCompoundDrawables(null, null, down, null);
            tvSort.setCompoundDrawables(null, null, up, null);
            setViewChoose(tvSort);
            setViewUnChoose(tvFilter);
            setViewUnChoose(tvMyExpand);
        } else {
            tvFilter.setCompoundDrawables(null, null, down, null);
            setViewChoose(tvMyExpand);
            setViewUnChoose(tvFilter);
        }
    }

    private void setViewChoose(TextView view) {
        view.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void setViewUnChoose(TextView view) {
        view.setTextColor(ContextCompat.getColor(mContext, R.color.cl_66));
        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private ExpandMallTypeBean expandMallTypeBean;

    /**
     * Called back from the presenter after getExpandTypes. The guide popup is anchored on flSort
     * only while the activity is still alive, since the reply can arrive after it starts
     * finishing.
     */
    @Override
    public void setExpandTypes(ExpandMallTypeBean expandMallTypeBean) {
        this.expandMallTypeBean = expandMallTypeBean;

        if (!mContext.isFinishing() && !mContext.isDestroyed()) {
            DefaultGuidePopupWindow.showExpandSortGuide(mContext, flSort);
        }
    }

    // The filter tab always shows the popularity sort; the other tab shows the stored sort choice
    private void setSortName(int id) {
        // A stored position outside 0–2 leaves the label unchanged.
        switch (mSortPosition) {
            case 0:
                tvSort.setText(id == FILTER_FRAGMENT ? "热度" : "时间");
                break;
            case 1:
                tvSort.setText(id == FILTER_FRAGMENT ? "热度" : "名称");
                break;
            case 2:
                tvSort.setText(id == FILTER_FRAGMENT ? "热度" : "类型");
                break;
        }
    }

    /**
     * Ends the RxBus subscription so later events no longer call into this activity's fragments.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mDispose.isDisposed()) mDispose.dispose();
    }

    /**
     * Uses the decor view's window token. It returns quietly when there is no input service or
     * window.
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm || null == getWindow()) {
            return;
        }
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
