/*
 * Bottom-anchored dialog that lets the user pick one of two room modes on a non-cyclic wheel. An
 * inline adapter backs the wheel with the mStrRoomMode array. On a confirm tap, the dialog reads
 * the wheel's current index, passes that array entry to the callback and then dismisses.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDimDialog;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * 设置房间模式
 */
public class ModifyRoomModeDialog extends CommonDimDialog {

    private final static String TAG = "ModifyRoomModeDialog";
    /**
     * May be null; in that case click only dismisses the dialog.
     */
    private final SimpleCallback1<String> mCallback;

    @BindView(R.id.wheel_view)
    WheelView mWheelView;

    // the modes as RoomManagerDialog compares them: the password room, the common room
    private final String[] mStrRoomMode = {Utils.getString(R.string.voice_text_pwd_room), Utils.getString(R.string.voice_text_common_room)};

    /**
     * Sets the layout in the constructor, so the window holds the dialog_modify_room_mode views
     * from construction on.
     */
    public ModifyRoomModeDialog(Context context, SimpleCallback1<String> callback) {
        super(context);
        mCallback = callback;
        setContentView(R.layout.dialog_modify_room_mode);
    }

    @Override
    protected void setWinDowPara(Window window) {
        // Stretches the window to full width with wrap-content height and pins it to the bottom
        // edge, after the base class has applied its own settings.
        super.setWinDowPara(window);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @OnClick(R.id.tv_confirm)
    public void click(View view) {
        if (mCallback != null) {
            // getCurrentItem is an index into the same array the adapter reads, so it is 0 or 1.
            // Picking the second row, for example, passes the common-room label.
            mCallback.callback(mStrRoomMode[mWheelView.getCurrentItem()]);
        }
        // Dismisses whether or not a callback was supplied.
        dismiss();
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        WheelAdapter adapter = new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return mStrRoomMode.length;
            }

            @Override
            public String getItem(int index) {
                return mStrRoomMode[index];
            }

            @Override
            public int indexOf(String o) {
                for (int i = 0; i < mStrRoomMode.length; i++) {
                    if (TextUtils.equals(mStrRoomMode[i], o)) {
                        return i;
                    }
                }
                return 0;
            }
        };

        mWheelView.setAdapter(adapter);
        // Non-cyclic, so the two entries do not wrap around; the list stops at both ends.
        mWheelView.setCyclic(false);
        // Selection changes are only logged here; the value that counts is read again on confirm.
        mWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                LogUtil.d1(TAG, "钻中 = %d", index);
            }
        });

    }
}
