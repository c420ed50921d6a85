/*
 * Holds an int type, a PkEndBattleModel payload and a message string. data is null when not
 * filled.
 */
package com.lanvivia.voicemodel.model;

public class PkStateModel {

    private int type;
    private PkEndBattleModel data;
    private String message;

    public int getType() {
        return type;
    }

    public PkEndBattleModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
