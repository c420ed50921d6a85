/*
 * Shows the user's avatar with a three-column grid of head frames, previews the tapped frame over
 * the avatar, and saves which frame is worn. initViewAndData asks the presenter for the current
 * cover frame and the frame list, and the callbacks getCoverFrame and getFrameList fill the
 * preview and the grid. Tapping a cell updates the selection flags in the shared data list,
 * remembers the pick in index, and sets frameId and isAllowed, which onSaveClick reads. After a
 * successful save, success restyles the button, tells the host activity whether a frame is worn,
 * resets index and reloads the list.
 */
package com.fenreren.cloud.app.wear.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.lanvivia.voicemodel.utils.ToastUtil
import com.lanvivia.voicemodel.utils.Utils
import com.lanvivia.voicemodel.widget.FixSvgaImageView
import com.fenreren.cloud.R
import com.fenreren.cloud.app.wear.activity.WearActivity
import com.fenreren.cloud.app.wear.adapter.PictureWearAdapter
import com.fenreren.cloud.app.wear.contract.WearContract
import com.fenreren.cloud.app.wear.presenter.WearPresenter
import com.fenreren.cloud.bean.WearPicFrameBean
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.StringUtil
import com.fenreren.cloud.wiget.dialog.WearExplainDialog

import de.hdodenhof.circleimageview.CircleImageView

