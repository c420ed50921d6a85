/*
 * Keeps the full message list plus a trimmed copy that the adapter shows: the last five when
 * unfolded, only the newest when folded. setNewData and setUnfold both rebuild the trimmed copy,
 * notify the adapter and scroll to the end. setLocked and setLongMoving only set flags that make
 * this view take the touches, so the list neither scrolls nor gets taps. getRvHeight measures the
 * list on demand so a caller can size the window around it.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The relayed room messages under the live float window: the newest few when unfolded, only the last one
 * when folded. While the window is dragged (long move) the list leaves the touches to it.
 */
public class DlLiveRelayMsgView extends FrameLayout {

    /**
     * Lines kept when unfolded; folded keeps 1.
     */
    private static final int UNFOLD_MAX_LINES = 5;

    private final RecyclerView mRv;
    /**
     * Everything from the last setNewData, copied into this list so later changes to the caller's
     * list do not show here.
     */
    private final List<DlLiveChatControlView.Message> mAll = new ArrayList<>();
    /**
     * Adapter data, always the tail of mAll and rebuilt only by refresh.
     */
    private final List<DlLiveChatControlView.Message> mShown = new ArrayList<>();
    private boolean mUnfold = true;
    private boolean mLocked;
    /**
     * Both flags are read only by onInterceptTouchEvent.
     */
    private boolean mLongMoving;

    public DlLiveRelayMsgView(Context context) {
        this(context, null);
    }

    public DlLiveRelayMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRv = new RecyclerView(context);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        // Inline adapter over mShown that makes one plain white 10 sp TextView per message.
        mRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setTextSize(10);
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(format(mShown.get(position)));
            }

            @Override
            public int getItemCount() {
                return mShown.size();
            }
        });
        addView(mRv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Gives "name: text" when the content has a user name and just the text otherwise, e.g. name
     * "A" and text "hi" give "A: hi"; with no content the line is "".
     */
    private static String format(DlLiveChatControlView.Message message) {
        DlLiveChatControlView.Message.MessageGameContent content = message.getContent();
        if (content == null) {
            return "";
        }
        String name = content.getUserInfo() == null ? null : content.getUserInfo().getName();
        String text = content.getContent() == null ? "" : content.getContent();
        return TextUtils.isEmpty(name) ? text : name + ": " + text;
    }

    public void setNewData(List<DlLiveChatControlView.Message> data) {
        mAll.clear();
        if (data != null) {
            mAll.addAll(data);
        }
        refresh();
    }

    public void setUnfold(boolean unfold) {
        mUnfold = unfold;
        refresh();
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public void setLongMoving(boolean longMoving) {
        mLongMoving = longMoving;
    }

    /**
     * @return the height the message list takes now, in pixels
     */
    public int getRvHeight() {
        // With nothing shown the height is 0 without measuring.
        if (mShown.isEmpty()) {
            return 0;
        }
        // The width is capped at the current width (at least 1, so a view not yet laid out still
        // measures) and the height is unconstrained, so the result is the list's full content
        // height.
        mRv.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mRv.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked or during a long move, intercepting routes the touches to this view instead
        // of the list.
        return mLocked || mLongMoving || super.onInterceptTouchEvent(ev);
    }

    @SuppressWarnings("NotifyDataSetChanged")
    private void refresh() {
        mShown.clear();
        int keep = mUnfold ? UNFOLD_MAX_LINES : 1;
        // Takes the last keep messages, e.g. 8 messages unfolded show indexes 3 to 7; with fewer
        // than keep, all are shown, as max(0, ...) keeps the start from going negative.
        mShown.addAll(mAll.subList(Math.max(0, mAll.size() - keep), mAll.size()));
        if (mRv.getAdapter() != null) {
            mRv.getAdapter().notifyDataSetChanged();
        }
        // Keeps the newest message in view, or position 0 when the list is empty.
        mRv.scrollToPosition(Math.max(0, mShown.size() - 1));
    }
}
