/*
 * Holds the outcome of a network-sampling upload as a success flag and a message. The nested
 * SamplingResult gathers the measurements from one sampling run against a server. The server and
 * gateway ping, the packet loss, the delay and the route trace are all kept as plain text, beside
 * the network type and the server and product it was taken for. No field is parsed or checked
 * here, so any conversion to numbers is left to the code that fills or reads them.
 */
package com.fenreren.cloud.bean;

public class UploadSamplingNetworkInfo {

    /**
     * Defaults to false until set.
     */
    private boolean success;
    private String msg;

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

    /**
     * A static nested class, so it can be built without an outer UploadSamplingNetworkInfo
     * instance.
     */
    public static class SamplingResult {
        /**
         * Every measurement is stored as a String exactly as given, so values such as ping or loss
         * carry whatever units or format the setter received.
         */
        private String serverDelay;
        private String serverPing;
        private String serverPacketLoss;
        private String gateWayPing;
        private String gateWayPacketLoss;
        private String traceRoute;
        private String netType;
        private String title;
        private String resid;
        private String productCode;
        private String productName;
        private String serverIp;
        /**
         * Tells a completed sampling run apart from a failed one; it stays false unless set.
         */
        private boolean samplingSuccess;
        /**
         * The target server fields are held apart from serverIp and serverPing, so they can
         * describe a second host measured in the same run.
         */
        private String targetServerIp;
        private String targetServerPing;

        @Override
        public String toString() {
            return "SamplingResult{" +
                    "serverDelay='" + serverDelay + '\'' +
                    ", serverPing='" + serverPing + '\'' +
                    ", serverPacketLoss='" + serverPacketLoss + '\'' +
                    ", gateWayPing='" + gateWayPing + '\'' +
                    ", gateWayPacketLoss='" + gateWayPacketLoss + '\'' +
                    ", traceRoute='" + traceRoute + '\'' +
                    ", netType='" + netType + '\'' +
                    '}';
        }

        public String getTargetServerIp() {
            return targetServerIp;
        }

        public void setTargetServerIp(String targetServerIp) {
            this.targetServerIp = targetServerIp;
        }

        public String getTargetServerPing() {
            return targetServerPing;
        }

        public void setTargetServerPing(String targetServerPing) {
            this.targetServerPing = targetServerPing;
        }

        public boolean isSamplingSuccess() {
            return samplingSuccess;
        }

        public void setSamplingSuccess(boolean samplingSuccess) {
            this.samplingSuccess = samplingSuccess;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getServerIp() {
            return serverIp;
        }

        public void setServerIp(String serverIp) {
            this.serverIp = serverIp;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setServerPacketLoss(String serverPacketLoss) {
            this.serverPacketLoss = serverPacketLoss;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public String getServerPacketLoss() {
            return serverPacketLoss;
        }

        public String getNetType() {
            return netType;
        }

        public void setServerPing(String serverPing) {
            this.serverPing = serverPing;
        }

        public String getServerPing() {
            return serverPing;
        }

        public void setServerDelay(String serverDelay) {
            this.serverDelay = serverDelay;
        }

        public void setGateWayPing(String gateWayPing) {
            this.gateWayPing = gateWayPing;
        }

        public void setGateWayPacketLoss(String gateWayPacketLoss) {
            this.gateWayPacketLoss = gateWayPacketLoss;
        }

        public void setTraceRoute(String traceRoute) {
            this.traceRoute = traceRoute;
        }

        public String getServerDelay() {
            return serverDelay;
        }

        public String getGateWayPing() {
            return gateWayPing;
        }

        public String getGateWayPacketLoss() {
            return gateWayPacketLoss;
        }

        public String getTraceRoute() {
            return traceRoute;
        }
    }
}
