/*
 * Binds each showcase tile in the detail page's horizontal list, choosing by which ServicePicBean
 * fields are filled: a blank tile, a live-room card or voice-room row from hot_live, a Fresco
 * image, or a cached video player. The chosen branch shows its own view and hides the others
 * through setGone, then every tile gets edge margins from its adapter position. Live playback uses
 * one SuperPlayer held by the adapter: playUrl destroys any earlier one through stopEnd before
 * creating the next, and its observer swaps the cover, blur and loading overlays through
 * loadingUrl and endUrl. The voice list and image URLs come from the owner's setters and are read
 * only inside click handlers.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lornelia.dlbaselib.util.DisplayUtil
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayer
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerDef
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerImpl
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerObserver
import com.lanvivia.voicemodel.utils.RoomUtil
import com.lanvivia.voicemodel.utils.SvgaKit
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.fenreren.cloud.R
import com.fenreren.cloud.app.gallery.GalleryActivity
import com.fenreren.cloud.bean.HotLive
import com.fenreren.cloud.bean.ServicePicBean
import com.fenreren.cloud.components.ProxyCacheServerHolder
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.StringUtil
import com.fenreren.cloud.wiget.dialog.ServiceVoiceListDialog
import com.fenreren.cloud.wiget.view.CustomJZVideoPlayer
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.rtmp.ui.TXCloudVideoView

//详情页面-游戏展示图片
class ServicePicAdapter :
    BaseAdapter<ServicePicBean>(R.layout.item_service_game_pic) {
    /**
     * One player for the whole adapter, not one per row, so binding another streaming row replaces
     * it and stopEnd releases it.
     */
    private var mSuperPlayer: SuperPlayer? = null
    private val mVoiceList: MutableList<HotLive> = ArrayList()
    private var mProductCode: String = ""
    /**
     * Always an ArrayList, because it is created as one and setImageUrls only clears and refills
     * it, which keeps the cast at the gallery launch valid.
     */
    private var mImageUrls: MutableList<String> = ArrayList()


    override fun convert(helper: BaseViewHolder, item: ServicePicBean) {
        // No video, no image and no room, so every content view is hidden and the tile stays
        // blank.
        if (item.video_url.isEmpty() && item.image_url.isEmpty() && item.hot_live == null) {
            helper.setGone(R.id.rl_voice, false)
            helper.setGone(R.id.video_game, false)
            helper.setGone(R.id.iv_pic, false)
            helper.setGone(R.id.v_default, false)

            helper.setGone(R.id.fl_more_voice, false)
            helper.setGone(R.id.card_view, false)
            // Opens the room list dialog over mVoiceList, holding whatever setVoiceList last
            // stored.
            helper.getView<FrameLayout>(R.id.fl_more_voice).setOnClickListener {
                val dialog = ServiceVoiceListDialog(mContext, mVoiceList)
                dialog.show()
            }
        } else if (item.video_url.isEmpty() && item.image_url.isEmpty() && item.hot_live != null) {//房间信息
            // With a stream URL the room shows as a card with a live preview; without one it falls
            // through to the voice-room fields below.
            if (StringUtil.isNotBlank(item.hot_live?.play_url)) {
                helper.setGone(R.id.card_view, true)
                helper.setGone(R.id.rl_voice, false)
                helper.setGone(R.id.video_game, false)
                helper.setGone(R.id.v_default, false)
                helper.setGone(R.id.iv_pic, false)
                // An obs_play_loading of 1 starts the stream with the loading overlay up; any
                // other value shows only the static cover.
                if (item.hot_live?.obs_play_loading == 1) {
                    loadingUrl(helper)
                    val url = item.hot_live?.play_url
                    Log.e("ase========","url="+url)
                    playUrl(helper, url!!)
                } else {
                    endUrl(helper)
                }
                GlideUtil.loadImage(mContext, item.hot_live?.logo, helper.getView<ImageView>(R.id.iv_cover))
                helper.getView<TextView>(R.id.tv_game_name).text = item.hot_live?.game_name
                // A blurred copy of the same logo goes into iv_blur, set from the callback once
                // the bitmap arrives.
                GlideUtil.asBitmapWithBlur(mContext, item.hot_live?.logo, 18F) {
                    helper.getView<ImageView>(R.id.iv_blur).setImageBitmap(it)
                }
                helper.getView<TextView>(R.id.tv_user_name).text = item.hot_live?.realname
                helper.getView<TextView>(R.id.tv_heat).text = item.hot_live?.hotValue.toString() + ""
                helper.getView<CardView>(R.id.card_view).setOnClickListener {
                    // Tapping the card enters the room by its id, and nothing happens if hot_live
                    // or its id is null.
                    item.hot_live?.id?.let { it1 -> RoomUtil.enterRoom(it1.toInt()) }
                }
            }else {
                // Room without a stream URL: its avatar, cover, name and id are bound to the
                // voice-room views.
                helper.setGone(R.id.rl_voice, false)
                helper.setGone(R.id.video_game, false)
                helper.setGone(R.id.v_default, false)
                helper.setGone(R.id.iv_pic, false)
                helper.setGone(R.id.card_view, false)
                GlideUtil.load(mContext, helper.getView(R.id.iv_avatar), item.hot_live?.avatar)
                GlideUtil.load(mContext, helper.getView(R.id.iv_voice_bg), item.hot_live?.cover)
                helper.setText(R.id.tv_name, item.hot_live?.realname)
                helper.setText(R.id.tv_id, "ID:" + item.hot_live?.id)
                helper.getView<RelativeLayout>(R.id.rl_voice).setOnClickListener {
                    item.hot_live?.id?.let { it1 -> RoomUtil.enterRoom(it1.toInt()) }
                }
            }
        } else if (item.video_url.isEmpty()) {
            helper.setGone(R.id.rl_voice, false)
            helper.setGone(R.id.video_game, false)
            helper.setGone(R.id.v_default, false)
            helper.setGone(R.id.iv_pic, true)
            helper.setGone(R.id.card_view, false)
            // The controller auto-plays animations, so an animated image starts moving without a
            // tap.
            val ivPic: SimpleDraweeView = helper.getView(R.id.iv_pic)
            val controller =
                Fresco.newDraweeControllerBuilder().setUri(item.image_url)
                    .setAutoPlayAnimations(true).build()
            ivPic.controller = controller
            helper.getView<SimpleDraweeView>(R.id.iv_pic).setOnClickListener {
                // Whichever tile is tapped, the gallery opens at index 0 of the full URL list set
                // by setImageUrls.
                GalleryActivity.launchForGalleryActivity(mContext, 0, mImageUrls as java.util.ArrayList<String>?)
            }

        } else {
            helper.setGone(R.id.rl_voice, false)
            helper.setGone(R.id.video_game, true)
            helper.setGone(R.id.v_default, true)
            helper.setGone(R.id.iv_pic, false)
            helper.setGone(R.id.card_view, false)
            val videoGame = helper.getView<CustomJZVideoPlayer>(R.id.video_game)
            val vDefault = helper.getView<View>(R.id.v_default)
            var url: String = item.video_url
            // The video is fetched through the proxy cache server, so the player gets the proxy's
            // URL rather than the remote one.
            url = ProxyCacheServerHolder.cacheServer.getProxyUrl(url)
            videoGame.setUp(url, 0)
            if (item.image_url.isNotEmpty()) {
                // A thumbnail is loaded only when the bean also carries an image URL.
                GlideUtil.loadImage(mContext, item.image_url, videoGame.thumbImageView)
            }
            // Returning false leaves the touch unconsumed by v_default, so the event can go on to
            // other views.
            vDefault.setOnTouchListener { _, _ ->
                return@setOnTouchListener false
            }

        }
        val colorFrameLayout: RoundAngleFrameLayout = helper.getView(R.id.rfl_pic)
        //设置layout参数
        val layoutParams = colorFrameLayout.layoutParams as RecyclerView.LayoutParams
        // The outer ends get 12dp and the gaps between tiles 8dp. With three items, left/right
        // margins are 12/0, 8/0 and 8/12. A single item matches position 0 first and gets 12/0.
        if (helper.adapterPosition == 0) {
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 12F)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 0F)
        } else if (helper.adapterPosition == (mData.size - 1)) {
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 8F)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 12F)
        } else {
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 8F)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 0F)
        }
        // Reassigning the params makes the view lay out again with the changed margins.
        colorFrameLayout.layoutParams = layoutParams
    }

    /**
     * Copies the entries into the adapter's own list, so the caller's list object is not kept.
     */
    fun setVoiceList(voiceList: List<HotLive>) {
        mVoiceList.clear()
        mVoiceList.addAll(voiceList)
    }

    fun setProductCode(productCode: String) {
        mProductCode = productCode
    }
    fun setImageUrls(imageUrls: MutableList<String>){
        mImageUrls.clear()
        mImageUrls.addAll(imageUrls)
    }

    /**
     * Each call first destroys the previous player, so only the most recently bound streaming row
     * keeps a live stream. The new player renders into this holder's super_player_view.
     */
    private fun playUrl(myHolder: BaseViewHolder, url: String) {
        stopEnd()
        mSuperPlayer = SuperPlayerImpl(
            mContext,
            myHolder.getView<TXCloudVideoView>(R.id.super_player_view), true
        )
        mSuperPlayer?.setObserver(object : SuperPlayerObserver() {
            // First frame arrived: drop the cover, blur and loading overlays to reveal the video.
            override fun onPlayBegin(name: String) {
                super.onPlayBegin(name)
                myHolder.setGone(R.id.iv_cover, false)
                myHolder.setGone(R.id.iv_blur, false)
                myHolder.setGone(R.id.ll_loading, false)
            }

            override fun onPlayPause() {
                super.onPlayPause()
                Log.e("ase========", "暂停")
            }

            override fun onPlayStop() {
                super.onPlayStop()
                Log.e("ase========", "Stop")
            }

            override fun onPlayLoading() {
                super.onPlayLoading()
            }

            override fun onConnect() {
                super.onConnect()
                Log.e("ase========", "连接")
            }

            // On failure the row falls back to its static cover through endUrl.
            override fun onError(code: Int, message: String) {
                super.onError(code, message)
                Log.e("ase========", "Error")
                endUrl(myHolder)
            }

            override fun onPlayerTypeChange(playType: SuperPlayerDef.PlayerType) {
                super.onPlayerTypeChange(playType)
            }

        })

        mSuperPlayer?.play(url)
    }

    /**
     * Loading state: the cover is hidden and the blurred logo and SVGA animation are shown until
     * onPlayBegin, onError or endUrl clears them.
     */
    private fun loadingUrl(myHolder: BaseViewHolder) {
        myHolder.setGone(R.id.iv_cover, false)
        myHolder.setGone(R.id.iv_blur, true)
        myHolder.setGone(R.id.ll_loading, true)

        SvgaKit.getInstance().loadAssetSvga(
            "wait_loading.svga",
            myHolder.getView<SVGAImageView>(R.id.svg_loading),
            80,
            80
        )
    }

    /**
     * Idle state, the reverse of loadingUrl, in which only the cover is visible.
     */
    fun endUrl(myHolder: BaseViewHolder) {
        myHolder.setGone(R.id.iv_cover, true)
        myHolder.setGone(R.id.iv_blur, false)
        myHolder.setGone(R.id.ll_loading, false)
    }

    /**
     * Does nothing when no player exists; otherwise destroys it and clears the field so a later
     * playUrl builds a fresh one.
     */
    fun stopEnd() {
        if (mSuperPlayer != null) {
            mSuperPlayer!!.destroy()
            mSuperPlayer = null
        }
    }

}
