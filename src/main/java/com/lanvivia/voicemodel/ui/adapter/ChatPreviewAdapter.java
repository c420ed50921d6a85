/*
 * Shows chat preview lines, truncating each string with a trailing ellipsis when it is wider than
 * 64% of the screen width minus 24dp.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

/**
 * 聊天预览的适配器
 */
public class ChatPreviewAdapter extends BaseAdapter<String> {

    /**
     * 文本消息最长显示宽度（最大背景宽度 64%）
     */
    private float mMaxMsgWidth = 0f;

    public ChatPreviewAdapter(List<String> data) {
        super(R.layout.item_chat_preview, data);
        initMsxShowMsgWidth();
    }

    /**
     * 计算最大消息宽度
     */
    private void initMsxShowMsgWidth() {
        if (mMaxMsgWidth == 0f) {
            // For a 1080px screen at density 3 this gives (1080 - 72) * 64 / 100 = 645.12px.
            // Because the field starts at 0, the value is computed once, in the constructor.
            mMaxMsgWidth = (ScreenUtil.getScreenW()
                    - ScreenUtil.dp2px(24)) * 64f / 100;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        super.convert(helper, item);
        // itemView is cast directly, so the item layout's root must be a TextView. Its paint, with
        // the text size from the layout, measures the string for truncation.
        TextView tv = (TextView) helper.itemView;
        tv.setText(TextUtils.ellipsize(item, tv.getPaint(), mMaxMsgWidth, TextUtils.TruncateAt.END));
    }
}
