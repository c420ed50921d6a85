/*
 * Binds a horizontal row of live-room cards, each 316dp wide and 177dp tall, from a list of
 * HomeGameBean. onBindViewHolder fills in text and images, then picks one of two states from
 * obs_play_loading: a loading overlay plus a stream preview in the card's video view, or the
 * static cover. All holders share the single mSuperPlayer field. playUrl destroys any existing
 * player before it creates a new one, so at most one preview runs at a time, and stopEnd releases
 * it. Tapping a card parses the room id, enters that room and reports the entry.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.ui.obsroom.SuperPlayer;
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerDef;
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerImpl;
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerObserver;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.util.GlideUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public class HomeModuleSub15Adapter extends RecyclerView.Adapter<HomeModuleSub15Adapter.MyHolder> {
    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created; playUrl and the
     * cover load both read it.
     */
    private Context mContext;
    private final List< HomeGameBean> data;
    /**
     * The one player for the whole adapter; playUrl replaces it, stopEnd releases it, and it is
     * null when nothing plays.
     */
    private SuperPlayer mSuperPlayer;
    /**
     * The 4dp gap used on both sides of inner cards, computed once when the adapter is built.
     */
    private final    int     margin = ScreenUtil.dp2px(4);


    public HomeModuleSub15Adapter(List<HomeGameBean> data) {
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_home_module_15, parent, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Forces every card to 316dp wide, whatever the item layout declares.
        layoutParams.width = ScreenUtil.dp2px(316);
        view.setLayoutParams(layoutParams);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Margins are recomputed on every bind because a recycled holder keeps the params of the
        // position it last showed. With three items, position 0 gets 12dp left and 4dp right,
        // position 1 gets 4dp on both sides, and position 2 gets 4dp left and 12dp right. With a
        // single item the first branch wins, so it gets 12dp left but only 4dp right.
        int leftMargin = margin, rightMargin = margin;
        if (position == 0) {
            //是第一个，设置一个开始的偏移
            leftMargin = ScreenUtil.dp2px(12);
        } else if (position == getItemCount() - 1) {
            //是最后一个，设置一个结束偏移
            rightMargin = ScreenUtil.dp2px(12);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        holder.itemView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
        // The cover card is set to 177dp high on every bind.
        layoutParams1.height = ScreenUtil.dp2px(177);
        holder.cardView.setLayoutParams(layoutParams1);
        HomeGameBean bean = data.get(position);
        holder.tvRoomName.setText(bean.getRoom_name());
        holder.tvGameName.setText(bean.getGame_name());
        GlideUtil.loadImage(mContext, bean.getLogo(), holder.ivCover);
        // The same logo is loaded a second time as a blurred bitmap, with 18 passed to the blur
        // helper. The callback shows it behind the loading overlay.
        GlideUtil.asBitmapWithBlur(holder.ivBlur.getContext(), bean.getLogo(), 18, new GlideUtil.BitmapConvert() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                holder.ivBlur.setImageBitmap(bitmap);
            }
        });
        holder.tvName.setText(bean.getRealname());
        // Concatenating with an empty string turns the heat value into text before it reaches
        // setText.
        holder.tvHeat.setText(bean.getHotValue() + "");

        // Only a value of 1 starts a preview; any other value, including 0, leaves the card on its
        // static cover.
        if (bean.getObs_play_loading()==1){
            // The overlay is shown before playback starts, so the blurred logo and the animation
            // stay visible until onPlayBegin hides them.
            loadingUrl(holder);
            String play_url = bean.getPlay_url();
            Log.e("ase========","url="+ play_url);
            playUrl(holder,play_url);
        }else {
            // Resetting to the cover matters for a recycled holder that was last in the loading or
            // playing state.
            endUrl(holder);
        }
        holder.itemView.setOnClickListener(v -> {
            // The bean id must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException inside the click handler.
            int roomId = Integer.parseInt(bean.getId());
            com.lanvivia.voicemodel.utils.RoomUtil.enterRoom(roomId);
            // Reports the entry with the room id and name, plus the fixed values 26 and 2 as
            // given.
            OnLayUtils.onLayRoomList(
                    "",
                    0,
                    roomId,
                    bean.getRoom_name(),
                    26, 2);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Calls stopEnd first, so binding a second playing card destroys the first card's player and
     * only the most recently bound card shows video.
     */
    private void playUrl(MyHolder myHolder,String url) {
        //创建player对象
        stopEnd();
        mSuperPlayer = new SuperPlayerImpl(mContext,myHolder.playerView, true);

        mSuperPlayer.setObserver(new SuperPlayerObserver() {
            // Once the stream begins, the overlay, the cover and the blur are all hidden so only
            // the video view shows.
            @Override
            public void onPlayBegin(String playUrl) {
                super.onPlayBegin(playUrl);
                myHolder.llLoading.setVisibility(View.GONE);
                myHolder.ivCover.setVisibility(View.GONE);
                myHolder.ivBlur.setVisibility(View.GONE);
            }

            @Override
            public void onPlayPause() {
                super.onPlayPause();
                Log.e("ase========","暂停");
            }

            @Override
            public void onPlayStop() {
                super.onPlayStop();
                Log.e("ase========","Stop");
            }

            @Override
            public void onPlayLoading() {
                super.onPlayLoading();
            }

            @Override
            public void onConnect() {
                super.onConnect();
                Log.e("ase========","连接");
            }

            // On a playback error the card falls back to its cover through endUrl.
            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                Log.e("ase========","Error");
                endUrl(myHolder);
            }

            @Override
            public void onPlayerTypeChange(SuperPlayerDef.PlayerType playerType) {
                super.onPlayerTypeChange(playerType);
            }
        });
        mSuperPlayer.play(url);
        Log.e("ase===","-"+mSuperPlayer.toString());
    }

    /**
     * Loading state: the cover is hidden, the blurred logo and the loading layout are shown, and
     * an 80 by 80 animation from the wait_loading asset is loaded into svgLoading.
     */
    private void loadingUrl(MyHolder holder){
        holder.ivCover.setVisibility(View.GONE);
        holder.ivBlur.setVisibility(View.VISIBLE);
        holder.llLoading.setVisibility(View.VISIBLE);
        SvgaKit.getInstance().loadAssetSvga("wait_loading.svga",holder.svgLoading,80,80);
    }

    /**
     * Static state, the inverse of loadingUrl: the cover is shown, and the blur and the loading
     * overlay are hidden.
     */
    private void endUrl(MyHolder holder){
        holder.ivCover.setVisibility(View.VISIBLE);
        holder.ivBlur.setVisibility(View.GONE);
        holder.llLoading.setVisibility(View.GONE);
    }

    /**
     * Destroys the current player if there is one and clears the field; a second call finds null
     * and only clears it again.
     */
    public void stopEnd(){
        if (mSuperPlayer!=null){
            mSuperPlayer.destroy();
        }
        mSuperPlayer = null;
    }


    /**
     * Looks up each child view once by id, so every bind reuses the same references.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tvRoomName;
        private final FixSvgaImageView svgLoading;
        private final LinearLayout llLoading;
        /**
         * The video surface handed to the player constructor in playUrl.
         */
        private final TXCloudVideoView playerView;
        public CardView cardView;
        private final TextView tvGameName;
        //封面
        private final ImageView ivCover;
        //封面模糊
        private final ImageView ivBlur;
        //主播名
        private final TextView tvName;
        //热度
        private final TextView tvHeat;

        public MyHolder(View itemView) {
            super(itemView);
            tvRoomName = (TextView) itemView.findViewById(R.id.tv_room_name);
            svgLoading = (FixSvgaImageView) itemView.findViewById(R.id.svg_loading);
            llLoading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            tvGameName = (TextView) itemView.findViewById(R.id.tv_game_name);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            ivBlur = (ImageView) itemView.findViewById(R.id.iv_blur);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvHeat = (TextView) itemView.findViewById(R.id.tv_heat);
            //player
            playerView = (TXCloudVideoView) itemView.findViewById(R.id.super_player_view);
        }
    }
}
