/*
 * Shows a duration ranking passed in as JSON: the first three entries fill fixed header slots with
 * avatar, name and hours, and any further entries go into a RecyclerView. initViews reads the
 * "rank_list" intent extra and parses it with Gson into a ListBean of DurationRankBean. If parsing
 * yields null or an empty list, it uses an empty list instead. View fields and the back-button
 * handler are bound by ButterKnife in onCreate, and the immersion bar set up in initViews is
 * released in onDestroy.
 */
package com.fenreren.cloud.app.serviceinfo.durationrank;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceDurationRankAdapter;
import com.fenreren.cloud.bean.DurationRankBean;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.GsonHelp;
import com.fenreren.cloud.util.ListUtil;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

public class ServiceDurationRankActivity extends BaseAcitivity {


    @BindView(R.id.iv_rank_second)
    CircleImageView ivRankSecond;
    @BindView(R.id.tv_second_name)
    TextView tvSecondName;
    @BindView(R.id.tv_second_duration)
    TextView tvSecondDuration;
    @BindView(R.id.iv_rank_first)
    CircleImageView ivRankFirst;
    @BindView(R.id.tv_first_name)
    TextView tvFirstName;
    @BindView(R.id.tv_first_duration)
    TextView tvFirstDuration;
    @BindView(R.id.iv_rank_third)
    CircleImageView ivRankThird;
    @BindView(R.id.tv_third_name)
    TextView tvThirdName;
    @BindView(R.id.tv_third_duration)
    TextView tvThirdDuration;
    /**
     * List for ranks from fourth place on; it gets no data when three or fewer entries arrive.
     */
    @BindView(R.id.base_recycler)
    RecyclerView baseRecycler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_duration_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the back-button click handler declared in this class.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(Bundle mSavedInstanceState) {
        ImmersionBar.with(this).init();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        baseRecycler.setLayoutManager(layoutManager);
        ServiceDurationRankAdapter rankAdapter = new ServiceDurationRankAdapter();
        // The adapter attaches itself to the list here, but data is set only later, after the
        // header entries are taken out.
        rankAdapter.bindToRecyclerView(baseRecycler);

        // When the extra is missing, Gson's fromJson returns null for a null string, and the
        // empty-list branch below is taken.
        String rankList = getIntent().getStringExtra("rank_list");

        ListBean<DurationRankBean> rankBeanList = GsonHelp.INSTANCE.getGson().fromJson(rankList, new TypeToken<ListBean<DurationRankBean>>() {
        }.getType());

        List<DurationRankBean> dataList;
        if (rankBeanList != null && !ListUtil.isEmpty(rankBeanList.getList())) {
            dataList = rankBeanList.getList();
        } else {
            // Immutable empty list; the size check further down keeps it from ever being modified.
            dataList = Collections.emptyList();
        }

        // Fills only indexes 0 to 2, so with fewer entries the unused header slots keep what the
        // layout shows; each duration is the raw connect_length value followed by the hours
        // suffix.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                GlideUtil.loadImage(mContext, dataList.get(i).getAvatar(), ivRankFirst, R.mipmap.icon_default_02);
                tvFirstName.setText(dataList.get(i).getRealname());
                tvFirstDuration.setText(dataList.get(i).getConnect_length() + "小时");
            } else if (1 == i) {
                GlideUtil.loadImage(mContext, dataList.get(i).getAvatar(), ivRankSecond, R.mipmap.icon_default_02);
                tvSecondName.setText(dataList.get(i).getRealname());
                tvSecondDuration.setText(dataList.get(i).getConnect_length() + "小时");
            } else if (2 == i) {
                GlideUtil.loadImage(mContext, dataList.get(i).getAvatar(), ivRankThird, R.mipmap.icon_default_02);
                tvThirdName.setText(dataList.get(i).getRealname());
                tvThirdDuration.setText(dataList.get(i).getConnect_length() + "小时");
            }
        }

        // The top three are shown in the header; the rest go to the list
        if (dataList.size() > 3) {
            // Removes index 0 three times, dropping the header entries in place. For example, with
            // 5 entries the adapter receives the original fourth and fifth. This mutates the
            // parsed list, so it has to be a mutable list.
            dataList.remove(0);
            dataList.remove(0);
            dataList.remove(0);
            rankAdapter.setNewData(dataList);
        }
    }


    /**
     * Closes the screen; the click reaches here through a debouncing listener attached at bind
     * time.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the immersion bar initialized in initViews.
        ImmersionBar.with(this).destroy();
    }
}
