/*
 * A settings-style row whose icon, title, secondary text, tip image, tip text, divider and
 * trailing arrow are configured from the cloud_item_view attributes. The constructor inflates the
 * row first and only then applies the attributes, since initAttrs writes into the inflated child
 * views. After construction, callers can read the title and change the icon, the tip text and the
 * arrow visibility at run time.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.cloud.R;

public class CloudItemView extends RelativeLayout {

    private final Context mContext;
    private ImageView imgIcon;
    private TextView contentText;
    private TextView contentTipText;
    private ImageView imgTip;
    private TextView tipText;
    private ImageView imgOpen;
    private View divider;

    public CloudItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        // Must follow initView, because the child fields are null until inflation.
        initAttrs(attrs);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_cloud_item, this, true);
        imgIcon = findViewById(R.id.view_item_icon_img);
        contentText = findViewById(R.id.view_item_content_text);
        contentTipText = findViewById(R.id.view_item_content_tip_text);
        imgTip = findViewById(R.id.view_item_tip_img);
        tipText = findViewById(R.id.view_item_tip_text);
        imgOpen = findViewById(R.id.view_item_open_img);
        divider = findViewById(R.id.view_item_divider);

    }

    private void initAttrs(AttributeSet attrs) {
        // Attribute indices used below: 0 title, 1 secondary text, 2 divider shown, 3 icon, 4 icon
        // shown, 5 arrow shown, 6 tip image shown, 7 tip image, 8 tip text.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.cloud_item_view);
        if (typedArray != null) {
            // -1 marks an unset resource, so the background from the layout stays in place.
            int iconImg = typedArray.getResourceId(3, -1);
            if (iconImg != -1) {
                imgIcon.setBackgroundResource(iconImg);
            }
            String contentT = typedArray.getString(0);
            // Empty or missing strings keep the text from the layout.
            if (!TextUtils.isEmpty(contentT)) {
                contentText.setText(contentT);
            }
            String contentTipT = typedArray.getString(1);
            if (!TextUtils.isEmpty(contentTipT)) {
                contentTipText.setText(contentTipT);
            }
            int tipImg = typedArray.getResourceId(7, -1);
            if (tipImg != -1) {
                imgTip.setBackgroundResource(tipImg);
            }
            // Unlike the other visibility flags, the tip image defaults to hidden.
            boolean isShowRight = typedArray.getBoolean(6, false);
            if (isShowRight) {
                imgTip.setVisibility(VISIBLE);
            } else {
                imgTip.setVisibility(GONE);
            }
            String tipContentText = typedArray.getString(8);
            if (!TextUtils.isEmpty(tipContentText)) {
                tipText.setText(tipContentText);
            }


            boolean dividerShow = typedArray.getBoolean(2, true);
            if (dividerShow) {
                divider.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(GONE);
            }

            boolean openShow = typedArray.getBoolean(5, true);
            if (openShow) {
                imgOpen.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the arrow's space in the layout, unlike the GONE used for the
                // other hidden parts.
                imgOpen.setVisibility(INVISIBLE);
            }

            boolean showIcon = typedArray.getBoolean(4, true);
            if (showIcon) {
                imgIcon.setVisibility(VISIBLE);
            } else {
                imgIcon.setVisibility(GONE);
            }
            typedArray.recycle();
        }
    }

    public String getContentText() {
        // Returns an empty string rather than null when no text is set.
        return contentText.getText() == null ? "" : contentText.getText().toString();
    }

    public void setIcon(int icon) {
        imgIcon.setBackgroundResource(icon);
    }

    /**
     * A null message clears the tip text instead of leaving the old one.
     */
    public void setTipText(String msg) {
        if (msg != null) {
            tipText.setText(msg);
        } else {
            tipText.setText("");
        }
    }

    public void setImgOpenVisibility(int visibility) {
        imgOpen.setVisibility(visibility);
        // Only GONE triggers the relayout; VISIBLE or INVISIBLE leave the tip text's layout rules
        // unchanged.
        if (visibility == GONE) {
            // Without the open arrow, pin the tip text to the right edge
            if (tipText != null && tipText.getVisibility() == VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) tipText.getLayoutParams();
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.addRule(CENTER_VERTICAL);
                // The right margin comes from the px20 dimension resource.
                layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.px20), 0);
                tipText.setLayoutParams(layoutParams);
            }
        }
    }
}
