/*
 * Manages the chat emoticon panel. attach binds the toggle button, the pager and a two-tab
 * selector. performDownload fetches the custom emoticons and also fetches the official set unless
 * it is already cached in the static emoticonList. setViewPagerData then builds a two-page pager,
 * official grid first and custom grid second, and links the tabs to the pages. The static lists
 * outlive the instance, so a later panel reuses the official set without a new request. attach
 * must come before performDownload, because page building uses the views and context it stores.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ChatRoomContract;
import com.lanvivia.voicemodel.model.CustomEmoModel;
import com.lanvivia.voicemodel.model.EmoticonModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.activity.chatIm.CustomListActivity;
import com.lanvivia.voicemodel.ui.adapter.EmoticonAdapter;
import com.lanvivia.voicemodel.ui.adapter.EmotionPagerAdapter;
import com.lanvivia.voicemodel.ui.fragment.chatIm.CustomAdapter;
import com.lanvivia.voicemodel.ui.fragment.chatIm.NearUseAdapter;
import com.lanvivia.voicemodel.widget.layoutmannage.FixGridLayoutManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * des:表情工具
 **/
public class EmoticonUtils implements View.OnClickListener{

    /**
     * Lazy singleton: release() nulls it, while the static lists below survive.
     */
    private static EmoticonUtils utils;
    private ImageView emoticonView;
    private ViewPager viewPager;
    private List<NestedScrollView> list;
    private boolean isUpdate = true;
    private Context mContext;
    public static ArrayList<EmoticonModel> emoticonList = new ArrayList<>();
    private NearUseAdapter useAdapter;
    private LinearLayout llSelect;
    private CustomAdapter customAdapter;
    public static List<CustomEmoModel> customList = new ArrayList<>();
    private ChatRoomContract.View mView;
    /**
     * One or more CJK ideographs in the range U+4E00 to U+9FA5 or digits, inside square brackets.
     */
    private static String regex = "\\[[\\u4e00-\\u9fa50-9]+\\]";


    /**
     * Blank or whitespace-only text returns false. matches() needs the whole string to fit, so
     * "[12]" is true while "a[12]" and "[12][3]" are false.
     */
    public static boolean isEmoticon(String content){
        if (TextUtils.isEmpty(content)||TextUtils.isEmpty(content.trim())){
            return false;
        }
        Pattern er = Pattern.compile(regex);
        Matcher mat = er.matcher(content);
        if(mat.matches() && content.charAt(0) == '[' && content.charAt(content.length()-1) == ']'){
            return true;
        }
        return false;
    }

    private EmoticonUtils() {
    }

    public static EmoticonUtils INSTANCE() {
        if (utils == null) {
            utils = new EmoticonUtils();
        }
        return utils;
    }

    /**
     * 是否有系统表情
     */
    public static boolean hasEmoticon(){
        return emoticonList.size() > 0;
    }

    /**
     * The context comes from the toggle button, and this instance becomes that button's click
     * listener.
     */
    public EmoticonUtils attach(ImageView emoticonView, ViewPager viewPager, LinearLayout llSelect, ChatRoomContract.View view) {
        this.emoticonView = emoticonView;
        this.viewPager = viewPager;
        this.mContext = emoticonView.getContext();
        this.llSelect = llSelect;
        this.mView = view;
        emoticonView.setOnClickListener(this);
        return utils;
    }

    /**
     * The static emoticonList and customList are kept, so the next instance can reuse them.
     */
    public void release() {
        if (viewPager != null) {
            viewPager = null;
        }
        if (emoticonView != null) {
            emoticonView = null;
        }
        utils = null;
    }

    /**
     * Custom emoticons are requested on every call; official ones only while the static cache is
     * empty.
     */
    public EmoticonUtils performDownload() {
        performCustom();
        if (!hasEmoticon()) {
            HttpRequest.instance().getBaseService(0).getEmoticon()
                    .compose(RxUtil.<DLApiResponse<ArrayList<EmoticonModel>>>rxSchedulerHelper())
                    .subscribe(new CommonSubscriber<DLApiResponse<ArrayList<EmoticonModel>>>() {
                        @Override
                        public void onNext(DLApiResponse<ArrayList<EmoticonModel>> response) {
                            setEmoticon(response.getTemp());
                        }
                    });
        }else {
            setViewPagerData(emoticonList);
        }

        return utils;
    }

    /**
     * 查询自定义表情
     */
    public void performCustom(){
        // Replaces the static customList with the server list and inserts at index 0 an entry that
        // carries only the image string. If the custom page already exists its adapter is
        // refreshed; otherwise setViewPagerData reads customList later.
        HttpRequest.instance().getBaseService(0).getCustomEmo()
                .compose(RxUtil.<DLApiResponse<ArrayList<CustomEmoModel>>>rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<ArrayList<CustomEmoModel>>>() {
                    @Override
                    public void onNext(DLApiResponse<ArrayList<CustomEmoModel>> response) {
                        customList = response.getTemp();
                        CustomEmoModel model = new CustomEmoModel();
                        model.setImageUrl("R.mipmap.ic_upload");
                        customList.add(0,model);
                        if (customAdapter !=null){
                            customAdapter.setNewData(customList);
                        }
                    }
                });
    }

