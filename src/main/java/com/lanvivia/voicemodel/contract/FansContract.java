/*
 * Pairs paged fan-list loading and following with View callbacks for the list model, a followed
 * user id and a group name.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.MyFollowModel;

public interface FansContract {
    interface View extends BaseView {
        void getFansListResult(MyFollowModel model);

        void followSuccess(int userId);

        void getFanGroupName(String gangName);

    }

    interface Presenter {
        void getFansList(int page, int size);

        /**
         * Takes userId as a String, but followSuccess gives back an int userId, so callers must
         * convert between the two.
         */
        void follw(String userId, int pos);

    }
}
