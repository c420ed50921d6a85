/*
 * Shows a fixed list of ready-made views as ViewPager pages. Each page object is the list's view
 * itself: it is added to the container when the page is created and removed when it is destroyed,
 * and page identity is checked by reference.
 */
package com.lanvivia.voicemodel.ui.fragment.chatIm.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImRoomAdapter extends PagerAdapter {

    private List<View> mListViews;


    public ImRoomAdapter(List<View> mListViews) {
        this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {   //销毁Item
        // A view can have only one parent, so removing it here lets the same view be added again
        // when its page comes back.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {            //实例化Item
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
