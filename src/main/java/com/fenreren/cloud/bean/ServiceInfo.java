/*
 * Holds one service record with its nested game entries, a display config and a list of options,
 * as plain mutable objects. GameLabel's snake_case fields match the keys in its sample comment.
 * Every getter of a list or nested object hands back the stored reference, so a caller that edits
 * it edits this record. GameLabel alone has logic: its constructor seeds four settings, and five
 * of its getters replace a null or empty string with a fallback, so those reads never return null.
 * No call order is needed, and unset fields read as null, 0 or false.
 */
package com.fenreren.cloud.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null, 0 or false
 * until its setter runs.
 */
public class ServiceInfo {

    /**
     * 游戏短链 后綴
     */
    private String game_postfix;

    /**
     * These accessors sit above the field they use; Java resolves a field declared later in the
     * class body, so moving them changes nothing.
     */
    public String getIs_steam_deck() {
        return is_steam_deck;
    }

    public void setIs_steam_deck(String is_steam_deck) {
        this.is_steam_deck = is_steam_deck;
    }

    /**
     * Stored as text, unlike service_type, which is an int; a null here means no value was ever
     * set.
     */
    private String is_steam_deck;
    /**
     * Held as a String, so numeric use needs parsing and must cope with null or non-digit text.
     */
    private String gameAccountTotal;
    private String service_code;
    private int service_type;
    private String productId;
    private String name;
    private String productcode;
    private String resid;
    private String intro;
    private String desc;
    private String pic_service_main;
    private String office_helper_status;
    private String is_account_helper;
    /**
     * Null until setExtra_configure runs; ExtraConfigureBean has no no-argument constructor, so
     * code that builds one must pass a title color.
     */
    private ExtraConfigureBean extra_configure;
    private String rent_account_tips;
    private ServiceInfoAd popUpInfo;
    /**
     * Each list field starts null rather than empty, so callers that iterate must check for null
     * first.
     */
    private List<ServiceInfoFun> productFunc;
    private String roll_over;
    private List<String> pic_service_info;
    private List<ServiceMealInfo> info;
    private String available_time;
    private List<GameLabel> gameList;


    public String getGame_postfix() {
        return game_postfix;
    }

    /**
     * Unlike the other setters this one returns this, so calls chain: new
     * ServiceInfo().setGame_postfix(p).getGame_postfix() yields p.
     */
    public ServiceInfo setGame_postfix(String game_postfix) {
        this.game_postfix = game_postfix;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this record.
     */
    public List<GameLabel> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameLabel> gameList) {
        this.gameList = gameList;
    }

    /**
     * Reads 0 when never set, so a record with no type looks the same as one whose type is 0.
     * ServiceTypeInfo keeps a field of this name as a String, so comparing the two needs a
     * conversion.
     */
    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    /**
     * One entry of gameList. Strings the constructor does not seed start null, and each getter
     * here returns the raw field except the five with fallbacks.
     */
    public static class GameLabel{


        public String getSteam_startup_param() {
            return steam_startup_param;
        }

        public void setSteam_startup_param(String steam_startup_param) {
            this.steam_startup_param = steam_startup_param;
        }

        public String getSteam_game_param() {
            return steam_game_param;
        }

        public void setSteam_game_param(String steam_game_param) {
            this.steam_game_param = steam_game_param;
        }

        /**
         * id : 10105
         * g_name : 彩虹六号：围攻
         * g_path : /ActState/ActState/wire1tv/faspre/reg/index.html
         * g_window_title :
         * status : 1
         * order :
         * g_path_pre : /ActState/ActState/wire1tv/faspre/reg/index.html
         * app_key :
         * is_archive : 1
         * g_remark :
         * force_pointer_mode : 0
         * key_id :
         * g_window_class :
         * process_name :
         */

        private String id;
        private String g_name;
        private String g_path;
        private String g_window_title;
        private String g_mark;
        private String status;
        private String order;
        private String g_path_pre;
        private String app_key;
        private int is_archive;
        private String g_remark;
        private int force_pointer_mode;
        private String key_id;
        private String g_window_class;
        private String process_name;
        /**
         * Held as a String while is_archive is an int; the two are set independently and nothing
         * here keeps them consistent.
         */
        private String archive_id;
        private String is_somatosensory;
        private String is_somatosensory_model;
        private String somatosensory_key_model;
        private String key_model_left;
        private String key_model_right;
        /**
         * The only int given a constructor default (1); is_archive, force_pointer_mode and
         * start_mode stay 0 until set.
         */
        private int touch_mode;
        private String steam_startup_param;
        private String steam_game_param;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances
         * and the getter returns that same object.
         */
        private ArrayList<String> keyboard_txt;
        private int start_mode;
        private String s_mark;
        private String version;

