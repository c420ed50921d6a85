// Stand-in for the Kotlin Android Extensions runtime lookup: finds a synthetic property's view by id,
// platform-typed (no null check) as the plugin's properties were.
package kotlinx.android.synthetic;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class ViewLookup {
    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }
}
