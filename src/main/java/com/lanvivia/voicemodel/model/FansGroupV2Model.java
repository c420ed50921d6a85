/*
 * Two-level wrapper: list holds a Members object whose own list holds UserBean entries, alongside
 * a total count.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class FansGroupV2Model {

    private Members list;

    public Members getList() {
        return list;
    }

    public static class Members {

        private List<UserBean> list;
        private int total;

        public List<UserBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
