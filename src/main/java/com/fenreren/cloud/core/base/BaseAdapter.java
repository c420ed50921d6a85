/*
 * Adds paging helpers and per-view-type item providers to BaseQuickAdapter. registerItemType
 * stores a provider under a view type and registers its layout with the multi-type delegate.
 * convert then hands each holder to the provider stored for its view type, so a holder whose type
 * has no provider is left unbound.
 */
package com.fenreren.cloud.core.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {


    /**
     * Keyed by view type; filled only by registerItemType and read only by convert.
     */
    protected SparseArray<AdapterItemProvider<T>> itemArray=new android.util.SparseArray<>();
    public BaseAdapter() {
        super(null);
    }

    public BaseAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<T>());
    }

    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseAdapter(List<T> data) {
        super(data);
    }

    /**
     * Removes the last item, so it expects mData to hold at least one item.
     */
    public void remove(){
        remove(mData.size()-1);
    }

    public void addOrRefreshList(List<T> list,int page) {
        // Page 1 replaces the whole list; any other page number appends, e.g. page 2 adds its
        // items after those already shown for page 1.
        if(page == 1){
            this.setNewData(list);
        }
        else{
            this.addData(list);
        }
    }

    /**
     * 添加类型
     * @param type
     */
    public void registerItemType(int type,AdapterItemProvider<T> provider){
        // Without a multi-type delegate nothing is stored, which keeps itemArray in step with the
        // layouts the delegate knows.
        if(getMultiTypeDelegate()==null){
            return;
        }
        itemArray.append(type,provider);
        getMultiTypeDelegate().registerItemType(type,provider.getLayoutId());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, T data) {
        if(itemArray.indexOfKey(baseViewHolder.getItemViewType())>=0){
            itemArray.get(baseViewHolder.getItemViewType()).convert(mContext,baseViewHolder,data);
        }
    }


    public void addFootHeight(int height) {
        // Needs the adapter attached to a RecyclerView to get a context; the footer is an empty
        // view whose height is in pixels.
        View mFootView = new View(getRecyclerView().getContext());
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        mFootView.setLayoutParams(mLayoutParams);
        addFooterView(mFootView);
    }
}
