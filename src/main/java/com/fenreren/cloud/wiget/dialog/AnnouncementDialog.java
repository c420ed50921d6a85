/*
 * Fills a PromptDialog from an AnnouncementInfo and shows it. Both buttons follow an action type:
 * an empty value or "0" only dismisses, and "1" dismisses, then opens WebViewActivity with the
 * matching subject and share flag. Any other value leaves the dialog open. The cancel button
 * appears only when the cancel text is non-empty.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.AnnouncementInfo;

public class AnnouncementDialog extends PromptDialog {

    /**
     * Kept in a field so both listeners read the info from the latest showAnnouncementDialog call.
     */
    private AnnouncementInfo mAnnouncementInfo;
    public AnnouncementDialog(Context context) {
        super(context, 6);
    }

    public void showAnnouncementDialog(AnnouncementInfo announcementInfo) {
        mAnnouncementInfo = announcementInfo;
        boolean hasCancel = !TextUtils.isEmpty(announcementInfo.getActionCancelStr());
        setTitleText(announcementInfo.getTitle());
        setContentText(announcementInfo.getContent());
        setConfirmText(announcementInfo.getActionOkStr());
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // Only "1" leads to an action; an unknown type neither dismisses nor opens
                // anything.
                if (TextUtils.isEmpty(mAnnouncementInfo.getClickActionOkType()) || "0".equals(mAnnouncementInfo.getClickActionOkType())) {
                    dialog.dismiss();
                } else if ("1".equals(mAnnouncementInfo.getClickActionOkType())) {
                    dialog.dismiss();
                    // The dialog is dismissed first, then the page opens with the dialog's own
                    // context.
                    WebViewActivity.startActivity(getContext(), "",mAnnouncementInfo.getClickActionOkSubject(),mAnnouncementInfo.isShare());
                }
            }
        });
        // Text size, image and button colour are applied after show(), on the views PromptDialog
        // exposes.
        show();
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels; the
        // default sp unit would scale the size a second time.
        getContentTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px33));
        setMessageImage(announcementInfo.getImageUrl());
        getConfirmBtn().setTextColor(getContext().getResources().getColor(R.color.dl_red));
        if (hasCancel) {
            setCancelText(announcementInfo.getActionCancelStr());
            showCancelButton(true);
            setCancelClickListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    if (TextUtils.isEmpty(mAnnouncementInfo.getClickActionCancelType()) || "0".equals(mAnnouncementInfo.getClickActionCancelType())) {
                        dialog.dismiss();
                    } else if ("1".equals(mAnnouncementInfo.getClickActionCancelType())) {
                        dialog.dismiss();
                        WebViewActivity.startActivity(getContext(), "",mAnnouncementInfo.getClickActionCancelSubject(),mAnnouncementInfo.isShare());
                    }
                }
            });
        } else {
            // The button is hidden explicitly so that reusing this dialog after info that had
            // cancel text does not leave the button visible.
            showCancelButton(false);
        }

    }
}