        /**
         * Seeds defaults that hold while nothing else assigns these fields. If a setter later
         * stores null or an empty string, the matching getters fall back to the same values.
         * touch_mode has no fallback, so setTouch_mode(0) reads back 0.
         */
        public GameLabel() {
            is_somatosensory="1";
            is_somatosensory_model="0";
            somatosensory_key_model="1";
            touch_mode=1;
        }

        public String getArchive_id() {
            return archive_id;
        }

        public void setArchive_id(String archive_id) {
            this.archive_id = archive_id;
        }

        /**
         * TextUtils.isEmpty is true for null and for an empty string, so after
         * setIs_somatosensory(null) or setIs_somatosensory("") this returns "1", while "0" is
         * returned as "0". The field itself keeps what was stored.
         */
        public String getIs_somatosensory() {
            return TextUtils.isEmpty(is_somatosensory) ? "1" : is_somatosensory;
        }

        public void setIs_somatosensory(String is_somatosensory) {
            this.is_somatosensory = is_somatosensory;
        }

        /**
         * Same null-or-empty fallback, here to "0", matching the constructor default, so the
         * getter never returns null.
         */
        public String getIs_somatosensory_model() {
            return TextUtils.isEmpty(is_somatosensory_model) ? "0" : is_somatosensory_model;
        }

        public void setIs_somatosensory_model(String is_somatosensory_model) {
            this.is_somatosensory_model = is_somatosensory_model;
        }

        /**
         * Falls back to "1" for null or empty text, matching the constructor default.
         */
        public String getSomatosensory_key_model() {
            return TextUtils.isEmpty(somatosensory_key_model) ? "1" : somatosensory_key_model;
        }

        public void setSomatosensory_key_model(String somatosensory_key_model) {
            this.somatosensory_key_model = somatosensory_key_model;
        }

        /**
         * Returns an empty string instead of null. With no constructor default, a fresh GameLabel
         * reads "" here, so callers can use the result without a null check.
         */
        public String getKey_model_left() {
            return TextUtils.isEmpty(key_model_left) ? "" : key_model_left;
        }

        public void setKey_model_left(String key_model_left) {
            this.key_model_left = key_model_left;
        }

        /**
         * Same empty-string fallback as getKey_model_left, for the right-hand value.
         */
        public String getKey_model_right() {
            return TextUtils.isEmpty(key_model_right) ? "" : key_model_right;
        }

        public void setKey_model_right(String key_model_right) {
            this.key_model_right = key_model_right;
        }

        /**
         * No fallback: the constructor's 1 lasts only until setTouch_mode replaces it, and any
         * int, including 0 or a negative, is stored as given.
         */
        public int getTouch_mode() {
            return touch_mode;
        }

        public void setTouch_mode(int touch_mode) {
            this.touch_mode = touch_mode;
        }

        public String getProcess_name() {
            return process_name;
        }

