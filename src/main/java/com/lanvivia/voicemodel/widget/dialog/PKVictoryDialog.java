/*
 * Non-cancelable dialog showing a PK win. It displays a red or blue background, the first ranking
 * entry as MVP with avatar, crystal count and wealth-level digit icons, the ranking list, and the
 * room seats in a four-column grid. Data is passed to the constructor and bound once. Calling
 * updateClose starts a once-per-second countdown on tvCount that dismisses the dialog at zero.
 * Tapping tvCount dismisses it at once, and both paths remove the pending tick first.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.PKRankingModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.ui.adapter.PKRankingAdapter;
import com.lanvivia.voicemodel.ui.adapter.PkDetailUserAdapter;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.RoundImageView;
import com.lanvivia.voicemodel.widget.layoutmannage.FixGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * des : 语聊pk胜利弹窗
 */
public class PKVictoryDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRvVictory, mRvRanking;
    private PkDetailUserAdapter userAdapter;
    private PKRankingAdapter rankAdapter;
    private RelativeLayout llBgVictory;
    private TextView mTvMvpName, mTvDevote, tvCount;
    private RoundImageView mIvHead;
    private LinearLayout llRich;
    private ArrayList<SeatBean> roomSeats;
    private List<PKRankingModel> rankList;
    /**
     * Seconds left before auto-dismiss. The timer decrements it and nothing resets it, so it
     * starts from 10 only on the first countdown.
     */
    private int countDownTime = 10;
    private boolean isRed;

    public PKVictoryDialog(Context context, ArrayList<SeatBean> roomSeats, List<PKRankingModel> rankList,
                           boolean isRed) {
        super(context, R.style.dark_CommonDialog);
        this.mContext = context;
        this.roomSeats = roomSeats;
        this.rankList = rankList;
        this.isRed = isRed;
        initView(context);
        initData();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pk_victory, null);
        mRvVictory = (RecyclerView) view.findViewById(R.id.rv_victory);
        mRvRanking = (RecyclerView) view.findViewById(R.id.rv_ranking);
        llBgVictory = (RelativeLayout) view.findViewById(R.id.ll_bg_victory);
        mTvMvpName = (TextView) view.findViewById(R.id.tv_mvp_name);
        mTvDevote = (TextView) view.findViewById(R.id.tv_devote);
        mIvHead = (RoundImageView) view.findViewById(R.id.iv_head);
        llRich = (LinearLayout) view.findViewById(R.id.ll_rich);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        // Tapping the countdown text closes the dialog early through setListener, which also
        // cancels any pending tick.
        tvCount.setOnClickListener(v -> setListener());

        setContentView(view);
        // Back press and outside touches are disabled, so only the countdown or the tap on tvCount
        // closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    private void initData() {
        // Shows the close text until updateClose replaces it with the countdown.
        tvCount.setText(Utils.getString(R.string.voice_live_start_close_text));
        if (isRed) {
            llBgVictory.setBackgroundResource(R.mipmap.ic_victory_red);
        } else {
            llBgVictory.setBackgroundResource(R.mipmap.ic_victory_blue);
        }

        userAdapter = new PkDetailUserAdapter();
        mRvVictory.setLayoutManager(new FixGridLayoutManager(mContext, 4));
        userAdapter.bindToRecyclerView(mRvVictory);

        rankAdapter = new PKRankingAdapter(true);
        mRvRanking.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rankAdapter.bindToRecyclerView(mRvRanking);

        // The first ranking entry is treated as the MVP; an empty list leaves the MVP views as the
        // layout defines them.
        if (!ListUtil.isEmpty(rankList)) {
            mTvMvpName.setText(rankList.get(0).getRealname());
            mTvDevote.setText(Utils.getString(R.string.voice_pk_donate_crystal, rankList.get(0).getCrystal()));
            GlideUtil.loadImage(mContext, rankList.get(0).getAvatar(), mIvHead);
            setRich(rankList.get(0).getRich_level());
            rankAdapter.setNewData(rankList);
        }
        if (!ListUtil.isEmpty(roomSeats)) {
            userAdapter.setNewData(roomSeats);
            userAdapter.notifyDataSetChanged();
        }
    }

    //设置MVP的财富等级图标
    private void setRich(int level) {
        // Levels of 0 or below leave llRich unchanged.
        if (level > 0) {
            ImageView fImg = new ImageView(mContext);
            ImageView sImg = new ImageView(mContext);
            ImageView fhImg = new ImageView(mContext);

            // Existing icons are removed first so that a repeated call does not stack digits.
            llRich.removeAllViews();
            llRich.setVisibility(View.VISIBLE);
            // The background is chosen by the index that Utils.getLevelIcon returns for this
            // level.
            llRich.setBackgroundResource(FansAnimManager.bgRich[Utils.getLevelIcon(level)]);
            // One-digit levels are drawn as two digits with a leading zero; for example, 7 shows 0
            // then 7.
            if (level < 10) {
                fImg.setImageResource(FansAnimManager.richLevel[0]);
                sImg.setImageResource(FansAnimManager.richLevel[level]);
                llRich.addView(fImg);
                llRich.addView(sImg);
            } else {
                String score = level + "";
                // Each digit maps to its own image, so 123 shows 1, 2, 3; only the first three
                // digits get an image.
                for (int i = 0; i < score.length(); i++) {
                    if (i == 0) {
                        int fInt = Integer.parseInt(score.substring(0, 1));
                        fImg.setImageResource(FansAnimManager.richLevel[fInt]);
                        llRich.addView(fImg);
                    }
                    if (i == 1) {
                        int sInt = Integer.parseInt(score.substring(1, 2));
                        sImg.setImageResource(FansAnimManager.richLevel[sInt]);
                        llRich.addView(sImg);
                    }
                    if (i == 2) {
                        int fhInt = Integer.parseInt(score.substring(2, 3));
                        fhImg.setImageResource(FansAnimManager.richLevel[fhInt]);
                        llRich.addView(fhImg);
                    }
                }
            }
            // This cast requires llRich's parent to be a RelativeLayout; the strip is fixed at 41
            // x 12 dp.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRich.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(12);
            layoutParams.width = ScreenUtil.dp2px(41);
            llRich.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts the auto-close countdown from the current countDownTime; until it is called, only a
     * tap on tvCount closes the dialog.
     */
    public void updateClose() {
        countDown();
    }


    /**
     * Created along with the dialog, so ticks run on the looper of the thread that constructs it.
     */
    Handler countdown = new Handler();
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            //一秒执行一次
            countDownTime--;
            // Removes any other pending copy before countDown posts the next one, so at most one
            // tick stays queued.
            countdown.removeCallbacks(timer);
            countDown();
        }
    };

    /**
     * Shows the seconds left, then schedules the next tick while the count is above zero and
     * closes the dialog at zero. Starting from 10, the text reaches 0 after ten ticks and the
     * dialog dismisses.
     */
    private void countDown() {
        tvCount.setText(Utils.getString(R.string.voice_pk_draw_result_timer, countDownTime));
        if (countDownTime > 0) {
            countdown.postDelayed(timer, 1000);
        } else {
            setListener();
        }
    }

    private void setListener() {
        // Removing the tick first stops a queued run from firing after the dialog is gone.
        countdown.removeCallbacks(timer);
        dismiss();
    }
}
