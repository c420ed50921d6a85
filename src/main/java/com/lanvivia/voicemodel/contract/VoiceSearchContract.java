/*
 * Declares the MVP pair for search. The Presenter loads recent rooms, recommendations and paged
 * results for a query string. The View receives a SearchModel, a list of
 * RecommendRoomModel.RoomInfo and a HomeRecommendUserModel.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.HomeRecommendUserModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.SearchModel;
import java.util.ArrayList;

public interface VoiceSearchContract {

    public interface View extends BaseView {

        void searchResult(SearchModel searchModel);

        void setRecent(ArrayList<RecommendRoomModel.RoomInfo> data);

        void setRecommend(HomeRecommendUserModel model);
    }

    public interface Presenter extends BasePresenter<View> {

        void getRecent();

        void getRecommend();

        void search(String content, int index, int size);
    }
}
