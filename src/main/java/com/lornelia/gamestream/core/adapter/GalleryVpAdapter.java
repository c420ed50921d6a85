/*
 * Feeds a ViewPager with one ImageView per image address, loaded through the shared image loader;
 * a tap on any page calls the one tap listener. instantiateItem builds a page, adds it to the
 * container and returns the view itself as the page key. destroyItem removes it again, and
 * isViewFromObject matches a view to its key by identity.
 */
package com.lornelia.gamestream.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lornelia.gamestream.core.loader.DLImageLoader;

import java.util.List;

/**
 * The pages of the gallery: one image per page; a tap on a page is reported.
 */
public class GalleryVpAdapter extends PagerAdapter {
    public interface OnTapListener {
        void onTap();
    }

    /**
     * Kept as passed, not copied; a null list gives zero pages.
     */
    private final List<String> mImages;
    private final OnTapListener mListener;

    public GalleryVpAdapter(List<String> images, OnTapListener listener) {
        mImages = images;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the ImageView itself, so an identity check is the
        // whole match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        // FIT_CENTER scales the whole image into the page without cropping it.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DLImageLoader.getInstance().displayImage(image, mImages.get(position));
        image.setOnClickListener(v -> {
            // The listener may be null; taps are then ignored.
            if (mListener != null) {
                mListener.onTap();
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
