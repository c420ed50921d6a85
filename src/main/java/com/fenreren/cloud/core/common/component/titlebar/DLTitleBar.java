/*
 * Builds a configurable title bar from XML attributes: the constructor reads styled attributes
 * into fields, then builds an optional status-bar fill strip, a content RelativeLayout and an
 * optional bottom line or shadow, and finally adds left, center and up to four right views inside
 * the content layout according to the type attributes. Each view created with a click listener
 * routes clicks to this view's onClick, which maps the view to an action constant for the
 * registered OnTitleBarListener, or treats two quick clicks on the center container as a double
 * click. Status bar appearance is applied through StatusBarTools when the bar attaches to a
 * window, and can later be changed with toggleStatusBarMode or setTheme. The view-building methods
 * read fields set by loadAttributes, so the constructor's call order matters.
 */
package com.fenreren.cloud.core.common.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.core.common.GlobalConfig;
import com.fenreren.cloud.core.common.component.tools.StatusBarTools;

public class DLTitleBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Action codes passed as the action argument of OnTitleBarListener.onClicked; onClick picks
	 * one by matching the clicked view against the child fields.
	 */
	public static final int ACTION_LEFT_TEXT = 1;
	public static final int ACTION_LEFT_BUTTON = 2;
	public static final int ACTION_RIGHT_TEXT = 3;
	public static final int ACTION_RIGHT_BUTTON = 4;
	public static final int ACTION_CENTER_TEXT = 5;
	public static final int ACTION_RIGHT_TEXT_2 = 6;
	public static final int ACTION_RIGHT_BUTTON_2 = 7;
	public static final int ACTION_LEFT_BUTTON_2 = 8;
	public static final int ACTION_RIGHT_BUTTON_3 = 9;
	public static final int ACTION_RIGHT_BUTTON_4 = 10;

	private static final int DEFAULT_TITLE_BAR_COLOR = Color.parseColor("#FFFFFF");
	private static final int DEFAULT_TITLE_BAR_BOTTOM_LINE_COLOR = Color.parseColor("#DDDDDD");
	private static final int DEFAULT_TITLE_TEXT_COLOR = Color.parseColor("#171717");
	private static final int DEFAULT_SUB_TITLE_TEXT_COLOR = Color.parseColor("#666666");


	/**
	 * Type codes compared against the integers read from the left, center and right type
	 * attributes; 0 means no view is built for that slot, 1 a text view and 2 an image button.
	 */
	private static final int TYPE_LEFT_NONE = 0;
	private static final int TYPE_LEFT_TEXTVIEW = 1;
	private static final int TYPE_LEFT_IMAGEBUTTON = 2;

	private static final int TYPE_CENTER_NONE = 0;
	private static final int TYPE_CENTER_TEXTVIEW = 1;

	private static final int TYPE_RIGHT_NONE = 0;
	private static final int TYPE_RIGHT_TEXTVIEW = 1;
	private static final int TYPE_RIGHT_IMAGEBUTTON = 2;
	private static final int TYPE_RIGHT_NONE2 = 0;
	private static final int TYPE_RIGHT_TEXTVIEW2 = 1;
	private static final int TYPE_RIGHT_IMAGEBUTTON2 = 2;
	/**
	 * Slots three and four only define the image type, so a value of 1 read for them reaches
	 * initMainRightViews3 or initMainRightViews4 but builds nothing.
	 */
	private static final int TYPE_RIGHT_NONE3 = 0;
	private static final int TYPE_RIGHT_IMAGEBUTTON3 = 2;
	private static final int TYPE_RIGHT_NONE4 = 0;
	private static final int TYPE_RIGHT_IMAGEBUTTON4 = 2;


	private static final int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
	private static final int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;

	/**
	 * Child views stay null unless their slot's type attribute selects them, so every use below
	 * checks for null or compares by identity.
	 */
	private TextView mTvLeft, mTvRight, mTvRight2, mTvCenter;
	private ImageButton mBtnLeft,mBtnLeft2;
	private ImageView mBtnRight, mBtnRight2, mBtnRight3, mBtnRight4;

	private View mViewStatusBarFill, mViewCustomLeft, mViewCustomRight;

	private LinearLayout mLlMainCenter;

	public enum Theme {
		LIGHT,
		DARK
	}

	private int mStatusBarMode; //1:Light  0: Dark

	private int mTitleBarHeight;
	private int mTitleBarColor;
	private int mStatusBarColor;
	private int mBottomLineColor;
	private int mLeftDrawable;
	private float mLeftDrawablePadding;

	private int mLeftType, mRightType, mRightType2, mRightType3,mRightType4, mCenterType;
	private int mLeftTextColor, mRightTextColor, mRightTextColor2, mCenterTextColor;
	private String mStrLeftText, mStrRightText, mStrRightText2, mStrCenterText;
	private float mLeftTextSize, mRightTextSize, mRightTextSize2, mCenterTextSize;

	private int mLeftIamgeResouce;
	private int mRightImageResource;
	private int mRightImageResource2;
	private int mRightImageResource3;
	private int mRightImageResource4;

	private boolean mIsShowBottomLine;
	private float mBottomShadowHeight;
	private boolean mIsFillStatusBar;
	private boolean mIsCenterTextMarquee;

	private OnTitleBarListener mListener;
	private OnTitleBarDoubleClickListener mDoubleListener;
	private RelativeLayout mRlContent;

	/**
	 * Pixel paddings derived from dp once in loadAttributes and reused by the view builders.
	 */
	private int PADDING_IN_PX2;
	private int PADDING_IN_PX12;

	/**
	 * Time of the previous center-container click, used by onClick to detect a double click;
	 * starting at 0 means the first click never counts as one.
	 */
	private long mLastClickMillis = 0;

	/**
	 * Order matters: loadAttributes fills the fields that initGlobeViews and initMainViews read,
	 * and initGlobeViews creates mRlContent before initMainViews adds children to it.
	 */
	public DLTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadAttributes(context, attrs);
		initGlobeViews(context);
		initMainViews(context);
	}

	/**
	 * Colors the status-bar fill and the content layout rather than this view itself, so the bar's
	 * visible color changes while the outer layout keeps its own background.
	 */
	@Override
	public void setBackgroundColor(int color) {
		if (mViewStatusBarFill != null) {
			mViewStatusBarFill.setBackgroundColor(color);
		}
		mRlContent.setBackgroundColor(color);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Makes both children transparent first so the resource drawn on the outer layout shows
		// through them.
		setBackgroundColor(Color.TRANSPARENT);
		super.setBackgroundResource(resid);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Status bar styling needs the activity window, which is looked up through the context
		// here, and it is reapplied on every attach.
		setUpImmersionTitleBar();
	}

	private void setUpImmersionTitleBar() {
		Window window = getActivityWindow();
		if (window == null) {
			return;
		}
		StatusBarTools.transparentStatusBar(window);
		// Mode 0 selects dark mode; any other value selects light mode.
		if (mStatusBarMode == 0) {
			StatusBarTools.setDarkMode(window);
		} else {
			StatusBarTools.setLigthMode(window);
		}
	}

	/**
	 * Only stores the value; it takes effect on the next attach, unlike toggleStatusBarMode, which
	 * applies it at once.
	 */
	public void setStatusBarMode(int statusBarMode) {
		mStatusBarMode = statusBarMode;
	}

	/**
	 * Flips the stored mode between 0 and 1 and applies the new mode immediately; for example a
	 * bar in mode 0 becomes mode 1 and setLigthMode is called.
	 */
	public void toggleStatusBarMode() {
		Window window = getActivityWindow();
		if (window == null) {
			return;
		}
		StatusBarTools.transparentStatusBar(window);
		if (mStatusBarMode == 0) {
			mStatusBarMode = 1;
			StatusBarTools.setLigthMode(window);
		} else {
			mStatusBarMode = 0;
			StatusBarTools.setDarkMode(window);
		}
	}

	/**
	 * Returns a window only when the view's context is itself an Activity; any other context gives
	 * null, and callers then skip status bar styling.
	 */
	private Window getActivityWindow() {
		Context context = getContext();
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		return activity != null ? activity.getWindow() : null;
	}

	private void loadAttributes(Context context, AttributeSet attrs) {

		PADDING_IN_PX2 = CommonUtils.dip2px(context, 2);
		CommonUtils.dip2px(context, 5);
		PADDING_IN_PX12 = CommonUtils.dip2px(context, 12);

		// The integer arguments below are positional indices into the R.styleable.DLTitleBar
		// array, so they must match that array's order; every default applies when the attribute
		// is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DLTitleBar);

		// Below KitKat the field stays false, so no status-bar fill view is ever built there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mIsFillStatusBar = ta.getBoolean(7, true);
		}

		mStatusBarMode = ta.getInt(31, 0);

		//title bar color
		mTitleBarColor = ta.getColor(32, DEFAULT_TITLE_BAR_COLOR);
		// Height falls back to 44dp converted to pixels; it is the total height of the content
		// area plus any bottom line.
		mTitleBarHeight = (int) ta.getDimension(33, CommonUtils.dip2px(context, 44));
		mStatusBarColor = ta.getColor(30, DEFAULT_TITLE_BAR_COLOR);
		mIsShowBottomLine = ta.getBoolean(29, true);
		mBottomLineColor = ta.getColor(0, DEFAULT_TITLE_BAR_BOTTOM_LINE_COLOR);
		mBottomShadowHeight = ta.getDimension(1, 0);

		// left
		mLeftType = ta.getInt(14, TYPE_LEFT_NONE);
		// Text settings are only read when the left type is text, and the image resource only when
		// it is an image button, so the unused fields keep their zero or null defaults.
		if (mLeftType == TYPE_LEFT_TEXTVIEW) {
			mStrLeftText = ta.getString(11);
			mLeftTextColor = ta.getColor(12, getResources().getColor(R.color.sel_titlebar_text));
			mLeftTextSize = ta.getDimension(13, CommonUtils.dip2px(context, 16));
			mLeftDrawable = ta.getResourceId(9, 0);
			// The default here is a raw 5 pixels, not a dp value, because getDimension returns its
			// default unchanged.
			mLeftDrawablePadding = ta.getDimension(8, 5);
		} else if (mLeftType == TYPE_LEFT_IMAGEBUTTON) {
			// An image-type left slot with no image attribute falls back to the standard back
			// icon.
			mLeftIamgeResouce = ta.getResourceId(10, R.mipmap.ic_titlebar_back_normal);
		}

		// right
		mRightType = ta.getInt(25, TYPE_RIGHT_NONE);
		if (mRightType == TYPE_RIGHT_TEXTVIEW) {
			mStrRightText = ta.getString(19);
			mRightTextColor = ta.getColor(21, getResources().getColor(R.color.sel_titlebar_text));
			mRightTextSize = ta.getDimension(23, CommonUtils.dip2px(context, 14));
		} else if (mRightType == TYPE_RIGHT_IMAGEBUTTON) {
			// A missing image attribute leaves resource id 0.
			mRightImageResource = ta.getResourceId(15, 0);
		}

		//right2
		mRightType2 = ta.getInt(26, TYPE_RIGHT_NONE2);
		if (mRightType2 == TYPE_RIGHT_TEXTVIEW2) {
			mStrRightText2 = ta.getString(20);
			mRightTextColor2 = ta.getColor(22, getResources().getColor(R.color.sel_titlebar_text));
			mRightTextSize2 = ta.getDimension(24, CommonUtils.dip2px(context, 14));
		} else if (mRightType2 == TYPE_RIGHT_IMAGEBUTTON2) {
			mRightImageResource2 = ta.getResourceId(16, 0);
		}
		//right3
		mRightType3 = ta.getInt(27, TYPE_RIGHT_NONE3);
		if (mRightType3 == TYPE_RIGHT_IMAGEBUTTON3) {
			mRightImageResource3 = ta.getResourceId(17, 0);
		}
		//right4
		mRightType4 = ta.getInt(28, TYPE_RIGHT_NONE4);
		if (mRightType4 == TYPE_RIGHT_IMAGEBUTTON4) {
			mRightImageResource4 = ta.getResourceId(18, 0);
		}

		//center
		mCenterType = ta.getInt(6, TYPE_CENTER_NONE);
		if (mCenterType == TYPE_CENTER_TEXTVIEW) {
			mStrCenterText = ta.getString(2);
			mCenterTextColor = ta.getColor(3, DEFAULT_TITLE_TEXT_COLOR);
			mCenterTextSize = ta.getDimension(5, CommonUtils.dip2px(context, 18));
			mIsCenterTextMarquee = ta.getBoolean(4, true);
		}

		// The TypedArray must be recycled after the last read; no reads may follow this line.
		ta.recycle();
	}

	private void initGlobeViews(Context context) {
		// The bar fills its parent's width and sizes its height to the fill strip, content and
		// bottom line stacked together.
		ViewGroup.LayoutParams rlLp = new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		setLayoutParams(rlLp);

		boolean isTransparentStatusBar = StatusBarTools.supportTransparentStatusBar();

		// The fill strip is only added when the attribute asks for it and StatusBarTools reports
		// transparent status bar support; it reserves the status bar's height at the top so the
		// content sits below it.
		if (mIsFillStatusBar && isTransparentStatusBar) {
			// Status Bar Fill
			int statusBarHeight = StatusBarTools.getStatusBarHight(context);

			mViewStatusBarFill = new View(context);
			mViewStatusBarFill.setId(StatusBarTools.generateViewId());
			mViewStatusBarFill.setBackgroundColor(mStatusBarColor);
			LayoutParams fillLp = new LayoutParams(MATCH_PARENT, statusBarHeight);
			fillLp.addRule(ALIGN_TOP);
			addView(mViewStatusBarFill, fillLp);
		}



		// Title Bar
		mRlContent = new RelativeLayout(context);
		mRlContent.setId(StatusBarTools.generateViewId());
		mRlContent.setBackgroundColor(mTitleBarColor);
		LayoutParams contentLp = new LayoutParams(MATCH_PARENT, mTitleBarHeight);
		// The same condition as the fill strip decides whether content goes below it, so
		// mViewStatusBarFill is non-null whenever its id is read here.
		if (mIsFillStatusBar && isTransparentStatusBar) {
			contentLp.addRule(RelativeLayout.BELOW, mViewStatusBarFill.getId());
		} else {
			contentLp.addRule(ALIGN_TOP);
		}

		if (mIsShowBottomLine) {
			contentLp.height = mTitleBarHeight - Math.max(1, CommonUtils.dip2px(context, 0.4f));
		} else {
			contentLp.height = mTitleBarHeight;
		}
		addView(mRlContent, contentLp);

		//bottom line
		if (mIsShowBottomLine) {
			View view = new View(context);
			view.setBackgroundColor(mBottomLineColor);
			LayoutParams bottomLineLp = new LayoutParams(MATCH_PARENT, Math.max(1, CommonUtils.dip2px(context, 0.4f)));
			bottomLineLp.addRule(RelativeLayout.BELOW, mRlContent.getId());
			addView(view, bottomLineLp);
		} else if (mBottomShadowHeight != 0) {
			View view = new View(context);
			view.setBackgroundResource(R.drawable.titlebar_bottom_shadow);
			LayoutParams shadowleLp = new LayoutParams(MATCH_PARENT, (int) mBottomShadowHeight);
			shadowleLp.addRule(RelativeLayout.BELOW, mRlContent.getId());
			addView(view, shadowleLp);
		}
	}

	/**
	 * Only recolors views that were built; LIGHT gives a white back icon and white texts and calls
	 * setLigthMode, DARK gives the dark icon, black texts and setDarkMode. The second left button
	 * and the right views are left unchanged.
	 */
	public void setTheme(Theme theme) {
		if (mBtnLeft != null)
			mBtnLeft.setImageResource(theme == Theme.LIGHT ? R.mipmap.ic_back_white_2 : R.mipmap.ic_back_2);

		if (mTvLeft != null)
			mTvLeft.setTextColor(theme == Theme.LIGHT ? Color.WHITE : Color.BLACK);

		if (mTvCenter != null)
			mTvCenter.setTextColor(theme == Theme.LIGHT ? Color.WHITE : Color.BLACK);

		if (theme == Theme.DARK) {
			StatusBarTools.setDarkMode(getActivityWindow());
		} else {
			StatusBarTools.setLigthMode(getActivityWindow());
		}
	}

	/**
	 * Right slots are built in order one to four because each later image button anchors itself
	 * left of whichever earlier right view exists; the second left button likewise needs the first
	 * to exist.
	 */
	private void initMainViews(Context context) {
		if (mLeftType != TYPE_LEFT_NONE) {
			initMainLeftViews(context);
			initMainLeftViews2(context);
		}

		if (mCenterType != TYPE_CENTER_NONE) {
			initMainCenterViews(context);
		}

		// 右边
		if (mRightType != TYPE_RIGHT_NONE) {
			initMainRightViews(context);
		}
		if (mRightType2 != TYPE_RIGHT_NONE2) {
			initMainRightViews2(context);
		}
		if (mRightType3 != TYPE_RIGHT_NONE3) {
			initMainRightViews3(context);
		}
		if (mRightType4 != TYPE_RIGHT_NONE4) {
			initMainRightViews4(context);
		}
	}

	/** 初始化左侧 */
	private void initMainLeftViews(Context context) {

		// Shared params for the text form only; the image form below uses its own square params.
		LayoutParams lp = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);

		if (mLeftType == TYPE_LEFT_TEXTVIEW) {
			mTvLeft = new TextView(context);
			mTvLeft.setId(StatusBarTools.generateViewId());
			mTvLeft.setText(mStrLeftText);
			mTvLeft.setTextColor(mLeftTextColor);
			mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize);
			mTvLeft.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			mTvLeft.setSingleLine(true);
			mTvLeft.setMaxLines(1);
			mTvLeft.setOnClickListener(this);

			// Resource id 0 means no drawable, so padding and drawable are only set when one was
			// given.
			if (mLeftDrawable != 0) {
				mTvLeft.setCompoundDrawablePadding((int) mLeftDrawablePadding);
				// From JELLY_BEAN_MR1 the drawable is set at the start edge, so it moves to the
				// right in right-to-left layouts; older versions always place it on the left.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					mTvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(mLeftDrawable, 0, 0, 0);
				} else {
					mTvLeft.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, 0, 0, 0);
				}
			}
			mTvLeft.setPadding(PADDING_IN_PX12, 0, PADDING_IN_PX12, 0);
			mRlContent.addView(mTvLeft, lp);

		} else if (mLeftType == TYPE_LEFT_IMAGEBUTTON) {
			mBtnLeft = new ImageButton(context);
			mBtnLeft.setId(StatusBarTools.generateViewId());
			mBtnLeft.setBackgroundResource(R.drawable.sel_titlebar_left_bg);
			mBtnLeft.setImageResource(mLeftIamgeResouce);
			mBtnLeft.setOnClickListener(this);
			mBtnLeft.setScaleType(ScaleType.CENTER_INSIDE);

			// The button is a square inset by 2dp on each side; for example a 132 px bar with 6 px
			// padding gives a 120 px square with a 6 px left margin.
			int mLeftImgWidth = mTitleBarHeight - PADDING_IN_PX2 * 2;
			LayoutParams leftIbLp = new LayoutParams(mLeftImgWidth, mLeftImgWidth);
			leftIbLp.leftMargin = PADDING_IN_PX2;
			leftIbLp.addRule(ALIGN_PARENT_LEFT);
			leftIbLp.addRule(CENTER_VERTICAL);
			mRlContent.addView(mBtnLeft, leftIbLp);
		}
	}

	/** 初始化左侧，第2个按钮 */
	private void initMainLeftViews2(Context context) {
		// Only built when the left slot is an image button, since it is positioned right of that
		// button.
		if (mLeftType == TYPE_LEFT_IMAGEBUTTON && mBtnLeft != null) {
			mBtnLeft2 = new ImageButton(context);
			mBtnLeft2.setId(StatusBarTools.generateViewId());
			mBtnLeft2.setBackgroundResource(R.drawable.sel_titlebar_left_bg);
			mBtnLeft2.setImageResource(R.mipmap.ic_back_close);
			mBtnLeft2.setOnClickListener(this);
			mBtnLeft2.setScaleType(ScaleType.CENTER_INSIDE);
			int mLeftImgWidth = mTitleBarHeight - PADDING_IN_PX2 * 2;
			LayoutParams lp = new LayoutParams(mLeftImgWidth, mLeftImgWidth);
			lp.addRule(CENTER_VERTICAL);
			lp.addRule(RIGHT_OF, mBtnLeft.getId());
			mRlContent.addView(mBtnLeft2, lp);
			// Starts hidden; setCloseBtnShow makes it visible.
			mBtnLeft2.setVisibility(View.GONE);
		}
	}

	/** Init center views */
	private void initMainCenterViews(Context context) {
		if (mCenterType == TYPE_CENTER_TEXTVIEW) {
			// The container, not the text view, receives clicks, which onClick treats as
			// double-click input.
			mLlMainCenter = new LinearLayout(context);
			mLlMainCenter.setId(StatusBarTools.generateViewId());
			mLlMainCenter.setGravity(Gravity.CENTER);
			mLlMainCenter.setOrientation(LinearLayout.VERTICAL);
			mLlMainCenter.setOnClickListener(this);

			LayoutParams llLp = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			llLp.leftMargin = PADDING_IN_PX12;
			llLp.rightMargin = PADDING_IN_PX12;
			llLp.addRule(CENTER_IN_PARENT);
			mRlContent.addView(mLlMainCenter, llLp);

			// TextView
			mTvCenter = new TextView(context);
			mTvCenter.setText(mStrCenterText);
			mTvCenter.setTextColor(mCenterTextColor);
			mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCenterTextSize);
			mTvCenter.setGravity(Gravity.CENTER);
			mTvCenter.setSingleLine(true);
			mTvCenter.setMaxLines(1);
			// Caps the title at half the width held in GlobalConfig so long titles scroll or
			// truncate instead of covering the side views.
			mTvCenter.setMaxWidth(GlobalConfig.getInstance().srcWidth/2);//最大显示长度
			if (mIsCenterTextMarquee) {
				// A marquee only scrolls while its view is selected, so setSelected(true) is
				// needed; a repeat limit of -1 makes it repeat indefinitely.
				mTvCenter.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				mTvCenter.setMarqueeRepeatLimit(-1);
				mTvCenter.requestFocus();
				mTvCenter.setSelected(true);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			mLlMainCenter.addView(mTvCenter, lp);
		}
	}

	/** 初始化右侧 */
	private void initMainRightViews(Context context) {
		LayoutParams rlLp = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
		rlLp.addRule(ALIGN_PARENT_RIGHT);
		rlLp.addRule(CENTER_VERTICAL);

		// The text form takes the parent's right edge directly, with 12dp padding on each side.
		if (mRightType == TYPE_RIGHT_TEXTVIEW) {
			mTvRight = new TextView(context);
			mTvRight.setId(StatusBarTools.generateViewId());
			mTvRight.setText(mStrRightText);
			mTvRight.setTextColor(mRightTextColor);
			mTvRight.setClickable(true);
			mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
			mTvRight.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			mTvRight.setSingleLine(true);
			mTvRight.setMaxLines(1);
			mTvRight.setPadding(PADDING_IN_PX12, 0, PADDING_IN_PX12, 0);
			mTvRight.setOnClickListener(this);
			mRlContent.addView(mTvRight, rlLp);

		} else if (mRightType == TYPE_RIGHT_IMAGEBUTTON) {

			mBtnRight = new ImageView(context);
			mBtnRight.setId(StatusBarTools.generateViewId());
			mBtnRight.setImageResource(mRightImageResource);
			mBtnRight.setScaleType(ScaleType.FIT_CENTER);
			mBtnRight.setOnClickListener(this);

			// Params take the px40 dimension as width and the full bar height as height, with a
			// px32 right margin.
			int mRightImageWidth = mTitleBarHeight;
			int mRightImageHeight = (int) getResources().getDimension(R.dimen.px40);
			LayoutParams rightIbLp = new LayoutParams(mRightImageHeight, mRightImageWidth);
			rightIbLp.rightMargin = (int) getResources().getDimension(R.dimen.px32);
			rightIbLp.addRule(ALIGN_PARENT_RIGHT);
			rightIbLp.addRule(CENTER_VERTICAL);
			mRlContent.addView(mBtnRight, rightIbLp);
		}
	}

	private void initMainRightViews2(Context context) {
		LayoutParams rlLp2 = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
		rlLp2.addRule(ALIGN_PARENT_RIGHT);
		rlLp2.addRule(CENTER_VERTICAL);

		// The text form of the second slot also aligns to the parent's right edge, the same rule
		// the first slot's views use.
		if (mRightType2 == TYPE_RIGHT_TEXTVIEW2) {
			mTvRight2 = new TextView(context);
			mTvRight2.setId(StatusBarTools.generateViewId());
			mTvRight2.setText(mStrRightText2);
			mTvRight2.setTextColor(mRightTextColor2);
			mTvRight2.setClickable(true);
			mTvRight2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize2);
			mTvRight2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			mTvRight2.setSingleLine(true);
			mTvRight2.setMaxLines(1);
			mTvRight2.setPadding(PADDING_IN_PX12, 0, PADDING_IN_PX12, 0);
			mTvRight2.setOnClickListener(this);
			mRlContent.addView(mTvRight2, rlLp2);
		} else if (mRightType2 == TYPE_RIGHT_IMAGEBUTTON2) {
			mBtnRight2 = new ImageView(context);
			mBtnRight2.setId(StatusBarTools.generateViewId());
			mBtnRight2.setImageResource(mRightImageResource2);
			mBtnRight2.setScaleType(ScaleType.FIT_CENTER);
			mBtnRight2.setOnClickListener(this);

			int mRightImageWidth = mTitleBarHeight;
			int mRightImageHeight = (int) getResources().getDimension(R.dimen.px40);
			LayoutParams rightIbLp = new LayoutParams(mRightImageHeight, mRightImageWidth);
			rightIbLp.rightMargin = (int) getResources().getDimension(R.dimen.px40);
			// Placed left of the first slot's image button or, failing that, its text view; with
			// neither present it aligns to the parent's right edge.
			addLeftOfRule(rightIbLp, mBtnRight, mTvRight);
			rightIbLp.addRule(CENTER_VERTICAL);
			mRlContent.addView(mBtnRight2, rightIbLp);
		}
	}

	private void initMainRightViews3(Context context) {
		if (mRightType3 == TYPE_RIGHT_IMAGEBUTTON3) {
			mBtnRight3 = new ImageView(context);
			mBtnRight3.setId(StatusBarTools.generateViewId());
			mBtnRight3.setImageResource(mRightImageResource3);
			mBtnRight3.setScaleType(ScaleType.FIT_CENTER);
			mBtnRight3.setOnClickListener(this);

			int mRightImageWidth = mTitleBarHeight;
			int mRightImageHeight = (int) getResources().getDimension(R.dimen.px40);
			LayoutParams rightIbLp = new LayoutParams(mRightImageHeight, mRightImageWidth);
			rightIbLp.rightMargin = (int) getResources().getDimension(R.dimen.px40);
			// Anchors to the nearest existing right view, checking slot two before slot one.
			addLeftOfRule(rightIbLp, mBtnRight2, mTvRight2, mBtnRight, mTvRight);
			rightIbLp.addRule(CENTER_VERTICAL);
			mRlContent.addView(mBtnRight3, rightIbLp);
		}
	}

	private void initMainRightViews4(Context context) {
		if (mRightType4 == TYPE_RIGHT_IMAGEBUTTON4) {
			mBtnRight4 = new ImageView(context);
			mBtnRight4.setId(StatusBarTools.generateViewId());
			mBtnRight4.setImageResource(mRightImageResource4);
			mBtnRight4.setScaleType(ScaleType.FIT_CENTER);
			mBtnRight4.setOnClickListener(this);

			int mRightImageWidth = mTitleBarHeight;
			int mRightImageHeight = (int) getResources().getDimension(R.dimen.px40);
			LayoutParams rightIbLp = new LayoutParams(mRightImageHeight, mRightImageWidth);
			rightIbLp.rightMargin = (int) getResources().getDimension(R.dimen.px40);
			// Anchors to the nearest existing right view, checking slots three, two and one in
			// that order; for example, if only the first slot's button exists, this button sits
			// directly left of it.
			addLeftOfRule(rightIbLp, mBtnRight3, mBtnRight2, mTvRight2, mBtnRight, mTvRight);
			rightIbLp.addRule(CENTER_VERTICAL);
			mRlContent.addView(mBtnRight4, rightIbLp);
		}
	}

	/**
	 * Applies LEFT_OF to the first non-null anchor in argument order and stops; when all are null
	 * the view aligns to the parent's right edge instead.
	 */
	private void addLeftOfRule(LayoutParams lp, View... anchors) {
		for (View anchor : anchors) {
			if (anchor != null) {
				lp.addRule(LEFT_OF, anchor.getId());
				return;
			}
		}
		lp.addRule(ALIGN_PARENT_RIGHT);
	}

	@Override
	public void onClick(View v) {
		// Returns when no click listener is set, unless the click is on the center container and a
		// double-click listener exists, since that path needs only the double-click listener.
		if (mListener == null && !(v.equals(mLlMainCenter) && mDoubleListener != null)) {
			return;
		}

		// Every container click stores its time, so a double click fires whenever two consecutive
		// clicks are under 500 ms apart; clicks at 0, 300 and 700 ms fire on the second and third.
		// Without a double-click listener, container clicks match no branch and produce no
		// callback.
		if (v.equals(mLlMainCenter) && mDoubleListener != null) {
			if ((System.currentTimeMillis() - mLastClickMillis) < 500) {
				mDoubleListener.onClicked(v);
			}
			mLastClickMillis = System.currentTimeMillis();
		} else if (v.equals(mTvLeft)) {
			mListener.onClicked(v, ACTION_LEFT_TEXT, null);
		} else if (v.equals(mBtnLeft)) {
			mListener.onClicked(v, ACTION_LEFT_BUTTON, null);
		} else if (v.equals(mTvRight)) {
			mListener.onClicked(v, ACTION_RIGHT_TEXT, null);
		} else if (v.equals(mBtnRight)) {
			mListener.onClicked(v, ACTION_RIGHT_BUTTON, null);
		} else if (v.equals(mTvCenter)) {
			mListener.onClicked(v, ACTION_CENTER_TEXT, null);
		} else if (v.equals(mTvRight2)) {
			mListener.onClicked(v, ACTION_RIGHT_TEXT_2, null);
		} else if (v.equals(mBtnRight2)) {
			mListener.onClicked(v, ACTION_RIGHT_BUTTON_2, null);
		} else if (v.equals(mBtnLeft2)) {
			mListener.onClicked(v, ACTION_LEFT_BUTTON_2, null);
		} else if (v.equals(mBtnRight3)) {
			mListener.onClicked(v, ACTION_RIGHT_BUTTON_3, null);
		} else if (v.equals(mBtnRight4)) {
			mListener.onClicked(v, ACTION_RIGHT_BUTTON_4, null);
		}
	}

	public void setOnTitleBarClickListener(OnTitleBarListener listener) {
		this.mListener = listener;
	}

	public void setOnTitleBarDoubleClickListener(OnTitleBarDoubleClickListener listener) {
		this.mDoubleListener = listener;
	}

	public TextView getmTvRight() {
		return mTvRight;
	}

	public TextView getCenterTextView() {
		return mTvCenter;
	}

	/**
	 * Does nothing when no center text view was built.
	 */
	public void setTitle(String title) {
		if (mTvCenter != null) {
			mTvCenter.setText(title);
		}
	}

	/**
	 * Returns an empty string rather than null when there is no center text view.
	 */
	public String getTitle() {
		if (mTvCenter != null) {
			return mTvCenter.getText().toString();
		}
		return "";
	}

	public ImageView getBtnRight2() {
		return mBtnRight2;
	}

	public ImageView getBtnRight3() {
		return mBtnRight3;
	}

	public ImageView getBtnRight4() {
		return mBtnRight4;
	}

	public ImageView getBtnRight() {
		return mBtnRight;
	}

	public LinearLayout getmLlMainCenter() {
		return mLlMainCenter;
	}

	/**
	 *
	 * @param show  左二按钮是否可以显示
	 */
	public void setCloseBtnShow(boolean show){
		// The second left button only exists when the left slot is an image button; otherwise the
		// call has no effect.
		if(mBtnLeft2 != null){
			mBtnLeft2.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * Receives the clicked view and one of the ACTION constants; onClick always passes null as
	 * extra.
	 */
	public interface OnTitleBarListener {
		void onClicked(View v, int action, String extra);
	}

	public interface OnTitleBarDoubleClickListener {
		void onClicked(View v);
	}
}
