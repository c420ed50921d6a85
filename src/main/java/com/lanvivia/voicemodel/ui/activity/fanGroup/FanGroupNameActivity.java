/*
 * Lets the user rename a fan group. On start the presenter loads the current name; the field stays
 * locked until that answer shows a rename is allowed or no group exists. Each edit is stripped of
 * disallowed characters. Any non-empty text that differs from the loaded name then goes through
 * two server checks in a chain: presenter.validateName, view.validateName, presenter.verifyName,
 * then view.verifyName, which sets isAvailable and the button. The button needs non-empty text and
 * isAvailable, then a confirm dialog, before updateFunName is sent; success locks the field and
 * button.
 */
package com.lanvivia.voicemodel.ui.activity.fanGroup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.dialog.FanNameDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改粉丝团名称
 */
public class FanGroupNameActivity extends BaseActivity<FanGroupNamePresenter> implements FanGroupNameContact.View {


    @BindView(6527)
    TextView tv_title;
    @BindView(5394)
    ImageView iv_back;
    @BindView(5243)
    EditText et_FanName;
    @BindView(5110)
    Button btn_addName;
    @BindView(6378)
    TextView tv_nameRule;

    /**
     * Set true only by a verifyName code of 100 and back to false on any other code; onUpdate
     * refuses to submit while it is false.
     */
    private boolean isAvailable = false;
    /**
     * The name loaded from the server; text equal to it skips validation.
     */
    private String name = "";

    @Override
    protected int getLayoutById() {
        return R.layout.activity_fan_group_name;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        tv_title.setText(R.string.voice_fan_group_name);
        iv_back.setOnClickListener(view -> {
            finish();
        });
        mPresenter.getFanGroupName();
        // Locked until getFanGroupName decides whether editing is allowed.
        et_FanName.setFocusable(false);
        et_FanName.setFocusableInTouchMode(false);

        et_FanName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering here calls setText, which runs the watcher again; on that pass the
                // value already equals its filtered form, so the loop stops. For example "ab c!"
                // becomes "abc", and the cursor is moved to the end.
                String value = et_FanName.getText().toString();
                String result = stringFilter(value);
                if (!value.equals(result)) {
                    et_FanName.setText(result);
                    et_FanName.setSelection(result.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text, or text equal to the loaded name, sends no request.
                if (!StringUtil.isEmpty(editable.toString()) && !name.equals(editable.toString())) {
                    mPresenter.validateName(editable.toString());
                }
            }
        });
    }

    @Override
    public void getFanGroupName(String name) {
        try {
            // "[]" means no group data and leaves the field editable. Otherwise the string must
            // hold a "fansGroup" object; if it is missing, JSONException is caught and the field
            // stays locked.
            if (!"[]".equals(name)) {
                JSONObject jsonObject = new JSONObject(name);
                JSONObject fansGroup = jsonObject.getJSONObject("fansGroup");
                int isModify = fansGroup.optInt("isModify");
                String groupName = fansGroup.optString("groupName");
                this.name = groupName;
                // Setting the loaded name runs the watcher, but because it equals name no
                // validation is sent.
                et_FanName.setText(groupName);
                et_FanName.setSelection(et_FanName.getText().length());
                // isModify 0 greys out and disables the button and leaves the field locked; any
                // other value unlocks the field.
                if (isModify == 0) {
                    btn_addName.setEnabled(false);
                    btn_addName.setBackgroundResource(R.drawable.solid_c4c4c4_r22);
                } else {
                    et_FanName.setFocusable(true);
                    et_FanName.setFocusableInTouchMode(true);
                }
            } else {
                et_FanName.setFocusable(true);
                et_FanName.setFocusableInTouchMode(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateFanMame(String name) {
        // A successful rename locks both the button and the field, so a second rename needs the
        // screen to be reloaded.
        btn_addName.setEnabled(false);
        et_FanName.setFocusable(false);
        et_FanName.setFocusableInTouchMode(false);
        btn_addName.setBackgroundResource(R.drawable.solid_c4c4c4_r22);
    }

    @Override
    public void validateName() {
        // Second step of the chain: checks whether the field's current text is already used by
        // another group.
        String nickName = et_FanName.getText().toString();
        mPresenter.verifyName(nickName);
    }

    @Override
    public void forbidden() {
        // Rejected input is shown in red and cleared; the cleared text runs the watcher with an
        // empty string, which sends no request.
        setTxtNoWay(getString(R.string.voice_text_input_fan_group_name));
        et_FanName.setText("");
        btn_addName.setEnabled(false);
    }

    @Override
    public void verifyName(int code, String msg) {
        // Code 100 means the name is free; any other code shows the server's message in red.
        if (code == 100) {
            setTxtFeasible();
            isAvailable = true;
            btn_addName.setEnabled(true);
        } else {
            setTxtNoWay(msg);
            isAvailable = false;
            btn_addName.setEnabled(false);
        }
    }

    private void setTxtFeasible() {
        tv_nameRule.setText(R.string.voice_text_used);
        tv_nameRule.setTextColor(getResources().getColor(R.color.cl_30ce89));
    }

    private void setTxtNoWay(String msg) {
        tv_nameRule.setText(msg);
        tv_nameRule.setTextColor(getResources().getColor(R.color.cl_ff5050));
    }

    @OnClick(5110)
    public void onUpdate() {
        String fanName = et_FanName.getText().toString();
        // Empty text is checked before availability, so each case gets its own toast.
        if (TextUtils.isEmpty(fanName)) {
            ToastUtil.show(R.string.voice_text_empty_fan_group_name);
            return;
        }

        if (!isAvailable) {
            ToastUtil.show(R.string.voice_text_same_fan_group_name);
            return;
        }

        // The rename is sent only after the dialog's confirm action runs.
        new FanNameDialog(FanGroupNameActivity.this, () -> {
            mPresenter.updateFunName(fanName);
        }).show();
    }

    /**
     * 正则过滤特殊字符
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Keeps ASCII letters, digits and the CJK range U+4E00 to U+9FA5 and removes everything
        // else, including spaces; "Hi_2 团!" becomes "Hi2团".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Returns true when the string contains at least one character in the CJK range U+4E00 to
     * U+9FA5.
     */
    private boolean checkcountname(String str) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

}
