/*
 * Shows a user's gift wall: a header with avatar, frame, level and gift and star counts, a
 * horizontal row of level medals, and a list of gift categories. On start it resolves the user id
 * from the launch intent, sets up the level row, then asks GiftWallPresenter for the wall info and
 * for the category list. The two replies arrive through the GiftWallContact.View callbacks. The
 * selected level row is tracked by levelPosition, which both the info callback and the row click
 * handler use. The info callback sets the first selection, and the click handler moves it and
 * refreshes the star texts below the row.
 */
package com.lanvivia.voicemodel.ui.activity.giftWall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.model.GiftWallLevelInfo;
import com.lanvivia.voicemodel.model.GiftWallModel;
import com.lanvivia.voicemodel.model.GiftWallTypeModel;
import com.lanvivia.voicemodel.ui.activity.GiftReportActivity;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoundImageView;

import java.util.List;

public class GiftWallActivity extends BaseActivity<GiftWallPresenter> implements GiftWallContact.View {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_right_click)
    TextView mTvRightClick;

    @BindView(R.id.iv_head)
    RoundImageView mIvHead;
    @BindView(R.id.iv_head_frame)
    FixSvgaImageView mIvHeadFrame;
    @BindView(R.id.tv_gift_wall_lv)
    TextView mTvGiftWallLv;
    @BindView(R.id.tv_gift_cont)
    TextView mTvGiftCont;
    @BindView(R.id.tv_star_cont)
    TextView mTvStarCont;

    @BindView(R.id.recycler_lv)
    RecyclerView recyclerLv;
    @BindView(R.id.tv_light_star)
    TextView tvLightStar;
    @BindView(R.id.tv_need_star)
    TextView tvNeedStar;

    @BindView(R.id.recycler_type)
    RecyclerView recyclerType;

    /**
     * Id of the user whose wall is shown; a missing or empty extra falls back to the signed-in
     * user.
     */
    private String mUid;
    private GiftWallLvAdapter lvAdapter;
    /**
     * Zero-based index of the selected level row; level N sits at index N-1.
     */
    private int levelPosition;
    /**
     * User's current gift level from the server; 0 means no level reached yet, and rows at index
     * lv or above count as unreached.
     */
    private int lv;
    private GiftWallTypeAdapter typeAdapter;


    /**
     * Starts the screen for the given user; passing null or an empty id shows the signed-in user's
     * own wall.
     */
    public static void launch(Context context, String uid) {
        Intent intent = new Intent(context, GiftWallActivity.class);
        intent.putExtra("gift_uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_gift_wall;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ScreenUtil.initActFlagImmediately(this);
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.voice_text_gift_wall);
        mTvTitle.setTextColor(Color.WHITE);
        mTvRightClick.setText(R.string.voice_gift_record);
        mTvRightClick.setTextColor(Color.WHITE);
        mIvBack.setImageResource(R.mipmap.img_btn_back_new_white);
        // The user id must be resolved before the presenter calls below, and the level adapter
        // must exist before the info reply reaches getGiftWallInfo.
        initIntent();
        initGiftWallLv();
        mPresenter.getGiftLv(mUid);
        mPresenter.getGiftList(mUid);
    }

    private void initIntent() {
        mUid = getIntent().getStringExtra("gift_uid");
        if (TextUtils.isEmpty(mUid)) {
            mUid = App.getUid();
        }

        // The gift record button is shown only on the signed-in user's own wall.
        if (App.getUid().equals(mUid)) {
            mTvRightClick.setVisibility(View.VISIBLE);
        } else {
            mTvRightClick.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_what, R.id.iv_back, R.id.tv_right_click})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_what) {
            startActivity(new Intent(mContext, GiftWallDesActivity.class));
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right_click) {
            startActivity(new Intent(this,GiftReportActivity.class));
        }
    }

    private void initGiftWallLv() {
        recyclerLv.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        lvAdapter = new GiftWallLvAdapter();
        recyclerLv.setAdapter(lvAdapter);
        // Moves the single selection: the tapped row is marked, the previous row at levelPosition
        // is cleared, and both rows are redrawn.
        lvAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the row that is already selected does nothing, which also keeps the steps
            // below from clearing the row they just selected.
            if (lvAdapter.getData().get(position).isSelect()) return;

            lvAdapter.getData().get(position).setSelect(true);
            lvAdapter.notifyItemChanged(position);

            lvAdapter.getData().get(levelPosition).setSelect(false);
            lvAdapter.notifyItemChanged(levelPosition);
            levelPosition = position;

            setLightStar(lvAdapter.getData().get(position).getCompleteStar());
            // Shows the stars still needed only for unreached levels. With lv 3, indices 0 to 2
            // are reached: tapping index 3 gives 3 - 3 = 0 and shows the text, while index 2 gives
            // 1 and hides it.
            if (lv - position < 1) {
                tvNeedStar.setVisibility(View.VISIBLE);
                setNeedStar(lvAdapter.getData().get(position).getNeedStar());
            } else {
                // INVISIBLE keeps the text's space in the layout, unlike GONE.
                tvNeedStar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setLightStar(int lightStar) {
        tvLightStar.setText(Utils.getString(R.string.voice_gift_wall_has_light_star, lightStar));
    }

    private void setNeedStar(int needStar) {
        tvNeedStar.setText(Utils.getString(R.string.voice_gift_wall_need_light_star, needStar));
    }

    /**
     * Fills the header from the wall info, then selects the current level row and shows its lit
     * and needed star counts.
     */
    @Override
    public void getGiftWallInfo(GiftWallModel info) {
        String avatar = info.getAvatar();
        GlideUtil.loadImage(mContext, avatar, mIvHead);

        String header_frame = info.getHeader_frame();
        if (!TextUtils.isEmpty(header_frame)) {
            Utils.isCheckImgType(mContext, header_frame, mIvHeadFrame, ScreenUtil.dp2px(40));
        }

        mTvGiftWallLv.setText(Utils.getString(R.string.voice_gift_wall_gift_level, info.getGift_level()));

        String giftCont = Utils.getString(R.string.voice_gift_wall_light_star_info, info.getHasGiftNum());
        String starCont = Utils.getString(R.string.voice_gift_wall_total_light_star_info, info.getHasTotalStar());
        // Colors the middle of the formatted text. The span runs from index 3 up to three
        // characters before the end, so for a 12-character string indices 3 through 8 are colored.
        // The second span below stops four characters before the end.
        SpannableString ssgiftCont = new SpannableString(giftCont);
        ssgiftCont.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cl_d233fd)),
                3, giftCont.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvGiftCont.setText(ssgiftCont);

        SpannableString ssstarCont = new SpannableString(starCont);
        ssstarCont.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cl_d233fd)),
                3, starCont.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStarCont.setText(ssstarCont);

        //默认选择当前等级
        levelPosition = info.getGift_level();
        // lv keeps the raw level while levelPosition becomes a zero-based index. At level 0 no row
        // is marked selected, levelPosition stays 0 and the needed-star text is shown.
        lv = info.getGift_level();
        if (levelPosition > 0) {
            levelPosition -= 1;
            info.getLevelList().get(levelPosition).setSelect(true);
        }else {
            tvNeedStar.setVisibility(View.VISIBLE);
        }
        // The level is set before the data so the first bind of each row already knows which
        // medals to gray out.
        lvAdapter.setLv(lv);
        lvAdapter.setNewData(info.getLevelList());

        // Star texts come from the row at levelPosition, which is row 0 when the level is 0, so
        // the level list needs at least one entry.
        setLightStar(info.getLevelList().get(levelPosition).getCompleteStar());
        setNeedStar(info.getLevelList().get(levelPosition).getNeedStar());
    }

    @Override
    public void getGiftWallList(List<GiftWallTypeModel> list) {
        // A new adapter is built on each reply, replacing any earlier one, and it receives the uid
        // before the list is set.
        typeAdapter = new GiftWallTypeAdapter();
        recyclerType.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerType.setAdapter(typeAdapter);
        typeAdapter.setUid(mUid);
        typeAdapter.setNewData(list);
    }
}
