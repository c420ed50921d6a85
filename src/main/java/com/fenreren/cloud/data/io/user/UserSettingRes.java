/*
 * Binds ResponseBean to the nested UserSettingResponse, which holds three settings: the integers
 * speed_mode and queue_assist and the boolean show_root. Values that are never set stay at Java's
 * defaults of 0 and false.
 */
package com.fenreren.cloud.data.io.user;

import com.fenreren.cloud.data.io.ResponseBean;

public class UserSettingRes extends ResponseBean<UserSettingRes.UserSettingResponse> {

    public static class UserSettingResponse {

        private int speed_mode;
        private boolean show_root;
        private int queue_assist;

        public int getSpeed_mode() {
            return speed_mode;
        }

        public void setSpeed_mode(int speed_mode) {
            this.speed_mode = speed_mode;
        }

        public boolean isShow_root() {
            return show_root;
        }

        public void setShow_root(boolean show_root) {
            this.show_root = show_root;
        }

        public int getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(int queue_assist) {
            this.queue_assist = queue_assist;
        }
    }

}
