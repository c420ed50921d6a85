/*
 * Models a delay-test payload: a success flag and message, a list of TestServerInfoNew entries
 * with their lines, and an Extra block of numeric settings. Extra and Level are plain holders
 * whose values are filled from outside, and no method here derives or checks any of them.
 */
package com.fenreren.cloud.app.testserver.bean;

import com.fenreren.cloud.util.INoProGuard;

import java.util.List;

public class TestServerDelayData implements INoProGuard {
    private boolean success;
    private String msg;
    /**
     * No default list is assigned, so data stays null when the source gives no list.
     */
    private List<TestServerInfoNew> data;
    private Extra extra;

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

    public List<TestServerInfoNew> getData() {
        return data;
    }

    public void setData(List<TestServerInfoNew> data) {
        this.data = data;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Like Level, Extra implements INoProGuard itself, because a nested class is a separate type
     * and does not pick up the outer class's interfaces.
     */
    public static class Extra implements INoProGuard{
        /**
         * max_idc, excellent and medium are primitive ints, so an absent value reads as 0 rather
         * than null.
         */
        private int max_idc;
        private Level delay_param; // 网络延迟水平
        private Level netWork_param; // 网络抖动水平
        private String explainCon; // 区域推荐说明
        private int excellent; // 优秀刷新间隔
        private int medium; // 一般刷新间隔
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
     * Level groups three ints under excellent, medium and inferior, and the same type serves both
     * delay_param and netWork_param in Extra.
     */
    public static class Level implements INoProGuard {
        private int excellent;
        private int medium;
        private int inferior;

        /**
         * The no-argument constructor leaves all three values at 0.
         */
        public Level() {
        }

        /**
         * Arguments are taken in excellent, medium, inferior order.
         */
        public Level(int excellent, int medium, int inferior) {
            this.excellent = excellent;
            this.medium = medium;
            this.inferior = inferior;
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

        public int getInferior() {
            return inferior;
        }

        public void setInferior(int inferior) {
            this.inferior = inferior;
        }
    }
}
