/*
 * Builds the app's dialogs and popups: a hint dialog whose confirm button runs a callback, a
 * register prompt whose image opens quick login, and a popup that describes two asset terms and
 * sits beside an anchor view. The popup dims the window background while shown and restores it on
 * dismiss. Its screen position comes from showUp.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanvivia.voicemodel.utils.PopUtils;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.core.common.callback.SimpleCallback;
import com.fenreren.cloud.wiget.dialog.BaseDialogFragment;
import com.fenreren.cloud.wiget.dialog.CommonDialog;
import com.fenreren.cloud.wiget.dialog.HintDialog;

public class DialogUtil {

    /**
     * 简单的提示对话框
     *
     * @param context    上下文
     * @param msg        提示信息
     * @param clickable  点击监视
     */
    public static void simpleDialog(Context context, CharSequence msg, SimpleCallback clickable) {
        simpleDialog(context, msg, null, clickable);
    }

    public static void simpleDialog(Context context, CharSequence msg, String okMsg,final SimpleCallback clickable) {
        HintDialog hintDialog = new HintDialog(context);
        hintDialog.setHint(msg);
        // Button labels change only when okMsg is non-blank; otherwise the dialog keeps its own
        // defaults.
        if (StringUtil.isNotBlank(okMsg)) {
            hintDialog.setBtnName(ResUtil.getS(R.string.cancel), okMsg);
        }

        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int clickId) {
                switch (clickId) {
                    // Only click id 2 runs the callback; any other id, or a null callback, does
                    // nothing here.
                    case 2:
                        if (clickable != null) {
                            clickable.callback();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        hintDialog.show();
    }

    /**
     * 显示提交注册提示弹框
     */
    public static void showRegisterHint(final FragmentActivity context){
        // The dialog dims behind it at 0.6, closes on an outside touch, uses a px30 margin and is
        // shown through the activity's support FragmentManager.
        CommonDialog.newInstance().setLayout(R.layout.dialog_hint_register).setConvertLiatener(new CommonDialog.ViewConvertListener() {
            @Override
            public void convertView(BaseDialogFragment.ViewHolder holder, final BaseDialogFragment dialogFragment) {
                holder.setOnClickListener(R.id.hint_imageview, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(dialogFragment!=null){
                            QuickLoginActivity.launch(context,1);
                            dialogFragment.dismiss();
                        }
                    }
                });
            }
        }).setDimAmout(0.6f).setOutCancel(true).setMargin((int) context.getResources().getDimension(R.dimen.px30)).show(context.getSupportFragmentManager());
    }

    /**
     * 显示条报和货币的定义描述
     */
    public static PopupWindow showAssetDesPop(final Context context, View view) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popup_asset_description, null);
        TextView tv_local_des = contentView.findViewById(R.id.tv_local_des);
        TextView tv_currency_des = contentView.findViewById(R.id.tv_currency_des);
        // The first 7 characters of this string and the first 5 of the next one are colored, so
        // each string must be at least that long or setSpan throws IndexOutOfBoundsException.
        SpannableString sp = new SpannableString(context.getString(R.string.remote_computer_dialog_local_title));
        //设置字体前景色
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4674e7")), 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_local_des.setText(sp);
        SpannableString sp0 = new SpannableString(context.getString(R.string.remote_computer_dialog_currency_title));
        sp0.setSpan(new ForegroundColorSpan(Color.parseColor("#4674e7")), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_currency_des.setText(sp0);

        // Dims the window to 0.9 alpha before showing; the dismiss listener below sets it back to
        // 1.
        PopUtils.setBackgroundAlpha(context, 0.9f);
        final PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setAnimationStyle(0);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setTouchable(true);
        // Touches outside the popup dismiss it and are consumed; all other touches return false
        // and go on to the popup content.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    v.performClick();
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });
        showUp(view, pop);
        // Restores full alpha whenever the popup closes, whether by an outside touch or by the
        // caller dismissing the returned window.
        pop.setOnDismissListener(() -> PopUtils.setBackgroundAlpha(context, 1f));
        return pop;
    }


    /**
     * Places the popup's top-left corner at half of the anchor's screen x plus its measured width,
     * and at half its screen y. For an anchor at (400, 800) with width 200, the popup goes to
     * (300, 400). The anchor must already be measured, or its width reads as 0.
     */
    private static void showUp(View v, PopupWindow popupwindow) {
        int offsetX = v.getMeasuredWidth();
        int offsetY = 0;
        int[] arrayOfInt = new int[2];
        v.getLocationOnScreen(arrayOfInt);
        popupwindow.showAtLocation(v, Gravity.NO_GRAVITY, (arrayOfInt[0] + offsetX) / 2,
                arrayOfInt[1] / 2 + offsetY);
    }

}