class PictureFrameFragment : RootFragment<WearPresenter>(), WearContract.View, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.svg_wear)
    lateinit var svgWear: FixSvgaImageView

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.iv_cover)
    lateinit var ivCover: CircleImageView

    @BindView(R.id.tv_effect)
    lateinit var tvEffect: TextView

    @BindView(R.id.tv_save)
    lateinit var tvSave: TextView

    @BindView(R.id.ll_bottom)
    lateinit var llBottom: LinearLayout

    /**
     * Id sent with the save request; set to "0" when the tapped frame is the one already worn, so
     * saving takes it off.
     */
    private var frameId = ""

    private var wearDialog: WearExplainDialog? = null

    /**
     * Position of the currently selected grid cell, or -1 when none; used to clear the previous
     * selection and, in success, to tell whether the save removed a frame.
     */
    private var index = -1

    private var adapter: PictureWearAdapter? = null

    private var data: List<WearPicFrameBean.PicFrame>? = null

    /**
     * Whether the save button may send a request; false only for frames the user does not own
     * (is_have == 0).
     */
    private var isAllowed = false

    override fun initViewAndData() {
        getFrame()
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        adapter = PictureWearAdapter()
        recyclerView.adapter = adapter
        adapter?.onItemChildClickListener = this
    }

    private fun getFrame() {
        if (Cache.getUserInfo() != null) {
            GlideUtil.asBitmap(mContext, Cache.getUserInfo().avatar, ivCover,null)
        }
        // The progress indicator turned on here is turned off in getFrameList.
        Utils.notifyProgressState(true)
        mPresenter?.getPicFrame()
        mPresenter?.getFrameList()
    }

    override fun getCoverFrame(str: String?) {
        if(!TextUtils.isEmpty(str)){
            Utils.isCheckImgType(mContext, str, svgWear, ScreenUtil.dp2px(40f))
        }
    }

    override fun getFrameList(list: List<WearPicFrameBean.PicFrame>?) {
        Utils.notifyProgressState(false)
        this.data = list
        // Finds the first frame marked as worn (is_used == 1), shows its due-date text and reports
        // to the host activity that a frame is worn.
        for (i in 0 until data?.size!!){
            if(data!![i].is_used==1){
                timeText(i)
                onEventDistribution(true)
                break
            }
        }
        adapter?.setNewData(data)
    }

    @OnClick(R.id.tv_save)
    fun onSaveClick() {
        if(isAllowed){
            mPresenter?.saveState(frameId)
        }else{
            ToastUtil.show(getString(R.string.not_head_frame))
        }
    }

    @OnClick(R.id.tv_wear_desc)
    fun onWearDesc() {
        // The dialog is built once with argument 1 and reused; a tap while it is already showing
        // does nothing.
        if (wearDialog == null) {
            wearDialog = WearExplainDialog(context, 1)
        } else {
            if (wearDialog!!.isShowing)
                return
        }
        // Shown only when the host is a WearActivity that is not finishing.
        if (context is WearActivity) {
            if (!(activity as WearActivity).isFinishing)
                wearDialog?.show()
        }
    }

    override fun success() {
        ToastUtil.show("保存成功")
        llBottom.visibility = View.GONE
        // Reads is_used from the list loaded before the save at the cell tapped before saving; 1
        // means the save took the frame off, so the host is told none is worn, the preview is
        // hidden and the prompt text restored; otherwise the frame was put on.
        if(data!![index].is_used==1){
            takeOffLook()
            onEventDistribution(false)
            svgWear.visibility = View.INVISIBLE
            setTextEffect()
        }else{
            dressUpNow()
            onEventDistribution(true)
        }
        // Selection is cleared and the list reloaded so the is_used and is_have flags come from
        // the server again.
        index = -1
        mPresenter?.getFrameList()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.rl_select -> {
                try {
                    // Tapping the selected cell again is ignored, so a selection is changed only
                    // by picking another cell.
                    if (position == index) {
                        return
                    }
                    llBottom.visibility = View.VISIBLE
                    // Three cases: the worn frame gives frameId "0" (take off); a frame not owned
                    // blocks saving; an owned, unworn frame is saved by its id. Example: a cell
                    // with is_used 0 and is_have 1 sets frameId to its user_header_frame_id and
                    // shows the "dress up now" button.
                    when{
                        data!![position].is_used==1->{
                            isAllowed = true
                            takeOffLook()
                            frameId = "0"
                        }
                        data!![position].is_have==0->{
                            isAllowed = false
                            notUnlocked()
                            frameId = data!![position].user_header_frame_id.toString()
                        }
                        else->{
                            frameId = data!![position].user_header_frame_id.toString()
                            isAllowed = true
                            dressUpNow()
                        }
                    }
                    Utils.isCheckImgType(mContext, data!![position].header_frame_img, svgWear, ScreenUtil.dp2px(40f))
                    // The new cell and the previous cell (index) both have isSelect flipped and
                    // are redrawn, so only one cell stays selected.
                    data!![position].isSelect = !data!![position].isSelect
                    adapter?.notifyItemChanged(position)
                    if (index >= 0) {
                        data!![index].isSelect = !data!![index].isSelect
                        adapter?.notifyItemChanged(index)
                    }
                    // Runs before index moves, so the text reflects the cell just tapped.
                    setDueDate(position)
                    index = position
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDueDate(position: Int){
        // A selected cell shows its due date; otherwise the generic preview prompt is shown.
        if (data!![position].isSelect) {
            timeText(position)
        } else {
            setTextEffect()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun timeText(position: Int){
        // Not owned shows only the description; time_limit 0 shows a permanent label; otherwise
        // the expiry time is shown when present, else just the description in parentheses.
        when {
            data!![position].is_have == 0->{
                tvEffect.text = data!![position].desc
            }
            data!![position].time_limit == 0->{
                tvEffect.text = Utils.getString(R.string.due_date) + "永久(" + data!![position].desc + ")"
            }
            else -> {
                val expireTime = data!![position].expire_time
                if (StringUtil.isEmpty(expireTime)) {
                    tvEffect.text = "("+data!![position].desc +")"
                } else {
                    tvEffect.text = Utils.getString(R.string.due_date) + expireTime.toString() + "(" + data!![position].desc + ")"
                }
            }
        }
    }

    /**
     * The button styles for take off, dress up and locked differ only in text colour, label and
     * background.
     */
    private fun takeOffLook(){
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF))
        tvSave.text = Utils.getString(R.string.take_off_the_look)
        tvSave.setBackgroundResource(R.drawable.shape_solid_3781ff_r44)
    }


    private fun dressUpNow(){
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        tvSave.text = Utils.getString(R.string.dress_up_now)
        tvSave.setBackgroundResource(R.drawable.shape_bg_liver_live)
    }


    private fun notUnlocked(){
        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        tvSave.text = Utils.getString(R.string.not_unlocked)
        tvSave.setBackgroundResource(R.drawable.shape_c4c4c4_r44)
    }

    /**
     * Reports to a WearActivity host whether a head frame is worn; with any other host nothing
     * happens.
     */
    private fun onEventDistribution(status: Boolean){
        if (context is WearActivity) {
            (context as WearActivity).setHeadFrameStatus(status)
        }
    }

    private fun setTextEffect(){
        tvEffect.text = Utils.getString(R.string.preview_effect)
    }

    override fun getLayoutById(): Int {
        return R.layout.fragment_picture_frame
    }

    /**
     * Drops the list and adapter references with the view; initViewAndData builds a new adapter
     * when the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        data = null
        adapter = null
    }

}
