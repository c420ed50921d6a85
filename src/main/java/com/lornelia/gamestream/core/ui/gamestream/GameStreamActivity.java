/*
 * Shows a game stream screen in one of two modes, picked by the static IS_LOCAL flag that the two
 * static launch methods set just before starting this activity. onCreate resets shared flags and
 * hands the display size to the static setSize of the matching view class before calling
 * super.onCreate. findViews reads the mode's parcelable from the intent under the same key the
 * launcher used and initialises the matching view. Key, focus, permission and message callbacks
 * are then forwarded to whichever view the flag selects, and onStop releases that view and
 * finishes the activity.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.base.activity.BaseActivity;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.ui.gameview.GameView;
import com.lornelia.gamestream.core.ui.gameview.OnGameViewListener;
import com.lornelia.gamestream.core.ui.gameviewlocal.GameViewLocal;
import com.lornelia.gamestream.core.ui.gameviewlocal.OnGameViewLocalListener;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class GameStreamActivity extends BaseActivity {

    private GameView mGameView;
    private GameViewLocal mGameViewLocal;
    /**
     * Static, so it is shared by every instance and holds whatever the last launch method wrote;
     * each forwarding method below reads it to choose mGameViewLocal or mGameView, and only the
     * field chosen for the current mode is assigned in findViews.
     */
    public static boolean IS_LOCAL = false;

    @Override
    protected int getLayoutId() {
        // The layout depends on the flag's value when this is called, so the flag must already be
        // set by the launch method.
        if(IS_LOCAL){
            return R.layout.dl_activity_gamestream_local;
        }else{
            return R.layout.dl_activity_gamestream;
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DLInteractiveApp.getInstance().finishWebView();
        // Clears the small-screen flag and user type in both ConstantData classes, the one
        // imported here and the one from the evvovia package, so a new stream starts from false
        // and 0.
        ConstantData.DL_IS_SMALL_SCREEN = false;
        ConstantData.DL_USER_TYPE = 0;
        com.evvovia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN = false;
        com.evvovia.gamestream.core.constant.ConstantData.DL_USER_TYPE = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        // From API 28 the real metrics are used, which cover the full display including system bar
        // areas; older versions use getMetrics, which can report a smaller app area.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else{
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // The size is passed to a static setter on the view class and is done before
        // super.onCreate, so it is already set when the base activity's onCreate runs.
        if(IS_LOCAL) {
            GameViewLocal.setSize(metrics.widthPixels,metrics.heightPixels,false);
        } else {
          GameView.setSize(metrics.widthPixels,metrics.heightPixels,false);
        }

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // There is no null check, so this relies on findViews having assigned the view for the
        // current mode.
        if (IS_LOCAL) {
            mGameViewLocal.onCallerWindowFocusChanged(hasFocus);
        } else{
            mGameView.onCallerWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void findViews() {
        if (IS_LOCAL) {
            // The extra key must match the one used in launchForGameStreamLocalActivity; if the
            // extra is absent, getParcelableExtra returns null and that null is passed to
            // initGameView.
            GStreamAppLocal gStreamAppLocal = getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_LOCAL_KEY");
            mGameViewLocal = findViewById(R.id.gameView);
            mGameViewLocal.initGameView(this, gStreamAppLocal, getSupportFragmentManager(), findViewById(android.R.id.content));
            mGameViewLocal.setOnGameViewListener(new OnGameViewLocalListener() {

                @Override
                public void reconnectCancelClicked() {
                    // The isFinishing guard keeps finish from being called again when the activity
                    // is already closing.
                    if (!isFinishing()) finish();
                }

                @Override
                public void leaveDesktop() {
                    if (!isFinishing()) finish();
                }

                @Override
                public void forceDisconnect() {

                }
            });
        } else {
            // The extra key must match the one used in launchForGameStreamActivity.
            GStreamApp mGStreamApp = getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
            mGameView = findViewById(R.id.gameView);
            mGameView.initGameView(this, mGStreamApp, getSupportFragmentManager(), findViewById(android.R.id.content));
            mGameView.setOnGameViewListener(new OnGameViewListener() {

                @Override
                public void reconnectCancelClicked() {
                    if (!isFinishing()) finish();
                }

                @Override
                public void leaveDesktop() {
                    if (!isFinishing()) finish();
                }

                @Override
                public void forceDisconnect() {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The view's return value decides whether the key is consumed; super is never called, so
        // the activity's default key handling, such as back, only happens if the view does it.
        return (IS_LOCAL) ? mGameViewLocal.onKeyDown(keyCode, event) : mGameView.onKeyDown(keyCode, event) ;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (IS_LOCAL) ? mGameViewLocal.onKeyUp(keyCode, event) : mGameView.onKeyUp(keyCode, event) ;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return (IS_LOCAL) ? mGameViewLocal.onKeyMultiple(keyCode, repeatCount, event) : mGameView.onKeyMultiple(keyCode, repeatCount, event) ;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

    // Only local mode forwards generic motion events to its view; stream mode uses the activity's
    // default handling.
    if (IS_LOCAL && mGameViewLocal != null) {
            return mGameViewLocal.onGenericMotionEvent(event);
        }else {
            return super.onGenericMotionEvent(event);
        }
    }



    /**
     * 在主线程中将消息下发给游戏视图
     *
     * @param code 消息码
     * @param msg  消息
     */
    public void notifyMessage(final int code, final String msg) {
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it, so callers on any thread can use this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IS_LOCAL) {
                    mGameViewLocal.notifyMessage(code, msg);
                } else {
                    mGameView.notifyMessage(code, msg);
                }
            }
        });
    }



    /**
     * The argument must be non-null because it is logged before the checks. The launch is refused
     * with a toast if any of the four ports is 0 or any of the six string fields is empty.
     */
    public static void launchForGameStreamActivity(Context context, GStreamApp mGStreamApp) {
        GSLog.info("--launchForGameStreamActivity-> " + mGStreamApp.toString());
        if(mGStreamApp.getAudioPort() == 0 || mGStreamApp.getVideoPort() == 0
                || mGStreamApp.getControlPort() == 0 || mGStreamApp.getTestNetDelayPort()==0
            || TextUtils.isEmpty(mGStreamApp.getCid()) ||TextUtils.isEmpty(mGStreamApp.getcType())
            || TextUtils.isEmpty(mGStreamApp.getSessionKey()) || TextUtils.isEmpty(mGStreamApp.getHost())
            || TextUtils.isEmpty(mGStreamApp.getUserName()) || TextUtils.isEmpty(mGStreamApp.getTourists()))
        {
            ToastUtil.getInstance().show(context.getResources().getString(R.string.dl_exception_missing_parameters));
            return;
        }
        // The flag is written before startActivity so the new instance's getLayoutId and findViews
        // take the stream path.
        IS_LOCAL = false;
        Log.e("mmmmmmmmmmmm流桌面", ""+mGStreamApp.getStartMode());
        Intent intent = new Intent(context, GameStreamActivity.class);
        intent.putExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY", mGStreamApp);
        context.startActivity(intent);
    }

    /**
     * A null argument returns silently with no toast; unlike the stream launcher, no fields are
     * checked.
     */
    public static void launchForGameStreamLocalActivity(Context context, GStreamAppLocal gStreamAppLocal) {
        if(gStreamAppLocal == null)
        {
            return;
        }
        com.evvovia.gamestream.core.utils.GSLog.info("--launchForGameStreamActivity-> " + gStreamAppLocal.toString());
        IS_LOCAL = true;
        // The product code is overwritten with a fixed value before the object is put into the
        // intent, so the activity receives the changed copy.
        gStreamAppLocal.setProductCode("PRODUCTLOCALGAME");
        Log.e("mmmmmmmmmmmm流桌面", ""+gStreamAppLocal.getStartMode());
        Intent intent = new Intent(context, GameStreamActivity.class);
        intent.putExtra("com.lornelia.gamestream.KEY_GSTREAM_LOCAL_KEY", gStreamAppLocal);
        context.startActivity(intent);
    }


        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the current view first, then to the base activity.
        if (IS_LOCAL) {
            mGameViewLocal.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            mGameView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    @Override
    public void onStop() {
        super.onStop();
        // Only local mode also calls exitDesktop, with a null listener, before releasing the view.
        if (IS_LOCAL) {
            SiteApi.getInstance().exitDesktop(null);
            mGameViewLocal.releaseResourse();
        } else {
            mGameView.releaseResourse();
        }
        // Finishing here means the session ends whenever the activity stops, for example when the
        // user switches apps, rather than resuming later.
        if (!isFinishing()) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
