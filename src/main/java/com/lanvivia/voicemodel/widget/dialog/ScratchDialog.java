/*
 * Runs a lottery panel and a mall tab inside one dialog. The host pushes state in through
 * updateData, showGift, showShop, showExchange and the currency update methods. The dialog reports
 * user actions back through OnShaveListener calls such as open, buy, isAutomatic, shop and
 * getCurrency, and fetches no data itself. A draw starts when a drag ends over the prize image,
 * and a special period runs a one-second Handler countdown. The mall keeps tabList, shopList,
 * indexTab and indexShop side by side, and the redeem and exchange paths read them by index, so
 * the tab order dragon coins, crystals, points must hold.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.model.MallShopModel;
import com.lanvivia.voicemodel.model.OpenScratchModel;
import com.lanvivia.voicemodel.model.ScratchInfoModel;
import com.lanvivia.voicemodel.model.ScratchShopModel;
import com.lanvivia.voicemodel.model.ShaveMallTabModel;
import com.lanvivia.voicemodel.ui.adapter.MallShopAdapter;
import com.lanvivia.voicemodel.ui.adapter.ScratchMallTabAdapter;
import com.lanvivia.voicemodel.utils.BigDecimalTools;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.PopUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.dialog.callback.OnShaveListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 抽奖
 */

public class ScratchDialog extends Dialog {

    private Context mContext;
    private OnShaveListener listener;
    private ShaveCustomDialog customDialog;
    private ShaveSetDialog setDialog;
    private TextView tvShave1;
    private TextView tvShave2;
    private TextView tvShave3;
    private ImageView ivHide;
    private ImageView ivProblem;
    private ImageView ivSet;
    private ImageView ivSwank;
    private TextView tvAutomatic;
    private ImageView ivPrize;
    private ImageView ivPrizeLine;
    private FixSvgaImageView ivRemind;
    private TextView tvFrequency;
    private ProgressBar progress;
    private int proTotal;//总进度
    private int proCurrent;//当前进度
    private TextView tvPurchase;
    private RelativeLayout rlGift;
    private ImageView ivAlarm;
    private TextView tvGiftName;
    private ImageView ivGift;
    private RelativeLayout rlLeft;
    private RelativeLayout rlShave;
    private TextView tvAlarm;
    private ImageView ivScratchLe;
    private ImageView ivScratchMall;
    private RelativeLayout rlMall;
    private LinearLayout llLeft;
    private RecyclerView viewMallTab;
    private RecyclerView recyclerShop;
    private ImageView ivMall;
    private LinearLayout llNotShop;
    /**
     * Id of the current lottery, copied from ScratchInfoModel in updateData and passed to
     * listener.buy and to the custom count dialog.
     */
    private int scratchId;
    private int scratchNum;//选择的抽奖次数
    private int price = 200;//一次抽奖价格
    private boolean isAutomatic = false;//是否自动抽奖
    private int remainNum = 0;//剩余抽奖次数
    private boolean especially = false;//是否特殊时期
    private int typeSelect = 1;//选择的代表
    /**
     * Starting balances given to the constructor, used only to build the mall tabs in
     * crateMallTab; later changes arrive through updateCrystalCoin and updatePoints.
     */
    private int mCrystal;
    private int mDragonCoin;
    private String mPoints;

    /**
     * Inflates and wires the whole layout right away, so every view field is set before show or
     * updateData can be called.
     */
    public ScratchDialog(Context mContext, OnShaveListener listener, int mCrystal, int mDragonCoin, String mPoints) {
        super(mContext, R.style.dark_CommonDialog);
        this.mContext = mContext;
        this.listener = listener;
        this.mCrystal = mCrystal;
        this.mDragonCoin = mDragonCoin;
        this.mPoints = mPoints;
        initView(mContext);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scratch, null);
        setContentView(view);

