/*
 * On-screen keyboard view that acts as its own key listener and reports each press and release to
 * a SingleKeyCallback as a down or up event with a key code. show() picks the layout, caches its
 * keys in keyList and slides the view in. hide() slides it out, and both listeners are told when
 * that animation ends. The Shift and number-pad toggles relabel the keys in keyList in place, so
 * show() has to run before any key is handled. Outside edit mode, Ctrl, Alt and Shift act as
 * latches: one tap sends down, the next tap sends up.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.TrackUtil;

import java.util.List;

public class CustomKeyboard extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

    /**
     * Custom negative codes for the close, number-pad toggle and mouse-layout keys; onRelease
     * consumes each of them, so they never reach onKey.
     */
    public static final int CLOSE_CODE = -1000;
    private static final int KEYCODE_CUSTOM_NUM_KEYBOARD = -1001;
    private static final int KEYCODE_CUSTOM_MOUSE_KEY = -1002;
    /**
     * Layout type passed to switchOtherLayout when the mouse key is released.
     */
    public static final int TYPE_COMBOKEY_MOUSE_LAYOUT = 1;

    private Animation showAnimation;
    private Animation hideAnimation;
    private SingleKeyCallback mSingleKeyCallback;

    private Keyboard horizontalKeyboard;
    /**
     * Field initializers run after the KeyboardView constructor, so getContext() is already valid
     * here; both layouts are parsed once per view instance.
     */
    private final KeyboardWrapper keyboard = new KeyboardWrapper(new Keyboard(getContext(), R.xml.dl_keyboard, R.id.dl_combo_key_def_value));
    private final KeyboardWrapper keyboardMouse = new KeyboardWrapper(new Keyboard(getContext(), R.xml.dl_keyboard_mouse, R.id.dl_combo_mouse_key_def_value));

    /**
     * Layout used on small screens; setHaveMouseKey swaps it and the next show() applies it.
     */
    private KeyboardWrapper currentKeyboard = keyboard;
    /**
     * Keys of the layout on display, filled lazily by show() and read by getLabelForKeyCode and
     * both relabel helpers.
     */
    private List<Keyboard.Key> keyList = null;

    /**
     * Set true in show(), and false both in hide() and when the hide animation ends.
     */
    private boolean isShowing = false;
    /**
     * Latch states for Ctrl and Alt, flipped on every press of that key outside edit mode.
     */
    private boolean isCtrlDown = false;
    private boolean isAltDown = false;
    private boolean isCustomNumKeyboardDown = false;
    private boolean isHaveMouseKey = false;

    private OnHideFinishListener mHideFinishListener;


    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomKeyboard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * Only changes which layout show() will load; keys already on screen stay until the next
     * show(). Passing the current value does nothing.
     */
    public void setHaveMouseKey(boolean dl_isHaveMouseKey) {
        if (dl_isHaveMouseKey == isHaveMouseKey){
            return;
        }
        if (dl_isHaveMouseKey) {
            currentKeyboard = keyboardMouse;
        } else {
            currentKeyboard = keyboard;
        }
        this.isHaveMouseKey = dl_isHaveMouseKey;
    }

    private void init() {
        this.setOnKeyboardActionListener(this);
        this.setPreviewEnabled(true);
        this.setHapticFeedbackEnabled(true);
        this.setSoundEffectsEnabled(true);
        this.setEnabled(false);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_in_bottom);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_out_bottom);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both listeners are told only after the slide-out finishes, hideFinish before
                // onHide.
                isShowing = false;
                if (mHideFinishListener!=null){
                    mHideFinishListener.hideFinish();
                }
                if (mSingleKeyCallback != null) {
                    mSingleKeyCallback.onHide();
                }
            }
        });

    }

    public void show() {
        // Stops a slide that is still running so the new one starts from a clean state.
        if (getAnimation() != null) getAnimation().cancel();

        // Large screens always use the horizontal layout, built on first show and reused, whatever
        // the mouse-key setting is.
        if (horizontalKeyboard == null && !ConstantData.DL_IS_SMALL_SCREEN) {
            horizontalKeyboard = new Keyboard(getContext(), R.xml.dl_keyboard, R.id.dl_combo_key_horizontal_def_value);
        }
        if (!ConstantData.DL_IS_SMALL_SCREEN) {
            this.setKeyboard(horizontalKeyboard);
        } else if (getKeyboard() != currentKeyboard.keyboard) {
            setKeyboard(currentKeyboard.keyboard);
            keyList = null;
        }

        // Prefers the keys of the layout just set, falling back to currentKeyboard's keys if the
        // view reports none.
        if (keyList == null) {
            if (getKeyboard()!=null && getKeyboard().getKeys()!=null){
                keyList = getKeyboard().getKeys();
            }else {
                keyList = currentKeyboard.keyboard.getKeys();
            }
        }
        // Needs layout params, so the view must already sit in a parent; WRAP_CONTENT lets
        // onMeasure size it to the keyboard.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();

        isShowing = true;
        startAnimation(showAnimation);

        // Shift, Ctrl and Alt are found by their label text and made sticky toggle keys outside
        // edit mode, plain keys inside it.
        for (Keyboard.Key key : keyList) {
            //对Shift，Ctrl，Alt键处理成switch类型
            if (key != null && key.label != null &&
                    (
                            key.label.equals(getResources().getString(R.string.dl_keylabel_shift)) ||
                                    key.label.equals(getResources().getString(R.string.dl_keylabel_ctrl)) ||
                                    key.label.equals(getResources().getString(R.string.dl_keylabel_alt))
                    )
                    ) {
                key.sticky = !Constant.DL_VIRTUAL_KEYBOARD_EDIT;
            }
        }

        // Press previews are turned off while editing.
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            this.setPreviewEnabled(false);
        } else {
            this.setPreviewEnabled(true);
        }

    }

    /**
     * Returns the label of the last key in keyList whose first code equals code, or "" if none
     * matches; the backspace code maps to the back label. onRelease turns the shift code -1 into
     * 59 (KeyEvent.KEYCODE_SHIFT_LEFT), so shift is answered here without a search.
     */
    public String getLabelForKeyCode(int code) {
        if (code == 59) { //LShift
            return getResources().getString(R.string.dl_keylabel_shift);
        }
        String text = "";
        for (Keyboard.Key key : keyList) {
            if (code == key.codes[0]) {
                if (code == getResources().getInteger(R.integer.dl_keycode_backspace)) {//backspace
                    return getResources().getString(R.string.dl_keylabel_back);
                }
                text = "" + key.label;
            }
        }
        return text;
    }

    public void setSingleKeyCallback(SingleKeyCallback singleKeyCallback) {
        mSingleKeyCallback = singleKeyCallback;
    }

    public void hide() {
        // isShowing drops at once so isShowing() is false during the slide-out; the end listener
        // clears it again.
        isShowing = false;
        if (getAnimation() != null) getAnimation().cancel();
        startAnimation(hideAnimation);

    }

    /**
     * Flips every digit label between its plain and "Num" forms, e.g. "7" becomes "Num7" and back
     * on the next call; other labels are left alone, and invalidateAllKeys redraws them.
     */
    private void processNumKeyboardState() {
        for (Keyboard.Key key : keyList) {
            if (key.label == null) {
                continue;
            }
            switch (String.valueOf(key.label)) {
                case "1":
                    key.label = "Num1";
                    break;
                case "Num1":
                    key.label = "1";
                    break;
                case "2":
                    key.label = "Num2";
                    break;
                case "Num2":
                    key.label = "2";
                    break;
                case "3":
                    key.label = "Num3";
                    break;
                case "Num3":
                    key.label = "3";
                    break;
                case "4":
                    key.label = "Num4";
                    break;
                case "Num4":
                    key.label = "4";
                    break;
                case "5":
                    key.label = "Num5";
                    break;
                case "Num5":
                    key.label = "5";
                    break;
                case "6":
                    key.label = "Num6";
                    break;
                case "Num6":
                    key.label = "6";
                    break;
                case "7":
                    key.label = "Num7";
                    break;
                case "Num7":
                    key.label = "7";
                    break;
                case "8":
                    key.label = "Num8";
                    break;
                case "Num8":
                    key.label = "8";
                    break;
                case "9":
                    key.label = "Num9";
                    break;
                case "Num9":
                    key.label = "9";
                    break;
                case "0":
                    key.label = "Num0";
                    break;
                case "Num0":
                    key.label = "0";
                    break;
            }
        }
        invalidateAllKeys();
    }

    /**
     * Toggles the shift state and relabels every single-character key. Letters change case by the
     * ASCII gap of 32 (e.g. 'a' 97 to 'A' 65), and US-layout symbol pairs swap, e.g. '1' to '!'
     * and '!' back to '1'. Labels of any other length, such as "Num1", are skipped.
     */
    private void processShiftState() {
        setShifted(!isShifted());
        for (Keyboard.Key key : keyList) {
            if (key.label != null && key.label.length() == 1) {
                char label = key.label.charAt(0);
                if (label >= 'a' && label <= 'z') {
                    key.label = String.valueOf((char) (label - 32));
                } else if (label >= 'A' && label <= 'Z') {
                    key.label = String.valueOf((char) (label + 32));
                }
                // Switches on the original character, so a letter that was just recased matches no
                // case and keeps its new label.
                switch (label) {
                    case '`':
                        key.label = String.valueOf('~');
                        break;
                    case '~':
                        key.label = String.valueOf('`');
                        break;
                    case '1':
                        key.label = String.valueOf('!');
                        break;
                    case '!':
                        key.label = String.valueOf('1');
                        break;
                    case '2':
                        key.label = String.valueOf('@');
                        break;
                    case '@':
                        key.label = String.valueOf('2');
                        break;
                    case '3':
                        key.label = String.valueOf('#');
                        break;
                    case '#':
                        key.label = String.valueOf('3');
                        break;
                    case '4':
                        key.label = String.valueOf('$');
                        break;
                    case '$':
                        key.label = String.valueOf('4');
                        break;
                    case '5':
                        key.label = String.valueOf('%');
                        break;
                    case '%':
                        key.label = String.valueOf('5');
                        break;
                    case '6':
                        key.label = String.valueOf('^');
                        break;
                    case '^':
                        key.label = String.valueOf('6');
                        break;
                    case '7':
                        key.label = String.valueOf('&');
                        break;
                    case '&':
                        key.label = String.valueOf('7');
                        break;
                    case '8':
                        key.label = String.valueOf('*');
                        break;
                    case '*':
                        key.label = String.valueOf('8');
                        break;
                    case '9':
                        key.label = String.valueOf('(');
                        break;
                    case '(':
                        key.label = String.valueOf('9');
                        break;
                    case '0':
                        key.label = String.valueOf(')');
                        break;
                    case ')':
                        key.label = String.valueOf('0');
                        break;
                    case '-':
                        key.label = String.valueOf('_');
                        break;
                    case '_':
                        key.label = String.valueOf('-');
                        break;
                    case '=':
                        key.label = String.valueOf('+');
                        break;
                    case '+':
                        key.label = String.valueOf('=');
                        break;
                    case '[':
                        key.label = String.valueOf('{');
                        break;
                    case '{':
                        key.label = String.valueOf('[');
                        break;
                    case ']':
                        key.label = String.valueOf('}');
                        break;
                    case '}':
                        key.label = String.valueOf(']');
                        break;
                    case '\\':
                        key.label = String.valueOf('|');
                        break;
                    case '|':
                        key.label = String.valueOf('\\');
                        break;
                    case ';':
                        key.label = String.valueOf(':');
                        break;
                    case ':':
                        key.label = String.valueOf(';');
                        break;
                    case '\'':
                        key.label = String.valueOf('"');
                        break;
                    case '"':
                        key.label = String.valueOf('\'');
                        break;
                    case ',':
                        key.label = String.valueOf('<');
                        break;
                    case '<':
                        key.label = String.valueOf(',');
                        break;
                    case '.':
                        key.label = String.valueOf('>');
                        break;
                    case '>':
                        key.label = String.valueOf('.');
                        break;
                    case '/':
                        key.label = String.valueOf('?');
                        break;
                    case '?':
                        key.label = String.valueOf('/');
                        break;
                }
            }
        }
        invalidateAllKeys();
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the smaller of the offered size and the keyboard's own height, e.g. 800
        // offered and 600 needed gives 600; with no keyboard set the view takes no height.
        if (getKeyboard() == null) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.min(MeasureSpec.getSize(heightMeasureSpec), getKeyboard().getHeight()));
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // In edit mode presses are ignored entirely; onRelease reports the key instead.
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            return;
        }
        // Traced for Ctrl starting from false: the first press sets true and sends down, and its
        // release is swallowed; the second press sets false and is swallowed, and its release
        // sends up.
        if (primaryCode == KeyEvent.KEYCODE_ALT_LEFT) {
            isAltDown = !isAltDown;
        }
        if (primaryCode == KeyEvent.KEYCODE_CTRL_LEFT) {
            isCtrlDown = !isCtrlDown;
        }
        if (mSingleKeyCallback != null) {
            // Keyboard.KEYCODE_SHIFT is -1 and is reported as KeyEvent.KEYCODE_SHIFT_LEFT. While
            // shifted, the Shift press is swallowed, so the second tap yields only the up event
            // from onRelease.
            int tempKey = primaryCode == -1 ? KeyEvent.KEYCODE_SHIFT_LEFT : primaryCode;
            if (isShifted() && tempKey == KeyEvent.KEYCODE_SHIFT_LEFT) {
                return;
            }
            if (!isCtrlDown && tempKey == KeyEvent.KEYCODE_CTRL_LEFT || !isAltDown && tempKey == KeyEvent.KEYCODE_ALT_LEFT) {
                return;
            }
            mSingleKeyCallback.onKey(true, "", tempKey, currentKeyboard.modeId);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        //无论是否按下此按键都返回
        if (primaryCode == CLOSE_CODE) {
            // The close key hides the keyboard and records the close without sending any key
            // event.
            hide();
            TrackUtil.trackKeyboardClose("1");
            return;
        } else if (primaryCode == KEYCODE_CUSTOM_NUM_KEYBOARD) {// 自定义换dl_num键盘
            // The number-pad toggle only relabels digit keys; no key event is sent.
            isCustomNumKeyboardDown = !isCustomNumKeyboardDown;
            processNumKeyboardState();
            return;
        } else if (primaryCode == KEYCODE_CUSTOM_MOUSE_KEY) {//自定义鼠标模拟键
            if (mSingleKeyCallback != null) {
                mSingleKeyCallback.switchOtherLayout(TYPE_COMBOKEY_MOUSE_LAYOUT);
            }
            return;
        } else if (primaryCode == 56 || primaryCode == 29 || primaryCode == -1) {
            if (primaryCode == -1) {
                // 特殊处理switch逻辑
                if (!Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    processShiftState();
                }
            }
        }
        if (mSingleKeyCallback != null) {
            int tempKey = primaryCode == -1 ? KeyEvent.KEYCODE_SHIFT_LEFT : primaryCode;
            // In edit mode every release, Shift, Ctrl and Alt included, is sent with its label
            // from getLabelForKeyCode, and the latch rules below are skipped.
            if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                mSingleKeyCallback.onKey(false, getLabelForKeyCode(tempKey), tempKey, currentKeyboard.modeId);
                return;
            }
            // processShiftState has already run, so a release that turns shift on is swallowed and
            // one that turns it off sends the up event.
            if (isShifted() && tempKey == KeyEvent.KEYCODE_SHIFT_LEFT) {
                return;
            }
            if (isCtrlDown && tempKey == KeyEvent.KEYCODE_CTRL_LEFT || isAltDown && tempKey == KeyEvent.KEYCODE_ALT_LEFT) {
                return;
            }
            mSingleKeyCallback.onKey(false, "", tempKey, currentKeyboard.modeId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always hides; it is consumed only if the keyboard was showing, otherwise normal
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean wasShowing = isShowing;
            hide();
            return wasShowing || super.onKeyDown(keyCode, event);
        }
        // Hardware arrows, space and enter are forwarded as down events and still passed on to
        // KeyboardView.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                keyCode == KeyEvent.KEYCODE_SPACE ||
                keyCode == KeyEvent.KEYCODE_ENTER) {
            if (mSingleKeyCallback != null) {
                mSingleKeyCallback.onKey(true, "", keyCode, currentKeyboard.modeId);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sends the matching up events for the same hardware keys.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                keyCode == KeyEvent.KEYCODE_SPACE ||
                keyCode == KeyEvent.KEYCODE_ENTER) {
            if (mSingleKeyCallback != null) {
                mSingleKeyCallback.onKey(false, "", keyCode, currentKeyboard.modeId);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Key events go out through onPress and onRelease, so these listener callbacks do nothing.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    public void setOnHideFinishListener(OnHideFinishListener listener) {
        mHideFinishListener = listener;
    }

    /**
     * Pairs a layout with the modeId sent with every callback event.
     */
    private class KeyboardWrapper {
        public int modeId;

        Keyboard keyboard;

        public KeyboardWrapper(Keyboard keyboard) {
            this.keyboard = keyboard;
        }
    }


    public interface SingleKeyCallback {

        /**
         * down is true for a press and false for a release; label is filled only for releases in
         * edit mode and is "" otherwise.
         */
        void onKey(boolean down, String label, int keyCode, int modeId);

        void onHide();

        void switchToGameKeyboard();

        /**
         * Called with TYPE_COMBOKEY_MOUSE_LAYOUT when the mouse key is released.
         */
        void switchOtherLayout(int type);
    }

    public interface OnHideFinishListener {
        /**
         * Called when the hide animation ends, before SingleKeyCallback.onHide.
         */
        void hideFinish();
    }
}
