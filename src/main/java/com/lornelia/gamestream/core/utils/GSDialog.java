package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Message dialogs of the stream screen (connection terminated, ...): shown on the UI thread, optionally
 * finishing the screen when the user closes them; all can be closed at once when the screen leaves.
 */
public class GSDialog implements Runnable {
    private static final List<GSDialog> sDialogs = new ArrayList<>();

    private final Activity activity;
    private final String title;
    private final String message;
    private final int iconId;
    private final boolean endAfterDismiss;
    private AlertDialog alert;

    private GSDialog(Activity activity, String title, String message, int iconId, boolean endAfterDismiss) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.iconId = iconId;
        this.endAfterDismiss = endAfterDismiss;
    }

    public static void closeDialogs() {
        synchronized (sDialogs) {
            for (GSDialog d : sDialogs) {
                if (d.alert != null && d.alert.isShowing()) {
                    d.alert.dismiss();
                }
            }
            sDialogs.clear();
        }
    }

    /**
     * @param iconId          icon of the dialog, 0 for none
     * @param endAfterDismiss finish the activity when the dialog is closed
     */
    public static void displayDialog(Activity activity, String title, String message, int iconId, boolean endAfterDismiss) {
        activity.runOnUiThread(new GSDialog(activity, title, message, iconId, endAfterDismiss));
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        synchronized (sDialogs) {
                            sDialogs.remove(GSDialog.this);
                        }
                        dialog.dismiss();
                        if (endAfterDismiss) {
                            activity.finish();
                        }
                    }
                });
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        alert = builder.create();
        synchronized (sDialogs) {
            sDialogs.add(this);
        }
        alert.show();
    }
}
