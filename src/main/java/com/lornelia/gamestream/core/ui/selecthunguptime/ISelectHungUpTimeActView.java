/*
 * Declares what the hang-up time presenter needs from its screen: the list, toolbar setup and
 * loading indicators.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.IBaseView;

public interface ISelectHungUpTimeActView extends IBaseView {

    RecyclerView getRV();
    void initToobar();
    void showloading(String msg);
    void hideloading();
    void showLoadingDialog(String msg);
}
