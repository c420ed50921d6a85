/*
 * A bottom sheet that lets the user pick a game from a list loaded over HTTP. show does not
 * display the dialog at once: it starts the host's progress indicator and requests the game list.
 * The OkHttp callback fills list on a worker thread and posts a message to a main-thread handler,
 * which stops the progress and either shows a failure toast or displays the dialog with the list.
 * Tapping an item checks it alone, passes it to the listener and dismisses; the host context must
 * be both a BaseView and an Activity.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GameListModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.ui.adapter.GameAdapter;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class AllGameDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R2.id.rc_game_list)
    RecyclerView rc_game_list;
    @BindView(R2.id.iv_back)
    ImageView iv_back;
    @BindView(R2.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R2.id.tv_title)
    TextView tv_title;

    private Unbinder unbinder;
    private GameAdapter mGameAdapter;
    /**
     * The item last picked through select.
     */
    private GameBean selectGame;
    private OnGameSelectListener onGameSelectListener;
    private Context mContext;
    /**
     * Adapter data, replaced with a new list on each request.
     */
    private ArrayList<GameBean> list;

    public AllGameDialog(@NonNull Context context) {
        super(context, R.style.dark_CommonDialog);
        mContext = context;
        initView(context);
    }


    @Override
    public void show() {
        ((BaseView) mContext).showProgress();
        initData();

    }

    private void initData() {
        // A fresh list per request keeps earlier results from being appended again.
        list = new ArrayList<>();
        String gameUrl = Contact.Shared_HOST + "api/base/game";
        Request request = new Request.Builder()
                .url(gameUrl)
                .get()
                .build();
        HttpRequest.getOkClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("游戏列表请求失败，请稍后再试", e);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // This runs on an OkHttp worker thread, so no view is touched here; results
                    // reach the UI only through handler.
                    String data = response.body().string();
                    GameListModel gameModel = JsonUtil.fromJson(data, GameListModel.class);
                    // dismiss sets handler to null, so a response that arrives after dismissal is
                    // dropped.
                    if (list == null || handler == null) return;
                    if (gameModel == null || gameModel.getData() == null) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    list.addAll(gameModel.getData().getList());
                    handler.sendEmptyMessage(1);
                } catch (IOException e) {
                    LogUtil.e("游戏列表请求失败，请稍后再试", e);
                    if (handler != null) handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Built by a field initializer, which runs before the constructor body, on the looper of the
     * constructing thread; message 0 means the request failed and 1 means list is ready.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            ((BaseView) mContext).stopProgress();
            switch (msg.what) {
                case 0:
                    ToastUtil.show("游戏列表请求失败，请稍后再试");
                    break;
                case 1:
                    try {
                        // The window is only shown while the activity is not finishing, and any
                        // exception from showing or filling the adapter is swallowed.
                        if (!((Activity) mContext).isFinishing()) {
                            AllGameDialog.super.show();
                            mGameAdapter.setNewData(list);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well, which does nothing by
            // default.
            return false;
        }
    });

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_all_game, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        tv_right_click.setVisibility(View.GONE);
        tv_title.setText(Utils.getString(R.string.voice_text_room_theme));
        mGameAdapter = new GameAdapter();
        // Four games per row.
        rc_game_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rc_game_list.setAdapter(mGameAdapter);
        mGameAdapter.setOnItemClickListener(this);
        iv_back.setOnClickListener(v -> dismiss());
        initDialog();

    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed height of 600 dp across the full screen width, anchored to the bottom edge.
        lp.height = ScreenUtil.dp2px(600.0F);
        lp.width = ScreenUtil.getScreenW();
        lp.gravity = Gravity.BOTTOM;
        // Removing the decor padding lets the content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);

    }

    @Override
    public void dismiss() {
        // After the window closes, the bindings are released and queued messages dropped; unbind
        // throws on a second dismiss, which the catch absorbs.
        super.dismiss();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        select(position);
    }

    public interface OnGameSelectListener {
        void gameSelect(GameBean bean);
    }

    public void setOnGameSelectListener(OnGameSelectListener onGameSelectListener) {
        this.onGameSelectListener = onGameSelectListener;
    }

    private void select(int pos) {
        // Marks the tapped position checked and every other item unchecked; dismiss runs inside
        // the loop, but the loop still finishes unchecking the remaining items.
        for (int i = 0; i < list.size(); i++) {
            if (i == pos) {
                list.get(i).setCheck(true);
                selectGame = list.get(i);
                if (onGameSelectListener != null) {
                    onGameSelectListener.gameSelect(selectGame);
                }
                dismiss();
            } else {
                list.get(i).setCheck(false);
            }
        }
    }

}
