/*
 * Describes one kind of list item: its layout resource and how to bind a bean into a holder.
 */
package com.lanvivia.voicemodel.base;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public interface AdapterItemProvider<T> {

    int getLayoutId();

    void convert(Context context, BaseViewHolder holder, T bean, int position);

}
