/*
 * Turns a recharge request into a call to the recharge dialog of the shared DLInteractiveApp
 * instance, logging every argument first.
 */
package com.lornelia.gamestream.core.utils;

import android.app.Activity;

import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.task.DLInteractiveApp;

public class CommonTaskUtils {

    /**
     * Opens the host app's recharge for the given recharge type ("4" in-game, "5" menu, "6" prompt, "7" membership).
     */
    public static void doRecharge(Activity activity, String type, String productCode, String abPage) {
        // Same as the full overload with isJoinMembership set to false.
        doRecharge(activity, type, productCode, abPage, false);
    }

    public static void doRecharge(Activity activity, String type, String productCode, String abPage, boolean isJoinMembership) {
        GSLog.info("doRecharge type = " + type + " ,productCode = " + productCode + " ,abPage = " + abPage
                + " ,joinMembership = " + isJoinMembership);
        int typeId;
        // A type that is not a decimal int, including null, becomes 0; "5" gives 5 and "abc" gives
        // 0.
        try {
            typeId = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            typeId = 0;
        }
        DLInteractiveApp.getInstance().showRechargeDialog(activity, typeId);
    }
}
