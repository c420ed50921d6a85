/*
 * Shows a bottom-anchored dialog with the room notice: the room owner can edit and publish it,
 * while anyone else sees it read-only. The current notice is read from ImKit's room info when the
 * dialog is created. Publishing goes through the VoicePresenter, and on success the new text is
 * passed to the OnNoticeListener and broadcast to the room through ImKit. Views are bound in
 * onCreate and unbound in dismiss, so the bound fields are usable only between those two calls.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.dialog.callback.OnRightClickListener;

public class NoticeEditDialog extends Dialog {

    /**
     * Checked in click: a publish request is only sent when this context is a VoiceActivity.
     */
    private Context context;
    @BindView(R2.id.tv_commit)
    TextView mTvCommit;
    @BindView(R2.id.et_input)
    EditText mEtInput;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    private Unbinder bind;
    /**
     * Room id, turned into a string and sent with the notice update message after a successful
     * publish.
     */
    private int roomId;


    /**
     * Called on every commit tap, right after the request is started and before its result
     * arrives.
     */
    private OnRightClickListener onRightClickListener;
    private NoticeEditDialog.OnNoticeListener noticeListener;

    /**
     * Chooses between the editable owner mode and the read-only mode in init.
     */
    private boolean isOwner;
    private VoicePresenter mPresenter;

    public NoticeEditDialog(Context context, VoicePresenter presenter, boolean isOwner, int roomId) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mPresenter = presenter;
        this.isOwner = isOwner;
        this.roomId = roomId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit_notice);
        // Must follow setContentView, since the binding looks the views up in the window's decor
        // view.
        bind = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            // Pins the dialog to the bottom of the screen and stretches it to full width.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        init();
    }

    private void init() {

        String notice = ImKit.getInstance().getRoomInfo().getNotice();
        if (isOwner) {
            mEtInput.setText(notice);
            // Commit starts disabled even though the field is pre-filled, so it only becomes
            // enabled once the owner changes the text.
            enbleCommit(false);
            mEtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit re-checks the text: clearing the field disables commit, so an
                    // empty notice cannot be published from here.
                    enbleCommit(!TextUtils.isEmpty(s));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            ViewUtil.setGone(true, mTvCommit, tvCancel);
            mEtInput.setFocusable(false);
            mEtInput.setCursorVisible(false);
            mEtInput.setTextIsSelectable(false);
            // An empty or null notice is replaced by the default notice string, for display only.
            mEtInput.setText(TextUtils.isEmpty(notice) ? Utils.getString(R.string.voice_default_room_notice) : notice);
        }

    }


    /**
     * Greys out the commit button rather than hiding it.
     */
    private void enbleCommit(boolean enble) {
        // mutate gives this view its own drawable state, so the alpha change does not spread to
        // other views sharing the same background; 153 of 255 is 60% opacity when disabled.
        mTvCommit.getBackground().mutate().setAlpha(enble ? 255 : 153);
        mTvCommit.setEnabled(enble);
    }

    @OnClick({R2.id.tv_cancel, R2.id.tv_commit})
    public void click(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_commit) {
            // Outside a VoiceActivity no request is sent, but onRightClickListener below still
            // fires.
            if (context instanceof VoiceActivity) {
                String notice = mEtInput.getText().toString();
                mPresenter.updateRoomInfo(notice, new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> respResult) {
                        // Only code 100 counts as success; any other code just shows the server's
                        // message and leaves the dialog open for another try.
                        if (respResult.getCode() == 100) {
                            if (noticeListener != null) {
                                noticeListener.updateNotice(notice);
                            }
                            dismiss();
                            ToastUtil.show(R.string.voice_publish_success);
                            // Uses the captured notice text rather than the input field, which
                            // dismiss has already unbound by this point.
                            ImKit.getInstance().sendRoomNoticeUpdateMsg(String.valueOf(roomId), notice);
                        } else {
                            ToastUtil.show(respResult.getMessage());
                        }
                    }
                });
            }

            if (onRightClickListener != null) {
                onRightClickListener.onRightClickEvent();
            }
        } else if (viewId == R.id.tv_cancel) {
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        // The dialog is hidden first, then the view bindings are dropped.
        super.dismiss();
        if (bind != null) {
            // unbind throws IllegalStateException on a second call, for example when dismiss runs
            // twice; catching it keeps a repeated dismiss from crashing.
            try {
                bind.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public void setUpdateNoticeListener(OnNoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    public interface OnNoticeListener {
        void updateNotice(String notice);
    }
}
