/*
 * Confirmation dialog with agree and disagree buttons. Each click reports a type to the listener
 * and then dismisses. Back presses and outside taps cannot close it. In onCreate() the window is
 * centred, sized to its content's height, and made as wide as the screen minus the px208
 * dimension.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;

public class GameSaveDelDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Mapping: the agree button reports TYPE_BTN_RIGHT and the disagree button reports
     * TYPE_BTN_LEFT.
     */
    public static final int TYPE_BTN_LEFT = 1;
    public static final int TYPE_BTN_RIGHT = 2;

    private Button mAgree;
    private Button mDisagree;
    private GameSaveDelDialog.OnHintBtnClickedListener mListener;

    public GameSaveDelDialog(Context context) {
        super(context, R.style.loading_dialog);
        // With both disabled, only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_save_del);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: a 1080 px wide screen with the dimension resolving to 200 px gives a width of
        // 880 px.
        attributes.width = (int) (ScreenUtil.getScreenW() -
                getContext().getResources().getDimension(R.dimen.px208));// 宽度
        attributes.gravity = Gravity.CENTER;// 显示位置
        // Must come after setContentView(), or the buttons would not be found yet.
        findViews();
    }

    private void findViews() {
        mAgree = (Button) findViewById(R.id.btn_agree);
        mDisagree = (Button) findViewById(R.id.btn_disagree);
        mAgree.setOnClickListener(this);
        mDisagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mAgree)){
            if(mListener != null){
                mListener.onHintBtnClicked(TYPE_BTN_RIGHT);
            }
        } else if( v.equals(mDisagree)){
            if(mListener != null){
                mListener.onHintBtnClicked(TYPE_BTN_LEFT);
            }
        }
        // Dismisses after any click, whether or not a listener is set.
        dismiss();
    }

    public OnHintBtnClickedListener getListener() {
        return mListener;
    }

    public void setListener(OnHintBtnClickedListener listener) {
        this.mListener = listener;
    }

    public interface OnHintBtnClickedListener {
        void onHintBtnClicked(int type);
    }
}
