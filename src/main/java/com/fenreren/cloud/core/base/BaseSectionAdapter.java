/*
 * Adds a section header view type to BaseAdapter. Items whose isHeader flag is set get
 * SECTION_HEADER_VIEW, are inflated from the section header layout, fill the whole row and are
 * bound through convertHead. All other items go through BaseAdapter's normal type lookup, creation
 * and binding.
 */
package com.fenreren.cloud.core.base;

import android.view.ViewGroup;

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.recyclerview.entity.SectionEntity;

import java.util.List;

/**
 * 分组列表：组头用 sectionHeadResId 布局，由 convertHead 填充；其余条目按 BaseAdapter 的类型（MultiTypeDelegate、registerItemType）由 convert 填充
 */
public abstract class BaseSectionAdapter<T extends SectionEntity> extends BaseAdapter<T> {
    /**
     * A view type is treated as a header purely by equality with this value, so no other view type
     * in the adapter may reuse it.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    private final int mSectionHeadResId;

    public BaseSectionAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).isHeader ? SECTION_HEADER_VIEW : super.getDefItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        // Adds the header type to the types the base adapter treats as fixed.
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            // Makes the header take the full row when the layout has several columns.
            setFullSpan(holder);
            // Adapter positions count the header layouts above the data, so their number is
            // subtracted; e.g. with one header layout, adapter position 3 binds data item 2.
            convertHead(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected abstract void convertHead(BaseViewHolder helper, T item);
}
