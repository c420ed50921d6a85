/*
 * Wraps a CustomKeyboard in a frame that adds keys for switching to the game keyboard, caps lock
 * and a language switch. Key events go to the SingleKeyCallback set by the host, which is shared
 * with the inner keyboard. show and hide change this frame's visibility together with the inner
 * keyboard, and the inner keyboard's hide-finished callback hides the frame again. Presses that
 * reach the frame itself, outside its children, close it unless it was opened for creating a key
 * combination.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.FastClickUtil;

public class WordKeyboard extends FrameLayout implements View.OnClickListener, View.OnTouchListener, CustomKeyboard.OnHideFinishListener {
    public static boolean WORDKEYBOARD_AUTO_OPEN = false;
    private final View contentView;

    private CustomKeyboard mCustomKeyboard;
    private CustomKeyboard.SingleKeyCallback mCallback;
    private FrameLayout mLauncherSwitch;
    // 是否是组合按键的创建
    private boolean mIsCombinationCreate;


    public WordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as parent, so its children become children of this
        // frame and contentView refers to this same view.
        contentView = LayoutInflater.from(context).inflate(R.layout.dl_widget_word_keyboard, this);
        initView();
    }

    private void initView() {
        TextView mSwitchGame = (TextView) contentView.findViewById(R.id.dl_switch_game_keyboard);
        mLauncherSwitch = (FrameLayout) contentView.findViewById(R.id.dl_language_switch);
        FrameLayout mCapsLock = (FrameLayout) contentView.findViewById(R.id.dl_caps_lock);
        mCustomKeyboard = (CustomKeyboard) contentView.findViewById(R.id.dl_word_custom_keyboard);
        mSwitchGame.setOnClickListener(this);
        mCapsLock.setOnClickListener(this);
        mCustomKeyboard.setOnHideFinishListener(this);
        mLauncherSwitch.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any action runs.
        if (FastClickUtil.isFastClick())
            return;
        int viewId = view.getId();
        if (viewId == R.id.dl_switch_game_keyboard) {
            if (mCallback != null) {
                // The host switches keyboards first, and then this keyboard hides itself.
                mCallback.switchToGameKeyboard();
            }
            hide();
        } else if (viewId == R.id.dl_caps_lock) {
            // Caps lock is sent to the inner keyboard as a press and release of key -1.
            mCustomKeyboard.onPress(-1);
            mCustomKeyboard.onRelease(-1);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        int viewId = v.getId();
        // The language switch holds ctrl and space as a pair. Both go down on press and both go up
        // on release, in the same order, each with its code beside its label. Other actions return
        // false and get default handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (viewId == R.id.dl_language_switch) {
                mLauncherSwitch.setPressed(true);
                if (mCallback != null) {
                    mCallback.onKey(true, getContext().getString(R.string.dl_keylabel_ctrl), 113, -1);
                    mCallback.onKey(true, getContext().getString(R.string.dl_keylabel_space), 62, -1);
                }
                return true;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (viewId == R.id.dl_language_switch) {
                mLauncherSwitch.setPressed(false);
                if (mCallback != null) {
                    mCallback.onKey(false, getContext().getString(R.string.dl_keylabel_ctrl), 113, -1);
                    mCallback.onKey(false, getContext().getString(R.string.dl_keylabel_space), 62, -1);
                }
                return true;
            }
        }
        return false;
    }

    public void setSingleKeyCallback(CustomKeyboard.SingleKeyCallback callback) {
        this.mCallback = callback;
        // One callback serves both the extra keys here and the inner keyboard's keys; until it is
        // set, the language switch sends nothing to the host.
        mCustomKeyboard.setSingleKeyCallback(callback);
    }

    public boolean isShowing() {
        return mCustomKeyboard.isShowing();
    }

    public void hide() {
        setVisibility(GONE);
        if (mCustomKeyboard != null) {
            mCustomKeyboard.hide();
        }
    }

    public void show(boolean haveMouseKey) {
        show(haveMouseKey, false);
    }

    public void show(boolean haveMouseKey, boolean isCombinationCreate) {
        // Stored for onTouchEvent, which skips closing on outside presses while a combination is
        // being created.
        mIsCombinationCreate = isCombinationCreate;
        setVisibility(VISIBLE);
        // The mouse-key setting is applied before the inner keyboard is shown.
        mCustomKeyboard.setHaveMouseKey(haveMouseKey);
        mCustomKeyboard.show();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses that no child consumed reach here. Each one closes the keyboard and reports
        // the close to TrackUtil with "0".
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 非组合按键创建时, 点击空白处关闭
            if (!mIsCombinationCreate) {
                hide();
                TrackUtil.trackKeyboardClose("0");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void hideFinish() {
        // Called by the inner keyboard when its hide finishes, so the frame also disappears when
        // the inner keyboard hides on its own.
        setVisibility(GONE);
    }
}
