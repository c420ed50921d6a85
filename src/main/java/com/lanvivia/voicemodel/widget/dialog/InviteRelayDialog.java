/*
 * Dialog that invites friends to a relay game with an editable message; its hint is a default text
 * built from the game name. Invite records tracking event 2, hands the message to the share
 * callback and closes. Cancel closes and records event 3.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.utils.Utils;

public class InviteRelayDialog extends CommonDialog {
    @BindView(R2.id.tv_desc)
    EditText mTvDesc;
    private final SimpleCallback1<String> mShareCallback;
    private final String mGameName;

    public InviteRelayDialog(Context context, String gameName, SimpleCallback1<String> callback) {
        super(context, false);

        mGameName = gameName;
        mShareCallback = callback;
        setContentView(R.layout.dialog_invite_relay);
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        // This uses mGameName, which the constructor sets before setContentView.
        mTvDesc.setHint(Utils.getString(R.string.voice_text_invite_desc, mGameName));
    }

    @OnClick({R2.id.tv_cancel, R2.id.tv_invite})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            dismiss();
            // Cancel records its event after dismiss, while invite records its event before
            // sharing.
            App.getAppBridge().trackFriendRelayShare(3);
        } else if (i == R.id.tv_invite) {
            App.getAppBridge().trackFriendRelayShare(2);
            if (mShareCallback != null) {
                // An empty field sends the hint text, so the default invitation is shared when the
                // user types nothing.
                if (TextUtils.isEmpty(mTvDesc.getText())) {
                    mShareCallback.callback(mTvDesc.getHint().toString());
                } else {
                    mShareCallback.callback(mTvDesc.getText().toString());
                }
            }
            // The dialog closes after invite even when there is no share callback.
            dismiss();
        }
    }
}
