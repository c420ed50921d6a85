package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GameGroupModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;

import java.util.List;

/**
 * 聊天室契约类
 */
public class ChatRoomNewContact {
    public interface View extends BaseView {
        /**
         * 推荐结果
         *
         * @param model 推荐直播
         */
        void onRecommendResult(HomeAttentionModel model);

        /**
         * 当前正在玩的游戏数据
         *
         * @param bean gameBean
         */
        void onGameResult(GameBean bean);

        /**
         * 获取当前正在玩的游戏id
         *
         * @param model 游戏id
         */
        void getGameGroupCode(GameGroupModel model);
        /**
         * 关注结果回调
         *
         * @param isAttention 当前是否关注
         * @param pos         item索引
         */
        void onAttentionResult(boolean isAttention, int pos);

        /**
         * 获取官方组数据回调
         *
         * @param rooms 官方到列表
         */
        void onLineRoomResult(List<ServiceChatRoomModel.RoomInfo> rooms);

        void joinGroupSuccess();
        /**
         * 管理员回调
         *
         * @param data obj
         */
        void isManager(Object data);
    }

    public interface Presenter {
        /**
         * 广场关注
         *
         * @param roomCode 直播间ID
         * @param pos      位置
         */
        void attention(String roomCode, int pos);

        void getRecommend();

        void getGameInfo(int code);

        void getOnlineRoom(int pos,int posit);
    }
}
