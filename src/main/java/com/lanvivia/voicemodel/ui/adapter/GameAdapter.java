/*
 * Binds game rows with a display name cut at "·" or "-", an icon that falls back to a default
 * image, and a tier badge chosen by whether the service name contains 标配 or 高配. A check mark shows
 * when the game is selected.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.utils.GlideUtil;

/**
 * 描述：游戏adpter <br>
 */
public class GameAdapter extends BaseAdapter<GameBean> {
    /**
     * These view fields are overwritten on each bind, so they hold only the most recently bound
     * row's views. They should not be used outside convert.
     */
    private RelativeLayout rl_game;
    private ImageView iv_game_type;
    private ImageView iv_game_icon;
    private TextView tv_game_name;
    private ImageView iv_check;

    public GameAdapter() {
        super(R.layout.item_game);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBean item) {
        super.convert(helper, item);
       rl_game=helper.getView(R.id.rl_game);
       iv_game_type=helper.getView(R.id.iv_game_type);
       iv_game_icon=helper.getView(R.id.iv_game_icon);
       tv_game_name=helper.getView(R.id.tv_game_name);
       iv_check= helper.getView(R.id.iv_check);

        // The name is split on "·" first and then on "-", and the part before the first separator
        // is kept. For example, "A·B" gives "A". A name with neither separator is kept whole, and
        // an empty name gives an empty string.
        String[] name = item.getName().split("·");
        if (name.length < 2) {
            name = item.getName().split("-");
        }

        //设置昵称
        tv_game_name.setText(name[0].trim());

        GlideUtil.loadImage(mContext, item.getPic_service_main(), iv_game_icon, R.mipmap.voice_default_2);
        // The badge is made visible again before the checks, because a reused holder may have
        // hidden it. When the name contains both markers, 标配 is checked first, so the low icon
        // wins.
        iv_game_type.setVisibility(View.VISIBLE);
        if (item.getService_name().contains("标配")) {
            iv_game_type.setImageResource(R.mipmap.room_popup_icon_low);
        } else if (item.getService_name().contains("高配")) {
            iv_game_type.setImageResource(R.mipmap.room_popup_icon_high);
        } else {
            iv_game_type.setVisibility(View.GONE);
        }
        if (item.isCheck()) {
            iv_check.setVisibility(View.VISIBLE);
        } else {
            iv_check.setVisibility(View.GONE);
        }
    }
}
