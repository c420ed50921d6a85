/*
 * Collapsed form of the broadcast floating window: it shows the latest live chat message plus an
 * open button that asks OnAddNewViewListener to switch back to the expanded panel. On attach it
 * shows LiveDataKit's last message and subscribes as an ILiveMessageListener, unsubscribing on
 * detach. Each incoming message replaces the text after conversion by DlLiveChat.getCoveredMsg.
 * The host sets the lock flag, which decides how touches on the text are handled.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;

public class ClosedBroadFloatWindow extends RelativeLayout implements View.OnClickListener, ILiveMessageListener {
    private static final String TAG = "ClosedBroadFloatWindow";

    private final Context mContext;

    private TextView mTvBroadcastContent;

    private OnAddNewViewListener onAddNewViewListener;

    private boolean mIsLongMoving;
    private boolean mIsLocked;

    public ClosedBroadFloatWindow(Context context) {
        this(context, null);
    }

    public ClosedBroadFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setOnAddNewViewListener(OnAddNewViewListener onAddNewViewListener) {
        this.onAddNewViewListener = onAddNewViewListener;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dl_broadcast_closedfloatwindow, this, true);
        ImageView openView = findViewById(R.id.broadcast_open);
        mTvBroadcastContent = findViewById(R.id.tv_broadcast_content);

        openView.setOnClickListener(this);
        // Touch handling on the text depends on the lock flag set by the host.
        mTvBroadcastContent.setOnTouchListener(touchListener);
    }

    private void setBroadcastContent() {
        if (mTvBroadcastContent != null) {
            mTvBroadcastContent.setText(LiveDataKit.getInstance().getLastMsgContent());
        }
    }

    /**
     * Returns true, consuming the touch, while unlocked. When locked it returns false, so the
     * TextView's own touch handling runs.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return !mIsLocked;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fills the text before subscribing, so the view is not blank until the next message
        // arrives.
        setBroadcastContent();
        LiveDataKit.getInstance().addMessageListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveDataKit.getInstance().removeMessageListener(this);
    }

    @Override
    public void onClick(View v) {
        // A disabled window ignores the open button.
        if (!isEnabled()) {
            return;
        }
        // Clicks are ignored when no listener has been set.
        if (v.getId() == R.id.broadcast_open && onAddNewViewListener != null) {
            onAddNewViewListener.addBroadView();
        }
    }

    @Override
    public void onReceive(DlLiveChatControlView.Message message) {
        if (mTvBroadcastContent != null) {
            // Shows the converted text from getCoveredMsg, not the raw message object.
            mTvBroadcastContent.setText(DlLiveChat.getInstance().getCoveredMsg(message));
        }
    }

    public void setIsLongMoving(boolean isLongMoving) {
        mIsLongMoving = isLongMoving;
    }

    public void setIsLocked(boolean isLocked) {
        mIsLocked = isLocked;
    }

    public void setIsUnfold(boolean isUnfold) {
        // Inverse of BroadFloatWindow.setIsUnfold: hidden when unfolded, shown when folded.
        setVisibility(isUnfold ? GONE : VISIBLE);
    }
}
