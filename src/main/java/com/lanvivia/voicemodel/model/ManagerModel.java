/*
 * Pairs a UserBean with an int is_super flag; both are read-only.
 */
package com.lanvivia.voicemodel.model;

public class ManagerModel {

    private UserBean user;
    private int is_super;

    public UserBean getUser() {
        return user;
    }

    public int getIs_super() {
        return is_super;
    }
}
