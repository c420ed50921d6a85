/*
 * Binds voice-room manager rows and handles removing a manager. The current user's row shows the
 * owner label and hides both the fan tag and the delete icon. Other rows show the delete icon and,
 * for fan-group members, a fan-group icon with the fanNike label. Tapping the delete icon opens a
 * DeleteManagerDialog whose confirm calls delete. delete posts the request and, on code 100,
 * removes the row, tells the hosting screen and sends an IM notice.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.DeleteManagerDialog;

/**
 * 语音房全部管理展示adapter
 */
public class AllVoiceManagerAdapter extends BaseAdapter<VoiceManagerModel> {

    public static final int VOICE_MANAGER = 1;
    public static final int CHAT_MANAGER = 2;
    private int mode;
    /**
     * Label text placed beside the fan-group icon on every non-self row whose user belongs to the
     * fan group.
     */
    private String fanNike="";

    public AllVoiceManagerAdapter(int mode,String fanNike) {
        super(R.layout.item_all_manager);
        this.mode = mode;
        this.fanNike=fanNike;
    }

    @Override
    protected void convert(BaseViewHolder helper,  VoiceManagerModel item,int layoutPosition) {
        super.convert(helper, item,layoutPosition);
        helper.setText(R.id.tv_name, item.getUser().getRealName());
        ImageView headIv = (ImageView) helper.getView(R.id.iv_icon);
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), headIv, null, ScreenUtil.dp2px(40));
        TextView  userTv = helper.getView(R.id.tv_mine);
        ImageView tagIv = helper.getView(R.id.iv_fun);
        TextView tagTv = helper.getView(R.id.tv_tag);
        ImageView icoTv = helper.getView(R.id.iv_tag);
        TextView nameTv = helper.getView(R.id.tv_fan_name);
        RelativeLayout rlTag = helper.getView(R.id.rl_tag);
        // getUser_id() is turned into a string so it can be compared with the logged-in user's uid
        // string. Every view is set in both branches because rows are recycled.
        if ((item.getUser_id()+"").equals(App.getUserBean().getUid())) {
            tagTv.setVisibility(View.VISIBLE);
            rlTag.setVisibility(View.GONE);
            tagTv.setText(Utils.getString(R.string.voice_text_owner_flag));
            tagTv.setBackgroundResource(R.drawable.solid_ff9914_r20_line);
            userTv.setVisibility(View.VISIBLE);
            tagIv.setVisibility(View.GONE);
        } else {
            rlTag.setVisibility(View.VISIBLE);
            tagTv.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
            tagIv.setVisibility(View.VISIBLE);
            try {
                if (item.getFans().getIsFansGroup()==1){
                    // getFanGroupLevel turns intimacy into a level that is shifted down by one to
                    // index lvSIcons, so level 1 picks lvSIcons[0]. A level of 0 would give index
                    // -1, which throws and lands in the catch that hides the tag.
                    icoTv.setImageResource(FansAnimManager.lvSIcons[SystemUtil.getFanGroupLevel(item.getFans().getIntimacy()) - 1]);
                    nameTv.setText(fanNike);
                }else {
                    rlTag.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                rlTag.setVisibility(View.GONE);
            }
        }


        // The listener is set again on each bind and captures this row's item and layoutPosition,
        // replacing the one left from the row's previous use.
        helper.setOnClickListener(R.id.iv_fun, v -> {
            DeleteManagerDialog mDeleteManagerDialog = new DeleteManagerDialog(mContext);
            mDeleteManagerDialog.setOnEvent(() -> delete((int) item.getUser_id(), layoutPosition,item.getUser().getRealName(),item.getUser().getAvatar()));
            mDeleteManagerDialog.show();
        });
    }

    /**
     * uid and position come from the bound row; realName and avatar are carried only for the IM
     * notice sent after success.
     */
    private void delete(int uid, int position, String realName,  String  avatar){
        HttpRequest.instance()
                .getBaseService(0)
                .deleteManager(uid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> response) {
                        // Only code 100 counts as success; for any other code the server's message
                        // is shown and the list is left unchanged.
                        if (response.getCode() == 100) {
                            // After the row is removed, mContext is cast to VoiceContract.View and
                            // told to drop the uid. The adapter's context must therefore implement
                            // that interface, or the cast throws ClassCastException. An IM message
                            // tagged CHAT_MANAGER then announces the change.
                            remove(position);
                            ToastUtil.show(Utils.getString(R.string.voice_delete_success));
                            ((VoiceContract.View)mContext).removeManager(uid+"");
                            ImKit.getInstance().sendCheckManager(uid+"",realName,avatar,AllVoiceManagerAdapter.CHAT_MANAGER);

                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
    }
}
