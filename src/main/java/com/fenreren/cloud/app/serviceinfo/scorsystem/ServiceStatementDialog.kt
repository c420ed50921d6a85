/*
 * A dialog that lets the user rate a finished service order with stars, pick problem reasons or
 * type a description, and upload the score. On creation it starts four independent requests
 * (wallet balance, used-server details, reason list, recommendations), and each response fills its
 * own views. Those subscriptions sit in one CompositeDisposable that dismiss disposes, together
 * with an RxBus subscription. The star rating and reason/description inputs all feed
 * checkSubmitEnable, which gates the submit button. Recommendation items are reported for exposure
 * through RvExposureManager2, which is re-checked on show, scroll and when recommendations arrive.
 */
package com.fenreren.cloud.app.serviceinfo.scorsystem

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.base.util.GsonHelper
import com.lornelia.gamestream.core.config.SupportForApp
import com.lanvivia.voicemodel.expose.ExposePresenter
import com.lanvivia.voicemodel.expose.OnItemExposureListener2
import com.lanvivia.voicemodel.expose.RvExposureManager2
import com.fenreren.cloud.App
import com.fenreren.cloud.R
import com.fenreren.cloud.app.home.event.ExposeEvent
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceIssueAdapter
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceStatementRecommendAdapter
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.ScoreReason
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.bean.ServiceIssueBean
import com.fenreren.cloud.bean.ServiceRecommendBean
import com.fenreren.cloud.bean.ServiceRecommendItemBean
import com.fenreren.cloud.bean.WalletInfoBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.data.io.user.DLUserManager
import com.fenreren.cloud.extend.isOEmpty
import com.fenreren.cloud.extend.setNoDoubleClickListener
import com.fenreren.cloud.extend.toJson
import com.fenreren.cloud.extend.toggleGone
import com.fenreren.cloud.net.params.ParamsBuild
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.ClickCheckUtil
import com.fenreren.cloud.util.Constant
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.RxBus
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.TimeUtils
import com.fenreren.cloud.wiget.dialog.LBaseDialog
import com.fenreren.cloud.wiget.dialog.RechargeDialog
import com.fenreren.cloud.wiget.view.ConLimitedLinesEditText
import com.netease.LDNetDiagnoService.LDNetUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * mOrderId is sent as "paycode" to the server-info and upload calls; mServiceCode keys the stored
 * quality-delay records and is sent as product_code.
 */
