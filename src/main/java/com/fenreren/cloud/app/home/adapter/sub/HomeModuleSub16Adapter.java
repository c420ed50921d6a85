/*
 * Shows products as cards whose size depends on a selected index. The item at adapter position
 * mSelectPosition + 2 is drawn larger than the rest, and only that card passes taps to the
 * registered listener. setSelectPosition moves the selection and rebinds the old and new enlarged
 * items. convert recomputes each card's size from the screen width on every bind.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.extend.IntKt;
import com.fenreren.cloud.util.HomeModuleUtil;

import java.util.List;

public class HomeModuleSub16Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {

    private Context mContext;
    private HomeModuleSub16Adapter.OnItemClickListener mListener;
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Index of the selected entry; the enlarged item sits two adapter positions later, so 0
     * enlarges position 2.
     */
    private int mSelectPosition=0;

    public HomeModuleSub16Adapter(List<HomeGameBean> list, Context context) {
        super(R.layout.item_item_home_module_16, list);
        mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, then given match-parent width and height directly as
        // RecyclerView params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_home_module_16, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeGameBean item) {
        //这里设置元素（文字，图片）
        helper.setText(R.id.tv_name, item.getProduct_name());
        helper.setText(R.id.tv_des, item.getDesc());
        // The visibility of tv_tag follows whether either flag is 1. When both are 1, the
        // often-used tag in fixed green wins over the superscript text and colour from the bean.
        helper.setGone(R.id.tv_tag, item.is_often() == 1 || item.is_show_superscript() == 1);
        if (item.is_often() == 1) {
            HomeModuleUtil.INSTANCE.setTag(helper.getView(R.id.tv_tag), IntKt.toResS(R.string.module_tag_often_use), "#30CE89");
        } else if (item.is_show_superscript() == 1) {
            HomeModuleUtil.INSTANCE.setTag(helper.getView(R.id.tv_tag), item.getSuperscript_text(), item.getSuperscript_bg_color());
        }
        SimpleDraweeView view = helper.getView(R.id.iv_picture);
        DraweeController build = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        view.setController(build);
        final CardView cardView = helper.getView(R.id.cv_game);
        final RelativeLayout rlCv = helper.getView(R.id.rl_cv);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        // rl_cv's params are cast to RecyclerView.LayoutParams, so rl_cv has to be the item's root
        // view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rlCv.getLayoutParams();
        // On a 1080px-wide screen the enlarged card is 1080*200/360 = 600 wide and 600*267/200 =
        // 801 high. Other cards are 480 wide and 480*267/200 = 640 high, with the fraction dropped
        // by integer division.
        if(helper.getAdapterPosition()==mSelectPosition+2){
            int iw = ScreenUtil.getScreenWidth(mContext)*200/360;
            int ih = iw*267/200;
            params.width = iw;
            params.height= ih;
        }else{
            int iw = ScreenUtil.getScreenWidth(mContext)*160/360;
            int ih = iw*267/200;
            params.width = iw;
            params.height= ih;
        }
        cardView.setLayoutParams(params);
        rlCv.setLayoutParams(layoutParams);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on any other card are ignored. The listener receives the selected index,
                // not the adapter position, and it is called without a null check, so
                // setOnBannerItemClickListener must run before the first tap.
                if(mSelectPosition+2 ==helper.getAdapterPosition()){
                    mListener.onItemClick(mSelectPosition);
                }

            }
        });
    }

    public void setSelectPosition(int selectPosition){
        int oldPosition = this.mSelectPosition;
        this.mSelectPosition = selectPosition;
        // Both the old and the new enlarged positions are rebound, so the previous card shrinks
        // and the new one grows.
        notifyItemChanged(oldPosition + 2);
        notifyItemChanged(selectPosition + 2);

    }
    public void setOnBannerItemClickListener(HomeModuleSub16Adapter.OnItemClickListener listener){
        this.mListener = listener;
    }
}
