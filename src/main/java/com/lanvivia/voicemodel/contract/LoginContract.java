/*
 * Declares a login contract: the Presenter logs in with a username and password or checks a login
 * from a string map, and the View gets a string result.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

import java.util.Map;

public class LoginContract {
    public interface View extends BaseView {
        void loginResult(String result);
    }

    public interface Presenter {
        void login(String username, String password);

        /**
         * Takes its fields as a Map<String,String>, so the compiler checks no key names.
         */
        void checkLogin(Map<String,String> map);
    }

}
