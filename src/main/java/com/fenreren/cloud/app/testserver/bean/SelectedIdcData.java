/*
 * Carries the resource id and chosen line id that TestServerFragment builds when a line is tapped.
 * TestServerFragmentPresenter turns it into JSON with Gson for the select_idc request parameter,
 * so the field names are the JSON keys.
 */
package com.fenreren.cloud.app.testserver.bean;

import com.fenreren.cloud.util.INoProGuard;

public class SelectedIdcData implements INoProGuard {
    private String resid; // 资源ID
    private String select_idc; // 选择的idc
    private String title; // 用来提示用户修改

    /**
     * title is left null here; the fragment fills it afterwards with setTitle.
     */
    public SelectedIdcData(String resid, String select_idc) {
        this.resid = resid;
        this.select_idc = select_idc;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getSelect_idc() {
        return select_idc;
    }

    public void setSelect_idc(String select_idc) {
        this.select_idc = select_idc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
