/*
 * Links three views of HomePageActivityNew to its fields by id and clears them again on unbind.
 * The one-argument constructor looks the views up under the activity window's decor view.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong type, so a
 * layout that drops any of these ids fails at bind time.
 */
package com.fenreren.cloud.app.home.newhomepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.bottomnavigationbar.BottomBar;

public class HomePageActivityNew_ViewBinding implements Unbinder {
    /**
     * Set from bind until unbind; null marks a binding that has already been cleared.
     */
    private HomePageActivityNew target;

    public HomePageActivityNew_ViewBinding(HomePageActivityNew target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomePageActivityNew_ViewBinding(HomePageActivityNew target, View source) {
        this.target = target;

        target.mBottomBarHome = Utils.findRequiredViewAsType(source, R.id.bottom_bar_home, "field 'mBottomBarHome'", BottomBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.homeact_viewPager, "field 'mViewPager'", ViewPager.class);
        target.mRvGuide = Utils.findRequiredViewAsType(source, R.id.rv_guide, "field 'mRvGuide'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomePageActivityNew target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomBarHome = null;
        target.mViewPager = null;
        target.mRvGuide = null;
    }
}
