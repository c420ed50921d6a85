/*
 * Holds the values captured for one text message row and, when onPlate delivers a drawable, passes
 * them with that drawable to a method on VoiceImTextAdapter. Every field is final and set once in
 * the constructor, so the call replays exactly the values the callback was built with, whenever
 * the drawable arrives.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文本消息 onPlate 图片回调
 */
public final class TextMsgPlateCallback implements VoiceImTextAdapter.onPlateListener {

    public final VoiceImTextAdapter adapter;

    public final int position;

    public final boolean isSelf;

    public final String nickname;
    public final String text;
    public final boolean isVip;
    public final int level;
    public final String title;

    public final View container;
    public final TextView textView;
    public final ImageView imageView;

    public final boolean flag;


    public final String text1;


    public final String text2;


    public final String text3;


    /**
     * Arguments are stored unchanged; their order is the order onPlate forwards them in, with the
     * drawable appended last.
     */
    public TextMsgPlateCallback(VoiceImTextAdapter adapter, int position, boolean isSelf,
                                String nickname, String text, boolean isVip, int level, String title,
                                View container, TextView textView, ImageView imageView,
                                boolean flag, String text1, String text2, String text3) {
        this.adapter = adapter;
        this.position = position;
        this.isSelf = isSelf;
        this.nickname = nickname;
        this.text = text;
        this.isVip = isVip;
        this.level = level;
        this.title = title;
        this.container = container;
        this.textView = textView;
        this.imageView = imageView;
        this.flag = flag;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    /**
     * Several neighbouring parameters share a type (strings, booleans, views), so swapping two of
     * them in this call still compiles; keep it aligned with the adapter method's parameter list.
     */
    @Override
    public final void onPlate(Drawable drawable) {
        adapter.
                _lambda$getTextMsgString$1$VoiceImTextAdapter(position, isSelf, nickname, text, isVip, level, title, container,
                        textView, imageView, flag, text1, text2, text3, drawable);
    }
}
