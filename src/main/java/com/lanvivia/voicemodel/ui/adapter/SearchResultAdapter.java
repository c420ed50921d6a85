/*
 * Shows search results as rows with the host's avatar, the user name, a lock icon tied to the room
 * password and one action button. The button follows the room: live rooms (status 1) show a living
 * label, and tapping one records the entry with source value 8, then enters the room or shows the
 * already-in-room dialog. Rooms that are not live show followed or follow, except that the button
 * is hidden on the signed-in user's own room. Tapping follow sends an attention request; code 100
 * marks the item followed and rebinds the row, while any other code shows the server's message.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.CodeUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class SearchResultAdapter extends BaseAdapter<RecommendRoomModel.RoomInfo> {

    public SearchResultAdapter(){
        super(R.layout.item_search_result_voice);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendRoomModel.RoomInfo item, int position) {
        super.convert(helper, item, position);
        ImageView iconView = helper.getView(R.id.iv_icon);
        TextView btnView = helper.getView(R.id.tv_btn_text);
        // The listener returns false in both callbacks, so Glide still handles the result in its
        // normal way. On success the listener also switches the view to FIT_XY and sets the
        // drawable directly.
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), iconView, null, R.mipmap.voice_default_3, ScreenUtil.dp2px(40), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageDrawable(resource);
                return false;
            }
        });

        helper.setText(R.id.tv_name, item.getUser().getUserName());
        // Whether the room password is empty is passed to ViewUtil.setGone for the lock icon, so
        // rooms with and without a password differ only in that icon.
        ViewUtil.setGone(TextUtils.isEmpty(item.getPassword()), helper.getView(R.id.iv_pwd_lock));
        // A live room always shows the button, even when the room belongs to the signed-in user.
        if(item.getStatus() == 1){
            btnView.setVisibility(View.VISIBLE);
            btnView.setText(Utils.getString(R.string.voice_text_living));
            btnView.setTextColor(mContext.getResources().getColor(R.color.white));
            btnView.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        }else{
            // Any exception from the id comparison, such as a missing user, is caught and ignored.
            // The follow styling below is still applied either way.
            try {
                // Matching ids hide the button, so the user's own room offers no follow action.
                if(App.getUserBean().getUid().equals(item.getUser().getUid())){
                    btnView.setVisibility(View.GONE);
                }else {
                    btnView.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){}
            if(item.isIs_fans()){
                btnView.setText(Utils.getString(R.string.voice_text_has_follow));
                btnView.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
                btnView.setBackgroundResource(R.drawable.stroke_e3e3e3_w1_r22);
            }else{
                btnView.setText(Utils.getString(R.string.voice_text_follow));
                btnView.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
                btnView.setBackgroundResource(R.drawable.solid_3781ff_r22);
            }
        }

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getStatus() == 1){ //1房间进行中
                    //进入房间
                    String gameCode = item.getGame() != null ? item.getGame().getProductcode():"";
                    // 8 is the source value for this list, while the recent-search list passes 7.
                    OnLayUtils.onLayRoomList(gameCode, CodeUtils.parseCode(gameCode), item.getId(), item.getRoom_name(), 8, item.getRoom_type());
                    // If the user is already in this room, a dialog is shown instead of entering
                    // again.
                    if (RoomUtil.isInRoom(item.getId())) {
                        RoomUtil.showInRoomDialog(item.getId());
                    } else {
                        RoomUtil.enterRoomWithId(item.getId(), false);
                    }
                }else {
                    // Only a room that is not yet followed sends a request, so tapping the
                    // followed button has no effect.
                    if(!item.isIs_fans() ){ //关注
                        HttpRequest.instance().getBaseService(0).attention(item.getUser().getUid())
                                .compose(RxUtil.rxSchedulerHelper())
                                .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                                    @Override
                                    public void onNext(DLApiResponse<Object> apiResponse) {
                                        // Code 100 is the only success case. Any other code leaves
                                        // the item unchanged and shows the message returned by the
                                        // server.
                                        if (apiResponse.getCode() == 100) {
                                            ToastUtil.show(R.string.voice_text_follow_success);
                                            item.setIs_fans(true);
                                            // Uses the position captured at bind time. Rebinding
                                            // redraws the button from the updated flag in the
                                            // followed style.
                                            notifyItemChanged(position);
                                        } else {
                                            ToastUtil.show(apiResponse.getMessage());
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }
}
