/*
 * Supplies ViewPager pages that each show one bundled image. instantiateItem inflates a page
 * layout, points its drawee view at the resource for that position and attaches the page to the
 * container. destroyItem detaches that same view, and isViewFromObject matches pages by identity.
 */
package com.fenreren.cloud.wiget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenreren.cloud.R;

public class ImageVPAdapter extends PagerAdapter {
    /**
     * One page per entry, so adding a resource ID adds a page.
     */
    private static final int[] RES_IDS = {R.mipmap.guide_01};

    @Override
    public int getCount() {
        return RES_IDS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the page is attached by hand further down.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_first_start_image, null);
        SimpleDraweeView sdv = ll.findViewById(R.id.sdv_first_start);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(RES_IDS[position]).build();
        sdv.setImageRequest(imageRequest);

        container.addView(ll);
        return ll;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