        tvShave1 = (TextView) view.findViewById(R.id.tv_shave1);
        tvShave2 = (TextView) view.findViewById(R.id.tv_shave2);
        tvShave3 = (TextView) view.findViewById(R.id.tv_shave3);
        ivHide = (ImageView) view.findViewById(R.id.iv_hide);
        ivProblem = (ImageView) view.findViewById(R.id.iv_problem);
        ivSet = (ImageView) view.findViewById(R.id.iv_set);
        ivSwank = (ImageView) view.findViewById(R.id.iv_swank);
        ivMall = (ImageView) view.findViewById(R.id.iv_mall);
        tvAutomatic = (TextView) view.findViewById(R.id.tv_automatic);
        ivPrize = (ImageView) view.findViewById(R.id.iv_prize);
        ivPrizeLine = (ImageView) view.findViewById(R.id.iv_prize_line);
        ivRemind = (FixSvgaImageView) view.findViewById(R.id.iv_remind);
        tvFrequency = (TextView) view.findViewById(R.id.tv_frequency);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        tvPurchase = (TextView) view.findViewById(R.id.tv_purchase);
        rlGift = (RelativeLayout) view.findViewById(R.id.rl_gift);
        ivAlarm = (ImageView) view.findViewById(R.id.iv_alarm);
        tvGiftName = (TextView) view.findViewById(R.id.tv_gift_name);
        ivGift = (ImageView) view.findViewById(R.id.iv_gift);
        rlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        rlShave = (RelativeLayout) view.findViewById(R.id.rl_shave);
        tvAlarm = (TextView) view.findViewById(R.id.tv_alarm);
        ivScratchLe = (ImageView) view.findViewById(R.id.iv_scratch_le);
        ivScratchMall = (ImageView) view.findViewById(R.id.iv_scratch_mall);
        rlMall = (RelativeLayout) view.findViewById(R.id.rl_mall);
        llLeft = (LinearLayout) view.findViewById(R.id.ll_left);
        viewMallTab = (RecyclerView) view.findViewById(R.id.view_mall_tab);
        recyclerShop = (RecyclerView) view.findViewById(R.id.recycler_shop);
        llNotShop = (LinearLayout) view.findViewById(R.id.ll_not_shop);

        tvShave1.setOnClickListener(onClick);
        tvShave2.setOnClickListener(onClick);
        tvShave3.setOnClickListener(onClick);
        ivHide.setOnClickListener(onClick);
        ivProblem.setOnClickListener(onClick);
        ivSet.setOnClickListener(onClick);
        ivSwank.setOnClickListener(onClick);
        tvAutomatic.setOnClickListener(onClick);
        tvPurchase.setOnClickListener(onClick);
        ivScratchLe.setOnClickListener(onClick);
        ivScratchMall.setOnClickListener(onClick);
        ivRemind.setOnClickListener(onClick);
        ivMall.setOnClickListener(onClick);

