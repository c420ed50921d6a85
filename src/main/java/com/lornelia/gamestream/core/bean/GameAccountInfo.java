/*
 * Holds one game entry's settings, mostly as string and int fields (gexec, preexec, window class
 * and title, process name, update version, keyboard values, start mode, account fields and several
 * flags), plus a nested Extra region block and an untyped expand_list. Two constructors fill the
 * core fields, and the second extends the first with keyboard_txt and game_postfix. All other
 * fields come from setters or deserialization. For Parcel transport, the object is flattened into
 * one JSON string with the shared Gson instance and rebuilt from it, so Extra and expand_list make
 * the trip as well.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.lornelia.base.util.GsonHelper;

public class GameAccountInfo implements INoProguard, Parcelable {
    private int id;
    private String app_key;
    private String gamename;
    private int gcode;
    private String gexec;
    private String preexec;
    private String gWinClass;
    private String gWinTitle;
    private String imgicon;
    private String imgbg;
    private String startflag;
    private int is_region;
    private int is_archives;
    private String updateversion;
    private String processname;
    private String gaccount;
    private String gpasswd;
    private String keyboard;
    private String keyboard_txt;
    private int startmode;
    private String steamArgs;
    private String steamGameArgs;
    private String productCode;
    private String game_postfix;
    private int forcePointMode;
    private boolean isOffical;
    private boolean isPlatform;
    private Extra extra;

    /**
     * Leaves every field at its default (0, null, false). Gson uses a no-argument constructor when
     * one exists, so JSON keys that are absent keep these defaults.
     */
    public GameAccountInfo() {
    }

    /**
     * Fills fifteen fields. id, imgicon, imgbg, is_region, gaccount, gpasswd, keyboard_txt,
     * steamArgs, steamGameArgs, productCode, game_postfix, isPlatform, extra and expand_list keep
     * their defaults. The parameters take gWinTitle before gWinClass, the reverse of the field
     * order. Neighbouring parameters often share a type, such as the runs of Strings and the ints
     * forcePointMode, startmode and is_archives, so a swapped argument still compiles.
     */
    public GameAccountInfo(int gcode, String startflag, String gamename, String gexec, String preexec,
                           String gWinTitle, String gWinClass, String processname, String updateversion,
                           String keyboard, boolean isOffical, int forcePointMode, int startmode,
                           int is_archives, String app_key) {
        this.gcode = gcode;
        this.startflag = startflag;
        this.gamename = gamename;
        this.gexec = gexec;
        this.preexec = preexec;
        this.gWinTitle = gWinTitle;
        this.gWinClass = gWinClass;
        this.processname = processname;
        this.updateversion = updateversion;
        this.keyboard = keyboard;
        this.isOffical = isOffical;
        this.forcePointMode = forcePointMode;
        this.startmode = startmode;
        this.is_archives = is_archives;
        this.app_key = app_key;
    }

    public GameAccountInfo(int gcode, String startflag, String gamename, String gexec, String preexec,
                           String gWinTitle, String gWinClass, String processname, String updateversion,
                           String keyboard, boolean isOffical, int forcePointMode, int startmode,
                           int is_archives, String app_key, String keyboard_txt, String game_postfix) {
        // Delegating first sets all fifteen base fields, and then keyboard_txt and game_postfix
        // are the only additions.
        this(gcode, startflag, gamename, gexec, preexec, gWinTitle, gWinClass, processname, updateversion,
                keyboard, isOffical, forcePointMode, startmode, is_archives, app_key);
        this.keyboard_txt = keyboard_txt;
        this.game_postfix = game_postfix;
    }

    /**
     * Neither constructor assigns id, so it reads 0 unless setId or deserialization supplied one.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public int getGcode() {
        return gcode;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public String getGexec() {
        return gexec;
    }

    public void setGexec(String gexec) {
        this.gexec = gexec;
    }

    public String getPreexec() {
        return preexec;
    }

    public void setPreexec(String preexec) {
        this.preexec = preexec;
    }

    public String getgWinClass() {
        return gWinClass;
    }

    public void setgWinClass(String gWinClass) {
        this.gWinClass = gWinClass;
    }

    public String getgWinTitle() {
        return gWinTitle;
    }

    public void setgWinTitle(String gWinTitle) {
        this.gWinTitle = gWinTitle;
    }

    public String getImgicon() {
        return imgicon;
    }

    public void setImgicon(String imgicon) {
        this.imgicon = imgicon;
    }

    public String getImgbg() {
        return imgbg;
    }

    public void setImgbg(String imgbg) {
        this.imgbg = imgbg;
    }

    public String getStartflag() {
        return startflag;
    }

    public void setStartflag(String startflag) {
        this.startflag = startflag;
    }

    /**
     * An int flag that is 0 by default; neither constructor sets it.
     */
    public int getIs_region() {
        return is_region;
    }

    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    /**
     * Set by both constructors, and any int is stored unchanged.
     */
    public int getIs_archives() {
        return is_archives;
    }

    public void setIs_archives(int is_archives) {
        this.is_archives = is_archives;
    }

    public String getUpdateversion() {
        return updateversion;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public String getProcessname() {
        return processname;
    }

    public void setProcessname(String processname) {
        this.processname = processname;
    }

    /**
     * The account fields gaccount and gpasswd come only from setters or deserialization, so both
     * are null after either constructor.
     */
    public String getGaccount() {
        return gaccount;
    }

    public void setGaccount(String gaccount) {
        this.gaccount = gaccount;
    }

    public String getGpasswd() {
        return gpasswd;
    }

    public void setGpasswd(String gpasswd) {
        this.gpasswd = gpasswd;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public String getKeyboard_txt() {
        return keyboard_txt;
    }

    public void setKeyboard_txt(String keyboard_txt) {
        this.keyboard_txt = keyboard_txt;
    }

    public int getStartmode() {
        return startmode;
    }

    public void setStartmode(int startmode) {
        this.startmode = startmode;
    }

    /**
     * steamArgs and steamGameArgs are separate strings, and both stay null unless set.
     */
    public String getSteamArgs() {
        return steamArgs;
    }

    public void setSteamArgs(String steamArgs) {
        this.steamArgs = steamArgs;
    }

    public String getSteamGameArgs() {
        return steamGameArgs;
    }

    public void setSteamGameArgs(String steamGameArgs) {
        this.steamGameArgs = steamGameArgs;
    }

    /**
     * productCode is not a constructor parameter here, unlike in ConfigInfo, so it is null until
     * set.
     */
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getGame_postfix() {
        return game_postfix;
    }

    public void setGame_postfix(String game_postfix) {
        this.game_postfix = game_postfix;
    }

    public int getForcePointMode() {
        return forcePointMode;
    }

    public void setForcePointMode(int forcePointMode) {
        this.forcePointMode = forcePointMode;
    }

    /**
     * The constructors set this flag, and the setter is named setOffical to match the getter
     * rather than the field.
     */
    public boolean isOffical() {
        return isOffical;
    }

    public void setOffical(boolean isOffical) {
        this.isOffical = isOffical;
    }

    /**
     * Changed only through setPlatform or deserialization, so it is false after construction.
     */
    public boolean isPlatform() {
        return isPlatform;
    }

    public void setPlatform(boolean isPlatform) {
        this.isPlatform = isPlatform;
    }

    /**
     * Returns null for objects built by either constructor, so callers must check it before
     * reading region data.
     */
    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Public, with no accessor. Its elements are typed Object, so after the JSON round trip they
     * come back as the generic values the Gson instance produces (maps, lists, numbers, strings),
     * not as their original classes.
     */
    public List<Object> expand_list;

    /** Region of the game server the account plays on (operator / district / sub-district). */
    public static class Extra implements INoProguard {
        /**
         * Each region level pairs a name with an int index: operator with operator_idx,
         * districtname with district_idx, and subname with sub_idx.
         */
        private String operator;
        private int operator_idx;
        private String districtname;
        private int district_idx;
        private String subname;
        private int sub_idx;

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public int getOperator_idx() {
            return operator_idx;
        }

        public void setOperator_idx(int operator_idx) {
            this.operator_idx = operator_idx;
        }

        public String getDistrictname() {
            return districtname;
        }

        public void setDistrictname(String districtname) {
            this.districtname = districtname;
        }

        public int getDistrict_idx() {
            return district_idx;
        }

        public void setDistrict_idx(int district_idx) {
            this.district_idx = district_idx;
        }

        public String getSubname() {
            return subname;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public int getSub_idx() {
            return sub_idx;
        }

        public void setSub_idx(int sub_idx) {
            this.sub_idx = sub_idx;
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, Extra and expand_list included, goes out as one JSON string, so adding
        // fields needs no change to the parcel code.
        dest.writeString(GsonHelper.getGson().toJson(this));
    }

    public static final Creator<GameAccountInfo> CREATOR = new Creator<GameAccountInfo>() {
        @Override
        public GameAccountInfo createFromParcel(Parcel in) {
            // Reads back exactly one string, so it must mirror writeToParcel. Gson builds the
            // instance through the no-argument constructor and fills Extra from its nested JSON
            // object.
            return GsonHelper.getGson().fromJson(in.readString(), GameAccountInfo.class);
        }

        @Override
        public GameAccountInfo[] newArray(int size) {
            // Slots start null.
            return new GameAccountInfo[size];
        }
    };

}
