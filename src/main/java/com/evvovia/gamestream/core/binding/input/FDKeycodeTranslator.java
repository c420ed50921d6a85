/*
 * Converts keycodes from one numbering, the FinalDesktop constants, into the client VK_ numbering
 * and returns them as a short. Contiguous blocks (digits 1–9, letters, F1–F12, keypad 1–9) are
 * converted by offset arithmetic. Every other code goes through a switch of individual cases.
 * Codes with no case are printed to standard output and give 0.
 */
package com.evvovia.gamestream.core.binding.input;

public class FDKeycodeTranslator {
    /* FinalDesktop KeyCode */

    // number -->
    private static final int KEYCODE_NUM_1 = 89;  // keypad 1
    private static final int KEYCODE_NUM_9 = 97;  // keypad 9
    private static final int KEYCODE_NUM_0 = 98;  // number insert
    // <--

    // function key -->
    private static final int KEYCODE_F1 = 58;   // function key
    private static final int KEYCODE_F12 = 69;  // function key
    // <--

    // main keyboard -->
    private static final int KEYCODE_A = 4;  //字母键a
    private static final int KEYCODE_Z = 29;  //字母键z

    private static final int KEYCODE_1 = 30;  //数字键1
    private static final int KEYCODE_9 = 38;  //数字键9
    /**
     * 39 sits just past the 30–38 digit range, so the range arithmetic never sees it. Its target
     * 0x30 comes before '1' rather than after '9', so the switch maps it on its own.
     */
    private static final int KEYCODE_0 = 39;  //数字键0

    private static final int KEYCODE_ENTER = 40;  //键盘回车
    private static final int KEYCODE_ESC = 41;  //键盘Esc
    private static final int KEYCODE_BACKSPACE = 42;  //键盘退格
    private static final int KEYCODE_TAB = 43;  //键盘Tab
    private static final int KEYCODE_SPACE = 44;  //键盘Space

    private static final int KEYBOARD_MINUS = 45;  //键盘 -
    private static final int KEYBOARD_PLUS = 46;  //键盘 +
    // <--
    /* Client KeyCode */

    // letter -->
    public static final int VK_A = 0x41;
    public static final int VK_Z = 0x5A;
    // <--

    // number -->
    private static final int VK_1 = 49;
    /**
     * VK_0 (0x30) and VK_1 (49 = 0x31) are adjacent, so source digits 30..38 land on 0x31..0x39.
     */
    public static final int VK_0 = 0x30; //Numbers
    public static final int VK_9 = 0x39; //Numbers
    public static final int VK_NUMPAD0 = 96;    // Numbers keyboard
    private static final int VK_NUMPAD1 = 97;   // Numbers keyboard
    /**
     * VK_INSERT shares 0x2D with VK_MINUS; translate emits it only for code 73 and sends 189 for
     * the minus key.
     */
    public static final int VK_INSERT = 0x2D;        // Numbers keyboard
    // <--

    // windows -->
    public static final int VK_LWINDOWS = 0x5B;            // WIN KEY left 拓展键 WIDOWS 徽标键
    public static final int VK_RWINDOWS = 0x5C;            // WIN KEY right 拓展键 WIDOWS 徽标键
    // <--

    // shift -->
    public static final int VK_LSHIFT = 0xA0;            // SHIFT left
    public static final int VK_RSHIFT = 0xA1;            // SHIFT right
    // <--

    // ctrl -->
    public static final int VK_LCONTROL = 0xA2;           // CTRL left
    public static final int VK_RCONTROL = 0xA3;            // CTRL right
    // <--

    // alt -->
    public static final int VK_LALT = 0xA4;           // ALT left
    public static final int VK_RALT = 0xA5;            // ALT right
    // <--

    // function key -->
    public static final int VK_F1 = 0x70;   // function key
    // <--

    // main keyboard
    public static final int VK_BACK_SPACE = 0x08;
    public static final int VK_TAB = 0x09;
    public static final int VK_CLEAR = 0x0C;            // Numbers cross keyboard
    public static final int VK_ESCAPE = 0x1B;
    public static final int VK_SPACE = 0x20;

    public static final int VK_COMMA = 0x2C;
    public static final int VK_MINUS = 0x2D;
    public static final int VK_PERIOD = 0x2E;
    public static final int VK_SLASH = 0x2F;

