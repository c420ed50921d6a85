/*
 * Builds a full-screen frame that holds a horizontally scrolling panel anchored bottom-centre: a
 * row of function buttons, then one row of keys for each entry of ROWS. Each key touch looks up
 * the label's code in KeyCodeUtil, translates it and reports press or release to the KeyListener.
 * mOpenStatus tracks whether the keyboard is shown, so hide() reports onHide at most once per
 * showing. Closing can come from hideKeyboard (type 0), the close button (type 1) or a tap on the
 * frame outside the panel (type 2, only when enabled). The transparency button cycles the panel's
 * alpha through ALPHAS.
 */
package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.evvovia.gamestream.core.binding.input.KeyboardTranslator;
import com.lornelia.gamestream.core.widget.textkeyboard.listener.KeyListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;

/**
 * The text keyboard over the stream: rows of keys that send their key codes while pressed, and
 * buttons to paste, open the login assistant, change transparency and close it.
 */
public class DLKeyboardScrollView extends FrameLayout {
    /**
     * Labels are both shown and used as lookup names: KeyCodeUtil matches them trimmed and
     * case-insensitively, and a label it does not know is swallowed without sending anything.
     */
    private static final String[][] ROWS = {
            {"Esc", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "-", "=", "Backspace"},
            {"Tab", "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "[", "]", "\\"},
            {"Caps", "A", "S", "D", "F", "G", "H", "J", "K", "L", ";", "'", "Enter"},
            {"Shift", "Z", "X", "C", "V", "B", "N", "M", ",", ".", "/", "Up"},
            {"Ctrl", "Win", "Alt", "Space", "Left", "Down", "Right"}};
    /**
     * mAlphaIndex starts at 0, so the panel is opaque at first; taps then go 0.75, 0.5 and back to
     * 1.
     */
    private static final float[] ALPHAS = {1f, 0.75f, 0.5f};

    /**
     * Holds the function row first, then the key rows; the transparency alpha is set on this view
     * alone, so the frame around it is unaffected.
     */
    private final LinearLayout mKeys;
    private KeyListener mListener;
    /**
     * Off by default, so a tap on the frame outside the panel does nothing until
     * setAutoClickBlankHide(true).
     */
    private boolean mAutoClickBlankHide;
    /**
     * Set to 1 only by showKeyboard and back to 0 only by hide.
     */
    private int mOpenStatus;
    /**
     * Index into ALPHAS, kept in range by the modulo in the transparency button.
     */
    private int mAlphaIndex;

    public DLKeyboardScrollView(Context context) {
        this(context, null);
    }

    /**
     * The view tree is frame, then HorizontalScrollView, then the vertical mKeys; the scroll view
     * lets rows wider than the screen be reached by dragging.
     */
    public DLKeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        mKeys = new LinearLayout(context);
        mKeys.setOrientation(LinearLayout.VERTICAL);
        // The background is on mKeys, so it fades together with the keys when the transparency
        // changes.
        mKeys.setBackgroundColor(getResources().getColor(R.color.dl_mengceng));
        mKeys.addView(functionRow(context));
        for (String[] row : ROWS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                line.addView(keyView(context, key));
            }
            mKeys.addView(line);
        }
        scroll.addView(mKeys);
        addView(scroll, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Fires only for taps on the frame itself; keys consume their own touches and buttons
        // their clicks, so those never close the keyboard.
        setOnClickListener(v -> {
            if (mAutoClickBlankHide) {
                hide(2);
            }
        });
        // Starts hidden, matching mOpenStatus 0, until showKeyboard is called.
        setVisibility(GONE);
    }

    /**
     * Shared by function buttons and keys; keyView overrides the padding and minimum size
     * afterwards. At density 2 this gives 16px padding and a 96px minimum side.
     */
    private TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * dp);
        view.setPadding(pad, pad, pad, pad);
        // a finger's size: the buttons above 48dp square, the keys 40dp (five rows fit a phone held sideways)
        view.setMinWidth((int) (48 * dp));
        view.setMinHeight((int) (48 * dp));
        return view;
    }

    /**
     * Paste and account assist first report a string event code, then call their own callback;
     * both do nothing when no listener is set.
     */
    private View functionRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        TextView paste = button(context, context.getString(R.string.dl_text_keyboard_paste));
        paste.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onKeyClickEvent("paste");
                mListener.onClickPaste();
            }
        });
        TextView assist = button(context, context.getString(R.string.dl_text_keyboard_account_assist));
        assist.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onKeyClickEvent("account_assist");
                mListener.onClickAccountAssist();
            }
        });
        TextView trans = button(context, context.getString(R.string.dl_text_keyboard_transparency));
        trans.setOnClickListener(v -> {
            // Runs even without a listener; the listener is only told that a change happened, not
            // the new alpha.
            mAlphaIndex = (mAlphaIndex + 1) % ALPHAS.length;
            mKeys.setAlpha(ALPHAS[mAlphaIndex]);
            if (mListener != null) {
                mListener.transparency();
            }
        });
        TextView close = button(context, context.getString(R.string.dl_text_keyboard_close));
        // Type 1 tells the listener the close button was used.
        close.setOnClickListener(v -> hide(1));
        row.addView(paste);
        row.addView(assist);
        row.addView(trans);
        row.addView(close);
        return row;
    }

    @SuppressLint("ClickableViewAccessibility")
    private View keyView(Context context, String key) {
        // At density 3 a key is at least 120px square with 12px side padding and no vertical
        // padding.
        TextView view = button(context, key);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setMinWidth(size);
        view.setMinHeight(size);
        view.setBackgroundResource(R.drawable.dl_text_key);
        // Returns true for every event, which keeps the UP or CANCEL coming to this key after its
        // DOWN and stops the touch from reaching the frame's click handler.
        view.setOnTouchListener((v, event) -> {
            String code = KeyCodeUtil.getKeyCode(key);
            if (mListener == null || TextUtils.isEmpty(code)) {
                return true;
            }
            // the listener sends the host's (Windows) key code; KeyCodeUtil names Android's
            int hostCode = KeyboardTranslator.translate(Integer.parseInt(code));
            // MOVE events send nothing; CANCEL releases like UP, so a key is not left held when
            // the scroll view takes over a horizontal drag.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
                mListener.onPress(hostCode);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
                mListener.onRelease(hostCode);
            }
            return true;
        });
        return view;
    }

    /**
     * Null is allowed; every caller of mListener checks for it first.
     */
    public void setListener(KeyListener listener) {
        mListener = listener;
    }

    public void setAutoClickBlankHide(boolean autoClickBlankHide) {
        mAutoClickBlankHide = autoClickBlankHide;
    }

    /** 1 while the keyboard shows, 0 when closed. */
    public int getOpenStatus() {
        return mOpenStatus;
    }

    /**
     * Raises no callback; bringToFront puts the frame above its siblings so the keyboard covers
     * them.
     */
    public void showKeyboard() {
        mOpenStatus = 1;
        setVisibility(VISIBLE);
        bringToFront();
    }

    /**
     * Type 0 marks a close asked for by the app rather than by the user.
     */
    public void hideKeyboard() {
        hide(0);
    }

    /**
     * Returns early when already closed, so repeated hides neither change visibility again nor
     * call onHide twice.
     */
    private void hide(int hideType) {
        if (mOpenStatus == 0) {
            return;
        }
        mOpenStatus = 0;
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onHide(hideType);
        }
    }
}
