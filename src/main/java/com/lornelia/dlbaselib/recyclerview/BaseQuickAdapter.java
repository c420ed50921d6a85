/*
 * Maps RecyclerView adapter positions onto a data list wrapped by optional fixed rows: one header
 * row, one footer row, one empty row and one load-more row. getItemCount, getItemViewType and the
 * private position helpers all work from the same counts, so any change to data, headers, footers
 * or load-more flags must be followed by the matching notify call. Load more is driven by state
 * shared between flags here and the LoadMoreView status: binding a row near the end fires the
 * request listener once, and the caller must then call loadMoreComplete, loadMoreEnd or
 * loadMoreFail. Several header or footer views share one LinearLayout that fills a single adapter
 * position. Data-row holders are built by reflection from the K type argument of the concrete
 * subclass.
 */
package com.lornelia.dlbaselib.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lornelia.dlbaselib.recyclerview.loadmore.LoadMoreView;
import com.lornelia.dlbaselib.recyclerview.loadmore.SimpleLoadMoreView;
import com.lornelia.dlbaselib.recyclerview.util.MultiTypeDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter with one layout per item type, optional header and footer layouts,
 * an empty view, a load-more row and item / child click listeners.
 * Adapter positions: [header] [data...] [footer] [load more]; with no data and an empty view set:
 * [header if setHeaderAndEmpty] [empty] [footer if setHeaderFooterEmpty].
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * onCreateViewHolder and onBindViewHolder switch on these values before any data type, so a
     * MultiTypeDelegate type equal to one of them would be treated as that fixed row.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Cleared by loadMoreEnd and set again by loadMoreComplete; together with the view's end-gone
     * setting it decides whether the end state still shows a row.
     */
    private boolean mNextLoadEnable = false;
    /**
     * Toggled by setEnableLoadMore; while false, getLoadMoreViewCount is 0 and no request is made.
     */
    private boolean mLoadMoreEnable = false;
    /**
     * Set when a request is issued and cleared by complete, end or fail, so binding several rows
     * near the end before the caller answers cannot fire a second request.
     */
    private boolean mLoading = false;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mEnableLoadMoreEndClick = false;
    /**
     * Number of trailing adapter positions whose binding may trigger a request; it is never below
     * 1 because setPreLoadNumber ignores smaller values.
     */
    private int mPreLoadNumber = 1;
    /**
     * Stays 0 unless set with the view, so by default the page-size check only hides the row for
     * an empty list.
     */
    private int mPageSize;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;

    /**
     * All header views are children of this one layout, which fills a single adapter position; it
     * is created on the first addHeaderView.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    /**
     * Holds exactly one child, which setEmptyView replaces on each call.
     */
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;
    /**
     * Whether the header row, and the footer row, stay shown beside the empty row; getItemCount,
     * getItemViewType and the position helpers all read these flags.
     */
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private int mNotDoAnimationCount = -1;

    /**
     * Both mContext and mLayoutInflater are set from the parent in onCreateViewHolder, so they
     * stay null until the first holder is created; getItemView depends on the inflater.
     */
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * The adapter reads this list directly; the constructor and setNewData keep the caller's list
     * object rather than copying it.
     */
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private SpanSizeLookup mSpanSizeLookup;
    private MultiTypeDelegate<T> mMultiTypeDelegate;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        // A null list becomes a new empty ArrayList, so mData is never null afterwards; a layout
        // id of 0 leaves mLayoutResId at 0, for use when a MultiTypeDelegate supplies the layouts.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // A second call throws even with the same RecyclerView. The stored reference is what
        // setEmptyView(int), the no-argument disableLoadMoreIfNotFullPage and getViewByPosition
        // use.
        if (getRecyclerView() != null) {
            throw new RuntimeException("Don't bind twice");
        }
        setRecyclerView(recyclerView);
        getRecyclerView().setAdapter(this);
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        // Turns load more on, and stores the RecyclerView only when none is bound yet; it never
        // calls setAdapter.
        openLoadMore(requestLoadMoreListener);
        if (getRecyclerView() == null) {
            setRecyclerView(recyclerView);
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        openLoadMore(requestLoadMoreListener);
    }

    private void openLoadMore(RequestLoadMoreListener requestLoadMoreListener) {
        // Resets all three flags so a fresh listener starts ready to request; nothing is notified,
        // so the row appears only once the RecyclerView next asks for the item count.
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        // Values of 1 or below are ignored, keeping the current value.
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        this.mLoadMoreView = loadingView;
    }

    /** As {@link #setLoadMoreView(LoadMoreView)}; a list shorter than one page has no load-more row. */
    public void setLoadMoreView(LoadMoreView loadingView, int pageSize) {
        // Example: with pageSize 10 and 7 items, getLoadMoreViewCount returns 0, so no row is
        // shown until the list reaches 10 items.
        this.mLoadMoreView = loadingView;
        this.mPageSize = pageSize;
    }

    public int getLoadMoreViewCount() {
        // Returns 0 or 1 and is rechecked on every call. Example: listener set, enabled, 20 items
        // and pageSize 10 gives 1; after loadMoreEnd, when the view reports the end state as gone,
        // it gives 0.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        // After loadMoreEnd the row stays, showing the end status, unless the view reports that
        // the end state hides it.
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone()) {
            return 0;
        }
        if (mData.size() == 0 || mData.size() < mPageSize) {
            return 0;
        }
        return 1;
    }

    public int getLoadMoreViewPosition() {
        // The slot after the header, the data and the footer; it is only meaningful while
        // getLoadMoreViewCount is 1 and no empty view is showing.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        // Nothing happens when no load-more row is present, so calling it again after the row is
        // gone is harmless.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        // The gone setting is stored before counting, so later calls to getLoadMoreViewCount see
        // the new end state.
        mLoadMoreView.setLoadMoreEndGone(gone);
        // When gone, the row is notified as removed. Otherwise the status is set before
        // notifyItemChanged, so the rebind shows the end layout.
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // Re-enables loading and returns the status to default; only the default status lets
        // autoLoadMore fire on the next bind near the end.
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // mNextLoadEnable is left as it was; the fail status blocks autoLoadMore until the row is
        // clicked, which goes through notifyLoadMoreToLoading.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void setEnableLoadMore(boolean enable) {
        // The counts before and after the flag change decide between a removal, an insertion or no
        // notification. The status is reset to default on insertion so the new row can trigger a
        // request.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public void enableLoadMoreEndClick(boolean enable) {
        mEnableLoadMoreEndClick = enable;
    }

    public void disableLoadMoreIfNotFullPage() {
        // Uses the bound RecyclerView; if none is bound, load more stays off.
        disableLoadMoreIfNotFullPage(getRecyclerView());
    }

    /** Turns load more off, and on again once the items overflow the visible page. */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        // Load more is switched off first. After a 50 ms delay, once the layout has run, it is
        // switched on again only if the rows do not all fit. Layout managers other than linear or
        // staggered leave it off.
        setEnableLoadMore(false);
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            recyclerView.postDelayed(() -> {
                // During the delay getItemCount has no load-more row. Example: 5 rows all fully
                // visible gives last 4 + 1 == 5 and first 0, so it stays off; any row cut off at
                // either end turns it back on.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 != getItemCount()
                        || linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    setEnableLoadMore(true);
                }
            }, 50);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
            recyclerView.postDelayed(() -> {
                // One entry per span; the largest is the last fully visible adapter position. Only
                // the bottom edge is checked here.
                int[] positions = new int[staggered.getSpanCount()];
                staggered.findLastCompletelyVisibleItemPositions(positions);
                int last = -1;
                for (int p : positions) {
                    last = Math.max(last, p);
                }
                if (last + 1 != getItemCount()) {
                    setEnableLoadMore(true);
                }
            }, 50);
        }
    }

    private void autoLoadMore(int position) {
        // Called from every bind. Example: getItemCount 22 with mPreLoadNumber 1 fires only at
        // position 21, the load-more row itself; with 3 it fires from position 19.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        // The status moves to loading before the request, so further binds return at the status
        // check above.
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!mLoading) {
            mLoading = true;
            if (getRecyclerView() != null) {
                // Posting moves the callback out of the bind pass, so a listener that changes data
                // and notifies does not do so while RecyclerView is laying out.
                getRecyclerView().post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    private void notifyLoadMoreToLoading() {
        // Returns the row to default and rebinds it. That rebind runs autoLoadMore at the last
        // position, which sets the loading status and issues the request.
        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    // ---- data ----

    public void setNewData(@Nullable List<T> data) {
        // The given list object is kept, not copied. The load-more state is reset only when a
        // listener exists, so a finished end state does not carry over to new data.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        // Passing mData itself skips clear, which would otherwise empty the source before addAll
        // copied it.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(@IntRange(from = 0) int position, @NonNull T data) {
        // The position is a data index, and the notified position adds the header row. The
        // load-more count is taken first because crossing mPageSize can add or remove that row.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        notifyLoadMoreCountChanged(oldLoadMoreCount);
        // With 1 as the new size, a list that was empty before gets a full refresh instead.
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull T data) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mData.add(data);
        // Appended at the last data index; with a header row the adapter position is one more.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        notifyLoadMoreCountChanged(oldLoadMoreCount);
        compatibilityDataSizeChanged(1);
    }

    public void addData(@IntRange(from = 0) int position, @NonNull Collection<? extends T> newData) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mData.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        notifyLoadMoreCountChanged(oldLoadMoreCount);
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mData.addAll(newData);
        // The start is computed after addAll. Example: 5 items plus 3 new with a header row gives
        // 8 - 3 + 1 = 6.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        notifyLoadMoreCountChanged(oldLoadMoreCount);
        compatibilityDataSizeChanged(newData.size());
    }

    public void remove(@IntRange(from = 0) int position) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        // The data index must be in range for the list, or the list's own exception is thrown
        // before any notify.
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        notifyLoadMoreCountChanged(oldLoadMoreCount);
        // Passing 0 refreshes everything when the list becomes empty, so the empty row can replace
        // the last data row.
        compatibilityDataSizeChanged(0);
        // Rebinds the rows that moved up. Example: 10 items, remove index 3 leaves 9, so 6 rows
        // starting at 3 plus the header count are refreshed.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    public void setData(@IntRange(from = 0) int index, @NonNull T data) {
        // Only the content changes, so the row count and the load-more row are untouched.
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    private void notifyLoadMoreCountChanged(int oldLoadMoreCount) {
        // Reads the new count after the data change, so the load-more position already reflects
        // the new data size.
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1 && newLoadMoreCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldLoadMoreCount == 0 && newLoadMoreCount == 1) {
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    private void compatibilityDataSizeChanged(int size) {
        // Equality means the list held nothing before the change. Example: adding 3 items to an
        // empty list gives size 3 == 3, so a full refresh replaces the item-level notices that did
        // not account for the empty row.
        final int dataSize = mData == null ? 0 : mData.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    public List<T> getData() {
        // This is the live list; changing it directly needs a matching notify call from the
        // caller.
        return mData;
    }

    /** The same list seen with the element type the caller knows it holds. */
    @SuppressWarnings("unchecked")
    public static <E> List<E> cast(List<?> list) {
        // No element is checked, so a wrong E only fails where an element is read as that type.
        return (List<E>) list;
    }

    @Nullable
    public T getItem(@IntRange(from = 0) int position) {
        // Out-of-range positions give null instead of an exception.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    // ---- positions and types ----

    public int getHeaderLayoutCount() {
        // One row however many header views the layout holds, and 0 while the layout is absent or
        // has no children.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int getFooterLayoutCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int getEmptyViewCount() {
        // 1 only when an empty view is set, its use is enabled and the data list is empty.
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        if (!mIsUseEmpty) {
            return 0;
        }
        if (mData.size() != 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Example: empty state with a header kept by setHeaderAndEmpty and a footer not kept gives
        // 2. Normal state with one header row, 10 items, no footer and a load-more row gives 12.
        int count;
        if (getEmptyViewCount() == 1) {
            count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
        } else {
            count = getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // In the empty state the load-more row is never counted. With the header shown, positions
        // are header, empty, footer; without it, position 1 is the footer. Higher positions fall
        // back to the empty type.
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            switch (position) {
                case 0:
                    return header ? HEADER_VIEW : EMPTY_VIEW;
                case 1:
                    return header ? EMPTY_VIEW : FOOTER_VIEW;
                case 2:
                    return FOOTER_VIEW;
                default:
                    return EMPTY_VIEW;
            }
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        int adjPosition = position - numHeaders;
        int adapterCount = mData.size();
        // Data rows get their own type from the data index, with the header row subtracted.
        if (adjPosition < adapterCount) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition = adjPosition - adapterCount;
        if (adjPosition < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        // Anything after the footer slot is the load-more row.
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.getDefItemViewType(mData, position);
        }
        // Without a delegate this is RecyclerView.Adapter's default type 0, so all data rows share
        // mLayoutResId.
        return super.getItemViewType(position);
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    // ---- view holders ----

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K baseViewHolder;
        // The context and inflater are refreshed from each parent before inflating.
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case LOADING_VIEW:
                baseViewHolder = getLoadingView(parent);
                break;
            case HEADER_VIEW:
                // The single header, empty or footer layout object serves as the item view and is
                // detached from any previous parent first, because Android throws if a view that
                // already has a parent is added again.
                baseViewHolder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case EMPTY_VIEW:
                baseViewHolder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case FOOTER_VIEW:
                baseViewHolder = createBaseViewHolder(detach(mFooterLayout));
                break;
            default:
                // Only data rows get the item click listeners.
                baseViewHolder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(baseViewHolder);
        }
        baseViewHolder.setAdapter(this);
        return baseViewHolder;
    }

    private static View detach(View view) {
        // Removes the view from its current parent if it has one, so it can be attached under a
        // new holder.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    private K getLoadingView(ViewGroup parent) {
        // The layout comes from the load-more view and is inflated with the RecyclerView as
        // parent.
        View view = getItemView(mLoadMoreView.getLayoutId(), parent);
        K holder = createBaseViewHolder(view);
        // A click retries after a failure and, when end clicks are enabled, also after the end
        // state, by returning the row to default so its rebind requests again.
        holder.itemView.setOnClickListener(v -> {
            if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                notifyLoadMoreToLoading();
            }
            if (mEnableLoadMoreEndClick && mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END) {
                notifyLoadMoreToLoading();
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // With a delegate, the layout is looked up by view type; otherwise every data row uses
        // mLayoutResId.
        int layoutId = mLayoutResId;
        if (mMultiTypeDelegate != null) {
            layoutId = mMultiTypeDelegate.getLayoutId(viewType);
        }
        return createBaseViewHolder(parent, layoutId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView adds
        // the view itself.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /** Makes the holder class named by this adapter's type argument K, else a plain holder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Walks up from the concrete subclass, checking each class's generic superclass arguments.
        // Example: MyAdapter extends BaseQuickAdapter<Foo, MyHolder> finds MyHolder at the first
        // step. A type variable there resolves to nothing, so the search moves up a level.
        Class<?> z = getClass();
        Class<?> holderClass = null;
        while (holderClass == null && z != null) {
            holderClass = getInstancedGenericKClass(z);
            z = z.getSuperclass();
        }
        K k = null;
        if (holderClass != null) {
            k = createGenericKInstance(holderClass, view);
        }
        // When no class is found or building it fails, the default holder is used.
        return k != null ? k : (K) newDefaultViewHolder(view);
    }

    /** The holder made when K cannot be found from the class declaration. */
    protected BaseViewHolder newDefaultViewHolder(View view) {
        // Override to supply a different fallback holder class.
        return new BaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    private K createGenericKInstance(Class<?> z, View view) {
        try {
            Constructor<?> constructor;
            // A non-static member class's constructor takes the enclosing instance first. That
            // works only when this adapter is an instance of the enclosing class, such as a holder
            // declared inside the adapter subclass; otherwise null is returned.
            if (z.isMemberClass() && !Modifier.isStatic(z.getModifiers())) {
                Class<?> outer = z.getEnclosingClass();
                if (!outer.isInstance(this)) {
                    return null;
                }
                constructor = z.getDeclaredConstructor(outer, View.class);
                // setAccessible lets private constructors be used.
                constructor.setAccessible(true);
                return (K) constructor.newInstance(this, view);
            }
            // Top-level, static nested and local holder classes need a constructor that takes just
            // a View.
            constructor = z.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return null;
        }
    }

    private Class<?> getInstancedGenericKClass(Class<?> z) {
        // Returns the first type argument that is a BaseViewHolder subtype, reducing parameterized
        // arguments to their raw class; a non-generic superclass gives null.
        Type type = z.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            for (Type temp : ((ParameterizedType) type).getActualTypeArguments()) {
                Type raw = temp instanceof ParameterizedType ? ((ParameterizedType) temp).getRawType() : temp;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    return (Class<?>) raw;
                }
            }
        }
        return null;
    }

    private void bindViewClickListener(final BaseViewHolder baseViewHolder) {
        // Listeners are attached only if set when the holder is created, so setting one later does
        // not reach rows whose holders already exist.
        if (baseViewHolder == null) {
            return;
        }
        final View view = baseViewHolder.itemView;
        if (getOnItemClickListener() != null) {
            // The layout position at click time minus the header row gives the data index passed
            // to the listener.
            view.setOnClickListener(v -> setOnItemClick(v, baseViewHolder.getLayoutPosition() - getHeaderLayoutCount()));
        }
        if (getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(v -> setOnItemLongClick(v, baseViewHolder.getLayoutPosition() - getHeaderLayoutCount()));
        }
    }

    public void setOnItemClick(View v, int position) {
        // Calls whichever listener is current; BaseQuickAdapter.this is the adapter passed back.
        getOnItemClickListener().onItemClick(BaseQuickAdapter.this, v, position);
    }

    public boolean setOnItemLongClick(View v, int position) {
        return getOnItemLongClickListener().onItemLongClick(BaseQuickAdapter.this, v, position);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Runs for every row type, so binding the load-more row itself can start the request.
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LOADING_VIEW:
                mLoadMoreView.convert(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                // The adapter position minus the header row is the data index given to convert.
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind, as RecyclerView requests for an unqualified change.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        // Only data rows get the partial bind; fixed rows keep their current content.
        if (!isFixedViewType(viewType)) {
            convertPayloads(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    /**
     * Receives the item from getItem for the data index of the bound row.
     */
    protected abstract void convert(K helper, T item);

    /**
     * Does nothing by default; subclasses that post payloads override it.
     */
    protected void convertPayloads(K helper, T item, List<Object> payloads) {
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        // Fixed rows take the whole width of a staggered grid once attached and their layout
        // params exist.
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }

    /** Lets a row span every column of a staggered grid (section headers). */
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        // Does nothing unless the holder is laid out by a staggered grid.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Fixed rows span the whole grid, so with span count 3 a header takes 3. Data
                    // rows use the custom lookup with the data index, or 1 without one.
                    int type = getItemViewType(position);
                    if (isFixedViewType(type)) {
                        return gridManager.getSpanCount();
                    }
                    if (mSpanSizeLookup == null) {
                        return 1;
                    }
                    return mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        // Read on each span query, so it can be set after attaching.
        this.mSpanSizeLookup = spanSizeLookup;
    }

    public void setNotDoAnimationCount(int count) {
        mNotDoAnimationCount = count;
    }

    @Nullable
    public View getViewByPosition(int position, int viewId) {
        // Uses the bound RecyclerView; null if none is bound.
        return getViewByPosition(getRecyclerView(), position, viewId);
    }

    @Nullable
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        // The position is an adapter position including the header row. The result is null when
        // that row has no current holder, for example when it is off screen.
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder.getView(viewId);
    }

    // ---- header, footer, empty view ----

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int addHeaderView(View header) {
        // Index -1 appends at the end.
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View header, int index, int orientation) {
        // The layout and its orientation are fixed on the first call; the orientation passed in
        // later calls is ignored.
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedLayout(header.getContext(), orientation);
        }
        final int childCount = mHeaderLayout.getChildCount();
        // Negative or too-large indexes append, and the returned value is the index actually used.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mHeaderLayout.addView(header, index);
        // Only the first child adds a row. Later views go into the existing header row, which
        // needs no notify. The position is -1 when the empty state hides the header.
        if (mHeaderLayout.getChildCount() == 1) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setHeaderView(View header) {
        return setHeaderView(header, 0);
    }

    public int setHeaderView(View header, int index) {
        // Replaces the child at that index when one exists; otherwise it adds, which appends if
        // the index is past the end.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index) {
            return addHeaderView(header, index);
        }
        // Removing and adding at the same index keeps the row count, so no adapter notify is
        // needed.
        mHeaderLayout.removeViewAt(index);
        mHeaderLayout.addView(header, index);
        return index;
    }

    public int addFooterView(View footer) {
        return addFooterView(footer, -1);
    }

    public int addFooterView(View footer, int index) {
        return addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index, int orientation) {
        // Mirrors addHeaderView for the footer layout, including the fixed first orientation and
        // the single-row notify.
        if (mFooterLayout == null) {
            mFooterLayout = newFixedLayout(footer.getContext(), orientation);
        }
        final int childCount = mFooterLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mFooterLayout.addView(footer, index);
        if (mFooterLayout.getChildCount() == 1) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setFooterView(View header) {
        return setFooterView(header, 0);
    }

    public int setFooterView(View header, int index) {
        // Replaces the child at index when one exists, or adds the footer view otherwise.
        if (mFooterLayout == null || mFooterLayout.getChildCount() <= index) {
            return addFooterView(header, index);
        }
        mFooterLayout.removeViewAt(index);
        mFooterLayout.addView(header, index);
        return index;
    }

    private static LinearLayout newFixedLayout(Context context, int orientation) {
        // Vertical fills the width and wraps the height; horizontal wraps the width and fills the
        // height. RecyclerView.LayoutParams are used because this layout is the item view itself.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        if (orientation == LinearLayout.VERTICAL) {
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        // The row is notified as removed only when its last child goes. The position is read after
        // removal, which does not change it in either state.
        mHeaderLayout.removeView(header);
        if (mHeaderLayout.getChildCount() == 0) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        // Same as removeHeaderView, but for the footer; its position is read after the last child
        // is removed, with the data size unchanged.
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        // The position is read while the header still counts, since the empty-state footer
        // position depends on it.
        int position = getHeaderViewPosition();
        mHeaderLayout.removeAllViews();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        // Read before clearing, like the header case.
        int position = getFooterViewPosition();
        mFooterLayout.removeAllViews();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    private int getHeaderViewPosition() {
        // Normal state: the header row is always first. Empty state: 0 only when the header is
        // kept beside the empty row, otherwise -1 to skip notifying.
        if (getEmptyViewCount() == 1) {
            if (mHeadAndEmptyEnable) {
                return 0;
            }
            return -1;
        }
        return 0;
    }

    private int getFooterViewPosition() {
        if (getEmptyViewCount() == 1) {
            // Empty state: after the empty row, plus one if the header is shown; -1 when the
            // footer is hidden. Normal state: after the header row and all data.
            int position = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                position++;
            }
            if (mFootAndEmptyEnable) {
                return position;
            }
            return -1;
        }
        return getHeaderLayoutCount() + mData.size();
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        // The view group supplies layout params, but the view is not attached to it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    public void setEmptyView(int layoutResId) {
        // Throws unless a RecyclerView was bound or stored through setOnLoadMoreListener.
        if (getRecyclerView() == null) {
            throw new IllegalStateException("please bind recyclerView first!");
        }
        setEmptyView(layoutResId, getRecyclerView());
    }

    public void setEmptyView(View emptyView) {
        // The frame is built once. Its size is taken from the first empty view's own params, or
        // fills the parent when it has none; later calls only swap the child and keep that size.
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        // Setting a view turns empty-view use back on, even after isUseEmpty(false).
        mIsUseEmpty = true;
        // Only a newly created frame is notified as inserted, placed after the header row when the
        // header is kept.
        if (insert && getEmptyViewCount() == 1) {
            int position = 0;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                position++;
            }
            notifyItemInserted(position);
        }
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        // No notify is sent, so already laid-out rows change only after the caller refreshes.
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    public void isUseEmpty(boolean isUseEmpty) {
        // Stored without a notify, like the header and footer flags.
        mIsUseEmpty = isUseEmpty;
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // Read when data-row holders are created, not at click time.
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    @Nullable
    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    public interface SpanSizeLookup {
        /**
         * The position passed in is a data index, with the header row already subtracted.
         */
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public interface RequestLoadMoreListener {
        /**
         * When a RecyclerView is bound, this is called from a post after the bind, not inside it.
         * The caller must answer with loadMoreComplete, loadMoreEnd or loadMoreFail to clear the
         * loading state.
         */
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        /**
         * The position is the data index, the layout position minus the header row.
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * The return value is returned from the view's long-click callback.
         */
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
