/*
 * Lists frequently used products, each with a name, a level split from that name, an icon, and a
 * status badge set by the product's use state and queue flag. updateQueueingServiceStatus moves a
 * product that enters the queue to just before the first idle product, and after any change it
 * refreshes the whole list.
 */
package com.fenreren.cloud.app.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.ViewUtil;

public class OftenUseAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    public OftenUseAdapter() {
        super(R.layout.item_hometab_oftenuse);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Products item) {
        TextView status = helper.getView(R.id.item_oftenuse_status);
        TextView level = helper.getView(R.id.item_oftenuse_level);
        // Holders are reused, so the level is cleared before the name may fill it.
        level.setText("");
        ImageView iv = helper.getView(R.id.item_oftenuse_icon);
        GlideUtil.loadUrl(iv.getContext(), iv, item.getPic_service_main());
        String nn = item.getName();
        String[] alls = null;
        // A middle dot is tried before a hyphen; for example "Alpha·East" gives name "Alpha" and
        // level "East". split drops trailing empty parts, so "Alpha-" gives only "Alpha" and the
        // level stays empty.
        if (nn != null && nn.contains("·")) {
            alls = nn.split("·");
        } else if (nn != null && nn.contains("-")) {
            alls = nn.split("-");
        }
        if (alls != null) {
            helper.setText(R.id.item_oftenuse_name, alls[0].trim());
            if (alls.length > 1) {
                level.setText(alls[1].trim());
            }
        } else {
            helper.setText(R.id.item_oftenuse_name, nn);
        }
        //服务状态 0 空闲 >0 使用中
        if (item.getLUse() == 0) {
            // With use state 0, only a queued product gets the queueing text and background;
            // setGone is passed the not-queued flag.
            ViewUtil.setGone(!item.isInQueue(), status);
            if (item.isInQueue()) {//排队中
                status.setText(ResUtil.getS(R.string.queueing));
                status.setBackgroundResource(R.drawable.shape_ofenused_item_status_queueing);
            }
            return;
        }
        // Use states other than 1 to 4 leave whatever text and background the reused holder last
        // had.
        status.setVisibility(View.VISIBLE);
        if (item.getLUse() == 1) {//付费中
            status.setText(status.getContext().getString(R.string.paying));
            status.setBackgroundResource(R.drawable.shape_ofenused_item_status_pay);
        } else if (item.getLUse() == 2) {//免费中
            status.setText(status.getContext().getString(R.string.freeing));
            status.setBackgroundResource(R.drawable.shape_ofenused_item_status_free);
        } else if (item.getLUse() == 3) {//优惠中
            status.setText(status.getContext().getString(R.string.discountPaying));
            status.setBackgroundResource(R.drawable.shape_ofenused_item_status_discountpay);
        } else if (item.getLUse() == 4) {//开机中
            status.setText(status.getContext().getString(R.string.rstarting));
            status.setBackgroundResource(R.drawable.shape_ofenused_item_status_restarting);
        }
    }

    /**
     * 更新排队中服务状态
     */
    public void updateQueueingServiceStatus(Products p) {
        // Records that the matched entry was taken out, so it is put back at the end even when no
        // idle entry exists.
        boolean removed = false;
        if (mData.contains(p)) {
            for (int i = 0; i < mData.size(); i++) {
                if (StringUtil.equals(mData.get(i).getProductcode(), p.getProductcode())) {
                    // Only the first entry with the same product code is checked; an unchanged
                    // queue flag means there is nothing to redo.
                    if (p.isInQueue() == mData.get(i).isInQueue()) {
                        return;
                    }
                    mData.get(i).setInQueue(p.isInQueue());
                    if (p.isInQueue()) {
                        Products queued = mData.get(i);
                        mData.remove(queued);
                        removed = true;
                        // The stored entry is reinserted rather than the argument, so the list
                        // keeps its own object.
                        p = queued;
                    } else {
                        notifyDataSetChanged();
                        return;
                    }
                    break;
                }
            }
        }

        //插到第一个空闲服务之前
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getLUse() == 0) {
                mData.add(i, p);
                notifyDataSetChanged();
                return;
            }
        }
        if (removed) {
            mData.add(p);
            notifyDataSetChanged();
        }


    }

}
