package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 带阴影的卡片容器
 */
public class ShadowViewCard extends FrameLayout {

    public ShadowViewCard(Context context) {
        this(context, null);
    }

    public ShadowViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(ScreenUtil.dp2px(4));
    }
}
