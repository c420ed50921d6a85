/*
 * Plays a one-time start animation from app assets in a full-width dialog that the user cannot
 * cancel, and closes when the animation ends. When the dialog is created from the room activity,
 * it also adds small round avatars for the room seats. Seats 0 to 3 go in the left row and the
 * rest go in the right row. The activity's seat list is read once, in initView.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDimDialog;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoundImageView;
import com.opensource.svgaplayer.SVGACallback;

import java.util.ArrayList;

/*** 游戏PK开始时启动的Loading动画
 */
public class PkStartLoadDialog extends CommonDimDialog {
    private static final String TAG = "PkStartLoadDialog";

    @BindView(R.id.iv_loading)
    FixSvgaImageView mSvgaImageView;

    @BindView(R.id.ll_pk_left)
    LinearLayout llPKLeft;

    @BindView(R.id.ll_pk_right)
    LinearLayout llPKRight;

    /**
     * Set only when the context is a VoiceActivity; otherwise it stays null and no avatars are
     * added.
     */
    private VoiceContract.View mView;
    public PkStartLoadDialog(Context context) {
        super(context);
        if (context instanceof VoiceActivity) {
            mView = (VoiceContract.View)context;
        }
        setContentView(R.layout.dialog_pk_start_loadind);
    }

    @Override
    protected void setWinDowPara(Window window) {
        super.setWinDowPara(window);
        // Overrides the base window size: full screen width, with height wrapping the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
        super.initView();
        // The user cannot close this dialog; only the animation's finish callback dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // One loop means onFinished fires after a single play, and that closes the dialog.
        mSvgaImageView.setLoops(1);
        SvgaKit.getInstance().loadAssetSvga("pk_start_loading.svga",mSvgaImageView, new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LogUtil.d1(TAG,"svga finish");
                if (mSvgaImageView != null) {
                    // Clears the animation view before dismissing; the null check covers a
                    // callback that arrives after the view field was cleared.
                    mSvgaImageView.clear();
                }
                dismiss();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        if (mView != null) {
            // Each call to size and get assumes getRoomSeats returns a non-null list with non-null
            // entries.
            ArrayList<SeatBean> list = mView.getRoomSeats();
            int size = list.size();
            for (int i=0; i< size; i++) {
                SeatBean bean = list.get(i);
                String avater = bean.getUserAvatar();
                // Seats without an avatar URL get no view, but they still use up their index, so
                // the left/right split follows seat position and not the number of avatars.
                if (!TextUtils.isEmpty(avater)) {
                    RoundImageView roundImageView = new RoundImageView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each avatar is 24 dp square with an 8 dp right margin, drawn as an oval
                    // scaled to fill its bounds.
                    params.height = ScreenUtil.dp2px(24);
                    params.width = ScreenUtil.dp2px(24);
                    params.setMargins(0,0,ScreenUtil.dp2px(8),0);
                    roundImageView.setLayoutParams(params);
                    roundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    roundImageView.setOval(true);
                    GlideUtil.loadImage(mContext,avater, roundImageView);
                    // Index 0 to 3 goes left and 4 or more goes right; e.g. avatars at seats 1 and
                    // 5 put one in each row.
                    if (i < 4) {
                        llPKLeft.addView(roundImageView);
                    } else {
                        llPKRight.addView(roundImageView);
                    }
                }
            }
        }
    }
}
