package com.lanvivia.voicemodel.base;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanvivia.voicemodel.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * if your items has many type, so attention to use this adapter
 *
 * @param <T> item entity type
 */
public abstract class BaseMultiItemAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    protected List<T> mList;

    public BaseMultiItemAdapter(List<T> list) {
        super(list);
        mList = new ArrayList<>();
        mList.clear();
        if (!ListUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

    }
}
