/*
 * Bottom sheet for starting a voice-room PK, where the user picks a PK duration and a punishment
 * duration from two horizontal lists and enters punishment text. Both lists are built from the
 * same string array and start with their first item selected. The last item of each list opens a
 * shared PKInputTimeDialog for a custom minute count. The selection helpers keep index1/index2 and
 * pk_time/punish_time in step with the lists. Launching first validates the punishment text for
 * the room through the service, then asks the VoiceContract.View's presenter to start the PK, and
 * dismisses after a success code.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.BattleInfo;
import com.lanvivia.voicemodel.model.TxTStrModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.DialogPKOptionAdapter;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:语聊房pk弹框
 */
public class PKOptionDialog extends Dialog {
    OnPKOptionListener listener;
    private TextView tv_launch_pk;
    private TextView tv_cancel;
    private RecyclerView pk_recycler;
    private RecyclerView punish_recycler;
    private DialogPKOptionAdapter adapter1, adapter2;
    private List<TxTStrModel> pkTimes = new ArrayList<>();
    private List<TxTStrModel> punishTimes = new ArrayList<>();
    /**
     * Positions of the currently selected item in each list; the select helpers use them to clear
     * the old selection.
     */
    private int index1 = 0, index2 = 0;
    /**
     * Minute values sent with the start request; they change only through selectAdapter1 and
     * selectAdapter2.
     */
    private int pk_time = 3, punish_time = 3;
    private Context mContext;
    /**
     * Created lazily and shared by both lists; its type and listener are reset each time it is
     * opened.
     */
    private PKInputTimeDialog inputDialog;
    private EditText etContent;
    /**
     * Set only when the context is a VoiceActivity; the launch handler skips the request when it
     * is null.
     */
    VoiceContract.View mView;
    private int mRoomId = 0;

    public interface OnPKOptionListener {
        /**
         * pk开启
         */
        void onStart();

        /**
         * pk结束
         */
        void onStop();
    }

