package com.lornelia.magicmirror;

import android.content.Context;

import com.lornelia.magicmirror.process.ContextManager;
import com.lornelia.magicmirror.utils.InternalAgent;

/** The analytics agent's user state: who is logged in, with which account and VIP grade. */
public class MagicMirrorAgent {

    /**
     * Records a login (or a refresh of the logged-in user's details, loginType 1): the user id,
     * account and VIP grade later events carry.
     */
    public static void login(Context context, String userId, String account, Object vipGrade, int loginType) {
        ContextManager.setContext(context);
        InternalAgent.saveLogin(context, userId, account, vipGrade == null ? "" : String.valueOf(vipGrade));
    }

    public static void logout(Context context) {
        InternalAgent.clearLogin(context);
    }
}
