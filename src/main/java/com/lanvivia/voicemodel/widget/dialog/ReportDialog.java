package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.ReportTypeAdapter;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报：选择举报类型、补充说明，提交到 illegal-content-report
 */
public class ReportDialog extends Dialog {
    private final String mUid;
    private final String mContent;
    private final int mType;
    private String mProductCode;
    private String mTrigger;
    private boolean mIsAdmin;
    private int mSelectPos = 0;
    private EditText mEtDesc;
    private List<String> mReasons;

    public ReportDialog(Context context, String uid, String content, int type) {
        super(context, R.style.CommonWithBgDialog);
        this.mUid = uid;
        this.mContent = content;
        this.mType = type;
        initView(context);
    }

    public ReportDialog(Context context, String uid, String content, int type, String productCode, boolean isAdmin, String trigger) {
        this(context, uid, content, type);
        this.mProductCode = productCode;
        this.mIsAdmin = isAdmin;
        this.mTrigger = trigger;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_report, null);
        setContentView(view);
        mReasons = Arrays.asList(context.getResources().getStringArray(R.array.voice_report_type));
        RecyclerView rvType = view.findViewById(R.id.rv_type);
        ReportTypeAdapter adapter = new ReportTypeAdapter();
        rvType.setLayoutManager(new LinearLayoutManager(context));
        rvType.setAdapter(adapter);
        adapter.setNewData(mReasons);
        adapter.setOnItemClickListener((a, v, position) -> {
            mSelectPos = position;
            adapter.setSelectPos(position);
        });
        mEtDesc = view.findViewById(R.id.et_desc);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private void submit() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", mUid);
        map.put("type", String.valueOf(mType));
        map.put("reason", mReasons.get(mSelectPos));
        map.put("description", mEtDesc.getText().toString().trim());
        if (!TextUtils.isEmpty(mContent)) {
            map.put("content", mContent);
        }
        if (!TextUtils.isEmpty(mProductCode)) {
            map.put("product_code", mProductCode);
            map.put("is_admin", mIsAdmin ? "1" : "0");
            map.put("trigger", mTrigger == null ? "" : mTrigger);
        }
        HttpRequest.instance().getBaseService(0).report(map)
                .compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
            @Override
            public void onNext(DLApiResponse<Object> response) {
                if (response.getCode() == 100) {
                    ToastUtil.show(Utils.getString(R.string.voice_report_success));
                    dismiss();
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        });
    }
}
