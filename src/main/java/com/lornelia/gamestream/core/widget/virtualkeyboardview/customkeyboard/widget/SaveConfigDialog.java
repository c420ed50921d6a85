/*
 * Lets the user name a custom on-screen keyboard layout, pick a category, and then save it, upload
 * it or delete one of their saved layouts. init builds the views and creates a SaveConfigDlgP
 * presenter, which fetches and sends data and calls back through the view methods such as
 * setClassifyData, setMyConfigData, showSaveTipDlg and dismissSaveDlg. The saved-layout list is
 * paged through the presenter, and the page field is shared by getData and setMyConfigData. A save
 * or upload click checks the input and who owns the layout, records the form values with
 * setSaveBaseData, and then either asks before overwriting or calls addKeyboard directly.
 * addKeyboard builds a KeyboardInfo and passes it, together with the board's current keys, to the
 * presenter. setBaseCustomGameboard must be called before any save, and setEditKeyboard only after
 * onCreate has found the views.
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
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SaveConfigClassifyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SaveConfigMyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.SaveConfigDlgP;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存配置弹窗
 */
public class SaveConfigDialog extends Dialog implements View.OnClickListener, SaveConfigClassifyAdapter.OnSaveClassifyListener, Constract.ISaveConfigDlgView {

    private TextView mTvClassify;
    private EditText mEtConfigName;
    private View mLoading;
    private ListView mClassifyList;
    private View mListBg;
    private RecyclerView mMyConfigList;
    /**
     * Used as the load-more threshold given to the adapter, and also to decide in setMyConfigData
     * that a short page means the list is complete.
     */
    private final int PAGE_SIZE = 8;
    private BaseCustomGameboard mBaseCustomGameboard;
    /**
     * Set in init to the longer and shorter side of the content area and passed to the presenter
     * with every delete and upload.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private SaveConfigMyAdapter myConfigAdapter;
    private SaveConfigClassifyAdapter mClassifyAdapter;
    /**
     * On the first show, categories come from the cache when it is non-empty; on later shows they
     * are fetched only if the local list is empty.
     */
    private boolean mIsFirstShow = true;
    private final List<ClassifyData> mClassifyDataList = new ArrayList<>();
    /**
     * Category id sent with a save. It is set from a category click, a picked saved layout or
     * setEditKeyboard, and reset to 0 when the form is cleared.
     */
    private int mCateId;
    private final Activity mActivity;
    /**
     * Next page to request. getData(true) resets it to 1, and setMyConfigData increments it after
     * each result.
     */
    private int page = 1;
    /**
     * Saved layout picked in the list as the overwrite target. When null, a save is sent as a new
     * layout with key id -1.
     */
    private KeyboardInfo mSelectedKeyboardInfo;
    /**
     * Row whose delete button was pressed. It is kept with mDelPositon so the presenter can read
     * both back through the getters after deleting.
     */
    private KeyboardInfo mDelKeyboardConfig;

    private SaveConfigDlgP mPresenter;
    private SaveConfigTipDialog mDelConfigTipDlg;
    private int mDelPositon;

    /**
     * True while the delete prompt on screen is the second confirmation for a shared layout.
     */
    private boolean isDelAgainTip = false;

    private OnSaveConfigListener mOnSaveConfigListener;
    /**
     * Layout being edited. Its author decides the overwrite and upload checks, and its keyboard
     * type is copied into every save.
     */
    private KeyboardInfo mEditKeyboard;
    /**
     * Keys of the layout being edited. Its key_info JSON is parsed into KeyConfig entries to find
     * switch-keyboard keys.
     */
    private KeysInfo mKeysInfo;
    /**
     * Form values recorded by setSaveBaseData before a confirmation dialog, because the overwrite
     * confirm later calls addKeyboard with these values and not the live fields.
     */
    private String mSaveConfigName;
    private String mSaveClassifyName;
    /**
     * The type value that the overwrite confirmation passes to addKeyboard. Save sets 0, and
     * upload of a shared layout sets 1.
     */
    private int mSaveOrUploadeType = 0;
    private String mClassifyEdtName;
    private LoadingDialog mLoadingDlg;

