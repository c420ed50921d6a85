/*
 * List adapter that binds each image URI string to a Fresco drawee view in the item layout.
 * Animated images start playing automatically.
 */
package com.fenreren.cloud.app.home.adapter

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.fenreren.cloud.R
import com.fenreren.cloud.core.base.BaseAdapter

class GamePictureAdapter : BaseAdapter<String>(R.layout.item_game_picture){
    override fun convert(helper: BaseViewHolder, item: String?) {

        val sdvGamePicture: SimpleDraweeView = helper.getView(R.id.sdv_game_picture)

        // A new controller is built on every bind, replacing whatever the recycled view showed
        // before.
        val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder()
                .setUri(item)
                .setAutoPlayAnimations(true)
                .build()
        sdvGamePicture.controller = controller
    }
}
