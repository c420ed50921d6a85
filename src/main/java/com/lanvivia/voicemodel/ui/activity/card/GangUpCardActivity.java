/*
 * Screen for adding or editing one card that pairs a chosen game tag with a nickname and an
 * optional remark. Intent extras pick the mode and prefill the edit form, while the two text
 * watchers and the tag dialog keep the cached nickname, remark and game_id current through
 * checkTxt, which also recolors the top-right button. The add and complete buttons check those
 * cached values and call cardAdd, which hands them to the presenter. The presenter then calls back
 * addCard or deleteCard, and these callbacks and the back arrow all leave through finished, which
 * returns result code 329 with an isUpdate flag.
 */
package com.lanvivia.voicemodel.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.CurrencyDialog;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GangUpCardActivity extends BaseActivity<GangUpCardPresenter> implements GangUpCardContact.View {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_select_card)
    RelativeLayout mRlSelectCard;//选择游戏
    @BindView(R.id.tv_game_tag)
    TextView mTvGameTag;
    @BindView(R.id.et_game_des)
    EditText mEtGameDes;
    @BindView(R.id.tv_input_rule)
    TextView mTvInputRule;
    @BindView(R.id.et_remarks_des)
    EditText mEtRemarksDes;
    @BindView(R.id.tv_input_rule2)
    TextView mTvInputRule2;
    @BindView(R.id.ll_edit)
    LinearLayout mllEdit;
    @BindView(R.id.tv_delete_card)
    TextView mTvDelete;
    @BindView(R.id.tv_complete_card)
    TextView mTvComplete;
    private GameTagsDialog gt_dialog;
    private CurrencyDialog deleteDialog;
    /**
     * Read from the isEdit extra; it shows the edit controls and makes cardAdd send the card id.
     */
    private boolean isEdit = false;//true为编辑，false为新增
    /**
     * Set only after a successful add/edit or delete, so finished can tell the caller whether its
     * data changed.
     */
    private boolean isUpdate = false;//是否更新卡片
    /**
     * Product id of the chosen game tag, taken from the intent in edit mode or from the tag
     * dialog; while it is empty the add button refuses to submit.
     */
    private String game_id = "";
    /**
     * Cached value that cardAdd sends; only checkTxt refreshes it from the input, so in edit mode
     * it keeps the intent value until the user types.
     */
    private String nickname;
    private String remark = "";
    /**
     * Id of the card being edited, used for both update and delete; it is 0 when the extra is
     * missing.
     */
    private int cardId;
    /**
     * Used only as the first argument to OnLayUtils, together with each event code.
     */
    private String productCode;
    private String gameName;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_gang_up_card;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        tv_title.setText(R.string.add_gang_up_card);
        iv_back.setOnClickListener(v -> finished());
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        productCode = getIntent().getStringExtra("productCode");
        cardId = getIntent().getIntExtra("cardId", 0);
        nickname = getIntent().getStringExtra("nickname");
        remark = getIntent().getStringExtra("remark");
        game_id = getIntent().getStringExtra("game_id");
        gameName = getIntent().getStringExtra("gameName");

        // Reports event code 604 for this product every time the screen opens, in either mode.
        OnLayUtils.onLayGangUpClick(productCode, 604);
        // Add mode starts with a grey add label, which checkTxt turns blue once both a game and a
        // nickname exist.
        if (!isEdit) {
            tv_right_click.setText(R.string.voice_add);
            tv_right_click.setTextColor(ContextCompat.getColor(this, R.color.cl_c4c4c4));
        } else {
            // The prefill runs before the watchers are registered below, so these setText calls do
            // not reach checkTxt and the cached fields keep the intent values; a nickname "abc"
            // shows "3/12".
            mllEdit.setVisibility(View.VISIBLE);
            mEtGameDes.setText(nickname);
            mTvInputRule.setText(nickname.length() + "/12");
            mEtRemarksDes.setText(remark);
            mTvInputRule2.setText(remark.length() + "/6");
            mTvGameTag.setText(gameName);
        }

        mEtGameDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the cached values update only for lengths 0 to 12, so at 13
                // characters or more both keep their last values.
                if (s.length() < 13) {
                    mTvInputRule.setText(s.length() + "/12");
                    checkTxt();
                }
            }
        });
        mEtRemarksDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the remark with a limit of 6, so "hello" shows "5/6".
                if (s.length() < 7) {
                    mTvInputRule2.setText(s.length() + "/6");
                    checkTxt();
                }
            }
        });
    }

    @OnClick({R.id.rl_select_card, R.id.tv_right_click, R.id.tv_delete_card, R.id.tv_complete_card})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_click://添加
                // The button stays clickable whatever its color, so the rule that a game tag and a
                // nickname are both required is enforced here.
                if (StringUtil.isEmpty(game_id)) {
                    ToastUtil.show(Utils.getString(R.string.select_game_tag));
                    return;
                }
                if (StringUtil.isEmpty(nickname)) {
                    ToastUtil.show(Utils.getString(R.string.enter_game_nickname));
                    return;
                }
                cardAdd();
                break;
            case R.id.rl_select_card://选择游戏标签
                // Loads the game tag options with type 2. A null result means the load failed, and
                // then only a toast is shown.
                SocialBridge.getInstance().initGameTagOption(2, pair -> {
                    stopProgress();
                    if (pair == null) {
                        ToastUtil.show(Utils.getString(R.string.voice_get_game_tag_error));
                        return;
                    }
                    // Picking a tag shows its name, stores the tag's product id as game_id and
                    // rechecks the button color.
                    gt_dialog = new GameTagsDialog(this, (s, gameInfo) -> {
                        mTvGameTag.setText(s);
                        game_id = String.valueOf(gameInfo.getProductid());
                        checkTxt();
                    });
                    gt_dialog.initGameTagAll(2, (List) pair.second);
                });
                break;
            case R.id.tv_delete_card://删除卡片
                // The card is deleted only through the dialog's confirm action, which uses cardId.
                deleteDialog = new CurrencyDialog(mContext, Utils.getString(R.string.delete_card)
                        , Utils.getString(R.string.is_delete_card), () -> mPresenter.deleteCard(cardId));
                deleteDialog.show();
                break;
            case R.id.tv_complete_card://编辑完成
                // Completing an edit checks only the nickname, because game_id is already set from
                // the intent.
                if (StringUtil.isEmpty(nickname)) {
                    ToastUtil.show(Utils.getString(R.string.enter_game_nickname));
                    return;
                }
                cardAdd();
                break;
            default:
                break;
        }
    }

    @Override
    public void addCard() {
        OnLayUtils.onLayGangUpClick(productCode, 602);
        ToastUtil.show(Utils.getString(R.string.add_complete));
        isUpdate = true;
        finished();
    }

    @Override
    public void deleteCard() {
        OnLayUtils.onLayGangUpClick(productCode, 605);
        isUpdate = true;
        finished();
    }

    /**
     * 关闭返回更新listener
     */
    private void finished() {
        // The caller receives result code 329 with this extra; when the back arrow leads here,
        // isUpdate is still false.
        Intent intent = new Intent();
        intent.putExtra("isUpdate", isUpdate);
        setResult(329, intent);
        finish();
    }

    /**
     * 输入合法性校验
     */
    private void checkTxt() {
        // Copies both inputs into the fields that cardAdd sends, then makes the add label blue
        // only when game_id and nickname are both non-empty, and grey otherwise.
        nickname = mEtGameDes.getText().toString();
        remark = mEtRemarksDes.getText().toString();
        if (!StringUtil.isEmpty(game_id) && !StringUtil.isEmpty(nickname)) {
            tv_right_click.setTextColor(ContextCompat.getColor(this, R.color.cl_3781FF));
        } else {
            tv_right_click.setTextColor(ContextCompat.getColor(this, R.color.cl_c4c4c4));
        }
    }

    private void cardAdd() {
        // The "id" entry is added only in edit mode, so one request serves both create and update.
        // Editing card 7 sends id "7" plus game_id, nickname and remark, while adding sends only
        // the last three.
        Map<String, String> params = new HashMap<>();
        if (isEdit) {
            params.put("id", "" + cardId);
        }
        params.put("game_id", game_id);
        params.put("nickname", nickname);
        params.put("remark", remark);
        mPresenter.addEdit(params);
    }
}
