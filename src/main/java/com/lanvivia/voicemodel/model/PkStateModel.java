package com.lanvivia.voicemodel.model;

public class PkStateModel {

    private int type;
    private String data;
    private String message;

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
