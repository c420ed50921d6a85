package com.fenreren.cloud.websocket;

/**
 * 业务长连接推送的消息体：type 区分消息，data 为内容
 */
public class DataBean<T> {
    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    /** 只读 type 时的内容类型 */
    public static class BaseBean {
    }

    /** 发出的消息 */
    public static class SendBean {
    }

    /** 只带提示的消息 */
    public static class NewBaseBean {
        private String txt;
        private int state;

        public String getTxt() {
            return txt;
        }

        public int getState() {
            return state;
        }
    }

    /** 排队成功、可进入设备 */
    public static class WaitSucc {
        private Integer cid;
        private String txt;
        private String login_name;
        private String pcode;
        private String productcode;
        private String product_vip;
        private String resourceid;
        private String is_rent_account;
        private String game_list;
        private int time_slot_in;
        private String time_slot_txt;
        private int is_free;
        private int is_use_time;

        public Integer getCid() {
            return cid;
        }

        public String getTxt() {
            return txt;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getPcode() {
            return pcode;
        }

        public String getProductcode() {
            return productcode;
        }

        public String getProduct_vip() {
            return product_vip;
        }

        public String getResourceid() {
            return resourceid;
        }

        public String getIs_rent_account() {
            return is_rent_account;
        }

        public String getGame_list() {
            return game_list;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public String getTime_slot_txt() {
            return time_slot_txt;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getIs_use_time() {
            return is_use_time;
        }
    }

    /** 自动排队（排队助力）的结果 */
    public static class AutomaticQueueRes {
        private String uname;
        private String cid;
        private String txt;
        private String msg;
        private String login_name;
        private String pcode;
        private String productcode;
        private String product_vip;
        private String resourceid;
        private String resid;
        private String is_rent_account;
        private String game_list;
        private int time_slot_in;
        private String idc_id;
        private String idc_name;
        private String current_idc_name;

        public String getUname() {
            return uname;
        }

        public String getCid() {
            return cid;
        }

        public String getTxt() {
            return txt;
        }

        public String getMsg() {
            return msg;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getPcode() {
            return pcode;
        }

        public String getProductcode() {
            return productcode;
        }

        public String getProduct_vip() {
            return product_vip;
        }

        public String getResourceid() {
            return resourceid;
        }

        public String getResid() {
            return resid;
        }

        public String getIs_rent_account() {
            return is_rent_account;
        }

        public String getGame_list() {
            return game_list;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public String getIdc_id() {
            return idc_id;
        }

        public String getIdc_name() {
            return idc_name;
        }

        public String getCurrent_idc_name() {
            return current_idc_name;
        }
    }

    /** 排队中可更换机房 */
    public static class PushIdcByQueue extends AutomaticQueueRes {
        private AutomaticQueueRes data;

        public AutomaticQueueRes getData() {
            return data;
        }
    }

    /** 转发给串流界面的通知 */
    public static class NotifyBean {
        private String cid;
        private String msg;

        public String getCid() {
            return cid;
        }

        public String getMsg() {
            return msg;
        }
    }

    /** 消息中心有新消息 */
    public static class MessageCenter {
        private Object data;

        public Object getData() {
            return data;
        }
    }
}
