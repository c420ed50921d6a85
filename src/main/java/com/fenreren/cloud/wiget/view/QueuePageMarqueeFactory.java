/*
 * Supplies MarqueeFactory with one view per BannerInfoDetial entry. Each view is inflated from the
 * queue banner layout, and its SimpleDraweeView loads the entry's ad image through a Fresco
 * ImageRequest built from that URL.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.widget.marquee.MarqueeFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.BannerInfo;

public class QueuePageMarqueeFactory extends MarqueeFactory<LinearLayout, BannerInfo.BannerInfoDetial> {
    private final LayoutInflater mInflater;


    public QueuePageMarqueeFactory(Context mContext) {
        super(mContext);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected LinearLayout generateMarqueeItemView(BannerInfo.BannerInfoDetial data) {
        // Inflated with no parent, so layout params from the XML root are not applied here.
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.layout_queue_banner, null);
        SimpleDraweeView imageView= linearLayout.findViewById(R.id.sdv_queue_banner);
        // The request is built straight from the ad image string, with no resizing or other
        // options.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getAd_image())).build();
        imageView.setImageRequest(request);
        return linearLayout;
    }
}
