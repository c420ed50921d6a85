/*
 * Groups four view interfaces, one per voice tab page, each extending BaseView with no presenter
 * declared here. View takes the tab list and a recommended room. Entertain, GameView and GroupPet
 * each take banners plus an EntertainModel room list. Entertain adds rank data, GameView and
 * GroupPet add TabTagModel tags, and GameView also takes HotGameModel data.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.HotGameModel;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.model.TabRankBean;
import com.lanvivia.voicemodel.model.TabTagModel;
import java.util.List;

/**
 * 语音 tab：总页、娱乐、游戏、宠物群各自的页面
 */
public interface VoiceTab2Contract {

    public interface View extends BaseView {

        void getTab(List<RoomTab> tabList);

        void setRecommend(EntertainModel.Room room);
    }

    public interface Entertain extends BaseView {

        void getBanner(List<BannerModel> data);

        void getRoomList(EntertainModel data);

        void addRankData(TabRankBean data);
    }

    public interface GameView extends BaseView {

        void getBanner(List<BannerModel> list);

        void getTabGame(List<TabTagModel> data);

        void getHotGame(HotGameModel data);

        void getHotGameList(EntertainModel data);
    }

    public interface GroupPet extends BaseView {

        void getBanner(List<BannerModel> data);

        void getTab(List<TabTagModel> data);

        void getRoomList(EntertainModel response);
    }
}
