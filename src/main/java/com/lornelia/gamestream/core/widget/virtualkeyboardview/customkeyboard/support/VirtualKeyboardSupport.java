/*
 * A process-wide singleton that forwards editor requests to a VirtualKeyboardImpl it owns. It also
 * answers two screen queries the host uses when laying the editor out: getNotchInScreenSize asks a
 * notch utility for the cutout height through vendor-specific checks, and isAllScreenDevice hands
 * off to a full-screen utility.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.evvovia.gamestream.core.utils.AllScreenUtil;
import com.evvovia.gamestream.core.utils.NotchScreenUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * Entry for host screens: the keyboard editor (through {@link VirtualKeyboardImpl}) and the screen facts
 * the host needs to size it.
 */
public class VirtualKeyboardSupport implements IVirtualKeyboardSupport {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile VirtualKeyboardSupport sInstance;

    private final IVirtualKeyboardSupport mImpl = new VirtualKeyboardImpl();

    public static VirtualKeyboardSupport getInstance() {
        if (sInstance == null) {
            synchronized (VirtualKeyboardSupport.class) {
                if (sInstance == null) {
                    sInstance = new VirtualKeyboardSupport();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void showCustomGameboard(Activity activity, ViewGroup container, FragmentManager fragmentManager,
                                    KeyboardInfo info, KeysInfo keysInfo, int type, String dlUserName, int streamWidth, int streamHeight) {
        mImpl.showCustomGameboard(activity, container, fragmentManager, info, keysInfo, type, dlUserName, streamWidth, streamHeight);
    }

    /**
     * @return the height of the display cutout on vendors that report it, else 0
     */
    public int getNotchInScreenSize(Activity activity) {
        // Returns 0 before any vendor check when the notch utility reports that it is not
        // supported.
        if (!NotchScreenUtil.isNotchScreenUtilSupport()) {
            return 0;
        }
        // The vendor checks run in a fixed order, and the first one that reports a notch supplies
        // the size; a device none of them recognises gets 0.
        if (NotchScreenUtil.hasNotchInScreenAtVivo(activity)) {
            return NotchScreenUtil.getNotchSizeAtVivo(activity);
        } else if (NotchScreenUtil.hasNotchInScreenAtOppo(activity)) {
            return NotchScreenUtil.getNotchSizeAtOppo(activity);
        } else if (NotchScreenUtil.hasNotchInScreenAtHuawei(activity)) {
            return NotchScreenUtil.getNotchSizeAtHuawei(activity);
        }
        return 0;
    }

    public boolean isAllScreenDevice(Context context) {
        return AllScreenUtil.isAllScreenDevice(context);
    }
}
