package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.model.VoiceTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音房标签及其渐变色，第 3 个为默认标签
 */
public class VoiceTagUtils {

    public static List<VoiceTagInfo> initTagList() {
        List<VoiceTagInfo> list = new ArrayList<>();
        list.add(new VoiceTagInfo("交友", "#FF6A88", "#FF99AC"));
        list.add(new VoiceTagInfo("唱歌", "#A16BFE", "#DEB0DF"));
        list.add(new VoiceTagInfo("聊天", "#3781FF", "#6BB5FF"));
        list.add(new VoiceTagInfo("情感", "#FF5E62", "#FF9966"));
        list.add(new VoiceTagInfo("游戏", "#30CE89", "#7BE495"));
        list.add(new VoiceTagInfo("电台", "#F7971E", "#FFD200"));
        list.add(new VoiceTagInfo("相亲", "#EE0979", "#FF6A00"));
        list.add(new VoiceTagInfo("二次元", "#9223FF", "#C471F5"));
        list.add(new VoiceTagInfo("开黑", "#1FA2FF", "#12D8FA"));
        return list;
    }
}
