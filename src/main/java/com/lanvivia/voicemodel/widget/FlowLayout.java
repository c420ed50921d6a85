/*
 * Lays out a set of text chips built from a list of strings, wrapping them into rows. The
 * three-argument constructor reads each chip's text size, color, background and padding from XML
 * attributes once. setLables replaces all children with new TextViews, and clicking one reports
 * its label and position to the registered listener. onMeasure counts how many lines the chips
 * wrap into to get a height when the height is not exact. onLayout places chips left to right and
 * starts a new row when the next chip would pass the right edge.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Read in pixels from the lineSpace attribute, default 10; onMeasure subtracts it after every
     * chip and onLayout adds it after every chip.
     */
    private int LINE_SPACE;  //item的水平间距
    private int ROW_SPACE;  // item的垂直间距
    /**
     * The fallback of 13 is treated as raw pixels, not sp, because both the attribute read and
     * setTextSize use pixel units.
     */
    private int itemTextSize = 13;  //默认字体大小
    private int itemTextColor;  //默认字体颜色
    private int topDownPadding = 9;  //垂直padding
    private int leftRightPadding = 12;  //水平padding
    private int flowBackgroundId = R.drawable.shape_f5_search; //默认背景
    private List<String> lables;
    private OnFlowLayout listener;

    /**
     * Only chips created by a later setLables call get this background; existing chips keep
     * theirs.
     */
    public void setItemBackground(int resid) {
        this.flowBackgroundId = resid;
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Each attribute falls back to the field's initializer when it is absent from the XML, so
        // the initial values above act as defaults.
        LINE_SPACE = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_lineSpace, 10);
        ROW_SPACE = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_rowSpace, 10);
        itemTextSize = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_itemTextSize, itemTextSize);
        itemTextColor = typedArray.getColor(R.styleable.FlowLayout_itemTextColor, context.getResources().getColor(R.color.cl_99));
        flowBackgroundId = typedArray.getResourceId(R.styleable.FlowLayout_flowItemBackground, flowBackgroundId);
        topDownPadding = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_topDownPadding, topDownPadding);
        leftRightPadding = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_leftRightPadding, leftRightPadding);
        // Recycle only after every read; the TypedArray must not be used after this call.
        typedArray.recycle();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children declared in XML get MarginLayoutParams, but the measure and layout passes here
        // do not read margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setLables(List<String> lables) {
        // Existing chips are removed first, so a second call replaces the chips instead of adding
        // to them; a null or empty list leaves the layout empty.
        this.removeAllViews();
        this.lables = new ArrayList<>();
        this.lables = lables;
        if (lables != null && lables.size() > 0) {
            for (int i = 0; i < lables.size(); i++) {
                String lable = lables.get(i);
                final TextView item = new TextView(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(lp);
                item.setText(lable);
                // The size is applied as pixels, matching the unit it was read in.
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
                item.setTextColor(itemTextColor);
                item.setBackgroundResource(flowBackgroundId);
                item.setGravity(Gravity.CENTER);
                int p_left = leftRightPadding;
                int p_right = leftRightPadding;
                int p_top = topDownPadding;
                int p_bottom = topDownPadding;
                item.setPadding(p_left,p_top,p_right,p_bottom);
                // Copied into a per-iteration local so that each click lambda reports its own
                // chip's position.
                int index = i;
                item.setOnClickListener(v -> {
                    // The listener is read at click time, so a listener set after setLables still
                    // receives clicks.
                    if(listener != null){
                        listener.OnItemIndex(lable,index);
                    }
                });
                addView(item);
            }
        }
    }

    public void setOnItemClickListener(OnFlowLayout listener){
        this.listener = listener;
    }


    /**
     * The width always comes straight from the spec; a height is computed only when the height
     * mode is not EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //通知子view测量自己
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //测量的宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //测量模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //测量的高度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childHeight = 0;

        if (heightMode != MeasureSpec.EXACTLY) {
            // 对于确定的高度，不做处理；
            // 对于不确定的高度，需要自己 根据情况设置
            int lineCount = 1;  //行数
            int left = widthSize;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int cWidth = child.getMeasuredWidth();

                if (left >= cWidth) {
                    // 没换行
                    left -= cWidth;
                } else {
                    // 换了一行
                    lineCount += 1;
                    left = widthSize - cWidth;
                }

                // 每一个 child 后面都会空开 LINE_SPACE
                left -= LINE_SPACE;
            }

            // 行数 * childHeight + 行数间距 * (行数 - 1)
            // 每一个 child 的高度
            View child = getChildAt(0);
            if (child != null) {
                childHeight = child.getMeasuredHeight();
                // The first chip's height stands for every row; with height 40, ROW_SPACE 10 and 2
                // lines the result is 40*2+10 = 90.
                heightSize = childHeight * lineCount + ROW_SPACE * (lineCount - 1);
            } else {
                // With no children the height is 0.
                heightSize = 0;
            }
        }

        //设置我们测量后的宽高
        setMeasuredDimension(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //摆放子view
        int childCount = getChildCount();

        // cl is the x where the next chip starts; row is the zero-based row index, and each row's
        // bottom is computed from it using the current chip's own height.
        int cl = 0;  // child left
        int row = 0;  // 当前行

        // 遍历所有的子view并摆放
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            int cr = cl + cWidth;  // child right
            int cb = (cHeight + ROW_SPACE) * row + cHeight;  // child bottom

            // The wrap test compares the chip's right edge with the view's width (r - l). A
            // wrapped chip gets cr = cWidth, so it starts at x 0 on the new row.
            if (cr > r - l) {
                // 换行
                row++;
                cb = (ROW_SPACE + cHeight) * row + cHeight;
                cr = cWidth;
            }

            child.layout(cr - cWidth, cb - cHeight, cr, cb);
            // The gap is added after each chip, so the first chip in each row sits flush at x 0.
            cl = cr + LINE_SPACE;
        }
    }

    /**
     * Receives the clicked chip's text and its index in the list given to setLables.
     */
    public interface OnFlowLayout{
        void OnItemIndex(String label,int position);
    }

}
