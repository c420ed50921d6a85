/*
 * Shows a wrap-content drop-down menu with two actions, each of which records a click event
 * through TrackTools and then dismisses. Feedback is forwarded to the listener, and account
 * management starts SteamAccountActivity from the given context. showDialog passes 0.6 to
 * setWindowAlpha before showing, and the dismiss listener passes 1 back, so every way of closing,
 * including both menu actions, restores the value.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.gamelib.steamaccount.SteamAccountActivity;
import com.fenreren.cloud.util.TrackTools;

public class GameLibSetPopupWindow extends BasePop {

    private OnGameLibSetListener mOnGameLibSetListener;

    public GameLibSetPopupWindow(Context context, OnGameLibSetListener listener) {
        super(context, R.layout.pop_game_lib_set);
        this.mOnGameLibSetListener = listener;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        findView(R.id.tv_game_feedback).setOnClickListener(v -> {
            TrackTools.trackClickOnTheMyLibrary(5);
            mOnGameLibSetListener.onFeedbackGame();
            dismiss();
        });
        findView(R.id.tv_account_manger).setOnClickListener(v -> {
            TrackTools.trackClickOnTheMyLibrary(4);
            context.startActivity(new Intent(context, SteamAccountActivity.class));
            dismiss();
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public void showDialog(View anchor) {
        setWindowAlpha(0.6f);
        showAsDropDown(anchor);
    }

    public interface OnGameLibSetListener {
        /**
         * 游戏反馈
         */
        void onFeedbackGame();
    }
}
