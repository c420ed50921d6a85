/*
 * Lists the user's mounts in a three-column grid, previews the tapped one and wears it or takes it
 * off through MountPresenter. The first onResume asks the presenter for the list, and getMountList
 * fills the adapter and shows the worn item (use_status 2) in the preview. A tap sets index,
 * mountId and isAllowed and restyles tvSave. onSaveClick then calls saveState or removeMount,
 * depending on isAllowed. The presenter reports back through success, which rewrites the statuses
 * from index and selectIndex and then resets the selection, so success relies on the state left by
 * the last tap.
 */
package com.fenreren.cloud.app.wear.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanvivia.voicemodel.base.BaseFragment
import com.lanvivia.voicemodel.model.MountBean
import com.lanvivia.voicemodel.utils.ListUtil
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.lanvivia.voicemodel.utils.ToastUtil
import com.lanvivia.voicemodel.utils.Utils
import com.lanvivia.voicemodel.widget.FixSvgaImageView
import com.lanvivia.voicemodel.widget.dialog.MountShowDialog
import com.fenreren.cloud.R
import com.fenreren.cloud.app.wear.activity.WearActivity
import com.fenreren.cloud.app.wear.adapter.MountAdapter
import com.fenreren.cloud.app.wear.contract.MountContract
import com.fenreren.cloud.app.wear.presenter.MountPresenter
import com.fenreren.cloud.wiget.dialog.WearExplainDialog