    /**
     * An empty or null result hides the toggle button; otherwise the pages are built before the
     * list is cached.
     */
    private void setEmoticon(ArrayList<EmoticonModel> data) {
        if (data != null && data.size() > 0) {
            setViewPagerData(data);
            emoticonList = data;
        } else {
            emoticonView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both pages from scratch on each call and replaces the pager adapter. Page 0 is the
     * official grid and page 1 is the custom grid.
     */
    private void setViewPagerData(final ArrayList<EmoticonModel> data) {
        emoticonView.setVisibility(View.VISIBLE);
        if (!ListUtil.isEmpty(list)) {
            list = null;
        }
        list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            NestedScrollView view = (NestedScrollView) LayoutInflater.from(mContext).inflate(R.layout.item_emoticon_layout, null);
            TextView tvNearUse = view.findViewById(R.id.tv_near_use);
            TextView tvEmoName = view.findViewById(R.id.tv_emo_name);
            RecyclerView recyclerNearUse = view.findViewById(R.id.recycler_use);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_emo);
            if (i == 0) {
                tvEmoName.setText(R.string.voice_official_emoji);
                EmoticonAdapter adapter = new EmoticonAdapter();
                // Both grids use five columns with scrolling turned off on the layout manager,
                // inside a NestedScrollView page.
                FixGridLayoutManager manager = new FixGridLayoutManager(mContext, 5);
                manager.setScrollEnabled(false);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                if (!ListUtil.isEmpty(data)) {
                    adapter.setNewData(data);
                }
            } else {
                tvEmoName.setText(R.string.voice_add_emoji);
                customAdapter = new CustomAdapter();
                FixGridLayoutManager manager = new FixGridLayoutManager(mContext, 5);
                manager.setScrollEnabled(false);
                // Opens the custom emoticon list, passing room details read from the contract
                // view.
                customAdapter.AddCustomListener(() -> {
                    Intent intent = new Intent(mContext, CustomListActivity.class);
                    intent.putExtra("code",mView.getProductCode());
                    intent.putExtra("isAdmin",mView.getIsAdmin());
                    intent.putExtra("roomType",mView.getRoomType());
                    intent.putExtra("trigger",mView.getTrigger());
                    intent.putExtra("title",mView.getTitle());
                    mContext.startActivity(intent);
                });
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(customAdapter);
                customAdapter.setNewData(customList);
            }
            list.add(view);
        }
        viewPager.setAdapter(new EmotionPagerAdapter(list));
        // Keeps the tab highlights in step with swipes and refreshes the custom grid each time
        // page 1 is shown.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("onPageSelected:"+position);
                if (position ==0){
                    setImgBackground(position);
                    setNullBackground(1);
                }else {
                    setImgBackground(1);
                    setNullBackground(0);
                }

                if (position == 1){//是自定义表情页
                    isCustomData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab clicks switch pages without animation and set the highlights directly.
        llSelect.getChildAt(0).setOnClickListener(v -> {
            setImgBackground(0);
            setNullBackground(1);
            viewPager.setCurrentItem(0,false);
        });
        llSelect.getChildAt(1).setOnClickListener(v -> {
            setImgBackground(1);
            setNullBackground(0);
            viewPager.setCurrentItem(1,false);
        });
    }

    /**
     * Highlights the tab at that index; both helpers cast selector children to ImageView.
     */
    private void setImgBackground(int position){
        ((ImageView)llSelect.getChildAt(position)).setBackgroundResource(R.drawable.bg_f4f6f8_r16);
    }
    private void setNullBackground(int position){
        ((ImageView)llSelect.getChildAt(position)).setBackgroundResource(0);
    }

    public void updateUse(){
    }


    /**
     * Shows the near-use row on every page; list must already be built by setViewPagerData.
     */
    public void updateView(){
        for (int i =0;i < list.size();i++){
            NestedScrollView view = list.get(i);
            view.findViewById(R.id.tv_near_use).setVisibility(View.VISIBLE);
            view.findViewById(R.id.recycler_use).setVisibility(View.VISIBLE);
        }
        isUpdate = false;
    }

    /**
     * Needs customAdapter, which exists only once setViewPagerData has built page 1.
     */
    public void isCustomData(){
        customAdapter.setNewData(customList);
    }

    @Override
    public void onClick(View v) {
        // Toggles the panel; the soft keyboard is hidden before the panel is shown.
        if (mView.isShowEmoticon()){
            mView.hideEmoticon();
        }else {
            ChatManager.INSTANCE().hideSoft();
            mView.showEmoticon();
        }
    }
}
