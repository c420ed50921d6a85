/*
 * Holds one read-only content string, which is null until filled.
 */
package com.lanvivia.voicemodel.model;

public class RecommendMessageModel {

    private String content;

    public String getContent() {
        return content;
    }
}
