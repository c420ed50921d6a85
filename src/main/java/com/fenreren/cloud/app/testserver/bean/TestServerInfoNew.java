/*
 * Describes one device resource with its list of IDC lines, each line carrying queue counts, delay
 * and fluctuation. IdcListBean's compareTo gives a sort order: lines are grouped into queue bands
 * of up to 5, 6 to 30 and above 30. Lines in the same band are ordered by delay, and lines in
 * different bands by queue count. Both comparisons parse the stored strings on every call.
 */
package com.fenreren.cloud.app.testserver.bean;

import android.text.TextUtils;

import com.fenreren.cloud.util.INoProGuard;

import java.util.List;

/**
 * 更新测速的数据结构
 */
public class TestServerInfoNew implements INoProGuard {
    private String resid;
    private String name;
    private String resource_code; // 设备ID 唯一标识
    private String config_desc; // 硬件配置描述
    private List<IdcListBean> idc_list;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResource_code() {
        return resource_code;
    }

    public void setResource_code(String resource_code) {
        this.resource_code = resource_code;
    }

    public String getConfig_desc() {
        return config_desc;
    }

    public void setConfig_desc(String config_desc) {
        this.config_desc = config_desc;
    }

    public List<IdcListBean> getIdc_list() {
        return idc_list;
    }

    public void setIdc_list(List<IdcListBean> idc_list) {
        this.idc_list = idc_list;
    }

    /**
     * Raw Comparable, so compareTo receives Object and casts it; comparing against any other type
     * throws ClassCastException.
     */
    public static class IdcListBean implements Comparable, INoProGuard {
        private String id; // IDC线路ID
        private String title; // idc线路名字
        private String ip; // IDC TCP检活IP
        private String ping_ip; // ping 的ip
        private String port; // IDC TCP检活PORT
        /**
         * Defaults to "0", which compareTo places in the lowest band; an explicit null or empty
         * value instead counts as Integer.MAX_VALUE, the highest band.
         */
        private String queue_num = "0"; // 当前测速线路情况(快速/接近满载/排队中)，对应队列数，默认为0
        private boolean is_default;
        /**
         * Kept as text and parsed only inside compareDelay, so it must hold a plain integer such
         * as "35"; other text throws NumberFormatException during sorting.
         */
        private String delay; // 网络延迟
        private String feequeue_num; // 收费队列排队人数
        private String expqueue_num; // 体验队列排队人数
        /**
         * A double that plays no part in compareTo.
         */
        private double netFluctuate; // 网络波动
        private String resid; // 资源ID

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

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPing_ip() {
            return ping_ip;
        }

        public void setPing_ip(String ping_ip) {
            this.ping_ip = ping_ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getQueue_num() {
            return queue_num;
        }

        public void setQueue_num(String queue_num) {
            this.queue_num = queue_num;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public String getDelay() {
            return delay;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public String getFeequeue_num() {
            return feequeue_num;
        }

        public void setFeequeue_num(String feequeue_num) {
            this.feequeue_num = feequeue_num;
        }

        public String getExpqueue_num() {
            return expqueue_num;
        }

        public void setExpqueue_num(String expqueue_num) {
            this.expqueue_num = expqueue_num;
        }

        public double getNetFluctuate() {
            return netFluctuate;
        }

        public void setNetFluctuate(double netFluctuate) {
            this.netFluctuate = netFluctuate;
        }

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        @Override
        public int compareTo(Object o) {
            // A missing queue count falls back to Integer.MAX_VALUE, which lands the line in the
            // above-30 band.
            int maxValue = Integer.MAX_VALUE;
            int otherQueueNum = maxValue;
            IdcListBean idcBean = (IdcListBean) o;
            if (!TextUtils.isEmpty(idcBean.getQueue_num())) {
                otherQueueNum = Integer.parseInt(idcBean.getQueue_num());
            }
            int localQueueNum = maxValue;
            if (!TextUtils.isEmpty(getQueue_num())) {
                localQueueNum = Integer.parseInt(getQueue_num());
            }
            // Band edges are inclusive at the top: 5 is in the first band and 30 in the second.
            // For queues 2 and 5 the result comes from compareDelay alone.
            if (localQueueNum <= 5 && otherQueueNum <= 5) {
                return compareDelay(o);
            }
            if (localQueueNum > 5 && localQueueNum <= 30 && otherQueueNum > 5 && otherQueueNum <= 30) {
                return compareDelay(o);
            }
            if (localQueueNum > 30 && otherQueueNum > 30) {
                return compareDelay(o);
            }
            // Reached only when the two lines sit in different bands. For queues 3 and 20 the
            // result is 3 - 20 = -17, so the line with 3 sorts first.
            return localQueueNum - otherQueueNum;
        }

        /**
         * 延迟数值比较
         */
        private int compareDelay(Object obj) {
            // An empty or null delay becomes Integer.MAX_VALUE, so within a band a line without a
            // delay sorts after one that has a value.
            int mValue = Integer.MAX_VALUE;
            int otherValue = mValue;
            IdcListBean idcBean = (IdcListBean) obj;
            if (!TextUtils.isEmpty(idcBean.getDelay())) {
                otherValue = Integer.parseInt(idcBean.getDelay());
            }

            int localValue = mValue;
            if (!TextUtils.isEmpty(getDelay())) {
                localValue = Integer.parseInt(getDelay());
            }
            // Ascending by delay: delays "40" and "25" give 40 - 25 = 15, so the 25 line comes
            // first.
            return localValue - otherValue;
        }
    }
}