    public PKOptionDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        mContext = context;
        if (context instanceof VoiceActivity) {
            mView = (VoiceContract.View) context;
        }
        // The room id is read once here and sent with the validation request, while startPk reads
        // it again from mView.
        mRoomId = mView.getRoomId();
        initView(context);
        initData(context);
    }

    public void setOnPkState(OnPKOptionListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pk_option, null);
        tv_launch_pk = (TextView) view.findViewById(R.id.tv_launch_pk);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        pk_recycler = (RecyclerView) view.findViewById(R.id.pk_recycler);
        punish_recycler = (RecyclerView) view.findViewById(R.id.punish_recycler);
        etContent = (EditText) view.findViewById(R.id.et_content);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width with bottom gravity makes the dialog sit along the bottom edge of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }


    private void initData(Context context) {
        String[] stringArray = context.getResources().getStringArray(R.array.room_pk);
        for (int i = 0; i < stringArray.length; i++) {
            TxTStrModel model = new TxTStrModel();
            model.setName(stringArray[i]);
            // Only the first entry starts selected, which matches the initial index1 and index2 of
            // 0.
            if (i == 0) {
                model.setSelect(true);
            }
            pkTimes.add(model);
            //惩罚项使用独立的对象，避免与pk活动选项互相影响
            TxTStrModel punishModel = new TxTStrModel();
            punishModel.setName(stringArray[i]);
            if (i == 0) {
                punishModel.setSelect(true);
            }
            punishTimes.add(punishModel);
        }

        adapter1 = new DialogPKOptionAdapter();
        adapter2 = new DialogPKOptionAdapter();
        adapter1.setNewData(pkTimes);
        adapter2.setNewData(punishTimes);
        //pk活动
        pk_recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        pk_recycler.setAdapter(adapter1);
        //惩罚项
        punish_recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        punish_recycler.setAdapter(adapter2);
        // Events are wired only after the adapters exist, because initEvent sets their item
        // listeners.
        initEvent();

    }

    private void initEvent() {
        //取消
        tv_cancel.setOnClickListener(view -> dismiss());

        //开始
        tv_launch_pk.setOnClickListener(view -> {
            String punishText = etContent.getText().toString();
            // Empty punishment text shows a toast and stops before any callback or request.
            if ("".equals(punishText)) {
                ToastUtil.show(R.string.voice_input_punish_content);
                return;
            }
            if (listener != null) {
                // onStart is called before any network request is made, whatever that request
                // later returns.
                listener.onStart();
            }
            if (mView != null) {
                // Request body: both durations in minutes from the current selection, type fixed
                // at "1", and the punishment text.
                Map<String, String> body = new HashMap<>(4);
                body.put("battle_time", "" + pk_time);
                body.put("type", "1");
                body.put("punishment_time", "" + punish_time);
                body.put("punishment_text", punishText);
                RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).validateContent(punishText,
                        "" + mRoomId), new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> objectRespResult) {
                        // A code of 100 counts as valid text; any other code shows the
                        // invalid-words toast and no PK is started.
                        if (objectRespResult.getCode() == 100) {
                            mView.getPresent().startPk(mView.getRoomId(), body,
                                    new CommonObserver<DLApiResponse<BattleInfo>>() {
                                        @Override
                                        public void onNext(DLApiResponse<BattleInfo> o) {
                                            super.onNext(o);
                                            // Only a start response with code 100 calls onStop and
                                            // closes this dialog; otherwise the dialog stays open.
                                            if (o.getCode() == 100) {
                                                if (PKOptionDialog.this.listener != null) {
                                                    PKOptionDialog.this.listener.onStop();
                                                }
                                                PKOptionDialog.this.dismiss();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtil.show(R.string.voice_content_has_invalid_words);
                        }
                    }
                });

            }
        });

        adapter1.setOnItemChildClickListener((adapter, view, position) -> {
            // The last entry is the custom one. Instead of being selected at once, it opens the
            // input dialog, and selection happens only after a value is confirmed. The entry is
            // then renamed to the minutes plus "分钟", for example "12分钟".
            if (position == pkTimes.size() - 1) {
                if (inputDialog == null) {
                    inputDialog = new PKInputTimeDialog(mContext);
                }
                inputDialog.inputType(0);
                // Replacing the listener on each open keeps the shared dialog writing to the list
                // that opened it.
                inputDialog.setOnListener(minute -> {
                    pkTimes.get(position).setName(minute + "分钟");
                    selectAdapter1(position);
                });
                // Prevents a second show while the dialog is already visible.
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }

                return;
            }
            selectAdapter1(position);
        });

        adapter2.setOnItemChildClickListener((adapter, view, position) -> {
            if (position == punishTimes.size() - 1) {
                if (inputDialog == null) {
                    inputDialog = new PKInputTimeDialog(mContext);
                }
                inputDialog.inputType(1);
                inputDialog.setOnListener(minute -> {
                    punishTimes.get(position).setName(minute + "分钟");
                    selectAdapter2(position);
                });
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
                return;
            }
            selectAdapter2(position);
        });


    }

    //pk时长被选中，更新UI
    private void selectAdapter1(int position) {
        // Clears the old item before marking the new one, so when both are the same position the
        // item ends up selected.
        pkTimes.get(index1).setSelect(false);
        pkTimes.get(position).setSelect(true);

        // Both rows are refreshed so the old highlight goes away and the new one appears.
        adapter1.notifyItemChanged(position);
        adapter1.notifyItemChanged(index1);

        index1 = position;
        String name = pkTimes.get(position).getName();
        // Drops the last two characters and parses the rest, so "12分钟" yields 12. Each name is
        // expected to be digits followed by a two-character suffix.
        pk_time = Integer.parseInt(name.substring(0, name.length() - 2));

    }

    //惩罚时长被选中，更新UI
    private void selectAdapter2(int position) {
        // Same steps as selectAdapter1, applied to the punishment list and writing punish_time.
        punishTimes.get(index2).setSelect(false);
        punishTimes.get(position).setSelect(true);

        adapter2.notifyItemChanged(position);
        adapter2.notifyItemChanged(index2);

        index2 = position;
        String name = punishTimes.get(position).getName();
        punish_time = Integer.parseInt(name.substring(0, name.length() - 2));

    }
}
