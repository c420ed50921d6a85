/*
 * Pages one ImageView per computer device and picks the online or offline picture from each
 * device's online status.
 */
package com.fenreren.cloud.app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.ComputerDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class RemoteComputerViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<ComputerDeviceBean> deviceBeans;

    public RemoteComputerViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
        deviceBeans = new ArrayList<>();
    }

    /**
     * Stores the given list as is and refreshes. Because getItemPosition returns POSITION_NONE,
     * every existing page is destroyed and rebuilt, so changed statuses show.
     */
    public void setDeviceBeans(List<ComputerDeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceBeans.size() == 0 ? 0 : deviceBeans.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // Only status 1 gets the yun_img_zai_pc picture; any other value gets yun_img_li_pc.
        if (deviceBeans.get(position).getOnline_status() == 1) {
            imageView.setImageResource(R.mipmap.yun_img_zai_pc);
        } else {
            imageView.setImageResource(R.mipmap.yun_img_li_pc);
        }
        imageView.setTag(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key that instantiateItem returns is the ImageView itself, so an identity comparison
        // is enough.
        return view == object;
    }
}
