/*
 * Builds the floating menu's tab bar: five radio buttons in one RadioGroup, where each change of
 * checked button becomes one call on the IButtonClick set by setButtonClick. The last button's
 * label depends on GameStreamActivity.IS_LOCAL, and callers can move the selection by position
 * with setButtonChange or hide that last button. User taps and setButtonChange both go through the
 * same checked-change listener, so selecting a tab from code fires the same callback as a tap.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.IButtonClick;

public class ButtonView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "ButtonView";
    private final Context mContext;
    /**
     * Receiver of tab changes; while it is null, changes still move the selection but no callback
     * runs.
     */
    private IButtonClick iButtonClick;
    private RadioGroup rgMain;
    private RadioButton mBtnHomePage;
    private RadioButton mBtnShortcutKey;
    private RadioButton mBtnOperation;
    private RadioButton mBtnFrame;
    private RadioButton mBtnCancelLocal;
    /**
     * Positions accepted by setButtonChange, in the order the buttons are mapped there: 0 is the
     * home page and 4 is the close/stop button.
     */
    private static final int HOME_PAGE_POSITION = 0;
    private static final int SHORTCUT_KEY_POSITION = 1;
    private static final int OPERATION_POSITION = 2;
    private static final int FRAME_POSITION = 3;
    private static final int CLOSE_POSITION = 4;

    public ButtonView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_menu_view_button, this, true);
        RelativeLayout relativeLayout = ((RelativeLayout) findViewById(R.id.dl_menu_view_button_rl_bg));
        rgMain = ((RadioGroup) findViewById(R.id.rg_main));
        mBtnHomePage = ((RadioButton) findViewById(R.id.btn_homePage));
        mBtnShortcutKey = ((RadioButton) findViewById(R.id.btn_shortcutkey));
        mBtnOperation = ((RadioButton) findViewById(R.id.btn_operation));
        mBtnFrame = ((RadioButton) findViewById(R.id.btn_frame));
        mBtnCancelLocal = ((RadioButton) findViewById(R.id.btn_cancel_local));
        relativeLayout.setBackground(getResources().getDrawable(R.drawable.menu_background));
        // In local mode the last button reads Close, otherwise Stop; it is visible in both cases
        // until setLogoutOutVisible changes it.
        if (GameStreamActivity.IS_LOCAL) {
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.menu_background));
            mBtnCancelLocal.setVisibility(View.VISIBLE);
            mBtnCancelLocal.setText("Close");
        } else {
            mBtnCancelLocal.setVisibility(View.VISIBLE);
            mBtnCancelLocal.setText("Stop");
        }
        mBtnHomePage.setOnClickListener(this);
        mBtnShortcutKey.setOnClickListener(this);
        mBtnOperation.setOnClickListener(this);
        mBtnFrame.setOnClickListener(this);
        mBtnCancelLocal.setOnClickListener(this);
        // The home page is checked before the listener is attached, so this initial selection
        // raises no callback.
        rgMain.check(R.id.btn_homePage);
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (iButtonClick != null) {
                    if (i == R.id.btn_homePage) {
                        iButtonClick.homePageClick();
                    } else if (i == R.id.btn_shortcutkey) {
                        iButtonClick.shortcutKeyClick();
                    } else if (i == R.id.btn_operation) {
                        iButtonClick.operationClick();
                    } else if (i == R.id.btn_frame) {
                        iButtonClick.frameClick();
                    } else if (i == R.id.btn_cancel_local){
                        iButtonClick.logoutClick();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void setPackAddTime(int addTime) {

    }

    public void setIsDiscount(boolean isDiscount){}

    public void setButtonClick(IButtonClick iButtonClick) {
        this.iButtonClick = iButtonClick;
    }

    /**
     * Selects a tab by position, e.g. 2 checks btn_operation and, if it was not already checked,
     * triggers operationClick through the group listener; positions outside 0 to 4 are ignored.
     */
    public void setButtonChange(int position) {
        switch (position) {
            case HOME_PAGE_POSITION:
                rgMain.check(R.id.btn_homePage);
                break;
            case SHORTCUT_KEY_POSITION:
                rgMain.check(R.id.btn_shortcutkey);
                break;
            case OPERATION_POSITION:
                rgMain.check(R.id.btn_operation);
                break;
            case FRAME_POSITION:
                rgMain.check(R.id.btn_frame);
                break;
            case CLOSE_POSITION:
                rgMain.check(R.id.btn_cancel_local);
                break;
            default:
                break;
        }
    }

    public void setLogoutOutVisible(boolean show) {
        // GONE removes the button from the layout, unlike INVISIBLE, which keeps its space.
        mBtnCancelLocal.setVisibility(show ? View.VISIBLE : View.GONE);
    }

     public void setLiveBtnVisible(boolean isVisible){}

}
