// Stand-in for cyflowlayout (not served): the items of a FlowLayout, their layouts, binding and clicks.
package com.cy.cyflowlayoutlibrary;

import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public abstract class FlowLayoutAdapter<T> {
    private final List<T> list = new ArrayList<>();
    FlowLayout layout;

    public FlowLayoutAdapter(List<T> list) {
        if (list != null) this.list.addAll(list);
    }

    public abstract int getItemLayoutID(int position, T bean);
    public abstract void bindDataToView(ViewHolder holder, int position, T bean);
    public abstract void onItemClick(int position, T bean);

    public int getCount() { return list.size(); }
    public T getItem(int position) { return list.get(position); }

    public void clearAddAll(List<T> items) {
        list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (layout != null) layout.rebuild();
    }

    public static class ViewHolder {
        public final View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public <V extends View> V getView(int id) {
            return itemView.findViewById(id);
        }

        public ViewHolder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }
    }
}
