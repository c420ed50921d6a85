/*
 * Shows one game-library tab as a six-column grid of section items, with an optional banner header
 * and a "no more data" footer, and reports which items become visible. initViewAndData reads the
 * tab's id, index and category, and startRequest hands them to the presenter. List and banner
 * results arrive through putData and showBanner. Exposure reports fire only while exposeIndex
 * equals mIndex; ExposeEvent and onResume set exposeIndex. Once a banner header exists, every
 * adapter position is shifted by one against the data list.
 */
package com.fenreren.cloud.app.home.gametab.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.lornelia.base.util.GsonHelper
import com.lanvivia.voicemodel.expose.ExposePresenter
import com.lanvivia.voicemodel.expose.OnItemExposureListener2
import com.lanvivia.voicemodel.expose.RvExposureManager2
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.app.home.adapter.HomeModuleAdapter
import com.fenreren.cloud.app.home.event.ExposeEvent
import com.fenreren.cloud.app.home.gametab.adapter.GameLibraryAdapter
import com.fenreren.cloud.app.home.gametab.contract.GameListContract
import com.fenreren.cloud.app.home.gametab.presenter.GameListPresenter
import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.event.RefreshGameListEvent
import com.fenreren.cloud.extend.toDimen
import com.fenreren.cloud.extend.toResS
import com.fenreren.cloud.log.LogUtil
import com.fenreren.cloud.util.AdUtil
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.ListUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout
import com.fenreren.cloud.wiget.view.banner.BGABanner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameListFragment: RootFragment<GameListPresenter>(),
        GameListContract.View,
        BGABanner.Adapter<View, BannerBean> {

    /**
     * Sent to the presenter as the request id; mIndex is this tab's position and gates exposure
     * and refresh events.
     */
    private var mId: Int = 0
    private var mIndex: Int = 0
    /**
     * Set only in initHeadView and never cleared here, so once a banner appears positions stay
     * shifted for the fragment's life.
     */
    private var hasBanner = false
    private lateinit var mCateName: String
    /**
     * Index of the tab currently allowed to report exposure, written by GameExposeEvent and
     * onResume.
     */
    private var exposeIndex = 0
    private var rvExposureManager2: RvExposureManager2? = null
    lateinit var mHeadView: View
    /**
     * Guards initHeadView so the header is inflated and attached to the adapter only once.
     */
    var isFirstIn = true
    var ignorePositions = mutableListOf<Int>()
    /**
     * Last banner list shown, used to skip rebuilding identical banners and serialized whole when
     * the banner is exposed.
     */
    private val bannerList: MutableList<BannerBean> = ArrayList()
    /**
     * Time of the last accepted refresh, used for the 500 ms throttle in refreshEvent.
     */
    var mRefreshTime: Long = 0

    override fun getLayoutById(): Int {
        return R.layout.fragment_game_list
    }

    override fun getAdapter(): GameLibraryAdapter {
        return GameLibraryAdapter()
    }

    override fun initViewAndData() {
        // The non-null assertions throw if the fragment was created without the arguments that
        // instance() supplies.
        mId = arguments?.getInt("id")!!
        mIndex = arguments?.getInt("index")!!
        mCateName = arguments?.getString("game_cate")!!
        val gameTabHeight = (SPUtils.get("GAME_TAB_HEIGHT", 0) as Number).toInt()
        rvExposureManager2 = RvExposureManager2(mCateName, gameTabHeight)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

    }

    override fun initEvent() {
        rvExposureManager2?.setRecyclerItemExposureListener(mBaseRecycler, object : OnItemExposureListener2 {
            override fun onItemViewVisible(position: Int, RVName: String,homeCall: Boolean, exposeOver:Boolean) {
                // 曝光
                if (mIndex != exposeIndex){
                    return
                }
                // With a header, adapter position 0 is the banner and data index is position minus
                // one, so position 3 reads data[2].
                if (hasBanner) {
                    if (position == 0) {
                        ExposePresenter.getInstance().reportExposeElement(11, GsonHelper.getGson().toJson(bannerList), "推荐banner", "推荐banner")
                    } else {
                        // Section header rows are never reported.
                        if ((mAdapter.data[position - 1] as SectionBean<HomeSectionBean>).isHeader) {
                            return
                        }
                        ExposePresenter.getInstance().reportExposeElement(12, GsonHelper.getGson().toJson((mAdapter.data[position - 1] as SectionBean<HomeSectionBean>).t), (mAdapter.data[position - 1] as SectionBean<HomeSectionBean>).t.id.toString(), (mAdapter.data[position - 1] as SectionBean<HomeSectionBean>).t.module_name)
                    }
                } else {
                    if ((mAdapter.data[position] as SectionBean<HomeSectionBean>).isHeader) {
                        return
                    }
                    val type = (mAdapter.data[position] as SectionBean<HomeSectionBean>).t.type
                    // Types 11 and 18 are reported as element type 12, types 15 and 17 let their
                    // section update its own exposure data, and any other type reports nothing.
                    when (type) {
                        11 -> {
                            ExposePresenter.getInstance().reportExposeElement(12, GsonHelper.getGson().toJson((mAdapter.data[position] as SectionBean<HomeSectionBean>).t), (mAdapter.data[position] as SectionBean<HomeSectionBean>).t.id.toString(), (mAdapter.data[position] as SectionBean<HomeSectionBean>).t.module_name)
                        }
                        18 -> {
                            ExposePresenter.getInstance().reportExposeElement(12, GsonHelper.getGson().toJson((mAdapter.data[position] as SectionBean<HomeSectionBean>).t), (mAdapter.data[position] as SectionBean<HomeSectionBean>).t.id.toString(), (mAdapter.data[position] as SectionBean<HomeSectionBean>).t.module_name)
                        }
                        15 -> {
                            (mAdapter as HomeModuleAdapter).mSection6.updateExposeData()
                        }
                        17 -> {
                            (mAdapter as HomeModuleAdapter).mSection8.updateExposeData()
                        }
                    }
                }
            }
        })
        (mAdapter as HomeModuleAdapter).setGameClickListener{ itemBean,source ->
            AdUtil.clickHomeModule(mActivity,itemBean,source)
        }
    }

    override fun initRecyclerView() {
        mAdapter = HomeModuleAdapter()
        mBaseRecycler!!.layoutManager = GridLayoutManager(mContext, 6)
        (mBaseRecycler.itemAnimator)?.changeDuration = 0
        mAdapter.bindToRecyclerView(mBaseRecycler)
        mAdapter.setFooterView(initFootView())
    }

    override fun startRequest() {
        mPresenter.initRequest(mId, mIndex)
        LogUtil.d("游戏库: $mId,index$mIndex")
    }

    override fun putData(list: List<SectionBean<HomeSectionBean>>) {
        // Data is set before the early return, so inactive tabs still show content but do not
        // rebuild their ignore list.
        mAdapter.setNewData(list)
        if (mIndex != exposeIndex){
            return
        }
        ignorePositions.clear()
        list.forEach {
            if (it.isHeader){
                ignorePositions.add(list.indexOf(it))
            }
        }
        // The adapter's last item is the footer, for example itemCount 11 ignores position 10.
        ignorePositions.add(mAdapter.itemCount -1)
        if (hasBanner){
            // remove(0) removes the value 0, not the first element, so the banner at position 0
            // becomes reportable.
            ignorePositions.remove(0)
        }
        rvExposureManager2?.setIgnorePositions(ignorePositions)
        // Every registered instance of this fragment receives this event, and each maps 66 to its
        // own mIndex.
        EventBus.getDefault().post(ExposeEvent(66))
    }

    /**
     * The image view's tag holds the last loaded URL, so rebinding the same banner skips reloading
     * the image.
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: BannerBean?, position: Int) {
        if (itemView != null) {
            itemView.setPadding(0, 0, 0, 0)
        }
        val ivBanner = itemView?.findViewById<ImageView>(R.id.iv_banner)
        val relativeLayout = itemView?.findViewById<RoundAngleFrameLayout>(R.id.raf_layout)
        relativeLayout?.setRadius(0)
        var hasSet = ivBanner?.tag
        var finish = false
        if (model != null && model.banner_image != null && model.banner_image == hasSet) {
            finish = true
        }
        if (!finish) {
            ivBanner?.tag = model?.banner_image
            GlideUtil.loadImage(this.context, model?.banner_image, ivBanner)
            ivBanner?.scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    override fun showBanner(list: List<BannerBean>) {
        // An empty list or destroyed activity leaves both the header and bannerList untouched.
        if (ListUtil.isEmpty(list) || mActivity.isDestroyed) return
        // The banner view is rebuilt only when content differs, but bannerList is replaced every
        // time.
        if (!equalsList(list, bannerList)) {
            initHeadView()
            // Auto-play runs only with two or more banners.
            mHeadView.findViewById<BGABanner>(R.id.banner_head).setAutoPlayAble(list.size > 1)
            mHeadView.findViewById<BGABanner>(R.id.banner_head).setData(list, null)
            // Scrolls to the top so the new banner header is in view.
            mBaseRecycler.scrollToPosition(0)
        }
        bannerList.clear()
        bannerList.addAll(list)
    }

    private fun initHeadView() {
        hasBanner = true
        if (isFirstIn) {
            mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_fragment_game_list, null)
            mAdapter.setHeaderView(mHeadView)
            mHeadView.findViewById<BGABanner>(R.id.banner_head).setDelegate { _, _, model, _ ->
                AdUtil.clickBanner(mActivity,model as BannerBean,"","find_banner")
            }
            // Height is (screen width minus the px62 dimension) times 3/8, so a width of 1080 and
            // a dimension of 62 gives 381.
            mHeadView.findViewById<RoundAngleFrameLayout>(R.id.rfl_banner).layoutParams.height = ((ScreenUtil.getScreenW().toFloat() - R.dimen.px62.toDimen()) * 3 / 8).toInt()
            isFirstIn = false
        }
        // Reassigned on each call so this fragment binds every banner item.
        mHeadView.findViewById<BGABanner>(R.id.banner_head).setAdapter(this)
    }

    private fun initFootView(): View {
        val view = TextView(mContext)
        view.textSize = 12f
        view.setTextColor(resources.getColor(R.color.cl_c4c4c4))
        view.text = R.string.no_more_data.toResS()
        view.gravity = Gravity.CENTER
        view.setPadding(0, ScreenUtil.dp2px(8.toFloat()), 0, ScreenUtil.dp2px(50f))
        return view
    }

    /**
     * Lists match when sizes are equal, aList contains every element of bList by equals, and their
     * string forms have the same length, so [a, b] and [b, a] count as equal.
     */
    private fun equalsList(aList: List<BannerBean>?, bList: List<BannerBean>?): Boolean {
        if (aList == null && bList != null) {
            return false
        }
        if (aList != null && bList == null) {
            return false
        }
        if (aList!!.size != bList!!.size) {
            return false
        }
        if(!aList.containsAll(bList)) {
            return false
        }
        if(aList.toString().length != bList.toString().length) {
            return false;
        }
        return true
    }

    companion object {
        /**
         * Builds the fragment with the id, index and category keys that initViewAndData reads
         * back.
         */
        fun instance(id: Int, index: Int, cate: String): GameListFragment {
            val fragment = GameListFragment()
            val args = Bundle()
            args.putInt("id", id)
            args.putInt("index", index)
            args.putString("game_cate", cate)
            fragment.arguments = args
            return fragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun GameExposeEvent(exposeEvent: ExposeEvent) {
        if (mBaseRecycler == null) {
            return
        }

        // Posting defers the work until the recycler's pending layout has run, so visibility
        // checks see laid-out items.
        mBaseRecycler?.post {
            exposeIndex = exposeEvent.index
            // 99 and 66 make the receiving tab treat itself as active, while any other value
            // activates only the tab with that index.
            if (exposeIndex == 99 || exposeIndex == 66) {
                exposeIndex = mIndex
            }
            if (exposeIndex == mIndex) {
                rvExposureManager2?.updateVisible(true)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: RefreshGameListEvent){
        // Requests within 500 ms of the last accepted one are dropped, for example a second event
        // 300 ms later does nothing.
        val refreshBool = System.currentTimeMillis() - mRefreshTime > 500
        // Only the tab whose index matches the event reloads, and the time is stored only when it
        // does.
        if (mIndex == event.index && refreshBool) {
            startRequest()
            mRefreshTime = System.currentTimeMillis()
        }
    }

    /**
     * Resuming makes this tab the exposure tab and re-checks which items are visible.
     */
    override fun onResume() {
        super.onResume()
        if (mBaseRecycler == null) {
            return
        }
        mBaseRecycler?.post {
            exposeIndex = mIndex
            rvExposureManager2?.updateVisible(true)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
