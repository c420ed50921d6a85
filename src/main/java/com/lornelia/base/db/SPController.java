package com.lornelia.base.db;

/**
 * Settings of the cloud stream: the stream settings store with the cloud stream's own instance.
 */
public class SPController extends com.evvovia.base.io.data.SPController {
    public static final String KEY_MOUSE_TOUCH_IS_LEFT_MOUSE = "key_mouse_touch_is_left_mouse";

    private static final SPController INSTANCE = new SPController();

    public static SPController getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        try {
            validInit();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean setFloatValue(String key, float value) {
        return setFloatVaule(key, value);
    }
}
