/*
 * Wraps one application under info, holding an id, an integer status and a cause string. getInfo
 * gives null when info was never set, and the cause can also be null.
 */
package com.fenreren.cloud.app.cancellationaccount.bean;

public class CancellationApplicationBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private int status;
        private String cause;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getCause() {
            return cause;
        }
    }
}
