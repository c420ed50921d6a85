/*
 * Carries a check result made of a code, a message, a state flag, a URL and a raw Gson JsonElement
 * payload, with every setter returning this for chaining. The payload is kept unparsed:
 * jsonArrayData reports whether it is a JSON array, and getGameInfo turns an object payload into a
 * FangKuaiGameInfo on first use and caches it. That game info nests a GameCommand holding two id
 * strings, along with start and expiry longs and a list of postfix strings. Both payload readers
 * need data to be set beforehand.
 */
package com.fenreren.cloud.bean;

import com.lornelia.dlbaselib.util.GsonUtil;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * 抢占验证
 */
public class FangkuaiCheckBean {
    public JsonElement getData() {
        return data;
    }

    public FangkuaiCheckBean setData(JsonElement data) {
        this.data = data;
        return this;
    }


    /**
     * The payload stays a JsonElement because its shape varies, and jsonArrayData and getGameInfo
     * each branch on whether it is an array or an object.
     */
    private JsonElement data;
    private int code;
    // 提示信息
    private String msg;
    private boolean state;
    private String url;
private  FangKuaiGameInfo gameInfo;

    public int getCode() {
        return code;
    }

    public FangkuaiCheckBean setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public FangkuaiCheckBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public boolean isState() {
        return state;
    }

    public FangkuaiCheckBean setState(boolean state) {
        this.state = state;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public FangkuaiCheckBean setUrl(String url) {
        this.url = url;
        return this;
    }
    /**
     * Calls isJsonArray on data directly, so data must be set first or a NullPointerException is
     * thrown.
     */
    public boolean jsonArrayData() {
       return data.isJsonArray();
    }

    // 首次调用时把对象形式的 data 解析为游戏信息并缓存
    public FangKuaiGameInfo getGameInfo() {
        // The null check makes the parse run once, so after a game info is cached a later setData
        // does not replace it. A payload that is not an object, such as an array, leaves gameInfo
        // null and the method returns null.
        if (gameInfo == null && data.isJsonObject()){
            gameInfo = GsonUtil.GsonToBean(data.toString(), FangKuaiGameInfo.class);
        }
        return gameInfo;
    }

    public static class FangKuaiGameInfo{
        private GameCommand launcherCommand;
        private long startTime;
        private long expTime;
        private ArrayList<String> game_postfix;

        public GameCommand getLauncherCommand() {
            return launcherCommand;
        }

        public FangKuaiGameInfo setLauncherCommand(GameCommand launcherCommand) {
            this.launcherCommand = launcherCommand;
            return this;
        }

        public long getStartTime() {
            return startTime;
        }

        public FangKuaiGameInfo setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public long getExpTime() {
            return expTime;
        }

        public FangKuaiGameInfo setExpTime(long expTime) {
            this.expTime = expTime;
            return this;
        }

        public ArrayList<String> getGame_postfix() {
            return game_postfix;
        }

        public FangKuaiGameInfo setGame_postfix(ArrayList<String> game_postfix) {
            this.game_postfix = game_postfix;
            return this;
        }
    }

    public static class GameCommand{
        private String cubeid;
        private String openid;

        public String getCubeid() {
            return cubeid;
        }

        public GameCommand setCubeid(String cubeid) {
            this.cubeid = cubeid;
            return this;
        }

        /**
         * The field is spelled openid in lower case while its accessors say OpenId, so any mapping
         * by field name uses openid.
         */
        public String getOpenId() {
            return openid;
        }

        public GameCommand setOpenId(String openid) {
            this.openid = openid;
            return this;
        }
    }
}
