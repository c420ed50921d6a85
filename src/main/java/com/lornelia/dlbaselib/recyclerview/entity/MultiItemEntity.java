/*
 * Lets an item report the view type it should be shown with.
 */
package com.lornelia.dlbaselib.recyclerview.entity;

public interface MultiItemEntity {
    int getItemType();
}
