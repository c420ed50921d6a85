/*
 * Collects a user's profile values: names, avatar and frame images, contact fields, several counts
 * and durations, VIP grade and status, an invite code, a signature and a list of MineModuleBean
 * services. A group of int fields back the identity and youth-mode buttons and the real-name and
 * youth-mode state, and the code stores them as ints without defining what each value means. Every
 * member is a plain getter or setter with no validation, so int fields read 0 and object fields
 * read null until set.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class MineInfoBean {

    private String nickname;
    private String avatar;
    private int coupon_nums;
    /**
     * free_duration and total_duration are independent ints, and neither is derived from the other
     * here.
     */
    private int free_duration;
    private int total_duration;
    /**
     * uname and nickname are distinct fields, so setting one leaves the other unchanged.
     */
    private String uname;
    private String phone;//手机号
    private String email;
    /**
     * growth and vip_grade are stored separately, and no grade is computed from growth here.
     */
    private int growth;
    private int vip_grade;
    /**
     * bean and integral are separate int balances, and this class defines no unit or conversion
     * between them.
     */
    private int bean;
    private int integral;
    private String invite_code;//邀请码
    /**
     * vip_status is kept apart from vip_grade, so either can change without the other.
     */
    private int vip_status;
    private String game_signature;//游戏账号签名

    private String avatar_background;

    /**
     * These five ints have no default beyond 0, so an unset flag reads the same as an explicit 0
     * from the source.
     */
    private int identity_auth_btn;//是否显示实名认证按钮
    private int identity_youth_btn;//是否显示青少年防沉迷按钮
    private int is_real_name;//用户是否已实名认证
    private int is_youth_model;//青少年模式
    private int limit_youth_btn;//是否限制青少年模式

    /**
     * Null until set, and the setter stores the list reference it receives.
     */
    private List<MineModuleBean> service_list;
    /**
     * header_frame has its own accessors and is not linked to avatar or avatar_background.
     */
    private String header_frame;

    public String getHeader_frame() {
        return header_frame;
    }

    public void setHeader_frame(String header_frame) {
        this.header_frame = header_frame;
    }

    public String getGame_signature() {
        return game_signature;
    }

    public void setGame_signature(String game_signature) {
        this.game_signature = game_signature;
    }

    public int getVip_status() {
        return vip_status;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public int getVip_grade() {
        return vip_grade;
    }

    public void setVip_grade(int vip_grade) {
        this.vip_grade = vip_grade;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCoupon_nums() {
        return coupon_nums;
    }

    public void setCoupon_nums(int coupon_nums) {
        this.coupon_nums = coupon_nums;
    }

    public int getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }

    public int getFree_duration() {
        return free_duration;
    }

    public void setFree_duration(int free_duration) {
        this.free_duration = free_duration;
    }

    public List<MineModuleBean> getService_list() {
        return service_list;
    }

    public void setService_list(List<MineModuleBean> service_list) {
        this.service_list = service_list;
    }

    public String getAvatar_background() {
        return avatar_background;
    }

    public void setAvatar_background(String avatar_background) {
        this.avatar_background = avatar_background;
    }

    public int getIdentity_auth_btn() {
        return identity_auth_btn;
    }

    public void setIdentity_auth_btn(int identity_auth_btn) {
        this.identity_auth_btn = identity_auth_btn;
    }

    public int getIdentity_youth_btn() {
        return identity_youth_btn;
    }

    public void setIdentity_youth_btn(int identity_youth_btn) {
        this.identity_youth_btn = identity_youth_btn;
    }

    public int getIs_real_name() {
        return is_real_name;
    }

    public void setIs_real_name(int is_real_name) {
        this.is_real_name = is_real_name;
    }

    public int getLimit_youth_btn() {
        return limit_youth_btn;
    }

    public void setLimit_youth_btn(int limit_youth_btn) {
        this.limit_youth_btn = limit_youth_btn;
    }

    public int getIs_youth_model() {
        return is_youth_model;
    }

    public void setIs_youth_model(int is_youth_model) {
        this.is_youth_model = is_youth_model;
    }
}
