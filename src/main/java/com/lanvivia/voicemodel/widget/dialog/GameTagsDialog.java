/*
 * Shows a bottom sheet where the user picks one game entry; the chosen label and GameBean go to an
 * OnFlowListener, and then the dialog closes. It fills three FlowLayouts: flow_view1 with recently
 * used entries, flow_view2 with the full list for the current type (1 or 2), and flow_view3 with
 * search matches. Each click position indexes the list that view was built from. Data either comes
 * from callers through initWithData or initGameTagAll, or is fetched by initData with OkHttp,
 * whose callbacks report to the handler with message codes 0, 1 and 2. setRoomSubType must be
 * called before loading, because subtype 3 keeps only entries whose is_replay is 1. dismiss
 * unbinds the views and nulls the handler, and late network callbacks check the handler before
 * using it.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GameListModel;
import com.lanvivia.voicemodel.model.GameTagModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.api.Contact;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description 这是一个游戏频道标签选择dialog
 */
public class GameTagsDialog extends Dialog {

    private static final String TAG = "GameTagsDialog";

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_used)
    TextView tv_used;
    @BindView(R.id.view_tag)
    View view_tag;
    @BindView(R.id.tv_flowAll)
    TextView tv_flowAll;
    @BindView(R.id.flow_view1)
    FlowLayout flow_view1;
    @BindView(R.id.flow_view2)
    FlowLayout flow_view2;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.flow_view3)
    FlowLayout flow_view3;
    @BindView(R.id.et_search)
    EditText mEtSearch;

    /**
     * Names of the current search matches, in the order they are shown in flow_view3.
     * allSearchList holds the matching beans at the same indexes, so a flow_view3 click position
     * maps straight to its bean.
     */
    private List<String> searchList;
    private List<GameBean> allSearchList;

    /**
     * Recently used entries behind flow_view1, with name copied from game_name. This list and the
     * two below are only appended to in this class and never cleared.
     */
    private List<GameBean> gameServiceList = new ArrayList<>();
    /**
     * The full list for type 2, behind flow_view2 and searched when type is 2.
     */
    private List<GameBean> gameServiceTagList = new ArrayList<>();
    /**
     * The full list for type 1, behind flow_view2 and searched when type is 1. It may start with
     * the synthetic "no need service" entry.
     */
    private List<GameBean> gameAllTagList = new ArrayList<>();
    private Unbinder unbinder;
    private Context mContext;
    private OnFlowListener listener;
    private int type = 1;           //设置type 区分频道标签与游戏服务 默认是频道标签    2 是游戏服务
    private boolean isRecently;
    /**
     * When this is 3, every loader keeps only entries with is_replay == 1. In initWithData, a
     * value of 1 with type 1 adds the "no need service" entry. It defaults to 0, which keeps
     * everything.
     */
    private int mRoomSubType;

    /**
     * Created with the dialog, so it runs on that thread's looper. Code 0 shows an error toast, 1
     * renders the recently used section, and 2 renders the full list for the current type. Every
     * message first stops the progress indicator, so mContext must be both a BaseView and an
     * Activity or the casts throw.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ((BaseView) mContext).stopProgress();
            switch (msg.what) {
                case 0://请求失败
                    ToastUtil.show(R.string.voice_get_game_tag_error);
                    break;
                case 1://查询用户最近使用的游戏服务
                    // Skips touching the views once the hosting activity is finishing.
                    if (!((Activity) mContext).isFinishing()) {
                        List<String> tags = new ArrayList<>();
                        //我的服务:最近使用的游戏服务标签
                        for (int i = 0; i < gameServiceList.size(); i++) {
                            tags.add(gameServiceList.get(i).getGame_name());
                            // Copies game_name into name so the bean passed to setItemStr carries
                            // the same text as its label.
                            gameServiceList.get(i).setName(gameServiceList.get(i).getGame_name());
                        }
                        flow_view1.removeAllViews();
                        flow_view1.setLables(tags);
                        tv_used.setVisibility(View.VISIBLE);
                        view_tag.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2: //获取所有游戏频道标签 所有游戏服务标签
                    try {
                        if (!((Activity) mContext).isFinishing()) {
                            List<String> tags = new ArrayList<>();

                            // Chooses the source list from the type set by the latest init call;
                            // any other type leaves flow_view2 as it is.
                            if (type == 1) {
                                for (int i = 0; i < gameAllTagList.size(); i++) {
                                    tags.add(gameAllTagList.get(i).getName());
                                }
                                flow_view2.removeAllViews();
                                flow_view2.setLables(tags);
                            } else if (type == 2) {
                                for (int i = 0; i < gameServiceTagList.size(); i++) {
                                    tags.add(gameServiceTagList.get(i).getName());
                                }
                                flow_view2.removeAllViews();
                                flow_view2.setLables(tags);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Must be called before initWithData. For the initData path, the network callbacks read this
     * value when they run, not when the request starts.
     */
    public void setRoomSubType(int type) {
        this.mRoomSubType = type;
    }

    /**
     * initView must run first, because ButterKnife binds mEtSearch there and initSearch attaches a
     * watcher to it.
     */
    public GameTagsDialog(Context context, OnFlowListener listener) {
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        mContext = context;
        initView(context);
        initDialog(context);
        initSearch();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_game_tags, null);
        setContentView(view);
        // Fills the @BindView fields and wires onClick through GameTagsDialog_ViewBinding. The
        // returned unbinder is released in dismiss.
        unbinder = ButterKnife.bind(this, view);
    }

    private void initDialog(Context context) {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Takes two thirds of the real screen height (2400 px gives 1600) and the full screen
        // width, anchored to the bottom. Zero decor padding lets the content reach both edges.
        params.height = ScreenUtil.getRealHeight(context) * 2 / 3;
        params.width = ScreenUtil.getScreenW();
        params.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    private void initSearch() {
        if (searchList == null)
            searchList = new ArrayList<>();
        // Clearing the text restores the default sections. Any non-empty text re-runs the search
        // on every edit, so results follow the typing without pressing search.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (TextUtils.isEmpty(sequence.toString())) {
                    searchResult(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    searchCheck(editable.toString());
                }
            }
        });
    }

    /**
     * Does a case-insensitive substring match against the full list for the current type only;
     * recently used entries are not searched. For example, input "ab" matches "Abc" and "Lab". An
     * empty or null source list falls back to the default sections.
     */
    private void searchCheck(String content) {
        if (allSearchList == null)
            allSearchList = new ArrayList<>();
        allSearchList.clear();
        if (searchList != null)
            searchList.clear();
        // Switches on the type set by the latest init call, so this picks the same list that
        // flow_view2 shows.
        List<GameBean> checkList = (type == 1 ? gameAllTagList : gameServiceTagList);
        if (checkList == null || checkList.size() <= 0) {
            searchResult(false);
            return;
        }
        int size = checkList.size();
        for (int i = 0; i < size; i++) {
            String name = checkList.get(i).getName();
            if (name.toLowerCase().contains(content.toLowerCase())) {//如果名字包括输入内容
                searchList.add(name);
                allSearchList.add(checkList.get(i));
            }
        }
        if (searchList.size() > 0) {
            searchResult(true);
        } else {
            searchResult(false);
        }
    }

    /**
     * The two setGone calls toggle opposite groups. True swaps the recent and full sections for
     * the result list, and false swaps them back. flow_view3 is emptied first either way, so old
     * results never linger.
     */
    private void searchResult(boolean b) {
        if (flow_view3 != null)
            flow_view3.removeAllViews();
        if (b) {
            ViewUtil.setGone(true, tv_used, flow_view1, view_tag, tv_flowAll, flow_view2);
            ViewUtil.setGone(false, flow_view3, tvSearchResult);
            flow_view3.setLables(searchList);
        } else {
            ViewUtil.setGone(false, tv_used, flow_view1, view_tag, tv_flowAll, flow_view2);
            ViewUtil.setGone(true, flow_view3, tvSearchResult);
        }
    }

    /**
     * @param mType 1 频道标签   2 游戏服务
     */
    @Deprecated
    public void initData(int mType, int channelSubType) {
        // Sets the labels, starts the network load of the full list for the type, and also fetches
        // recently used entries. Click listeners are registered and the dialog is shown at once;
        // the lists and views fill in later as handler messages arrive.
        type = mType;

        if (type == 1) {
            tv_name.setText(R.string.tv_game_tag1);
            tv_tip.setText(R.string.voice_dialog_Tip);
            tv_flowAll.setText(R.string.voice_dialog_game_tags);
            // A subtype of 1 adds a synthetic entry with productid 0 and productcode "0". It is
            // added before any fetched tags are appended, so it ends up at index 0 of
            // gameAllTagList.
            if (channelSubType == 1) {//添加无需服务
                GameBean gameBean = new GameBean();
                gameBean.setProductid(0);
                gameBean.setProductcode("0");
                gameBean.setName(Utils.getString(R.string.voice_text_no_need_service));
                gameAllTagList.add(gameBean);
            }
            getGameTagAll(); //获取 游戏标签 所有的频道标签
        } else if (type == 2) {
            tv_name.setText(R.string.voice_dialog_game1);
            tv_tip.setText(R.string.voice_dialog_game2);
            tv_flowAll.setText(R.string.voice_dialog_game3);
            getServiceAll(); //获取 所有的游戏服务
        }
        getServiceTag(type);

        // Positions come from the labels set from gameServiceList, so the click index and the list
        // index line up.
        flow_view1.setOnItemClickListener((str, position) -> {
            setItemStr(str, gameServiceList.get(position));
            OnLayUtils.onLayTabRoomDetail("", 0, (mType == 1) ? 208 : 210, 0);
        });
        flow_view2.setOnItemClickListener((str, position) -> {
            if (mType == 1) {
                setItemStr(str, gameAllTagList.get(position));
            } else {
                setItemStr(str, gameServiceTagList.get(position));
            }
        });

        flow_view3.setOnItemClickListener((str, position) -> {
            setItemStr(str, allSearchList.get(position));
        });
        show();
    }

    /**
     * Fills every list synchronously from the data passed in, with no network call. Example: with
     * subtype 3 and two beans whose is_replay is 1 and 0, only the first is kept; with any other
     * subtype both are kept. The dialog is shown at the end.
     */
    public void initWithData(List<GameBean> lastData, List<GameBean> chanelAllData, int type) {
        this.type = type;
        List<String> tagAllLables = new ArrayList<>();
        if (type == 1) {
            tv_name.setText(R.string.tv_game_tag1);
            tv_tip.setText(R.string.voice_dialog_Tip);
            tv_flowAll.setText(R.string.voice_dialog_game_tags);
            if (mRoomSubType == 1) {//添加无需服务
                GameBean gameBean = new GameBean();
                gameBean.setProductid(0);
                gameBean.setProductcode("0");
                gameBean.setName(Utils.getString(R.string.voice_text_no_need_service));
                gameAllTagList.add(gameBean);
            }
            for (GameBean gameBean : chanelAllData) { //获取 游戏标签 所有的频道标签
                // Under subtype 3, only replay entries pass the first test. For any other subtype,
                // the second test keeps every entry; continue just skips the check that cannot
                // match.
                if (gameBean.getIs_replay() == 1 && mRoomSubType == 3) {
                    gameAllTagList.add(gameBean);
                    tagAllLables.add(gameBean.getName());
                    continue;
                }
                if (mRoomSubType != 3) {
                    gameAllTagList.add(gameBean);
                    tagAllLables.add(gameBean.getName());
                }
            }
        } else if (type == 2) {
            tv_name.setText(R.string.voice_dialog_game1);
            tv_tip.setText(R.string.voice_dialog_game2);
            tv_flowAll.setText(R.string.voice_dialog_game3);

            for (GameBean gameBean : chanelAllData) { //所有的游戏服务
                if (gameBean.getIs_replay() == 1 && mRoomSubType == 3) {
                    gameServiceTagList.add(gameBean);
                    tagAllLables.add(gameBean.getName());
                    continue;
                }
                if (mRoomSubType != 3) {
                    gameServiceTagList.add(gameBean);
                    tagAllLables.add(gameBean.getName());
                }
            }
        }
        List<String> tags = new ArrayList<>();
        //我的服务:最近使用的游戏服务标签
        for (GameBean gameBean : lastData) {
            if (mRoomSubType == 3 && gameBean.getIs_replay() == 1) {
                // Overwrites name on the caller's own bean objects with game_name, so the label
                // and the bean agree.
                gameBean.setName(gameBean.getGame_name());
                gameServiceList.add(gameBean);
                tags.add(gameBean.getName());
                continue;
            }
            if (mRoomSubType != 3) {
                gameBean.setName(gameBean.getGame_name());
                gameServiceList.add(gameBean);
                tags.add(gameBean.getName());
            }
        }
        flow_view1.removeAllViews();
        flow_view1.setLables(tags);
        tv_used.setVisibility(View.VISIBLE);
        view_tag.setVisibility(View.VISIBLE);
        // flow_view2 gets the names collected above for type 1 or 2. For any other type it is left
        // untouched.
        if (type == 1) {
            flow_view2.removeAllViews();
            flow_view2.setLables(tagAllLables);
        } else if (type == 2) {
            flow_view2.removeAllViews();
            flow_view2.setLables(tagAllLables);
        }

        flow_view1.setOnItemClickListener((str, position) -> {
            setItemStr(str, gameServiceList.get(position));
            // The lambda reads the type field, which is set at the start of this method.
            OnLayUtils.onLayTabRoomDetail("", 0, (type == 1) ? 208 : 210, 0);
        });
        flow_view2.setOnItemClickListener((str, position) -> {
            if (type == 1) {
                setItemStr(str, gameAllTagList.get(position));
            } else {
                setItemStr(str, gameServiceTagList.get(position));
            }
        });

        flow_view3.setOnItemClickListener((str, position) -> {
            setItemStr(str, allSearchList.get(position));
        });
        show();
    }

    /**
     * 只显示传入的游戏服务列表
     */
    public void initGameTagAll(int type, List<GameBean> list) {
        // Shows only the supplied list in flow_view2. It hides the tip and sets no title, does not
        // touch the recently used section, and applies no subtype filter.
        this.type = type;
        tv_tip.setVisibility(View.GONE);
        tv_flowAll.setText(R.string.voice_dialog_game3);
        List<String> lists = new ArrayList<>(list.size());
        for (GameBean gameBean : list) {
            gameServiceTagList.add(gameBean);
            lists.add(gameBean.getName());
        }
        flow_view2.setLables(lists);
        flow_view2.setOnItemClickListener((str, position) -> {
            setItemStr(str, gameServiceTagList.get(position));
        });
        show();
    }

    //选择之后回调
    private void setItemStr(String name, GameBean bean) {
        if (listener != null) {
            listener.OnItemIndex(name, bean);
            dismiss();
        }
    }

    /**
     * Wired by the generated binding. to_back closes the dialog. tv_search runs the same search as
     * typing, and an empty key is ignored.
     */
    @OnClick({R.id.to_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_back:
                dismiss();
                break;
            case R.id.tv_search:
                String key = mEtSearch.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    searchCheck(key);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Closes the window first, then releases the bindings and the handler. Once the handler is
        // null, any pending network callback drops its results.
        super.dismiss();
        try {
            if (unbinder != null) {
                // Unbind nulls every bound view field. A second dismiss makes unbind throw
                // IllegalStateException, which the catch below prints.
                unbinder.unbind();
            }
            if (flow_view1 != null)
                flow_view1.removeAllViews();
            if (flow_view2 != null)
                flow_view2.removeAllViews();
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 所有的游戏服务
     */
    private void getServiceAll() {
        // Fetches the full type 2 list from Shared_HOST + "api/base/game". A failure sends code 0.
        // A parsed result is appended on the handler's thread and then triggers code 2. A null
        // model or null data sends nothing.
        Request request = new Request.Builder()
                .url(Contact.Shared_HOST + "api/base/game")
                .get()
                .build();
        HttpRequest.getOkClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("服务列表请求失败，请稍后再试", e);
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    GameListModel model = JsonUtil.fromJson(response.body().string(), GameListModel.class);
                    // Takes a local copy because dismiss can null the field between the check and
                    // the post.
                    Handler h = handler;
                    if (model != null && gameServiceTagList != null && h != null && model.getData() != null) {
                        ArrayList<GameBean> dataServices = model.getData().getList();
                        LogUtil.d1(TAG, "获取所有服务---%d", mRoomSubType);
                        h.post(() -> {
                            // Checks again inside the runnable, since dismiss may run after the
                            // post but before this executes.
                            if (handler == null) {
                                return;
                            }
                            // The list is changed here on the handler's thread, not on the OkHttp
                            // callback thread, so the same thread that renders it also writes it.
                            if (mRoomSubType == 3) {
                                for (GameBean gameBean : dataServices) {
                                    if (gameBean.getIs_replay() == 1) {
                                        gameServiceTagList.add(gameBean);
                                    }
                                }
                            } else {
                                gameServiceTagList.addAll(dataServices);
                            }
                            handler.sendEmptyMessage(2);
                        });
                    }
                } catch (IOException e) {
                    Handler h = handler;
                    if (h != null) {
                        h.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * 获取 游戏标签 所有的频道标签
     */
    private void getGameTagAll() {
        // Same flow as getServiceAll, but for the type 1 tags from "api/base/game/all/tags",
        // appended to gameAllTagList.
        Request request = new Request.Builder()
                .url(Contact.Shared_HOST + "api/base/game/all/tags")
                .get()
                .build();
        HttpRequest.getOkClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("游戏列表请求失败，请稍后再试", e);
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    GameTagModel model = JsonUtil.fromJson(response.body().string(), GameTagModel.class);
                    Handler h = handler;
                    if (model != null && gameAllTagList != null && h != null && model.getData() != null) {
                        ArrayList<GameBean> dataServices = model.getData();
                        h.post(() -> {
                            if (handler == null) {
                                return;
                            }
                            if (mRoomSubType == 3) {
                                for (GameBean gameBean : dataServices) {
                                    if (gameBean.getIs_replay() == 1) {
                                        gameAllTagList.add(gameBean);
                                    }
                                }
                            } else {
                                gameAllTagList.addAll(dataServices);
                            }
                            handler.sendEmptyMessage(2);
                        });
                    }
                } catch (IOException e) {
                    Handler h = handler;
                    if (h != null) {
                        h.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * 查询用户最近使用的游戏服务
     */
    private void getServiceTag(int type) {
        // Fetches recently used entries from "api/base/game/tags/" plus the type, so type 2
        // requests ".../tags/2". A null model or empty data returns without any message. Results
        // are appended on the OkHttp callback thread before code 1 is sent.
        Request request = new Request.Builder()
                .url(Contact.Shared_HOST + "api/base/game/tags/" + type)
                .get()
                .build();
        HttpRequest.getOkClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("游戏列表请求失败，请稍后再试", e);
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    GameTagModel model = JsonUtil.fromJson(response.body().string(), GameTagModel.class);
                    if (model == null) {
                        return;
                    }
                    if (ListUtil.isEmpty(model.getData())) {
                        return;
                    }
                    if (handler != null) {
                        ArrayList<GameBean> dataServices = model.getData();
                        if (mRoomSubType == 3) {
                            for (GameBean gameBean : dataServices) {
                                if (gameBean.getIs_replay() == 1) {
                                    gameServiceList.add(gameBean);
                                }
                            }
                        } else {
                            gameServiceList.addAll(dataServices);
                        }
                        handler.sendEmptyMessage(1);
                    }
                } catch (IOException e) {
                    Handler h = handler;
                    if (h != null) {
                        h.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * Receives the chosen label text, in the parameter named position, and the bean behind it.
     */
    public interface OnFlowListener {
        void OnItemIndex(String position, GameBean tag);
    }
}
