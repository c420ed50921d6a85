/*
 * Binds each AppInfo to a recommended-app row: title, description, an icon loaded from its image
 * URL, and an action label. A click_type of "2" shows the open label; otherwise the label depends
 * on whether ApkInfoUtil finds a version code for the package. One listener handles every row's
 * button.
 */
package com.fenreren.cloud.wiget.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetra.matisse.view.adapter.CommonAdapter;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.AppInfo;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.GlideUtil;

public class AboutUSListAdapter extends CommonAdapter<AppInfo> {
    private final OnClickListener mListener;

    public AboutUSListAdapter(Context context, OnClickListener listener) {
        super(context, R.layout.item_aboutus_recommend_app);
        mListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, AppInfo data, int position) {

        holder.getTextView(R.id.aboutusAct_item_appName).setText(data.getTitle());
        holder.getTextView(R.id.aboutusAct_item_appDescription).setText(data.getDesc());

        ImageView imageView = holder.getImageView(R.id.aboutusAct_item_appIcon);

        // The context is cast to Activity, so the adapter must be constructed with an Activity
        // context.
        GlideUtil.loadUrl((Activity) getContext(), imageView, data.getPngpath());

        TextView textView = holder.getTextView(R.id.aboutusAct_item_OpenApp);
        // The row's AppInfo rides on the button's tag so the shared listener can tell which app
        // was tapped.
        textView.setTag(data);
        if ("2".equals(data.getClick_type())) {

            textView.setText(getString(R.string.open));

        } else {
            // A version code of 0 is taken to mean the package is not installed.
            if (ApkInfoUtil.getVersionCode(getContext(), data.getPackage_name()) == 0) {
                textView.setText(getString(R.string.install));
            } else {
                textView.setText(getString(R.string.open));
            }
        }

        holder.setOnClickListener(R.id.aboutusAct_item_OpenApp, mListener);
    }
}
