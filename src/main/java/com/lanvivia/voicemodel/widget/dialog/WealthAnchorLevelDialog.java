/*
 * Shows a level card in one of two themes chosen by dialogType: 0 gives the anchor texts and
 * background, and any other value gives the wealth ones. The constructor inflates the layout,
 * wires the tap that expands or collapses the description, sizes the window and starts a scale-in
 * animation. setModelInfo stores the level data, sizes the background from the window width and
 * calls initData. initData builds a level badge from digit images, loads an SVGA animation, and
 * fills the progress bar and experience texts.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.widget.SpringScalingInterpolator;
import com.opensource.svgaplayer.SVGAImageView;

public class WealthAnchorLevelDialog extends Dialog {
    private Context mContext;
    private SvgaKit mSvgaKit;
    private LinearLayout ll_lv;
    private LinearLayout ll_status, ll_des;

    private TextView tvExperience;
    private TextView tvCurrentSpeed;
    private TextView tvCurrentLevel;
    private ProgressBar progress;
    private TextView tvLevelDes;
    private TextView tvContent1;
    private TextView tvContent2;
    private TextView tvContent3, tep3;
    private ImageView imgLower;
    private SVGAImageView img_svg;
    private ImageView imgBgLevel;
    private UserLevelModel.level info;
    private int dialogType = 0;//0 主播，1富豪
    private String cover;
    /**
     * True while the description is collapsed; each tap on ll_status flips it, rotates the arrow
     * and shows or hides ll_des.
     */
    private boolean isLower = true;

    /**
     * Digit images indexed by digit value 0 to 9, so initData can draw a positive level one digit
     * at a time.
     */
    private final int[] mLevel = {
            R.mipmap.ic_lv_0,
            R.mipmap.ic_lv_1,
            R.mipmap.ic_lv_2,
            R.mipmap.ic_lv_3,
            R.mipmap.ic_lv_4,
            R.mipmap.ic_lv_5,
            R.mipmap.ic_lv_6,
            R.mipmap.ic_lv_7,
            R.mipmap.ic_lv_8,
            R.mipmap.ic_lv_9
    };

    public WealthAnchorLevelDialog(Context context, String cover) {
        super(context, R.style.dark_CommonDialog);
        this.cover = cover;
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wealth_level, null);
        ll_lv = view.findViewById(R.id.ll_lv);
        imgBgLevel = view.findViewById(R.id.img_bg_level);
        tvExperience = view.findViewById(R.id.tv_experience);
        tvCurrentSpeed = view.findViewById(R.id.tv_current_speed);
        tvCurrentLevel = view.findViewById(R.id.tv_current_level);
        progress = view.findViewById(R.id.progress);
        tvLevelDes = view.findViewById(R.id.tv_level_des);
        tvContent1 = view.findViewById(R.id.tv_content1);
        tvContent2 = view.findViewById(R.id.tv_content2);
        tvContent3 = view.findViewById(R.id.tv_content3);
        tep3 = view.findViewById(R.id.tep3);
        ll_status = view.findViewById(R.id.ll_status);
        ll_des = view.findViewById(R.id.ll_des);
        imgLower = view.findViewById(R.id.img_lower);
        img_svg = view.findViewById(R.id.img_svg);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_svg.getLayoutParams();
        layoutParams.width = ScreenUtil.dp2px(115);
        layoutParams.height = ScreenUtil.dp2px(115);
        img_svg.setLayoutParams(layoutParams);

        ll_status.setOnClickListener(v -> {
            if (isLower) {
                isLower = false;
                imgLower.setRotation(180);
                ll_des.setVisibility(View.VISIBLE);
            } else {
                isLower = true;
                imgLower.setRotation(0);
                ll_des.setVisibility(View.GONE);
            }
        });

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is the screen width less 104dp, and setModelInfo reads this width back to
        // size the background image.
        attributes.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        attributes.gravity = Gravity.CENTER;
        // Zero clears the window animation style, which leaves the decor-view scale animation as
        // the visible entry effect.
        attributes.windowAnimations = 0;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);

        //开始动画
        starAnimation(getWindow().getDecorView());
    }

    public void setModelInfo(UserLevelModel.level info, int dialogType) {
        this.info = info;
        this.dialogType = dialogType;
        isLower = true;
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imgBgLevel.getLayoutParams();
        // The background keeps a width-to-height ratio of 1.462: a window 840px wide gives 840 /
        // 1.462 = 574.6, which is truncated to 574px.
        layoutParams1.height = (int) (getWindow().getAttributes().width / 1.462);
        layoutParams1.width = getWindow().getAttributes().width;
        imgBgLevel.setLayoutParams(layoutParams1);
        initData();
    }

    private void initData() {
        // Theme texts and background are set before the null check, so a null info still shows
        // them while everything else keeps its layout defaults.
        if (dialogType == 0) {
            imgBgLevel.setImageResource(R.mipmap.dialog_bg_anchor);
            tvLevelDes.setText(R.string.anchor_level_des);
            tvContent1.setText(R.string.anchor_content1);
            tvContent2.setText(R.string.anchor_content2);
        } else {
            imgBgLevel.setImageResource(R.mipmap.dialog_bg_rich);
            tvLevelDes.setText(R.string.wealth_level_des);
            tvContent1.setText(R.string.wealth_content1);
            tvContent2.setText(R.string.wealth_content2);
        }

        try {
            if (info == null) {
                return;
            }
            loadSvg(info.getLevel_svg());
            int level = info.getLevel();
            // The badge row is cleared before the level check, so a level below 1 leaves it empty
            // and also skips the progress and experience texts.
            ll_lv.removeAllViews();

            if (level < 1) {
                return;
            }


            // The badge starts with a 25x18dp prefix image, followed by one 18x18dp image per
            // digit, and all the digit images share one params object.
            ImageView lv = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(25),
                    ScreenUtil.dp2px(18));

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ScreenUtil.dp2px(18),
                    ScreenUtil.dp2px(18));

            lv.setLayoutParams(layoutParams);
            lv.setImageResource(R.mipmap.ic_dl_lv);
            ll_lv.addView(lv);

            // one digit image per decimal digit of the level
            String levelStr = level + "";
            // Each character becomes an index into mLevel: level 12 yields mLevel[1], then
            // mLevel[2].
            for (int i = 0; i < levelStr.length(); i++) {
                String sub = levelStr.substring(i, i + 1);
                int o = Integer.parseInt(sub);
                ImageView iv = new ImageView(mContext);
                iv.setLayoutParams(layoutParams1);
                iv.setImageResource(mLevel[o]);
                ll_lv.addView(iv);
            }

            // This is the experience still needed to reach the next level, and it is formatted
            // into the message together with "Lv" plus the next level number.
            int value = info.getNext_value() - info.getValue();
            String level_temp = "Lv" + info.getNext_level();

            String content = getContext().getString(R.string.experience_des, value, level_temp);

            // Progress is the share of the current level's span already earned, and declaring all
            // as float makes the division floating-point. For curr_value 100, value 150 and
            // next_value 300 this gives 50 / 200 * 100 = 25. A zero span gives NaN or infinity,
            // which the int cast turns into 0 or Integer.MAX_VALUE.
            float all = info.getNext_value() - info.getCurr_value();
            int progressCurrent = (int) (((info.getValue() - info.getCurr_value()) / all) * 100);
            progress.setProgress(progressCurrent);

            tvCurrentLevel.setText("Lv" + info.getLevel());
            tvCurrentSpeed.setText(info.getCurr_value() + "/" + info.getNext_value());
            // highlight the missing experience value and the text from the next level on
            int length = (value + "").length();

            SpannableString spannableString = new SpannableString(content);
            // Two span objects are needed because a Spannable holds each span object only once;
            // setting the same object again would move it rather than add a second one.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3781FF"));
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#3781FF"));
            // The offsets assume the number starts at character 3 and the next-level text begins
            // nine characters after the number ends. For a value of 150 the length is 3, giving
            // spans from 3 to 6 and from 12 to the end. Offsets past the end of the text make
            // setSpan throw, and the catch prints the trace.
            spannableString.setSpan(foregroundColorSpan, 3, 3 + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan1, length + 9, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvExperience.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSvg(String url) {
        // SvgaKit is created on first use and reused by later setModelInfo calls.
        if (mSvgaKit == null) {
            mSvgaKit = new SvgaKit();
        }
        mSvgaKit.loadSvga(url, img_svg);
    }


    /**
     * Scales the decor view from half to full size on both axes together over 2000ms using
     * SpringScalingInterpolator. It is called from the constructor, so the animation starts when
     * the dialog is built, not when it is shown.
     */
    private void starAnimation(View view) {
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new SpringScalingInterpolator(0.4f));
        animatorSet.playTogether(animator2, animator3);
        animatorSet.start();
    }
}
