/*
 * Binds a MusicModel to a row of item_music_list. The row shows a 1-based index, the singer or a
 * fallback label, and a play or pause icon. Highlighting comes from the item's playing flag, or
 * else from RtcLiveManager's current audio-mixing track matched by path. Taps on rl_fun go to the
 * adapter's child-click listener. The view fields keep the views of the last row bound.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.Utils;

public class MusicAdapter extends BaseAdapter<MusicModel> {
    TextView tv_music_id;
    TextView tv_music_name;
    ImageView iv_fun;
    ImageView iv_play;

    public MusicAdapter() {
        super(R.layout.item_music_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicModel item) {
        super.convert(helper, item);
        tv_music_id = helper.getView(R.id.tv_music_id);
        tv_music_name = helper.getView(R.id.tv_music_name);
        iv_fun = helper.getView(R.id.iv_fun);
        iv_play = helper.getView(R.id.iv_play);
        // The click is delivered through the adapter's item-child click callback, which decides
        // what the tap does.
        helper.addOnClickListener(R.id.rl_fun);
        // The row number comes from the adapter position. Position 0 shows 1 and position 9 shows
        // 10.
        int pos = helper.getAdapterPosition();
        tv_music_id.setText(String.valueOf(pos + 1));
        String singer = item.getSinger();
        // A null or empty singer falls back to the localized unknown-music string.
        tv_music_name.setText(TextUtils.isEmpty(singer) ? Utils.getString(R.string.voice_text_unknow_music) : singer);
        // A playing item is highlighted and shows the suspend icon.
        if (item.isPlaying()){
            tv_music_name.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
            tv_music_id.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
            iv_play.setImageResource(R.mipmap.music_btn_suspend_low);
        }else {
            // A non-playing item is still highlighted if RtcLiveManager's audio-mixing info has
            // the same path. It keeps the play icon in that case. A null result skips the match.
            MusicModel musicModel = RtcLiveManager.getInstance().getAudioMixingInfo();
            // TextUtils.equals is null-safe, so two null paths count as a match and a single null
            // path does not.
            if (musicModel != null && TextUtils.equals(musicModel.getPath(),item.getPath())){
                tv_music_name.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
                tv_music_id.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
                iv_play.setImageResource(R.mipmap.music_btn_play_low);
            }else{
                tv_music_name.setTextColor(mContext.getResources().getColor(R.color.cl_33));
                tv_music_id.setTextColor(mContext.getResources().getColor(R.color.cl_33));
                iv_play.setImageResource(R.mipmap.music_btn_play_low);
            }
        }

    }
}
