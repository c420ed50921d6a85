/*
 * Wraps one record under info, holding an id and an integer status. getInfo gives null when info
 * was never set.
 */
package com.fenreren.cloud.app.bindphone.bean;

public class ReplacePhoneRecord {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private int status;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
