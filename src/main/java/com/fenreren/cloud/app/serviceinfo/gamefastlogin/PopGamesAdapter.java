/*
 * Binds each GameAccountInfo into a quick-login row. Official entries get a fixed icon and label,
 * and others get their own icon URL and game name. The selected row is tracked by index in
 * mSelectPosition, which the popup sets after loading data, with -1 meaning none. Changing the
 * index does not notify the list, so a new selection appears only when rows are bound again.
 */
package com.fenreren.cloud.app.serviceinfo.gamefastlogin;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.GlideUtil;

public class PopGamesAdapter extends BaseQuickAdapter<GameAccountInfo, BaseViewHolder> {

    /**
     * Index of the highlighted row, or -1 for none.
     */
    private int mSelectPosition = -1;

    public PopGamesAdapter() {
        super(R.layout.item_pop_game_fast_login);
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameAccountInfo item) {
        FrameLayout frameLayout = helper.getView(R.id.item_pop_game_root);
        ImageView imageView = helper.getView(R.id.item_pop_game_icon);
        // Official entries ignore the item's own icon and name.
        if(item.isOffical()){
            GlideUtil.loadRes(imageView.getContext(),imageView, R.mipmap.account_assistant_offical);
            helper.setText(R.id.item_pop_game_name, imageView.getContext().getString(R.string.account_assistant_offical));
        }else{
            GlideUtil.loadUrl(imageView.getContext(), imageView, item.getImgicon());
            helper.setText(R.id.item_pop_game_name, item.getGamename());
        }
        // Compares the row's layout position with the stored index to set the root's selected
        // state.
        frameLayout.setSelected(helper.getLayoutPosition() == mSelectPosition);
    }
}
