/*
 * Contract for opening the keyboard editor from a host screen, given the activity, a container and
 * fragment manager, the keyboard and its keys, a type, the user name and the stream size.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * Shows the virtual keyboard editor outside a stream (host screens).
 */
public interface IVirtualKeyboardSupport {

    void showCustomGameboard(Activity activity, ViewGroup container, FragmentManager fragmentManager,
                             KeyboardInfo info, KeysInfo keysInfo, int type, String dlUserName, int streamWidth, int streamHeight);
}
