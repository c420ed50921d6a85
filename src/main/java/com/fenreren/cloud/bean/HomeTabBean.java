/*
 * Wraps a single list of TabMenuBean entries, and the list is null until setList is called.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class HomeTabBean {


    private List<TabMenuBean> list;

    public List<TabMenuBean> getList() {
        return list;
    }

    public void setList(List<TabMenuBean> list) {
        this.list = list;
    }
}
