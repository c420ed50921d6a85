/*
 * Full-screen dialog that manages the host's manager list; the host context must implement
 * VoiceContract.View. It starts in list mode showing mView.getManager(). The right button switches
 * to add mode, where fans are paged in through getFansList and fans who are already managers are
 * marked. Pressing the button again sends one addManager request per newly selected fan on a
 * thread pool. Replies are counted against addCount, and when all have answered the dialog returns
 * to list mode and reloads the manager list; dismiss unbinds the views.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.AllVoiceManagerAdapter;
import com.lanvivia.voicemodel.ui.adapter.FansAdapter;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.MapUtils;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManagerDialog extends Dialog {
    /**
     * The host context itself, cast in the constructor. It supplies the current managers, room
     * details and the progress indicator, and it receives each manager that is added.
     */
    VoiceContract.View mView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rc_manager)
    RecyclerView rcManager;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.fans_view)
    RecyclerView fansView;
    @BindView(R.id.smart)
    SmartRefreshLayout mSmart;
    AllVoiceManagerAdapter managerAdapter;
    private FansAdapter fansAdapter;
    private int page = 1;
    private int size = 10;
    private int total;
    private Unbinder unbinder;
    /**
     * Accumulates fans across pages; onRefresh clears it so that a refresh restarts at page 1
     * without duplicates.
     */
    private ArrayList<FollowModel.DataBean> mDatas;
    private Context mContext;

    public ManagerDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        mContext = context;
        // The context must implement VoiceContract.View, or this cast throws ClassCastException.
        mView = (VoiceContract.View) context;
        // initDialog binds the views, so it must run before initView, which uses them right away.
        initDialog(context);
        initView();
    }

    private void initView() {
        // The first fan page is requested immediately. The reply arrives asynchronously and fills
        // fansAdapter even while list mode is showing.
        getFansList();
        ivBack.setOnClickListener(view -> {
            // Back leaves add mode (where the refresh layout is visible) for list mode, and closes
            // the dialog only from list mode.
            if (mSmart.getVisibility() == View.VISIBLE) {
                setView();
            } else {
                dismiss();
            }
        });
        tvTitle.setText(Utils.getString(R.string.voice_text_group_admin));
        tvRight.setText(Utils.getString(R.string.voice_text_add));
        tvRight.setOnClickListener(view -> {
            // The button's own text serves as the mode flag: the add label means list mode, and
            // any other text means add mode, where a tap confirms the selection.
            if (tvRight.getText().toString().equals(Utils.getString(R.string.voice_text_add))) {
                tvTitle.setText(Utils.getString(R.string.voice_manage_add_manager));
                mSmart.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.VISIBLE);
                tvRight.setText(Utils.getString(R.string.confirm));
                rcManager.setVisibility(View.GONE);
                // autoRefresh triggers onRefresh, which resets to page 1 and reloads the fan list.
                mSmart.autoRefresh();
            } else {
                addManager();
            }
        });
        managerAdapter = new AllVoiceManagerAdapter(1, mView.getFanName());
        rcManager.setLayoutManager(new LinearLayoutManager(mContext));
        rcManager.setAdapter(managerAdapter);
        managerAdapter.setNewData(mView.getManager());
        fansAdapter = new FansAdapter(mView.getFanName());
        fansView.setLayoutManager(new LinearLayoutManager(mContext));
        fansView.setAdapter(fansAdapter);
        mSmart.setRefreshHeader(SocialBridge.getInstance().getRefreshHeader(mContext));
        mSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request, and the reply then overwrites it with the
                // server's current_page.
                page++;
                getFansList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                if (mDatas != null) {
                    mDatas.clear();
                }
                getFansList();
            }
        });
    }

    /**
     * Tallies for one batch of add requests; the batch is finished when successCount + failedCount
     * reaches addCount.
     */
    int successCount, failedCount, addCount;

    /**
     * Returns to list mode and zeroes the batch counters, so the next batch starts counting from
     * zero.
     */
    final void setView() {
        successCount = 0;
        failedCount = 0;
        addCount = 0;
        tvTitle.setText(Utils.getString(R.string.voice_text_group_admin));
        mSmart.setVisibility(View.GONE);
        tvAdd.setVisibility(View.GONE);
        rcManager.setVisibility(View.VISIBLE);
        tvRight.setText(Utils.getString(R.string.voice_text_add));
    }

    private void addManager() {
        // This call runs before the limit check, so it happens even when the add is refused.
        OnLayUtils.onLayTabRoomDetail(mView.getProductCode(), mView.getRoomId(), 47, mView.getRoomType());

        if (getManagerNumber()) {
            threadAddManager();
        } else {
            ToastUtil.show(R.string.voice_manager_add_max);
        }
    }

    private void threadAddManager() {
        // A new cached pool is created on each confirm, with one task per selected fan; each task
        // only starts and subscribes to a request.
        ExecutorService executorService = Executors.newCachedThreadPool();
        List<VoiceManagerModel> plusDataList = getAddManager();
        addCount = plusDataList.size();
        // With nothing selected, no progress is shown, no request is sent, and the dialog stays in
        // add mode.
        if (addCount > 0) {
            mView.showProgress();
        }
        for (VoiceManagerModel model : plusDataList) {
            executorService.execute(getRunnable(model));
        }
    }

    public Runnable getRunnable(final VoiceManagerModel model) {
        return () -> HttpRequest.instance().getBaseService(0).addManager(
                MapUtils.instance()
                        .putObj("user_id", model.getUser_id())
                        .build())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                               @Override
                               public void onNext(DLApiResponse<Object> res) {
                                   // A response code of 100 counts as success and any other code
                                   // counts as failure. On success the model is also handed to the
                                   // host and passed to ImKit.sendCheckManager.
                                   if (res.getCode() == 100) {
                                       successCount++;
                                       mView.addManager(model);
                                       ImKit.getInstance().sendCheckManager(model.getUser_id() + "", model.getUser().getRealName(), model.getUser().getAvatar(), 1);
                                   } else {
                                       failedCount++;
                                   }
                                   // Only the reply that completes the batch reports and resets
                                   // the view. For example, 3 requests with 2 successes and 1
                                   // failure show the result message with 2 and 1.
                                   if (successCount + failedCount == addCount) {
                                       mView.stopProgress();
                                       if (failedCount == 0) {
                                           ToastUtil.show(R.string.voice_manager_add_success);
                                       } else {
                                           ToastUtil.show(Utils.getString(R.string.voice_manager_add_result, successCount, failedCount));
                                       }
                                       setView();
                                       managerAdapter.setNewData(mView.getManager());
                                   }
                               }
                           }
                );
    }

    public boolean getManagerNumber() {
        int checkCount = 0;
        List<FollowModel.DataBean> mData = fansAdapter.getData();
        for (FollowModel.DataBean dataBean : mData) {
            // Counts both existing managers (marked 1 by handleData) and newly selected fans, and
            // the combined total may be at most 20: 18 managers plus 3 picks gives 21, which is
            // refused.
            if (dataBean.isCheck() != 0) {
                checkCount++;
            }
        }
        return checkCount <= 20;
    }

    public List<VoiceManagerModel> getAddManager() {
        List<VoiceManagerModel> mPlusDataList = new ArrayList<>();
        List<FollowModel.DataBean> mData = fansAdapter.getData();
        for (FollowModel.DataBean dataBean : mData) {
            // Only fans with a check value of 2 are sent; fans marked 1 are already managers and
            // are skipped.
            if (dataBean.isCheck() == 2) {
                VoiceManagerModel voiceManagerModel = new VoiceManagerModel();
                // The fan's user id string must be numeric, or parseLong throws
                // NumberFormatException.
                voiceManagerModel.setUser_id(Long.parseLong(dataBean.getUser().getUserId()));
                UserBean userBean = new UserBean();
                userBean.setAvatar(dataBean.getUser().getAvatar());
                userBean.setRealName(dataBean.getUser().getRealname());
                voiceManagerModel.setUser(userBean);
                UserBean.FansInfo fansInfo = new UserBean.FansInfo();
                fansInfo.setIsFansGroup(dataBean.getIsFansGroup());
                fansInfo.setIntimacy(dataBean.getIntimacy());
                voiceManagerModel.setFans(fansInfo);
                mPlusDataList.add(voiceManagerModel);
            }
        }
        return mPlusDataList;
    }

    private void getFansList() {
        HttpRequest.instance().getBaseService(0).getFansList(page, size).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<MyFollowModel>>() {
                    @Override
                    public void onNext(DLApiResponse<MyFollowModel> response) {
                        // A reply that arrives after dismiss has cleared the bindings finds mSmart
                        // null and is dropped.
                        if (mSmart == null) {
                            return;
                        }
                        if (mDatas == null) {
                            mDatas = new ArrayList<>();
                        }
                        MyFollowModel model = response.getTemp();
                        // Appends the page to the accumulated list, then adopts last_page and
                        // current_page from the response.
                        mDatas.addAll(model.getData());
                        total = model.getLast_page();
                        page = model.getCurrent_page();
                        handleData();
                        // Ends whichever refresh or load-more animation started this request.
                        if (mSmart.getState() == RefreshState.Refreshing) {
                            mSmart.finishRefresh();
                        } else if (mSmart.getState() == RefreshState.Loading) {
                            mSmart.finishLoadMore();
                        }
                        initRequested();
                    }
                });
    }

    private void handleData() {
        for (FollowModel.DataBean mData : mDatas) {
            for (VoiceManagerModel manager : mView.getManager()) {
                // A fan matches when its user id string equals the manager's id converted to a
                // string. The first match marks the fan with 1 and stops the inner loop, and fans
                // already marked stay marked.
                if (mData.getUser().getUserId().equals(manager.getUser_id() + "")) {
                    mData.setCheck(1);
                    break;
                }
            }
        }
        fansAdapter.setNewData(mDatas);
    }

    /**
     * 根据页数开关加载更多
     */
    private void initRequested() {
        // For example, page 3 with last_page 3 disables load-more, while page 2 of 3 keeps it
        // enabled.
        if (page >= total) {
            mSmart.setEnableLoadMore(false);
        } else {
            mSmart.setEnableLoadMore(true);
        }
    }

    private void initDialog(Context mContext) {
        // The layout is inflated with no parent, so the root's XML layout params are ignored; the
        // window is then stretched to full size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice_manager, null);
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Fullscreen is cleared and, from KitKat on, the status bar is made translucent so
            // that content can draw behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        // The back key cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A repeated dismiss makes unbind throw because the bindings are already cleared; the
        // catch absorbs that exception.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
