// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): built on com.lornelia.dlbaselib.recyclerview.
package com.chad.library.adapter.base;

import android.view.View;

public class BaseViewHolder extends com.lornelia.dlbaselib.recyclerview.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
