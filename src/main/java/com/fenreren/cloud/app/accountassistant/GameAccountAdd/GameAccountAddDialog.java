/*
 * Bottom-anchored, full-width selection dialog that lists either base regions or game configs,
 * chosen once by the dataType given to the constructor. init builds the list adapter for that type
 * during onCreate. Callers then push items with setRegionData or setGameData and register the
 * matching listener. Tapping a non-null item hands it to the listener and closes the dialog, while
 * the cancel button only closes it.
 */
package com.fenreren.cloud.app.accountassistant.GameAccountAdd;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.adapter.GameBaseRegionAdapter;
import com.fenreren.cloud.app.accountassistant.adapter.GameConfigAdapter;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;
import com.fenreren.cloud.app.accountassistant.util.MaxHeightRecyclerView;

import java.util.List;

public class GameAccountAddDialog extends AlertDialog {

    /**
     * Values for dataType; with any other value init sets no adapter, so the list stays empty and
     * both setters return early.
     */
    public static final int TYPE_BASE_REGION = 1;
    public static final int TYPE_GAME_CONFIG = 2;

    /**
     * Fixed for the dialog's lifetime; it decides which adapter, setter and listener are in use.
     */
    private final int dataType;
    private OnRegionSelectedListener mRegionSelectedListener;
    private OnGameSelectedListener mGameSelectedListener;

    private GameBaseRegionAdapter mBaseRegionAdapter;
    private GameConfigAdapter mGameConfigAdapter;

    public GameAccountAddDialog(Context context, int dataType) {
        // Applies the base dialog style; the content is inflated later in onCreate.
        super(context, R.style.dl_style_base_dialog);
        this.dataType = dataType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before init, because init looks up the cancel button and the
        // recycler view inside this layout.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_bottom_select, null));
        init();


    }

    /**
     * Adapters exist only after onCreate, which runs on the first show. Data passed before that,
     * or passed to the setter that does not match dataType, is ignored. A null list is also
     * ignored and leaves the current items in place.
     */
    public void setRegionData(List<GameConfigAccount.RegionBaseBean> datas) {
        if (dataType != TYPE_BASE_REGION) {
            return;
        }

        if (datas == null || mBaseRegionAdapter == null) {
            return;
        }
        mBaseRegionAdapter.setNewData(datas);
    }

    public void setGameData(List<GameConfigAccount> datas) {
        if (dataType != TYPE_GAME_CONFIG) {
            return;
        }

        if (datas == null || mGameConfigAdapter == null) {
            return;
        }
        mGameConfigAdapter.setNewData(datas);
    }

    /**
     * 初始化
     */
    private void init() {

        // Anchors the window to the bottom and stretches its width to the display width that
        // getSize reports, e.g. 1080 on a display 1080 pixels wide.
        getWindow().setGravity(Gravity.BOTTOM);

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point mSize = new Point();
        d.getSize(mSize);
        params.width = mSize.x;
        getWindow().setAttributes(params);
        // Back presses and outside taps cannot dismiss the dialog, so the user can close it only
        // with the cancel button or a handled item tap.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.dialog_bottom_select_id_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        MaxHeightRecyclerView mRecyclerView = (MaxHeightRecyclerView) findViewById(R.id
                .dialog_bottom_select_id_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (dataType == TYPE_BASE_REGION) {
            mBaseRegionAdapter = new GameBaseRegionAdapter();
            mBaseRegionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mRegionSelectedListener == null) {
                        return;
                    }

                    // Skips a position with no item; the cast below assumes the adapter holds only
                    // RegionBaseBean entries.
                    if (adapter.getItem(position) == null) {
                        return;
                    }

                    mRegionSelectedListener.onSelected((GameConfigAccount.RegionBaseBean) adapter.getItem
                            (position));
                    // The dialog closes only after the listener runs; with no listener set, a tap
                    // does nothing and the dialog stays open.
                    dismiss();
                }
            });
            mRecyclerView.setAdapter(mBaseRegionAdapter);
        } else if (dataType == TYPE_GAME_CONFIG) {
            mGameConfigAdapter = new GameConfigAdapter();
            mGameConfigAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mGameSelectedListener == null) {
                        return;
                    }

                    // Same checks as the region branch: a missing listener or a missing item
                    // leaves the dialog open.
                    if (adapter.getItem(position) == null) {
                        return;
                    }

                    mGameSelectedListener.onSelected((GameConfigAccount) adapter.getItem(position));
                    dismiss();
                }
            });
            mRecyclerView.setAdapter(mGameConfigAdapter);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Listeners can be set before or after show, because the item handlers read these fields on
     * each tap.
     */
    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        mRegionSelectedListener = listener;
    }

    public void setOnGameSelectedListener(OnGameSelectedListener listener) {
        mGameSelectedListener = listener;
    }

    public interface OnRegionSelectedListener {
        void onSelected(GameConfigAccount.RegionBaseBean bean);
    }

    public interface OnGameSelectedListener {
        void onSelected(GameConfigAccount bean);
    }
}
