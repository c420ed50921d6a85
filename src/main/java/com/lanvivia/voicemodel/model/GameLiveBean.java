/*
 * Holds two string-to-string maps whose getters fall back to an empty map instead of returning
 * null.
 */
package com.lanvivia.voicemodel.model;

import java.util.HashMap;

public class GameLiveBean {

    private HashMap<String, String> gameRoomNum;

    private HashMap<String,String> gameUserNum;

    public HashMap<String, String> getGameRoomNum() {

        // The fallback map is not stored in the field, so entries put into it are not kept by this
        // bean. Only a map passed to the setter is kept.
        if(null==gameRoomNum){
            return new HashMap<>(1);
        }
        return gameRoomNum;
    }

    public void setGameRoomNum(HashMap<String, String> gameRoomNum) {
        this.gameRoomNum = gameRoomNum;
    }

    public HashMap<String, String> getGameUserNum() {
        if(null==gameUserNum){
            return new HashMap<>(1);
        }
        return gameUserNum;
    }

    public void setGameUserNum(HashMap<String, String> gameUserNum) {
        this.gameUserNum = gameUserNum;
    }
}
