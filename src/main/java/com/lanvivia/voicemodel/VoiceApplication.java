/*
 * At startup, hands this Application and the build environment to App.init, then requests the
 * logged-in user's info.
 */
package com.lanvivia.voicemodel;

import android.app.Application;

import com.lanvivia.voicemodel.base.App;

public class VoiceApplication extends Application {
    public static String ENV = BuildConfig.ENVIRONMENT;

    @Override
    public void onCreate() {
        super.onCreate();
        App.init(this, ENV);
        App.initUserInfo();
    }
}
