/*
 * Compound view that inflates a layout holding an icon and a name label. At construction it reads
 * two custom attributes to set them, and the setters can change them later.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.loader.DLImageLoader

class VkeyboardTitleItem: LinearLayout {
    private val icon: ImageView

    /**
     * Both shorter constructors chain to the three-argument one, passing null attributes and
     * default style 0.
     */
    constructor(context: Context): this(context,null)

    constructor(context: Context,attrs: AttributeSet?): this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context ,attrs,defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.dl_vkeyboard_title_item , this)
        icon = findViewById(R.id.img_icon)

        val values = context.obtainStyledAttributes(attrs , R.styleable.dl_vkeyboard_title_item)

        // A missing attribute yields -1, and only positive ids are loaded, the same rule
        // setIconRes applies.
        val iconResId = values.getResourceId(R.styleable.dl_vkeyboard_title_item_icon_drawable , -1)
        val name = values.getString(R.styleable.dl_vkeyboard_title_item_text_name)

        if(iconResId > 0) DLImageLoader.getInstance().displayImage(icon,iconResId)
        if(!name.isNullOrEmpty())  findViewById<TextView>(R.id.tv_name).text = name

        // The styled attributes are released once both values are read; they must not be used
        // after this.
        values.recycle()
    }

    fun setIconRes(res: Int){
        // Zero or negative ids are ignored, so the current icon stays.
        if(res <= 0) return
        DLImageLoader.getInstance().displayImage(icon,res)
    }

    fun setName(name: String){
        findViewById<TextView>(R.id.tv_name).text = name
    }
}
