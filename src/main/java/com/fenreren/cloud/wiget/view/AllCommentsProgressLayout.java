/*
 * Shows one row of a rating breakdown: a run of star views followed by a progress bar. The
 * constructor reads the star count from the first styleable attribute, inflates the row and hides
 * leading stars so that the number of visible stars matches that count. After that, callers only
 * push a percentage into the bar through setPercent.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenreren.cloud.R;

public class AllCommentsProgressLayout extends LinearLayout {

    private final Context mContext;
    /**
     * Visible star count, read from attribute index 0 and defaulting to 5; values outside 1 to 4
     * leave all five stars shown.
     */
    private final int mStarNumber;
    private ProgressBar mProgressBar;

    public AllCommentsProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.comments_progress_layout);
        this.mStarNumber = ta.getInt(0, 5);
        ta.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_comments_progress_layout, this);
        View firstStar = findViewById(R.id.v_1);
        View secondStar = findViewById(R.id.v_2);
        View thirdStar = findViewById(R.id.v_3);
        View fourthStar = findViewById(R.id.v_4);
        // The fifth star stays visible for every count, so its lookup result is not stored.
        findViewById(R.id.v_5);
        mProgressBar =  findViewById(R.id.pb_comments);

        // Hide the leading stars so that only mStarNumber stars remain visible
        switch (mStarNumber) {
            case 1:
                firstStar.setVisibility(View.GONE);
                secondStar.setVisibility(View.GONE);
                thirdStar.setVisibility(View.GONE);
                fourthStar.setVisibility(View.GONE);
                break;
            // Example: a count of 2 hides v_1 to v_3, leaving v_4 and v_5 visible at the end of
            // the row.
            case 2:
                firstStar.setVisibility(View.GONE);
                secondStar.setVisibility(View.GONE);
                thirdStar.setVisibility(View.GONE);
                break;
            case 3:
                firstStar.setVisibility(View.GONE);
                secondStar.setVisibility(View.GONE);
                break;
            case 4:
                firstStar.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * Passes the value straight to the progress bar, which clamps it to its own 0 to max range.
     */
    public void setPercent(int percent) {
        mProgressBar.setProgress(percent);
    }

}
