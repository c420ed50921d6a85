/*
 * Shows each image URL in the adapter's list as a row image and, on tap, opens a gallery at the
 * tapped position with the whole URL list from getDatas().
 */
package com.fenreren.cloud.wiget.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.view.adapter.RecyclerAdapter;
import com.lornelia.gamestream.core.ui.gallery.GalleryActivity;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.GlideUtil;

public class ServiceInfoActRVAdapter extends RecyclerAdapter<String> {
    /**
     * Activity used as the context that GlideUtil loads each row image with.
     */
    private final Activity mActivity;

    public ServiceInfoActRVAdapter(Activity activity, RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_gameinfo_recycview_item);
        this.mActivity = activity;
    }
    @Override
    public void convert(ViewHolder holder, String s, final int position) {
        ImageView img = holder.getImageView(R.id.gameInfoAct_item_img);
        GlideUtil.loadUrl(mActivity,img,s);
        // The position captured here is the one this row was bound with, and getDatas() is read at
        // click time, so the gallery opens on that index of the current list.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.launchForGalleryActivity(img.getContext(), position, getDatas());
            }
        });
    }

}
