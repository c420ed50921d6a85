package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

/**
 * 渐变色的指示线：颜色沿横向从第一种过渡到最后一种
 */
public class LineGradientIndicator extends LinePagerIndicator {

    public LineGradientIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Integer> colors = getColors();
        if (colors != null && colors.size() > 1 && getWidth() > 0) {
            int[] c = new int[colors.size()];
            for (int i = 0; i < c.length; i++) {
                c[i] = colors.get(i);
            }
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, c, null, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}