class ServiceStatementDialog(context: Context, val mOrderId: String, val mServiceCode: String) :
    LBaseDialog(context) {

    @BindView(R.id.dialog_view)
    lateinit var mDialogView: RelativeLayout

    @BindView(R.id.rb_stars)
    lateinit var mRbStars: CustomRatingBar

    @BindView(R.id.tv_star_text)
    lateinit var mStarText: TextView

    @BindView(R.id.ll_bad_reasons)
    lateinit var mLlBadReasons: LinearLayout

    @BindView(R.id.rv_issue)
    lateinit var mRvIssue: RecyclerView

    @BindView(R.id.ll_game_service_info)
    lateinit var mLlGameServiceInfo: LinearLayout

    @BindView(R.id.et_desc)
    lateinit var mEtDesc: ConLimitedLinesEditText

    @BindView(R.id.tv_balance)
    lateinit var mTvBalance: TextView

    @BindView(R.id.tv_used_service)
    lateinit var mTvUsedService: TextView

    @BindView(R.id.tv_used_district)
    lateinit var mTvUsedDistrict: TextView

    @BindView(R.id.tv_used_time)
    lateinit var mTvUsedTime: TextView

    @BindView(R.id.iv_arrow)
    lateinit var mIvArrow: ImageView
    /**
     * Tracks whether the used-service details panel is expanded; serviceInfo flips it and derives
     * the panel visibility and arrow icon from it.
     */
    private var mServiceInfoVisibility: Boolean = false

    @BindView(R.id.ll_recommend)
    lateinit var mLlRecommend: LinearLayout

    @BindView(R.id.rv_recommend)
    lateinit var mRvRecommend: RecyclerView

    private lateinit var mServiceStatementRecommendAdapter: ServiceStatementRecommendAdapter
    /**
     * Filled from the server-info response subject; it stays "" if submit runs before that
     * response arrives.
     */
    private var mProductName: String = ""

    @BindView(R.id.cloud_bean_string)
    lateinit var mTvCloudString: TextView

    @BindView(R.id.tv_cloud_bean_little)
    lateinit var mTvCloudBeanLittle: TextView

    @BindView(R.id.tv_recommend_title)
    lateinit var mTvRecommendTitle: TextView

    /**
     * Holds the four startup request subscriptions so dismiss can cancel them; the score upload in
     * submit is not added here.
     */
    private var mCompositeDisposable: CompositeDisposable? = null
    private lateinit var mIssueAdapter: ServiceIssueAdapter

    @BindView(R.id.sv_content)
    lateinit var mSvContent: NestedScrollView
    /**
     * Created at the end of initViewAndData; initEvent, setOnShowListener and refreshData all call
     * into it, so they must run after initViewAndData.
     */
    private lateinit var rvExposureManager2: RvExposureManager2
    /**
     * Accumulates each recommended product code followed by a comma, e.g. codes A and B give
     * "A,B,".
     */
    private val mAlterString: StringBuilder = StringBuilder()
    /**
     * Subscription to ExposeEvent from RxBus, disposed in dismiss.
     */
    private var disposable: Disposable? = null
    /**
     * Null until the server-info response arrives; submit then sends "" for each of its fields.
     */
    private var mUsedServerInfo: UsedServerInfo? = null

    override fun getLayoutById(): Int = R.layout.dialog_service_statement

    override fun initViewAndData(savedInstanceState: Bundle?) {
        setShowGravity(2)
        setMarginLR(0)
        // The disposable container must exist before the request methods below, since each adds
        // its subscription to it.
        mCompositeDisposable = CompositeDisposable()
        // Adapters are set up before the requests start because the response callbacks write into
        // them.
        initIssueView()
        initRecommendView()
        requestBalance()
        requestBaseInfo()
        requestScoreReason()
        requestRecommendationList()
        setDialogHeight()
        setCanceledOnTouch(false)
        rvExposureManager2 = RvExposureManager2("服务结算页", 0)
    }

    /**
     * Runs an exposure check whenever a show listener is registered, in addition to registering
     * it.
     */
    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        super.setOnShowListener(listener)
        rvExposureManager2.updateVisible(true)
    }

    /**
     * Public hook for callers to re-run the exposure check on the recommendation grid.
     */
    fun refreshData() {
        rvExposureManager2.updateVisible(true)
    }

    override fun initEvent() {
        // Each recommendation item that becomes visible is reported as its JSON form, with the
        // section title passed for both label arguments.
        rvExposureManager2.setRecyclerItemExposureListener(mRvRecommend,object :OnItemExposureListener2{
            override fun onItemViewVisible(position: Int, rvName: String?, homeCall: Boolean, exposeOver: Boolean) {
                ExposePresenter.getInstance().reportExposeElement(
                    60,
                    GsonHelper.getGson().toJson(mServiceStatementRecommendAdapter.data[position]),
                    mTvRecommendTitle.text.toString(),
                    mTvRecommendTitle.text.toString()
                );
            }
        })
        // Any scroll of the content re-checks which recommendation items are visible.
        mSvContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            rvExposureManager2.updateVisible(false)
        })
        // requestRecommendationList posts this event with index 96 after filling the grid, so the
        // exposure check runs once items exist.
        disposable =
            RxBus.getDefault().toDefaultObservable(ExposeEvent::class.java) {
                if (it != null && it.index == 96) {
                    rvExposureManager2.updateVisible(true)
                }
            }
        // Any rating shows the submit button; ratings above 2 hide the bad-reason block, e.g. 3
        // stars hides it and 2 stars shows it.
        mRbStars.setStarChangeListener { rating, _ ->
            tv_submit.visibility = View.VISIBLE
            checkSubmitEnable()
            toggleGone(mLlBadReasons, rating > 2f)
            // The scroll runs 200 ms later rather than at once, so mStarText.top is read after the
            // visibility toggle above has had time to relayout.
            Handler().postDelayed({
                mSvContent.smoothScrollTo(
                    0, mStarText.top
                )
            }, 200)
        }
        tv_submit.setNoDoubleClickListener {
            submit()
        }
        // Opens the product page for the tapped recommendation's product_code and closes this
        // dialog.
        mServiceStatementRecommendAdapter.setOnItemClickListener { _, _, p ->
            NewServiceInfoActivity.lunchActivity(
                mContext,
                (mServiceStatementRecommendAdapter.data[p] as ServiceRecommendItemBean).product_code
            )
            dismiss()
        }
        // Checking or unchecking a reason re-evaluates whether submit is allowed.
        mIssueAdapter.mListener = fun() {
            checkSubmitEnable()
        }
        checkInputDesc()
    }

    /**
     * Sets the dialog to 86% of screen height, e.g. a 2000 px screen gives 1720 px.
     */
    private fun setDialogHeight() {
        val layout: ViewGroup.LayoutParams = mDialogView.layoutParams
        val density = mDialogView.context.resources.displayMetrics
        layout.height = (density.heightPixels * 0.86).toInt()
        mDialogView.layoutParams = layout
    }

    @OnClick(R.id.iv_close)
    fun close() {
        dismiss()
    }

    /**
     * Contexts that are not an Activity are treated as alive.
     */
    fun isAcAlive(): Boolean {
        if (mContext is Activity) {
            val activity = mContext as Activity
            return !(activity.isFinishing)
        }
        return true
    }

    /**
     * The window is only dismissed while the host activity is not finishing, but subscriptions are
     * disposed and the exposure timer stopped either way; any exception here is printed and not
     * rethrown.
     */
    override fun dismiss() {
        try {
            if (isAcAlive()) {
                super.dismiss()
            }
            if (!disposable?.isDisposed!!) {
                disposable?.dispose()
            }
            if (!mCompositeDisposable?.isDisposed!!) {
                mCompositeDisposable?.dispose()
            }
            if (ExposePresenter.getInstance().isWorking) {
                ExposePresenter.getInstance().stopTimer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Device type "1" opens the recharge web page, "2" shows RechargeDialog, and any other value
     * only dismisses.
     */
    @OnClick(R.id.tv_content_yundou)
    fun cloudBeanCharge() {
        ClickCheckUtil.checkAndExecute {
            if ("1" == App.getDeviceType()) {
                WebViewActivity.startActivity(
                    mContext, ResUtil.getS(R.string.minetab_yundou_recharge),
                    WebViewActivity.getFinalUrl(
                        ResUtil.getS(R.string.minetab_yundou_recharge), "8", "40", Constant.Charge_Url
                    )
                )
            } else if ("2" == App.getDeviceType()) {
                RechargeDialog(getContext()).show()
            }
            dismiss()
        }
    }

    /**
     * Opens the consumption record web page and closes the dialog.
     */
    @OnClick(R.id.tv_consume_record)
    fun consumeRecord() {
        ClickCheckUtil.checkAndExecute {
            WebViewActivity.startActivity(
                context,
                ResUtil.getS(R.string.minetab_integral_recorde), Constant.OrderList_Url
            )
            dismiss()
        }
    }

    @OnClick(R.id.tv_see_game_service_info)
    fun serviceInfo() {
        ClickCheckUtil.checkAndExecute {
            mServiceInfoVisibility = !mServiceInfoVisibility
            mLlGameServiceInfo.visibility = if (mServiceInfoVisibility) View.VISIBLE else View.GONE
            mIvArrow.setImageResource(if (mServiceInfoVisibility) R.mipmap.icon_arrow_up else R.mipmap.icon_arrow_down)
        }
    }


    /**
     * Joins the stored per-gear delay records into one string with commas between entries and none
     * trailing, e.g. two records give "s1,s2"; no records give "".
     */
    private fun submit() {
        val qualityDelayTime = SupportForApp.getInstance().getQualityDelayTime(mServiceCode)
        var lossStatus = ""
        if (qualityDelayTime != null) {
            for (i in 0 until qualityDelayTime.size) {
                val s = String.format(
                    context.getString(R.string.scoring_quality_gear),
                    qualityDelayTime[i].gear,
                    qualityDelayTime[i].time.toString()
                )
                lossStatus += s
                if (i != qualityDelayTime.size - 1) lossStatus += ","
            }
        }
        // ctime is in seconds; operator is sent empty on WIFI; reason is an empty list for ratings
        // above 2 even if reasons were checked at a lower rating.
        val params = ParamsBuild.newBuild().addParams("paycode", mOrderId)
            .addParams("ctime", System.currentTimeMillis() / 1000)
            .addParams("uname", SPUtils.get("UserPhoneNum", ""))
            .addParams("grade", mRbStars.selectedNum.toInt())
            .addParams("packet_loss", lossStatus)//gear time
            .addParams("nstatus", LDNetUtil.getNetWorkType(context))
            .addParams(
                "operator",
                if ("WIFI" == LDNetUtil.getNetWorkType(context)) "" else LDNetUtil.getMobileOperator(
                    context
                )
            )
            .addParams("mark", "1")
            .addParams("reason", toJson(if (mRbStars.selectedNum > 2f) emptyList<Any>() else mIssueAdapter.getSelectIssueList()))
            .addParams("start_time", mUsedServerInfo?.start_time ?: "")
            .addParams("innerip", mUsedServerInfo?.innerip ?: "")
            .addParams("idc_title", mUsedServerInfo?.idc_title ?: "")
            .addParams("total_time", mUsedServerInfo?.total_time ?: "")
            .addParams("connect_count", mUsedServerInfo?.connect_count ?: "")
            .addParams("reason_desc", mEtDesc.text?.trim().toString())
            .addParams("product_code", mServiceCode)
            .addParams("product_name", mProductName)
        // Stored quality-delay records are removed only when the upload succeeds, so a failed
        // upload leaves them in place.
        RxUtil.addHttpSubscribe(
            ApiUtil.logApi.uploadScore(params.build()),
            object : CommonSubscriber<RespResult<Any>>() {
                override fun onNext(t: RespResult<Any>) {
                    SupportForApp.getInstance().removeQualityDelayTime(mServiceCode)
                }
            }
        )
        // The dialog closes without waiting for the upload result.
        dismiss()
    }

    /**
     * Three-column reason grid; nested scrolling is off so the grid scrolls with the surrounding
     * NestedScrollView.
     */
    private fun initIssueView() {
        mRvIssue.layoutManager = GridLayoutManager(mContext, 3)
        mRvIssue.isNestedScrollingEnabled = false
        mIssueAdapter = ServiceIssueAdapter()
        mIssueAdapter.bindToRecyclerView(mRvIssue)
    }

    /**
     * Two-column recommendation grid, also scrolling with the outer NestedScrollView.
     */
    private fun initRecommendView() {
        mRvRecommend.layoutManager = GridLayoutManager(mContext, 2)
        mServiceStatementRecommendAdapter = ServiceStatementRecommendAdapter()
        mServiceStatementRecommendAdapter.bindToRecyclerView(mRvRecommend)
        mRvRecommend.setHasFixedSize(true)
        mRvRecommend.isNestedScrollingEnabled = false
    }

    private fun requestBaseInfo() {
        mCompositeDisposable?.add(RxUtil.addHttpSubscribe(
            ApiUtil.baseApi.getUsedServerInfo(
                ParamsBuild.newBuild("paycode", mOrderId).build()
            ),
            object : CommonSubscriber<RespResult<UsedServerInfo>>() {
                override fun onNext(t: RespResult<UsedServerInfo>) {
                    // A null body leaves every field and mUsedServerInfo unchanged.
                    if (null == t.get()) return

                    mUsedServerInfo = t.includeNull
                    if (!isOEmpty(t.includeNull) && !isOEmpty(
                            t.get()
                        )
                    ) {
                        // total_time is formatted by TimeUtils.secondToTime before display.
                        mTvUsedTime.text = TimeUtils.secondToTime(t.get()!!.total_time)
                        mTvUsedDistrict.text = t.get()!!.idc_title
                        mTvUsedService.text = t.get()!!.subject
                        val name = t.get()!!.subject
                        mProductName = if (TextUtils.isEmpty(name)) "" else name
                    }
                }
            })
        )
    }

    /**
     * A missing balance leaves the views untouched; a balance of 10 or less turns the amount red
     * and shows the low-balance hint, e.g. 8 is highlighted and 11 is not.
     */
    private fun requestBalance() {
        mCompositeDisposable?.add(RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi
            .walletInfo, object : CommonSubscriber<RespResult<WalletInfoBean>>() {
            override fun onNext(result: RespResult<WalletInfoBean>) {
                val b = result.get()?.bean ?: return
                mTvBalance.text = b.toString()
                if (b!! <= 10) {
                    mTvBalance.setTextColor(Color.parseColor("#FF5050"))
                    mTvCloudString.setTextColor(Color.parseColor("#FF5050"))
                    mTvCloudBeanLittle.visibility = View.VISIBLE
                }
            }
        }))
    }

    /**
     * Requests the reason catalogue for the partner appKey.
     */
    private fun requestScoreReason() {
        val params = ParamsBuild.newBuild()
            .addParams("appkey", PartnerUtil.getPartnerData(mContext)?.appKey)
        mCompositeDisposable?.add(RxUtil.addHttpSubscribe(
            ApiUtil.yunApi.getScoreReson(params.build()),
            object : CommonSubscriber<RespResult<List<ScoreReason>>>() {
                override fun onNext(t: RespResult<List<ScoreReason>>) {
                    if (isOEmpty(t.includeNull)) return
                    // Flattens categories into a section list: one header row per category, then
                    // one row per content entry tagged with cate_id, e.g. categories with 2 and 1
                    // entries give 5 rows.
                    val data = ArrayList<SectionBean<ServiceIssueBean>>()
                    val c = t.get()!!
                    for (reason in c) {
                        data.add(SectionBean(true, reason.cate_name))
                        reason.cate_content?.forEach {
                            data.add(SectionBean(ServiceIssueBean(reason.cate_id, it.content)))
                        }
                        mIssueAdapter.setNewData(data as MutableList<SectionBean<ServiceIssueBean>>?)
                    }
                }
            })
        )
    }

    private fun requestRecommendationList() {
        mCompositeDisposable?.add(RxUtil.addHttpSubscribe(
            ApiUtil.gatewayApi
                .getRecommendation1(
                    DLUserManager.getInstance().userToken, "2", mServiceCode, "7"
                ),
            object : CommonSubscriber<RespResult<ServiceRecommendBean>>() {
                override fun onNext(t: RespResult<ServiceRecommendBean>) {
                    // An empty response or an empty list hides the whole recommendation block.
                    if (t.isEmpty() || isOEmpty(t.get()!!.list)) {
                        mLlRecommend.visibility = View.GONE
                    } else {
                        mLlRecommend.visibility = View.VISIBLE
                        mTvRecommendTitle.text = t.get()!!.title
                        mServiceStatementRecommendAdapter.setNewData(t.get()!!.list)

                        t.get()!!.list!!.forEach { (code) ->
                            mAlterString.append(code).append(",")
                        }
                        // Triggers the exposure check subscribed to in initEvent now that the grid
                        // has items.
                        RxBus.getDefault().post(ExposeEvent(96))
                    }
                }

                // A failed request also hides the recommendation block.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mLlRecommend.visibility = View.GONE
                }
            })
        )
    }

    /**
     * Submit is enabled if the rating is above 2, any reason is checked, or the description is
     * non-blank; e.g. 2 stars, no reason and "  " leaves it disabled.
     */
    private fun checkSubmitEnable() {
        tv_submit.isEnabled = mRbStars.selectedNum > 2f ||
                mIssueAdapter.getCheckedBean().isNotEmpty() ||
                mEtDesc.text?.trim()?.isNotEmpty()!!
        // The description box is shown only for ratings of 2 or less.
        mEtDesc.visibility = if (mRbStars.selectedNum > 2f) View.GONE else View.VISIBLE
    }

    /**
     * Only afterTextChanged acts, re-checking the submit state on every edit.
     */
    private fun checkInputDesc() {
        mEtDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                checkSubmitEnable()
            }
        })
    }

}
