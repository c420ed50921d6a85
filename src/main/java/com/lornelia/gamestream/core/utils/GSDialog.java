/*
 * Shows non-cancelable alert dialogs on an activity's UI thread and tracks each open one in a
 * shared static list. Each dialog removes itself from the list when dismissed and, if asked,
 * finishes its activity. closeDialogs takes a snapshot of the list, clears it, detaches those
 * listeners and then dismisses the dialogs still showing, so a bulk close never finishes an
 * activity.
 */
package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Message dialogs of the stream screen (e.g. "connection terminated"). A dialog shown with
 * endAfterDismiss closes the activity when dismissed; closeDialogs dismisses all open ones.
 */
public class GSDialog {
    /**
     * Guarded by its own monitor because displayDialog's UI-thread work and closeDialogs may run
     * on different threads.
     */
    private static final List<AlertDialog> sDialogs = new ArrayList<>();

    /**
     * @param iconRes icon of the dialog, 0 for none
     */
    public static void displayDialog(final Activity activity, final String title, final String message,
                                     final int iconRes, final boolean endAfterDismiss) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted runnable because the activity may start finishing
                // between the call and the run.
                if (activity.isFinishing()) {
                    return;
                }
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                if (iconRes != 0) {
                    dialog.setIcon(iconRes);
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        synchronized (sDialogs) {
                            sDialogs.remove(dialog);
                        }
                        if (endAfterDismiss) {
                            activity.finish();
                        }
                    }
                });
                synchronized (sDialogs) {
                    sDialogs.add(dialog);
                }
                dialog.show();
            }
        });
    }

    public static void closeDialogs() {
        List<AlertDialog> open;
        synchronized (sDialogs) {
            // Copying and clearing under the lock, then dismissing outside it, keeps the lock held
            // only briefly.
            open = new ArrayList<>(sDialogs);
            sDialogs.clear();
        }
        for (AlertDialog dialog : open) {
            // Detaching first keeps endAfterDismiss from finishing the activity during a bulk
            // close.
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
