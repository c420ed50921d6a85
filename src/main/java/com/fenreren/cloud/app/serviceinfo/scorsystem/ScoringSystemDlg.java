/*
 * Full-screen rating dialog for one order: the user taps stars, sees a tip for the score, and for
 * scores of 2 or below must pick at least one reason before committing. Construction inflates the
 * layout and at once asks SystemScoreApi for the used-service details and the reason list; their
 * callbacks fill the info texts and the reason adapter. Reason taps add or remove entries in
 * mUploadScoreReasons. Commit dismisses the dialog and uploads the score, the reasons as JSON and
 * the service info; a successful upload removes the quality delay time stored for the product
 * code.
 */
package com.fenreren.cloud.app.serviceinfo.scorsystem;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.listener.OnItemClickListener;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.config.SupportForApp;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnGetScoreReasonListener;
import com.fenreren.cloud.api.listener.OnUploadScoreListener;
import com.fenreren.cloud.api.listener.OnUsedServerInfoListener;
import com.fenreren.cloud.api.serviceinfo.SystemScoreApi;
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.UploadScoreReason;
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;
import com.fenreren.cloud.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoringSystemDlg extends AlertDialog implements View.OnClickListener {
    private View mContentView;
    private TextView tvComment, tvCommentTips;
    private TextView tvUsedArea, tvUsedYundou, tvUsedTime, tvUsedService;
    private TextView tvCommit;
    private RecyclerView rvReason;
    private ImageView imgClose;
    private final String mOrderId;
    private final String mAppProductCode;
    /**
     * Whole-star score from the rating bar; a half score is truncated, so 2.5 becomes 2, and 0
     * means no score has been chosen yet.
     */
    private int mStarScore;
    private String[] mScorTips;
    private SystemScoreApi mSystemScoreApi;
    private OnUsedServerInfoListener mUsedServerInfoListener;
    private OnGetScoreReasonListener mGetScoreReasonListener;
    private OnUploadScoreListener mUploadScoreListener;
    /**
     * Natural height of the reason list, captured once at first layout and used as the target of
     * the height animation.
     */
    private int rvResonHeight;
    private List<ScoreReason> mScoreReasons;
    private ScoreReasonAdapter mScoreReasonAdapter;
    /**
     * Reasons chosen for upload, kept in step with the checked flags by the child-position
     * callback.
     */
    private final List<UploadScoreReason> mUploadScoreReasons = new ArrayList<>();
    private Animation upVisibleAnim;
    private UsedServerInfo mUsedServerInfo;
    private final Context mContext;

    public ScoringSystemDlg(Context context, String order_id,String app_product_code) {
        super(context, R.style.star_scroing_dialog);
        mContext = context;
        this.mOrderId = order_id;
        this.mAppProductCode = app_product_code;
        init(context);
    }

    private void init(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_scoring_system, null);
        CustomRatingBar mStarRatingBar = mContentView.findViewById(R.id.rb_stars);
        tvComment = mContentView.findViewById(R.id.tv_comment);
        tvCommentTips = mContentView.findViewById(R.id.tv_comment_tip);
        tvUsedArea = mContentView.findViewById(R.id.tv_used_service_area);
        tvUsedYundou = mContentView.findViewById(R.id.tv_used_yundou);
        tvUsedTime = mContentView.findViewById(R.id.tv_used_time);
        tvUsedService = mContentView.findViewById(R.id.tv_used_service);
        tvCommit = mContentView.findViewById(R.id.tv_commit);
        rvReason = mContentView.findViewById(R.id.rv_reason);
        imgClose = mContentView.findViewById(R.id.img_close);
        mScorTips = getContext().getResources().getStringArray(R.array.star_scoring);
        mScoreReasonAdapter = new ScoreReasonAdapter(getContext());
        rvReason.setLayoutManager(new LinearLayoutManager(getContext()));
        rvReason.setFocusableInTouchMode(false);
        rvReason.setAdapter(mScoreReasonAdapter);
        // Each tap on a category row replaces the adapter's child listener with one bound to that
        // row's position, so a later child position is read against the matching category.
        rvReason.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mScoreReasonAdapter.setOnChildPositionListener(new ScoreReasonAdapter.OnChildPositionListener() {
                    @Override
                    public void onClicked(int childPos) {
                        ScoreReason scoreReason = (ScoreReason) adapter.getItem(position);
                        UploadScoreReason uploadScoreReason = new UploadScoreReason(scoreReason.getCate_id(), scoreReason.getCate_content().get(childPos).getContent());
                        // The inner adapter has already flipped the flag, so a checked reason was
                        // just selected and is appended; an unchecked one has its matching entry
                        // removed.
                        if (scoreReason.getCate_content().get(childPos).isChecked()) {
                            mUploadScoreReasons.add(uploadScoreReason);
                        } else {
                            removeUploadReson(uploadScoreReason);
                        }
                    }
                });
            }
        });

        // Listens until the list first has a nonzero height, then records it and unregisters, so
        // later animated heights do not overwrite it.
        rvReason.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rvReason.getHeight() > 0) {
                    rvReason.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    rvResonHeight = rvReason.getHeight();
                }
            }
        });
        tvCommit.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        mStarRatingBar.setStarChangeListener(new CustomRatingBar.onStarChangeListener() {
            @Override
            public void OnStarChanged(float score, int index) {
                // The tip is chosen by zero-based star index, so the string array needs an entry
                // for every star. Scores of 2 or below show the tip and the reason list, and
                // higher scores hide both.
                mStarScore = (int) score;
                if (tvComment.getVisibility() != View.VISIBLE) {
                    tvComment.setVisibility(View.VISIBLE);
                }

                tvComment.setText(mScorTips[index]);

                if (score <= 2) {
                    tvCommentTips.setVisibility(View.VISIBLE);
                    setReasonVisible();
                } else {
                    tvCommentTips.setVisibility(View.GONE);
                    setRvReasonVisibility(View.GONE);
                }
            }
        });
        mSystemScoreApi = new SystemScoreApi();

        // The listener fields must be assigned before the requests are sent, because the calls
        // receive those fields.
        initListener();
        mSystemScoreApi.doGetUsedServerData(mOrderId, mUsedServerInfoListener);
        mSystemScoreApi.doGetScoreReason(mGetScoreReasonListener);
    }

    private void removeUploadReson(UploadScoreReason uploadScoreReason) {
        // Entries match on category id and reason text. Returning right after the first removal
        // drops a single copy and leaves the for-each loop before it sees the changed list, which
        // would throw ConcurrentModificationException.
        if (mUploadScoreReasons.size() == 0 || uploadScoreReason == null) {
            return;
        }

        for (UploadScoreReason reason : mUploadScoreReasons) {
            if (reason.getCate_id().equals(uploadScoreReason.getCate_id()) &&
                    reason.getReason().equals(uploadScoreReason.getReason())) {
                mUploadScoreReasons.remove(reason);
                return;
            }
        }
    }

    private void initListener() {
        mUploadScoreListener = new OnUploadScoreListener() {
            @Override
            public void onSuccess() {
                SupportForApp.getInstance().removeQualityDelayTime(mAppProductCode);
            }

            @Override
            public void onFail() {
            }
        };
        mGetScoreReasonListener = new OnGetScoreReasonListener() {
            @Override
            public void onSuccess(List<ScoreReason> scoreReasons) {
                mScoreReasons = scoreReasons;
                if (mScoreReasons != null) {
                    mScoreReasonAdapter.setNewData(mScoreReasons);
                }
            }

            @Override
            public void onFail(boolean isExit, String msg) {

            }
        };
        mUsedServerInfoListener = new OnUsedServerInfoListener() {
            @Override
            public void onSuccessd(UsedServerInfo usedServerInfo) {
                setUsedServerInfo(usedServerInfo);
            }

            @Override
            public void onFail(boolean isExit, String msg) {

            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tvCommit)) {
            doCommit();
        } else if (v.equals(imgClose)) {
            dismiss();
        }
    }

    private void setUsedServerInfo(UsedServerInfo usedServerInfo) {
        mUsedServerInfo = usedServerInfo;
        // The value is stored even when null, and doCommit passes it to the upload unchanged.
        if (usedServerInfo == null) {
            return;
        }
        tvUsedArea.setText(usedServerInfo.getIdc_title());
        tvUsedYundou.setText(usedServerInfo.getMoney() + getContext().getString(R.string.yundou));
        tvUsedTime.setText(TimeUtils.secondToTime(usedServerInfo.getTotal_time()));
        tvUsedService.setText(usedServerInfo.getSubject());
    }

    private void doCommit() {
        // A score of 0 is rejected, and scores 1 and 2 also need at least one reason. Reasons are
        // sent only for those low scores; otherwise an empty list is serialized.
        if (mStarScore <= 0) {
            ToastUtil.getInstance().show(getContext().getString(R.string.scoring_please_score));
            return;
        } else if (mStarScore <= 2) {
            if (mUploadScoreReasons.size() == 0) {
                ToastUtil.getInstance().show(getContext().getString(R.string.scoring_select_reason));
                return;
            }
        }

        // The dialog closes before the upload starts, so only mUploadScoreListener sees the
        // result.
        dismiss();
        mSystemScoreApi.doUploadScore(getContext(), mOrderId, mAppProductCode, mStarScore + "", GsonUtil.ToJsonString(mStarScore <= 2 ? mUploadScoreReasons : new ArrayList<UploadScoreReason>()), mUsedServerInfo, mUploadScoreListener);
    }

    @Override
    public void show() {
        try {
            // Nothing is shown when the hosting activity is finishing. The content view and
            // full-screen size are applied after super.show(), once the window exists.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            super.show();
            setDialogView();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void setDialogView() {
        getWindow().setContentView(mContentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private void setRvReasonVisibility(int visibility) {
        // Does nothing when the list is already in the requested state or its height was never
        // captured. Showing grows it from height 1 to the captured height over 500 ms. Hiding
        // shrinks it to 0, where it becomes GONE and its layout height is restored, so the next
        // show has the full height to animate to.
        if (visibility == rvReason.getVisibility()) {
            return;
        }

        if (rvResonHeight > 0) {
            ValueAnimator valueAnimator;
            if (visibility == View.VISIBLE) {
                rvReason.setVisibility(visibility);
                valueAnimator = ValueAnimator.ofInt(1, rvResonHeight);
            } else {
                valueAnimator = ValueAnimator.ofInt(rvResonHeight, 0);
            }
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    if (currentValue == 0) {
                        rvReason.setVisibility(View.GONE);
                        rvReason.getLayoutParams().height = rvResonHeight;
                        rvReason.requestLayout();
                    } else {
                        rvReason.getLayoutParams().height = currentValue;
                        rvReason.requestLayout();
                    }
                }
            });
            valueAnimator.setDuration(500);
            valueAnimator.start();
        }
    }

    private void setReasonVisible() {
        // Reveals the list with a 500 ms scale from 0 to 1 around its centre; the animation is
        // built once and reused.
        if (rvReason.getVisibility() == View.VISIBLE) {
            return;
        }
        rvReason.setVisibility(View.VISIBLE);
        if (upVisibleAnim == null) {
            upVisibleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            upVisibleAnim.setDuration(500);
            upVisibleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        rvReason.startAnimation(upVisibleAnim);
    }
}