        public void setProcess_name(String process_name) {
            this.process_name = process_name;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getG_mark() {
            return g_mark;
        }

        public void setG_mark(String g_mark) {
            this.g_mark = g_mark;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public String getG_path() {
            return g_path;
        }

        public void setG_path(String g_path) {
            this.g_path = g_path;
        }

        public String getG_remark() {
            return g_remark;
        }

        public void setG_remark(String g_remark) {
            this.g_remark = g_remark;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getForce_pointer_mode() {
            return force_pointer_mode;
        }

        public void setForce_pointer_mode(int force_pointer_mode) {
            this.force_pointer_mode = force_pointer_mode;
        }

        public String getKey_id() {
            return key_id;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        /**
         * An int, so an unset value and an explicit 0 read the same.
         */
        public int getIs_archive() {
            return is_archive;
        }

        public void setIs_archive(int is_archive) {
            this.is_archive = is_archive;
        }

        public String getS_mark() {
            return s_mark;
        }

        public void setS_mark(String s_mark) {
            this.s_mark = s_mark;
        }

        public String getG_path_pre() {
            return g_path_pre;
        }

        public void setG_path_pre(String g_path_pre) {
            this.g_path_pre = g_path_pre;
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

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        /**
         * Returns the stored ArrayList itself, null until setKeyboard_txt runs.
         */
        public ArrayList<String> getKeyboard_txt() {
            return keyboard_txt;
        }

        public void setKeyboard_txt(ArrayList<String> keyboard_txt) {
            this.keyboard_txt = keyboard_txt;
        }

    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }

    public String getOffice_helper_status() {
        return office_helper_status;
    }

    public void setOffice_helper_status(String office_helper_status) {
        this.office_helper_status = office_helper_status;
    }

    public String getIs_account_helper() {
        return is_account_helper;
    }

    public void setIs_account_helper(String is_account_helper) {
        this.is_account_helper = is_account_helper;
    }

    /**
     * Null until setPic_service_info runs; the list of plain strings is returned by reference.
     */
    public List<String> getPic_service_info() {
        return pic_service_info;
    }

    public void setPic_service_info(List<String> pic_service_info) {
        this.pic_service_info = pic_service_info;
    }

    /**
     * Null until setInfo runs. Entries come back by reference, so setLIsChoosed on one of them is
     * seen by every later reader of this list.
     */
    public List<ServiceMealInfo> getInfo() {
        return info;
    }

    public void setInfo(List<ServiceMealInfo> info) {
        this.info = info;
    }

    public ExtraConfigureBean getExtra_configure() {
        return extra_configure;
    }

    public void setExtra_configure(ExtraConfigureBean extra_configure) {
        this.extra_configure = extra_configure;
    }

    public String getRent_account_tips() {
        return rent_account_tips;
    }

    public void setRent_account_tips(String rent_account_tips) {
        this.rent_account_tips = rent_account_tips;
    }

    public String getGameAccountTotal() {
        return gameAccountTotal;
    }

    public void setGameAccountTotal(String gameAccountTotal) {
        this.gameAccountTotal = gameAccountTotal;
    }

    /**
     * ServiceMealInfo has its own available_time field; setting this one does not change any
     * entry's value.
     */
    public String getAvailable_time() {
        return available_time;
    }

    public void setAvailable_time(String available_time) {
        this.available_time = available_time;
    }

    /**
     * Built only through its one-argument constructor, which sets title_color at creation;
     * server_background_pic starts null and needs its setter.
     */
    public static class ExtraConfigureBean {

        public ExtraConfigureBean(String title_color) {
            this.title_color = title_color;
        }

        private String title_color;

        private String server_background_pic;

        public String getTitle_color() {
            return title_color;
        }

        /**
         * title_color can still change after construction, so the constructor value is only a
         * starting point.
         */
        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }

        public String getServer_background_pic() {
            return server_background_pic;
        }

        public void setServer_background_pic(String server_background_pic) {
            this.server_background_pic = server_background_pic;
        }
    }

    /**
     * Null until setPopUpInfo runs; a single object, not a list.
     */
    public ServiceInfoAd getPopUpInfo() {
        return popUpInfo;
    }

    public void setPopUpInfo(ServiceInfoAd popUpInfo) {
        this.popUpInfo = popUpInfo;
    }

    /**
     * Null until setProductFunc runs; the stored list is returned as is.
     */
    public List<ServiceInfoFun> getProductFunc() {
        return productFunc;
    }

    public void setProductFunc(List<ServiceInfoFun> productFunc) {
        this.productFunc = productFunc;
    }

    public String getRoll_over() {
        return roll_over;
    }

    public void setRoll_over(String roll_over) {
        this.roll_over = roll_over;
    }

    /**
     * One entry of the info list. price, orprice, credits and num are Strings, so arithmetic or
     * comparison needs parsing and a plan for null or non-numeric text.
     */
    public static class ServiceMealInfo {
        private String gid;
        private String available_time;
        /**
         * Separate from the outer record's productId; nothing here copies one into the other.
         */
        private String productId;
        private String product_attr_code;
        private String attr_name;
        private String experi_rule;
        /**
         * The only boolean here. It starts false and changes only through setLIsChoosed, so
         * several entries of one list can be true at once unless the caller clears the others.
         */
        private boolean LIsChoosed;
        private String product_vip;
        private String deduct_mode;
        private String credits;
        private String price;
        private String orprice;
        private String num;
        private String resource_code;
        private String allot_rule_code;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getAvailable_time() {
            return available_time;
        }

        public void setAvailable_time(String available_time) {
            this.available_time = available_time;
        }

        public boolean isLIsChoosed() {
            return LIsChoosed;
        }

        public void setLIsChoosed(boolean LIsChoosed) {
            this.LIsChoosed = LIsChoosed;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProduct_attr_code() {
            return product_attr_code;
        }

        public void setProduct_attr_code(String product_attr_code) {
            this.product_attr_code = product_attr_code;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getExperi_rule() {
            return experi_rule;
        }

        public void setExperi_rule(String experi_rule) {
            this.experi_rule = experi_rule;
        }

        public String getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(String product_vip) {
            this.product_vip = product_vip;
        }

        public String getDeduct_mode() {
            return deduct_mode;
        }

        public void setDeduct_mode(String deduct_mode) {
            this.deduct_mode = deduct_mode;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrprice() {
            return orprice;
        }

        public void setOrprice(String orprice) {
            this.orprice = orprice;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getResource_code() {
            return resource_code;
        }

        public void setResource_code(String resource_code) {
            this.resource_code = resource_code;
        }

        public String getAllot_rule_code() {
            return allot_rule_code;
        }

        public void setAllot_rule_code(String allot_rule_code) {
            this.allot_rule_code = allot_rule_code;
        }
    }
}