    public static final int VK_SEMICOLON = 0x3B;
    public static final int VK_EQUALS = 0x3D;

    public static final int VK_OPEN_BRACKET = 0x5B;
    public static final int VK_CLOSE_BRACKET = 0x5D;
    public static final int VK_BACK_SLASH = 0x5C;

    // arrow key
    public static final int VK_LEFT = 0x25;
    public static final int VK_UP = 0x26;
    public static final int VK_RIGHT = 0x27;
    public static final int VK_DOWN = 0x28;

    public static final int VK_PAGE_UP = 0x21;
    public static final int VK_PAGE_DOWN = 0x22;
    public static final int VK_END = 0x23;
    public static final int VK_HOME = 0x24;

    public static final int VK_QUOTE = 0xDE;
    public static final int VK_BACK_QUOTE = 0xC0;
    public static final int VK_PLUS = 0x209;

    public static final int VK_CAPS_LOCK = 0x14;      // CAPSLOCK key

    public static final int VK_NUM_LOCK = 0x90;   // NUMLOCK key
    public static final int VK_SCROLL_LOCK = 0x91; // ScrollLock key
    public static final int VK_PAUSE = 0x13; // Pause key
    /**
     * VK_PRINTSCREEN has the same value as VK_COMMA, 0x2C; translate uses 188 for the comma key,
     * so only code 70 yields 0x2C.
     */
    public static final int VK_PRINTSCREEN = 0x2C; // PrintScreen key



