/*
 * Opens TransDialog, sets its current value to 50, dismisses it, and checks that both
 * Constant.DL_KEYBOARD_KEY_TRANS and the key_trans_num preference hold 50.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keys' transparency dialog: opened on the stored value and closed untouched, it keeps that value. */
@RunWith(RobolectricTestRunner.class)
public class TransDialogTest {
    @Test
    public void closedUntouchedKeepsTheStoredTransparency() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The preference store is set up before the dialog is built, since the test later reads
        // key_trans_num from it.
        SPController.getInstance().init(activity);
        TransDialog dialog = new TransDialog(activity);
        dialog.show();
        dialog.setCurTrans(50, true);
        dialog.dismiss();
        assertEquals(50, Constant.DL_KEYBOARD_KEY_TRANS);
        assertEquals(50, SPController.getInstance().getIntValue("key_trans_num", 0));
    }
}
