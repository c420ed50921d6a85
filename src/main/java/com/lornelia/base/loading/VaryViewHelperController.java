/*
 * Swaps a content view for a message, error, empty or loading screen and can bring the original
 * view back. It does this through a view-switching helper. Each show method inflates a fresh
 * layout through the helper, fills in its text and image, and may make the whole layout clickable.
 * It then hands the layout to the helper's showLayout. restore asks the helper to put the original
 * view back.
 */
package com.lornelia.base.loading;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.fenreren.cloud.core.common.component.loading.IVaryViewHelper;
import com.fenreren.cloud.core.common.component.loading.VaryViewHelper;
import com.lornelia.gamestream.core.loader.DLImageLoader;

public class VaryViewHelperController {

    private IVaryViewHelper helper;

    /**
     * Wraps the given view in a new VaryViewHelper, so callers need only the view they want to
     * cover.
     */
    public VaryViewHelperController(View activeView) {
        this(new VaryViewHelper(activeView));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }


    /**
     * Uses the no-network string when msg is null or empty. The three message methods share one
     * layout and one icon and differ only in this fallback text.
     */
    public void showNetworkError(String msg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.dl_layout_common_message);

        TextView tvMsg = layout.findViewById(R.id.tv_message_info);
        tvMsg.setText(TextUtils.isEmpty(msg)?helper.getContext().getResources().getString(R.string
                .dl_common_no_network_msg) : msg);

        ImageView imageView = layout.findViewById(R.id.iv_message);
        DLImageLoader.getInstance().displayImage(imageView, R.drawable.dl_ic_exception);
        // The listener goes on the root of the freshly inflated layout, so a tap anywhere on the
        // message triggers it. Passing null leaves the new layout with no listener.
        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }




    public void showError(String msg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.dl_layout_common_message);

        TextView tvMsg = layout.findViewById(R.id.tv_message_info);
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        } else {
            tvMsg.setText(helper.getContext().getResources().getString(R.string.dl_common_error_msg));
        }

        ImageView imageView = layout.findViewById(R.id.iv_message);
        DLImageLoader.getInstance().displayImage(imageView, R.drawable.dl_ic_exception);

        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.dl_layout_common_message);

        TextView tvMsg = layout.findViewById(R.id.tv_message_info);
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        } else {
            tvMsg.setText(helper.getContext().getResources().getString(R.string.dl_common_empty_msg));
        }

        ImageView imageView = layout.findViewById(R.id.iv_message);
        DLImageLoader.getInstance().displayImage(imageView, R.drawable.dl_ic_exception);

        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    /**
     * When loadingTip is null or empty, the text defined in the loading layout itself stays.
     */
    public void showLoading(String loadingTip) {
        View layout = helper.inflate(R.layout.dl_layout_common_loading);
        if (!TextUtils.isEmpty(loadingTip)) {
            TextView textView = (TextView) layout.findViewById(R.id.tv_loading);
            textView.setText(loadingTip);
        }
        helper.showLayout(layout);
    }

    public void restore() {
        helper.restoreView();
    }


}
