/*
 * Turns requests from the service info screen into gateway and business-center HTTP calls through
 * addHttpSubscribe, then passes results to mView or shows toasts and snackbars.
 * getOvertimeCardList is a chain: it may fetch overtime cards and show a one-time card dialog, and
 * each handled path then ends in showFeedbackDialog. One-time flags are kept in SPUtils under keys
 * built from the stored "UserPhoneNum", so each phone number has its own flags. Several callbacks
 * check mView for null first, because replies can arrive after the view is gone.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo

import com.lanvivia.voicemodel.utils.ToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil
import com.fenreren.cloud.bean.ExpandOneKeyBean
import com.fenreren.cloud.bean.ExpandStartListBean
import com.fenreren.cloud.bean.OvertimeCardBean
import com.fenreren.cloud.bean.ServiceInfo2
import com.fenreren.cloud.bean.ShareTaskBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.event.GameQuitShowFeedbackEvent
import com.fenreren.cloud.net.exception.GatewayApiException
import com.fenreren.cloud.net.response.CommonErrRes
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.DLSnackbarUtil
import com.fenreren.cloud.util.ListUtil
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.StringUtil

class ServiceInfoPresenterNew : RxPresenter<ServiceInfoContractNew.View>(), ServiceInfoContractNew.Presenter {
    override fun getOvertimeCardList(productCode: String?, event: GameQuitShowFeedbackEvent?, paycode: String?, isShowReleaseDialog: Boolean) {
        // The request is sent only when the flag is true; a null or false flag goes straight to
        // the feedback or release dialog.
        if (ServiceData.overtimeCoupon != null && ServiceData.overtimeCoupon!!) {
            //超时卡
            addHttpSubscribe(getGatewayApi().getOvertimeCard(productCode.orEmpty()), object : CommonSubscriber<RespResult<List<OvertimeCardBean>>>() {
                    // A failed card request must not stop the quit flow, so it falls through to
                    // the same dialog as success.
                    override fun onError(e: Throwable) {
                        showFeedbackDialog(event, paycode, isShowReleaseDialog)
                    }

                    override fun onNext(result: RespResult<List<OvertimeCardBean>>) {
                        // When ListUtil reports no cards, no card dialog is shown.
                        if (ListUtil.isEmpty(result.includeNull)) {
                            showFeedbackDialog(event, paycode, isShowReleaseDialog)
                            return
                        }
                        // Keys are per phone number, e.g. "is_show_new_overtime_card" followed by
                        // the stored number, so another account on the same device sees the dialog
                        // again; with no number stored, the bare prefix is the key.
                        val isShowNewOvertimeCard = "is_show_new_overtime_card" + SPUtils.get("UserPhoneNum", "")
                        val isShowResidueOvertimeCard = "is_show_residue_overtime_card" + SPUtils.get("UserPhoneNum", "")
                        // Exactly two cards shows the new-card dialog with both start dates, and
                        // exactly one shows the residue dialog. Each is shown at most once per
                        // key, and the flag is set before the dialog. Any other count, such as
                        // three cards, shows no card dialog.
                        if (result.get()!!.size == 2 && !SPUtils.get(isShowNewOvertimeCard, false)) {
                            SPUtils.put(isShowNewOvertimeCard, true)
                            mView.showNewOvertimeCardDialog(result.get()!![0].useful_life_start, result.get()!![1].useful_life_start)
                        } else if (result.get()!!.size == 1 && !SPUtils.get(isShowResidueOvertimeCard, false)) {
                            SPUtils.put(isShowResidueOvertimeCard, true)
                            mView.showResidueOvertimeCardDialog()
                        }
                        // Runs after any card dialog, so the view can be asked for two dialogs in
                        // a row.
                        showFeedbackDialog(event, paycode, isShowReleaseDialog)
                    }
                })
        } else {
            showFeedbackDialog(event, paycode, isShowReleaseDialog)
        }
    }

    /**
     * 上报分享任务
     */
    override fun shareTask() {
        // The request body carries only the task type.
        val map: MutableMap<String, String?> = HashMap()
        map["task_type"] = "1"
        addHttpSubscribe(getGatewayApi().shareTask(map), object : CommonSubscriber<RespResult<ShareTaskBean>>() {
            override fun onNext(t: RespResult<ShareTaskBean>) {
                val task = t.includeNull
                if (null != task && task.isIs_success) {
                    // The toast appears only on the first successful share reported for this phone
                    // number; the flag is then written on every success.
                    if (!SPUtils.get(SPUtils.get("UserPhoneNum", "") + "sp_share_task_game", false)) {
                        ToastUtil.show(ResUtil.getS(R.string.share_tip_e))
                    }
                    SPUtils.put(SPUtils.get("UserPhoneNum", "") + "sp_share_task_game", true)
                }
            }
        })
    }

    override fun getServiceInfo(productCode: String?) {
        // Blank product codes send no request and leave the view unchanged.
        if (StringUtil.isBlank(productCode)) return
        addHttpSubscribe(getGatewayApi().getProductInfo(productCode?:"", PartnerUtil.getChannelId()), object : CommonSubscriber<RespResult<ServiceInfo2>>() {
             override fun onError(throwable: Throwable) {
                if (throwable is GatewayApiException) {
                    // Gateway code 102 shows the off-the-shelf message and closes the page; every
                    // other error keeps CommonSubscriber's default handling.
                    if (102 == throwable.code) {
                        DLSnackbarUtil.showError(ResUtil.getS(R.string.game_is_off_the_shelf))
                        mView.finishPage()
                    } else {
                        super.onError(throwable)
                    }
                } else {
                    super.onError(throwable)
                }
            }

            override fun onNext(tRespResult: RespResult<ServiceInfo2>) {
                // setBaseInfo is called only for a non-empty result with non-null info; otherwise
                // nothing happens.
                if (!tRespResult.isEmpty && null != tRespResult.get()?.info) {
                    mView.setBaseInfo(tRespResult.get()!!.info)
                }
            }
        })
    }

    /**
     * Saves the game's is_archive value under the "is_archives" key; when the config is null, the
     * earlier stored value stays.
     */
    fun getGameConfig(productCode: String?) {
        val accountInfo = AccountAssistantUtil.getSelectedGameThroughProduct(mActivity, productCode)
        addHttpSubscribe(getGatewayApi().getGameConfigO(accountInfo.gcode), object : CommonSubscriber<RespResult<GameConfigAccount>>() {
                override fun onNext(tRespResult: RespResult<GameConfigAccount>) {
                    val mGameConfig = tRespResult.get()
                    if (mGameConfig != null) {
                        SPUtils.put("is_archives", mGameConfig.is_archive)
                    }
                }
            }, true)
    }

    /**
     * Exactly one dialog is requested: the release dialog with paycode when isShowReleaseDialog is
     * true, otherwise the feedback and ad dialog with event.
     */
    private fun showFeedbackDialog(event: GameQuitShowFeedbackEvent?, paycode: String?, isShowReleaseDialog: Boolean) {
        if (isShowReleaseDialog) {
            mView.showReleaseDialog(paycode)
        } else {
            mView.showFeedbackAndAdDialog(event)
        }
    }

    /**
     * 提交申请
     * @param id 商品信息 id
     */
    fun setChatApply(id: String) {
        // The body carries only the product info id.
        val map: MutableMap<String, String> = HashMap()
        map["product_info_id"] = id
        addHttpSubscribe(getGatewayApi().setChatApply(map), object : CommonSubscriber<RespResult<Any?>>() {
            override fun onNext(t: RespResult<Any?>) {
                // Only code 200 counts as success; other codes are ignored without any message.
                if (t.code == 200) {
                    ToastUtil.show("申请成功~")
                    mView.applySuccess()
                }
            }

        })
    }


    /**
     * 获取游戏拓展服务类型列表
     */
    override fun getGameExpandList(productCode: String?) {
        addHttpSubscribe(getBusinessCenterApi().getExpandStartList(productCode), object : CommonSubscriber<RespResult<ExpandStartListBean>>() {
            override fun onNext(t: RespResult<ExpandStartListBean>) {
                // The reply may come after the view is detached.
                if (mView == null) return
                if (t.code == 200) {
                    mView.setGameExpandList(t.get())
                }
            }

            // After the default handling, the server's message is also shown as a toast.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes?) {
                super.handleHttpExceptionResponse(commonErrRes)
                if (commonErrRes != null) {
                    ToastUtil.show(commonErrRes.msg)
                }
            }

        })
    }

    /**
     * 一键打开or暂停 游戏拓展服务
     */
    override fun oneKeyOpenOrClose(productCode: String?, isOpen: Int) {
        val map = LinkedHashMap<String, String>()
        // productCode must be non-null; !! throws before any request is sent.
        map["product_code"] = productCode!!
        map["is_open"] = isOpen.toString()
        addHttpSubscribe(getBusinessCenterApi().oneKeyOpenOrClose(map), object : CommonSubscriber<RespResult<ExpandOneKeyBean>>() {
            override fun onNext(t: RespResult<ExpandOneKeyBean>) {
                if (mView == null) return
                // Non-200 replies do not update the view.
                if (t.code == 200) {
                    mView.oneKeyOpenOrClose(t.get())
                }
            }

            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes?) {
                super.handleHttpExceptionResponse(commonErrRes)
                if (commonErrRes != null) {
                    ToastUtil.show(commonErrRes.msg)
                }
            }

        })
    }

    /**
     * 单个游戏暂停or打开
     */
    override fun singleOpenOrClose(goodsId: String?, isOpen: Int) {
        val map = LinkedHashMap<String, String>()
        // goodsId must be non-null; !! throws before any request is sent.
        map["goods_id"] = goodsId!!
        map["is_open"] = isOpen.toString()
        addHttpSubscribe(getBusinessCenterApi().startGame(map), object : CommonSubscriber<RespResult<Any?>>() {
            override fun onNext(t: RespResult<Any?>) {
                if (mView == null) return
                // Only a successful open shows the toast. Every other outcome, including a 200
                // reply to a close request, reports false to the view.
                if (t.code == 200 && isOpen == 1) {
                    ToastUtil.show("已开启")
                } else {
                    mView.singleOpenOrClose(false)
                }
            }

            // An HTTP error toasts the message and then also reports false to the view, when one
            // is attached.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes?) {
                super.handleHttpExceptionResponse(commonErrRes)
                if (commonErrRes != null) {
                    ToastUtil.show(commonErrRes.msg)
                }
                if (mView == null) return
                mView.singleOpenOrClose(false)
            }

        })
    }

}
