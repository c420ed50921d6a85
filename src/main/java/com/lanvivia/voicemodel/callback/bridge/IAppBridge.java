package com.lanvivia.voicemodel.callback.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.ui.activity.room.fragment.IServiceLoginOut;

import java.util.List;

public interface IAppBridge {
    /**
     * 后台线程中执行任务
     */
    void executeBackgroundTask(Runnable command);

    /**
     * 后台线程中执行任务(带回调)
     */
    void executeBackgroundTask(Runnable command, SimpleCallback callback);

    /**
     * 获取错误日志存储地址
     */
    String getErrorLogFilePath();


    /**
     * 扫描文件
     */
    void scanFile(String filePath, SimpleCallback callback);

    /**
     * 保存错误信息
     *
     * @param errorMsg 错误信息
     */
    void trackError(String errorMsg);

    /**
     * 友盟分享生命周期通知
     */
    void umShareLifeNotify(int type, int requestCode, Intent data, Activity activity);

    /**
     * 获取用户当前用户唯一id
     */
    int getClientId();

    /**
     * 销毁房间
     *
     * @param roomId 房间id
     * @param reason 原因
     */
    void destroyRoom(int roomId, String reason);

    /**
     * 传递房间使用信息
     */
    void updateUserIdentify(int roomId, int identify);

    /**
     * 转交控制权
     *
     * @param from   转交主体（服务端uid）
     * @param to     转交对象（服务端uid）
     * @param reason 原因
     */
    void transferControl(int from, int to, String reason);

    /**
     * 收回控制权
     *
     * @param to     收回对象（服务端uid）
     * @param reason 原因
     */
    void retractControl(int to, String reason);


    /**
     * 失去控制权
     */
    void forgoControl();

    /**
     * 恢复控制权
     */
    void recoveryControl(int to);

    /**
     * 获取创建p接口
     */
    void getAllRelayApply(List<RelayBean> data);

    /**
     * 获取用户p状态,pk等是否开启
     */
    void getSocialOpenState();

    /**
     * 判断抛来的服务是否开启
     *
     * @param serviceName 服务类型
     */
    void getServiceState(String serviceName, IServiceLoginOut listener);

    /**
     * 申请跨房连麦
     */
    void applyRelay();

    /**
     * 接收申请连麦事件
     */
    void receiveRelayApply(String msg);

    /**
     * 收到控制权转交通知
     *
     * @param recharge 是否需要充值提示
     */
    void onReceiveControlTransferEvent(boolean recharge);

    /**
     * 解析数据流数据
     *
     * @param data 整条数据流
     */
    void parseRelayData(String data);

    /**
     * 连接多b
     */
    @Deprecated
    void testConnectStream(Context context);

    /**
     * 连接多b
     */
    void test(Context context);

    /**
     * 告诉是否需要展示通知
     */
    boolean needShowNotifyInWebPage(Activity activity);

    /**
     * 更新当前直播状态
     */
    void updateLiveState(int state);

    /**
     * 上传cookie
     */
    void initCookie();


    /**
     * 连接推流
     *
     * @param closeSocket 是否需要关闭socket重连服务器
     */
    void connectRelayStream(Context context, boolean closeSocket);

    /**
     * 链接结果上报
     */
    void notifyStreamRelayOpenState(boolean isOpen, int uid);

    /**
     * 停播通知
     *
     * @param close 是否停播停推
     */
    void notifyStreamRelayStateChange(boolean close);


    /**
     * 改变画布状态
     */
    void setRelayVideoSource(String sourceType, String url);

    /**
     * 监控流状态
     */
    void relayMessageUpdate(boolean play, String rtmp);

    /**
     * p取消
     *
     * @param relayId 流id
     */
    void deleteRelayRelay(String relayId);

    /**
     * 断流等操作
     */
    void onRelayApplyTimeout(String relayId);

    /**
     * 登录活动管理webView
     */
    void launchWebView(String url, String title);

    /**
     * 打开交友充值
     */
    void roomEnterRecharge(Context context, int effect);

    /**
     * 隐藏游戏悬浮窗
     */
    void hideGameFloatView();

    /**
     * 好友P点击事件
     *
     */
    void trackFriendRelayShare(int roomNo);
}