    /**
     * The listener is told the action type once the presenter reports success through
     * dismissSaveDlg.
     */
    public SaveConfigDialog(Activity context, OnSaveConfigListener listener){
        super(context, R.style.dl_style_base_dialog);
        this.mOnSaveConfigListener = listener;
        this.mActivity = context;
    }

    public void setBaseCustomGameboard(BaseCustomGameboard baseCustomGameboard) {
        mBaseCustomGameboard = baseCustomGameboard;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_save_gkeyboard_config);
        // getWindow can be null for a dialog without a window, so every window access in this
        // class is guarded.
        if (getWindow() != null){
            getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
        init();
    }

    private void init() {
        mPresenter = new SaveConfigDlgP(getContext(), this);
        mPresenter.onCreate();

        mTvClassify = findViewById(R.id.dl_gkeyboard_save_classify_text);
        mEtConfigName = findViewById(R.id.dl_gkeyboard_save_configname);
        mLoading = findViewById(R.id.dl_virtual_keyboard_loading);
        mClassifyList = findViewById(R.id.dl_gkeyboard_save_classify_list);
        mListBg = findViewById(R.id.dl_gkeyboard_list_bg);


        // Taking the max and min makes the values independent of orientation; for example, a
        // 1080×1920 or 1920×1080 content area both give a width of 1920 and a height of 1080.
        mScreenWidth = Math.max(ConstantData.DL_CONTENT_WIDTH,ConstantData.DL_CONTENT_HEIGHT);
        mScreenHeight = Math.min(ConstantData.DL_CONTENT_WIDTH,ConstantData.DL_CONTENT_HEIGHT);

        findViewById(R.id.dl_gkeyboard_save_cancel).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_classify_layout).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_save).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_upload).setOnClickListener(this);
        mListBg.setOnClickListener(this);

        mEtConfigName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is trimmed and passed through CommonUtil.stringFilter. setText
                // re-enters this watcher, and the equality check skips rewriting once the text is
                // already in filtered form; the cursor is then moved to the end.
                String origin = mEtConfigName.getText().toString();
                String trimmed = origin.trim();
                mClassifyEdtName = CommonUtil.stringFilter(trimmed.toString());
                if (!origin.equals(mClassifyEdtName)){
                    mEtConfigName.setText(mClassifyEdtName);
                    mEtConfigName.setSelection(mClassifyEdtName.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mClassifyAdapter = new SaveConfigClassifyAdapter(getContext(), this);
        mClassifyList.setAdapter(mClassifyAdapter);

        initRecyclerAndAdapter();

        // Cached categories are shown at once so the picker is not empty while the fresh list
        // loads.
        setClassifyData(GSCache.getClassifyData()); // 读缓存显示
        mPresenter.getClassifyList();              // 重新获取分类列表

    }

    private void initRecyclerAndAdapter() {

        mMyConfigList = findViewById(R.id.dl_gkeyboard_save_myconfig_list);
        mMyConfigList.setLayoutManager(new LinearLayoutManager(getContext()));
        myConfigAdapter = new SaveConfigMyAdapter();
        // Passing PAGE_SIZE lets the adapter tell when a page is not full.
        myConfigAdapter.setLoadMoreView(new KeyboardLoadMoreView(),PAGE_SIZE);
        myConfigAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mMyConfigList);
        myConfigAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter decides whether this click selects or deselects the row. When
                // getIsSelected is false afterwards, the row's name, category and id are copied
                // into the form. Otherwise the overwrite target is cleared and only the name is
                // emptied, while the category stays.
                myConfigAdapter.setSelectedPosition(position);
                if (!myConfigAdapter.getIsSelected()){
                    mSelectedKeyboardInfo = (KeyboardInfo) adapter.getItem(position);
                    mEtConfigName.setText(mSelectedKeyboardInfo.getKey_name());
                    mTvClassify.setText(mSelectedKeyboardInfo.getCate_name());
                    mCateId = mSelectedKeyboardInfo.getCate_id();
                }else {
                    mSelectedKeyboardInfo = null;
                    mEtConfigName.setText("");
                }
            }
        });
        myConfigAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete button stores the row and its position, and drops any overwrite
                // selection so a pending save cannot target a row being deleted. If the author
                // name is missing, the username is used in its place before the confirmation is
                // shown.
                mDelKeyboardConfig = (KeyboardInfo) adapter.getItem(position);
                mSelectedKeyboardInfo = null;
                myConfigAdapter.setSelectedPosition(-1);
                mDelPositon = position;
                if (mDelKeyboardConfig.getAuthorname() == null){
                    mDelKeyboardConfig.setAuthorname(mDelKeyboardConfig.getUsername());
                }
                showDelTipDlg(mActivity.getString(R.string.dl_gkeyboard_del_tip) + mDelKeyboardConfig.getKey_name(), false);
            }
        });
        mMyConfigList.setAdapter(myConfigAdapter);
    }

    private void loadMore(){
        getData(false);
    }

    private void getData(boolean clear) {
        // getData(true) restarts from page 1 and shows the inline loading view; loadMore passes
        // false and asks for the current page.
        if (clear){
            page = 1;
            showLoading();
        }
        mPresenter.getMyKeyboardList(page);
    }

    /**
     * 设置编辑键盘时的数据
     */
    public void setEditKeyboard(KeyboardInfo keyboardInfo, boolean loadMore, KeysInfo keysInfo) {
        // When loadMore is true, the form is refilled from keyboardInfo, using empty text and id 0
        // if it is null. mEditKeyboard is then replaced by a JSON round-trip copy, so the type
        // change below does not alter the caller's object: type 1 becomes 0, type 2 becomes 3, and
        // other types are kept. When loadMore is false, the typed text is kept. In both cases any
        // list selection is cleared.
        this.mEditKeyboard = keyboardInfo;
        this.mKeysInfo = keysInfo;
        if (mEditKeyboard != null) {
            GSLog.info("vkvkvk editKeyboard keyboard type : " + mEditKeyboard.getKeyboard_type());
        }
        if (loadMore){
            mEtConfigName.setText(keyboardInfo == null?"":keyboardInfo.getKey_name());
            mTvClassify.setText(keyboardInfo == null ? "" :keyboardInfo.getCate_name());
            mCateId = keyboardInfo == null ? 0 : keyboardInfo.getCate_id();
            if (mEditKeyboard != null) {
                // 深拷贝
                String json = GsonUtil.ToJsonString(keyboardInfo);
                mEditKeyboard = GsonUtil.GsonToBean(json, KeyboardInfo.class);
                GSLog.info("vkvkvk editkeyboard type : " + mEditKeyboard.getKeyboard_type());

                if (1 == keyboardInfo.getKeyboard_type()) {
                    mEditKeyboard.setKeyboard_type(0);
                } else if (2 == keyboardInfo.getKeyboard_type()) {
                    mEditKeyboard.setKeyboard_type(3);
                }
            }
        }else {
            mEtConfigName.setText(mEtConfigName.getText().toString());
            mTvClassify.setText(mTvClassify.getText().toString());
        }
        myConfigAdapter.setSelectedPosition(-1);
        mSelectedKeyboardInfo = null;

    }

    @Override
    public void setClassifyData(List<ClassifyData> list) {
        mClassifyDataList.clear();
        if (list != null && list.size() > 0){
            mClassifyDataList.addAll(list);
            mClassifyAdapter.setDatas(list);
        }
    }

    @Override
    public void loadMoreFail() {
        if (myConfigAdapter != null){
            myConfigAdapter.loadMoreFail();
        }
    }

    @Override
    public void showLoading(){
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading(){
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setMyConfigData(List<KeyboardInfo> list) {
        // Page 1 replaces the list, and load-more is turned off if that page is not full. Later
        // pages are appended, and fewer than PAGE_SIZE rows (for example 5 of 8) ends load-more.
        // page is incremented afterwards either way, so the next request asks for the following
        // page.
        if (page == 1){
            myConfigAdapter.setLastSelectedChanged(false);
            myConfigAdapter.setNewData(list);
            myConfigAdapter.disableLoadMoreIfNotFullPage();
        }else {
            myConfigAdapter.addData(list);
            if (list == null || list.size() < PAGE_SIZE){
                myConfigAdapter.loadMoreEnd();
            }else {
                myConfigAdapter.loadMoreComplete();
            }
        }
        page++;
    }

    /**
     * 保存配置弹窗显示
     * @param isUnSaved     是否未保存
     */
    public void show(boolean isUnSaved) {
        super.show();
        // Every show reloads the first page of saved layouts, so rows added or deleted elsewhere
        // appear.
        getData(true);
        if (mIsFirstShow) {
            mIsFirstShow = false;
            List<ClassifyData> cacheData = GSCache.getClassifyData();
            if (cacheData != null && cacheData.size() != 0) {
                setClassifyData(GSCache.getClassifyData());
            } else {
                mPresenter.getClassifyList();
            }
        }else if (mClassifyDataList.size() == 0){
            mPresenter.getClassifyList();
        }
        if (getWindow() != null){
            // The window is sized to 78% of the display in each direction; for example, a
            // 2400×1080 display gives 1872×842 after truncation to int.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels*0.78);
            params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels*0.78);
            getWindow().getDecorView().setPadding(0,0,0,0);
            getWindow().setAttributes(params);
        }

        // The caller passes true when the board has unsaved changes, and a reminder toast is shown
        // over the dialog.
        if (isUnSaved){
            XToastUtil.getInstance().show(getContext(),"请先保存本键盘，\n否则会导致修改后的键盘不生效");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching closes the loading dialog and any open delete prompt, and stops the presenter,
        // so neither can outlive this dialog.
        super.onDetachedFromWindow();
        // 销毁 loading
        hideLoadingDialog();
        mPresenter.onDestroy();
        if (mDelConfigTipDlg != null && mDelConfigTipDlg.isShowing()){
            mDelConfigTipDlg.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped by FastClickUtil before any branch runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.dl_gkeyboard_save_cancel) {
            dismiss();
        } else if (id == R.id.dl_gkeyboard_save_classify_layout) {
            mListBg.setVisibility(View.VISIBLE);
            mClassifyList.setVisibility(View.VISIBLE);
        } else if (id == R.id.dl_gkeyboard_save_save) {
            // Save stops here with a toast if the name or the category is blank.
            if (isInputEmpty()) return;
            if (mSelectedKeyboardInfo != null){
                GSLog.info("vkvkvk select author = " + mSelectedKeyboardInfo.getAuthorname() + " , " + Constant.dlUserName);
            }
            if (mEditKeyboard != null) {
                GSLog.info("vkvkvk editor = " + mEditKeyboard.getAuthorname());
            }

            // Overwrite is refused only when a layout is picked, the current user is known and is
            // not its author, and the edited layout has a known author who is also not its author.
            // The selection and name are then cleared, so the user must choose again.
            if (mSelectedKeyboardInfo != null && Constant.dlUserName != null &&
                    !Constant.dlUserName.equalsIgnoreCase(mSelectedKeyboardInfo.getAuthorname())
                    && mEditKeyboard != null && mEditKeyboard.getAuthorname() != null && !mEditKeyboard.getAuthorname().equalsIgnoreCase(mSelectedKeyboardInfo.getAuthorname())) {

                XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_cover_tips));
                myConfigAdapter.setSelectedPosition(-1);
                mSelectedKeyboardInfo = null;
                mEtConfigName.setText("");
                return;
            }

            // The form is recorded now because the overwrite path finishes later, inside the
            // confirmation callback.
            setSaveBaseData(0);
            // If the current user or the edited layout's author owns the picked layout, the user
            // is asked to confirm the overwrite of that key id. Otherwise the layout is sent as an
            // add, using the picked id or -1, with type 0.
            if (mSelectedKeyboardInfo != null && (Constant.dlUserName != null && Constant.dlUserName.equalsIgnoreCase(mSelectedKeyboardInfo.getAuthorname())
                    || mEditKeyboard != null && mEditKeyboard.getAuthorname() != null && mEditKeyboard.getAuthorname().equalsIgnoreCase(mSelectedKeyboardInfo.getAuthorname()))) {

                showSaveTipDlg(getContext().getString(R.string.dl_gkeyboard_save_tip) + mSelectedKeyboardInfo.getKey_name(), mSelectedKeyboardInfo.getKey_id());

            } else {
                addKeyboard(mSelectedKeyboardInfo == null ? -1 : mSelectedKeyboardInfo.getKey_id(), mEtConfigName.getText().toString().trim(),
                        mTvClassify.getText().toString().trim(), 0, "add", false);
            }

        } else if (id == R.id.dl_gkeyboard_save_upload) {
            if (isInputEmpty()) return;
            // Upload is refused when the edited layout has an author other than the current user
            // (compared ignoring case). It passes when there is no edited layout or its author is
            // null.
            if (mEditKeyboard != null && mEditKeyboard.getAuthorname() != null && !mEditKeyboard.getAuthorname().equalsIgnoreCase(Constant.dlUserName)){
                XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_not_allow_upload));
                return ;
            }

            // Every switch-keyboard key of the edited layout must point to a keyboard that
            // Tool.isOriginalKeyBoard accepts.
            if (mEditKeyboard != null && !isOriginalKeyBoard()){
                XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_bind_original));
                return ;
            }

            // A picked layout that is already shared (is_share 1) goes through the overwrite
            // confirmation with type 1. Otherwise the layout is sent directly as an add with type
            // 1.
            if (mSelectedKeyboardInfo != null && mSelectedKeyboardInfo.getIs_share() == 1) {
                setSaveBaseData(1);
                showSaveTipDlg(getContext().getString(R.string.dl_gkeyboard_save_tip) + mSelectedKeyboardInfo.getKey_name(), mSelectedKeyboardInfo.getKey_id());
            } else {
                setSaveBaseData(0);
                addKeyboard(mSelectedKeyboardInfo == null ? -1 : mSelectedKeyboardInfo.getKey_id(), mEtConfigName.getText().toString().trim(), mTvClassify.getText().toString().trim(), 1, "add", false);
            }
        } else if (id == R.id.dl_gkeyboard_list_bg) {
            // Tapping the background behind the category list closes the list.
            mListBg.setVisibility(View.GONE);
            mClassifyList.setVisibility(View.GONE);
        }
    }

    private boolean isOriginalKeyBoard(){
        // Starts true and turns false when any key with style 6 has a target whose author
        // Tool.isOriginalKeyBoard rejects; once false it stays false. If there is no mKeysInfo,
        // its JSON is empty, or the list has no keys, the result is true.
        boolean isContainSwitchKeyBoard = true;
        if (mKeysInfo != null && !TextUtils.isEmpty(mKeysInfo.getKey_info())) {
            List<KeyConfig> list = GsonHelper.getGson().fromJson(mKeysInfo.getKey_info(), new TypeToken<List<KeyConfig>>() {
            }.getType());

            if (list != null && list.size() != 0) {
                for (KeyConfig keyConfig : list) {
                    // 6: 切换键盘键
                    if (keyConfig.getKeyStyle() == 6) {
                        for (SwitchKeyboard switchKeyboard : keyConfig.getSwitchKeyboards()) {
                            if (!Tool.isOriginalKeyBoard(switchKeyboard.getAuthorname())){
                                isContainSwitchKeyBoard = false;
                                break;
                            }
                        }
                    }
                }
            }

        }
        return isContainSwitchKeyBoard;
    }


    private boolean isContainSwitchKeyboard(List<KeyConfig> keyConfigs){
        // Returns false for a null or empty list without calling Tool.
        if (keyConfigs == null || keyConfigs.size() == 0){
            return false;
        }

        boolean isHas = Tool.isContainSwitchKeyboard(keyConfigs);

        return isHas;
    }

    private void setSaveBaseData(int saveType) {
        mSaveConfigName = mEtConfigName.getText().toString().trim();
        mSaveClassifyName = mTvClassify.getText().toString().trim();
        mSaveOrUploadeType = saveType;
    }

    private boolean isInputEmpty(){
        // TextUtils.isEmpty only checks for zero length. The name is already trimmed by the
        // watcher, and the category text is empty only when it was never chosen or was cleared
        // after a delete.
        if (TextUtils.isEmpty(mEtConfigName.getText())){
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_configname_not_null));
            return true;
        }

        if (TextUtils.isEmpty(mTvClassify.getText())){
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_classifyname_not_null));
            return true;
        }

       return false;
    }

    @Override
    public void dismiss() {
        // Hiding the category list means the next show starts with it closed.
        super.dismiss();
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
        // Each category row carries its ClassifyData as the view tag. A missing tag only closes
        // the list and leaves the current category unchanged.
        ClassifyData classifyData = (ClassifyData) view.getTag();
        if (classifyData != null) {
            mCateId = classifyData.getCate_id();
            mTvClassify.setText(classifyData.getCate_name());
        }
    }

    /**
     * 删除确认提示弹窗
     * @param isMultiTip  是否为共享键盘的二次删除提示
     */
    public void showDelTipDlg(String msg, final boolean isMultiTip){
        // One prompt dialog is created once and reused, so its listener reads isDelAgainTip
        // instead of a captured value. For a shared layout, confirming the first prompt opens a
        // second one with isMultiTip true. Confirming that second prompt, or the only prompt for
        // an unshared layout, asks the presenter to delete the layout.
        isDelAgainTip = isMultiTip;
        if (mDelConfigTipDlg == null){
            mDelConfigTipDlg = new SaveConfigTipDialog(getContext(), new SaveConfigTipDialog.OnConfrimListener() {
                @Override
                public void onConfim() {
                    if(!isDelAgainTip && mDelKeyboardConfig.getIs_share() == 1){
                        showDelTipDlg(getContext().getString(R.string.dl_gkeyboard_del_again_tip), true);
                    }else {
                        mPresenter.delKeyboard(mDelKeyboardConfig, "del", mScreenWidth, mScreenHeight);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDelConfigTipDlg.showTipDialog(msg);
    }

    @Override
    public void showSaveTipDlg(String msg, final int oldKeysID){
        // A new prompt is built for each request, and oldKeysID is captured as the overwrite
        // target.
        SaveConfigTipDialog saveConfigTipDialog = new SaveConfigTipDialog(mActivity, new SaveConfigTipDialog.OnConfrimListener() {
            @Override
            public void onConfim() {
                // If the current keys contain a switch-keyboard key whose targets include
                // oldKeysID, the overwrite is refused, because the layout would replace a keyboard
                // it switches to. Otherwise the recorded form values are sent with action "edit",
                // together with whether switch keys are present.
                boolean isContainSwitchKeyboard = false;
                if (mKeysInfo != null && !TextUtils.isEmpty(mKeysInfo.getKey_info())) {
                    List<KeyConfig> list = GsonHelper.getGson().fromJson(mKeysInfo.getKey_info(), new TypeToken<List<KeyConfig>>() {
                    }.getType());

                    isContainSwitchKeyboard = isContainSwitchKeyboard(list);
                    if (isContainSwitchKeyboard) {
                        // 判断该键盘是否存在于切换键盘键中
                        boolean  cover_keyboard = Tool.isContainKeyId(oldKeysID, Tool.getSwitchkeyboardList(list));
                        if (cover_keyboard){
                            showToast("该键盘无法覆盖");
                            return;
                        }
                    }
                }

                addKeyboard(oldKeysID, mSaveConfigName, mSaveClassifyName, mSaveOrUploadeType, "edit", isContainSwitchKeyboard);
            }

            @Override
            public void onCancel() {

            }
        });

        saveConfigTipDialog.showTipDialog(msg);

    }

    @Override
    public void dismissSaveDlg(String msg, String upload, String type) {
        GSLog.info("vkvkvk type = " + type + " ,upload = 1");

       // An upload result ("1") shows a fixed upload message for 3500 ms; any other result shows
       // the message from the presenter.
       if (!TextUtils.isEmpty(upload) && upload.equals("1")){
           XToastUtil.getInstance().show(mActivity, mActivity.getString(R.string.dl_keyboard_upload_tips), 3500);
       }else {
           showToast(msg);
       }

        if (!TextUtils.isEmpty(type) && type.equals("del")){

            // If the deleted layout is the one being edited (same key id), the form is cleared so
            // a later save does not reuse its name or category.
            if (mDelKeyboardConfig != null && mEditKeyboard != null && mEditKeyboard.getKey_id() == mDelKeyboardConfig.getKey_id()){
                mEtConfigName.setText("");
                mTvClassify.setText("");
                mCateId = 0;
            }

        }

        // The dialog closes before the listener runs, so the listener sees it already dismissed.
        dismiss();
        if (mOnSaveConfigListener != null){
            mOnSaveConfigListener.onSaved(type);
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

    /**
     * 保存键盘
     */
    private void addKeyboard(int keyId, String saveConfigName, String saveClassifyName, int type, String action, boolean isContainSwwitchKeyboard){
        // Throws when setBaseCustomGameboard was never called, and stops with a toast when the
        // board has no keys. A new layout uses the current user as both creator and author, with
        // the nickname. An edited layout keeps its original author, real name and keyboard type.
        // The keys sent are those the board returns for that type, and a keyId of -1 means no
        // existing layout is replaced.
        if (mBaseCustomGameboard == null){
            throw new IllegalArgumentException("Illegal BaseCustomGameboard is null");
        }

        if (mBaseCustomGameboard.isNotHasKey()) {
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_gkeyboard_save_atleast_one));
            return;
        }

        KeyboardInfo keyboardInfo;
        if(mEditKeyboard == null){
            keyboardInfo = new KeyboardInfo(saveConfigName, mCateId, saveClassifyName,
                    Constant.dlUserName, Constant.dlUserName, Constant.dlNickName);
        }else {
            keyboardInfo = new KeyboardInfo(saveConfigName, mCateId, saveClassifyName,
                    Constant.dlUserName, mEditKeyboard.getAuthorname(), mEditKeyboard.getRealname());
            keyboardInfo.setKeyboard_type(mEditKeyboard.getKeyboard_type());
        }

        KeysInfo showKeyboard = mBaseCustomGameboard.getShowKeyboard(keyboardInfo.getKeyboard_type());
        GSLog.info("vkvkvk keyboardType : " + keyboardInfo.getKeyboard_type());

        mPresenter.uploadKeyboard(keyboardInfo, showKeyboard,  keyId, type, action,  mScreenWidth,
                mScreenHeight, isContainSwwitchKeyboard);

    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is shown only while the activity is not finishing. It is created on
        // first use and then reused.
        if (mActivity instanceof Activity && !mActivity.isFinishing()) {
            if (mLoadingDlg == null) {
                mLoadingDlg = new LoadingDialog(mActivity);
            }
            mLoadingDlg.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // The loading dialog is dismissed only if the activity is not yet destroyed and the dialog
        // is currently showing.
        if (mActivity instanceof Activity && !mActivity.isDestroyed()) {
            if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                mLoadingDlg.dismiss();
            }
        }
    }


    /**
     * Receives the type string that the presenter gave to dismissSaveDlg, for example "del" after
     * a delete.
     */
    public interface  OnSaveConfigListener{
        void onSaved(String type);
    }
}
