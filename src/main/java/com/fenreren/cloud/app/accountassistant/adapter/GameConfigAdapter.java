/*
 * Lists GameConfigAccount entries in the same item_bottom_select_dialog layout and text view that
 * GameBaseRegionAdapter uses, showing each game's name, which Gson reads from the g_name key.
 */
package com.fenreren.cloud.app.accountassistant.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;

        public class GameConfigAdapter extends BaseQuickAdapter<GameConfigAccount, BaseViewHolder> {

            public GameConfigAdapter() {
                super(R.layout.item_bottom_select_dialog);
            }

            @Override
            protected void convert(BaseViewHolder helper, GameConfigAccount item) {
                helper.setText(R.id.item_bottom_select_dialog_content, item.getGame_name());
            }
        }
