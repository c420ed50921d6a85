/*
 * Defines the remote computer screen's contract. The presenter logs the device in, lists
 * computers, connects one unique id to another, measures and uploads transfer speed, cancels
 * desktop streaming, and fetches banner and qualification data. The view receives each result and
 * error. connectComputer takes the network type as a String, while the view gets network status as
 * an Int.
 */
package com.fenreren.cloud.app.home.contract

import android.content.Context

import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.ComputerDeviceList
import com.fenreren.cloud.bean.ConnectComputerBean
import com.fenreren.cloud.bean.LoginDeviceInfo
import com.fenreren.cloud.bean.QualificationInfo
import com.fenreren.cloud.bean.TransferSpeedList
import com.fenreren.cloud.core.viewmodule.ILoadingView

interface RemoteComputerContract {
    interface View : ILoadingView {

        //上传速度数据完成
        fun putSpeedResult()

        //速度列表
        fun putTransferSpeedList(info: TransferSpeedList)

        //获取快捷链接信息
        fun putConnectInfo()

        //广告栏数据
        fun putBanner(list: List<BannerBean>?)

        //云电脑列表
        fun putDeviceList(list: ComputerDeviceList)

        //设备登录信息
        fun putUniqueId(info: LoginDeviceInfo)

        //网络状态
        fun putNetWorkType(status: Int)

        //取消推流完成
        fun putCancelStreamingDesktop()

        //取消推流错误
        fun onCancelStreamingDesktopError(msg: String)

        //连接成功/推流
        fun putNewConnectInfo(info: ConnectComputerBean?)

        /**
         * The info is nullable, so implementations must cope with a missing qualification result.
         */
        fun putQualificationInfo(info: QualificationInfo?)

        //设备上线
        fun onDeviceOnlineSuccess()

        //遇到错误通知界面
        fun onErrorStatus(status: Int, msg: String)
    }

    /**
     * All methods return Unit, so outcomes arrive only through View methods. Errors come either
     * through onErrorStatus(status, msg) or, for cancelling a stream, through
     * onCancelStreamingDesktopError(msg); putNewConnectInfo may deliver null.
     */
    interface Presenter {
        //快捷链接
        fun getConnectInfo(
            from_unique_id: String,
            to_unique_id: String
        )

        //连接电脑
        fun connectComputer(
            from_unique_id: String,
            to_unique_id: String,
            network_type: String
        )

        //广告栏数据
        fun getBannerAd()

        //云电脑列表
        fun getDeviceList(id: String)

        //注册,登录
        fun deviceLogin(context: Context)

        //取消推流
        fun cancelStreamingDesktop()

        fun connectNetWork(ip: String)

        //获取列表
        fun getSpeedList()

        //上传速度数据
        fun commitSpeedResult(
            unique_id: String,
            speed: String
        )

        fun getQualificationInfo()

        //获取设备上线后的deviceList
        fun deviceOnlineAndGetList(deviceId: String)

    }
}