class MountFragment : BaseFragment<MountPresenter>(), MountContract.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_save)
    lateinit var tvSave: TextView

    @BindView(R.id.svg_mount)
    lateinit var svgMount: FixSvgaImageView

    @BindView(R.id.tv_mount)
    lateinit var tvMount: TextView

    @BindView(R.id.tv_empty)
    lateinit var tvEmpty: TextView

    @BindView(R.id.ll_bottom)
    lateinit var llBottom: LinearLayout

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    private var adapter: MountAdapter? = null
    private var mountList: List<MountBean>? = null

    /**
     * Position of the highlighted (tapped) grid item, or -1 when none; success resets it.
     */
    private var index = -1
    /**
     * Position of the currently worn mount (use_status 2), or -1 when none is worn.
     */
    private var selectIndex = -1
    private var wearDialog: WearExplainDialog? = null
    /**
     * Makes the list load happen on the first onResume only.
     */
    private var isResume = false
    /**
     * Id sent on save; left empty for locked items, which makes onSaveClick show a toast instead
     * of calling the presenter.
     */
    private var mountId = ""
    /**
     * True means saving wears the tapped mount, false means it takes it off; onItemClick sets it
     * from the tapped item's status.
     */
    private var isAllowed = true

    private var ms: MountShowDialog? = null

    override fun getLayoutById(): Int {
        return R.layout.fragment_mount
    }

    override fun initViewAndData() {
        initAdapter()
    }


    override fun onResume() {
        super.onResume()
        // Later resumes keep the current list, highlight and preview instead of reloading.
        if (!isResume){
            mPresenter.getMountList()
            isResume=true
        }
   }



    private fun initAdapter() {
        adapter = MountAdapter()
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = adapter
        adapter?.onItemClickListener = this
    }

    @OnClick(R.id.tv_wear_desc)
    fun onWearDesc() {
        // The dialog is built once with mode 2 and reused; a tap while it is showing does nothing.
        if (wearDialog == null) {
            wearDialog = WearExplainDialog(context, 2)
        } else {
            if (wearDialog!!.isShowing) return
        }

        // Shows only when hosted by a WearActivity that is not finishing.
        if (context is WearActivity && !(activity as WearActivity).isFinishing && wearDialog != null) {
            wearDialog?.show()
        }
    }


    @OnClick(R.id.tv_save)
    fun onSaveClick() {
        // Empty when nothing has been tapped yet or the tapped mount is locked.
        if (TextUtils.isEmpty(mountId)){
            ToastUtil.show(getString(R.string.not_mount))
            return
        }
        if (isAllowed) {
            mPresenter?.saveState(mountId)
        } else {
            mPresenter?.removeMount(mountId)
        }

    }





    /**
     * A null info or an empty img_url falls back to the default image and placeholder text;
     * otherwise it loads the image at 40dp and writes the expiry text.
     */
    private fun mountInfo(info: MountBean?) {
        if (info == null || TextUtils.isEmpty(info.img_url)) {
            svgMount.setImageResource(R.mipmap.ic_mount_default)
            tvMount.text = "暂未佩戴坐骑"
        } else {
           Utils.isCheckImgType(mContext, info?.img_url, svgMount, ScreenUtil.dp2px(40F))
            setDueDate(info)
        }
    }

    override fun getMountList(list: MutableList<MountBean>?) {
        // An empty result only shows the empty view and leaves mountList as it was.
        if (ListUtil.isEmpty(list)) {
            addEmpty()
        }else{
            mountList = list
            adapter?.setNewData(list)

            // Takes the first worn item, e.g. statuses [1, 2, 0] give selectIndex 1 and preview
            // item 1. With no worn item, selectIndex and the preview stay unchanged.
            for (i in 0 until  list!!.size){
                if (list[i].use_status == 2) {
                    selectIndex = i
                    mountInfo(list[selectIndex])
                    break
                }
            }
        }

    }

    override fun success() {
        ToastUtil.show("保存成功")

        // isAllowed still holds the value set by the last tap, so it tells wearing and taking off
        // apart. Example: worn item 1 and tapped item 4 give item 4 status 2, item 1 status 1 and
        // selectIndex 4.
        if (isAllowed) {
            mountList!![index].use_status=2

            if (selectIndex >= 0) {//说明之前已经设置了坐骑,切换成其他
                mountList!![selectIndex].use_status=1
                adapter?.notifyItemChanged(selectIndex)
            }
            selectIndex = index

            var img_url = mountList!![selectIndex].img_url

            addShow(img_url)

        } else {
            // Take-off path: the tapped item drops back to owned (1) and no mount counts as worn.
            svgMount.setImageResource(R.mipmap.ic_mount_default)
            tvMount.text = "暂未佩戴坐骑"
            mountList!![index].use_status=1
            //说明是取消坐骑
            selectIndex =-1

        }
        //更新当前
        mountList!![index].isSelect=false
        adapter?.notifyItemChanged(index)

        // Flips the mode to match the tapped item's new status.
        isAllowed = isAllowed.not()
        llBottom.visibility=View.GONE
        index = -1
    }

    override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Taps closer than 1500 ms apart are rejected with a toast.
        if (!Utils.checkClickTime(System.currentTimeMillis(), 1500)) {
            ToastUtil.show(mContext.getString(R.string.take_a_break))
            return
        }
        // Re-tapping the highlighted item changes nothing.
        if (position==index){
            return
        }else{
            llBottom.visibility=View.VISIBLE
        }

        when {
            // Status 0 is locked, status 2 is worn, and any other value is treated as owned but
            // not worn.
            mountList!![position].use_status==0 -> {
                notUnlocked()
                mountId=""
            }
            mountList!![position].use_status==2 -> {//取消
                mountId = mountList!![position]!!.id.toString()
                takeOffLook()
                isAllowed = false
            }
            else -> {
                mountId=mountList!![position]!!.id.toString()
                dressUpNow()
                isAllowed = true
            }
        }


        // Stops and clears the running animation before the tapped mount's image is loaded into
        // the same view.
        if (svgMount.drawable!=null){
            svgMount.stopAnimation()
            svgMount.clear()
            svgMount.setCallback(null)
        }


        Utils.isCheckImgType(mContext, mountList!![position].img_url, svgMount, ScreenUtil.dp2px(40F))


        // Toggles the tapped item's highlight, then toggles off the previously highlighted item
        // and redraws both.
        mountList!![position].isSelect=!mountList!![position].isSelect
        adapter?.notifyItemChanged(position)

        if (index >= 0) {
            mountList!![index].isSelect=!mountList!![index].isSelect
            adapter?.notifyItemChanged(index)
        }
        index = position


        setDueDate(mountList!![position])

    }


    /**
     * Locked items show only their rule. Otherwise, duration 0 together with the sentinel
     * expired_at compared here gives the permanent label. Any other case shows the first 10
     * characters of expired_at, the date part of a date-time string, followed by the rule in
     * parentheses.
     */
    private fun setDueDate(info: MountBean) {
        if (info.use_status== 0) {
            tvMount.text = info.rule
        } else {
            if (info.duration == 0) {
                if ("9999-12-31 23:59:59" == info.expired_at) {
                    tvMount.text = Utils.getString(R.string.due_date) + "永久(${info.rule})"
                } else {
                 val date = (info.expired_at as String).substring(0, 10)
                    tvMount.text = Utils.getString(R.string.due_date) + date + "(${info.rule})"
                }
            } else {
                val date = (info.expired_at as String).substring(0, 10)
                tvMount.text = Utils.getString(R.string.due_date) + date + "(${info.rule})"
            }
        }
    }


    /**
     * Drops the list and adapter along with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mountList = null
        adapter = null
    }

    private fun takeOffLook() {
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF))
        tvSave.text = Utils.getString(R.string.take_off_the_look)
        tvSave.setBackgroundResource(R.drawable.shape_solid_3781ff_r44)
    }


    private fun dressUpNow() {
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        tvSave.text = Utils.getString(R.string.dress_up_now)
        tvSave?.setBackgroundResource(R.drawable.shape_bg_liver_live)
    }


    private fun notUnlocked() {
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        tvSave.text = Utils.getString(R.string.not_unlocked)
        tvSave?.setBackgroundResource(R.drawable.shape_c4c4c4_r44)
    }


    /**
     * A new preview dialog is created for each wear, and its reference is cleared when it is
     * dismissed.
     */
    private fun addShow(url: String) {
        ms = MountShowDialog(mContext, url)
        ms?.show()
        ms?.setOnDismissListener {
            ms=null
        }
    }



    /**
     * Swaps the grid for the empty-state text.
     */
    private fun addEmpty (){
        tvEmpty.visibility=View.VISIBLE
        recyclerView.visibility=View.GONE
    }
}
