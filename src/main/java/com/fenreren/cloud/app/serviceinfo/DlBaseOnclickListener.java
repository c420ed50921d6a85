/*
 * Click callback carrying the clicked view, an id and an item position.
 */
package com.fenreren.cloud.app.serviceinfo;

import android.view.View;

public interface DlBaseOnclickListener {
    void onViewClick(final View v, final int id, final int position);
}
