/*
 * Static tracking hooks for connection attempts, queue results, server release, second-prompt
 * choices, the real-name dialog, membership prompts and the no-PIN setting. The class has no
 * fields, so calls share no state.
 */
package com.fenreren.cloud.util;

public class TrackUtil {

    public static void trackConnect(String position) {

    }

    public static void trackConnect(String position, String bubbles, String type, String value) {

    }

    public static void trackConnectAction(boolean result) {

    }

    public static void trackConnectQueue(boolean result) {

    }

    public static void releaseServer(boolean type) {

    }

    public static void secondPromptAction(boolean select, String number, int unit) {
    }

    public static void trackRealNameDialog(String position) {

    }

    public static void toBeMemberAction(String position) {
    }

    public static void trackSettingNoPin(boolean noPin){

    }
}
