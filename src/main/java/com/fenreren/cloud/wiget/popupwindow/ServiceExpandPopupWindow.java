/*
 * Shows a popup listing expansion items, each with an on/off switch, and reports each user toggle
 * to the caller through ExpandPopCallBack as a type code plus a goods id. showPop fills the inner
 * adapter from an ExpandStartListBean or reveals the empty frame, dims the host window and shows
 * the popup; dismiss restores the alpha and sends the dismiss code. The adapter keeps every Switch
 * it has bound in a list. The one-key button's label and the one-key action both depend on whether
 * any of those switches is checked. The needAllChecked flag set by the one-key action is read
 * again from each row's star-view attach callback.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.util.DisplayUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.expandmall.ExpandMallActivity;
import com.fenreren.cloud.app.messagenew.adapter.MessageRvItemDecoration;
import com.fenreren.cloud.bean.ExpandStartListBean;
import com.fenreren.cloud.wiget.view.ExpandPopSgImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceExpandPopupWindow extends BasePop implements View.OnClickListener {

    /**
     * Type codes passed as the first argument of onPopCallBack; the dismiss and one-key codes pass
     * 0 as goods id, the single start and close codes pass the item's goods id.
     */
    public static final int EXPAND_POP_DISMISS_TYPE = 0;

    public static final int EXPAND_POP_SINGLE_START = 1;

    public static final int EXPAND_POP_SINGLE_CLOSE = 2;

    public static final int EXPAND_POP_ONE_KEY_START = 3;

    public static final int EXPAND_POP_ONE_KEY_CLOSE = 4;

    /**
     * Left-hand icons for the one-key button, loaded once here; the check listener gives them 16dp
     * square bounds before each use because setCompoundDrawables draws with the drawable's own
     * bounds.
     */
    private final Drawable mOneKeyClose;

    private final Drawable mOneKeyStart;

    private TextView tvOneKey;

    private final Context mContext;

    private ServiceExpandAdapter mAdapter;

    private FrameLayout mEmptyFl;

    private final ExpandPopCallBack mCallBack;

    private boolean mAllChecked;

    /**
     * Set by oneKeyChoose to true when no switch was checked at the moment of the press, false
     * otherwise; read by each row's attach callback in convert.
     */
    private boolean needAllChecked;

    /**
     * The context must be an Activity, since it is cast here and in setWindowAlpha; the height is
     * two thirds of the window height, e.g. 1920 px gives 3840 / 3 = 1280 px.
     */
    public ServiceExpandPopupWindow(Context context, ExpandPopCallBack cb) {
        super(context, R.layout.pop_service_expand);
        this.mContext = context;
        this.mCallBack = cb;
        this.mOneKeyClose = ContextCompat.getDrawable(mContext, R.mipmap.ic_onekey_close);
        this.mOneKeyStart = ContextCompat.getDrawable(mContext, R.mipmap.ic_onekey_start);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setHeight(DisplayUtil.getWindowHeight((Activity) context) * 2 / 3);

        initViews();
    }


    private void initViews() {
        TextView tvExpandMall = findView(R.id.tv_expand_mall);
        tvOneKey = findView(R.id.tv_one_key);
        mEmptyFl = findView(R.id.fl_empty);
        RecyclerView rvServiceExpand = findView(R.id.rv_service_expand);
        rvServiceExpand.setLayoutManager(new LinearLayoutManager(mContext));
        rvServiceExpand.addItemDecoration(new MessageRvItemDecoration());

        // The adapter is created here before the one-key listener is set, because onClick calls
        // into mAdapter directly.
        mAdapter = new ServiceExpandAdapter();
        mAdapter.bindToRecyclerView(rvServiceExpand);
        tvExpandMall.setOnClickListener(this);
        tvOneKey.setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * The callback and the alpha reset run only while isAcAlive returns true; exceptions from any
     * of these steps are caught and printed, so callers are not interrupted by them.
     */
    @Override
    public void dismiss() {
        try {
            if (isAcAlive()) {
                super.dismiss();
                mCallBack.onPopCallBack(EXPAND_POP_DISMISS_TYPE, 0);
                setWindowAlpha(1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The expand-mall entry starts ExpandMallActivity and then goes through dismiss, so the
     * dismiss code is also sent; the one-key button leaves the popup open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_expand_mall://进入拓展商城按钮
                mContext.startActivity(new Intent(mContext, ExpandMallActivity.class));
                dismiss();
                break;
            case R.id.tv_one_key://一键开启/关闭按钮
                mAdapter.oneKeyChoose();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    /**
     * With a null model, a null list or an empty list, the adapter's previous data is left in
     * place and the empty frame is shown; otherwise the new list replaces it and the frame is
     * hidden.
     */
    public void showPop(View view, ExpandStartListBean model) {
        if (model != null && model.getList() != null && model.getList().size() != 0) {
            mEmptyFl.setVisibility(View.GONE);
            mAdapter.setNewData(model.getList());
        } else {
            mEmptyFl.setVisibility(View.VISIBLE);
        }
        setWindowAlpha(0.5f);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Changes the alpha of the host Activity's whole window, not of the popup: 0.5 dims it while
     * shown, 1 restores it.
     */
    @Override
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) getContext()).getWindow().setAttributes(params);
    }

    /**
     * Binds one row per list item; the switch and star-view lists only grow, and the contains
     * checks keep one entry per view when recycled views are bound again.
     */
    public class ServiceExpandAdapter extends BaseQuickAdapter<ExpandStartListBean.ListBean, BaseViewHolder> {

        /**
         * One entry per distinct row view, in order of first binding rather than item position;
         * anyChecked, oneKeyChoose and setUnCheck all read it.
         */
        private final List<Switch> switches = new ArrayList<>();

        private final List<ExpandPopSgImageView> svgaImageViews = new ArrayList<>();
        /**
         * Index into switches of the switch the user last clicked; stays -1 until the first click.
         */
        private int curPosition = -1;

        public ServiceExpandAdapter() {
            super(R.layout.item_service_expand_pop2);
        }

        /**
         * Listeners are replaced on every bind so they capture the current item. The checked state
         * is applied last, after the listeners, so when it differs from the view's previous state
         * the check listener restyles the row and relabels the one-key button.
         */
        @Override
        protected void convert(BaseViewHolder helper, ExpandStartListBean.ListBean item) {
            Switch mSwitch = helper.itemView.findViewById(R.id.switch_expand);
            ImageView ivExpand = helper.itemView.findViewById(R.id.iv_expand);
            TextView tvExpandName = helper.itemView.findViewById(R.id.tv_expand_name);
            TextView tvExpandType = helper.itemView.findViewById(R.id.tv_expand_type);
            View vBg = helper.itemView.findViewById(R.id.v_bg);
            View vBgSg = helper.itemView.findViewById(R.id.v_bg_sg);
            Log.d("expandpop", "position==" + helper.getAdapterPosition() + "item==" + item.toString());
            tvExpandName.setText(item.getGoods_name());
            // Type 4 sets only the label and leaves the icon background as the view had it; types
            // outside 1 to 4 change neither.
            switch (item.getType()) {
                case 1://模组
                    tvExpandType.setText("模组");
                    ivExpand.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_mz_checked));
                    break;
                case 2://工具
                    tvExpandType.setText("工具");
                    ivExpand.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_modifire_checked));
                    break;
                case 3://DLC
                    tvExpandType.setText("DLC");
                    ivExpand.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.ic_dlc_checked));
                    break;
                case 4://存档
                    tvExpandType.setText("存档");
                    break;
            }
            ExpandPopSgImageView starSvga = helper.itemView.findViewById(R.id.iv_star_sg);
            if (!switches.contains(mSwitch)) switches.add(mSwitch);
            if (!svgaImageViews.contains(starSvga)) svgaImageViews.add(starSvga);
            // When the star view calls back and needAllChecked is set, the row's switch is
            // checked, so a one-key start also reaches rows whose views report attachment after
            // the press.
            starSvga.setOnItemAttached(new ExpandPopSgImageView.OnItemAttached() {
                @Override
                public void onItemAttached(int p) {
                    if (needAllChecked) {
                        mSwitch.setChecked(true);
                    }
                }
            }, helper.getAdapterPosition());

            // Runs after the toggle, so isChecked already holds the new state; sends the single
            // start or close code with the goods id, then records this switch's index in switches
            // as curPosition.
            mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwitch.isChecked()) {
                        mCallBack.onPopCallBack(EXPAND_POP_SINGLE_START, item.getGoods_id());
                    } else {
                        mCallBack.onPopCallBack(EXPAND_POP_SINGLE_CLOSE, item.getGoods_id());
                    }
                    for (int i = 0; i < switches.size(); i++) {
                        if (switches.get(i).equals(mSwitch)) {
                            curPosition = i;
                        }
                    }
                }
            });
            // Returns false so the touch still reaches the switch; for a delisted item (status 0)
            // it shows a toast, which is the only feedback because such switches are made
            // non-clickable below.
            mSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (item.getGoods_status() == 0) {
                        ToastUtil.show("下架商品暂无法启用！");
                    }
                    return false;
                }
            });
            // For status 1 items, restyles the text, icon, background and star views and relabels
            // the one-key button. For any other status a check is undone at once; that re-enters
            // this listener with false, which does nothing further.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (item.getGoods_status() == 1) {
                        setTextColor(tvExpandName, isChecked);
                        setTextColor(tvExpandType, isChecked);
                        setIvChecked(ivExpand, isChecked, item.getType());
                        vBg.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                        starSvga.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        vBgSg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        if (isChecked) {
                            if (!needAllChecked) {

                            }
                        }
                        // The label is decided over all tracked switches, e.g. turning off the
                        // only checked one changes the button to the start label and icon.
                        if (anyChecked()) {
                            mOneKeyClose.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
                            tvOneKey.setText("一键关闭");
                            tvOneKey.setCompoundDrawables(mOneKeyClose, null, null, null);
                        } else {
                            mOneKeyStart.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
                            tvOneKey.setText("一键启动");
                            tvOneKey.setCompoundDrawables(mOneKeyStart, null, null, null);
                        }
                    } else {
                        if (isChecked) {
                            mSwitch.setChecked(false);
                        }
                    }
                }
            });
            // Non-clickable switches are also skipped by oneKeyChoose.
            if (item.getGoods_status() == 0) {
                mSwitch.setClickable(false);
            }
            // Only an item that is both open (is_open 1) and listed (status 1) starts checked.
            if (item.getIs_open() == 1 && item.getGoods_status() == 1) {
                mSwitch.setChecked(true);
            } else {
                mSwitch.setChecked(false);
            }
        }

        /**
         * Returns true if at least one tracked switch is checked, false when none is or the list
         * is empty.
         */
        public boolean anyChecked() {
            boolean anyChecked = false;
            for (Switch s : switches) {
                if (s.isChecked()) {
                    anyChecked = true;
                }
            }
            return anyChecked;

        }

        /**
         * A checked row gets the _unchecked drawable and an unchecked row the _checked one, the
         * same drawable convert sets initially; type 4 and unknown types are left alone.
         */
        private void setIvChecked(ImageView view, boolean isChecked, int type) {
            Log.d("expandpop", "setIvChecked: " + isChecked);
            switch (type) {
                case 1://模组
                    view.setBackground(isChecked ? ContextCompat.getDrawable(mContext, R.mipmap.ic_mz_unchecked) : ContextCompat.getDrawable(mContext, R.mipmap.ic_mz_checked));
                    break;
                case 2://工具
                    view.setBackground(isChecked ? ContextCompat.getDrawable(mContext, R.mipmap.ic_modifire_unchecked) : ContextCompat.getDrawable(mContext, R.mipmap.ic_modifire_checked));
                    break;
                case 3://DLC
                    view.setBackground(isChecked ? ContextCompat.getDrawable(mContext, R.mipmap.ic_dlc_unchecked) : ContextCompat.getDrawable(mContext, R.mipmap.ic_dlc_checked));
                    break;
            }

        }


        /**
         * White text when checked, the cl_33 colour otherwise.
         */
        private void setTextColor(TextView view, boolean isChecked) {
            view.setTextColor(isChecked ? ContextCompat.getColor(mContext, R.color.white) : ContextCompat.getColor(mContext, R.color.cl_33));
        }


        /**
         * With nothing checked, it sends the one-key start code and checks every clickable switch;
         * otherwise it sends the close code and unchecks them. Each state change runs that row's
         * check listener, but not its click listener, so no single start or close codes are sent
         * for these rows.
         */
        public void oneKeyChoose() {
            boolean anyChecked = anyChecked();
            if (!anyChecked) {
                needAllChecked = true;
            } else {
                needAllChecked = false;
            }
            if (needAllChecked) {
                mCallBack.onPopCallBack(EXPAND_POP_ONE_KEY_START, 0);
            } else {
                mCallBack.onPopCallBack(EXPAND_POP_ONE_KEY_CLOSE, 0);
            }
            for (Switch s : switches) {
                if (s.isClickable()) {
                    s.setChecked(!anyChecked);
                }
            }

        }

        /**
         * Unchecks the switch the user last clicked; being a programmatic change, it runs the
         * row's check listener but sends no callback code.
         */
        public void setUnCheck() {
            switches.get(curPosition).setChecked(false);
        }
    }

    /**
     * Gives callers access to setUnCheck and anyChecked on the bound adapter.
     */
    public ServiceExpandAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * type is one of the EXPAND_POP_ codes; goodId is 0 for every code except single start and
     * single close.
     */
    public interface ExpandPopCallBack {
        void onPopCallBack(int type, int goodId);
    }
}
