/*
 * Shows an editable on-screen game keyboard inside an activity, building the board once and
 * reusing it on later calls. The first call records the stream's content size and user name
 * globally before initializing the board, while later calls exit the current board first. The
 * board is then configured, made visible, given a listener that finishes the activity when editing
 * ends, and loaded last.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard;

import java.util.HashMap;

public class VirtualKeyboardImpl implements IVirtualKeyboardSupport {

    /**
     * Created lazily on the first show call and kept for later calls.
     */
    private BaseCustomGameboard mCustomGameboard;
    @Override
    public void showCustomGameboard(final Activity activity, ViewGroup container, FragmentManager fragmentManager,
                                    KeyboardInfo info, KeysInfo keysInfo, int type, String dlUserName, int streamWidth, int streamHeight) {
        KeyCodeUtil.init(activity);
        if (mCustomGameboard == null) {
            mCustomGameboard = new BaseCustomGameboard(activity, container, fragmentManager);
            // Width takes the larger dimension and height the smaller, so a 1080x1920 stream gives
            // 1920 by 1080; set only when the board is first built.
            ConstantData.DL_CONTENT_WIDTH = Math.max(streamWidth, streamHeight);
            ConstantData.DL_CONTENT_HEIGHT = Math.min(streamWidth, streamHeight);
            Constant.dlUserName = dlUserName;
            mCustomGameboard.init();
        } else {
            // A reused board is exited so it can be set up again below.
            mCustomGameboard.exit();
        }

        // With info, mode 6 uses the keyboard type from info; without it, mode 5 uses the passed
        // type and no key data.
        if (info != null) {
            mCustomGameboard.setTypeAndItem(6, info, keysInfo, info.getKeyboard_type());
        } else {
            mCustomGameboard.setTypeAndItem(5, null, null, type);
        }
        mCustomGameboard.setCustomGameVisible(View.VISIBLE);
        mCustomGameboard.setUserName(dlUserName);
        mCustomGameboard.setCustomKeyboardSupportListener(new BaseCustomGameboard.CustomKeyboardSupportListener() {
            @Override
            public void onEditExit(String type) {
                // Matches case-insensitively; a null type throws here before finish is reached.
                if(type.equalsIgnoreCase("save")) {
                    HashMap<String, String> params = new HashMap<>(1);
                    params.put("setting_diykeyboard_result", "2");
                } else if (type.equalsIgnoreCase("upload")) {
                    HashMap<String, String> params = new HashMap<>(1);
                    params.put("setting_diykeyboard_result", "1");
                } else if (type.equalsIgnoreCase("exit")) {
                    HashMap<String, String> params = new HashMap<>(1);
                    params.put("setting_diykeyboard_result", "0");
                }
                // Runs for every non-null type, including ones matching no branch.
                activity.finish();
            }
        });
        mCustomGameboard.loadKeyboard();
    }
}
