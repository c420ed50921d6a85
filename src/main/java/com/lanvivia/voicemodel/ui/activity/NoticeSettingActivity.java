/*
 * Lets the user edit a group notice. The current notice and the group code arrive as intent
 * extras. Typing updates a count out of 200 and the confirm button's colour, and confirm sends the
 * trimmed text through setGroupNotice. On response code 100 it returns the text to the caller with
 * result code 101 and closes; any other code shows the server's message.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.GroupNoticeModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class NoticeSettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_right_click)
    TextView tv_right_click;

    @BindView(R.id.et_notice)
    EditText et_notice;

    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Group code from the launching intent, sent with the notice on confirm; it is null if the
     * extra is absent.
     */
    private String mGroupCode;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mGroupCode = getIntent().getStringExtra("groupCode");
        String notice = getIntent().getStringExtra("notice");
        // The old notice is shown only as a hint, so the field starts empty and confirm stays grey
        // until the user types.
        et_notice.setHint(TextUtils.isEmpty(notice) ? getString(R.string.voice_notice_setting_default) : notice);
        et_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, and shows the character count, so "hello" gives
                // 5/200.
                String text = et_notice.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    tv_right_click.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
                    tv_count.setText("0/200");
                } else {
                    tv_right_click.setTextColor(getResources().getColor(R.color.cl_3781ff));
                    tv_count.setText(text.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initTitle();
    }


    private void initTitle() {
        tv_right_click.setText(R.string.confirm);
        tv_right_click.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
        tv_title.setText(R.string.voice_text_group_notice);
    }

    @OnClick(R.id.tv_right_click)
    public void rightClick() {
        GroupNoticeModel model = new GroupNoticeModel();
        // Trimmed so that input of only whitespace counts as empty and is rejected before any
        // request.
        model.content = et_notice.getText().toString().trim();

        if (TextUtils.isEmpty(model.content)) {
            ToastUtil.show(R.string.voice_empty_notice);
            return;
        }

        // Only onNext is overridden here, so a failed request gets whatever CommonSubscriber does
        // by default.
        HttpRequest.instance().getBaseService(0)
                .setGroupNotice(model, mGroupCode)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> objectDLApiResponse) {
                        if (objectDLApiResponse.getCode() == 100) {
                            Intent intent = new Intent();
                            // Returns the field's raw text under the extra "notice", not the
                            // trimmed content that was sent.
                            intent.putExtra("notice", et_notice.getText().toString());
                            // The caller must check for result code 101 to pick up the new notice.
                            setResult(101, intent);
                            finish();
                        } else {
                            ToastUtil.show(objectDLApiResponse.getMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

}
