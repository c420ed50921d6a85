/*
 * Checked exception that carries a message plus optional status, show text and last-modify-time
 * values; the one-argument constructor leaves status at 0 and both strings null.
 */
package com.fenreren.cloud.net.exception;

public class ApiException extends Exception {

    private int status;
    private String show;
    private String last_modify_time;

    public ApiException(String s) {
        super(s);
    }

    public ApiException(String s, int status, String show, String last_modify_time) {
        super(s);
        this.status = status;
        this.show = show;
        this.last_modify_time = last_modify_time;
    }

    public int getStatus() {
        return status;
    }

    public String getShow() {
        return show;
    }

    public String getLast_modify_time() {
        return last_modify_time;
    }
}
