/*
 * Collects app-wide constants: debug switches, paging and layout sizes, role and region codes,
 * timer lengths in milliseconds, web page addresses built on Contact.getVSRUrl(), and image and
 * color tables indexed by level.
 */
package com.lanvivia.voicemodel.constants;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.net.api.Contact;

public interface ConstFlag {
    String BASE_NETWORK = "网络请求";
    String QUICK_LOGIN_ACTIVITY_NAME ="QuickLoginActivity";

    int DELAY_REQUEST = 0;

    int PER_PAGE_COUNT = 10;

    int UI_DESIGN_WIDTH = 375;

    String pre = "PRODUCT";

    String URI_ROOM_ID = "room_id";

    boolean IS_TEST = false;
    boolean LOG_DETAIL = false;
    boolean NETWORK_LOG_DETAIL = true;
    int SIFTER_ID_DEBUG = 115;


    //角色层级
    int SUPER_MANAGER = 1;
    int MANAGER = 2;
    boolean SUPER_ADMIN = false;

    /**
     * Format template: %d takes the room id and %s the product code. Like every field here, it is
     * built once, when the interface is first initialized, from whatever base address
     * Contact.getVSRUrl() returned at that moment.
     */
    String ENVELOPE_URL = Contact.getVSRUrl() + "socialAffair/redEnvelope?roomId=%d&productcode=%s";
    /**
     * 180,000 ms, that is three minutes.
     */
    int ENVELOPE_INTERVAL = 180 * 1000;

    /**
     * Built the same way as ENVELOPE_URL, but with no placeholders to fill.
     */
    String LUCKY_BOX_DEXC = Contact.getVSRUrl() + "socialAffair/drawGiftBag";
    String MYSTERY_BOX_DEXC = Contact.getVSRUrl() + "socialAffair/blindBox";

    /**
     * The three SHAVE addresses share one path; SHAVE_SWANK has no query, while the other two add
     * type=1 or type=2.
     */
    String SHAVE_DESC = Contact.getVSRUrl() + "socialAffair/guaguale?type=1";
    String SHAVE_SWANK = Contact.getVSRUrl() + "socialAffair/guaguale";
    String SHAVE_MALL_DESC = Contact.getVSRUrl() + "socialAffair/guaguale?type=2";

    //入场特效
    String ENTRY_EFFECTS = Contact.getVSRUrl() + "user/wearDynamicPic";
    //气泡
    String BUBBLE = Contact.getVSRUrl() + "user/wearBubbles";

    //名牌
    String NAMEPLATE = Contact.getVSRUrl() + "user/namePlate";

    //公会榜
    String RANK_URL = Contact.getVSRUrl() + "socialAffair/Leaderboar?headerIndex=";

    /**
     * 以下横幅的type地区
     */
    int BANNER = 1;         //横幅
    int GAME_REGION = 6;    //游戏专区
    int VOICE_REGION = 5;   //闪语专区

    //赠送的礼物所在容器类型
    int GIFT_CONTAINER_LUCK_TYPE = 1;
    int GIFT_CONTAINER_GIFT_TYPE = 2;
    int GIFT_CONTAINER_PACK_TYPE = 3;//礼物包

    /**
     * 是否开启 礼物打组
     * ConstFlag.ENABLE_GIFT_GROUP
     */
    boolean ENABLE_GIFT_GROUP = true;

    //关闭直播间提示的时间
    int CLOSE_LIVE_TIPS = 5 * 60 * 1000;
    //接口轮询的时间
    int LIVE_TIME_TRACK = 15 * 1000;

    //接口轮询的时间（修改密码）
    int LIVE_TIME_TRACK_PWD = 15 * 60 * 1000;
    //互动道具使用相隔时间
    int HOT_VALUE_INTERNAL = 10 * 1000;


    //自定义元素的item类型
    int BANNER_F = 4;

    /**
     * Eight medal images; medal n (1 to 8) sits at index n - 1, e.g. medal 3 is ic_gift_medal_no3
     * at index 2.
     */
    int[] giftOn = new int[]{//1-8
            R.mipmap.ic_gift_medal_no1, R.mipmap.ic_gift_medal_no2, R.mipmap.ic_gift_medal_no3,
            R.mipmap.ic_gift_medal_no4, R.mipmap.ic_gift_medal_no5, R.mipmap.ic_gift_medal_no6,
            R.mipmap.ic_gift_medal_no7, R.mipmap.ic_gift_medal_no8
    };

    /**
     * Eleven rich badges; richColor holds eleven colors at the matching indices.
     */
    int[] richBadge = new int[]{//1-11
            R.mipmap.ic_rich_badge1,R.mipmap.ic_rich_badge2,R.mipmap.ic_rich_badge3,
            R.mipmap.ic_rich_badge4,R.mipmap.ic_rich_badge5,R.mipmap.ic_rich_badge6,
            R.mipmap.ic_rich_badge7,R.mipmap.ic_rich_badge8,R.mipmap.ic_rich_badge9,
            R.mipmap.ic_rich_badge10,R.mipmap.ic_rich_badge11
    };
        /**
         * Eleven anchor badges, paired by index with the eleven anchorColor entries.
         */
        int[] anchorBadge = new int[]{//1-11
                R.mipmap.ic_anchor_badge1,R.mipmap.ic_anchor_badge2,R.mipmap.ic_anchor_badge3,
                R.mipmap.ic_anchor_badge4,R.mipmap.ic_anchor_badge5,R.mipmap.ic_anchor_badge6,
                R.mipmap.ic_anchor_badge7,R.mipmap.ic_anchor_badge8,R.mipmap.ic_anchor_badge9,
                R.mipmap.ic_anchor_badge10,R.mipmap.ic_anchor_badge11
        };

    String[] richColor = new String[]{
            "#DFB277","#A6BED8","#6ED8D1",
            "#FFC53D", "#FFA940", "#FF7A45",
            "#5F97E3","#607DE8","#F759AB",
            "#FF4D4F","#9254DE",
    } ;
    String[] anchorColor = new String[]{
            "#9BD840","#3DC240","#3CC984",
            "#5CDBD3", "#40A9FF", "#FFC53D",
            "#FFA940","#FF7A45","#F759AB",
            "#FF4D4F","#9254DE",
    };

    int TRACK_IN_SERVICE_INFO = 600;
    /**
     * 180,000 ms, that is three minutes.
     */
    int FREE_GIFT_TIME = 3 * 60 * 1000;

    int DIALOG_MARGIN = 52;

    int WITH_DRAW_MAX = 20000;

    //连麦模块 接口类型
    int ROOM_VOICE = 1;
    int ROOM_OPTION = 2;
    int ROOM_RECRUIT = 3;
    int ROOM_GAME = 2;

    //可连麦人数

    int RELAY_SEAT_COUNT = 6;
}
