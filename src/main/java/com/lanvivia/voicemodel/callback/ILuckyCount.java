/*
 * Reports a chosen count together with its gift group config.
 */
package com.lanvivia.voicemodel.callback;

import com.lanvivia.voicemodel.model.GiftGroupConfigModel;

public interface ILuckyCount {

    void selectCount(int count, GiftGroupConfigModel config);
}
