/*
 * Binds GameAccountInfo items to account cards with a single selected position, and registers the
 * settings, delete and background views as child-click targets for the owner's handler. Official
 * accounts show fixed texts, and start mode 11 selects another fallback image and hides the
 * account line and both buttons.
 */
package com.fenreren.cloud.wiget.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.wiget.view.RoundedImageView;

public class AccountAssistantAdapter extends BaseQuickAdapter<GameAccountInfo, BaseViewHolder> {

    /**
     * -1 means no card is selected; it is compared with each row's adapter position at bind time.
     */
    private int mSelectPosition = -1;

    public AccountAssistantAdapter() {
        super(R.layout.item_service_account);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameAccountInfo item) {
        helper.setText(R.id.tv_game_name, item.isOffical() ? "官方账号" : item.getGamename());
        helper.setText(R.id.tv_account, item.isOffical() ? "免费使用" : String.format(mContext.getString(R.string.account_assistant_account), item.getGaccount()));
        helper.addOnClickListener(R.id.iv_setting);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_bg);
        // The frame and check mark take their selected state from the same comparison, so they
        // only change when the row is bound again.
        helper.getView(R.id.fl_out).setSelected(mSelectPosition == helper.getAdapterPosition());
        helper.getView(R.id.iv_choose).setSelected(mSelectPosition == helper.getAdapterPosition());
        RoundedImageView view = helper.getView(R.id.iv_bg);
        // Start mode 11 passes a different fallback resource to GlideUtil than all other modes.
        GlideUtil.loadImage(view.getContext(), item.getImgbg(), view, item.getStartmode() == 11 ? R.mipmap.account_assistant_steam_bg : R.mipmap.ic_service_account_default_bg);

        // setGone shows a view when its flag is true: the account line is hidden for mode 11, and
        // delete and settings appear only for non-official accounts outside mode 11.
        helper.setGone(R.id.tv_account, item.getStartmode() != 11);
        helper.setGone(R.id.iv_delete, !item.isOffical() && item.getStartmode() != 11);
        helper.setGone(R.id.iv_setting, !item.isOffical() && item.getStartmode() != 11);
    }

    /**
     * Only stores the index; rows show the new selection after the owner refreshes them.
     */
    public void setSelectGamePosition(int seletePosition) {
        this.mSelectPosition = seletePosition;
    }

    public int getSelectGamePosition() {
        return this.mSelectPosition;
    }
}
