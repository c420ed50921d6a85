/*
 * Shows a draggable floating ball that displays either the user's queue position or an in-game
 * label, on top of BaseFloatingBall. Touches on the ball's layout move it through updateFloating.
 * A short, nearly still press is treated as a tap: while queuing it brings the app forward or
 * opens the queue dialog, and in game it reconnects with the stored product code. The close icon
 * goes through onClick, which asks the user to confirm leaving the queue, or releases the server
 * when in game. Call showFloating(int, String) to set the type and VIP flag, because the close
 * dialog reads them.
 */
package com.fenreren.cloud.app.queuefloating;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.connect.ConnectApi;
import com.fenreren.cloud.api.listener.OnCancelQueListener;
import com.fenreren.cloud.app.appstarter.AppStarterActivity;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.core.common.lifecycle.ActivityMgr;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.HintDialog;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @description : 新版排队浮球逻辑
 */
public class QueueFloatingNew extends BaseFloatingBall implements View.OnTouchListener, View.OnClickListener {

    public static final String KEY_FLOATING_C_TYPE = "KEY_FLOATING_C_TYPE";
    public static final String KEY_FLOATING_C_ID = "KEY_FLOATING_C_ID";
    /**
     * Key under which the product code is read when the ball is tapped in game.
     */
    public static final String MY_CURRENT_PRODUCT_CODE = "my_current_product_code";
    private int statusBarHeight;
    private float mStartX, mStartY;
    private CircleImageView mIcon;
    private ImageView mClose;
    private TextView mFloatingContent;
    private TextView mQueueVip;
    private int mFloatingType = 0; //浮球状态 0-排队中 1-游戏中
    /**
     * 用户点击滑动浮球距离限制，为了区分是触摸还是滑动点击
     */
    private final int mSlidLimit;

