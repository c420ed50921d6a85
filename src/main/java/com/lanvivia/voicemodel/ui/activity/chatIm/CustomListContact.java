/*
 * Contract for the custom emoji list screen: the presenter reports upload results, reloaded lists
 * and finished deletions through View.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.CustomEmoModel;

import java.util.List;

public interface CustomListContact {
    interface View extends BaseView {
        void addCustom(String emoId);
        void getCustomEmo(List<CustomEmoModel> emo);

        void deleteCustom();
    }

}
