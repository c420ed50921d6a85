/*
 * Screen where the user picks an automatic shutdown time from a list built from a string array.
 * Rows 0 to 3 send fixed minute values, row 4 opens an input field for hours that are converted to
 * minutes, and row 5 sends the forever type with an empty timeout. The presenter loads the current
 * setting at start-up and calls getHangUp both after that load and after each successful change;
 * getHangUp moves the check mark and shows a success dialog. A global layout listener pads the
 * input container by the keyboard height so the field stays visible.
 */
package com.fenreren.cloud.app.timedshutdown;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lanvivia.voicemodel.utils.BigDecimalTools;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HangUpBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定时关机
 */
public class TimedShutDownAcitivty extends BaseAcitivity<TimedShutdownPresenter> implements TimedShutDownContract.View,
        BaseQuickAdapter.OnItemChildClickListener {
    private TimedShutDownAdapter adapter;
    /**
     * The rows are filled by getData before the adapter exists. getHangUp then flips their select
     * flags by index.
     */
    private final List<HangUpBean> list = new ArrayList<>();
    @BindView(R.id.view_recycler)
    RecyclerView viewRecycler;

    @BindView(R.id.et_txt)
    EditText etTxt;
    @BindView(R.id.fl_cont)
    FrameLayout flCont;
    /**
     * Index of the row currently checked; it stays -1 until the first getHangUp call.
     */
    private int index = -1;
    private OneBtnDialog dialog;
    /**
     * 0 means the full window height has not been measured yet.
     */
    private int mWindowHeight = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_timed_shutdown;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The list must be filled before initItem hands it to the adapter, and getTimeOff runs
        // after the adapter exists so its reply can refresh rows.
        getData();
        initItem();
        mPresenter.getTimeOff();
        initEnt();
    }

    private void initItem() {
        adapter = new TimedShutDownAdapter();
        viewRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        viewRecycler.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemChildClickListener(this);
        dialog = new OneBtnDialog(mContext);
        dialog.setHint(getString(R.string.setting_succ));
        etTxt.setFocusableInTouchMode(true);

    }

    private void initEnt() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        etTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    sendData();
                }

                // Returning true consumes every editor action, not only GO and DONE.
                return true;
            }
        });
    }

    private void getData() {
        // The order of this array fixes the row positions 0 to 5 that onItemChildClick maps to
        // request types.
        String[] alaipan = getResources().getStringArray(R.array.hung_up_time);
        int length = alaipan.length;
        for (String s : alaipan) {
            HangUpBean bean = new HangUpBean();
            bean.setName(s);
            bean.setSelect(false);
            list.add(bean);
        }

    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TimedShutDownAcitivty.class));
    }

    @Override
    public void getHangUp(int status, String parent) {
        // The dialog only shows once a row is already checked, so the first load is silent. For
        // example, with index 1 and status 3, row 1 is unchecked, the dialog shows and row 3
        // becomes checked. If status equals index, the same row is toggled twice and stays
        // checked.
        if (index >= 0) {
            show();
            list.get(index).setSelect(!list.get(index).isSelect());
            if (adapter != null) {
                adapter.notifyItemChanged(index);
            }
        }

        list.get(status).setSelect(!list.get(status).isSelect());
        // des keeps the raw timeout string, which the adapter later divides by 60 for the custom
        // row.
        list.get(status).setDes(parent);
        if (adapter != null) {
            adapter.notifyItemChanged(status);
        }
        index = status;
    }

    private void sendData() {
        String s = etTxt.getText().toString().trim();

        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Hours are converted to whole minutes, so "2" becomes "120", and the request is sent as
        // the custom type 4.
        String price = BigDecimalTools.mul(s, "60", 0);
        mPresenter.setHangUpTime(4, price);
        // The input and keyboard are hidden as soon as the request is sent, before any reply
        // arrives.
        setVisibilityGone();

    }

    @OnClick(R.id.tv_ok)
    public void sendOk() {
        sendData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the already-checked preset does nothing, but row 4 is exempt so a new custom
        // value can be entered.
        if (index == position && position != 4) {
            return;
        }

        int type = position;
        setVisibilityGone();
        String time = "";
        if (type == 0) {
            time = "15";
        } else if (type == 1) {
            time = "30";
        } else if (type == 2) {
            time = "45";
        } else if (type == 3) {
            time = "60";
        } else if (type == 4) {
            // The custom row only opens the input and returns; the request is sent later by
            // sendData.
            flCont.setVisibility(View.VISIBLE);
            etTxt.setCursorVisible(true);
            showSoftKeyboard();
            onLayTrack(type + 1);
            return;
        } else if (type == 5) {
            setForeverDialog();
        }

        // A position above 5 falls through with an empty time and is still sent with that position
        // as its type.
        if (type != 5) {
            setHangUpTime(type, time);
            onLayTrack(type + 1);
        }
    }

    private void setForeverDialog() {
        setHangUpTime(5, "");
        onLayTrack(6);
    }

    private void setHangUpTime(int type, String time) {
        mPresenter.setHangUpTime(type, time);
    }

    private void show() {
        // The dialog is not shown once the activity is finishing.
        if (mContext.isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private void setVisibilityGone() {
        flCont.setVisibility(View.GONE);
        closeSoftKeyboard();
    }


    private void showSoftKeyboard() {
        etTxt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
        inputManager.showSoftInput(etTxt, 1);
    }

    private void closeSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the decor view exists; in that case no hide request is
        // made.
        View peek = getWindow().peekDecorView();
        if (null != peek) {
            inputManager.hideSoftInputFromWindow(peek.getWindowToken(), 0);
        }
    }

    private void onLayTrack(int pos) {
        HashMap<String, String> map = new HashMap();
        map.put("timed_shutdown_result", "" + pos);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // 进行高度比较，新窗口高度若是明显小于第一次的窗口高度，则 inputHeight 为软键盘高度
            int vh = r.height();
            // 第一次，获得原始窗口高度
            if (mWindowHeight == 0) {
                mWindowHeight = vh;
            } else {
                // 比较窗口差值
                if (mWindowHeight != vh) {
                    // For example, a first height of 1900 and a height of 1100 with the keyboard
                    // open give 800 of bottom padding, which lifts the input above the keyboard.
                    int inputHeight = mWindowHeight - vh;
                    flCont.setPadding(0, 0, 0, inputHeight);
                } else {
                    flCont.setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here stops the decor view from calling into the destroyed
        // activity.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }
}
