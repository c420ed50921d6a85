package com.evvovia.gamestream.core.binding.input;

import android.view.KeyEvent;

/**
 * Android key codes to the Windows virtual-key codes the host expects (0 = no such key).
 */
public class KeyboardTranslator {

    public static short translate(int keycode) {
        int translated;
        if (keycode >= KeyEvent.KEYCODE_0 && keycode <= KeyEvent.KEYCODE_9) {
            translated = (keycode - KeyEvent.KEYCODE_0) + 0x30;
        } else if (keycode >= KeyEvent.KEYCODE_A && keycode <= KeyEvent.KEYCODE_Z) {
            translated = (keycode - KeyEvent.KEYCODE_A) + 0x41;
        } else if (keycode >= KeyEvent.KEYCODE_NUMPAD_0 && keycode <= KeyEvent.KEYCODE_NUMPAD_9) {
            translated = (keycode - KeyEvent.KEYCODE_NUMPAD_0) + 0x60;
        } else if (keycode >= KeyEvent.KEYCODE_F1 && keycode <= KeyEvent.KEYCODE_F12) {
            translated = (keycode - KeyEvent.KEYCODE_F1) + 0x70;
        } else {
            switch (keycode) {
                case KeyEvent.KEYCODE_ALT_LEFT: translated = 0xA4; break;
                case KeyEvent.KEYCODE_ALT_RIGHT: translated = 0xA5; break;
                case KeyEvent.KEYCODE_BACKSLASH: translated = 0xDC; break;
                case KeyEvent.KEYCODE_CAPS_LOCK: translated = 0x14; break;
                case KeyEvent.KEYCODE_CLEAR: translated = 0x0C; break;
                case KeyEvent.KEYCODE_COMMA: translated = 0xBC; break;
                case KeyEvent.KEYCODE_CTRL_LEFT: translated = 0xA2; break;
                case KeyEvent.KEYCODE_CTRL_RIGHT: translated = 0xA3; break;
                case KeyEvent.KEYCODE_DEL: translated = 0x08; break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER: translated = 0x0D; break;
                case KeyEvent.KEYCODE_EQUALS: translated = 0xBB; break;
                case KeyEvent.KEYCODE_ESCAPE: translated = 0x1B; break;
                case KeyEvent.KEYCODE_FORWARD_DEL: translated = 0x2E; break;
                case KeyEvent.KEYCODE_INSERT: translated = 0x2D; break;
                case KeyEvent.KEYCODE_LEFT_BRACKET: translated = 0xDB; break;
                case KeyEvent.KEYCODE_META_LEFT: translated = 0x5B; break;
                case KeyEvent.KEYCODE_META_RIGHT: translated = 0x5C; break;
                case KeyEvent.KEYCODE_MENU: translated = 0x5D; break;
                case KeyEvent.KEYCODE_MINUS: translated = 0xBD; break;
                case KeyEvent.KEYCODE_MOVE_END: translated = 0x23; break;
                case KeyEvent.KEYCODE_MOVE_HOME: translated = 0x24; break;
                case KeyEvent.KEYCODE_NUM_LOCK: translated = 0x90; break;
                case KeyEvent.KEYCODE_PAGE_DOWN: translated = 0x22; break;
                case KeyEvent.KEYCODE_PAGE_UP: translated = 0x21; break;
                case KeyEvent.KEYCODE_PERIOD: translated = 0xBE; break;
                case KeyEvent.KEYCODE_RIGHT_BRACKET: translated = 0xDD; break;
                case KeyEvent.KEYCODE_SCROLL_LOCK: translated = 0x91; break;
                case KeyEvent.KEYCODE_SEMICOLON: translated = 0xBA; break;
                case KeyEvent.KEYCODE_SHIFT_LEFT: translated = 0xA0; break;
                case KeyEvent.KEYCODE_SHIFT_RIGHT: translated = 0xA1; break;
                case KeyEvent.KEYCODE_SLASH: translated = 0xBF; break;
                case KeyEvent.KEYCODE_SPACE: translated = 0x20; break;
                case KeyEvent.KEYCODE_SYSRQ: translated = 0x2C; break;
                case KeyEvent.KEYCODE_TAB: translated = 0x09; break;
                case KeyEvent.KEYCODE_DPAD_LEFT: translated = 0x25; break;
                case KeyEvent.KEYCODE_DPAD_UP: translated = 0x26; break;
                case KeyEvent.KEYCODE_DPAD_RIGHT: translated = 0x27; break;
                case KeyEvent.KEYCODE_DPAD_DOWN: translated = 0x28; break;
                case KeyEvent.KEYCODE_GRAVE: translated = 0xC0; break;
                case KeyEvent.KEYCODE_APOSTROPHE: translated = 0xDE; break;
                case KeyEvent.KEYCODE_BREAK: translated = 0x13; break;
                case KeyEvent.KEYCODE_NUMPAD_DIVIDE: translated = 0x6F; break;
                case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: translated = 0x6A; break;
                case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: translated = 0x6D; break;
                case KeyEvent.KEYCODE_NUMPAD_ADD: translated = 0x6B; break;
                case KeyEvent.KEYCODE_NUMPAD_DOT: translated = 0x6E; break;
                default: return 0;
            }
        }
        return (short) translated;
    }
}
