/*
 * Looks up the fragment's toolbar and view pager in an inflated view hierarchy, failing if either
 * is missing or has the wrong type. It also copies the platform's medium animation duration into
 * the fragment. unbind drops the two view references.
 */
package com.fenreren.cloud.app.gallery;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toobar_gallery, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);

        // This is a plain int rather than a view, so unbind leaves it in place.
        target.mToolbarHideDuration = source.getContext().getResources().getInteger(
                android.R.integer.config_mediumAnimTime);
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        // The first unbind nulls target, so any second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mViewPager = null;
    }
}
