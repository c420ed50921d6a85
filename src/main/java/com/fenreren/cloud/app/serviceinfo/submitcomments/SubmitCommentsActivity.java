/*
 * Screen where the user rates and reviews an item identified by the product_code intent extra. A
 * star layout and a text box feed SubmitCommentsPresenter, which sends the review and closes this
 * screen when the server accepts it. A text watcher keeps a character counter, and the submit
 * button's clickable state and background, in step with the typed text. The ButterKnife binding in
 * onCreate supplies the views that all of this works on.
 */
package com.fenreren.cloud.app.serviceinfo.submitcomments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.wiget.view.CommentsStarLayout;

public class SubmitCommentsActivity extends BaseAcitivity<SubmitCommentsPresenter> implements SubmitCommentsContract.View {
    @BindView(com.beltetra.matisse.R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.cl_star)
    CommentsStarLayout clStar;//评星
    @BindView(R.id.et_comment)
    EditText etComment;//评论
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_comments_submit)
    LinearLayout llCommentsSubmit;
    private View mViewStatusBarFill;
    private String mProductCode;
    private int pId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments_submit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        // Null if the starting intent has no product_code extra; the value is forwarded unchanged
        // on submit.
        mProductCode = getIntent().getStringExtra("product_code");
    }

    @Override
    protected void initEvent() {
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                // Empty text resets the counter to 0/200 and disables submit with the lighter
                // background. From 1 to 200 characters, submit is enabled and the count is shown,
                // so 37 characters gives 37/200. Text over 200 characters matches neither branch,
                // so the counter and button keep the state from the previous edit.
                if (StringUtil.isEmpty(toString)) {
                    tvCommentNumber.setText("0/200");
                    tvSubmit.setClickable(false);
                    tvSubmit.setBackgroundResource(R.drawable.shape_4dff5052_r16_8);
                } else if (toString.length() <= 200) {
                    tvSubmit.setClickable(true);
                    tvSubmit.setBackgroundResource(R.drawable.shape_fa3437_r16_8);
                    int length = toString.length();
                    tvCommentNumber.setText(length + "/200");
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields and click handlers through the generated binding class;
        // those fields are null before this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit:
                // The result code is set before the request is sent, so it is already in place
                // when the presenter finishes this activity after a successful submit.
                setResult(20001);
                // The star level is passed as a string from clStar, matching the contract's
                // parameter type.
                mPresenter.submitComments(mProductCode, etComment.getText().toString(), clStar.getStarNumber(), pId);
                break;
            default:
                break;
        }
    }
}
