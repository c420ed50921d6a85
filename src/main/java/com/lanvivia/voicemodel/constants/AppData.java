/*
 * Holds two app identifier strings, one for release builds and one for debug builds.
 */
package com.lanvivia.voicemodel.constants;

public interface AppData {
    String BUGLY_RELEASE_APP_ID = "BUGLY_RELEASE_APP_ID_PLACEHOLDER";
    String BUGLY_DEBUG_APP_ID = "BUGLY_DEBUG_APP_ID_PLACEHOLDER";
}
