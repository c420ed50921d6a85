/*
 * Carries one push message as a set of strings plus an int id. Fields start as empty strings,
 * except strUnicast and strOpenState, which start as "no". Each constructor overwrites only the
 * fields it takes, so what a message holds depends on which constructor built it.
 */
package com.fenreren.cloud.bean;

public class PushMessage {
    /**
     * No constructor sets it, so it stays 0 until setmId is called.
     */
    int mId;
    String strTitle = "";
    String strTime = "";
    String strAction = "";
    String strActionParam = "";
    String strUnicast = "no";
    String strContent = "";
    String strMsgId = "";
    String strExtra = "";
    String strOpenState = "no";

    /**
     * Argument order is content, time, open state. Title, action, action param, message id and
     * extra keep "", and unicast keeps "no".
     */
    public PushMessage(String strContent, String strTime, String strOpenstate) {
        this.strTime = strTime;
        this.strContent = strContent;
        this.strOpenState = strOpenstate;
    }

    /**
     * Same as the three-argument form but also sets the title. Note that the title comes first and
     * the content second.
     */
    public PushMessage(String strTitle, String strContent, String strTime, String strOpenstate) {
        this.strTitle = strTitle;
        this.strTime = strTime;
        this.strContent = strContent;
        this.strOpenState = strOpenstate;
    }

    /**
     * Order here is title, time, action, action param, unicast, content, message id, open state,
     * unlike the shorter forms. strExtra is not taken and stays "". Passing null for any argument
     * replaces its default with null.
     */
    public PushMessage(String strTitle, String strTime, String strAction, String strActionParam, String strUnicast,
                       String strContent, String strMsgId, String strOpenState) {
        this.strTitle = strTitle;
        this.strTime = strTime;
        this.strAction = strAction;
        this.strActionParam = strActionParam;
        this.strUnicast = strUnicast;
        this.strContent = strContent;
        this.strMsgId = strMsgId;
        this.strOpenState = strOpenState;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getStrOpenstate() {
        return strOpenState;
    }

    public String getStrMsgId() {
        return strMsgId;
    }

    public void setStrMsgId(String strMsgId) {
        this.strMsgId = strMsgId;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getStrAction() {
        return strAction;
    }

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }

    public String getStrActionParam() {
        return strActionParam;
    }

    public void setStrActionParam(String strActionParam) {
        this.strActionParam = strActionParam;
    }

    public void setStrOpenState(String strOpenState) {
        this.strOpenState = strOpenState;
    }

    public String getStrUnicast() {
        return strUnicast;
    }

    public void setStrUnicast(String strUnicast) {
        this.strUnicast = strUnicast;
    }

    public String getStrExtra() {
        return strExtra;
    }

    public void setStrExtra(String strExtra) {
        this.strExtra = strExtra;
    }
}
