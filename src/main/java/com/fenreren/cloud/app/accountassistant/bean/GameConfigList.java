/*
 * Wraps the g_list array of GameConfigAccount entries. The list is null when the key is missing.
 */
package com.fenreren.cloud.app.accountassistant.bean;

import com.fenreren.cloud.util.INoProGuard;

import java.util.List;

public class GameConfigList implements INoProGuard{

    private List<GameConfigAccount> g_list;

    public List<GameConfigAccount> getG_list() {
        return g_list;
    }

    public void setG_list(List<GameConfigAccount> g_list) {
        this.g_list = g_list;
    }

}
