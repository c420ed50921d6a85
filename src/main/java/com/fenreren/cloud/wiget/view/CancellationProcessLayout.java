/*
 * Draws a four-step horizontal progress tracker made of step dots, three connecting lines and
 * labels for steps two to four. init inflates the layout and caches the views. setCurrentStep then
 * restyles them so that steps up to the given index look complete and the next one looks in
 * progress; for step 2 the last dot and line are also reset to the default look. Each dot style
 * comes from one of three helpers that resize the dot and swap its background drawable.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornelia.dlbaselib.util.ScreenUtil;
import com.fenreren.cloud.R;

public class CancellationProcessLayout extends LinearLayout {

    private final Context mContext;
    private View firstStep;
    private View secondStep;
    private View thirdStep;
    private View fourthStep;

    private View firstLine;
    private View secondLine;
    private View thirdLine;
    private TextView tvSecondStep;
    private TextView tvThirdStep;
    private TextView tvFourthStep;
    /**
     * Loaded during field initialisation, which runs after the superclass constructor, so
     * getContext() is already available here.
     */
    private final Drawable mCompleteIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_complete_progress);
    private final Drawable mDefaultIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_default_progress);
    private final Drawable mProgressingIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_progressing);

    /**
     * Label colours for the complete, default and in-progress states.
     */
    private final int mCompleteColor = ContextCompat.getColor(getContext(), R.color.cl_33);
    private final int mDefaultColor = ContextCompat.getColor(getContext(), R.color.cl_c4c4c4);
    private final int mProgressingColor = ContextCompat.getColor(getContext(), R.color.cl_3781FF);

    public CancellationProcessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cancellation_progress, this);
        firstStep = findViewById(R.id.v_first_step);
        secondStep = findViewById(R.id.v_second_step);
        thirdStep = findViewById(R.id.v_third_step);
        fourthStep = findViewById(R.id.v_fourth_step);

        firstLine = findViewById(R.id.v_first_line);
        secondLine = findViewById(R.id.v_second_line);
        thirdLine = findViewById(R.id.v_third_line);

        tvSecondStep = findViewById(R.id.tv_second_step);
        tvThirdStep = findViewById(R.id.tv_third_step);
        tvFourthStep = findViewById(R.id.tv_fourth_step);
    }

    /**
     * Accepts 1 to 3; any other value leaves the views as they are. Example: step 2 marks dots one
     * and two complete, dot three in progress and dot four default, and gives the third label the
     * in-progress colour.
     */
    public void setCurrentStep(int step) {
        switch (step) {
            // Step 1 touches only the first two dots and the first line, leaving the labels and
            // later items with whatever style they already have.
            case 1:
                setStepComplete(firstStep);
                setStepProgressing(secondStep);
                setLineComplete(firstLine);
                break;
            case 2:
                setStepComplete(firstStep);
                setStepComplete(secondStep);
                setStepProgressing(thirdStep);
                setStepDefault(fourthStep);

                setLineComplete(firstLine);
                setLineComplete(secondLine);
                // Resets the last line to the default colour in case a higher step was shown
                // before.
                thirdLine.setBackgroundColor(mDefaultColor);

                tvSecondStep.setTextColor(mCompleteColor);
                tvThirdStep.setTextColor(mProgressingColor);
                tvFourthStep.setTextColor(mDefaultColor);
                break;
            case 3:
                setStepComplete(firstStep);
                setStepComplete(secondStep);
                setStepComplete(thirdStep);
                setStepProgressing(fourthStep);

                setLineComplete(firstLine);
                setLineComplete(secondLine);
                setLineComplete(thirdLine);

                tvSecondStep.setTextColor(mCompleteColor);
                tvThirdStep.setTextColor(mCompleteColor);
                tvFourthStep.setTextColor(mProgressingColor);
                break;
            default:
        }
    }

    /**
     * Colours a line with the cl_3781FF resource, the same colour used for in-progress labels.
     */
    private void setLineComplete(View line) {
        line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
    }

    private void setStepDefault(View currentStep) {
        // The cast requires each step view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) currentStep.getLayoutParams();
        // Default and complete dots are 16 dp square, converted to pixels by ScreenUtil.
        layoutParams.width = ScreenUtil.dp2px(mContext, 16);
        layoutParams.height = ScreenUtil.dp2px(mContext, 16);
        currentStep.setLayoutParams(layoutParams);
        currentStep.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_default_progress));
    }

    private void setStepComplete(View currentStep) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) currentStep.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(mContext, 16);
        layoutParams.height = ScreenUtil.dp2px(mContext, 16);
        currentStep.setLayoutParams(layoutParams);
        currentStep.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_complete_progress));
    }

    private void setStepProgressing(View currentStep) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) currentStep.getLayoutParams();
        // The in-progress dot is enlarged to 24 dp so the current step stands out from the 16 dp
        // dots.
        layoutParams.width = ScreenUtil.dp2px(mContext, 24);
        layoutParams.height = ScreenUtil.dp2px(mContext, 24);
        currentStep.setLayoutParams(layoutParams);
        currentStep.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_progressing));
    }
}
