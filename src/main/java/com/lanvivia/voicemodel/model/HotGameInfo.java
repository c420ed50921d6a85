/*
 * Carries a list of EntertainModel.Room entries, a separate total count and a TabTagModel channel
 * object, all read-only.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class HotGameInfo {

    private List<EntertainModel.Room> list;
    private int total;
    private TabTagModel channel;

    public List<EntertainModel.Room> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public TabTagModel getChannel() {
        return channel;
    }
}
