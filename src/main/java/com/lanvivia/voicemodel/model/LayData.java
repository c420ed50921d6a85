/*
 * Assembles one report record from ten sub-models (app, OS, network, user, device, client, room,
 * event, gift and charge data) plus a timestamp string. Each part stays null until a constructor
 * or setter fills it, and the convenience constructors fill only the room and event parts.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

/**
 * Laysi数据收集--上报数据
 */
public class LayData {

    @SerializedName("@timestamp")
    private String Timestamp;
    private LayAppModel app;
    private LayOsModel os;
    private LayNetworkModel network;
    private LayUserModel user;
    private LayDeviceModel device;
    private LayClientModel client;
    private LayAudioRoomModel audioRoom;
    private LayEventModel event;
    private LayGiftModel gift;
    private LayChargeMoneyModel chargeMoney;

    public LayChargeMoneyModel getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(LayChargeMoneyModel chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public LayGiftModel getGift() {
        return gift;
    }

    public void setGift(LayGiftModel gift) {
        this.gift = gift;
    }

    public LayData(LayAudioRoomModel audioRoom){
        this.audioRoom = audioRoom;
    }

    public LayData(LayEventModel event){
        this.event = event;
    }

    /**
     * Sets both room and event; each single-argument form sets only one of them, and the no-arg
     * form leaves every part null for the setters to fill.
     */
    public LayData(LayAudioRoomModel audioRoom, LayEventModel event){
        this.audioRoom = audioRoom;
        this.event = event;
    }

    public LayData(){}


    public LayAudioRoomModel getAudioRoom() {
        return audioRoom;
    }

    public void setAudioRoom(LayAudioRoomModel audioRoom) {
        this.audioRoom = audioRoom;
    }

    public LayAppModel getApp() {
        return app;
    }

    public void setApp(LayAppModel app) {
        this.app = app;
    }

    public LayOsModel getOs() {
        return os;
    }

    public void setOs(LayOsModel os) {
        this.os = os;
    }

    public LayNetworkModel getNetwork() {
        return network;
    }

    public void setNetwork(LayNetworkModel network) {
        this.network = network;
    }

    public LayClientModel getClient() {
        return client;
    }

    public void setClient(LayClientModel client) {
        this.client = client;
    }

    public LayEventModel getEvent() {
        return event;
    }

    public void setEvent(LayEventModel event) {
        this.event = event;
    }

    public LayUserModel getUser() {
        return user;
    }

    public void setUser(LayUserModel user) {
        this.user = user;
    }

    public LayDeviceModel getDevice() {
        return device;
    }

    public void setDevice(LayDeviceModel device) {
        this.device = device;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    /**
     * The parameter is the lower-case timestamp while the field is the upper-case Timestamp, so
     * the assignment needs no this prefix.
     */
    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }
}