        // Sets the prize image to a fixed 224x120 dp, whatever size the layout gives it.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ivPrize.getLayoutParams();
        param.height = ScreenUtil.dp2px(120);
        param.width = ScreenUtil.dp2px(224);
        ivPrize.setLayoutParams(param);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Makes the window 24 dp narrower than the screen, sized to its content height, centered
        // and with no window animation; the decor padding is zeroed so the width holds exactly.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(24);
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = 0;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        Utils.starAnimation(getWindow().getDecorView());
    }

    /**
     * Each time it is shown, the dialog returns to the lottery tab with the single draw (count 1)
     * selected, whatever was chosen before.
     */
    @Override
    public void show() {
        super.show();
        selectScratch();
        selectShave1();
    }

    /**
     * Applies fresh lottery state from the host. A null model keeps the previous progress, count
     * and price, but the counter label and the tab choice are still refreshed. isRunMall picks
     * which tab is shown afterwards.
     */
    public void updateData(ScratchInfoModel model, boolean isAutomatic, boolean isRunMall) {
        this.isAutomatic = isAutomatic;
        isAutomatic();
        int h = ScreenUtil.dp2px(33);
        // Reloads the gift box animation from assets into ivRemind at 33 dp square on every
        // update.
        SvgaKit.getInstance().loadAssetSvga("gift_box.svga", ivRemind, h, h);
        if (model != null) {
            proTotal = model.getProgress_total();
            proCurrent = model.getCurrentProgress();
            remainNum = model.getRemainNum();
            price = model.getPrice();
            scratchId = model.getId();

            setTextPro();

            // This must run after proCurrent and proTotal are set, because it compares them to
            // decide whether the special period is on.
            setControlAlarm(model.getSpecialEndTime());
        }
        setFrequency(remainNum);
        if (isRunMall) {
            selectMall();
        } else {
            selectScratch();
        }
    }

    /**
     * Converts the progress to a percentage with integer math, for example 37 of 120 gives 3700 /
     * 120 = 30. If proTotal is 0, the division throws, the catch prints the error and the bar
     * keeps its old value.
     */
    private void setTextPro() {
        try {
            int pro = (proCurrent * 100 / proTotal);
            progress.setProgress(pro);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The special period only applies when the progress has reached or passed the total and the
     * model has a non-empty end time. Then countDownTime becomes the seconds between that end time
     * and TimeUtils' official current time. The countdown only starts ticking if the dialog is
     * already showing.
     */
    private void setControlAlarm(String specialEndTime) {
        if (proCurrent >= proTotal) {
            if (!TextUtils.isEmpty(specialEndTime)) {
                controlPro(true);
                long time = TimeUtils.getOfficialTimeLong();
                countDownTime = TimeUtils.getTimeToTime2ForSecond(TimeUtils.dateToLongStamp(specialEndTime), time);
                if (isShowing()) countDown();
            } else {
                controlPro(false);
                tvAlarm.setText("");
            }
        } else {
            controlPro(false);
            tvAlarm.setText("");
        }
    }

    /**
     * Sets the especially flag and switches the view groups between normal mode (the reminder
     * animation and the left panel are visible) and special mode (the alarm icon and the timer are
     * visible). The prize image is then reset to its idle state for the new mode.
     */
    private void controlPro(boolean isPro) {
        if (isPro) {
            especially = true;
            ViewUtil.setGone(true, ivRemind, rlLeft);
            ViewUtil.setGone(false, ivAlarm, tvAlarm);
        } else {
            especially = false;
            ViewUtil.setGone(false, ivRemind, rlLeft);
            ViewUtil.setGone(true, ivAlarm, tvAlarm);
        }
        setPrizeNot();
    }

    /**
     * Colors the counter text from the sixth character to the end, so the scratch_number string
     * must have at least five characters before the number.
     */
    private void setFrequency(int num) {
        String frequency = mContext.getString(R.string.scratch_number, num);
        SpannableString builder = new SpannableString(frequency);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cl_ff55ff));
        builder.setSpan(span, 5, frequency.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFrequency.setText(builder);
    }

    /**
     * Handles the result of a draw. Progress and the special period are updated first, then the
     * gift overlay is shown and scaled in. The remaining count comes as a string here and is
     * parsed with Integer.parseInt.
     */
    public void showGift(OpenScratchModel model) {
        if (model == null) return;

        proCurrent = model.getCurrentProgress();
        setTextPro();
        setControlAlarm(model.getSpecialEndTime());

        rlGift.setVisibility(View.VISIBLE);
        if (model.getGift() != null) {
            tvGiftName.setText(model.getGift().getGift_name());
            GlideUtil.loadImage(mContext, model.getGift().getImg_url(), ivGift);
        }
        startAnimation();
        remainNum = Integer.parseInt(model.getRemainNum());
        setFrequency(remainNum);
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_shave1) {
                selectShave1();
            } else if (id == R.id.tv_shave2) {
                selectShave2();
            } else if (id == R.id.tv_shave3) {
                // The third option does not change the selection; it opens the custom count dialog
                // instead.
                showCustom();
            } else if (id == R.id.tv_purchase) {
                if (listener != null)
                    listener.buy(scratchId, scratchNum);
            } else if (id == R.id.iv_hide) {
                dismiss();
            } else if (id == R.id.iv_problem) {
                // typeSelect is 1 on the lottery tab and 2 on the mall tab, so the help dialog
                // matches the current tab.
                new ShaveDescDialog(mContext, typeSelect).show();
            } else if (id == R.id.iv_swank) {
                new ShaveSwankDialog(mContext).show();
            } else if (id == R.id.iv_set) {
                if (setDialog == null)
                    setDialog = new ShaveSetDialog(mContext, listener);
                if (!setDialog.isShowing())
                    setDialog.show();
            } else if (id == R.id.tv_automatic) {
                // The automatic toggle only reacts when Utils.checkClickTime accepts the click
                // with a 1500 ms window; otherwise a take-a-break toast is shown.
                if (Utils.checkClickTime(System.currentTimeMillis(), 1500)) {
                    if (isAutomatic) {
                        isAutomatic = false;
                        if (listener != null) listener.isAutomatic(false);
                    } else {
                        // Automatic mode can only be turned on while draws remain. Turning it on
                        // plays the sweep animation at once, before the listener is told.
                        if (remainNum > 0) {
                            isAutomatic = true;
                            startPrizeLine();
                            if (listener != null) listener.isAutomatic(true);
                        } else {
                            ToastUtil.show(R.string.voice_scratch_no_play_count);
                        }
                    }
                    // The button label is refreshed on every accepted click, even when the toggle
                    // was refused because no draws remain.
                    isAutomatic();
                } else {
                    ToastUtil.show(mContext.getString(R.string.take_a_break));
                }
            } else if (id == R.id.iv_scratch_le) {
                selectScratch();
            } else if (id == R.id.iv_scratch_mall) {
                selectMall();
            } else if (id == R.id.iv_remind) {
                PopUtils.showScratchPop(mContext, view);
            } else if (id == R.id.iv_mall) {
                if (listener != null) listener.exchangeRecord();
            }
        }
    };

    /**
     * The two fixed options set scratchNum to 1 or 10, which listener.buy receives. The chosen
     * option is bold at full opacity and the other is dimmed to half.
     */
    private void selectShave1() {
        tvShave1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvShave2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvShave1.setAlpha(1f);
        tvShave2.setAlpha(0.5f);
        scratchNum = 1;
    }

    private void selectShave2() {
        tvShave1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvShave2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvShave1.setAlpha(0.5f);
        tvShave2.setAlpha(1f);
        scratchNum = 10;
    }

    /**
     * Switches to the lottery tab by showing the left panel, the draw area, and the swank and
     * settings icons, and hiding the mall and its record icon.
     */
    private void selectScratch() {
        typeSelect = 1;
        ivScratchLe.setAlpha(1f);
        ivScratchMall.setAlpha(0.5f);
        ViewUtil.setGone(false, llLeft, rlShave, ivSwank, ivSet);
        ViewUtil.setGone(true, rlMall, ivMall);
    }

    /**
     * Resets the tab index and the currency type to 0 (dragon coins) before rebuilding the tabs,
     * so the mall always opens on the first tab.
     */
    private void selectMall() {
        typeSelect = 2;
        indexTab = 0;
        mType = 0;
        ivScratchMall.setAlpha(1f);
        ivScratchLe.setAlpha(0.5f);
        ViewUtil.setGone(true, llLeft, rlShave, ivSwank, ivSet);
        ViewUtil.setGone(false, rlMall, ivMall);
        crateMallTab();
    }

    private void isAutomatic() {
        if (isAutomatic) tvAutomatic.setText(mContext.getString(R.string.stop_automatic));
        else tvAutomatic.setText(mContext.getString(R.string.automatic_shave));
    }

    /**
     * Tests whether the event's raw X and Y fall strictly inside the view's window-coordinate
     * bounds; points exactly on an edge count as outside. As a side effect, the view's right edge
     * is stored in w_right.
     */
    public boolean containEvent(View view, MotionEvent event) {
        boolean flag = false;

        if (view != null) {
            int[] p = {0, 0};
            view.getLocationInWindow(p);

            int left = p[0];
            int top = p[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            // The stored right edge is later reduced by 30 in startPrizeLine.
            w_right = right;//计算移动的位置

            if ((event.getX() > left && event.getX() < right) && (event.getY() > top && event.getY() < bottom))
                flag = true;
        }
        return flag;
    }

    private boolean isPrize = false;

    /**
     * Watches every touch without consuming it, because super is always called, so the child views
     * still get their clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // isPrize is only set during a move, so a tap without movement never starts a
                // draw; only a drag whose last move lands on the prize image does.
                isPrize = containEvent(ivPrize, ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                if (isPrize)
                    if (listener != null && rlGift.getVisibility() == View.GONE && rlShave.getVisibility() == View.VISIBLE) {
                        if (remainNum > 0) {
                            startPrizeLine();
                            listener.open();
                        } else {
                            ToastUtil.show(R.string.voice_scratch_no_play_count);
                            showCustom();
                        }
                    }
                // Cleared on every up event, so the next gesture starts fresh.
                isPrize = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int w_right = 0;

    public void startPrizeLine() {
        ivPrizeLine.setVisibility(View.VISIBLE);
        w_right = w_right - 30;
        ivPrizeLine.animate().translationX(ScreenUtil.dp2px(190)).setDuration(500).withEndAction(
                () -> {
                    ivPrizeLine.setVisibility(View.GONE);
                    ivPrizeLine.setTranslationX(0);
                }
        ).start();
    }

    /**
     * Switches the prize image to its open state for the current mode, then scales the gift
     * overlay from half size to full size on both axes over 500 ms.
     */
    private void startAnimation() {
        setPrizeOn();
        ObjectAnimator oS = ObjectAnimator.ofFloat(rlGift, "scaleX", 0.5f, 1f);
        ObjectAnimator oS1 = ObjectAnimator.ofFloat(rlGift, "scaleY", 0.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(oS, oS1);
        animatorSet.start();
    }

    private void setPrizeOn() {
        if (especially) ivPrize.setImageResource(R.mipmap.ic_scratch_e_on);
        else ivPrize.setImageResource(R.mipmap.ic_scratch_on);
    }

    private void setPrizeNot() {
        if (especially) ivPrize.setImageResource(R.mipmap.ic_scratch_e_not);
        else ivPrize.setImageResource(R.mipmap.ic_scratch_not);
    }

    public void dismissGift() {
        rlGift.setVisibility(View.GONE);
        setPrizeNot();
    }

    /**
     * The custom count dialog is created once and reused; its price and lottery id are refreshed
     * on every call, even when it was already showing.
     */
    private void showCustom() {
        if (customDialog == null)
            customDialog = new ShaveCustomDialog(mContext, listener);
        if (!customDialog.isShowing())
            customDialog.show();
        customDialog.setPrice(price, scratchId);
    }

    private CrystalTipsDialog tipsDialog;

    public void crystalTips() {
        if (tipsDialog == null) tipsDialog = new CrystalTipsDialog(mContext, listener);
        if (!tipsDialog.isShowing()) tipsDialog.show();
    }

    /**
     * Dismisses customDialog if it has been created; tipsDialog is left as it is.
     */
    public void dismissCrystalTips() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * Called when a draw fails. It only clears the local automatic flag and refreshes the label;
     * the listener is not notified.
     */
    public void stopErrorShave() {
        //抽奖出错
        if (isAutomatic) {
            isAutomatic = false;
        }
        isAutomatic();
    }

    /**
     * Removing the pending countdown tick stops the timer from updating views after dismiss. The
     * tab index resets and the cached shop items are cleared, so the mall reloads when shown
     * again.
     */
    @Override
    public void dismiss() {
        countdown.removeCallbacks(timer);
        indexTab = 0;
        if (shopAdapter != null) shopAdapter.getData().clear();
        super.dismiss();
    }

    //region 倒计时
    private int countDownTime;//秒

    Handler countdown = new Handler();
    /**
     * Each tick lowers the seconds by one and redraws; countDown then decides whether to schedule
     * the next tick.
     */
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            countDown();
        }
    };

    /**
     * Removing callbacks first keeps at most one tick pending, even when setControlAlarm calls
     * this again while a tick is queued.
     */
    private void countDown() {
        countdown.removeCallbacks(timer);
//       控制倒计时
        int time = countDownTime;
        DecimalFormat df = new DecimalFormat("##.##");
        // Minutes get a leading zero below 600 seconds. For 754 seconds: 754 / 60 gives 12, 754 %
        // 60 gives 34, so "12:34". For 65 seconds the result is "01:05".
        String minute = time < 600 ? ("0" + (int) Math.floor(time / 60)) : ("" + (int) Math.floor(time / 60));
        int num_second = Integer.parseInt(df.format(time % 60));
        String second = num_second < 10 ? "0" + num_second : "" + num_second;
        tvAlarm.setText(minute + ":" + second);
        // At zero the special period ends: the normal views return and the bar is set to 1.
        if (time > 0) {
            countdown.postDelayed(timer, 1000);
        } else {
            controlPro(false);
            progress.setProgress(1);
        }
    }
    //endregion


    //region 商城       --------------------------------------------------------------

    private ScratchMallTabAdapter tabAdapter;
    private List<ShaveMallTabModel> tabList = new ArrayList<>();
    /**
     * Index of the selected mall tab. Tabs are 0 dragon coins, 1 crystals and 2 points, and this
     * index is also used to read the balance from tabList.
     */
    private int indexTab = 0;//下标选择
    /**
     * The currency type sent to ExchangeDialog; it uses the same numbering as indexTab.
     */
    private int mType = 0;
    private MallShopAdapter shopAdapter;
    private int indexShop; //购买或兑换控制所需
    private List<MallShopModel> shopList;//购买或兑换控制所需
    private ExchangeDialog e_dialog;
    private ExchangeRecordDialog recordDialog;

    //    创建商城
    private void crateMallTab() {
        // Asks the host for fresh balances, builds both adapters only the first time, and rebuilds
        // the tab list from the stored starting balances. The item list starts with dragon coins:
        // the shop type is set to 0 and items are requested for "dragonCoins".
        if (listener != null) listener.getCurrency();
        if (tabAdapter == null) {
            tabAdapter = new ScratchMallTabAdapter();
            viewMallTab.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            viewMallTab.setAdapter(tabAdapter);
            tabAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Clicking the selected tab does nothing. Otherwise the new tab and the old tab
                // each have their select flag flipped and redrawn, and then the shop list is
                // reloaded for the new index.
                if (indexTab != position) {
                    tabList.get(position).setSelect(!tabList.get(position).isSelect());
                    tabAdapter.notifyItemChanged(position);
                    tabList.get(indexTab).setSelect(!tabList.get(indexTab).isSelect());
                    tabAdapter.notifyItemChanged(indexTab);
                    indexTab = position;
                    selectTab(position);
                }
            });
        }
        tabList.clear();
        // The argument order dragon coins, crystals, points fixes the tab indexes that selectTab,
        // updateCrystalCoin and updatePoints rely on.
        tabList = Utils.initMallTab(mDragonCoin + "", mCrystal + "", mPoints);
        tabAdapter.setNewData(tabList);
        if (shopAdapter == null) {
            shopAdapter = new MallShopAdapter();
            recyclerShop.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerShop.setAdapter(shopAdapter);
            shopAdapter.setOnItemChildClickListener(itemChild);
        }
        shopAdapter.setType(0);
        if (listener != null) listener.shop("dragonCoins");
    }

    /**
     * Opens the exchange dialog for the tapped item. position is stored in indexShop so that
     * showExchange can later update the same item's weekly count.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChild = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tv_redeem_now) {//立即兑换
                if (!ListUtil.isEmpty(shopList)) {
                    if (e_dialog == null)
                        e_dialog = new ExchangeDialog(mContext, listener);
                    indexShop = position;
                    int id = shopList.get(position).getId();//该商品id
                    // This local price is the item's cost in the current tab's currency and hides
                    // the field price, which is the cost of one draw.
                    int price = shopList.get(position).getPrice();//该商品需要的虚拟币数量
                    String name = shopList.get(position).getName();
                    int weeklyLimit = shopList.get(position).getWeekly_limit();//周最大兑换次数
                    int type = shopList.get(position).getType();
                    int vcbNum = Integer.parseInt(tabList.get(indexTab).getNumber());//拥有的虚拟币数量

                    //拥有的币数量不足不能兑换
                    if (vcbNum < price) {
                        showExchange(0, 0, null);
                        return;
                    }
                    int max = 0;//最大兑换数
                    String purchase = "";
                    // With a weekly limit, the maximum is the lower of the purchases left this
                    // week and the balance divided by the price (BigDecimalTools.divide at scale
                    // 0). For example, a balance of 1000, a price of 250, a limit of 5 and 2 used
                    // give min(3, 4) = 3. Without a limit, only the quotient is used.
                    if (weeklyLimit > 0) {
                        max = Math.min(shopList.get(position).getWeekly_limit() - shopList.get(position).getWeekly_limit_used(),
                                Integer.parseInt(BigDecimalTools.divide(vcbNum + "", price + "", 0)));
                        purchase = "限购";
                    } else {
                        max = Integer.parseInt(BigDecimalTools.divide(vcbNum + "", price + "", 0));
                        purchase = "购买";
                    }
                    e_dialog.setBuyId(type, id, price, name, mType, max, purchase);
                    e_dialog.show();
                }
            }
        }
    };

    /**
     * Maps a tab index to the currency key sent to listener.shop; any index other than 1 or 2
     * falls back to dragon coins. The index is stored in mType for the exchange dialog.
     */
    private void selectTab(int index) {
//        虚拟币      mType       crystals    points    dragonCoins
//        龙钻石：crystals
//        龙积分：points
//        龙币：dragonCoins
        String type = "";
        if (index == 1) {//龙钻石
            type = "crystals";
        } else if (index == 2) {//龙积分
            type = "points";
        } else {//龙币
            type = "dragonCoins";
        }
        mType = index;
        if (shopAdapter != null) shopAdapter.setType(index);
        if (listener != null) listener.shop(type);
    }

    /**
     * Keeps the model's items in shopList, even when empty, for the redeem path. An empty list, or
     * a missing adapter, shows the empty placeholder.
     */
    public void showShop(ScratchShopModel model) {
        shopList = model.getItems();
        if (shopAdapter != null && !ListUtil.isEmpty(model.getItems())) {
            llNotShop.setVisibility(View.GONE);
            shopAdapter.setNewData(model.getItems());
        } else {
            llNotShop.setVisibility(View.VISIBLE);
            if (shopAdapter != null) shopAdapter.setNewData(new ArrayList<>());
        }
    }

    /**
     * Applies an exchange result. First purchase is added to the weekly used count of the item at
     * indexShop. Then a non-null model shows a success dialog, and a null model shows a
     * not-enough-currency message chosen by the current tab.
     */
    public void showExchange(int purchase, int contriValue, MallShopModel model) {//兑换
        if (shopList != null) {
            int used = shopList.get(indexShop).getWeekly_limit_used() + purchase;
            shopList.get(indexShop).setWeekly_limit_used(used);
            if (shopAdapter != null) shopAdapter.notifyItemChanged(indexShop);
        }
        if (model != null) {
            int type = model.getType();
            String suffix = Utils.getGiftType(type);
            // Item types above 1 show a wear dialog whose text ends with the item's days setting
            // and the quantity bought.
            if (type > 1) {
                String msg = "恭喜成功兑换“" + model.getName() + "”(" + suffix + ")";
                msg += model.getSettings().getDays() + "天*" + purchase;
                new ExchangeWearDialog(mContext, msg, type).show();
            } else {
                new ExchangeStateDialog(mContext, 2, Utils.getString(R.string.voice_text_exchange_success),
                        Utils.getString(R.string.voice_text_send_like_broadcast)).show();
            }
        } else {
            String errMsg = Utils.getString(R.string.voice_scratch_exchange_error_for_not_enough_longbi);
            if (indexTab == 1)
                errMsg = Utils.getString(R.string.voice_scratch_exchange_error_for_not_enough_crystal);
            else if (indexTab == 2)
                errMsg = Utils.getString(R.string.voice_scratch_exchange_error_for_not_enough_jifen);
            new ExchangeStateDialog(mContext, 1, errMsg, "").show();
        }

        // The amount spent is taken from the current tab's balance string. For example, "1000"
        // with contriValue 250 becomes "750". The error call passes 0, so the balance stays the
        // same.
        int vcb = Integer.parseInt(tabList.get(indexTab).getNumber());
        vcb = vcb - contriValue;
        tabList.get(indexTab).setNumber(vcb + "");
        tabAdapter.notifyItemChanged(indexTab);
    }

    /**
     * The record dialog is created once, then refreshed with the new page data and shown on every
     * call.
     */
    public void showExchangeRecord(boolean isRefresh, MallRecordModel model, boolean isEd) {//兑换记录
        if (recordDialog == null)
            recordDialog = new ExchangeRecordDialog(mContext, listener);
        recordDialog.updateView(isRefresh, model, isEd);
        recordDialog.show();
    }

    public void stopView() {
        if (recordDialog == null) return;
        recordDialog.stopView();
    }

    /**
     * Writes the balances straight into tabs 0 (dragon coins) and 1 (crystals) by index; nothing
     * happens until the mall tabs have been built.
     */
    public void updateCrystalCoin(int crystal, int dragonCoin) {
        if (!ListUtil.isEmpty(tabList) && tabAdapter != null) {
            tabList.get(0).setNumber(dragonCoin + "");
            tabList.get(1).setNumber(crystal + "");
            tabAdapter.notifyItemChanged(0);
            tabAdapter.notifyItemChanged(1);
        }
    }

    /**
     * Writes points into tab 2 by index, again only after the mall tabs exist.
     */
    public void updatePoints(String points) {
        if (!ListUtil.isEmpty(tabList) && tabAdapter != null) {
            tabList.get(2).setNumber(points);
            tabAdapter.notifyItemChanged(2);
        }
    }

    //endregion


}
