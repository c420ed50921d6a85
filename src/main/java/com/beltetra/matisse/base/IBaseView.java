/*
 * What a view offers presenters: a Context and short messages.
 */
package com.beltetra.matisse.base;

import android.content.Context;

public interface IBaseView {

    void showToast(String msg);

    Context getContext();
}
