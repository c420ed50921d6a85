/*
 * Shows a full-width popup whose only content is the given text, placed in tv_content; it sets no
 * listeners or actions of its own.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenreren.cloud.R;

public class ServiceDesPopupWindow extends BasePop {

    public ServiceDesPopupWindow(Context context, String content) {
        super(context, R.layout.pop_service_des);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvContent = (TextView) findView(R.id.tv_content);
        tvContent.setText(content);
    }
}
