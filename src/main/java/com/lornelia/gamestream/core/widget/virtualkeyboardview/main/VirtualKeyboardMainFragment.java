/*
 * Hosts the virtual keyboard browser shown over the game stream. It has a four-tab ViewPager of
 * configuration lists (main, collected, mine, recent), a second frame that covers the pager with
 * search or category results, a details panel for the selected keyboard, and a first-run guide
 * sequence. List fragments report selections through doSelectedTask, which stores the selected
 * bean, position and type and decides which panels and buttons are visible; button clicks then act
 * on that shared selection. Network work goes through VirtualKeyboardMainFragmentP, whose results
 * return through view callbacks such as useOrEditKeyboard, likeOrStepSuccess and
 * delMyKeyboardSucess, which update the selected bean in place and post changes on EventBus. The
 * host must set an OnPositionClickedListener, because use, edit, create and exit are all handed to
 * it, and recently used keyboards are kept in a local list written back to GSCache after each
 * change.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.FeedBackDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.TransDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.VirtualKeyboardMainVPAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CommonViewPager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.LoadingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SaveConfigTipDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.TextPopuwindow;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardTypeShowEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.MyKeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.RecentKeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.ControlWordKeyboardGuideFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.ControlWordKeyboardGuideZswkFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.GuideShowTextKeyboardDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.GuideShowTextKeyboardZswkDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.OfficalKeyboardGuideFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.OfficalKeyboardGuideZswkFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.WordKeyboardGuideFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of the Constract.IVirtualKeyboardMainFtView contract and as the shared
 * click and touch handler for its own buttons and detail labels.
 */
public class VirtualKeyboardMainFragment extends Fragment implements View.OnClickListener,Constract.IVirtualKeyboardMainFtView,View.OnTouchListener {

    /**
     * Page indexes follow the order in which init adds tab titles to mTypeList, so one number
     * selects the ViewPager item, the tab and the open-from value in getOpenFrom.
     */
    private static final int PAGE_MAIN_CONFIG = 0;  //主页
    private static final int PAGE_COLLECTION_CONFIG = 1;  //配置收藏
    private static final int PAGE_MY_CONFIG = 2;      //我的配置
    private static final int PAGE_RECENT = 3;           //最近使用

    /**
     * Passed to the presenter with like and step-on requests, and matched again in
     * likeOrStepSuccess to tell which counter the reply belongs to.
     */
    public static final int OPTION_TYPE_LIKE = 1;       //赞
    public static final int OPTION_TYPE_STEPON = 2;      //踩

    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from its old parent
     * before returning it again.
     */
    private View contentView;

    private VirtualKeyboardMainVPAdapter mMainVPAdapter;
    private VkMainTabsHelper mTabsHelper;
    private List<String> mTypeList;
    private Fragment mSecondFragment;
    private Fragment mCurFragment;
    /**
     * Type of the current selection: 1 a category entry, 2 and 3 keyboard entries, 4 a special
     * entry, -1 none. editClicked and useClicked refuse type 1, and tab clicks, the back button
     * and showSearchList also overwrite it without a new selection.
     */
    private int mSelectedType;
    /**
     * Width handed to the guide fragments, half the pager width less a margin; it is computed only
     * when the guide is about to start.
     */
    private int mItemWidth;
    /**
     * Decides what the back button does while the second frame is visible: false returns to the
     * category list first, true closes the frame.
     */
    private boolean mBackCloseSecondFragment;
    private boolean mIsShowGuide;
    private TextPopuwindow mPopShow;
    /**
     * Screen position returned by TextPopuwindow for the last label popup, overwritten on each
     * press.
     */
    private int[] loactions;

    /**
     * Tags given to fragments placed in the second frame; switchSecondFragment uses a tag only
     * when it adds that fragment for the first time.
     */
    private final String FRAGMENT_TAG_NET_UPLOAD = "fragment_tag_net_upload";       //用于上传的配置列表
    private final String FRAGMENT_TAG_OFFICAL = "fragment_tag_offical";              //官方配置列表
    private final String FRAGMENT_TAG_CLASSIFY = "fragment_tag_classify";             //分类配置列表
    /**
     * Both are created lazily: mCustomFragment (list type 5) shows search and category results,
     * mClassifyFragment (list type 1) shows the category list.
     */
    private ConfigListFragment mCustomFragment;
    private ConfigListFragment mClassifyFragment;

    private CommonViewPager mViewPager;
    private FrameLayout mFrameLayout;
    private LinearLayout mTabContainer;
    private View mBack;
    private TextView mTvShop;
    private VirtualKeyboardMainFragmentP mPresenter;
    private OnPositionClickedListener mClickedListener;
    private TransDialog mTransDlg;
    private SaveConfigTipDialog mDelConfigTipDlg;
    private FeedBackDialog mFeedBackDialog;
    private ImageView mImgSearchDel;
    private EditText mEdtSearch;
    private LinearLayout mLlUse, mDelLayout, mEditLayout;
    private FrameLayout mGuideLayout;
    private ViewGroup mVgKeyboardInfo;
    private TextView mTvKeyboardName;
    private TextView mTvUseCount;
    private TextView mTvKeyboardAuthor;
    private TextView mTvClassify;
    private ImageView mImgLove;
    private ImageView mImgStep;
    private ImageView mImgCollect;
    private TextView mTvLike;
    private TextView mTvStep;
    private TextView mTvCollect;
    private ImageView mImgDel;
    private TextView mTvDel;
    private LoadingDialog mLoading;
    /**
     * Recently used keyboards, newest first and trimmed to 20 when addRecentKeyboard inserts a new
     * one; each change is written back with GSCache.putRecentKeyboardList.
     */
    private List<KeyboardInfo> mReecentKebyoards;

    /**
     * -1 means nothing selected; doSelectedTask and showSearchList reset it, and delete, feedback,
     * edit and use check it before acting.
     */
    private int mSelectedPosition = -1;
    private IVKeyboardListBean mSelectedKeyboard;

    private int mCurrentPage = PAGE_MAIN_CONFIG;

    private GuideShowTextKeyboardDialog mGuideShowTextKeyboardDlg;

