/*
 * An image view whose measured height follows its width by a fixed width-to-height ratio. The
 * ratio is read from the first CloudImageView styleable attribute, with 1.426 as the fallback.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.beltetra.matisse.utils.MLog;
import com.fenreren.cloud.R;

public class CloudImageView extends AppCompatImageView {


    /**
     * Width divided by height; it must be non-zero for the division in onMeasure.
     */
    private float mWidthperheight=1.426f;

    public CloudImageView(Context context) {
        this(context,null);
    }

    public CloudImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CloudImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CloudImageView);
        mWidthperheight = array.getFloat(0,mWidthperheight);

        array.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is taken from the spec size in every measure mode, overriding what super
        // measured. Example: 1426 px wide with the default ratio gives a height of 1000 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width /mWidthperheight);

        // Logs the computed size on every measure pass.
        MLog.i("ming","imgimg:"+width+","+height+","+mWidthperheight);

        setMeasuredDimension(width,height);
    }
}
