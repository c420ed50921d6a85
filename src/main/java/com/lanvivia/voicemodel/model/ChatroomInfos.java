/*
 * Holds one page of a room-list result: paging counters plus a list of `ChatRoomInfo` entries.
 * `getList` creates the list on demand, so iterating it never needs a null check. Each
 * `ChatRoomInfo` carries one room's fields. Two of its getters, `getNotice` and `getOwner`, fill
 * in a value when the stored one is empty or null, and a few of its setters return the instance
 * for chaining.
 */
package com.lanvivia.voicemodel.model;

import android.text.TextUtils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.ArrayList;

public class ChatroomInfos {
    private int page;
    private int count;
    private int size;
    private int total;


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * Stays null until `setList` or `getList` is called; the getter replaces null with a fresh
     * list.
     */
    private ArrayList<ChatRoomInfo> list;

    /**
     * On first call with no list, it stores a new empty ArrayList and returns it, so later calls
     * return the same instance. After `setList(null)`, the next call creates another empty list.
     */
    public ArrayList<ChatRoomInfo> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public void setList(ArrayList<ChatRoomInfo> list) {
        this.list = list;
    }

    /**
     * Room entry. Defaults are 0 or null, except `room_seat_type`, which starts at 1.
     */
    public static class ChatRoomInfo {
        private String productCode;//暗号
        /**
         * 游戏ID
         */
        private int startGameId;
        /**
         * 游戏名称
         */
        private String startGameName;
        /**
         * 游戏名
         */
        private String gameName;
        /**
         * 房间logo
         */
        private String roomLogo;
        /**
         * 房间名称
         */
        private String roomName;
        /**
         * 聊天室id
         */
        private int roomId;
        /**
         * 用户数量
         */
        private int userCount;
        /**
         * 上麦数量
         */
        private int speakerCount;
        /**
         * 房主数据
         */
        private UserBean owner;
        /**
         * Read through `getNotice`, which substitutes a default text when this is null or
         * zero-length.
         */
        private String notice;
        /**
         * 房间热度值
         */
        private int hotValue;
        /**
         * 房间类型
         */
        private int roomType;
        /**
         * 是否推荐房间
         */
        private int is_recommended;
        /**
         * 房间标签列表
         */
        private String tag;
        /**
         * 房间状态
         */
        private int replay_status;
        /**
         * 房间座位类型
         */
        private int room_seat_type = 1;
        /**
         * 房间二级类型
         */
        private int room_sub_type;

        /**
         * Set through a chainable setter and read back unchanged; no getter here creates a default
         * for it.
         */
        private BattleInfo battle;

        private String passWord;


        public String getPassWord() {
            return passWord;
        }

        /**
         * Returns this, as do `setBattle` and `setRoom_sub_type`, so these three can be chained;
         * the other setters return void.
         */
        public ChatRoomInfo setPassWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        public BattleInfo getBattle() {
            return battle;
        }

        public ChatRoomInfo setBattle(BattleInfo battle) {
            this.battle = battle;
            return this;
        }

        public int getRoom_sub_type() {
            return room_sub_type;
        }

        public ChatRoomInfo setRoom_sub_type(int room_sub_type) {
            this.room_sub_type = room_sub_type;
            return this;
        }

        /**
         * Returns 1 when no setter call or input has supplied another value, because of the
         * field's initializer.
         */
        public int getRoom_seat_type() {
            return room_seat_type;
        }

        public void setRoom_seat_type(int room_seat_type) {
            this.room_seat_type = room_seat_type;
        }

        public int getReplay_status() {
            return replay_status;
        }

        public void setReplay_status(int replay_status) {
            this.replay_status = replay_status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getIs_recommended() {
            return is_recommended;
        }

        public void setIs_recommended(int is_recommended) {
            this.is_recommended = is_recommended;
        }

        public int getRoomType() {
            return roomType;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public int getHotValue() {
            return hotValue;
        }

        public void setHotValue(int hotValue) {
            this.hotValue = hotValue;
        }

        /**
         * `TextUtils.isEmpty` is true for null or zero length, and then the default notice string
         * is loaded from resources through `Utils.getString`. A notice of only spaces is not
         * empty, so it is returned as stored.
         */
        public String getNotice() {
            return TextUtils.isEmpty(notice) ? Utils.getString(R.string.voice_default_room_notice) : notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getGameName() {
            return gameName;
        }

        public int getStartGameId() {
            return startGameId;
        }

        public void setStartGameId(int startGameId) {
            this.startGameId = startGameId;
        }

        public String getStartGameName() {
            return startGameName;
        }

        public void setStartGameName(String startGameName) {
            this.startGameName = startGameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getSpeakerCount() {
            return speakerCount;
        }

        public void setSpeakerCount(int speakerCount) {
            this.speakerCount = speakerCount;
        }

        /**
         * Creates and stores an empty `UserBean` when none is set, so after the first call the
         * field itself is non-null too.
         */
        public UserBean getOwner() {
            if (owner == null) owner = new UserBean();
            return owner;
        }

        public void setOwner(UserBean owner) {
            this.owner = owner;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomLogo() {
            return roomLogo;
        }

        public void setRoomLogo(String roomLogo) {
            this.roomLogo = roomLogo;
        }

        /**
         * Prints seven fields, with `roomId` inside quotes even though it is an int. It reads
         * `owner` directly, so it shows null if neither `setOwner` nor `getOwner` ran.
         */
        @Override
        public String toString() {
            return "ChatRoomInfo{" +
                    "gameName='" + gameName + '\'' +
                    ", roomLogo='" + roomLogo + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", userCount=" + userCount +
                    ", speakerCount=" + speakerCount +
                    ", owner=" + owner +
                    '}';
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        /**
         * 房间背景
         */
        private String background;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
