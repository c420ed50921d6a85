/*
 * Gives tests under Robolectric a view of what the user sees. settle and settleUntil advance the
 * main looper's clock while real time passes, so work on other threads can finish and post back.
 * texts and print walk the activity's view tree, then each showing dialog's, with dialogs drawn
 * from dialogs(). savePng draws the same layers into one bitmap.
 */
package com.fenreren.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the user sees under Robolectric: settling the main looper, the texts on screen, a PNG of it. */
final class Screen {
    private Screen() {
    }

    /** Runs the main looper (and its delayed tasks) while background calls to the stub backend finish. */
    static void settle(long millis) {
        // The do-while idles at least once even for 0 ms. Each pass moves the looper clock 100 ms
        // but waits only 20 ms of wall time, so settle(300) runs delayed tasks well beyond 300 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the final idle is skipped.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Runs what the last pass posted, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds (or the time is up). */
    static boolean settleUntil(long millis, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The condition is checked only between 100 ms settles.
            settle(100);
            if (done.getAsBoolean()) {
                return true;
            }
        }
        // A last check counts a condition met in the final round; with no time left it is the only
        // check.
        return done.getAsBoolean();
    }

    static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The shadow's list can keep dialogs that were dismissed, so only those still showing
            // are returned.
            if (d.isShowing()) {
                shown.add(d);
            }
        }
        return shown;
    }

    /** The visible texts of the activity and of the dialogs over it, top to bottom. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog d : dialogs()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view drops its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank or whitespace-only texts are left out.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    static void print(Activity activity) {
        System.out.println("Current activity: " + activity.getClass().getName());
        for (Dialog d : dialogs()) {
            System.out.println("Dialog: " + d.getClass().getName());
        }
        System.out.println("Texts on screen:");
        for (String t : texts(activity)) {
            System.out.println("  " + t);
        }
    }

    /** Draws the activity window, then each dialog window centred over it. */
    static File savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Keeps the bitmap at least 1x1 before the window is laid out, since createBitmap rejects
        // a zero size.
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog: a 1080 px window and an 800 px dialog give an x offset of 140.
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