    // keycode translate
    public static short translate(int fdKeyCode) {
        // Starts at 0 so that any unmatched code falls through the default case and returns 0.
        int keycode = 0;
        // The four ranges (4–29, 30–38, 58–69, 89–97) do not overlap, so their order does not
        // change results. Example: 30 gives 30−30+49 = 49, and 38 gives 57 = 0x39.
        if (fdKeyCode >= KEYCODE_1 && fdKeyCode <= KEYCODE_9) { // number key
            keycode = fdKeyCode - KEYCODE_1 + VK_1;
        } else if (fdKeyCode >= KEYCODE_A && fdKeyCode <= KEYCODE_Z) { // letter key
            // 4 gives 0x41 and 29 gives 0x41+25 = 0x5A, so the 26 source letters map one-to-one
            // onto VK_A..VK_Z.
            keycode = fdKeyCode - KEYCODE_A + VK_A;
        } else if (fdKeyCode >= KEYCODE_F1 && fdKeyCode <= KEYCODE_F12) { // function key
            // 58..69 gives 0x70..0x7B; for example, 69 − 58 = 11, plus 0x70, is 0x7B.
            keycode = fdKeyCode - KEYCODE_F1 + VK_F1;
        } else if (fdKeyCode >= KEYCODE_NUM_1 && fdKeyCode <= KEYCODE_NUM_9) { // numeric keypad key
            // 89..97 gives 97..105. Keypad 0 (source 98) is outside the range and maps to
            // VK_NUMPAD0 (96) in the switch.
            keycode = fdKeyCode - KEYCODE_NUM_1 + VK_NUMPAD1;
        } else {
            switch (fdKeyCode) {
                case KEYCODE_0:
                    keycode = VK_0;
                    break;
                // The literal 13 is used for Enter; case 88 returns the same 13, so both enter
                // keys look identical to the receiver.
                case KEYCODE_ENTER:
                    keycode = 13;       // Enter
                    break;
                case KEYCODE_ESC:
                    keycode = VK_ESCAPE;
                    break;
                case KEYCODE_BACKSPACE:
                    keycode = VK_BACK_SPACE;
                    break;
                case KEYCODE_TAB:
                    keycode = VK_TAB;
                    break;
                case KEYCODE_SPACE:
                    keycode = VK_SPACE;
                    break;
                // Minus and plus emit the literals 189 and 187, not VK_MINUS or VK_PLUS.
                case KEYBOARD_MINUS:
                    keycode = 189;      // -_
                    break;
                case KEYBOARD_PLUS:
                    keycode = 187;      // =+
                    break;
                case 47:        // [{
                    keycode = 219;
                    break;
                case 48:        // ]}
                    keycode = 221;
                    break;
                case 49:        // \\|
                    keycode = 220;
                    break;
                // Code 50 returns 0 on purpose, like an unknown code but without the log line.
                case 50:
                    keycode = 0;
                    break;
                case 51:        // ;:
                    keycode = 186;
                    break;
                case 52:        // '"
                    keycode = VK_QUOTE;
                    break;
                case 53:        // `~
                    keycode = VK_BACK_QUOTE;
                    break;
                case 54:        // ,<
                    keycode = 188;
                    break;
                case 55:        // .>
                    keycode = 190;
                    break;
                case 56:        // /?
                    keycode = 191;
                    break;
                case 57:        // CapsLock
                    keycode = VK_CAPS_LOCK;
                    break;
                case 70:        // print screen  SYSREQ 0x2C
                    keycode = VK_PRINTSCREEN;
                    break;
                case 71:        // ScrollLock
                    keycode = VK_SCROLL_LOCK;
                    break;
                case 72:        // Pause
                    keycode = VK_PAUSE;
                    break;
                case 73:        // Insert
                    keycode = VK_INSERT;
                    break;
                case 74:        // Home
                    keycode = VK_HOME;
                    break;
                case 75:        // Pg Up
                    keycode = VK_PAGE_UP;
                    break;
                case 76:        // Delete
                    keycode = 46;
                    break;
                case 77:        // End
                    keycode = VK_END;
                    break;
                case 78:        // Pg Dn
                    keycode = VK_PAGE_DOWN;
                    break;
                case 79:            // RIGHT
                    keycode = VK_RIGHT;
                    break;
                case 80:            // LEFT
                    keycode = VK_LEFT;
                    break;
                case 81:            // DOWN
                    keycode = VK_DOWN;
                    break;
                case 82:            // UP
                    keycode = VK_UP;
                    break;
                case 83:        //NUM Lock
                    keycode = VK_NUM_LOCK;
                    break;
                case 84:        //KP_DIVIDE
                    keycode = 111;
                    break;
                case 85:        //KP_MULTIPLY
                    keycode = 106;
                    break;
                case 86:        //KP_MINUS
                    keycode = 109;
                    break;
                case 87:        //KP_PLUS
                    keycode = 107;
                    break;
                case 88:        //KP_ENTER
                    keycode = 13;
                    break;
                case 98:        //KP_0
                    keycode = VK_NUMPAD0;
                    break;
                case 99:        //KP_DECIMAL
                    keycode = 110;
                    break;
                // Codes 100–106 return the small values shown rather than VK_ constants. 105 and
                // 106 give −1 and −2, which the final short cast keeps as negative numbers.
                case 100:
                    keycode = 1;
                    break;
                case 101:
                    keycode = 3;
                    break;
                case 102:
                    keycode = 2;
                    break;
                case 103:
                case 104:
                    keycode = 0;
                    break;
                case 105:
                    keycode = -1;
                    break;
                case 106:
                    keycode = -2;
                    break;
                // 116 and 240 return 0 without logging.
                case 116:
                case 240:        //Paste key
                    keycode = 0;
                    break;
                // Codes 108–115 are modifiers; left and right variants keep separate VK_ values.
                case 108:       // LEFTSHIFT
                    keycode = VK_LSHIFT;
                    break;
                case 109:       // LEFTCTRL
                    keycode = VK_LCONTROL;
                    break;
                case 110:       //LEFTMETA
                    keycode = VK_LWINDOWS;
                    break;
                case 111:       //LEFTALT
                    keycode = VK_LALT;
                    break;
                case 112:       // RIGHTSHIFT
                    keycode = VK_RSHIFT;
                    break;
                case 113:       //RIGHTCTRL
                    keycode = VK_RCONTROL;
                    break;
                case 114:       //RIGHTMETA
                    keycode = VK_RWINDOWS;
                    break;
                case 115:       //RIGHTALT
                    keycode = VK_RALT;
                    break;
                // Callers cannot tell this case apart from the explicit-zero cases, since both
                // return 0.
                default:
                    System.out.println("BY No key for " + fdKeyCode);
            }
        }

        // Every value produced here, from −2 up to 0xDE, fits in a short, so the cast never
        // changes it.
        return (short) keycode;
    }
}
