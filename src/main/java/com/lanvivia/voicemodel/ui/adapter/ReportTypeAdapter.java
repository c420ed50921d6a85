/*
 * Lists report reasons as plain strings with exactly one highlighted entry, shown in blue text
 * with a check icon on the right, while the other entries use grey text and no icon. The
 * highlighted index starts at 0 and changes only through setSelectPos.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;

public class ReportTypeAdapter extends BaseAdapter<String> {
    /**
     * Index of the highlighted entry. At 0, the first entry appears selected before any tap.
     */
    private int mSelectPos = 0;
    public ReportTypeAdapter(){
        super(R.layout.item_report_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        super.convert(helper, item, position);
        TextView textView = helper.getView(R.id.tv_type);
        textView.setText(item);

        if(mSelectPos == position){
            textView.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.report_icon_xuan,0);
        }else{
            textView.setTextColor(mContext.getResources().getColor(R.color.cl_66));
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    public void setSelectPos(int pos){
        // Passing the current index does nothing. A new index redraws the whole list, because both
        // the old row and the new row must change.
        if(pos != mSelectPos) {
            mSelectPos = pos;
            notifyDataSetChanged();
        }
    }
}