    private OnGuideClickedListener mOnGuideClickedListener;
    private GuideShowTextKeyboardZswkDialog mGuideShowTextKeyboardZswkDlg;
    /**
     * True while the second frame covers the pager; doSelectedTask uses it to keep the shared
     * delete button hidden over search results.
     */
    private boolean mIsSearchFltShowed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call and reused later. A view can have only one
        // parent, so it is removed from the previous container first; adding a view that still has
        // a parent throws IllegalStateException.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dl_dialog_virtual_keyboard_main, container, false);
            init(contentView);
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }

        return contentView;
    }

    private void init(View view) {
        // The presenter is created and started before the views are looked up, because the guide
        // check at the end of init may already ask it for data.
        mPresenter = new VirtualKeyboardMainFragmentP(getContext(), this);
        mPresenter.onCreate();
        mViewPager = (CommonViewPager) view.findViewById(R.id.dl_dialog_virtual_main_viewpager);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.dl_dialog_virtual_main_fragmentlayout);
        mGuideLayout = view.findViewById(R.id.dl_guide_layout);
        mVgKeyboardInfo = (ViewGroup) view.findViewById(R.id.dl_virtual_main_keyboard_info);
        mTvShop = (TextView) view.findViewById(R.id.dl_dialog_virtual_main_shop);
        mTvKeyboardName = (TextView) view.findViewById(R.id.dl_virtual_main_keyboard_name);
        mTvUseCount = (TextView) view.findViewById(R.id.dl_virtual_main_use_count);
        mTvKeyboardAuthor = (TextView) view.findViewById(R.id.dl_virtual_main_author);
        mTvClassify = (TextView) view.findViewById(R.id.dl_virtual_main_classify);
        mImgLove = (ImageView) view.findViewById(R.id.dl_virtual_main_love_icon);
        mTvLike = (TextView) view.findViewById(R.id.dl_virtual_main_love);
        mImgStep = (ImageView) view.findViewById(R.id.dl_virtual_main_stepon_icon);
        mTvStep = (TextView) view.findViewById(R.id.dl_virtual_main_stepon);
        mImgCollect = (ImageView) view.findViewById(R.id.dl_virtual_main_collect_icon);
        mTvCollect = (TextView) view.findViewById(R.id.dl_virtual_collect);
        mEdtSearch = (EditText) view.findViewById(R.id.dl_keyboard_search_text);
        mImgSearchDel = (ImageView) view.findViewById(R.id.dl_keyboard_search_del);
        mBack = view.findViewById(R.id.dl_virtual_main_back);
        mLlUse = (LinearLayout) view.findViewById(R.id.dl_dialog_virtual_main_use);
        mTabContainer = (LinearLayout) view.findViewById(R.id.dl_tab_container);
        mDelLayout = (LinearLayout) view.findViewById(R.id.dl_virtual_main_del);
        mEditLayout = view.findViewById(R.id.dl_dialog_virtual_main_edit);
        mImgDel = (ImageView) view.findViewById(R.id.dl_img_del);
        mTvDel = (TextView) view.findViewById(R.id.dl_tv_del);

        mTvKeyboardAuthor.setOnTouchListener(this);
        mTvKeyboardName.setOnTouchListener(this);
        mTvUseCount.setOnTouchListener(this);
        mTvClassify.setOnTouchListener(this);
        mImgSearchDel.setOnClickListener(this);
        mDelLayout.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);
        mTvShop.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mLlUse.setOnClickListener(this);
        view.findViewById(R.id.dl_virtual_main_search).setOnClickListener(this);
        view.findViewById(R.id.dl_dialog_virtual_main_exit).setOnClickListener(this);
        view.findViewById(R.id.dl_dialog_virtual_main_setting).setOnClickListener(this);
        view.findViewById(R.id.dl_dialog_virtual_main_create).setOnClickListener(this);
        view.findViewById(R.id.dl_virtual_main_love_layout).setOnClickListener(this);
        view.findViewById(R.id.dl_virtual_main_stepon_layout).setOnClickListener(this);
        view.findViewById(R.id.dl_virtual_collect_layout).setOnClickListener(this);

        // Consumes every touch on the background so taps on the empty area do not pass through to
        // views behind it.
        view.findViewById(R.id.dl_dialog_virtual_main_bgview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The adapter builds one fragment per title; its fragment list is indexed by the PAGE_
        // constants.
        mMainVPAdapter = new VirtualKeyboardMainVPAdapter(getContext(), getFragmentManager());
        mTypeList = new ArrayList<>();
        mTypeList.add(getResources().getString(R.string.dl_virtual_keyboard_configlist));
        mTypeList.add(getResources().getString(R.string.dl_virtual_keyboard_collectlist));
        mTypeList.add(getResources().getString(R.string.dl_virtual_keyboard_mine));
        mTypeList.add(getString(R.string.dl_virtual_keyboard_recent));
        mMainVPAdapter.setData(mTypeList);

        mViewPager.setCurrentItem(0);
        // A limit of 4 covers the 3 other pages, so all four list fragments stay alive and keep
        // their state while tabs change.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mMainVPAdapter);

        // Starts with the first page's fragment so a keyword search can clear its selection before
        // any tab switch.
        mCurFragment = mMainVPAdapter.getFragments().get(0);

        mReecentKebyoards = GSCache.getRecentKeyboardList();

        // Tabs are built from the same title list, so tab positions line up with pager positions.
        mTabsHelper = new VkMainTabsHelper(getContext(), mTabContainer, mTypeList);
        mTabsHelper.setOnItemClickedListener(new VkMainTabsHelper.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                mTabsHelper.setSelectedPosition(position);
                switchPage(position);
                // A tab click makes no new selection but sets the type anyway, 2 on the main tab
                // and 3 on the others; neither is 1, so editClicked and useClicked do not reject
                // the old selection on type alone.
                if (position == 0) {
                    mSelectedType = 2;
                } else {
                    mSelectedType = 3;
                }
            }
        });

        // The shop entry is shown only when neither key_is_sdk nor key_is_netboom is set. Each
        // preference in this class is read from SPControllerLocal when GameStreamActivity.IS_LOCAL
        // is true and from SPController otherwise.
        boolean isSdk = GameStreamActivity.IS_LOCAL ? SPControllerLocal.getInstance().getBooleanValue("key_is_sdk", false) : SPController.getInstance().getBooleanValue("key_is_sdk", false);
        boolean isNetboom = GameStreamActivity.IS_LOCAL ? SPControllerLocal.getInstance().getBooleanValue("key_is_netboom", false) : SPController.getInstance().getBooleanValue("key_is_netboom", false);
        if (!isSdk && !isNetboom) {
            mTvShop.setVisibility(View.VISIBLE);
        } else {
            mTvShop.setVisibility(View.GONE);
        }

        // The guide flag defaults to true and is written false only when switchGuideFragment
        // removes a guide step, so the guide starts on each creation until one of its last steps
        // is clicked.
        mIsShowGuide = GameStreamActivity.IS_LOCAL ? SPControllerLocal.getInstance().getBooleanValue("key_virtual_keyboard_main_guide_show", true) : SPController.getInstance().getBooleanValue("key_virtual_keyboard_main_guide_show", true);
        if (mIsShowGuide) {
            // The pager has no measured width until layout runs, so the guide waits for the first
            // global layout; for a 1000-pixel pager the width is 500 minus the pixel value
            // CommonUtils.dip2px returns for 7.
            mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mItemWidth = mViewPager.getMeasuredWidth() / 2 - CommonUtils.dip2px(getContext(), 7);

                    // Removing the listener makes the guide start once instead of on every later
                    // layout pass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    showGuideWordKeyboard();
                }
            });
        } else {
            // Without the guide the presenter is asked for the user's own keyboards at once; when
            // the guide runs this request is not made here.
            mPresenter.getMyKeyboards(1);
        }

        mEdtSearch.setOnClickListener(this);
        // Records which soft-keyboard mode is active when the search box is pressed; returning
        // false lets the EditText still take focus and place the cursor.
        mEdtSearch.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Constant.SOFT_KEYBOARD_TYPE = 2;
            }
            return false;
        });

        //监听回车
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the IME search action runs the search, and returning false leaves the
                // default editor action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    showSearchList("", mEdtSearch.getText().toString().trim());
                    trackVirtualKeyboard("9");
                    // The soft keyboard is hidden once the search has started.
                    SoftKeyboardUtil.Companion.hideSoftInputKeyboard(mEdtSearch);
                }
                return false;
            }
        });
        //监听输入变化
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                mImgSearchDel.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 首页新成员指导
     */
    private void showGuideWordKeyboard() {
        // Chooses between two guide chains: the Zswk chain ends in showOfficalKeyboardZswkGuide,
        // the other in showOfficalKeyboardGuide, and each marks the guide done when its last step
        // is clicked.
        if (ConstantData.IS_ZSWK) {
            showWordKeyboardZswkGuide();
        } else {
            showWordKeyboardGuide();
        }
    }

    /**
     * 显示宏指令键盘指导， 宽常规键盘引导
     */
    private void showWordKeyboardGuide() {
        // First step of the regular chain; its next click opens the text keyboard dialog through
        // showGuideShowWordKeyboard(false).
        ControlWordKeyboardGuideFragment fragment = ControlWordKeyboardGuideFragment.getInstance(mItemWidth);
        fragment.setControlWordKeyboardListener(new ControlWordKeyboardGuideFragment.ControlWordKeyboardListener() {
            @Override
            public void onClicked() {//下一步
                showGuideShowWordKeyboard(false);
            }
        });
        switchGuideFragment(fragment, false);
    }

    /**
     * 显示宏指令键盘指导 针对整数无空键盘的宏指令引导
     */
    private void showWordKeyboardZswkGuide() {
        // First step of the Zswk chain; its next click leads to showWordKeyboardShowZswkGuide.
        ControlWordKeyboardGuideZswkFragment fragment = ControlWordKeyboardGuideZswkFragment.getInstance(mItemWidth);
        fragment.setOnControlWordKeyboardGuideZswkListener(new ControlWordKeyboardGuideZswkFragment.OnControlWordKeyboardGuideZswkListener() {
            @Override
            public void onClicked() { //下一步
                showGuideShowWordKeyboard(true);
            }
        });
        switchGuideFragment(fragment, false);
    }

    private void showGuideShowWordKeyboard(boolean zswk) {
        // true goes to the dialog-based Zswk step; false calls showWorkKeyboardGuide with com
        // false, which then continues into the official keyboard guide.
        if (zswk) {
            showWordKeyboardShowZswkGuide();
        } else {
            showWorkKeyboardGuide(false);
        }
    }

    /**
     * 浮动键盘中
     * 显示宏指令键盘提示引导
     * 常规键盘
     * 整数无空键盘
     */
    public void showWordKeyboardShowGuide(boolean com, boolean hasOfficalGuide) {
        // With com true the guide is replayed from the floating keyboard:
        // key_wordkeyboard_guide_count is reset to 0 and the guide container is shown again, since
        // switchGuideFragment hides it when a guide finishes.
        if (com) {
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
            } else {
                SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
            }
            mGuideLayout.setVisibility(View.VISIBLE);
        }
        WordKeyboardGuideFragment wordKeyboardGuideFragment = new WordKeyboardGuideFragment();
        wordKeyboardGuideFragment.setOnWordKeyboardGuideListener(new WordKeyboardGuideFragment.OnWordKeyboardGuideListener() {
            @Override
            public void onClicked() {
                // With an official-keyboard guide to follow, the regular official step comes next;
                // otherwise the host is told through mOnGuideClickedListener and this step is
                // removed, which also stores the guide as done.
                if (hasOfficalGuide) { //官方键盘引导
                    showGuideOfficalKeyboard(false);
                } else {
                    if (mOnGuideClickedListener != null) {
                        mOnGuideClickedListener.onWordKeybordClicked();
                        switchGuideFragment(wordKeyboardGuideFragment, true);
                    }
                }
            }
        });
        // The do-not-prompt option appears only when the guide is replayed with com true.
        wordKeyboardGuideFragment.setNotPromptVisible(com);
        switchGuideFragment(wordKeyboardGuideFragment, false);
    }


    /**
     * guide 1步骤
     */
    public void showWorkKeyboardGuide(boolean com) {
        // Same replay handling as showWordKeyboardShowGuide: reset the guide count and show the
        // guide container.
        if (com) {
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
            } else {
                SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
            }
            mGuideLayout.setVisibility(View.VISIBLE);
        }
        // A new dialog is built on each call and replaces mGuideShowTextKeyboardDlg; with com
        // false its click moves on to the official keyboard guide, with com true it only notifies
        // mOnGuideClickedListener.
        mGuideShowTextKeyboardDlg = new GuideShowTextKeyboardDialog(getActivity(), new GuideShowTextKeyboardDialog.OnGuideShowTextKeyboardClickedListener() {
            @Override
            public void onClickedShowTextKeyboardClicked() {
                //guide 2步骤
                if (!com) {
                    showGuideOfficalKeyboard(false);
                } else {
                    if (mOnGuideClickedListener != null) {
                        mOnGuideClickedListener.onWordKeybordClicked();
                    }
                }
            }
        });
        if (!mGuideShowTextKeyboardDlg.isShowing()) {
            mGuideShowTextKeyboardDlg.show();
            mGuideShowTextKeyboardDlg.setNotPromptVisible(com);
        }
    }

    /**
     * 针对整数无空键盘的宏指令引导
     */
    private void showWordKeyboardShowZswkGuide() {
        // Asks listeners to show the soft keyboard in mode "2" and closes this browser, so the
        // dialog guide appears over the game.
        EventBus.getDefault().post(new KeyboardTypeShowEvent("softKeyboard", "2"));
        keyboardMainFragmentExit();

        // The dialog is reused while the reference exists; its click switches back to the game
        // keyboard, shows the last Zswk step and drops the reference so the next call builds a
        // fresh dialog.
        if (mGuideShowTextKeyboardZswkDlg == null)
            mGuideShowTextKeyboardZswkDlg = new GuideShowTextKeyboardZswkDialog(getActivity(), new GuideShowTextKeyboardZswkDialog.OnGuideShowTextKeyboardClickListener() {
                @Override
                public void onClicked(View view) {
                    EventBus.getDefault().post(new KeyboardTypeShowEvent("gameKeyboard"));
                    showGuideOfficalKeyboard(true);
                    mGuideShowTextKeyboardZswkDlg = null;
                }
            });
        if (!mGuideShowTextKeyboardZswkDlg.isShowing()) {
            mGuideShowTextKeyboardZswkDlg.show();
        }
    }

    private void showGuideOfficalKeyboard(boolean zswk) {
        if (zswk) {
            showOfficalKeyboardZswkGuide();
        } else {
            showOfficalKeyboardGuide();
        }
    }

    /**
     * 官方键盘使用引导
     */
    private void showOfficalKeyboardGuide() {
        // Last step of the regular chain: clicking it removes the fragment, hides the guide
        // container and stores the guide as done.
        OfficalKeyboardGuideFragment fragment = OfficalKeyboardGuideFragment.getInstance(mItemWidth);
        fragment.setOnOfficalKeyboardGuideListener(new OfficalKeyboardGuideFragment.OnOfficalKeyboardGuideListener() {
            @Override
            public void onClicked() {
                switchGuideFragment(fragment, true);
            }
        });
        switchGuideFragment(fragment, false);
    }

    /**
     * 官方键盘使用引导
     */
    private void showOfficalKeyboardZswkGuide() {
        // Last step of the Zswk chain, finished the same way as showOfficalKeyboardGuide.
        OfficalKeyboardGuideZswkFragment fragment = OfficalKeyboardGuideZswkFragment.getInstance(mItemWidth);
        fragment.setOnOfficalKeyboardGuideZswkListener(new OfficalKeyboardGuideZswkFragment.OnOfficalKeyboardGuideZswkListener() {
            @Override
            public void onClicked() {
                switchGuideFragment(fragment, true);
            }
        });
        switchGuideFragment(fragment, false);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.dl_dialog_virtual_main_exit) {
            //退出
            keyboardMainFragmentExit();
            trackVirtualKeyboard("5");
        } else if (vId == R.id.dl_dialog_virtual_main_setting) {
            //控制面板设置
            if (mTransDlg == null) {
                // The transparency dialog is created once and reused; it is shown before
                // setCurTrans receives the current key transparency.
                mTransDlg = new TransDialog(getContext());
            }
            mTransDlg.show();
            mTransDlg.setCurTrans(Constant.DL_KEYBOARD_KEY_TRANS, true);
            trackVirtualKeyboard("4");
        } else if (vId == R.id.dl_dialog_virtual_main_create) {
            //创建按键布局
            if (mClickedListener != null) {
                // Creation is handed to the host, and the browser closes only when a host listener
                // exists.
                mClickedListener.onCreateCustom();
                keyboardMainFragmentExit();
            }
            trackVirtualKeyboard("1");
        } else if (vId == R.id.dl_dialog_virtual_main_edit) {
            editClicked();
            trackVirtualKeyboard("2");
        } else if (vId == R.id.dl_dialog_virtual_main_use) {
            useClicked();
            trackVirtualKeyboard("3");
        } else if (vId == R.id.dl_virtual_main_del) {
            // One button deletes on the mine and recent pages and sends feedback elsewhere;
            // switchPage and doSelectedTask change its icon and text to match.
            if (mCurrentPage == PAGE_MY_CONFIG || mCurrentPage == PAGE_RECENT) {
                doDelKeyboard();
            } else {
                doFeedBack();
            }
        } else if (vId == R.id.dl_dialog_virtual_main_shop) {
            mPresenter.buyKeyboard();
            trackVirtualKeyboard("15");
        } else if (vId == R.id.dl_virtual_main_back) {
            // Back acts only while the second frame is visible. From category results it first
            // returns to the category list and sets the flag, so the next press closes the frame.
            if (isSecondFragmentShow()) {
                if (!mBackCloseSecondFragment) {
                    //返回分类列表
                    mBackCloseSecondFragment = true;
                    mSelectedType = 1;
                    switchSecondFragment(mClassifyFragment, FRAGMENT_TAG_CLASSIFY).commitAllowingStateLoss();
                } else {
                    //返回底栏
                    mSelectedType = 2;
                    showSecondFragment(false);
                    switchPage(mCurrentPage);
                }
            }
        } else if (vId == R.id.dl_virtual_main_search) { //搜索
            // The search button runs the same keyword search as the IME search action.
            showSearchList("", mEdtSearch.getText().toString().trim());
            trackVirtualKeyboard("9");
        } else if (vId == R.id.dl_keyboard_search_del) {
            // Clearing the text also hides the clear icon through the text watcher.
            mEdtSearch.setText("");
        } else if (vId == R.id.dl_virtual_main_love_layout) { //赞
            // Like, step-on and collect act only on KeyboardInfo selections; replies come back in
            // likeOrStepSuccess, refreshLikeOrStepStatus and collectSuccess.
            if (mSelectedKeyboard instanceof KeyboardInfo) {
                mPresenter.likeOrStepKeyboard((KeyboardInfo) mSelectedKeyboard, OPTION_TYPE_LIKE);
            }
            trackVirtualKeyboard("10");
        } else if (vId == R.id.dl_virtual_main_stepon_layout) { //踩
            if (mSelectedKeyboard instanceof KeyboardInfo) {
                mPresenter.likeOrStepKeyboard((KeyboardInfo) mSelectedKeyboard, OPTION_TYPE_STEPON);
            }
            trackVirtualKeyboard("11");
        } else if (vId == R.id.dl_virtual_collect_layout) { //收藏
            if (mSelectedKeyboard instanceof KeyboardInfo) {
                mPresenter.collectKeyboard((KeyboardInfo) mSelectedKeyboard);
            }
            trackVirtualKeyboard("12");
        } else if (vId == R.id.dl_keyboard_search_text) { //搜索
            trackVirtualKeyboard("8");
        }
    }

    /**
     * 反馈逻辑
     */
    private void doFeedBack() {
        // Feedback needs a selected KeyboardInfo of type 2, which doSelectedTask sets up on the
        // main page; anything else shows the select-first toast.
        if (mSelectedKeyboard == null || mSelectedPosition == -1 || !(mSelectedKeyboard instanceof KeyboardInfo) || mSelectedKeyboard.getType() != 2) {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
            return;
        }

        if (!(mSelectedKeyboard instanceof KeyboardInfo)) return;

        // The feedback dialog is created once and reused, each time with the selected keyboard's
        // name.
        if (mFeedBackDialog == null) {
            mFeedBackDialog = new FeedBackDialog(getActivity());
        }
        mFeedBackDialog.show(((KeyboardInfo) mSelectedKeyboard).getKey_name());
    }

    private void doDelKeyboard() {
        // Deleting needs a selection; the prompt text depends on the page, and again is false so a
        // shared keyboard gets a second confirmation in showDelTipDlg.
        if (mSelectedKeyboard == null || mSelectedPosition == -1) {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
            return;
        }
        if (mCurrentPage == PAGE_RECENT) {
            showDelTipDlg(getString(R.string.dl_gkeyboard_del_tip_rencent), false);
        } else if (mCurrentPage == PAGE_MY_CONFIG) {
            showDelTipDlg(getString(R.string.dl_gkeyboard_del_tip_mine), false);
        }
    }

    private void trackVirtualKeyboard(final String position) {
        HashMap<String, String> heads = new HashMap<>(1);
        heads.put("virturl_keyboard_event_position", position);
    }

    private void editClicked() {
        // Edit is refused for category entries (type 1) and when nothing is selected, and does
        // nothing without a host listener.
        GSLog.info("vkvkvk selectedType = " + mSelectedType + " , " + mSelectedPosition);
        if (mSelectedType == 1) {
            showToast(getString(R.string.dl_keyboard_configlist_not_edit));
            return;
        }
        if (mClickedListener != null) {
            if (mSelectedPosition == -1) {
                showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
                return;
            }
            //先请求按键详情，成功后再响应编辑
            if (mSelectedKeyboard instanceof KeyboardInfo) {
                // Editing first fetches the key details; the presenter reports back through
                // useOrEditKeyboard with what 6, and only then is the host asked to edit.
                mPresenter.getKeysInfo((KeyboardInfo) mSelectedKeyboard, 6, getOpenFrom(mCurrentPage));
            }
        }
    }

    private void useClicked() {
        // Use needs a selected entry that is not a category. recordUse runs for any KeyboardInfo
        // selection, even when no host listener is set to receive the keys.
        if (mSelectedPosition == -1 || mSelectedType == 1 || mSelectedKeyboard == null) {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
            return;
        }
        doUseClickTask();
        if (mSelectedKeyboard instanceof KeyboardInfo) {
            mPresenter.recordUse((KeyboardInfo) mSelectedKeyboard);
        }
    }

    /**
     * 请求按键详情用于使用，并记录到最近使用
     */
    private void doUseClickTask() {
        if (mClickedListener != null) {
            if (mSelectedKeyboard != null && mSelectedKeyboard instanceof KeyboardInfo) {
                // Keys are requested with what 7 for use, and the keyboard moves to the front of
                // the recent list at request time, before the reply arrives.
                mPresenter.getKeysInfo((KeyboardInfo) mSelectedKeyboard, 7, getOpenFrom(mCurrentPage));
                addRecentKeyboard((KeyboardInfo) mSelectedKeyboard);
            }
        }

    }

    private void delRecentKeyboard() {
        // Matches by key_id and removes only the first match; the method returns right after
        // removing, so the loop never continues over the changed list.
        if (mSelectedKeyboard == null || mReecentKebyoards == null) return;
        for (KeyboardInfo temp : mReecentKebyoards) {
            if (temp.getKey_id() == ((KeyboardInfo) mSelectedKeyboard).getKey_id()) {
                mReecentKebyoards.remove(temp);
                // The recent page gets a change event only while it is open; otherwise the cache
                // update alone records the removal.
                if (mCurrentPage == PAGE_RECENT) {
                    RecentKeyboardChangedEvent event = new RecentKeyboardChangedEvent(mSelectedPosition, mSelectedKeyboard, 1);
                    EventBus.getDefault().post(event);
                }
                GSCache.putRecentKeyboardList(mReecentKebyoards);
                return;
            }
        }
    }

    private void addRecentKeyboard(KeyboardInfo info) {
        // A null or empty list is replaced by a new one holding only this keyboard.
        if (mReecentKebyoards == null || mReecentKebyoards.size() == 0) {
            mReecentKebyoards = new ArrayList<>();
            mReecentKebyoards.add(info);
            GSCache.putRecentKeyboardList(mReecentKebyoards);
            return;
        }
        //如果存在则移到置顶位置
        for (KeyboardInfo temp : mReecentKebyoards) {
            if (temp.getKey_id() == info.getKey_id()) {
                mReecentKebyoards.remove(temp);
                mReecentKebyoards.add(0, info);
                GSCache.putRecentKeyboardList(mReecentKebyoards);
                return;
            }
        }
        //如果不存在则加入到置顶位置
        mReecentKebyoards.add(0, info);
        //限制到20条
        if (mReecentKebyoards.size() > 20) {
            mReecentKebyoards.remove(20);
        }
        GSCache.putRecentKeyboardList(mReecentKebyoards);
    }

    private void switchPage(int position) {
        //如果点击的页面和当前页面一致则直接返回
        if (position == mCurrentPage) return;
        //切换页面到main时需要隐藏副fragment的容器
        showSecondFragment(false);
        // The shared button becomes delete on the mine and recent pages and is hidden elsewhere;
        // on the main page doSelectedTask may turn it into feedback.
        if (position == PAGE_MY_CONFIG || position == PAGE_RECENT) {
            mImgDel.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_del_icon));
            mTvDel.setText(getResources().getString(R.string.dl_virtual_keyboard_del));
            mDelLayout.setVisibility(View.VISIBLE);
        } else {
            mDelLayout.setVisibility(View.GONE);
        }
        // mCurrentPage is set before the pager moves, because delete, edit and use read it to
        // choose their page-specific behaviour.
        mCurrentPage = position;
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mMainVPAdapter != null && mMainVPAdapter.getFragments() != null) {
                    // Keeps mCurFragment on the visible page so showSearchList clears the
                    // selection in the right list.
                    mCurFragment = mMainVPAdapter.getFragments().get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mMainVPAdapter.notifyDataSetChanged();
        if (mTabsHelper != null)
            mTabsHelper.setSelectedPosition(position);

        if (PAGE_COLLECTION_CONFIG == position) {
            trackVirtualKeyboard("6");
        } else if (position == PAGE_MAIN_CONFIG) {
            trackVirtualKeyboard("14");
        } else if (PAGE_MY_CONFIG == position) {
            trackVirtualKeyboard("7");
        } else if (PAGE_RECENT == position) {
            trackVirtualKeyboard("13");
        }
    }

    public void setOnPositionClickedListener(OnPositionClickedListener l) {
        this.mClickedListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int vid = v.getId();
        // Returns false without showing anything once the fragment is detached and has no context.
        if (getContext() == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing a detail label shows its full text in a popup that TextPopuwindow
                // places above or below the label; releasing or cancelling dismisses it. One popup
                // instance serves all four labels.
                if (vid == R.id.dl_virtual_main_author) {
                    if (mPopShow == null) {
                        mPopShow = new TextPopuwindow(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    mPopShow.setText(mTvKeyboardAuthor.getText().toString());
                    loactions = mPopShow.calculatePopWindowPos(mTvKeyboardAuthor);//计算上下方向

                    mPopShow.showAtLoacation(mTvKeyboardAuthor, Gravity.TOP | Gravity.START, loactions[0], loactions[1]);

                } else if (vid == R.id.dl_virtual_main_keyboard_name) {

                    if (mPopShow == null) {
                        mPopShow = new TextPopuwindow(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    mPopShow.setText(mTvKeyboardName.getText().toString());
                    loactions = mPopShow.calculatePopWindowPos(mTvKeyboardName);//计算上下方向

                    mPopShow.showAtLoacation(mTvKeyboardAuthor, Gravity.TOP | Gravity.START, loactions[0], loactions[1]);

                } else if (vid == R.id.dl_virtual_main_use_count) {
                    if (mPopShow == null) {
                        mPopShow = new TextPopuwindow(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    mPopShow.setText(mTvUseCount.getText().toString());
                    loactions = mPopShow.calculatePopWindowPos(mTvUseCount);//计算上下方向

                    mPopShow.showAtLoacation(mTvUseCount, Gravity.TOP | Gravity.START, loactions[0], loactions[1]);

                } else if (vid == R.id.dl_virtual_main_classify) {
                    if (mPopShow == null) {
                        mPopShow = new TextPopuwindow(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    mPopShow.setText(mTvClassify.getText().toString());
                    loactions = mPopShow.calculatePopWindowPos(mTvClassify);//计算上下方向

                    mPopShow.showAtLoacation(mTvClassify, Gravity.TOP | Gravity.START, loactions[0], loactions[1]);

                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (vid == R.id.dl_virtual_main_author) {
                    if (mPopShow != null) {
                        mPopShow.getPopupWindow().dismiss();
                    }

                } else if (vid == R.id.dl_virtual_main_keyboard_name) {

                    if (mPopShow != null) {
                        mPopShow.getPopupWindow().dismiss();
                    }

                } else if (vid == R.id.dl_virtual_main_use_count) {

                    if (mPopShow != null) {
                        mPopShow.getPopupWindow().dismiss();
                    }
                } else if (vid == R.id.dl_virtual_main_classify) {
                    if (mPopShow != null) {
                        mPopShow.getPopupWindow().dismiss();
                    }
                }
        }
        // Consumes the touch so the label keeps receiving the matching up or cancel event.
        return true;
    }

    /**
     * Implemented by the host. onClicked receives the keyboard, its fetched keys, a what code (6
     * edit, 7 use) and the open-from value; special entries pass null keys and an empty open-from.
     */
    public interface OnPositionClickedListener {

        void onClicked(IVKeyboardListBean keyboardInfo, KeysInfo keysInfo, int type, String openFrom);

        void onCreateCustom();

        void keyboardMainExit();
    }

    /**
     * Lets the host react when a replayed word-keyboard guide step is clicked.
     */
    public interface OnGuideClickedListener {
        void onWordKeybordClicked();
    }

    public void setOnGuideClickedListener(OnGuideClickedListener callback) {
        this.mOnGuideClickedListener = callback;
    }

    @Override
    public void doSelectedTask(int position, IVKeyboardListBean data) {
        // Position -1 clears the selection, hides the details panel and changes nothing else; a
        // null bean gives type -1.
        this.mSelectedPosition = position;
        this.mSelectedKeyboard = data;
        this.mSelectedType = data == null ? -1 : data.getType();
        GSLog.info("vkvkvk seleted task = " + mSelectedPosition + " , " + mSelectedType);
        if (mSelectedPosition == -1){
            mVgKeyboardInfo.setVisibility(View.INVISIBLE);
            return;
        }

        // A category's cate_id becomes the search filter, and mBackCloseSecondFragment false makes
        // the first back press return to the category list.
        if (mSelectedType == 1) {
            //加载分类列表
            mBackCloseSecondFragment = false;
            mVgKeyboardInfo.setVisibility(View.INVISIBLE);
            showSearchList("" + ((ClassifyData) mSelectedKeyboard).getCate_id(), "");
        } else if (mSelectedType == 2) {
            // Type 2 shows no details; on the main page it turns the shared button into feedback.
            mVgKeyboardInfo.setVisibility(View.INVISIBLE);
            if (mCurrentPage == PAGE_MAIN_CONFIG) {
                mImgDel.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_feedback));
                mTvDel.setText(getResources().getString(R.string.dl_virtual_keyboard_feedback));
                mDelLayout.setVisibility(View.VISIBLE);
            }
        } else if (mSelectedType == 3) {
            mVgKeyboardInfo.setVisibility(View.VISIBLE);
            //是否正显示模糊搜索结果。未显示情况下操作菜单正常显示
            if (mIsSearchFltShowed && mDelLayout.getVisibility() == View.VISIBLE) {
                mDelLayout.setVisibility(View.GONE);
            } else if (!mIsSearchFltShowed) {
                if (mCurrentPage == PAGE_MY_CONFIG || mCurrentPage == PAGE_RECENT) {
                    mImgDel.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_del_icon));
                    mTvDel.setText(getResources().getString(R.string.dl_virtual_keyboard_del));
                    mDelLayout.setVisibility(View.VISIBLE);
                }
            }
            //设置详情
            if (!(mSelectedKeyboard instanceof KeyboardInfo)) return;
            KeyboardInfo temp = (KeyboardInfo) mSelectedKeyboard;
            mTvKeyboardName.setText(temp.getKey_name());
            // Counts and names fill the format strings; a flag value of 1 shows liked, stepped on
            // or collected, and any other value shows the inactive state.
            mTvUseCount.setText(String.format(getString(R.string.dl_keyboard_use_num), temp.getUse_num() + ""));
            mTvKeyboardAuthor.setText(String.format(getString(R.string.dl_keyboard_author), temp.getRealname()));
            mTvClassify.setText(String.format(getString(R.string.dl_keyboard_classify), temp.getCate_name()));
            if (temp.getIs_like() == 1) {
                mImgLove.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
                mTvLike.setText(getString(R.string.dl_keyboard_loved));
            } else {
                mImgLove.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
                mTvLike.setText(getString(R.string.dl_keyboard_unlove));
            }
            if (temp.getIs_cai() == 1) {
                mImgStep.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
                mTvStep.setText(getString(R.string.dl_keyboard_steped));
            } else {
                mImgStep.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
                mTvStep.setText(getString(R.string.dl_keyboard_unsteped));
            }
            if (temp.getIs_collect() == 1) {
                mImgCollect.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_collect));
                mTvCollect.setText(getString(R.string.dl_keyboard_collected));
            } else {
                mImgCollect.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_uncollect));
                mTvCollect.setText(getString(R.string.dl_keyboard_uncollect));
            }
        } else if (mSelectedType == 4) {
            // Special type 1 goes straight to the host with what 7 and no keys, then the browser
            // closes; special type 2 opens the first page of the category list in the second
            // frame.
            mVgKeyboardInfo.setVisibility(View.INVISIBLE);
            VKSpecialData temp = (VKSpecialData) mSelectedKeyboard;
            if (1 == temp.getSpecialType()) {
                if (mClickedListener != null) {
                    mClickedListener.onClicked(mSelectedKeyboard, null, 7, "");
                }
                keyboardMainFragmentExit();
            } else if (2 == temp.getSpecialType()) {
                //加载第一页分类列表
                showSecondFragment(true, false);
                mSelectedType = 1;
                if (mClassifyFragment == null){
                    mClassifyFragment = ConfigListFragment.newInstance(1);
                }
                switchSecondFragment(mClassifyFragment, FRAGMENT_TAG_CLASSIFY).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 点击事件拿到请求结果后，最终的处理逻辑
     *
     * @param what
     * @param keysInfo
     */
    @Override
    public void useOrEditKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo, int what, String openFrom) {
        // Called by the presenter once the key details arrive; forwards them to the host and
        // closes the browser. what is the value given to getKeysInfo, 6 for edit or 7 for use.
        mClickedListener.onClicked(keyboardInfo, keysInfo, what, openFrom);
        keyboardMainFragmentExit();
    }

    @Override
    public void showToast(String msg) {
        // Toasts are skipped when the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            XToastUtil.getInstance().show(getActivity(), msg);
        }
    }

    @Override
    public void skipToMyKeyboards(boolean showGuide) {
        // Moves to the mine tab only when showGuide is true; with false nothing changes.
        if (showGuide) {
            switchPage(PAGE_MY_CONFIG);
        }
    }

    @Override
    public void showDelTipDlg(String tip, boolean again) {
        // Each call builds a new dialog and replaces the stored one. On the recent page confirming
        // removes only the local entry. On the mine page a shared keyboard (is_share 1) needs two
        // confirmations: the first reopens this dialog with again true, and only that one asks the
        // presenter to delete.
        if (mSelectedKeyboard == null) return;
        mDelConfigTipDlg = new SaveConfigTipDialog(getContext(), new SaveConfigTipDialog.OnConfrimListener() {
            @Override
            public void onConfim() {
                if (mCurrentPage == PAGE_RECENT) {
                    //最近使用的删除按钮  只删除本地存储的最近使用数据
                    delRecentKeyboard();
                    mPresenter.trackDelVKeyboardSuccess("2");
                } else if (mCurrentPage == PAGE_MY_CONFIG) {
                    //mybean的删除按钮
                    if (!(mSelectedKeyboard instanceof KeyboardInfo)) return;
                    if (!again) {
                        if (((KeyboardInfo) mSelectedKeyboard).getIs_share() == 1) {
                            showDelTipDlg(getString(R.string.dl_gkeyboard_del_again_tip), true);
                        } else {
                            mPresenter.delKeyboard((KeyboardInfo) mSelectedKeyboard, "del");
                        }
                    } else {
                        mPresenter.delKeyboard((KeyboardInfo) mSelectedKeyboard, "del");
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        mDelConfigTipDlg.setConfirmText(getString(R.string.dl_yes));
        mDelConfigTipDlg.setCancelText(getString(R.string.dl_no));
        mDelConfigTipDlg.showTipDialog(tip);
    }

    @Override
    public void showLoading() {
        // The loading dialog is created once and reused; nothing is shown if the activity is gone
        // or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (mLoading == null) {
            mLoading = new LoadingDialog(getActivity());
        }
        mLoading.show();
    }

    @Override
    public void dismisLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public void delMyKeyboardSucess() {
        // After a server delete the keyboard is also removed from the recent list, and
        // MyKeyboardChangedEvent is posted with the selected position and bean.
        delRecentKeyboard();
        MyKeyboardChangedEvent event = new MyKeyboardChangedEvent(mSelectedPosition, mSelectedKeyboard, 1);
        EventBus.getDefault().post(event);
        //统计代码
        if (mCurrentPage == PAGE_MY_CONFIG) {
            mPresenter.trackDelVKeyboardSuccess("1");
        }
    }

    @Override
    public void refreshLikeOrStepStatus(LikeOrStepStatus lStatus) {
        // Applies a server like/step status to the selected bean, where 1 means active and
        // anything else inactive. The bean is then posted on EventBus, and on the recent page
        // fresh counts are requested, which arrive in refreshKeyboardInfo.
        if (lStatus == null || !(mSelectedKeyboard instanceof KeyboardInfo)) return;
        KeyboardInfo info = (KeyboardInfo) mSelectedKeyboard;
        info.setIs_like(lStatus.getZan_status());
        info.setIs_cai(lStatus.getCai_status());
        if (lStatus.getZan_status() == 1) {
            //赞
            mTvLike.setText(getString(R.string.dl_keyboard_loved));
            mImgLove.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
        } else {
            //取消赞
            mTvLike.setText(getString(R.string.dl_keyboard_unlove));
            mImgLove.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
        }
        if (lStatus.getCai_status() == 1) {
            //踩
            mTvStep.setText(getString(R.string.dl_keyboard_steped));
            mImgStep.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
        } else {
            //取消踩
            mTvStep.setText(getString(R.string.dl_keyboard_unsteped));
            mImgStep.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
        }
        postConfigNewEvent(info);
        if (mCurrentPage == PAGE_RECENT) {
            //如果是PAGE RECENT还应该重新刷新一下赞踩数
            mPresenter.getKeyboardInfo((KeyboardInfo) mSelectedKeyboard);
        }
    }

    @Override
    public void likeOrStepSuccess(int optionType, int action, boolean dismis) {
        if (!(mSelectedKeyboard instanceof KeyboardInfo)) return;
        KeyboardInfo info = (KeyboardInfo) mSelectedKeyboard;
        // action 1 sets a mark and 2 cancels it; setting one mark clears the other, and with
        // dismis true the other count is lowered too. For example zan_num 5 and cai_num 3,
        // stepping on with dismis true gives cai_num 4, zan_num 4 and is_like 2. Decrements stop
        // at 0.
        if (optionType == OPTION_TYPE_LIKE) {
            info.setIs_like(action);
            if (action == 2) {
                info.setZan_num(info.getZan_num() > 0 ? info.getZan_num() - 1 : 0);
                //取消赞
                mTvLike.setText(getString(R.string.dl_keyboard_unlove));
                mImgLove.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
            } else if (action == 1) {
                //赞，同时取消踩
                info.setZan_num(info.getZan_num() + 1);
                mTvLike.setText(getString(R.string.dl_keyboard_loved));
                mImgLove.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
                if (dismis) {
                    info.setCai_num(info.getCai_num() > 0 ? info.getCai_num() - 1 : 0);
                }
                info.setIs_cai(2);
                mTvStep.setText(getString(R.string.dl_keyboard_unsteped));
                mImgStep.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));

            }
        } else if (optionType == OPTION_TYPE_STEPON) {
            info.setIs_cai(action);
            if (action == 2) {
                //取消踩
                info.setCai_num(info.getCai_num() > 0 ? info.getCai_num() - 1 : 0);
                mTvStep.setText(getString(R.string.dl_keyboard_unsteped));
                mImgStep.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
            } else if (action == 1) {
                //踩，同时取消赞
                info.setCai_num(info.getCai_num() + 1);
                mTvStep.setText(getString(R.string.dl_keyboard_steped));
                mImgStep.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
                if (dismis) {
                    info.setZan_num(info.getZan_num() > 0 ? info.getZan_num() - 1 : 0);
                }
                info.setIs_like(2);
                mTvLike.setText(getString(R.string.dl_keyboard_unlove));
                mImgLove.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
            }
        }
        postConfigNewEvent(info);
        if (mCurrentPage == PAGE_RECENT) {
            //如果是PAGE RECENT还应该重新刷新一下赞踩数
            mPresenter.getKeyboardInfo((KeyboardInfo) mSelectedKeyboard);
        }
    }

    @Override
    public void collectSuccess() {
        if (!(mSelectedKeyboard instanceof KeyboardInfo)) return;
        KeyboardInfo info = (KeyboardInfo) mSelectedKeyboard;
        // Flips is_collect between 0 and 1; any other value leaves the bean and labels unchanged,
        // though the bean is still posted.
        if (info.getIs_collect() == 0) {
            //已收藏
            info.setIs_collect(1);
            mTvCollect.setText(getString(R.string.dl_keyboard_collected));
            mImgCollect.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_collect));
        } else if (info.getIs_collect() == 1) {
            //未收藏
            info.setIs_collect(0);
            mTvCollect.setText(getString(R.string.dl_keyboard_uncollect));
            mImgCollect.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_uncollect));
        }
        postConfigNewEvent(info);
        if (mCurrentPage == PAGE_RECENT) {
            //如果是PAGE RECENT还应该重新刷新一下赞踩数
            mPresenter.getKeyboardInfo((KeyboardInfo) mSelectedKeyboard);
        }
    }

    @Override
    public void refreshKeyboardInfo(KeyboardInfo info) {
        // Copies only the like and step-on counts onto the selected bean, then posts it again; a
        // null reply is ignored.
        if (info == null) return;
        KeyboardInfo temp = (KeyboardInfo) mSelectedKeyboard;
        temp.setCai_num(info.getCai_num());
        temp.setZan_num(info.getZan_num());
        postConfigNewEvent(temp);
    }

    private void postConfigNewEvent(KeyboardInfo info) {
        // The bean itself is the event, so subscribers receive the same instance this fragment
        // changed.
        EventBus.getDefault().post(info);
    }


    private void showSearchList(String cateId, String keyword) {
        //点击搜索按钮时取消第一页配置列表的被选中 来区分除了分类列表选中过item其余状态编辑列表都不能编辑
        if (TextUtils.isEmpty(cateId) && mCurFragment != null && mCurFragment instanceof ConfigListFragment) {
            ((ConfigListFragment) mCurFragment).clearSelectedState();
        }
        // Shows the second frame, creates the search list (list type 5) on first use and commits
        // the switch; executePendingTransactions runs the commit at once so the fragment is added
        // before it is asked to load data.
        showSecondFragment(true);
        if (mCustomFragment == null) {
            mCustomFragment = ConfigListFragment.newInstance(5);
        }
        FragmentTransaction trans = switchSecondFragment(mCustomFragment, FRAGMENT_TAG_NET_UPLOAD);
        trans.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
        // Results replace any selection: type 3 and position -1 until a row is picked.
        mSelectedType = 3;
        mSelectedPosition = -1;
        mCustomFragment.getKeyboardListSearchData(cateId, keyword, true);
    }

    /**
     * Builds but does not commit the transaction; callers commit it. A new fragment is added with
     * its tag after hiding the previous one, an already added one is shown while the previous is
     * hidden, and a null fragment gives an empty transaction and leaves the fields unchanged.
     */
    private FragmentTransaction switchSecondFragment(Fragment fragNew, String tag) {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        if (fragNew == null) {
            return trans;
        }
        if (!fragNew.isAdded()) {
            if (null != mSecondFragment) {
                trans.hide(mSecondFragment);
            }
            trans.add(R.id.dl_dialog_virtual_main_fragmentlayout, fragNew, tag);
        } else {
            trans.hide(mSecondFragment).show(fragNew);
        }
        mSecondFragment = fragNew;
        mCurFragment = mSecondFragment;
        return trans;
    }

    private void switchGuideFragment(Fragment target, boolean del) {
        if (target == null) return;
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        // With del the step is removed, the container hidden and the guide stored as done so init
        // will not start it again; otherwise the step replaces whatever is in the guide container.
        // commitAllowingStateLoss lets steps change even after state has been saved.
        if (del) {
            trans.remove(target).commitAllowingStateLoss();
            mGuideLayout.setVisibility(View.GONE);
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setBooleanValue("key_virtual_keyboard_main_guide_show", false);
            } else {
                SPController.getInstance().setBooleanValue("key_virtual_keyboard_main_guide_show", false);
            }

        } else {
            trans.replace(R.id.dl_guide_layout, target).commitAllowingStateLoss();
        }
    }

    private void showSecondFragment(boolean show, boolean closeSecond) {
        // Sets the back-button flag before showing or hiding; the hide path resets it to true
        // anyway.
        mBackCloseSecondFragment = closeSecond;
        showSecondFragment(show);
    }


    private void showSecondFragment(boolean show) {
        // Showing swaps the pager for the frame, shows back and hides the shared button; hiding
        // reverses that and also hides the details panel.
        mIsSearchFltShowed = show;
        if (show) {
            mFrameLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mBack.setVisibility(View.VISIBLE);
            mDelLayout.setVisibility(View.GONE);
        } else {
            mBackCloseSecondFragment = true;
            mFrameLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mBack.setVisibility(View.INVISIBLE);
            mVgKeyboardInfo.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isSecondFragmentShow() {
        // The frame's visibility is the record of whether the second frame is open.
        return mFrameLayout != null && mFrameLayout.getVisibility() == View.VISIBLE;
    }

    private void keyboardMainFragmentExit() {
        // Closing the browser is left to the host; without a listener nothing happens.
        if (mClickedListener != null) {
            mClickedListener.keyboardMainExit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped first, then the stored dialogs are dismissed and their
        // references cleared.
        mPresenter.onDestroy();
        dismissAllGuidDlg();
    }

    private void dismissAllGuidDlg() {
        if (mGuideShowTextKeyboardZswkDlg != null) {
            if (mGuideShowTextKeyboardZswkDlg.isShowing()) {
                mGuideShowTextKeyboardZswkDlg.dismiss();
            }
            mGuideShowTextKeyboardZswkDlg = null;
        }
        if (mFeedBackDialog != null) {
            if (mFeedBackDialog.isShowing()) {
                mFeedBackDialog.dismiss();
            }
            mFeedBackDialog = null;
        }
        if (mDelConfigTipDlg != null) {
            if (mDelConfigTipDlg.isShowing()) {
                mDelConfigTipDlg.dismiss();
            }
            mDelConfigTipDlg = null;
        }
    }


    /**
     * 将当前页面序号转换为打开来源，默认"1"
     */
    private String getOpenFrom(int from) {
        // Maps a page index to index plus one as a string, for example PAGE_RECENT 3 gives "4";
        // index 4 and any unknown value give "1".
        String openFrom = "1";
        switch (from) {
            case 0:
                openFrom = "1";
                break;
            case 1:
                openFrom = "2";
                break;
            case 2:
                openFrom = "3";
                break;
            case 3:
                openFrom = "4";
                break;
            case 4:
                openFrom = "1";
                break;
        }
        return openFrom;
    }


}
