/*
 * Five-star rating picker: each star view is a click target, and tapping star n selects stars 1
 * through n and greys the rest. The selected count lives in starNumber, which starts at 0 and is
 * only changed by onClick. getStarNumber hands that count back to callers as text.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.fenreren.cloud.R;

public class CommentsStarLayout extends LinearLayout implements OnClickListener {

    /**
     * Current rating, 0 to 5; 0 means nothing is selected.
     */
    private int starNumber = 0;
    private final Context mContext;
    private View mFirstStar;
    private View mSecondStar;
    private View mThirdStar;
    private View mFourthStar;
    private View mFifthStar;
    /**
     * Loaded once in initView; the same two drawables are reused as backgrounds for every star.
     */
    private Drawable mStarChoose;
    private Drawable mStarGray;

    public CommentsStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_comments_star, this);
        mFirstStar =  findViewById(R.id.v_star_1);
        mSecondStar =  findViewById(R.id.v_star_2);
        mThirdStar =  findViewById(R.id.v_star_3);
        mFourthStar =  findViewById(R.id.v_star_4);
        mFifthStar =  findViewById(R.id.v_star_5);
        mStarChoose = ContextCompat.getDrawable(mContext, R.mipmap.ic_comments_star_choose);
        mStarGray = ContextCompat.getDrawable(mContext, R.mipmap.ic_comments_star_gray);

        // All five stars share this view as their listener, so onClick tells them apart by view
        // id.
        mFirstStar.setOnClickListener(this);
        mSecondStar.setOnClickListener(this);
        mThirdStar.setOnClickListener(this);
        mFourthStar.setOnClickListener(this);
        mFifthStar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Example: tapping the third star sets starNumber to 3, gives stars one to three the
        // chosen drawable and stars four and five the grey one.
        switch (view.getId()) {
            case R.id.v_star_1:
                // Tapping the only selected first star clears the rating
                if (starNumber == 1) {
                    starNumber = 0;
                    mFirstStar.setBackground(mStarGray);
                    mSecondStar.setBackground(mStarGray);
                    mThirdStar.setBackground(mStarGray);
                    mFourthStar.setBackground(mStarGray);
                    mFifthStar.setBackground(mStarGray);
                } else {
                    // Any other current value, including a higher rating, drops to exactly one
                    // star.
                    starNumber = 1;
                    mFirstStar.setBackground(mStarChoose);
                    mSecondStar.setBackground(mStarGray);
                    mThirdStar.setBackground(mStarGray);
                    mFourthStar.setBackground(mStarGray);
                    mFifthStar.setBackground(mStarGray);
                }
                break;
            case R.id.v_star_2:
                // Stars two to five always set their exact rating; a repeated tap does not clear
                // it.
                starNumber = 2;
                mFirstStar.setBackground(mStarChoose);
                mSecondStar.setBackground(mStarChoose);
                mThirdStar.setBackground(mStarGray);
                mFourthStar.setBackground(mStarGray);
                mFifthStar.setBackground(mStarGray);
                break;
            case R.id.v_star_3:
                starNumber = 3;
                mFirstStar.setBackground(mStarChoose);
                mSecondStar.setBackground(mStarChoose);
                mThirdStar.setBackground(mStarChoose);
                mFourthStar.setBackground(mStarGray);
                mFifthStar.setBackground(mStarGray);
                break;
            case R.id.v_star_4:
                starNumber = 4;
                mFirstStar.setBackground(mStarChoose);
                mSecondStar.setBackground(mStarChoose);
                mThirdStar.setBackground(mStarChoose);
                mFourthStar.setBackground(mStarChoose);
                mFifthStar.setBackground(mStarGray);
                break;
            case R.id.v_star_5:
                starNumber = 5;
                mFirstStar.setBackground(mStarChoose);
                mSecondStar.setBackground(mStarChoose);
                mThirdStar.setBackground(mStarChoose);
                mFourthStar.setBackground(mStarChoose);
                mFifthStar.setBackground(mStarChoose);
                break;
            default:
                break;
        }
    }

    /**
     * Returned as a string, for example "0" when the user has not rated.
     */
    public String getStarNumber() {
        return String.valueOf(starNumber);
    }
}
