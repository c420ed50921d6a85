/*
 * Bottom sheet that lists keyboard backgrounds and reports the one tapped. init installs a
 * VkeyboardBgAdapter into the parent dialog, setData replaces its items, and a tap hands the item
 * to the registered listener and closes the dialog.
 */
package com.fenreren.cloud.app.vkeyboard.keyboard;

import android.content.Context;
import android.view.View;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.fenreren.cloud.app.vkeyboard.adapter.VkeyboardBgAdapter;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.app.vkeyboard.util.BottomSelectDialog;

import java.util.List;

public class VKeyboardBgDialog extends BottomSelectDialog {

    private VkeyboardBgAdapter mAdapter;
    private OnKeyboardBgSelectListener mlistener;

    /**
     * Protected, so it is built from within this package, as the presenter does.
     */
    protected VKeyboardBgDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        mAdapter = new VkeyboardBgAdapter();
        setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener, a tap does nothing and the dialog stays open.
                if (mlistener != null) {
                    mlistener.onSelected((VkeyboardBgBean) adapter.getItem(position));
                    dismiss();
                }
            }
        });

    }

    public void setData(List<VkeyboardBgBean> list) {
        // Calls made before init has created the adapter are ignored.
        if (mAdapter != null) {
            mAdapter.setNewData(list);
        }
    }

    public void setOnKeyboardBgSelectListener(OnKeyboardBgSelectListener listener) {
        this.mlistener = listener;
    }


    public interface OnKeyboardBgSelectListener{
        void onSelected(VkeyboardBgBean item);
    }
}
