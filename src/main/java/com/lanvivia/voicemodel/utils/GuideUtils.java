/*
 * Shows a small text popup as a guide bubble, placed relative to a chosen view. Calls chain on a
 * lazily created singleton in order: INSTANCE(), then attach(activity) to keep the window's root
 * view, then guide(view) to record that view's window position, then showBuildGuide() to show the
 * popup. release() drops the singleton and the root view.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;

public class GuideUtils {
    private View mView ;
    private View mShowView;
    private int x;
    private int y;
    private static GuideUtils mGuideUtils;

    private GuideUtils() {
    }

    public static GuideUtils INSTANCE(){
        if (mGuideUtils == null){
            mGuideUtils = new GuideUtils();
        }

        return mGuideUtils;
    }

    public GuideUtils attach(Activity activity){
        mView = activity.getWindow().getDecorView().getRootView();
        // Returns the static instance, which is null after release(), so INSTANCE() must be called
        // again before chaining once more.
        return mGuideUtils;
    }

    public GuideUtils guide(View view){
        mShowView = view;

        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        // offset of the guide popup, derived from the view's position in the window
        x = locations[0];
        y = locations[1]+ScreenUtil.getStatusBarHeight();

        return mGuideUtils;
    }

    public GuideUtils showBuildGuide(){
        PopupWindow popupWindow = new PopupWindow();
        TextView textView = new TextView(mView.getContext());
        textView.setPadding(ScreenUtil.dp2px(8),ScreenUtil.dp2px(6),ScreenUtil.dp2px(12),ScreenUtil.dp2px(6));
        textView.setTextColor(mView.getContext().getResources().getColor(R.color.white));
        textView.setText(Utils.getString(R.string.voice_text_create_room));
        textView.setTextSize(11);
        textView.setBackgroundResource(R.mipmap.live_img_establish);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(300,200));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(textView);
        popupWindow.setHeight(ScreenUtil.dp2px(28));
        popupWindow.setWidth(ScreenUtil.dp2px(76));

        // Offsets from the window's top-left corner, 68dp left of and 14dp below the recorded
        // position; attach() must run first, since mView supplies both the context and the anchor
        // window.
        popupWindow.showAtLocation(mView, Gravity.LEFT|Gravity.TOP,x-ScreenUtil.dp2px(68),y+ScreenUtil.dp2px(14));
        return mGuideUtils;
    }

    public void release(){
        if (mGuideUtils!=null){
            mGuideUtils = null;

            if (mView!=null){
                mView = null;
            }
        }
    }
}
