/*
 * Single callback reporting the page index of a clicked gift tab.
 */
package com.lanvivia.voicemodel.callback;

public interface IGiftTabClickListener {

    void click(int page);
}
