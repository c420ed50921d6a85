/*
 * A dialog for naming a custom virtual keyboard layout, picking its category, and saving or
 * uploading it. It also lists the user's saved layouts page by page; one can be picked as the
 * target to overwrite, or deleted. Click handlers check the input and who wrote the layout, then
 * either call addKeyboard at once or first show a confirmation dialog. addKeyboard sends a
 * KeyboardInfo and the current keys to the presenter, which reports back through the view
 * callbacks (setClassifyData, setMyConfigData, loadMoreFail, dismissSaveDlg and the loading
 * calls). setBaseCustomGameboardLocal must be called before any save or upload, and
 * setEditKeyboard needs the views that onCreate builds.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.GSCache;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.CommonUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.FastClickUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboardLocal;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SaveConfigClassifyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SaveConfigMyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.SaveConfigDlgP;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：保存至本地或者服务器的对话框
 */
public class SaveConfigDialogLocal extends Dialog implements View.OnClickListener, SaveConfigClassifyAdapter.OnSaveClassifyListener,
        Constract.ISaveConfigDlgView {
    /**
     * Used twice: as the load-more threshold for the adapter, and to decide whether a later page
     * came back full (more may follow) or short (the list has ended).
     */
    private final static int PAGE_SIZE = 8;
    private TextView mTvClassify;
    private EditText mEtConfigName;
    private View mLoading;
    private ListView mClassifyList;
    private SaveConfigClassifyAdapter mClassifyAdapter;
    /**
     * Stays true until the first show, which reads the cached categories before asking the
     * presenter.
     */
    private boolean mIsFirstShow = true;
    private final Activity mActivity;
    private final List<ClassifyData> mClassifyDataList = new ArrayList<>();
    /**
     * Category id sent with a save. It is set from a picked category, a picked config or the
     * edited keyboard, and reset to 0 after the edited keyboard is deleted.
     */
    private int mCateId;
    /**
     * Trimmed, filtered text of the name field, kept up to date by the TextWatcher in init.
     */
    private String mClassifyEdtName;
    private OnSaveConfigListener mOnSaveConfigListener;
    private SaveConfigDlgP mPresenter;
    private View mListBg;
    private SaveConfigMyAdapter myConfigAdapter;
    private RecyclerView mMyConfigList;
    /**
     * Next page to request. Refresh resets it to 1 and every delivered page adds one, so
     * setMyConfigData can tell the first page by page == 1.
     */
    private int page = 1;
    /**
     * Position and item chosen for deletion, read back by the presenter through getDelPositon and
     * getDelKeyboardConfig.
     */
    private int mDelPositon;
    private KeyboardInfo mDelKeyboardConfig;
    private SaveConfigTipDialog mDelConfigTipDlg;
    /**
     * True while the delete confirmation on screen is the second one, which shared configs need.
     */
    private boolean isDelAgainTip = false;
    /**
     * Longer and shorter sides of the content size, so they do not depend on orientation. Both are
     * passed to the presenter on save, upload and delete.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Type (0 or 1) that the overwrite confirmation passes to addKeyboard. It is set by
     * setSaveBaseData at click time.
     */
    private int mSaveOrUploadeType = 0;
    /**
     * Config picked in the list as the overwrite target. Null means a new config is added, with
     * key id -1.
     */
    private KeyboardInfo mSelectedKeyboardInfo;
    /**
     * Name and category captured before the overwrite confirmation appears, so confirming uses the
     * values from the moment of the click.
     */
    private String mSaveConfigName;
    private String mSaveClassifyName;
    /**
     * Keyboard being edited. When set, addKeyboard takes the author, real name and keyboard type
     * from it, and the ownership checks compare against its author.
     */
    private KeyboardInfo mEditKeyboard;

    /**
     * Source of the keys to save. addKeyboard throws if this is still null.
     */
    private BaseCustomGameboardLocal mBaseCustomGameboardLocal;
    private LoadingDialog mLoadingDlg;
    /**
     * Keys of the edited keyboard, as a JSON list of KeyConfig in key_info. It is checked for
     * switch keyboards before an upload or overwrite.
     */
    private KeysInfo mKeysInfo;

    public SaveConfigDialogLocal(Activity activity, OnSaveConfigListener onSaveConfigListener) {
        super(activity, R.style.dl_style_base_dialog);
        mOnSaveConfigListener = onSaveConfigListener;
        mActivity = activity;
    }

    public void setBaseCustomGameboardLocal(BaseCustomGameboardLocal base) {
        mBaseCustomGameboardLocal = base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up its views.
        setContentView(R.layout.dl_dialog_save_gkeyboard_config);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
        init();
    }

    private void init() {
        // The presenter is created first because init ends by asking it for the category list.
        mPresenter = new SaveConfigDlgP(getContext(), this);
        mPresenter.onCreate();
        mTvClassify = (TextView) findViewById(R.id.dl_gkeyboard_save_classify_text);
        mEtConfigName = (EditText) findViewById(R.id.dl_gkeyboard_save_configname);
        mLoading = findViewById(R.id.dl_virtual_keyboard_loading);
        mClassifyList = (ListView) findViewById(R.id.dl_gkeyboard_save_classify_list);
        mListBg = findViewById(R.id.dl_gkeyboard_list_bg);
        mScreenWidth = Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        mScreenHeight = Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        findViewById(R.id.dl_gkeyboard_save_cancel).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_classify_layout).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_save).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_upload).setOnClickListener(this);
        mListBg.setOnClickListener(this);
        // Each edit trims the name and passes it through CommonUtil.stringFilter. If the result
        // differs from what was typed, it is written back and the cursor moved to its end, so
        // typing goes on after the filtered text.
        mEtConfigName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String name = mEtConfigName.getText().toString();
                mClassifyEdtName = CommonUtil.stringFilter(name.trim());
                if (!name.equals(mClassifyEdtName)) {
                    mEtConfigName.setText(mClassifyEdtName);
                    mEtConfigName.setSelection(mClassifyEdtName.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mClassifyAdapter = new SaveConfigClassifyAdapter(getContext(), this);
        mClassifyList.setAdapter(mClassifyAdapter);
        initRecyclerAndAdapter();

        // Cached categories appear at once, and the presenter is then asked for a fresh list that
        // replaces them through setClassifyData.
        setClassifyData(GSCache.getClassifyData());
        mPresenter.getClassifyList();
    }

    /**
     * 初始化 recycler 和adapter
     */
    private void initRecyclerAndAdapter() {
        mMyConfigList = (RecyclerView) findViewById(R.id.dl_gkeyboard_save_myconfig_list);
        mMyConfigList.setLayoutManager(new LinearLayoutManager(getContext()));
        myConfigAdapter = new SaveConfigMyAdapter();
        // With a page size of 8, the adapter treats a first page shorter than 8 as complete; see
        // disableLoadMoreIfNotFullPage.
        myConfigAdapter.setLoadMoreView(new KeyboardLoadMoreView(), PAGE_SIZE);
        myConfigAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mMyConfigList);
        myConfigAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // After the position is set, a false getIsSelected makes the tapped item the
                // overwrite target and fills in the name, category text and category id. Otherwise
                // the target is cleared and the name emptied, and the category stays as it was.
                myConfigAdapter.setSelectedPosition(position);
                if (!myConfigAdapter.getIsSelected()) {
                    mSelectedKeyboardInfo = (KeyboardInfo) adapter.getItem(position);
                    mEtConfigName.setText(mSelectedKeyboardInfo.getKey_name());
                    mTvClassify.setText(mSelectedKeyboardInfo.getCate_name());
                    mCateId = mSelectedKeyboardInfo.getCate_id();
                } else {
                    mSelectedKeyboardInfo = null;
                    mEtConfigName.setText("");
                }
            }
        });

        myConfigAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child click starts a delete. It clears any overwrite target so a later save
                // cannot point at the config being removed.
                mDelKeyboardConfig = (KeyboardInfo) adapter.getItem(position);
                mSelectedKeyboardInfo = null; // 删除时将选中的置为null
                myConfigAdapter.setSelectedPosition(-1);
                mDelPositon = position;
                // 作者字段为空时用用户名代替
                if (mDelKeyboardConfig.getAuthorname() == null) {
                    mDelKeyboardConfig.setAuthorname(mDelKeyboardConfig.getUsername());
                }
                // The false argument marks this as the first confirmation; shared configs get a
                // second one.
                showDelTipDlg(mActivity.getString(R.string.dl_gkeyboard_del_tip) + mDelKeyboardConfig.getKey_name(), false);
            }
        });
        mMyConfigList.setAdapter(myConfigAdapter);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        getData(false);
    }

    /**
     * 获取数据
     */
    private void getData(boolean isRefresh) {
        // A refresh starts over at page 1 and shows the inline loading view. Load-more keeps the
        // current page number.
        if (isRefresh) {
            page = 1;
            showLoading();
        }
        mPresenter.getMyKeyboardList(page);
    }

    /**
     * With upload true (overwrite), the fields are filled from keyboardInfo, or left empty with id
     * 0 when it is null. mEditKeyboard then becomes the object parsed back from keyboardInfo's
     * JSON. On that object, type 1 becomes 0 and type 2 becomes 3, and other types are kept.
     * Otherwise the fields keep their current text. Either way the list selection and the
     * overwrite target are cleared.
     */
    public void setEditKeyboard(KeyboardInfo keyboardInfo, boolean upload, KeysInfo keysInfo) {
        mEditKeyboard = keyboardInfo;
        mKeysInfo = keysInfo;
        GSLog.info("vkvkvk editKeyboard keyboard type : " + (mEditKeyboard == null ? "" : mEditKeyboard.getKeyboard_type()));
        if (upload) { // 覆盖的情况
            mEtConfigName.setText(keyboardInfo == null ? "" : keyboardInfo.getKey_name());
            mTvClassify.setText(keyboardInfo == null ? "" : keyboardInfo.getCate_name());
            mCateId = keyboardInfo == null ? 0 : keyboardInfo.getCate_id();
            if (keyboardInfo != null) {
                mEditKeyboard = GsonUtil.GsonToBean(GsonUtil.ToJsonString(keyboardInfo), KeyboardInfo.class);
                GSLog.info("vkvkvk editkeyboard type : " + mEditKeyboard.getKeyboard_type());
                if (1 == keyboardInfo.getKeyboard_type()) {
                    mEditKeyboard.setKeyboard_type(0);
                } else if (2 == keyboardInfo.getKeyboard_type()) {
                    mEditKeyboard.setKeyboard_type(3);
                }
            }
        } else { // 非覆盖
            mEtConfigName.setText(mEtConfigName.getText().toString());
            mTvClassify.setText(mTvClassify.getText().toString());
        }
        myConfigAdapter.setSelectedPosition(-1);
        mSelectedKeyboardInfo = null;
    }

    @Override
    public void setClassifyData(List<ClassifyData> data) {
        mClassifyDataList.clear();
        if (data != null && data.size() > 0) {
            mClassifyDataList.addAll(data);
            mClassifyAdapter.setDatas(data);
        }
    }

    @Override
    public void loadMoreFail() {
        if (myConfigAdapter != null) {
            myConfigAdapter.loadMoreFail();
        }
    }


    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setMyConfigData(List<KeyboardInfo> data) {

        // Page 1 replaces the list. Later pages are appended: a full page keeps load-more open, a
        // short one ends it. For example, 8 items on page 2 call loadMoreComplete, while 5 items
        // call loadMoreEnd; either way page becomes 3.
        if (page == 1) {
            myConfigAdapter.setLastSelectedChanged(false);
            myConfigAdapter.setNewData(data);
            myConfigAdapter.disableLoadMoreIfNotFullPage();
        } else {
            myConfigAdapter.addData(data);
            if (data != null && data.size() >= PAGE_SIZE) {
                myConfigAdapter.loadMoreComplete();
            } else {
                myConfigAdapter.loadMoreEnd();
            }
        }
        page++;
    }

    public void show(boolean isShowCvoerTip) {
        // Dialog.show runs onCreate the first time, so the views and presenter exist before
        // getData(true) uses them.
        super.show();
        getData(true);
        // The first show prefers the cache and falls back to the presenter. Later shows fetch only
        // when no categories are held.
        if (mIsFirstShow) {
            mIsFirstShow = false;
            List<ClassifyData> classifyData = GSCache.getClassifyData();
            if (classifyData == null || classifyData.size() == 0) {
                mPresenter.getClassifyList();
            } else {
                setClassifyData(GSCache.getClassifyData());
            }
        } else {
            if (mClassifyDataList.size() == 0) {
                mPresenter.getClassifyList();
            }
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The window is sized to 78% of the display. On a 1920x1080 display this gives
            // 1497x842, as the cast truncates.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.78);
            layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.78);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(layoutParams);
        }
        if (isShowCvoerTip) {
            XToastUtil.getInstance().show(getContext(), "请先保存本键盘，\n否则会导致修改后的键盘不生效");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideLoadingDialog();
        mPresenter.onDestroy();
        if (mDelConfigTipDlg != null && mDelConfigTipDlg.isShowing()) {
            mDelConfigTipDlg.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too close together are ignored, so one tap cannot start two saves.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.dl_gkeyboard_save_cancel) {
            dismiss();

        } else if (i == R.id.dl_gkeyboard_save_classify_layout) {
            mListBg.setVisibility(View.VISIBLE);
            mClassifyList.setVisibility(View.VISIBLE);

        } else if (i == R.id.dl_gkeyboard_save_save) {
            // Saving needs both a name and a category. isInputEmpty shows the toast itself.
            if (isInputEmpty()) {
                return;
            }
            HashMap<String, String> map = new HashMap<>(1);
            map.put("setting_diykeyboard_result", "2"); // 保存
            // 只有我选中的键盘不是自己的情况或者当前键盘的作者名称不是自己才需要判断
            if (mSelectedKeyboardInfo != null) {
                GSLog.info("vkvkvk select author = " + mSelectedKeyboardInfo.getAuthorname() + " , " + Constant.dlUserName);
            }
            if (mEditKeyboard != null) {
                GSLog.info("vkvkvk editor = " + mEditKeyboard.getAuthorname());
            }
            // Refused when the overwrite target was written by someone other than the current user
            // and the edited keyboard has a different author from the target. The target and name
            // are then cleared. With no edited keyboard, or one without an author, the check
            // passes.
            if (mSelectedKeyboardInfo != null && Constant.dlUserName != null
                    && (!Constant.dlUserName.equalsIgnoreCase(mSelectedKeyboardInfo.getAuthorname()))) {
                if (mEditKeyboard != null && mEditKeyboard.getAuthorname() != null
                        && (!mEditKeyboard.getAuthorname().equalsIgnoreCase(mSelectedKeyboardInfo.getAuthorname()))) {
                    XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_cover_tips));
                    myConfigAdapter.setSelectedPosition(-1);
                    mSelectedKeyboardInfo = null;
                    mEtConfigName.setText("");
                    return;
                }
            }
            // The snapshot is taken here with type 0 because the confirmation path below reads it
            // later.
            setSaveBaseData(0);
            // Overwriting a config written by the current user, or by the edited keyboard's
            // author, needs confirmation first; confirming saves with action "edit".
            if (mSelectedKeyboardInfo != null && ((Constant.dlUserName != null
                    && Constant.dlUserName.equalsIgnoreCase(mSelectedKeyboardInfo.getAuthorname()))
                    || (mEditKeyboard != null && mEditKeyboard.getAuthorname() != null
                    && mEditKeyboard.getAuthorname().equalsIgnoreCase(mSelectedKeyboardInfo.getAuthorname())))) {
                showSaveTipDlg(getContext().getString(R.string.dl_gkeyboard_save_tip)
                        + mSelectedKeyboardInfo.getKey_name(), mSelectedKeyboardInfo.getKey_id());
                return;
            }
            // With no target this adds under key id -1. A target whose author passed neither test
            // above is sent here with its key id and action "add".
            addKeyboard(mSelectedKeyboardInfo == null ? -1 : mSelectedKeyboardInfo.getKey_id(),
                    mEtConfigName.getText().toString().trim(), mTvClassify.getText().toString().trim(), 0, "add", false);


        } else if (i == R.id.dl_gkeyboard_save_upload) {
            if (isInputEmpty()) {
                return;
            }
            // Upload is refused when the edited keyboard names an author other than the current
            // user, compared case-insensitively.
            if (mEditKeyboard != null && mEditKeyboard.getAuthorname() != null
                    && (!mEditKeyboard.getAuthorname().equalsIgnoreCase(Constant.dlUserName))) {
                XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_not_allow_upload));
                return;
            }
            // The edited keyboard's switch keyboards must all pass Tool.isOriginalKeyBoard before
            // it can be uploaded.
            if (mEditKeyboard != null && !isOriginalKeyBoard()) {
                XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_bind_original));
                return;
            }
            HashMap<String, String> uploadMap = new HashMap<>(1);
            uploadMap.put("setting_diykeyboard_result", "1"); // 上传
            // Overwriting a shared target (is_share 1) asks for confirmation with type 1.
            // Otherwise the upload goes straight to addKeyboard with type 1.
            if (mSelectedKeyboardInfo != null && mSelectedKeyboardInfo.getIs_share() == 1) {
                setSaveBaseData(1);
                showSaveTipDlg(getContext().getString(R.string.dl_gkeyboard_save_tip)
                        + mSelectedKeyboardInfo.getKey_name(), mSelectedKeyboardInfo.getKey_id());
                return;
            }
            setSaveBaseData(0);
            addKeyboard(mSelectedKeyboardInfo == null ? -1 : mSelectedKeyboardInfo.getKey_id(),
                    mEtConfigName.getText().toString().trim(), mTvClassify.getText().toString().trim(), 1, "add", false);

        } else if (i == R.id.dl_gkeyboard_list_bg) {
            mListBg.setVisibility(View.GONE);
            mClassifyList.setVisibility(View.GONE);

        }
    }

    // 判断是否是基于原始键盘的
    private boolean isOriginalKeyBoard() {
        // Returns true when there is no key JSON or the list is empty. It returns false once any
        // key of style 6 lists a switch keyboard whose author fails Tool.isOriginalKeyBoard, and
        // it stays false for the rest of the loop.
        boolean containSwitch = true;
        if (mKeysInfo == null || TextUtils.isEmpty(mKeysInfo.getKey_info())) {
            return containSwitch;
        }
        List<KeyConfig> keyConfigList = GsonHelper.getGson().fromJson(mKeysInfo.getKey_info(),
                new TypeToken<List<KeyConfig>>() {
                }.getType());
        if (keyConfigList == null || keyConfigList.size() == 0) {
            return containSwitch;
        }
        for (KeyConfig keyConfig : keyConfigList) {
            if (keyConfig.getKeyStyle() == 6) {
                List<SwitchKeyboard> switchKeyboards = keyConfig.getSwitchKeyboards();
                for (SwitchKeyboard keyboard : switchKeyboards) {
                    if (!Tool.isOriginalKeyBoard(keyboard.getAuthorname())) {
                        containSwitch = false;
                        break;
                    }
                }
            }
        }
        return containSwitch;
    }

    private boolean isContainSwitchKeyboard(List<KeyConfig> keyConfigs) {
        // Null or empty lists return false without calling Tool.
        if (keyConfigs == null || keyConfigs.size() == 0) {
            return false;
        }
        return Tool.isContainSwitchKeyboard(keyConfigs);
    }

    /**
     * Captures the name, the category and the type for the deferred overwrite in showSaveTipDlg.
     */
    private void setSaveBaseData(int saveOrUploadeType) {
        mSaveConfigName = mEtConfigName.getText().toString().trim();
        mSaveClassifyName = mTvClassify.getText().toString().trim();
        this.mSaveOrUploadeType = saveOrUploadeType;
    }

    private boolean isInputEmpty() {
        // The name is checked first, so at most one toast appears.
        if (TextUtils.isEmpty(mEtConfigName.getText())) {
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_configname_not_null));
            return true;
        } else if (TextUtils.isEmpty(mTvClassify.getText())) {
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_classifyname_not_null));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the category list so it is closed when the dialog is shown again.
        mClassifyList.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.getInstance().show(msg);
    }


    @Override
    public void onClassifyClicked(View view) {
        mListBg.setVisibility(View.GONE);
        mClassifyList.setVisibility(View.GONE);
        // The row's tag carries its ClassifyData. A null tag only closes the list.
        ClassifyData data = (ClassifyData) view.getTag();
        if (data != null) {
            mCateId = data.getCate_id();
            mTvClassify.setText(data.getCate_name());
        }
    }


    /**
     * 显示删除提示
     *
     * @param tip
     */
    public void showDelTipDlg(String tip, boolean isTip) {
        // isTip goes into a field because the confirmation dialog is built once and its listener
        // reads the flag, and mDelKeyboardConfig, when the user confirms. Confirming the first
        // prompt for a shared config opens the second prompt; confirming the second prompt, or the
        // first for an unshared config, asks the presenter to delete.
        isDelAgainTip = isTip;
        if (mDelConfigTipDlg == null) {
            mDelConfigTipDlg = new SaveConfigTipDialog(
                    getContext(), new SaveConfigTipDialog.OnConfrimListener() {
                @Override
                public void onConfim() {
                    if (!isDelAgainTip && mDelKeyboardConfig.getIs_share() == 1) {
                        showDelTipDlg(getContext().getString(R.string.dl_gkeyboard_del_again_tip), true);
                    } else {
                        mPresenter.delKeyboard(mDelKeyboardConfig, "del", mScreenWidth, mScreenHeight);
                    }
                }

                @Override
                public void onCancel() {
                    //取消的时候不删除
                }
            });
        }
        mDelConfigTipDlg.showTipDialog(tip);
    }

    /**
     * 显示是否保存覆盖提示
     *
     * @param tip
     */
    @Override
    public void showSaveTipDlg(String tip, int keyId) {
        // A new confirmation is built each time, capturing keyId. Confirming is refused when the
        // current keys contain switch keyboards and keyId is among them. Otherwise it saves with
        // action "edit", the snapshot values and the switch flag.
        SaveConfigTipDialog saveTipDialog = new SaveConfigTipDialog(
                mActivity, new SaveConfigTipDialog.OnConfrimListener() {
            @Override
            public void onConfim() {
                boolean containSwitch = false;
                if (mKeysInfo != null && !TextUtils.isEmpty(mKeysInfo.getKey_info())) {
                    List<KeyConfig> keyConfigs = GsonHelper.getGson().fromJson(mKeysInfo.getKey_info(),
                            new TypeToken<List<KeyConfig>>() {
                            }.getType());
                    containSwitch = isContainSwitchKeyboard(keyConfigs);
                    if (containSwitch && Tool.isContainKeyId(keyId, Tool.getSwitchkeyboardList(keyConfigs))) {
                        showToast("该键盘无法覆盖");
                        return;
                    }
                }
                addKeyboard(keyId, mSaveConfigName, mSaveClassifyName, mSaveOrUploadeType, "edit", containSwitch);
            }

            @Override
            public void onCancel() {
            }
        });
        saveTipDialog.showTipDialog(tip);
    }

    @Override
    public void dismissSaveDlg(String msg, String type, String action) {
        GSLog.info("vkvkvk type = " + action + " ,upload = 1");
        // A type of "1" shows the upload notice for 3500 ms; any other type shows the presenter's
        // message.
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            XToastUtil.getInstance().show(mActivity, mActivity.getString(R.string.dl_keyboard_upload_tips), 3500);
        } else {
            showToast(msg);
        }
        // After deleting the keyboard that is being edited, the name, category and id are cleared
        // because they referred to it.
        if (!TextUtils.isEmpty(action) && action.equals("del")) {
            if (mDelKeyboardConfig != null && mEditKeyboard != null && mEditKeyboard.getKey_id() == mDelKeyboardConfig.getKey_id()) {
                mEtConfigName.setText("");
                mTvClassify.setText("");
                mCateId = 0;
            }
        }
        // Every successful result closes the dialog and then passes the action on to the listener.
        dismiss();
        if (mOnSaveConfigListener != null) {
            mOnSaveConfigListener.onSaved(action);
        }
    }

    @Override
    public int getDelPositon() {
        return mDelPositon;
    }

    @Override
    public KeyboardInfo getDelKeyboardConfig() {
        return mDelKeyboardConfig;
    }

    private void addKeyboard(int keyboardId, String configName, String classify, int type, String action, boolean containSwitch) {
        // setBaseCustomGameboardLocal must have been called before any save or upload reaches
        // here.
        if (mBaseCustomGameboardLocal == null) {
            throw new IllegalArgumentException("Illegal BaseCustomGameboardLocal is null");
        }
        // A layout with no keys is not saved.
        if (mBaseCustomGameboardLocal.isNotHasKey()) {
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_gkeyboard_save_atleast_one));
            return;
        }
        KeyboardInfo info;
        // A new keyboard uses the current user name in both user fields plus the nickname. An
        // edited one keeps its author, its real name and its keyboard type.
        if (mEditKeyboard == null) {
            info = new KeyboardInfo(configName, mCateId, classify, Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
        } else {
            info = new KeyboardInfo(configName, mCateId, classify, Constant.dlUserName, mEditKeyboard.getAuthorname(), mEditKeyboard.getRealname());
            info.setKeyboard_type(mEditKeyboard.getKeyboard_type());
        }
        // The keys are taken for the keyboard type chosen above, so type 0 and an edited type can
        // yield different key sets.
        KeysInfo keysInfo = mBaseCustomGameboardLocal.getShowKeyboard(info.getKeyboard_type());
        GSLog.info("vkvkvk keyboardType : " + info.getKeyboard_type());
        mPresenter.uploadKeyboard(info, keysInfo, keyboardId, type, action, mScreenWidth, mScreenHeight, containSwitch);
    }

    @Override
    public void showLoadingDialog() {
        // Shows only while the activity is not finishing. The loading dialog is built once and
        // reused.
        if (mActivity instanceof Activity) {
            if (!mActivity.isFinishing()) {
                if (mLoadingDlg == null) {
                    mLoadingDlg = new LoadingDialog(mActivity);
                }
                mLoadingDlg.show();
            }
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mActivity instanceof Activity) {
            // Nothing is dismissed once the activity has been destroyed.
            if (!mActivity.isDestroyed()) {
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    mLoadingDlg.dismiss();
                }
            }
        }
    }

    /**
     * Called after a successful result with the action string the presenter passed to
     * dismissSaveDlg.
     */
    public interface OnSaveConfigListener {
        void onSaved(String action);
    }
}
