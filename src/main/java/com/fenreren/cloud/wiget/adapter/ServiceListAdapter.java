/*
 * Binds Products entries into service list rows: the name, an optional tag label, and an image
 * from the product's service-list picture URL. The bound product is also stored as the row view's
 * tag, so code holding the row view can read its item back.
 */
package com.fenreren.cloud.wiget.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.view.adapter.RecyclerAdapter;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.Products;
import com.fenreren.cloud.util.GlideUtil;

public class ServiceListAdapter extends RecyclerAdapter<Products> {

    private final Activity mActivity;

    public ServiceListAdapter(Activity activity, RecyclerView recyclerView) {
        super(recyclerView, R.layout.servicelistact_list_item);
        this.mActivity = activity;
    }

    @Override
    public void convert(ViewHolder holder, Products products, int position) {
        // A null item returns early, so the row keeps whatever a recycled view last showed.
        if (null == products)
            return;
        holder.getTextView(R.id.servicecommend_item_name).setText(products.getName());
        // The tag label shows only for a non-null, non-empty tag. The GONE branch is needed
        // because a recycled row may still show a label from an earlier item.
        if (null != products.getList_tag() && !"".equals(products.getList_tag())) {
            holder.getTextView(R.id.servicecommend_item_freeuse).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.servicecommend_item_freeuse).setText(products.getList_tag());
        } else {
            holder.getTextView(R.id.servicecommend_item_freeuse).setVisibility(View.GONE);
        }



        ImageView imageView = holder.getImageView(R.id.servicecommend_item_img);

        GlideUtil.loadUrl(mActivity,imageView,products.getPic_service_list());
        // Stored last, after all views are filled, so the tag always matches what the row
        // displays.
        holder.getItemView().setTag(products);
    }

}
