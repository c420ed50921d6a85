/*
 * Supplies one item type's layout id and binds that type's data into a BaseViewHolder.
 */
package com.fenreren.cloud.core.base;

import android.content.Context;

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;

public interface AdapterItemProvider<T> {
    int getLayoutId();
    void convert(Context context, BaseViewHolder helper, T data);
}
