/*
 * Shows every comment on one product over a blurred backdrop, together with its score, rating
 * count and five percentage bars, and lets the user open, write, like or delete comments. The
 * product code, name, initial score and blurred bitmap all come from the launching Intent, and
 * initViews requests the list and the rating breakdown. Loading the list is a chain: the list
 * result reaches setAllComments, which asks for the user's own comment, and setMineComment puts
 * that comment at the head before the adapter is refreshed. Each change (submit, like or delete)
 * reloads the list and sets result code 20001 so that the caller can refresh too.
 */
package com.fenreren.cloud.app.serviceinfo.allcomments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceAllCommentsAdapter;
import com.fenreren.cloud.app.serviceinfo.commentdetail.CommentDetailActivity;
import com.fenreren.cloud.app.serviceinfo.submitcomments.SubmitCommentsActivity;
import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.bean.StarInfoBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.wiget.view.AllCommentsProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class AllCommentsActivity extends BaseAcitivity<AllCommentsPresenter> implements AllCommentsContract.View {


    @BindView(com.beltetra.matisse.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_human_number)
    TextView tvHumanNumber;
    @BindView(R.id.cp_five)
    AllCommentsProgressLayout cpFive;
    @BindView(R.id.cp_four)
    AllCommentsProgressLayout cpFour;
    @BindView(R.id.cp_three)
    AllCommentsProgressLayout cpThree;
    @BindView(R.id.cp_two)
    AllCommentsProgressLayout cpTwo;
    @BindView(R.id.cp_one)
    AllCommentsProgressLayout cpOne;

    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.ll_comments_all)
    LinearLayout llCommentsAll;

    /**
     * Backing list handed to the adapter, which item clicks use to map a position to its comment.
     * It is replaced on each list load and is null until the first setAllComments.
     */
    private List<CommentsListBean> mCommentsList;
    private ServiceAllCommentsAdapter mCommentAdapter;//评论适配器
    private String mProductCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .init();

        Bitmap blurBitmap = getIntent().getParcelableExtra("blur_bitmap");
        mProductCode = getIntent().getStringExtra("product_code");
        String score = getIntent().getStringExtra("initial_score");
        mPresenter.doGetAllComments(mProductCode);
        mPresenter.doGetCommentStarInfo(mProductCode);
        tvTitle.setText(getIntent().getStringExtra("product_name"));
        tvScore.setText(score);
        llCommentsAll.setBackground(new BitmapDrawable(getResources(), blurBitmap));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvComment.setLayoutManager(layoutManager);
        mCommentAdapter = new ServiceAllCommentsAdapter();

        mCommentAdapter.setMProductCode(mProductCode);
        mCommentAdapter.bindToRecyclerView(rvComment);
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same list the adapter shows, so it counts the user's
                // own comment when that comment has been prepended at index 0.
                CommentDetailActivity.lunchActivity(mContext, mCommentsList.get(position), mProductCode);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 20001 from any screen started here means the comments changed. It is passed
        // on to this screen's caller, and the list is reloaded, which in turn re-fetches the
        // user's own comment.
        if (resultCode == 20001) {
            setResult(20001);
            mPresenter.doGetAllComments(mProductCode);
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_comment:

                // Request code 1 is not checked in onActivityResult, where only the result code
                // matters.
                startActivityForResult(new Intent(this, SubmitCommentsActivity.class).putExtra("product_code", mProductCode), 1);

                break;
        }
    }

    @Override
    public void setAllComments(List<CommentsListBean> listBeans) {
        // The presenter sends null on failure, and that becomes an empty list, so the later
        // prepend and item lookups work on a real list.
        if (listBeans == null) {
            mCommentsList = new ArrayList<>();
        } else {
            mCommentsList = listBeans;
        }
        mCommentAdapter.setNewData(mCommentsList);
        // The own-comment request is chained here so that it always follows a fresh list and is
        // prepended to that list, not to a stale one.
        mPresenter.doGetMineComment(mProductCode);
    }

    /**
     * Public hooks for actions started outside this class. Their outcomes come back through
     * setLikeOrNot and deleteComment(boolean).
     */
    public void giveOrCancelLiked(int id) {
        mPresenter.doGetOrCancelLike(id);
    }

    public void deleteComment(int id) {
        mPresenter.doDeleteComment(id);
    }

    @Override
    public void setStarInfo(StarInfoBean bean) {
        // A missing bean or a zero total leaves the count and the bars unchanged, and it keeps the
        // divisions below from dividing by zero.
        if (bean == null || bean.getAll() == 0) {
            return;
        }
        tvHumanNumber.setText(bean.getAll() + "人评分");

        // Each bar shows that star count's share of all ratings in percent, multiplying before
        // dividing. For example, 3 one-star votes out of 12 give 3 * 100 / 12 = 25.
        cpOne.setPercent(bean.getOne() * 100 / bean.getAll());
        cpTwo.setPercent(bean.getTwo() * 100 / bean.getAll());
        cpThree.setPercent(bean.getThree() * 100 / bean.getAll());
        cpFour.setPercent(bean.getFour() * 100 / bean.getAll());
        cpFive.setPercent(bean.getFive() * 100 / bean.getAll());
    }

    @Override
    public void setLikeOrNot(boolean flag) {
        // The presenter only sends true here, after a 200 response. The list is reloaded to show
        // the new like state, and 20001 tells the caller that something changed.
        if (flag) {
            setResult(20001);
            mPresenter.doGetAllComments(mProductCode);
        }

    }

    @Override
    public void setMineComment(CommentsListBean comment) {
        // A comment counts as the user's own only if it has a nonzero id and a non-empty username.
        // Otherwise the list is shown as it was loaded.
        if (comment != null && comment.getId() != 0 && !StringUtil.isEmpty(comment.getUsername())) {
            mCommentsList.add(0, comment);
        }
        // The list is set on the adapter again so that an inserted head row is displayed.
        mCommentAdapter.setNewData(mCommentsList);

    }

    @Override
    public void deleteComment(boolean flag) {
        // The flag is not read because the presenter only calls this after a 200 response, so the
        // success message and the reload always follow.
        ToastUtil.show("删除成功");
        setResult(20001);
        mPresenter.doGetAllComments(mProductCode);

    }


}
