/*
 * Shows the user's keyboards as a paged list, along with the full-screen and keyboard background
 * settings, and acts as the View the presenter reports to. initViews creates and starts the
 * presenter, restores the full-screen flag and the cached background name, and wires the list
 * adapter; onResume reloads from page 1 each time the screen returns. The page field holds the
 * next page to fetch: setMyKeyboardData either replaces or appends each result based on it, then
 * advances it. Tapping a keyboard asks for confirmation before the presenter fetches its keys and
 * opens the editor.
 */
package com.fenreren.cloud.app.vkeyboard.keyboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.vkeyboard.VKeyboardEditActivity;
import com.fenreren.cloud.app.vkeyboard.adapter.MyKeyboardAdapter;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.HintDialog;
import com.fenreren.cloud.wiget.dialog.SelectDialog;
import com.fenreren.cloud.wiget.view.SimpleItemView;

import java.util.List;

/**
 * 自定义键盘首页
 */
public class VKeyboardActivity extends BaseAcitivity implements VKeyboardActConstract.View {

    @BindView(R.id.vkeyboardAct_id_keyboard_bg)
    SimpleItemView mKeyboardBg;
    @BindView(R.id.vkeyboardAct_id_full_screen_check)
    CheckBox mFullScreenChecked;
    @BindView(R.id.vkeyboardAct_id_recycler)
    RecyclerView mRecyclerView;


    private boolean mIsFullScreen = false;

    private VKeyboardActConstract.Presenter mPresenter;
    private MyKeyboardAdapter mMyKeyboardAdapter;

    /**
     * PAGE_SIZE 8 is both the adapter's load-more threshold and the cutoff that marks the last
     * page: a later page with fewer than 8 items stops further loading.
     */
    private final int PAGE_SIZE = 8;
    /**
     * Page to request next; it is 1 when the list will be replaced, and setMyKeyboardData
     * increments it after each result.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vkeyboard;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The presenter's constructor calls setPresenter on this activity, and start() prepares
        // its API and listeners before onResume requests data.
        new VKeyboardActPresenter(this).start();

        mIsFullScreen = (boolean) SPUtils.get(this, "key_diy_vkeyboard_full_screen", false);
        mFullScreenChecked.setChecked(mIsFullScreen);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMyKeyboardAdapter = new MyKeyboardAdapter();
        mMyKeyboardAdapter.setLoadMoreView(new KeyboardLoadMoreView(), PAGE_SIZE);
        mMyKeyboardAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerView);

        mMyKeyboardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardInfo info = (KeyboardInfo) adapter.getItem(position);
                MyLog.d("BY000","vkeyboard keyboard = " + GsonUtil.ToJsonString(info));
                showEditHintDialog( info);
            }
        });
        mRecyclerView.setAdapter(mMyKeyboardAdapter);


        VkeyboardBgBean bean = Cache.getVkeyboardBg();
        // A cached background counts only if it has a non-empty image URL; otherwise the label
        // falls back to the vkeyboard_keyboard_default_blackbg string.
        if (bean != null && !TextUtils.isEmpty(bean.getImg_url())) {
            setBgName(bean.getName());
        } else {
            setBgName(getResources().getString(R.string.vkeyboard_keyboard_default_blackbg));
        }

    }

    private void loadMore() {
        getMyKeyboardData(true);
    }

    private void getMyKeyboardData(boolean loadmore) {
        if (!loadmore) {
            page = 1;
        }
        // The loading dialog is shown only for the first page; a load-more for page 3, for
        // example, passes false.
        mPresenter.getMyKeyboards(page, page == 1);
    }

    @Override
    public void setPresenter(VKeyboardActConstract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onNetChangeListener(int netType) {

    }


    @OnClick(R.id.vkeyboardAct_id_full_screen_check)
    public void onFullScreenCheckClicked() {
        // A CheckBox toggles its state before the click callback runs, so isChecked already holds
        // the new value, which is saved under the same key initViews reads.
        mIsFullScreen = this.mFullScreenChecked.isChecked();

        SPUtils.put(this, "key_diy_vkeyboard_full_screen", mIsFullScreen);
    }

    @OnClick(R.id.vkeyboardAct_id_keyboard_bg)
    public void onVkeyboardBgClicked() {
        mPresenter.getVkeyboardBg();
    }


    @OnClick(R.id.vkeyboardAct_id_add_keyboard)
    public void addKeyboardCliked() {
        showSelectDialog();
    }


    private void showSelectDialog() {
        final SelectDialog dialog = new SelectDialog(this);
        dialog.setOnSelectListener(new SelectDialog.OnSelectListener() {

            @Override
            public void onLeftClicked() {
                dialog.dismiss();
                // Both choices open the editor with no keyboard or key data; the left button
                // passes type 3 and the right button passes type 0.
                VKeyboardEditActivity.startActivity(VKeyboardActivity.this, null, null, 3);
            }

            @Override
            public void onRightClicked() {
                dialog.dismiss();
                VKeyboardEditActivity.startActivity(VKeyboardActivity.this, null, null, 0);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 0;
        // getMyKeyboardData(false) sets page to 1, so each resume reloads the first page with the
        // loading dialog and replaces the list.
        getMyKeyboardData(false);
    }

    @Override
    public void setBgName(String title) {
        mKeyboardBg.setTip(title);
    }

    @Override
    public void loadMoreFail() {
        if (mMyKeyboardAdapter != null) {
            mMyKeyboardAdapter.loadMoreFail();
        }
    }

    @Override
    public void setMyKeyboardData(List<KeyboardInfo> list) {
        MyLog.d("BY000","keyboard list.size = " + list.size());
        // For example, page 1 returns 8 items, the list is replaced and page becomes 2; load-more
        // then fetches page 2 and gets 5, which are appended, loading ends because 5 < 8, and page
        // becomes 3.
        if (page == 1) {
            mMyKeyboardAdapter.setNewData(list);
            mMyKeyboardAdapter.disableLoadMoreIfNotFullPage();       // 第一页不满时, 隐藏loadmore
        } else {
            mMyKeyboardAdapter.addData(list);
            if (list == null || list.size() < PAGE_SIZE) {
                mMyKeyboardAdapter.loadMoreEnd();
            } else {
                mMyKeyboardAdapter.loadMoreComplete();
            }
        }

        page++;

    }

    /**
     * 启动编辑页面
     */
    @Override
    public void startVKeyboardEditActivity(KeyboardInfo info, KeysInfo keysInfo) {
        // The editor is opened with the keyboard's own type as its last argument, so info must be
        // non-null here.
        VKeyboardEditActivity.startActivity(this, info, keysInfo, info.getKeyboard_type());

    }

    private void showEditHintDialog(final KeyboardInfo keyboardInfo) {
        HintDialog dialog = new HintDialog(this);
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {

            @Override
            public void onHintBtnClicked(int id) {
                // Only button id 2 goes on to fetch the keys; any other id does nothing here.
                if (id == 2) {
                    mPresenter.getKeysInfo(keyboardInfo);
                }
            }
        });

        // The hint is the confirmation string followed by the keyboard's name, or by nothing when
        // the item is null.
        dialog.setHint(getString(R.string.vkeyboard_is_eidt_keyboard) + (keyboardInfo == null ? "" : keyboardInfo.getKey_name()));
        dialog.show();
    }

}
