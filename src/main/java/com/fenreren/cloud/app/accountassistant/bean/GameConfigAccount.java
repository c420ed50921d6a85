/*
 * Holds one game's configuration as Gson reads it. Annotated fields take JSON keys such as g_name
 * and g_mark, and the rest use their own field names as keys. The region data nests three levels
 * deep: a RegionBean holds LargeAreaBeans, and each LargeAreaBean holds SmallAreaBeans. Every
 * level inherits name, position and id from RegionBaseBean, which is why GameBaseRegionAdapter can
 * show any of them.
 */
package com.fenreren.cloud.app.accountassistant.bean;

import com.fenreren.cloud.util.INoProGuard;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameConfigAccount implements INoProGuard{

    /**
     * The JSON key differs from the Java name. Renaming the field is safe, but changing the
     * annotation value breaks parsing.
     */
    @SerializedName("g_name")
    private String game_name;
    @SerializedName("g_exec")
    private String game_exec;
    /**
     * There is no annotation, so the JSON key must match this field name exactly.
     */
    private String g_exec_pre;
    private String g_window_class;
    private String g_window_title;
    @SerializedName("g_icon")
    private String game_icon;
    @SerializedName("g_bg")
    private String game_bg;
    /**
     * g_mark is read into an int, so the JSON value must be numeric for parsing to succeed.
     */
    @SerializedName("g_mark")
    private int game_code;
    private String s_mark;
    /**
     * Numeric fields missing from the JSON keep Java's default of 0. Object fields such as strings
     * and lists stay null.
     */
    private int is_region;
    private int status;
    private String version;
    private String key_id;
    private String process_name;
    private int is_archive;
    private String app_key;
    /**
     * The field is declared as the concrete ArrayList type, and its getter and setter use that
     * type as well.
     */
    private ArrayList<String> keyboard_txt;
    private List<RegionBean> region;

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_exec() {
        return game_exec;
    }

    public void setGame_exec(String game_exec) {
        this.game_exec = game_exec;
    }

    public String getG_exec_pre() {
        return g_exec_pre;
    }

    public void setG_exec_pre(String g_exec_pre) {
        this.g_exec_pre = g_exec_pre;
    }

    public String getG_window_title() {
        return g_window_title;
    }

    public void setG_window_title(String g_window_title) {
        this.g_window_title = g_window_title;
    }

    public String getG_window_class() {
        return g_window_class;
    }

    public void setG_window_class(String g_window_class) {
        this.g_window_class = g_window_class;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGame_bg() {
        return game_bg;
    }

    public void setGame_bg(String game_bg) {
        this.game_bg = game_bg;
    }

    public int getGame_code() {
        return game_code;
    }

    public void setGame_code(int game_code) {
        this.game_code = game_code;
    }

    public String getS_mark() {
        return s_mark;
    }

    public void setS_mark(String s_mark) {
        this.s_mark = s_mark;
    }

    public int getIs_region() {
        return is_region;
    }

    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, which is null when the key is absent. Callers should check
     * for null before iterating.
     */
    public List<RegionBean> getRegion() {
        return region;
    }

    public void setRegion(List<RegionBean> region) {
        this.region = region;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public int getIs_archive() {
        return is_archive;
    }

    public void setIs_archive(int is_archive) {
        this.is_archive = is_archive;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public ArrayList<String> getKeyboard_txt() {
        return keyboard_txt;
    }

    public void setKeyboard_txt(ArrayList<String> keyboard_txt) {
        this.keyboard_txt = keyboard_txt;
    }

    /**
     * Top region level. It adds a list of large areas to the shared name, position and id.
     */
    public static class RegionBean extends RegionBaseBean{
        private List<LargeAreaBean> large_area;

        public List<LargeAreaBean> getLarge_area() {
            return large_area;
        }

        public void setLarge_area(List<LargeAreaBean> large_area) {
            this.large_area = large_area;
        }

        /**
         * Middle level. Each large area carries its own list of small areas.
         */
        public static class LargeAreaBean extends RegionBaseBean {
            private List<SmallAreaBean> small_area;
            public List<SmallAreaBean> getSmall_area() {
                return small_area;
            }

            public void setSmall_area(List<SmallAreaBean> small_area) {
                this.small_area = small_area;
            }

            /**
             * Innermost level. It declares nothing of its own and carries only the inherited base
             * fields.
             */
            public static class SmallAreaBean extends RegionBaseBean {
            }
        }
    }

    /**
     * Common base for all three region levels. It also implements INoProGuard on its own, separate
     * from the outer class.
     */
    public static class RegionBaseBean implements INoProGuard {
        private String region_name;
        private int region_position;
        private int id;
        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public int getRegion_position() {
            return region_position;
        }

        public void setRegion_position(int region_position) {
            this.region_position = region_position;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
