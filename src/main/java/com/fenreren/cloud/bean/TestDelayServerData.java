/*
 * Holds a result with a success flag, a message, a list of TestServerInfo entries and an Extra
 * block of thresholds. Extra carries two Level objects plus its own excellent and medium ints, and
 * Level adds an inferior value. If it is filled by key name from a payload like the sample,
 * delay_param becomes a Level with getExcellent() 100 and getMedium() 200. getInferior() stays 0
 * because the sample has no such key.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class TestDelayServerData {


    /**
     * success : true
     * msg :
     * extra : {"max_idc":5,"delay_param":{"excellent":100,"medium":200},"netWork_param":{"excellent":10000,"medium":8000},"explainCon":"最大化减少链接服务器类别，提高网络质量，最大限度降低延迟","excellent":80,"delay_":100,"medium":200}
     */

    private boolean success;
    private String msg;

    private Extra extra;
    /**
     * Null, not empty, until setData runs, so callers must check before iterating.
     */
    private List<TestServerInfo> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<TestServerInfo> getData() {
        return data;
    }

    public void setData(List<TestServerInfo> data) {
        this.data = data;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Its top-level excellent and medium are separate from those inside delay_param and
     * netWork_param; setting one does not change the others.
     */
    public static class Extra {
        /**
         * max_idc : 5
         * delay_param : {"excellent":100,"medium":200}
         * netWork_param : {"excellent":10000,"medium":8000}
         * explainCon : 最大化减少链接服务器类别，提高网络质量，最大限度降低延迟
         * excellent : 80
         * delay_ : 100
         * medium : 200
         */

        private int max_idc;
        /**
         * Null until set, and a payload without this key leaves it null, so check the result of
         * getDelay_param() before reading it.
         */
        private Level delay_param;
        private Level netWork_param;
        private String explainCon;
        private int excellent;
        private int medium;

        public int getMax_idc() {
            return max_idc;
        }

        public void setMax_idc(int max_idc) {
            this.max_idc = max_idc;
        }

        public Level getDelay_param() {
            return delay_param;
        }

        public void setDelay_param(Level delay_param) {
            this.delay_param = delay_param;
        }

        public Level getNetWork_param() {
            return netWork_param;
        }

        public void setNetWork_param(Level netWork_param) {
            this.netWork_param = netWork_param;
        }

        public String getExplainCon() {
            return explainCon;
        }

        public void setExplainCon(String explainCon) {
            this.explainCon = explainCon;
        }

        public int getExcellent() {
            return excellent;
        }

        public void setExcellent(int excellent) {
            this.excellent = excellent;
        }

        public int getMedium() {
            return medium;
        }

        public void setMedium(int medium) {
            this.medium = medium;
        }

    }

    /**
     * The no-argument constructor leaves all three values 0. The three-argument one sets them in
     * the order excellent, medium, inferior, so new Level(1, 2, 3).getInferior() returns 3.
     */
    public static class Level {
        public Level() {

        }

        public Level(int excellent, int medium, int inferior) {
            this.excellent = excellent;
            this.medium = medium;
            this.inferior = inferior;
        }

        /**
         * excellent : 100
         * medium : 200
         */

        private int excellent;
        private int medium;
        /**
         * Not listed in the sample above; it reads 0 unless the constructor or setter supplies it.
         */
        private int inferior;

        public int getExcellent() {
            return excellent;
        }

        public void setExcellent(int excellent) {
            this.excellent = excellent;
        }

        public int getMedium() {
            return medium;
        }

        public void setMedium(int medium) {
            this.medium = medium;
        }

        public int getInferior() {
            return inferior;
        }

        public void setInferior(int inferior) {
            this.inferior = inferior;
        }
    }


}
