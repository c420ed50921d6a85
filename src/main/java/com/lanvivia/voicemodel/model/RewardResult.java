/*
 * Holds a reward reply with a flow flag, a sign string, an array of user ids in failUserId and a
 * raw diceResult JSON tree. DiceResultInfo is a typed shape with point and effect_svg fields for
 * reading dice content.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.JsonElement;

public class RewardResult {

    /**
     * code : 0
     * msg : success
     * data : {"flow":true,"sign":"prize","wealth":1,"user_id":"2304"}
     */
    private boolean flow;

    private String sign;
    private String[] failUserId;

    /**
     * 骰子的结果
     */
    private JsonElement diceResult;


    /**
     * diceResult stays an untyped JsonElement, so its form is decided when it is read;
     * Gson.fromJson(element, DiceResultInfo.class) maps an object with point and effect_svg keys
     * onto DiceResultInfo.
     */
    public JsonElement getDiceResult() {
        return diceResult;
    }

    public RewardResult setDiceResult(JsonElement diceResult) {
        this.diceResult = diceResult;
        return this;
    }


    public boolean isFlow() {
        return flow;
    }

    public void setFlow(boolean flow) {
        this.flow = flow;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns the stored array itself, not a copy, so writes into it change this object; it is
     * null when never set.
     */
    public String[] getFailUserId() {
        return failUserId;
    }

    public void setFailUserId(String[] failUserId) {
        this.failUserId = failUserId;
    }

    /**
     * 骰子返回结果的内容
     */
    public static class DiceResultInfo {
        private int point;
        private String effect_svg;

        public int getPoint() {
            return point;
        }

        public DiceResultInfo setPoint(int point) {
            this.point = point;
            return this;
        }

        public String getEffect_svg() {
            return effect_svg;
        }

        public DiceResultInfo setEffect_svg(String effect_svg) {
            this.effect_svg = effect_svg;
            return this;
        }
    }
}
