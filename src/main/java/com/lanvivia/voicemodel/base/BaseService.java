/*
 * A started Android service that acts as the view side of a presenter, so presenter logic can run
 * without a screen. onCreate builds the presenter and subscribes to RxBus message events,
 * onStartCommand attaches the presenter to this service, and onDestroy detaches it and drops the
 * subscription. A custom message of the room-exit type routes to close(), which subclasses
 * override. The other view callbacks are empty or return fixed defaults for subclasses to replace.
 */
package com.lanvivia.voicemodel.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.utils.InstanceUtil;
import com.lanvivia.voicemodel.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class BaseService<T extends BasePresenter> extends Service implements VoiceContract.ServiceView {
    protected T mPresenter;
    protected  static  VoiceContract.View mVoiceView;
    /**
     * Subscription made in initEvent, held so onDestroy can dispose it and stop close() from being
     * called after the service is gone.
     */
    private Disposable mObservable;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only driven through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter comes from InstanceUtil with index 0 and is cast to T unchecked; it may be
        // null, which the later null checks allow for.
        mPresenter = (T) InstanceUtil.getInstance(this, 0);
       initEvent();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void stopProgress() {

    }

    @Override
    public void stateLoading() {

    }

    @Override
    public void stateError() {

    }

    @Override
    public void stateEmpty() {

    }

    @Override
    public void stateShowContent() {

    }

    @Override
    public void close() {

    }

    @Override
    public void initRequest() {

    }

    @Override
    public void handleError(String message, String errorCode) {

    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public boolean isNoNetState() {
        return false;
    }

    @Override
    public void showNoNetView() {

    }

    @Override
    public void finishAct() {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void initEvent() {
        // Every Message posted to the default RxBus stream reaches this consumer; contents that
        // are not CustomMessage are ignored.
        mObservable = RxBus.getDefault().toDefaultObservable(Message.class,
                new Consumer<Message>() {
            @Override
            public void accept(Message message) throws Exception {
                MessageContent content = message.getContent();
                if (content instanceof CustomMessage) {

                    CustomMessage customMessage = (CustomMessage) content;
                    if (customMessage.getType() == CustomMessage.ROOM_EXIT){
                        close();      //收到类型3的自定义消息时关闭
                    }
                }
            }
        });

    }

    @Override
    public void voiceed() {

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mPresenter != null){
            // Attaching here instead of in onCreate repeats on every start request, pointing the
            // presenter at this service again each time.
            mPresenter.attachView(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null){
            mPresenter.detachView();
        }
        if (mObservable != null && !mObservable.isDisposed()){
            mObservable.dispose();
        }
        super.onDestroy();
    }
}
