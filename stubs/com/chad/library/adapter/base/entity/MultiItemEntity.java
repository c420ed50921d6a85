// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): built on com.lornelia.dlbaselib.recyclerview.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity extends com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity {
}
