/*
 * Extends SectionEntity with an extra untyped obj. Only the three-argument header constructor sets
 * it, so the other two leave getObj returning null until setObj is called.
 */
package com.fenreren.cloud.bean;

import com.lornelia.dlbaselib.recyclerview.entity.SectionEntity;

public class SectionBean<T> extends SectionEntity<T> {
    private Object obj;

    public SectionBean(boolean isHeader, String header, Object obj) {
        super(isHeader, header);
        this.obj = obj;
    }

    public SectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionBean(T t) {
        super(t);
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
