/*
 * Holds a group notice as public proclamation and content fields plus a private title; the no-arg
 * constructor leaves all three null.
 */
package com.lanvivia.voicemodel.model;

public class GroupNoticeModel {

    public String proclamation;
    public String content;

    public GroupNoticeModel(){}

    public GroupNoticeModel(String proclamation){
        this.proclamation = proclamation;
    }

    private String title;

    public void setTitle(String title){
        this.title=title;
    }

    public String getTitle(){
        return title;
    }

}
