/*
 * Shows at most one InviteSharePop at a time through a process-wide instance. show builds the pop
 * only when none exists and displays it at the bottom centre of parent. The dismiss listener
 * clears the reference, so the next show builds a fresh pop with the new title, content and image
 * URL. While a pop still exists, later show calls ignore the arguments they pass.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.fenreren.cloud.wiget.popupwindow.InviteSharePop;

public class InviteSharePopManager {

    private InviteSharePop mPop;
    private static final InviteSharePopManager mPopManager = new InviteSharePopManager();

    public static InviteSharePopManager newInstance() {
        return mPopManager;
    }

    public void show(Context context,View parent,String title,String content,String imgUrl){
        if (mPop == null && context != null){
            mPop = new InviteSharePop(context,title,content,imgUrl);
            mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPop = null;
                }
            });
        }
        // A pop that is already showing is left as it is, so repeated taps don't stack it.
        if (mPop != null && !mPop.isShowing()){
            mPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }
    }

    public void dismiss(){
        if (mPop != null && mPop.isShowing()){
            mPop.dismiss();
            mPop = null;
        }
    }

}
