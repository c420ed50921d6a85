package com.lornelia.gamestream.core.widget.marquee;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one marquee item from its data.
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);
}
