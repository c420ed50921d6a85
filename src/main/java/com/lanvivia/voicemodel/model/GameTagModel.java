/*
 * Carries a single ArrayList of GameBean entries, read back through getData.
 */
package com.lanvivia.voicemodel.model;

import java.util.ArrayList;

public class GameTagModel {

    private ArrayList<GameBean> data;

    public ArrayList<GameBean> getData() {
        return data;
    }
}
