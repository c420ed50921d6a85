/*
 * Wraps a GameBean list one level down inside data, so callers reach it through
 * getData().getList() and must null-check both steps.
 */
package com.lanvivia.voicemodel.model;

import java.util.ArrayList;

public class GameListModel {

    private Item data;

    public Item getData() {
        return data;
    }

    public static class Item {

        private ArrayList<GameBean> list;

        public ArrayList<GameBean> getList() {
            return list;
        }
    }
}
