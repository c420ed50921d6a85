/*
 * Carries one boolean, is_open_live, which reads false unless setIs_open_live stores true.
 */
package com.fenreren.cloud.bean;

public class SocialOpenStateModel {

    /**
     * is_open_live : true
     */

    private boolean is_open_live;

    public boolean isIs_open_live() {
        return is_open_live;
    }

    public void setIs_open_live(boolean is_open_live) {
        this.is_open_live = is_open_live;
    }
}
