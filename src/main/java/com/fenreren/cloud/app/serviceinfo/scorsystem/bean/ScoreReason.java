/*
 * Data holder for a score reason category and its list of reasons. The fields have no setters
 * except Reason's checked flag, which records whether that reason is selected.
 */
package com.fenreren.cloud.app.serviceinfo.scorsystem.bean;

import com.lornelia.gamestream.core.bean.INoProguard;

import java.util.List;

public class ScoreReason implements INoProguard {

    private String cate_id;
    private String cate_name;
    /**
     * Null when not supplied, since no default list is created.
     */
    private List<Reason> cate_content;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public List<Reason> getCate_content() {
        return cate_content;
    }

    public static class Reason implements INoProguard {
        private String content;
        private boolean checked;

        public String getContent() {
            return content;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
