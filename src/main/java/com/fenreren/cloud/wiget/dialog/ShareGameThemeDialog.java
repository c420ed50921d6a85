/*
 * A bottom share dialog that shows a horizontal strip of five game themes, with one always marked
 * as selected, above the share targets and a copy-link entry. The selected index in mPosition is
 * changed only by the list's click handler. copyLink reads it to tag the copied URL. The four
 * share entries all go through share(View). The two QQ entries need storage permission before
 * doShare runs, while the two WeChat entries call it directly. If ApkInfoUtil.isOtherPackage() is
 * true, the WeChat entries are hidden on creation and a not-supported hint is shown.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.SelectGameThemeBean;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.util.ApkInfoUtil;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.wiget.adapter.SelectGameThemeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 分享提示框
 */

public class ShareGameThemeDialog extends LBaseDialog {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    @BindView(R.id.ll_weixin_circle)
    LinearLayout mLlWeixinCircle;
    private SelectGameThemeAdapter mAdapter;
    /**
     * Index into the theme list of the one item whose select flag is true. It starts at 0 to match
     * the bean built with true in setAdapter, and copyLink appends it as the type value.
     */
    private int mPosition = 0;//选中的下标,默认为0
    private final String mGameName= ResUtil.getS(R.string.game_0);
    private String mShareIcon;
    private String mShareTitle;
    private String mShareDesc;
    private String mShareUrl;


    public ShareGameThemeDialog(Context context) {
        super(context);
    }

    /**
     * Stores the share strings for the click handlers to use. copyLink builds its clipboard text
     * from mShareUrl.
     */
    public ShareGameThemeDialog(Context context, String gameName, String shareIcon, String shareTitle, String shareDesc, String shareUrl) {
        super(context);
        mShareIcon = shareIcon;
        mShareTitle = shareTitle;
        mShareDesc = shareDesc;
        mShareUrl = shareUrl;
    }

    @Override
    protected int getLayoutById() {
        return R.layout.dialog_um_share_game_theme;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        setShowGravity(2);
        setMarginLR(0);
        // Only the two WeChat entries are hidden here, so the QQ entries and copy link stay usable
        // in this case.
        if (ApkInfoUtil.isOtherPackage()) {
            DLSnackbarUtil.show(ResUtil.getS(R.string.version_no_support_hint));
            ViewUtil.setGone(true, mLlWeixin, mLlWeixinCircle);
        }
        setAdapter();


    }

    @OnClick({R.id.ll_weixin, R.id.ll_weixin_circle, R.id.ll_qq, R.id.ll_qq_zone})
    public void share(View v) {

        // Any id other than the two QQ ids counts as WeChat and shares at once. The QQ ids ask for
        // storage permission first. On denial a toast asks the user to enable it, and the dialog
        // stays open.
        if (v.getId() != R.id.ll_qq && v.getId() != R.id.ll_qq_zone) {
            doShare();
        } else {
            // This cast requires the dialog to have been built with an Activity context, or it
            // throws ClassCastException.
            DlPermissionUtil.permissionRequest((Activity) mContext, granted -> {
                if (granted) {
                    doShare();
                } else {
                    ToastUtil.getInstance().show("请开启存储权限");
                }

            }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
        }
    }

    private void doShare() {
        dismiss();

    }

    private String getTrackShareType(String type) {
        return type;
    }

    private void trackShare(String shareType) {
    }

    @OnClick(R.id.ll_copy_link)
    public void copyLink() {
        // 自定义复制文案
        CommonUtils.copyToClip(mShareUrl + "&type=" + mPosition);
        ToastUtil.getInstance().show(ResUtil.getS(R.string.already_copy_to_clipboard));
        dismiss();
    }

    public void beginShare() {

    }

    private void setAdapter() {
        // Indexes 0 to 4 here are the positions the click handler receives. Only the first bean is
        // constructed as selected.
        final List<SelectGameThemeBean> list = new ArrayList<>();
        list.add(0, new SelectGameThemeBean(R.mipmap.ic_game_theme_0, ResUtil.getS(R.string.game_0), true));
        list.add(1, new SelectGameThemeBean(R.mipmap.ic_game_theme_1, ResUtil.getS(R.string.game_1)));
        list.add(2, new SelectGameThemeBean(R.mipmap.ic_game_theme_2, ResUtil.getS(R.string.game_2)));
        list.add(3, new SelectGameThemeBean(R.mipmap.ic_game_theme_3, ResUtil.getS(R.string.game_3)));
        list.add(4, new SelectGameThemeBean(R.mipmap.ic_game_theme_4, ResUtil.getS(R.string.game_4)));
        mAdapter = new SelectGameThemeAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRv.getItemAnimator())
                .setSupportsChangeAnimations(false);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already selected changes nothing and skips the rebinds.
                if (mPosition == position) {
                    return;
                }
                // The old row is cleared before mPosition moves, so exactly one bean stays
                // selected and only two rows rebind. For example, going from 0 to 3 rebinds row 0
                // as unselected and row 3 as selected, and leaves mPosition at 3.
                list.get(mPosition).setSelect(false);
                mAdapter.notifyItemChanged(mPosition);

                list.get(position).setSelect(true);
                mPosition = position;
                mAdapter.notifyItemChanged(mPosition);

            }
        });


    }

}
