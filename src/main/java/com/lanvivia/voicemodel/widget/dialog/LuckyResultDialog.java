/*
 * Shows the awards from a LuckyOpenResultBean as LuckyResultView tiles in a fixed 272×446dp window
 * that closes when rl_container is tapped. initView passes the award list to initLayout, which
 * clears four row containers and fills them with three tiles per row. An empty list goes to
 * initCommonLuck instead, which positions each tile inside mFlContainer according to how many
 * children it already holds.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.LuckyResultView;

import java.util.List;

public class LuckyResultDialog extends CommonDialog {

    private static final String TAG = "LuckyResultDialog";

    private Context mContext;
    private LuckyOpenResultBean mOpenResultBean;
    @BindView(R.id.fl_container)
    LinearLayout mFlContainer;
    @BindView(R.id.ll_container1)
    LinearLayout mLLContainer1;
    @BindView(R.id.ll_container2)
    LinearLayout mLLContainer2;
    @BindView(R.id.ll_container3)
    LinearLayout mLLContainer3;
    @BindView(R.id.ll_container4)
    LinearLayout mLLContainer4;

    private int test = 1;

    /**
     * openResultBean must be non-null, because initView calls getAwards on it without a check.
     */
    public LuckyResultDialog(Context context, LuckyOpenResultBean openResultBean) {
        super(context, false);
        mContext = context;
        mOpenResultBean = openResultBean;

        setContentView(R.layout.dialog_lucky_result);
    }

    @Override
    protected void initView() {
        super.initView();

        initLayout(mOpenResultBean.getAwards());
        LogUtil.d1(TAG, "child count = %d", mFlContainer.getChildCount());
    }


    private void initLayout(List<GiftDomain.GiftInfo> awardList) {

        int size = awardList.size();
        // An empty list is handed to initCommonLuck, which adds nothing for zero awards, and the
        // method returns with the four rows left as they are.
        if (size <= 0) {
            initCommonLuck(awardList, size);
            return;
        } else {
            // The rows are emptied first so that only the new tiles remain in them.
            mLLContainer1.removeAllViews();
            mLLContainer2.removeAllViews();
            mLLContainer3.removeAllViews();
            mLLContainer4.removeAllViews();
        }
        for (int i = 0; i < awardList.size(); i++) {
            GiftDomain.GiftInfo openAward = awardList.get(i);

            LuckyResultView luckyResultView = new LuckyResultView(mContext, openAward);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ScreenUtil.dp2px(65),
                    ScreenUtil.dp2px(65)
            );
            // The first tile of each row gets no left margin and the others get 8dp; for example,
            // i = 4 gives 4 % 3 = 1, so the tile gets 8dp.
            layoutParams.leftMargin = (i % 3 == 0) ? (0) : (ScreenUtil.dp2px(8));
            // Integer division picks the row: i = 0..2 go to mLLContainer1 and 3..5 go to
            // mLLContainer2, so i = 4 lands in the second row.
            int index = i / 3;
            if (index == 0) {
                mLLContainer1.addView(luckyResultView, layoutParams);
            }
            if (index == 1) {
                mLLContainer2.addView(luckyResultView, layoutParams);
            }
            if (index == 2) {
                mLLContainer3.addView(luckyResultView, layoutParams);
            }
            if (index == 3) {
                mLLContainer4.addView(luckyResultView, layoutParams);
            }

        }

    }

    private void initCommonLuck(List<GiftDomain.GiftInfo> awardList, int size) {
        // With more than two awards the container height becomes 168dp, which is an 88dp
        // second-line offset plus an 80dp tile.
        if (size > 2) {
            ViewGroup.LayoutParams layoutParams = mFlContainer.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(168);
            mFlContainer.setLayoutParams(layoutParams);
        }
        // 奖品内容的容器布局 2个居中处理，多于2个，按次序铺排，超过4个 进行特殊处理
        for (GiftDomain.GiftInfo openAward : awardList) {
            // A tile's position depends on the child count before it is added. Counts 0 and 1 sit
            // at the bottom with left margins of 0 and 88dp. Count 2 has no margin and is centred
            // horizontally only when it is the last award. Count 3 gets 88dp. Count 4 gets 176dp
            // and an 88dp top margin.
            int childCount = mFlContainer.getChildCount();
            LuckyResultView luckyResultView = new LuckyResultView(mContext, openAward);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ScreenUtil.dp2px(80),
                    ScreenUtil.dp2px(80)
            );
            // 下面判断 奖品个数处理
            if (childCount == 0 || childCount == 2) {
                // 最后奖品少于3个时 设置居中处理
                if (childCount == 2 && childCount == awardList.size() - 1) {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                }
            } else {
                layoutParams.leftMargin = ((childCount > 2) ? (ScreenUtil.dp2px((childCount - 2) * 88)) : (ScreenUtil.dp2px(88) * childCount));
                // 超过5个 设置第二行数据
                if (childCount == 4) {
                    layoutParams.topMargin = ScreenUtil.dp2px(88);
                    // Adding the tile at count 4 also shifts the tiles at indexes 2 and 3 to left
                    // margins of 44dp and 132dp, from i * 88 + 44 for i = 0 and 1.
                    for (int i = 0; i < 2; i++) {
                        LuckyResultView boxPrizeView = (LuckyResultView) mFlContainer.getChildAt(i + 2);
                        FrameLayout.LayoutParams mPrizeParams = (FrameLayout.LayoutParams) boxPrizeView.getLayoutParams();
                        mPrizeParams.leftMargin = ScreenUtil.dp2px(i * 88 + 44);
                        boxPrizeView.setLayoutParams(mPrizeParams);
                    }
                }
            }

            // 设置单个布局的位置
            if (childCount < 2) {
                layoutParams.gravity = Gravity.BOTTOM;
            }
            mFlContainer.addView(luckyResultView, layoutParams);
        }
    }

    @OnClick({R.id.rl_container})
    public void click(View view) {
        int id = view.getId();
        // Only rl_container is wired to this handler, so a tap anywhere on it dismisses the
        // dialog.
        if (id == R.id.rl_container) {
            dismiss();
        }
    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);

        window.setLayout(ScreenUtil.dp2px(272), ScreenUtil.dp2px(446));
    }

}
