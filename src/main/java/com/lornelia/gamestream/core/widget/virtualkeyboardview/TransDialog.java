/*
 * Lets the user pick the key transparency of the virtual keyboard with a seek bar and previews it
 * on two sample shapes. Progress from 0 to 100 maps to an internal value from 0 to 128.
 * setCurTrans redraws the previews and, when asked, pushes an outside value back onto the bar.
 * When the dialog stops, the value is written to Constant, posted on EventBus as a KeyTransEvent,
 * and saved under "key_trans_num". It goes to the local or regular preference store, chosen by
 * GameStreamActivity.IS_LOCAL.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.DrawableBgUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent;

import java.util.HashMap;
import java.util.Map;

public class TransDialog extends BaseVirtualFuncDialog {

    /**
     * Holds the internal 0 to 128 scale, not the seek bar's 0 to 100.
     */
    private int curTransparency = 0;
    private TextView mShowEffect1, mShowEffect2;
    private SeekBar mProgressBar;
    private final Context mContext;

    public TransDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(mContext, R.layout.dl_dialog_setting_trans);
        init();
    }

    private void init() {
        setTitle(mContext.getString(R.string.dl_keyboard_trans_setting_trans));
        mShowEffect1 =  findViewById(R.id.dl_keyboard_transdlg_show_effect1);
        mShowEffect2 =  findViewById(R.id.dl_keyboard_transdlg_show_effect2);
        mProgressBar =  findViewById(R.id.dl_keyboard_transdlg_seekbar);
        //放大转盘
        BitmapDrawable myImage = getNewDrawable(getContext(),R.mipmap.dl_keyboard_trans_bar_btn,CommonUtils.dip2px(getContext(),90),CommonUtils.dip2px(getContext(),90));
        // The thumb image is first scaled to 90 dp square by getNewDrawable.
        mProgressBar.setThumb(myImage);//设置drawable为seekbar默认的游标图片
        mProgressBar.setThumbOffset(0);//调节游标的偏移量
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the value; setProgress calls from setCurTrans are
                // ignored here.
                if (!fromUser) {
                    return;
                }
                // 100 is pinned to exactly 128; other values truncate, e.g. progress 50 gives 64
                // and progress 33 gives (int) 42.24 = 42.
                if (progress == 100) {
                    curTransparency = 128;
                } else {
                    curTransparency = (int) (progress * 1.28);
                }
                // The field is already updated, so false only redraws the previews.
                setCurTrans(curTransparency, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Tracked once per drag, when the finger lifts, not on each progress step.
                TrackUtil.trackTrans("1");
            }
        });
        Map<String, String> custom_ext = new HashMap<>(1);
        custom_ext.put("virturl_keyboard_function_action", "1");
    }

    public void setCurTrans(int curTrans, boolean change) {
        if (change) {
            this.curTransparency = curTrans;
            // The reverse mapping truncates as well: 42 / 1.28 = 32.8 gives progress 32.
            mProgressBar.setProgress((int) (curTrans / 1.28));
        }

        // Previews always read the field, so when change is false the curTrans argument is not
        // used.
        mShowEffect1.setBackground(DrawableBgUtil.getOvalDrawableBg(curTransparency, "#000000", "#22877b", "#8000ffd8", 2));
        mShowEffect2.setBackground(DrawableBgUtil.getOvalDrawableBg(curTransparency, "#000000", "#22877b", "#66898989", 5));

    }

    private int getColor(String colorStr) {
        return Color.parseColor(colorStr);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Done in onStop, so any way of closing the dialog, including the base cancel control,
        // saves and broadcasts the last value.
        Constant.DL_KEYBOARD_KEY_TRANS = curTransparency;
        EventBus.getDefault().post(new KeyTransEvent(curTransparency));
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setIntValue("key_trans_num", curTransparency);
        } else {
            SPController.getInstance().setIntValue("key_trans_num", curTransparency);
        }
    }


    public BitmapDrawable getNewDrawable(Context context, int id, int sizeW, int sizeH) {
        Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), id);
        Bitmap bitmap = Bitmap.createScaledBitmap(mBitmap, sizeW, sizeH, true);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // A bitmap with no density set is given the display's density, so its intrinsic size
        // follows the screen metrics.
        if (drawable.getBitmap().getDensity() == 0) {
            drawable.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return drawable;
    }

}
