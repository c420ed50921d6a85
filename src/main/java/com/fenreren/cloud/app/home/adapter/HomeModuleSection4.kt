/*
 * Shows a section with its module name and a blurred background taken from the first game's main
 * image. It then calls super.convert to build the horizontal game list, together with its exposure
 * tracking and click callback. The image is loaded as a bitmap in the background. The ImageView
 * tag is checked before the blurred bitmap is shown, so a holder that has since been rebound is
 * not given a stale image.
 */
package com.fenreren.cloud.app.home.adapter

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.util.BlurBitmapUtil

class HomeModuleSection4 : HomeModuleSectionList(R.layout.item_home_model_4, R.layout.item_item_home_model_4) {


    override fun convert(context: Context?, helper: BaseViewHolder, item: SectionBean<HomeSectionBean>) {
        helper.setText(R.id.tv_module_name, item.t.module_name)
        // The section needs a non-null, non-empty gameList, because a null list or an empty list
        // throws here.
        val imageUrl = item.t.gameList!![0].product_main_image
        // The URL is stored under the view's own id as the tag key, so that the async callback can
        // check which item the view now shows.
        helper.getView<ImageView>(R.id.iv_background).setTag(R.id.iv_background, imageUrl)
        Glide.with(context!!)
            .asBitmap()
            .load(item.t.gameList!![0].product_main_image).apply(
                RequestOptions().diskCacheStrategy(
                    DiskCacheStrategy.ALL)
            )
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    // If the holder was rebound to a section with a different first image, the
                    // tags differ and the loaded bitmap is dropped.
                    if (helper.getView<ImageView>(R.id.iv_background).getTag(R.id.iv_background) != imageUrl) return
                    // The blur is done on a bitmap cut to one fifth of its size, with radius 25.
                    // For example, a 1000x500 image is blurred at 200x100.
                    val blurBitmap = BlurBitmapUtil.blurBitmap(
                        context,
                        resource,
                        25f,
                        resource.width / 5,
                        resource.height / 5
                    )
                    helper.getView<ImageView>(R.id.iv_background).setImageBitmap(blurBitmap)
                }
            })
        // super.convert is called after the image request starts. It sets up rv_game with the item
        // layout and the exposure listener.
        super.convert(context, helper, item)
    }


}
