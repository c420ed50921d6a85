/*
 * Shows a small hint popup that closes itself about three seconds after it is built. A
 * ValueAnimator started in the constructor counts integers from 3 down to 0 and dismisses the
 * popup when it reaches 0 and the popup is showing. The static helpers show the hint under an
 * anchor only while a per-key counter stored in SPUtils is below its limit. Each helper increments
 * its counter before showing the hint.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.lornelia.dlbaselib.util.DisplayUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.SPUtils;

//游戏列表操作默认引导
public class DefaultGuidePopupWindow extends BasePop{

    private final ValueAnimator animator;

    public DefaultGuidePopupWindow(Context context, String  guideContent) {
        super(context, R.layout.pop_default_guide);

        TextView tvContent = (TextView) findView(R.id.tv_guide_content);
        tvContent.setText(guideContent);

        // The timer starts at construction, not at show, so a popup shown late gets less than
        // three seconds; one not yet showing when the timer reaches 0 is not dismissed.
        animator = ValueAnimator.ofInt(3,0);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int time = (int) animation.getAnimatedValue();
            if(0==time&&isShowing()){//为0时自动消失
                dismiss();
            }

        });
        animator.start();

    }

    @Override
    public void dismiss() {
        try {
            if (isAcAlive()) {
                super.dismiss();
                // The animator is cancelled only when the Activity is alive, so a still-running
                // animator is left running if the Activity is finishing.
                if(animator!=null&&animator.isRunning()){
                    animator.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showServiceExpandGuide(Context context, View anchor) {
        int showTimes = (int) SPUtils.get("show_expand_times", 0);
        // Limits differ per key: this hint shows once, showDismissPopGuide twice and
        // showExpandSortGuide three times; for example, the sort counter goes 0, 1, 2, 3 and the
        // fourth call shows nothing.
        if (showTimes < 1) {
            SPUtils.put("show_expand_times", showTimes + 1);
            DefaultGuidePopupWindow popupWindow = new DefaultGuidePopupWindow(context, "创意工坊在这哦");
            // The negative offset of 10 dp moves the popup up so that it overlaps the anchor's
            // bottom edge.
            popupWindow.showAsDropDown(anchor, 0, -DisplayUtil.dip2px(context,10));
        }
    }

    /**
     * 创意工坊弹窗引导
     */
    public static void showDismissPopGuide(Context context, View anchor) {
        int showTimes = (int) SPUtils.get("dismiss_expand_times", 0);
        if (showTimes < 2) {
            SPUtils.put("dismiss_expand_times", showTimes + 1);
            DefaultGuidePopupWindow popupWindow = new DefaultGuidePopupWindow(context, "创意工坊在这哦");
            popupWindow.showAsDropDown(anchor, 0, -DisplayUtil.dip2px(context,10));
        }
    }

    /**
     * 游戏排序弹窗引导
     */
    public static void showExpandSortGuide(Context context, View anchor) {
        int showTimes = (int) SPUtils.get("show_sort_times", 0);
        if (showTimes < 3) {
            SPUtils.put("show_sort_times", showTimes + 1);
            DefaultGuidePopupWindow popupWindow = new DefaultGuidePopupWindow(context, "切换排序在这哦");
            popupWindow.showAsDropDown(anchor, 0,  -DisplayUtil.dip2px(context,10));
        }
    }

}
