/*
 * Shows the gift wall explanation page: a fixed table of eight levels, built locally and shown in
 * a list, with a back button that closes the page. initDes fills the table before the adapter gets
 * its data.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.model.GiftWallDesModel;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftWallDesActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_des)
    RecyclerView recyclerDes;

    private GiftWallDesAdapter desAdapter;
    /**
     * Rows for levels 1 to 8 in order, built by initDes; index i-1 holds level i.
     */
    private List<GiftWallDesModel> data;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_gift_wall_des;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ScreenUtil.initActFlagImmediately(this);
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        tvTitle.setText(R.string.voice_gift_wall_introduce);
        tvTitle.setTextColor(Color.WHITE);
        // initDes must run first, because the adapter is handed the data right after it is
        // created.
        initDes();
        desAdapter = new GiftWallDesAdapter();
        recyclerDes.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerDes.setAdapter(desAdapter);
        desAdapter.setNewData(data);
        mIvBack.setImageResource(R.mipmap.img_btn_back_new_white);
        mIvBack.setOnClickListener(v->finish());
    }

    private void initDes() {
        data = new ArrayList<>();
        // Reward text: levels 1 to 3 share one text, level 8 has its own, and levels 4 to 7 share
        // a third.
        for (int i = 1; i <= 8; i++) {
            GiftWallDesModel desModel = new GiftWallDesModel();
            desModel.setLv("Lv." + i);
            if (i <= 3) {
                desModel.setReward("无");
            } else if (i == 8) {
                desModel.setReward("敬请期待");
            } else {
                desModel.setReward("永久头像框");
            }

            // The rule text gives the share of the total hearts to light for each level, rising
            // from 2% at level 1 to 100% at level 8.
            if (i == 1) {
                desModel.setRule("点亮总心数的2%");
            } else if (i == 2) {
                desModel.setRule("点亮总心数的6%");
            } else if (i == 3) {
                desModel.setRule("点亮总心数的20%");
            } else if (i == 4) {
                desModel.setRule("点亮总心数的40%");
            } else if (i == 5) {
                desModel.setRule("点亮总心数的60%");
            } else if (i == 6) {
                desModel.setRule("点亮总心数的80%");
            } else if (i == 7) {
                desModel.setRule("点亮总心数的90%");
            } else if (i == 8) {
                desModel.setRule("点亮总心数的100%");
            }
            data.add(desModel);
        }
    }
}
