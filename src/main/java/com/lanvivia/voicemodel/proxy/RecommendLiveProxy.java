/*
 * Fetches a recommended live room for a product code a few seconds after creation. When the server
 * returns one, it adds a RecommendLiveView to the given parent. startLiveTask builds the proxy and
 * ties it to the context's lifecycle when the context has one. ON_DESTROY then cancels the pending
 * runnable and any request in flight. The constructor schedules the work itself, so creating the
 * proxy is enough to start the task.
 */
package com.lanvivia.voicemodel.proxy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.RecommendLiveBean;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.chatroom.RecommendLiveView;

import io.reactivex.disposables.CompositeDisposable;

public class RecommendLiveProxy implements GenericLifecycleObserver {
    private Context mContext;
    private ViewGroup mParent;
    protected CompositeDisposable mCompositeDisposable;

    /**
     * Kept so the same instance scheduled in the constructor can be passed to App.remove on
     * destroy.
     */
    private Runnable mRunnable;

    public RecommendLiveProxy(int productCode, Context context, ViewGroup viewGroup) {
        mContext = context;
        mParent = viewGroup;
        mCompositeDisposable = new CompositeDisposable();

        mRunnable = () -> getRecommendInfo(productCode);
        // 3 * 1000L gives 3000 ms, handed to App.execute together with the runnable.
        App.execute(mRunnable, 3 * 1000L);
    }

    public static void startLiveTask(int productCode, Context context, ViewGroup viewGroup) {
        RecommendLiveProxy proxy = new RecommendLiveProxy(productCode, context, viewGroup);
        // For a context that is not a LifecycleOwner no observer is added, so nothing removes the
        // runnable or clears the request.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            lifecycleOwner.getLifecycle().addObserver(proxy);
        }
    }

    private void getRecommendInfo(int productCode) {
        // Adding the subscription to the composite lets onStateChanged dispose of it on
        // ON_DESTROY.
        mCompositeDisposable.add(
                Utils.getServiceMethod(0).getRecommendLive(productCode, 0)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleHttpResult())
                        .subscribeWith(new CommonSubscriber<RespResult<RecommendLiveBean>>() {
                            @Override
                            public void onNext(RespResult<RecommendLiveBean> respResult) {
                                recommendResult(respResult.getIncludeNull());
                            }
                        })
        );
    }

    private void recommendResult(RecommendLiveBean recommendLiveBean) {
        // A null bean or an id of 0 means there is nothing to show.
        if (recommendLiveBean == null || recommendLiveBean.getId() == 0) {
            return;
        }

        RecommendLiveView playView = new RecommendLiveView(mContext, recommendLiveBean);

        // Only a RelativeLayout parent gets the view. It is 90dp wide, placed above iv_edit with a
        // 20dp bottom margin and 12dp in from the right edge. The -1 passed for ALIGN_PARENT_RIGHT
        // is RelativeLayout.TRUE.
        if (mParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(90), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = ScreenUtil.dp2px(20);
            layoutParams.rightMargin = ScreenUtil.dp2px(12);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.iv_edit);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            playView.setLayoutParams(layoutParams);
            mParent.addView(playView);
        }

    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            mCompositeDisposable.clear();
            App.remove(mRunnable);
        }
    }
}
