/*
 * Shows one comment with its star rating, like count and replies, and lets the user like it, reply
 * to it, or like or delete one of its replies. The caller passes the comment as Gson JSON plus a
 * product code. initViews fills the header from that copy and then asks the presenter for the full
 * detail, which arrives in setCommentDetail and replaces both mCommentBean and the reply list.
 * Likes, replies and deletes all go through the presenter, and each success leads to a fresh
 * detail request by mCommentId rather than a local edit.
 */
package com.fenreren.cloud.app.serviceinfo.commentdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.lornelia.dlbaselib.util.ToastUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.serviceinfo.DlBaseOnclickListener;
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceCommentDetailAdapter;
import com.fenreren.cloud.bean.CommentsListBean;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentDetailActivity extends BaseAcitivity<CommentDetailPresenter> implements CommentDetailContract.View {
    private static final String COMMENT_PRODUCT_CODE = "COMMENT_PRODUCT_CODE";
    private static final String COMMENT_LIST_BEAN = "COMMENT_LIST_BEAN";
    /**
     * Both drawables are created once per instance from the application context. initViews must
     * give them bounds, because setCompoundDrawables draws with whatever bounds a drawable already
     * has, unlike the intrinsic-bounds variant.
     */
    private final Drawable unLikeDrawable = ContextCompat.getDrawable(App.getInstance().getApplicationContext(), R.mipmap.ic_comment_detail_like);
    private final Drawable likedDrawable = ContextCompat.getDrawable(App.getInstance().getApplicationContext(), R.mipmap.ic_comment_like_red);
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.tv_comment_reply)
    TextView tvCommentReply;
    @BindView(R.id.tv_comment_like)
    TextView tvCommentLike;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.ll_comments_submit)
    LinearLayout llCommentsSubmit;
    /**
     * 一星
     */
    @BindView(R.id.iv_star_1)
    ImageView ivStar1;
    /**
     * 二星
     */
    @BindView(R.id.iv_star_2)
    ImageView ivStar2;
    /**
     * 三星
     */
    @BindView(R.id.iv_star_3)
    ImageView ivStar3;
    /**
     * 四星
     */
    @BindView(R.id.iv_star_4)
    ImageView ivStar4;
    /**
     * 五星
     */
    @BindView(R.id.iv_star_5)
    ImageView ivStar5;
    /**
     * Product code from the launching intent, used only as the product_code of new replies.
     */
    private String mProductCode;
    private ServiceCommentDetailAdapter mCommentAdapter;
    /**
     * Latest known copy of the comment. The reply click handler indexes its children list with the
     * adapter position, and the two line up because setCommentDetail hands that same children list
     * to the adapter.
     */
    private CommentsListBean mCommentBean;
    /**
     * Id of the comment shown, fixed at launch. It is used for every refresh, for liking the main
     * comment, and as the parent id of replies.
     */
    private int mCommentId;

    /**
     * Serializes the bean with Gson so it fits in a string extra, then starts the screen for a
     * result with request code 1. The screen sets result code 20001 when the user likes, replies
     * or deletes.
     */
    public static void lunchActivity(Activity activity, CommentsListBean bean, String productCode) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra(COMMENT_LIST_BEAN, GsonHelper.getGson().toJson(bean));
        intent.putExtra(COMMENT_PRODUCT_CODE, productCode);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Sets dark status and navigation icons, and turns on the library's keyboard handling for
        // the bottom reply box.
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).keyboardEnable(true).init();
        // Both states get the same 12 dp square, converted to pixels for this screen's density, so
        // switching icons does not shift the text.
        likedDrawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12f), ScreenUtil.dp2px(mContext, 12f));
        unLikeDrawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 12f), ScreenUtil.dp2px(mContext, 12f));
        mProductCode = getIntent().getStringExtra(COMMENT_PRODUCT_CODE);
        // A missing extra makes Gson return null, and the early return then leaves the header at
        // its layout defaults and sends no request.
        mCommentBean = GsonHelper.getGson().fromJson(getIntent().getStringExtra(COMMENT_LIST_BEAN), CommentsListBean.class);
        if (mCommentBean == null) return;
        mCommentId = mCommentBean.getId();
        tvUserName.setText(mCommentBean.getRealname());
        tvContent.setText(mCommentBean.getContent());
        GlideUtil.loadImage(mContext, mCommentBean.getAvatar(), ivAvatar, R.mipmap.icon_default_02);
        tvUseTime.setText("游戏时长：" + mCommentBean.getUsed_length() + "小时");
        // The reply count here is the size of the launch copy's children list; setCommentDetail
        // overwrites it once the server answers.
        tvCommentReply.setText(String.valueOf(mCommentBean.getChildren().size()));
        tvCommentLike.setText(String.valueOf(mCommentBean.getLike_num()));
        // The adapter starts empty, and replies appear only after the detail request below
        // succeeds.
        initRv();
        //请求数据
        mPresenter.doGetCommentDetail(mCommentId);
    }

    private void initRv() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvComment.setLayoutManager(manager);
        mCommentAdapter = new ServiceCommentDetailAdapter();
        // Type 101 likes the tapped reply and any other type deletes it. Both look up the reply's
        // id at that position in mCommentBean.
        mCommentAdapter.setViewClickListener(new DlBaseOnclickListener() {
            @Override
            public void onViewClick(View view, int position, int type) {
                // 101: like a reply, otherwise delete it
                if (type == 101)
                    mPresenter.doGetOrCancelLike(mCommentBean.getChildren().get(position).getId());
                else mPresenter.doDeleteComment(mCommentBean.getChildren().get(position).getId());
            }
        });
        mCommentAdapter.bindToRecyclerView(rvComment);
    }

    @Override
    public void setCommentDetail(CommentsListBean commentBean, String msg) {
        // On failure the toast shows msg, and the screen keeps the previous bean and list.
        if (commentBean == null) {
            ToastUtil.show(msg);
            return;
        }
        mCommentBean = commentBean;
        // Replaces the whole reply list, so each refresh drops deleted replies and adds new ones.
        mCommentAdapter.setNewData(commentBean.getChildren());
        tvCommentReply.setText(String.valueOf(commentBean.getChildren().size()));
        tvUseTime.setText("游戏时长：" + commentBean.getUsed_length() + "小时");
        tvCommentLike.setText(String.valueOf(commentBean.getLike_num()));
        // The icon follows the server's is_like flag and shows at 12 dp only because of the bounds
        // set in initViews.
        tvCommentLike.setCompoundDrawables(commentBean.is_like() ? likedDrawable : unLikeDrawable, null, null, null);
        tvReplyTime.setText(TimeUtils.getCommentTime(commentBean.getCreated_at()));
        // Star n is filled when star_level is at least n. A level of 3 fills stars 1 to 3 and
        // grays 4 and 5, and a level of 0 grays all five. The chosen resource is passed both as
        // the image and as the last argument.
        GlideUtil.loadImage(mContext, (commentBean.getStar_level() >= 1 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray), ivStar1, commentBean.getStar_level() >= 1 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
        GlideUtil.loadImage(mContext, (commentBean.getStar_level() >= 2 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray), ivStar2, commentBean.getStar_level() >= 2 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
        GlideUtil.loadImage(mContext, (commentBean.getStar_level() >= 3 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray), ivStar3, commentBean.getStar_level() >= 3 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
        GlideUtil.loadImage(mContext, (commentBean.getStar_level() >= 4 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray), ivStar4, commentBean.getStar_level() >= 4 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
        GlideUtil.loadImage(mContext, (commentBean.getStar_level() >= 5 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray), ivStar5, commentBean.getStar_level() >= 5 ? R.mipmap.ic_comments_star_choose : R.mipmap.ic_comments_star_gray);
    }

    @Override
    public void setLikeOrNot(boolean isLike) {
        // The presenter calls this only after a successful like request. Refetching the detail
        // picks up the new count and is_like state, whether the like was on the comment or on a
        // reply.
        if (isLike)
            mPresenter.doGetCommentDetail(mCommentId);
    }

    @Override
    public void deleteComment(boolean isDelete) {
        // Shows "deleted successfully", marks the result for the caller, and reloads the comment
        // so the removed reply leaves the list.
        ToastUtil.show("删除成功");
        setResult(20001);
        mPresenter.doGetCommentDetail(mCommentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // CommentDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, R.id.tv_comment_like, R.id.tv_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Likes the main comment by mCommentId. The result code is set before the request,
            // whatever its outcome.
            case R.id.tv_comment_like:
                setResult(20001);
                mPresenter.doGetOrCancelLike(mCommentId);
                break;
            case R.id.tv_reply:
                // Empty input shows "please enter your comment" and sends nothing.
                if (StringUtil.isEmpty(etReply.getText().toString())) {
                    ToastUtil.show("请输入您的评论");
                    return;
                }
                setResult(20001);
                // Replies to the main comment with star level "0" and mCommentId as the parent id.
                mPresenter.doReplyComment(mProductCode, etReply.getText().toString(), "0", mCommentId);
                // The input is cleared and the keyboard hidden right away, before the server
                // answers.
                etReply.setText("");
                hideKeyBoard();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }
}
