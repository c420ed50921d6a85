/*
 * Full-screen image viewer. newInstance packs the URIs, start page, toolbar flag and title into
 * the arguments. onCreateView reads them back and fills a ViewPager with one ImageView per URI.
 * Tapping any image slides the toolbar in or out, and mToolbarShown tracks its current state.
 * Missing arguments fall back to an empty list, a shown toolbar and page 0.
 */
package com.fenreren.cloud.app.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenreren.cloud.R;
import com.fenreren.cloud.util.GlideUtil;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动切换图片，点击图片显示或隐藏标题栏
 */
public class GalleryFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreateView, so both sides must use the same
     * strings.
     */
    private static final String KEY_IMAGES = "images";
    private static final String KEY_POSITION = "position";
    private static final String KEY_SHOW_MENU = "show_menu";
    private static final String KEY_LABEL = "label";

    Toolbar mToolbar;
    ViewPager mViewPager;
    int mToolbarHideDuration;

    private Unbinder mUnbinder;
    private boolean mToolbarShown;

    public static GalleryFragment newInstance(ArrayList<Uri> imageUriList, int startPosition, boolean showMenu, String label) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_IMAGES, imageUriList);
        bundle.putInt(KEY_POSITION, startPosition);
        bundle.putBoolean(KEY_SHOW_MENU, showMenu);
        bundle.putString(KEY_LABEL, label);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // A fragment created without newInstance has null arguments. An empty bundle makes every
        // read below return its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ArrayList<Uri> images = args.getParcelableArrayList(KEY_IMAGES);
        final ArrayList<Uri> imageList = images == null ? new ArrayList<>() : images;
        mToolbar.setTitle(args.getString(KEY_LABEL));
        // Finishes the whole activity, not just this fragment.
        mToolbar.setNavigationOnClickListener(v -> requireActivity().finish());
        // Defaults to shown when the flag is absent. The same flag seeds the toggle state.
        mToolbarShown = args.getBoolean(KEY_SHOW_MENU, true);
        mToolbar.setVisibility(mToolbarShown ? View.VISIBLE : View.GONE);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Creates a new ImageView per page. destroyItem removes it again, so only the
                // pages the pager keeps alive stay in the container.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtil.load(container.getContext(), imageView, imageList.get(position).toString());
                imageView.setOnClickListener(v -> toggleToolbar());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after the adapter is attached, because the pager needs a page count before it can
        // move to a position.
        mViewPager.setCurrentItem(args.getInt(KEY_POSITION, 0));
        return view;
    }

    private void toggleToolbar() {
        mToolbarShown = !mToolbarShown;
        // Showing makes the bar visible first, so its slide back to 0 can be seen.
        if (mToolbarShown) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.animate().translationY(0).setDuration(mToolbarHideDuration).start();
        } else {
            // Hiding slides the bar up by its own height and sets it GONE only when the animation
            // ends, so it stays visible while it moves.
            mToolbar.animate().translationY(-mToolbar.getHeight()).setDuration(mToolbarHideDuration)
                    .withEndAction(() -> mToolbar.setVisibility(View.GONE)).start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the bound view references once the view is gone, since the fragment
        // itself may live on.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
