/*
 * Holds a page of groups as a list plus a separate total count. Each GroupModel is read-only
 * except its join flag, which can be flipped in place after loading.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class GameGroupModel {

    private List<GroupModel> list;
    private int total;

    public List<GroupModel> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class GroupModel {

        private String group_code;
        private String group_name;
        private int user_count;
        private boolean is_join;

        public String getGroup_code() {
            return group_code;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getUser_count() {
            return user_count;
        }

        public boolean isIs_join() {
            return is_join;
        }

        /**
         * This is the only mutator in this file, so a caller can update the join state of an entry
         * already in the list without rebuilding it.
         */
        public void setIs_join(boolean is_join) {
            this.is_join = is_join;
        }
    }
}