    public QueueFloatingNew(Context context) {
        super(context);
        // Pixel threshold, applied separately to each axis, below which a gesture still counts as
        // a tap.
        mSlidLimit = context.getResources().getDimensionPixelOffset(R.dimen.px10);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFloatingType == 0) {
                    if (ActivityLifeCycleManager.getInstance().isAppInTheBackground()) {//后台
                        Intent mIntent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
                        mIntent.setAction(Intent.ACTION_MAIN);
                        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Fires a launcher-style intent that brings the app to the front from the
                        // background; a failure is only printed. The proxy is then told that the
                        // ball was clicked.
                        PendingIntent mContentIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, mIntent, 0);

                        try {
                            mContentIntent.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QueueFloatingProxy.getInstance().setHasClickFloating(true);
                    } else {
                        QueueFloatingProxy.getInstance().showQueueDialog();
                    }
                } else {
                    // With no tracked activity the in-game tap does nothing.
                    if (ActivityMgr.INST.getLastActivity() != null)
                        ServiceHelper.getInstance().connect(ActivityMgr.INST.getLastActivity(), (String) SPUtils.get(MY_CURRENT_PRODUCT_CODE, ""), false);
                }
            }
        };
    }

    @Override
    protected void initView() {
        // Cached once and passed to every updateFloating call.
        statusBarHeight = ScreenUtil.getStatusBarSize(context);
        mIcon = findView(R.id.iv_game);
        mClose = findView(R.id.iv_close);
        mFloatingContent = findView(R.id.tv_floating);

        View floatingView = findView(R.id.dl_queue_floating_layout);
        // An empty stored image URL falls back to the bundled default drawable.
        if (TextUtils.isEmpty((String) SPUtils.get("KEY_FLOATING_IMG_URL", "")))
            GlideUtil.loadImage(context, ContextCompat.getDrawable(context, R.mipmap.voice_default_1), mIcon);
        else GlideUtil.loadImage(context, (String) SPUtils.get("KEY_FLOATING_IMG_URL", ""), mIcon);


        mClose.setOnClickListener(this);
        // The touch listener covers the whole ball; the close icon keeps its own click listener.
        floatingView.setOnTouchListener(this);
    }

    @Override
    public void showFloating() {
        super.showFloating();
        setFloatingContent((String) SPUtils.get(context, "key_cur_queue_icon", ""), queueNum);
    }

    public void showFloating(int floatingType,String vip) {
        // The parameterless overload first renders with the old type; the content is rendered
        // again once the new type and VIP flag are stored.
        showFloating();
        mFloatingType = floatingType;
        mVip = vip;
        setFloatingContent((String) SPUtils.get(context, "key_cur_queue_icon", ""), queueNum);
    }

    private void setFloatingContent(String iconUrl, String num) {
        if (!TextUtils.isEmpty(iconUrl))
            DLImageLoader.getInstance().displayImage(mIcon, iconUrl);
        // For example, num "3" while queuing shows "第3位"; type 1 ignores num.
        mFloatingContent.setText(mFloatingType == 0 ? "第" + num + "位" : "游戏中");
    }

    /**
     * Defaults to position 1 until setQueueNum is called.
     */
    private String queueNum = "1";
    private String mVip;
    public void setQueueNum(String num) {
        queueNum = num;
        // Writes the queue text even when mFloatingType is 1.
        mFloatingContent.setText("第" + queueNum + "位");
    }

    //刷图片
    public void refreshPic() {
        // Posting runs the load on the icon view's thread. Unlike initView, there is no empty-URL
        // fallback here.
        mIcon.post(new Runnable() {
            @Override
            public void run() {
                GlideUtil.loadImage(context, (String) SPUtils.get("KEY_FLOATING_IMG_URL", ""), mIcon);
            }
        });
    }

    @Override
    protected boolean isShow() {
        return super.isShow();
    }


    private long touchStartTime;
    private float touchStartX, touchStartY;
    private final View.OnClickListener onClickListener;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates keep the deltas independent of the ball's own movement.
        int action = event.getAction();
        float x = event.getRawX();
        float y = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // mStartX/mStartY track the previous point for incremental moves; touchStartX/Y
                // and the time stay fixed for tap detection.
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                touchStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The move is relative to the last event: raw x going from 100 to 112 gives dx 12.
                int dx = (int) (x - mStartX);
                int dy = (int) (y - mStartY);
                mStartX = x;
                mStartY = y;
                updateFloating(dx, dy, statusBarHeight);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Applies any movement left since the last MOVE before judging the tap.
                int dxAction = (int) (x - mStartX);
                int dyAction = (int) (y - mStartY);
                updateFloating(dxAction, dyAction, statusBarHeight);
                //执行相关的单击事件
                if (Math.abs(x - touchStartX) < mSlidLimit && Math.abs(y - touchStartY) < mSlidLimit && System.currentTimeMillis() - touchStartTime < 500) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }


    @Override
    public void onClick(View v) {
        // Only the close icon is handled here.
        if (!v.equals(mClose)) return;
        if (mFloatingType == 0) {
            // When the app is in the background it is brought forward first, so the dialog can
            // appear on the last activity.
            if (ActivityLifeCycleManager.getInstance().isAppInTheBackground()) {//后台
                Intent mIntent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
                mIntent.setAction(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent mContentIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, mIntent, 0);

                try {
                    mContentIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Without an activity no dialog can be built.
            if (ActivityMgr.INST.getLastActivity() == null) return;
            // The dialog is reused only while it belongs to the current last activity; otherwise a
            // new one is bound to it.
            if (queDialog == null || queDialog.getOwnerActivity() != ActivityMgr.INST.getLastActivity()) {
                queDialog = new HintDialog(ActivityMgr.INST.getLastActivity());
                queDialog.setOwnerActivity(ActivityMgr.INST.getLastActivity());
            }
            // mVip "0" shows the non-member wording; any other value, including null, shows the
            // member wording.
            queDialog.setHint("0".equals(mVip) ? "确定要取消排队吗？成为会员即可享受会员特权，排队更快哦" : "确定要取消排队吗？会员等级越高，排队越快哦");
            queDialog.setBtnName("退出排队", "0".equals(mVip) ? "开通会员" : "提升会员等级");
            queDialog.setRightBtnTextColor(ContextCompat.getColor(ActivityMgr.INST.getLastActivity(), R.color.cl_ff9914));

            queDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int resultId) {
                    // Any other result id does nothing.
                    if (resultId == 2) {//右侧按钮
                        WebViewActivity.startActivity(ActivityMgr.INST.getLastActivity(), ResUtil.getS(R.string.charge), Constant.New_Recharge_Url);
                    } else if (resultId == 1) {//左侧按钮
                        // The floating ball is dismissed right away, without waiting for the
                        // cancel request's result.
                        cancelQueue();
                        QueueFloatingProxy.getInstance().dismissFloating();
                    }
                }
            });
            queDialog.show();
        } else {
            if (ActivityLifeCycleManager.getInstance().isAppInTheBackground()) {//后台
                Intent mIntent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
                mIntent.setAction(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent mContentIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, mIntent, 0);

                try {
                    mContentIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // In game, closing the ball releases the server for the last activity.
            ServiceHelper.getInstance().releaseServer(ActivityMgr.INST.getLastActivity());
        }
    }

    private HintDialog queDialog;
    //退出排队
    private ConnectApi mConnectApi;
    private OnCancelQueListener mCancelQueListener;

    private void cancelQueue() {
        // The API object and listener are created lazily once and reused for later cancels.
        if (mConnectApi == null) {
            mConnectApi = new ConnectApi();
        }

        if (mCancelQueListener == null) {
            mCancelQueListener = new OnCancelQueListener() {
                @Override
                public void onSuccess(String description) {
                    // The outcome is reported only by a toast, and is skipped when no activity is
                    // tracked.
                    if (ActivityMgr.INST.getLastActivity() == null) return;
                    ToastUtil.getInstance().show(ActivityMgr.INST.getLastActivity().getString(R.string.wait_cancel_succ));
                }

                @Override
                public void onFail(boolean isRetry, String error) {
                    if (ActivityMgr.INST.getLastActivity() == null) return;
                    ToastUtil.getInstance().show(ActivityMgr.INST.getLastActivity().getString(R.string.wait_cancel_fail));
                }
            };
        }

        // The stored rent-number flag defaults to false when absent.
        mConnectApi.doCancelQueue(null, (boolean) SPUtils.get("key_queue_is_rent_number", false), mCancelQueListener);
    }

    @Override
    protected void onCreateFloatBall() {

    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies the icon, close and text views used in initView.
        return R.layout.dl_floating_new;
    }

}
