/*
 * Overlay that lets the user pick a touch panel or a mouse panel and then report that choice.
 * Tapping a mode image slides that mode's panel in, hides the other panel, swaps the two image
 * drawables and stores the pick in use_type. Tapping either confirm button passes use_type to the
 * registered OnGuideViewListener. The inflated layout sets which panel shows first, so before any
 * tap the reported choice is only use_type's default of 0.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;

public class DLGuideLayout extends RelativeLayout implements View.OnClickListener {
    private LinearLayout mLy_touch, mLy_mouse;
    private ImageView mImg_touch,mImg_mouse;
    /**
     * Selected mode: 0 after the touch image is picked and 1 after the mouse image is picked. It
     * starts at 0, so confirming without any tap reports touch.
     */
    private int use_type = 0;
    private Button button,button2;
    private Context context;
    private OnGuideViewListener mGuidelistener;

    public DLGuideLayout(Context context) {
        super(context);
        this.context = context;
        initLayout(context);
    }

    public DLGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(context);
    }

    public DLGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout(context);
    }

    /**
     * Every constructor routes here, so each instance inflates and wires its view tree once.
     */
    private void initLayout(Context context) {
        this.context = context;
        initGuideUI();
    }

    public void initGuideUI() {
        // Inflates with this view as the root, so the layout's views become children of this
        // RelativeLayout and the findViewById lookups below search that subtree.
        LayoutInflater.from(context).inflate(R.layout.dl_item_guide_content, this);
        LinearLayout guide_MainView = (LinearLayout) findViewById(R.id.ly_guide_main);
        mLy_mouse = (LinearLayout) findViewById(R.id.ly_mouse);
        mLy_touch = (LinearLayout) findViewById(R.id.ly_touch);
        mImg_touch = (ImageView) findViewById(R.id.img_touch_mode);
        mImg_mouse = (ImageView) findViewById(R.id.img_mouse_mode);
        button = (Button) findViewById(R.id.btn_use_touch);
        button2 = (Button) findViewById(R.id.btn_use_mouse);
        guide_MainView.setBackgroundResource(R.color.dl_mengceng);
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        mImg_touch.setOnClickListener(this);
        mImg_mouse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_touch_mode) {
            // Acts only while the touch panel is hidden, so a second tap on the already selected
            // image neither replays the animation nor changes use_type.
            if (mLy_touch.getVisibility() == View.GONE) {
                use_type = 0;
                Animation enterAnim = AnimationUtils.loadAnimation(context,R.anim.dl_anim_enter_alpha);
                // The fade resource starts on the mouse panel, which the next line sets GONE.
                mLy_mouse.startAnimation(enterAnim);
                mLy_mouse.setVisibility(View.GONE);
                // Slides vertically from one of its own heights above (-1 relative to self) down
                // to its laid-out position, with no horizontal offset. The panel is made visible
                // before the animation starts so the motion is drawn.
                TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                animation.setDuration(500);
                mLy_touch.setVisibility(View.VISIBLE);
                mLy_touch.startAnimation(animation);
                mImg_touch.setImageDrawable(context.getResources().getDrawable(R.drawable.dl_touch_press));
                mImg_mouse.setImageDrawable(context.getResources().getDrawable(R.drawable.dl_mouse_nomal));
            }
        } else if (id == R.id.img_mouse_mode) {
            // Mirror of the touch branch: runs only while the mouse panel is hidden and sets
            // use_type to 1.
            if (mLy_mouse.getVisibility() == View.GONE) {
                use_type = 1;
                Animation enterAnim = AnimationUtils.loadAnimation(context,R.anim.dl_anim_enter_alpha);
                mLy_touch.startAnimation(enterAnim);
                mLy_touch.setVisibility(View.GONE);
                TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                animation.setDuration(500);
                mLy_mouse.setVisibility(View.VISIBLE);
                mLy_mouse.startAnimation(animation);
                mImg_mouse.setImageDrawable(context.getResources().getDrawable(R.drawable.dl_mouse_press));
                mImg_touch.setImageDrawable(context.getResources().getDrawable(R.drawable.dl_touch_nomal));
            }
        } else if (id == R.id.btn_use_touch || id == R.id.btn_use_mouse) {
            if (mGuidelistener != null) {
                mGuidelistener.onChooseResult(use_type);
            }
        }
    }

    public void setOnGuideViewListener(OnGuideViewListener listener) {
        this.mGuidelistener = listener;
    }

    public interface OnGuideViewListener {
        /**
         * Receives 0 for touch or 1 for mouse, taken from use_type.
         */
        void onChooseResult(int type);
    }

}
