/*
 * Screen that only supplies its layout to BaseAcitivity; it has no loading target view, sets up
 * nothing beyond the layout and ignores network changes.
 */
package com.fenreren.cloud.app.gamelogin;

import android.os.Bundle;
import android.view.View;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;

public class GameLoginResultActivity extends BaseAcitivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_login_result;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onNetChangeListener(int netMobile) {

    }
}
