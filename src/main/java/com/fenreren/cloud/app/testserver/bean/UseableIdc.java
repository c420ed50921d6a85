/*
 * Holds a resource id with a list of lines, each carrying a delay, a fluctuation value, a queue
 * count string and one of three level constants. Its IdcListBean is built only through the
 * five-argument constructor and sorts purely by delay, ascending.
 */
package com.fenreren.cloud.app.testserver.bean;

import com.fenreren.cloud.util.INoProGuard;

import java.util.List;

public class UseableIdc implements INoProGuard {
    private String resid;
    private List<IdcListBean> idc_list;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public List<IdcListBean> getIdc_list() {
        return idc_list;
    }

    public void setIdc_list(List<IdcListBean> idc_list) {
        this.idc_list = idc_list;
    }

    public static class IdcListBean implements Comparable, INoProGuard {

        //快速
        public static final int Level_Excellent = 1;
        //接近满载
        public static final int Level_Good = 2;
        //测试中
        public static final int Level_Normal = 3;

        //idc线路id
        private String id;
        /**
         * Starts as an empty string rather than null, and the constructor leaves it that way until
         * setTitle is called.
         */
        private String title = "";
        //延迟
        private int delay;
        //当前测速线路情况（快速/接近满载/排队中），对应队列数
        private String queue_num = "0";
        //网络抖动
        private int netFluctuate;
        //等级
        private int level = Level_Normal;

        /**
         * Every argument overwrites its field, so the "0" default for queue_num and the
         * Level_Normal default for level never survive construction; passing null for queue_num
         * stores null.
         */
        public IdcListBean(String id, int delay, int netFluctuate, int level, String queue_num) {
            this.id = id;
            this.delay = delay;
            this.netFluctuate = netFluctuate;
            this.level = level;
            this.queue_num = queue_num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public int getNetFluctuate() {
            return netFluctuate;
        }

        public void setNetFluctuate(int netFluctuate) {
            this.netFluctuate = netFluctuate;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getQueue_num() {
            return queue_num;
        }

        public void setQueue_num(String queue_num) {
            this.queue_num = queue_num;
        }

        @Override
        public int compareTo(Object o) {
            // Only delay counts; queue_num, level and netFluctuate are ignored. Delays 30 and 50
            // give 30 - 50 = -20, so 30 sorts first. No parsing is needed because delay is already
            // an int.
            return delay - ((IdcListBean) o).getDelay();
        }
    }

}
