/*
 * Response type whose payload is Connect.Meal through ResponseBean, with a nested bean that holds
 * the details of one connection: identifiers, ip, login name and password, session key, several
 * codes and a set of port numbers. The nested class has the implicit no-argument constructor and a
 * plain getter and setter per field with no checks, so values are stored and returned exactly as
 * given.
 */
package com.fenreren.cloud.data.io.connect;

import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.data.io.ResponseBean;

public class ConnectServiceByAssistRes extends ResponseBean<Connect.Meal> {
    /**
     * No field is initialized, so an unset String reads as null and an unset int as 0, which a
     * caller cannot tell apart from a real zero.
     */
    public static class ConnectServiceByAssistResponse {
        private String cid;
        private String c_type;
        private String ip;
        private String pwd;
        private String login_name;
        private String etime;
        private String session_key;
        /**
         * rdpport is kept as a String while every other port field is an int, so its value is
         * never checked as a number here.
         */
        private String rdpport;
        private int audioport;
        private int videoport;
        private int speed_port;
        private int centport;
        private int cursorport;
        private int toolport;
        private int product_vip;
        private String pcode;
        private String msg;
        private String game_mark;
        private String paycode;
        private String productcode;
        /**
         * 当前连接的服务器所在区域
         */
        private String server_idc_id;

        public String getServer_idc_id() {
            return server_idc_id;
        }

        public void setServer_idc_id(String server_idc_id) {
            this.server_idc_id = server_idc_id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        /**
         * Returns the password exactly as it was set, with no masking.
         */
        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getSession_key() {
            return session_key;
        }

        public void setSession_key(String session_key) {
            this.session_key = session_key;
        }

        public String getRdpport() {
            return rdpport;
        }

        public void setRdpport(String rdpport) {
            this.rdpport = rdpport;
        }

        public int getAudioport() {
            return audioport;
        }

        public void setAudioport(int audioport) {
            this.audioport = audioport;
        }

        public int getVideoport() {
            return videoport;
        }

        public void setVideoport(int videoport) {
            this.videoport = videoport;
        }

        public int getSpeed_port() {
            return speed_port;
        }

        public void setSpeed_port(int speed_port) {
            this.speed_port = speed_port;
        }

        public int getCentport() {
            return centport;
        }

        public void setCentport(int centport) {
            this.centport = centport;
        }

        public int getCursorport() {
            return cursorport;
        }

        public void setCursorport(int cursorport) {
            this.cursorport = cursorport;
        }

        /**
         * Like the other int ports, this returns 0 until setToolport is called.
         */
        public int getToolport() {
            return toolport;
        }

        public void setToolport(int toolport) {
            this.toolport = toolport;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public void setProduct_vip(int product_vip) {
            this.product_vip = product_vip;
        }

        public String getPcode() {
            return pcode;
        }

        public void setPcode(String pcode) {
            this.pcode = pcode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getProductcode() {
            return productcode;
        }

        /**
         * As with every setter here, this overwrites without validation, so a null or empty
         * product code is accepted.
         */
        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }
    }
}
