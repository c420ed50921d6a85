/*
 * Adapter that lays out adapter positions as headers, then one empty-view slot when an empty view
 * is set, then data items, then footers, with private helpers translating between adapter
 * positions and indexes into each list. getItemViewType encodes headers and footers as negative
 * view types offset from fixed bases, so onCreateViewHolder can pick the stored View back out,
 * while data types index layoutIds. A registered data observer and a layout-change listener on the
 * RecyclerView both call checkEmptyView. When data is empty, it stretches the empty view to fill
 * the list and collapses tagged headers and footers, restoring them once data returns. Subclasses
 * implement convert and may override getViewType; a setUse...LayoutManager method installs a
 * layout manager and attaches this adapter.
 */
package com.beltetra.matisse.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beltetra.matisse.R;
import com.beltetra.matisse.utils.ConvertUtils;
import com.beltetra.matisse.utils.Dimens;
import com.beltetra.matisse.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * 支持多ItemLayout
 * LinearLayout,GridLayout,StaggeredGridLayout
 * Header ,Footer,EmptyView
 * ItemDecoration
 * OnItemListener,OnClickListener
 * */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private static final String TAG = "Z#RecyclerAdapter";

    /**
     * Header types are -1000 minus the header index and footer types are -10000 minus the footer
     * index, so header 2 is -1002 and footer 1 is -10001. Header types stay distinct from footer
     * types only while there are fewer than 9000 headers. Data types come from getViewType and
     * must be non-negative, because they index layoutIds.
     */
    private final int TYPE_EMPTY_VIEW = -100;//EmptyView的viewType
    private final int TYPE_HEADER_START_VALUE = -1000;//HeaderView的viewType起始值
    private final int TYPE_FOOTER_START_VALUE = -10000;//FooterView的viewType起始值

    private Context context;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private int[] layoutIds;
    /**
     * Owned by the adapter. Every mutator below changes this list and then sends the matching
     * notification.
     */
    private ArrayList<T> data;
    private OnItemClickListener onItemClickListener;//itemClick点击事件
    private ArrayList<View> headers;
    private ArrayList<View> footers;
    private View emptyView;
    /**
     * Only one divider is installed at a time; setDivider removes the previous decoration before
     * adding a new one.
     */
    private RecyclerAdapter.Divider divider;//RecyclerView的默认分割线

    /**
     * True from the moment checkEmptyView collapses headers and footers until it restores them. It
     * keeps the collapse, and the saving of original heights into tags, to a single pass.
     */
    private boolean isEmptyViewShowing = false;//EmptyView是否显示
    /**
     * Set by the layout listener so that the next checkEmptyView resizes an empty view that is
     * already showing.
     */
    private boolean isParentHeightChanged = false;//RecyclerView高度变化

    /*****************初始化构造函数****************/

    public RecyclerAdapter(final RecyclerView recyclerView, final int[] layoutIds) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.inflater = LayoutInflater.from(context);
        this.layoutIds = layoutIds;
        this.data = new ArrayList<>();
        this.headers = new ArrayList<>();
        this.footers = new ArrayList<>();
        // Every notify call made by this adapter reaches DataObserver, which re-evaluates whether
        // the empty view should show.
        this.registerAdapterDataObserver(new DataObserver());
        // Resizes the empty view whenever the RecyclerView's height changes, for example on the
        // first layout when its height becomes known.
        recyclerView.addOnLayoutChangeListener(new OnRecyclerViewLayoutChangeListener());//监听recyclerView高度变化
    }

    public RecyclerAdapter(final RecyclerView recyclerView, final int layoutId) {
        // A single layout id becomes layoutIds[0], which matches the default getViewType result of
        // 0.
        this(recyclerView, new int[]{layoutId});
    }

    /*****************布局管理器****************/

    /**
     * 设置{@link LinearLayoutManager}(Horizontal/Vertical)
     *
     * @param vertical
     */
    public LinearLayoutManager setUseLinearLayoutManager(boolean vertical) {
        // The boolean picks the scroll axis; reverse layout is always off.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(this);

        return manager;
    }

    /**
     * 设置{@link GridLayoutManager}(Horizontal/Vertical)
     *
     * @param vertical
     * @param spanCount 列数
     */
    public GridLayoutManager setUseGridLayoutManager(boolean vertical, int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        // Makes the empty view, headers and footers span the whole row instead of one cell.
        manager.setSpanSizeLookup(new SpanSizeLookup(spanCount));

        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        return manager;
    }

    /**
     * 设置{@link StaggeredGridLayoutManager}
     *
     * @param vertical
     * @param spanCount 列数
     */
    public StaggeredGridLayoutManager setUseStaggeredGridLayoutManager(boolean vertical, int spanCount) {
        // No span lookup is set here, so headers and footers occupy a single column like data
        // items.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(this);

        return manager;
    }

    /*****************尺寸管理****************/

    /*
     * @see TypedValue#COMPLEX_UNIT_DIP
     * */
    public int dp(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. With density 2.75, dp(10)
        // computes 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /*
     * {@link Dimens#px}
     * */
    public int px(int value) {
        // Reads the resource id stored at index value of Dimens.px, so value must be within that
        // array's bounds.
        return context.getResources().getDimensionPixelSize(Dimens.px[value]);
    }

    public int dimen(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /*
     * Return a color integer associated with a particular resource ID
     * {@link ContextCompat#getColor(Context, int)}
     * */
    public int color(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /*
     * Return the string value associated with a particular resource ID.
     * */
    public String getString(int resId) {
        return context.getResources().getString(resId);
    }

    /*
     * Return a Drawable object associated with a particular resource ID and the given Resources.Theme.
     * {@link ContextCompat#getDrawable(Context, int)}
     * */
    public Drawable drawable(int resId) {
        // setCompoundDrawables and direct draw calls use a drawable's bounds, so bounds are set to
        // its intrinsic size before it is returned.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        //必须调用setBounds
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /*
     * create a Drawable from BitMap
     * */
    public Drawable drawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        //必须调用setBounds
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /*****************获取一些重要的对象,环境维度****************/

    public Context getContext() {
        return context;
    }

    public View inflate(int layoutId, ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout params but the view is not added to
        // it.
        return inflater.inflate(layoutId, parent, false);
    }


    /*****************操作Data****************/

    /*
     * 设置数据集合，原来的数据集总会被清除，datas为null时数据集为空
     * */
    public void setDatas(List<T> datas) {
        // The caller's list is copied element by element and is not retained. notifyDataSetChanged
        // triggers the observer's onChanged and so the empty-view check.
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /*
     * 添加数据集合到原来的数据集末尾,并更新UI
     * */
    public void addDatas(List<T> datas) {
        if (datas == null) {
            return;
        }
        data.addAll(datas);
        notifyDataSetChanged();
    }

    /*
     * 添加数据集合到原来的index位置,并更新UI
     * */
    public void addDatas(int position, List<T> datas) {
        if (datas == null) {
            return;
        }
        // ArrayList.addAll throws IndexOutOfBoundsException when position is negative or greater
        // than the current size.
        data.addAll(position, datas);
        notifyDataSetChanged();
    }

    /*
     * Return {@link RecyclerAdapter#data}
     * */
    public ArrayList<T> getDatas() {
        // Returns the live list. Edits made through it send no notification, so neither the rows
        // nor the empty view update until some later notify call.
        return data;
    }

    /*
     * Clone {@link RecyclerAdapter#data}
     * */
    public ArrayList<T> getDatasClone() {
        return new ArrayList<T>(data);
    }

    /*
     * 在数据集的队尾添加数据，并更新UI
     * */
    public void addData(T d) {
        data.add(d);
        // Converts the new last data index to an adapter position. With 2 headers, an empty view
        // set and 5 items after the add, index 4 becomes position 7.
        notifyItemInserted(outDataPosition(data.size() - 1));
    }

    /*
     * 在数据集的index位置处添加数据，并更新UI
     * */
    public void addData(T d, int index) {
        data.add(index, d);
        notifyItemInserted(outDataPosition(index));
    }

    public T getData(int index) {
        return data.get(index);
    }

    /*
     * 移除数据集中index的数据，并更新UI
     * */
    public void removeData(int index) {
        data.remove(index);
        notifyItemRemoved(outDataPosition(index));
    }

    /*
     * 更新数据集中index的数据，并更新UI
     * */
    public void updateData(int index) {
        // Only notifies; the caller changes the element at index beforehand.
        notifyItemChanged(outDataPosition(index));
    }

    /*
     * 更新数据集中index的数据，并更新UI
     * */
    public void updateData(T d) {
        // indexOf uses equals and finds the first match; an element that is absent is ignored.
        int index = data.indexOf(d);
        if (index != -1) {
            notifyItemChanged(outDataPosition(index));
        }
    }

    /*
     * 移除数据集中元素，并更新UI
     * */
    public void removeData(T d) {
        int index = data.indexOf(d);
        if (index != -1) {
            removeData(index);
        }
    }

    /*
     * 获取数据集中元素位置
     * */
    public int indexOfData(T d) {
        return data.indexOf(d);
    }

    /*
     * 移除数据集中从start开始的count的数据，并更新UI
     * */
    public void removeData(int start, int count) {
        // Removing at the same start each time works because later elements shift left. start 2,
        // count 3 removes original indexes 2, 3 and 4. If the range runs past the end, the
        // exception comes after part of it is already removed.
        for (int i = 0; i < count; i++) {
            data.remove(start);
        }
        notifyItemRangeRemoved(outDataPosition(start), count);
    }


    /*
     * 清除数据集，并更新UI
     * */
    public void clearData() {
        // The size is read before clearing so the removal notice covers every former row; an empty
        // list sends a range of 0.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(outDataPosition(0), count);
    }

    /*
     * 获取数据集数量
     * */
    public final int getDataCount() {
        return data.size();
    }

    /*****************Divider****************/
    /*
     * 设置
     * */
    public void setDivider(int space) {
        if (null != divider) {
            recyclerView.removeItemDecoration(divider);
        }
        divider = new Divider(space);
        recyclerView.addItemDecoration(divider);
    }

    /*
     * 设置
     * */
    public void setDivider(int space, int color) {
        if (null != divider) {
            recyclerView.removeItemDecoration(divider);
        }
        divider = new Divider(space, color);
        recyclerView.addItemDecoration(divider);
    }


    /**
     * Item decoration that spaces data items according to the layout manager and, when built with
     * a color, fills the area between the last header and the first footer with that color.
     */
    public class Divider extends RecyclerView.ItemDecoration {
        int space;
        Paint paint;
        /**
         * Zero-size footer that getItemOffsets adds in grid layouts whenever the adapter has no
         * footers.
         */
        View footer;

        public Divider(int space) {
            this.space = space;
        }

        public Divider(int space, int color) {
            this.space = space;
            paint = new Paint();
            paint.setColor(color);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Without a color only the offsets apply; nothing is painted.
            if (null == paint) {
                return;
            }
            View topView = null, bottomeView = null;
            // Scans the attached children in order: topView ends as the last header seen, and the
            // scan stops at the first footer.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                int vp = lp.getViewLayoutPosition();
                if (isHeader(vp)) {
                    topView = v;
                }
                if (isFooter(vp)) {
                    bottomeView = v;
                    break;
                }
            }
            // With no header on screen the fill starts at the top edge; with no footer on screen
            // it runs to the RecyclerView's height.
            int top = 0;
            if (topView != null) {
                top = topView.getBottom();
            }
            int bottom = parent.getHeight();
            if (bottomeView != null) {
                bottom = bottomeView.getTop();
            }
            //top是header的底部，bottom是footer的顶部。
            c.drawRect(0, top, parent.getWidth(), bottom, paint);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            RecyclerView.Adapter adapter = parent.getAdapter();
            int position = layoutParams.getViewLayoutPosition(); //index from 0 to n
            boolean isGrid = false;
            if (manager instanceof GridLayoutManager) {
                isGrid = true;
            } else {
                if (manager instanceof StaggeredGridLayoutManager) {
                    isGrid = true;
                }
            }
            if (isGrid) {
                int orientation = RecyclerView.VERTICAL;
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager layout = ((GridLayoutManager) manager);
                    orientation = layout.getOrientation();
                } else {
                    StaggeredGridLayoutManager layout = ((StaggeredGridLayoutManager) manager);
                    orientation = layout.getOrientation();
                }
                boolean vertical = orientation == RecyclerView.VERTICAL;
                // In a grid, the zero-size placeholder footer is added whenever no footer exists.
                // Once more than one footer exists, the placeholder's removal is posted, so the
                // footer list changes after the current offset pass rather than during it.
                if (footers.size() == 0) {
                    if (footer == null) {
                        footer = new View(getContext());
                        footer.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    }
                    addFooterView(footer);
                } else if (footers.size() > 1) {
                    parent.post(() -> {
                        if (footers.contains(footer)) {
                            removeFooterView(footer);
                        }
                    });
                }
                // Vertical grids shift every cell right and down by space and pad the
                // RecyclerView's right side by space. With space 8 this gives 8px at both edges
                // and between columns. Non-data rows keep only the left shift, except the first
                // footer, which also gets the top gap.
                if (vertical) {
                    parent.setPadding(0, 0, space, 0);
                    outRect.set(space, space, 0, 0);
                    if (!isData(position)) {
                        outRect.set(space, 0, 0, 0);
                        if (inFooterPosition(position) == 0) {
                            outRect.set(space, space, 0, 0);
                        }
                    }
                } else {
                    // Horizontal grids pad the bottom and shift each cell right and down by space.
                    parent.setPadding(0, 0, 0, space);
                    outRect.set(space, space, 0, 0);
                }
            } else {
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layout = ((LinearLayoutManager) manager);
                    // Linear lists put space after each data item along the scroll axis. The item
                    // at the last adapter position gets 0, as do headers, footers and the empty
                    // slot. Vertical with space 10 gives each data row a bottom offset of 10.
                    int p = space;
                    boolean vertical = layout.getOrientation() == RecyclerView.VERTICAL;
                    if (position == adapter.getItemCount() - 1) {
                        p = 0;
                    }
                    if (!isData(position)) {
                        p = 0;
                        outRect.set(p, p, p, p);
                    } else {
                        if (vertical) {
                            outRect.set(0, 0, 0, p);
                        } else {
                            outRect.set(0, 0, p, 0);
                        }
                    }
                }
            }
        }
    }

    /*****************OnItemClickListener()****************/

    /*
     * 设置OnItemClickListener事件监听
     * */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The item click handler is attached in onBindViewHolder only when this listener is
        // non-null, so rows bound before it was set respond only after they are bound again.
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * position is the data index, not the adapter position.
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /*****************EmptyView****************************/

    /*
     * 可以让用户自定义常用EmptyView
     * 当数据集为0时显示EmptyView。
     * HeaderView及FooterView可以通过view.setTag(String tag)设置显示逻辑：
     * 当tag为"empty_show"或"empty_not"时，EmptyView显示时仍然显示，
     * "empty_show"的高度会从EmptyView的高度中扣除；
     * 没设置tag时，EmptyView显示时不显示；
     * 此外，tag必须以"empty_"开头。
     * */
    public void setEmptyView(View emptyView) {
        // No notification is sent. From now on one extra adapter slot sits after the headers, and
        // checkEmptyView controls its height.
        this.emptyView = emptyView;
        if (emptyView.getLayoutParams() == null) {
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /*****************Header/Footer View****************/

    /*
     * 添加HeaderView
     * */
    public void addHeaderView(View header) {
        // No notification is sent here, so the header appears only after a later notify call.
        // Existing layout params are kept; views without them get full width and wrapped height.
        headers.add(header);
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /*
     * 添加FooterView
     * */
    public void addFooterView(View footer) {
        footers.add(footer);
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /*
     * 添加HeaderView,可以限定HeaderView的width和height
     * */
    public void addHeaderView(View header, int width, int height) {
        headers.add(header);
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }
    }

    /*
     * 添加FooterView,可以限定FooterView的width和height
     * */
    public void addFooterView(View footer, int width, int height) {
        footers.add(footer);
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }
    }

    /*
     * 移除HeaderView时
     * */
    public void removeHeaderView(View header) {
        // The index is read before removal; a header's list index equals its adapter position.
        int index = headers.indexOf(header);
        headers.remove(header);
        notifyItemRemoved(index);
    }

    /*
     * 移除FooterView时
     * */
    public void removeFooterView(View footer) {
        // The footer's adapter position has to be computed while it is still in the list.
        int index = outFooterPosition(footers.indexOf(footer));
        footers.remove(footer);
        notifyItemRemoved(index);
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    /////////////////////////////////////////////////////////////////////////////////
    private int getExpandHeaderViewsCount() {
        // The empty slot is counted whenever an empty view is set, even when data exists; in that
        // case checkEmptyView gives it height 0.
        return emptyView == null ? 0 : 1;
    }

    /**
     * @param position range 0~getItemCount()-1
     * @return position of data   range 0~(datas.size-1)
     */
    private int inDataPosition(int position) {
        // Example layout for these helpers, with 2 headers, an empty view and 5 items: positions
        // 0-1 are headers, 2 is the empty slot, 3-7 are data and 8 onward are footers.
        // inDataPosition(3) returns 0 and inFooterPosition(8) returns 0.
        return position - (headers.size() + getExpandHeaderViewsCount());
    }

    /**
     * @param position range 0~(datas.size-1)
     * @return position of adapter  range 0~getItemCount()-1
     */
    private int outDataPosition(int position) {
        return position + (headers.size() + getExpandHeaderViewsCount());
    }

    /**
     * @param position range 0~getItemCount()-1
     * @return position of data   range 0~(footers.size-1)
     */
    private int inFooterPosition(int position) {
        return position - (headers.size() + getExpandHeaderViewsCount() + data.size());
    }

    /**
     * @param position range 0~(footers.size-1)
     * @return position of adapter  range 0~getItemCount()-1
     */
    private int outFooterPosition(int position) {
        return position + (headers.size() + getExpandHeaderViewsCount() + data.size());
    }

    private boolean isEmptyView(int position) {
        int adapterCount = 0;
        // adapterCount is 0, so the empty slot is the position equal to headers.size(); with 2
        // headers that is position 2.
        int d = position - (headers.size() + adapterCount);
        return emptyView == null ? false : d == 0;
    }

    private boolean isHeader(int position) {
        return position >= 0 && position < headers.size();
    }

    private boolean isFooter(int position) {
        position = inFooterPosition(position);
        return position >= 0 && position < footers.size();
    }

    private boolean isData(int position) {
        int p = inDataPosition(position);
        return p >= 0 && p < data.size();
    }

    private void checkEmptyView() {
        // emptyView isn't null
        if (emptyView != null && data.size() == 0) {
            // emptyView isn't showing or isParentHeightChanged
            if (!isEmptyViewShowing || isParentHeightChanged) {
                // Starts from the full RecyclerView height and subtracts the heights of the views
                // that stay visible.
                int emptyViewHeight = recyclerView.getHeight();
                // remove header and footer
                ArrayList<View> removeView = new ArrayList<>();
                removeView.addAll(headers);
                removeView.addAll(footers);
                Iterator<View> iter = removeView.iterator();
                while (iter.hasNext()) {
                    View removeV = iter.next();
                    boolean isEmptyHeader = false;
                    Object removeTag = removeV.getTag();
                    if (removeTag != null) {
                        // Tags are checked with contains, in this order. A tag containing
                        // "empty_show" keeps its view visible and subtracts its height: a 1200px
                        // list with one 200px "empty_show" header gives an empty view of 1000.
                        // "empty_not" keeps the view without subtracting. Any other "empty_" tag,
                        // and a missing tag, collapses the view. Any other tag throws.
                        if (removeTag.toString().contains("empty_show")) {
                            emptyViewHeight -= removeV.getHeight();
                        } else if (removeTag.toString().contains("empty_not")) {
                            isEmptyHeader = false;
                        } else if (removeTag.toString().contains("empty_")) {
                            isEmptyHeader = true;
                        } else {
                            throw new IllegalStateException("Header and footer tag must be start with 'empty_not' or 'empty_show'");
                        }
                    } else {
                        isEmptyHeader = true;
                    }

                    // Heights are saved only on the first pass into the empty state. A later pass
                    // caused only by a height change skips views already collapsed, so a saved tag
                    // such as "empty_300" is never overwritten with the collapsed value.
                    if (isEmptyHeader && !isEmptyViewShowing) {
                        // Stores the layout-param height in the tag, for example "empty_300", or
                        // "empty_-2" for WRAP_CONTENT.
                        removeV.setTag("empty_" + removeV.getLayoutParams().height);
                        ViewUtils.setHeight(removeV, 0);
                    }
                }

                // set emptyView height and show emptyview
                isEmptyViewShowing = true;
                isParentHeightChanged = false;
                // The empty view's height becomes the computed remaining space.
                ViewUtils.setHeight(emptyView, emptyViewHeight);
            }
        } else if (isEmptyViewShowing) {
            // emptyView is showing and update emptyView and headers and footers
            isEmptyViewShowing = false;
            // reset header and footer height
            ArrayList<View> removeView = new ArrayList<>();
            removeView.addAll(headers);
            removeView.addAll(footers);
            Iterator<View> iter = removeView.iterator();
            while (iter.hasNext()) {
                View removeV = iter.next();
                Object tagObject = removeV.getTag();
                String tag = tagObject == null ? null : tagObject.toString();
                // Only tags with a saved height match "empty_" followed by an optional minus and
                // digits; "empty_show", "empty_not" and untagged views are left alone.
                if (tag == null || !tag.toString().matches("empty_-?\\d*")) {
                    continue;
                }

                // substring(6) drops the six-character "empty_" prefix, so "empty_-2" restores -2,
                // which is WRAP_CONTENT; WRAP_CONTENT is also passed as the fallback. The tag
                // keeps the height text, and the collapse branch later treats that as an ordinary
                // "empty_" tag.
                ViewUtils.setHeight(removeV, ConvertUtils.toInt(tag.toString().substring(6, tag.toString().length()), ViewGroup.LayoutParams.WRAP_CONTENT));

            }

            // remove emptyView height
            ViewUtils.setHeight(emptyView, 0);
        }
    }

    /*****************AdapterDataObserver()****************/

    private class DataObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Only full changes, inserts and removals can change the data count, so only those three
         * callbacks re-check the empty view.
         */
        @Override
        public void onChanged() {
            checkEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /*****************Animation和OnClick****************/

    private static class ChildHolder {
        /**
         * Per-view state stored in tags. setOnClickListener keeps its instance under the
         * R.id.tag_first key, while the animation methods use the view's plain tag, so one view
         * can carry two separate instances.
         */
        int animResId;
        boolean animClear;
        Animation anim;
        OnClickListener clickListener;
    }

    /*
     * 让用户自定义的item点击事件监听
     * */
    public interface OnClickListener {
        /**
         * position is the data index of the row that holds the clicked view.
         */
        void onClick(View v, int position);
    }

    public interface InitViewGroupListener<T> {
        /**
         * position is the index into the list passed to setViewGroup.
         */
        void convert(ViewHolder viewHolder, T t, final int position);
    }

    @Override
    public final int getItemViewType(int position) {
        // The empty-slot check runs first; header and footer ranges follow.
        if (isEmptyView(position)) {
            return TYPE_EMPTY_VIEW;
        }
        if (isHeader(position)) {
            return TYPE_HEADER_START_VALUE - position;
        }
        if (isFooter(position)) {
            position = inFooterPosition(position);
            return TYPE_FOOTER_START_VALUE - position;
        }
        position = inDataPosition(position);//viewType的position是数据位置，从0开始
        // The value returned here must be a valid index into layoutIds.
        return getViewType(position);
    }

    @Override
    public final RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == TYPE_EMPTY_VIEW) {
            v = emptyView;
        } else if (viewType <= TYPE_FOOTER_START_VALUE) {
            // Footer types are checked before header types because they are more negative: -10001
            // maps to footers.get(1), and -1002 to headers.get(2). Header, footer and empty
            // holders wrap the stored View instance itself rather than a fresh inflation.
            v = footers.get(TYPE_FOOTER_START_VALUE - viewType);
        } else if (viewType <= TYPE_HEADER_START_VALUE) {
            v = headers.get(TYPE_HEADER_START_VALUE - viewType);
        } else {
            v = inflater.inflate(layoutIds[viewType], parent, false);
        }
        return new RecyclerAdapter.ViewHolder(v, this);
    }

    @Override
    public final void onBindViewHolder(RecyclerAdapter.ViewHolder viewHolder, int position) {
        // Headers, footers and the empty view are shown as given and never bound.
        if (isEmptyView(position) || isHeader(position) || isFooter(position)) {
            return;
        }
        if (onItemClickListener != null) {
            // The holder becomes the item's click listener, and onClick reads the adapter's
            // listener when the click happens.
            viewHolder.getItemView().setOnClickListener(viewHolder);
        }
        position = inDataPosition(position);
        // there is from where to get the position into ViewHolder
        convert(viewHolder, data.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerAdapter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Animations set through the holder start each time it attaches and stop when it detaches.
        holder.startAnimation();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerAdapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.stopAnimation();
    }

    @Override
    public final int getItemCount() {
        // Header count, plus one slot when an empty view is set, plus data count, plus footer
        // count.
        return headers.size() + getExpandHeaderViewsCount() + data.size() + footers.size();
    }

    /**
     * Create a default viewType for every item of the RecyclerView
     * <p>
     * return The viewType of every item of the RecyclerView
     */
    public int getViewType(final int position) {
        // Default type 0 selects layoutIds[0]; overrides must return non-negative indexes within
        // layoutIds.
        return 0;
    }

    /*
     * Implemented in your subclass to bind your data to the specified ViewHolder
     * */
    public abstract void convert(ViewHolder viewHolder, T t, final int position);

    /**
     * Holder that caches child views by id and acts as the click dispatcher for its item view and
     * for any child registered through setOnClickListener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private View convertView;
        /**
         * findViewById runs only on the first request for an id; later requests for the same id
         * come from this map.
         */
        private SparseArray<View> views;
        private RecyclerAdapter adapter;
        private Set<Integer> animationIds;

        public ViewHolder(View convertView, RecyclerAdapter adapter) {
            super(convertView);
            this.convertView = convertView;
            this.views = new SparseArray<>();
            this.adapter = adapter;
            animationIds = new HashSet<>();
        }

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <U extends View> U getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked cast: a view of another type fails with ClassCastException in the caller's
            // assignment.
            return (U) view;
        }

        public TextView getTextView(int viewId) {
            return getView(viewId);
        }

        public ImageView getImageView(int viewId) {
            return getView(viewId);
        }

        public Button getButton(int viewId) {
            return getView(viewId);
        }

        public CompoundButton getCheckBox(int viewId) {
            return getView(viewId);
        }

        /**
         * Reuses the group's children by index, inflating new ones only when there are fewer
         * children than items; each new child gets its own ViewHolder tag. With 5 children and 3
         * items, children 0-2 are converted and shown and 3-4 are set GONE rather than removed.
         * Every child must carry a ViewHolder tag, and a null list hides all children.
         */
        public <T> void setViewGroup(int viewGroupId, int viewLayoutId, List<T> list, InitViewGroupListener<T> initViewGroupListener) {
            ViewGroup viewGroup = getView(viewGroupId);
            int count = 0;
            if (null != list) {
                count = list.size();
            }
            for (int i = 0; i < count; i++) {
                if (viewGroup.getChildCount() <= i) {
                    View itemView = adapter.inflate(viewLayoutId, viewGroup);
                    itemView.setTag(new RecyclerAdapter.ViewHolder(itemView, adapter));
                    viewGroup.addView(itemView);
                }
                initViewGroupListener.convert((RecyclerAdapter.ViewHolder) viewGroup.getChildAt(i).getTag(), list.get(i), i);
                viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
            }
            for (int i = viewGroup.getChildCount() - 1; i >= count; i--) {
                viewGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }

        public void setOnClickListener(int viewId, OnClickListener l) {
            View view = getView(viewId);
            // Keyed tag storage leaves the plain tag free for the animation state.
            Object tag = view.getTag(R.id.tag_first);
            if (tag == null || !(tag instanceof ChildHolder)) {
                tag = new ChildHolder();
                view.setTag(R.id.tag_first, tag);
            }
            ((ChildHolder) tag).clickListener = l;
            // The holder itself handles the click and dispatches it in onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while the row is being removed or updates are pending, so such
            // clicks are ignored.
            int p = getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) {
                return;
            }
            // Both listeners receive the data index.
            p = adapter.inDataPosition(p);
            if (v == itemView) {
                if (adapter.onItemClickListener != null) {
                    adapter.onItemClickListener.onItemClick(adapter.recyclerView, v, p);
                }
                return;
            }
            // A view with no ChildHolder under R.id.tag_first, or one whose listener is null,
            // throws here, and the click is dropped.
            try {
                ChildHolder holder = (ChildHolder) v.getTag(R.id.tag_first);
                holder.clickListener.onClick(v, p);
            } catch (Exception e) {
                return;
            }
        }

        /**
         * The animation is loaded only when none is cached or the resource id changes. It plays
         * the next time the holder attaches, not immediately.
         */
        public void setAnimation(int viewId, int animResId) {
            View view = getView(viewId);
            Object tag = view.getTag();
            if (tag == null || !(tag instanceof ChildHolder)) {
                tag = new ChildHolder();
                view.setTag(tag);
            }
            ChildHolder holder = (ChildHolder) tag;
            holder.animClear = false;
            if (holder.anim == null || holder.animResId != animResId) {
                holder.animResId = animResId;
                holder.anim = AnimationUtils.loadAnimation(view.getContext(), animResId);
            }
            animationIds.add(viewId);
        }

        /**
         * Marks the view's animation as cleared and drops its id, so later attaches no longer
         * start it and detaches no longer visit it.
         */
        public void clearAnimation(int id) {
            View view = getView(id);
            try {
                ChildHolder holder = (ChildHolder) view.getTag();
                holder.animClear = true;
            } catch (Exception e) {
                //ignore
            }
            animationIds.remove(id);
        }

        /**
         * Only views that are visible and not cleared are started; a view whose plain tag is not a
         * ChildHolder is skipped through the caught exception.
         */
        void startAnimation() {
            for (Integer viewId : animationIds) {
                View view = getView(viewId);
                if (view == null) {
                    continue;
                }
                try {
                    ChildHolder holder = (ChildHolder) view.getTag();
                    if (!holder.animClear && view.getVisibility() == View.VISIBLE) {
                        view.startAnimation(holder.anim);
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        void stopAnimation() {
            for (Integer viewId : animationIds) {
                View view = getView(viewId);
                if (view == null) {
                    continue;
                }
                view.clearAnimation();
            }
        }
    }

    /**
     * Span lookup installed by setUseGridLayoutManager.
     */
    public class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        int spanCount;

        public SpanSizeLookup(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            // Non-data rows take all spans; with spanCount 3, headers take 3 and each data item
            // takes 1.
            return (isEmptyView(position) || isHeader(position) || isFooter(position)) ? spanCount : 1;
        }
    }

    //监听RecyclerView的高度变化以及EmptyView的显示
    private class OnRecyclerViewLayoutChangeListener implements View.OnLayoutChangeListener {

        /**
         * Starts at -1, so the first layout always counts as a height change.
         */
        int height = -1;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int ph = recyclerView.getHeight();
            // Width changes are ignored; only a new height marks the parent as resized and re-runs
            // the empty-view check.
            if (height != ph) {
                height = ph;
                isParentHeightChanged = true;
                checkEmptyView();
            }
        }
    }
}
