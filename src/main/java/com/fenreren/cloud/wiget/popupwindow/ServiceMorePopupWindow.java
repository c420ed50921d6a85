/*
 * Builds a wrap-content menu whose four entries are configured entirely in the constructor. The
 * expand-mall entry is hidden when startMode is -1, the game-save entry when the stored IS_ARCHIVE
 * flag is 0, and the share entry when showShare is false. Expand mall and share act only when the
 * context is a NewServiceInfoActivity; they call its methods and then dismiss, and otherwise the
 * tap does nothing and the menu stays open.
 */
package com.fenreren.cloud.wiget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.archivemanagement.ArchiveManagementActivity;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.TrackTools;
import com.fenreren.cloud.util.ViewUtil;

import java.util.HashMap;

public class ServiceMorePopupWindow extends BasePop {


    public ServiceMorePopupWindow(Context context, String productCode, int startMode, boolean showShare) {
        super(context, R.layout.pop_service_more);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvKf = findView(R.id.tv_kf);
        TextView tvExpandMall = findView(R.id.tv_expand_mall);
        TextView tvShare = findView(R.id.iv_share);
        TextView tvSaveGame = findView(R.id.tv_game_save);
        tvExpandMall.setVisibility(startMode == -1 ? View.GONE : View.VISIBLE);
        tvSaveGame.setVisibility(SPUtils.get("IS_ARCHIVE", 0) != 0 ? View.VISIBLE : View.GONE);
        ViewUtil.setGone(!showShare, tvShare);
        // Records a tracking event with code 2 for productCode; the menu stays open.
        tvKf.setOnClickListener(v -> {
            new HashMap<String, String>(1).put("customer_service_event_position", "4");
            TrackTools.trackTabProductCode(productCode, 2);
        });
        // Opens the expand-mall popup on the host activity and records tracking code 8 before
        // dismissing.
        tvExpandMall.setOnClickListener(v -> {
            if (context instanceof NewServiceInfoActivity) {
                ((NewServiceInfoActivity) context).showExpandMallPop();
                TrackTools.trackTabProductCode(productCode, 8);
                dismiss();
            }
        });
        tvShare.setOnClickListener(v -> {
            if (context instanceof NewServiceInfoActivity) {
                ((NewServiceInfoActivity) context).performShare();
                dismiss();
            }
        });
        // Proceeds only for a non-null context that is a NewServiceInfoActivity not yet destroyed;
        // then opens archive management with a position extra and dismisses, otherwise the menu
        // stays open.
        tvSaveGame.setOnClickListener(v -> {
            if (context == null) {
                return;
            }
            if (!(context instanceof NewServiceInfoActivity) || ((NewServiceInfoActivity) context).isDestroyed()) {
                return;
            }
            Intent intent = new Intent(context, ArchiveManagementActivity.class);
            intent.putExtra("KEY_GAME_SAVE_POSITION", "服务详情页");
            context.startActivity(intent);
            dismiss();
        });

    }
}
