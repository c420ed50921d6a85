/*
 * Custom chat message content for the Rong IM library, registered under the tag "RC:CustomMsg". It
 * carries an integer type code, three free-form string payloads, an integer flag, and the
 * inherited sender and mention info. encode turns the fields into UTF-8 JSON, and the byte-array
 * constructor reads them back with the same keys. The Parcel constructor and writeToParcel move
 * the same fields between components in one fixed order.
 */
package com.lanvivia.voicemodel.message;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 自定义消息结构体
 */
@MessageTag(value = "RC:CustomMsg", flag = 3)
public class CustomMessage extends MessageContent {

  /**
   * Known values for the type field; all values listed here are distinct, so a new code should not
   * reuse one.
   */
  public static final int INVITE_MIC = 1;//上台邀请
  public static final int MEMBER_ENTER_ROOM = 2;//用户进房播报
  public static final int ROOM_EXIT = 3;//下麦
  public static final int GIFT = 4;// 礼物
  public static final int ROOM_NOTICE = 6;//房间公告
  public static final int OPEN_FAN_GROUP = 8;//打开粉丝团 单一的开关
  public static final int WELCOME = 10; // 欢迎语
  public static final int FOLLOW = 11; //关注
  public static final int ROOM_UPDATE = 12; // 房间数据变更

  public static final int HOT_VALUE = 5;//房间热度刷新通知
  public static final int ROOM_FORBIDDEN = 13;// 房间禁麦（全员禁麦/解除全员禁麦）
  public static final int GIFT_NEW = 14; // 房间内送礼面板通知
  public static final int MIC_LEAVE = 0x1772;//下麦

  public static final int MIC_TAKE = 0x1771;// 坐下

  public static final int BACK_GROUND = 7;// 进入后台或者前台
  public static final int ONLINE_INFO = 15;// 在线状态信息
  public static final int GIFT_COUNT = 16;// 房间内送礼次数

  public static final int EXIT_ROOM = 17;//退出房间

  public static final int MIC_LOCK = 0x1773;
  public static final int MIC_UNLOCK = 0x1774;
  public static final int MIC_MUTE = 0x1775;
  public static final int MIC_UN_MUTE = 0x1776;

  public static final int MIC_SWITCH = 0x1777;
  public static final int MIC_EVENT = 18;

  public static final int ENVELOPE = 19;// 发送红包手气最佳
  public static final int ENVELOPE_FINISH = 20;// 发送红包过期退回
  public static final int APPLY_SEAT = 36;  //申请上麦
  public static final int ROOM_PK_GIFT = 101;// 房间pk礼物
  public static final int ROOM_PK_STATE = 0x2712;
  public static final int ROOM_PLUS_SHAVE = 0x2713;// 公屏上显示加铲
  public static final int ROOM_SCRATCH_FLOAT = 0x2714;// 刮刮乐 中奖（大奖的时候）公屏消息

  public static final int RELAY_NOTIFY = 21;// 跨房通知：连接中/结束/异常中断等
  public static final int RELAY_APPLY = 22;// 发起跨房
  public static final int RELAY_APPLY_STATE = 23;// 跨房接口应答状态
  public static final int RELAY_SERVER_LOGOUT = 24;// 跨房服务器下播
  public static final int CHECK_MANAGER = 25;// 房间信息流,验证是否为临时管理员
  public static final int ROOM_SEAT_CRYSTAL = 26;// 房间内水晶球展示
  public static final int RELAY_CLIENT_INFO = 27; //跨房信息流，服务器

  public static final int MYSTERY_MSG = 34;// 神秘人榜
  public static final int SIFTER_MSG = 31;//sifter坑位信息流
  public static final int CHEST_NOTICE = 32; //开宝箱通知 丘比特通知
  public static final int NAMING_APPLY = 33; //取名申请
  public static final int PLUS_SHAVE = 35;// 我的金币减到底后加铲 仅个人可见

  public static final int JOIN_GAME = 9; // 游戏时游戏界面是否进行加入参加游戏提示

  public static final int GIFT_NOTIFY = 10000;
  public static final int USED_FLAG = 30000;
  public static final int GAME_SERVICE_TERMINATE = 51;

  public static final int GROUP_NORMAL_IM = 12289;
  public static final int GROUP_IMG_IM = 12290;
  public static final int GROUP_SHARED_IM = 12291;
  public static final int GROUP_NO_TALK = 12292;
  public static final int GROUP_NOTICE = 12293;


  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * 消息类型类型：1 上台邀请，2 用户进房播报,3 下麦，
   */
  private int type;
  /**
   * The three string payloads hold whatever data the type calls for; after parsing from bytes an
   * absent key gives an empty string, not null, because optString defaults to empty.
   */
  private String obj;
  private String obj1;

  private String obj2;

  private int flag;

  public int getFlag() {
    return flag;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public String getObj1() {
    return obj1;
  }

  public String getObj2() {
    return obj2;
  }

  public void setObj2(String obj2) {
    this.obj2 = obj2;
  }

  public void setObj1(String obj1) {
    this.obj1 = obj1;
  }


  public int getType() {
    return type;
  }

  public String getObj() {
    return obj;
  }


  public void setType(int type) {
    this.type = type;
  }

  public void setObj(String obj) {
    this.obj = obj;
  }

  public CustomMessage() {

  }

  public CustomMessage(int type) {
    this.type = type;
  }


  /**
   * Rebuilds instances from a parcel through the Parcel constructor; newArray returns a plain
   * Object array, not a CustomMessage array.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    @Override
    public Object createFromParcel(Parcel source) {
      return new CustomMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new Object[size];
    }
  };

  /**
   * Reads the JSON that encode writes. Null data returns early and leaves every field at its
   * default, while text that is not a JSON object throws JSONException out of the constructor. For
   * example {"type":4,"obj":"x"} yields type 4, obj "x", obj1 and obj2 empty, and flag 0.
   */
  public CustomMessage(byte[] data) throws Exception {
    if (data == null) {
      return;
    }

    String jsonStr = null;

    // StandardCharsets exists only from API 19, so older devices look UTF-8 up by name; both
    // branches decode the same way.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      jsonStr = new String(data, java.nio.charset.StandardCharsets.UTF_8);
    } else {
      jsonStr = new String(data, Charset.forName("UTF-8"));
    }

    JSONObject jsonObj = new JSONObject(jsonStr);

    // The user and mentionedInfo keys are optional, but when present each must hold a JSON object
    // or getJSONObject throws.
    if (jsonObj.has("user")) {
      setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
    }

    if (jsonObj.has("mentionedInfo")) {
      setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
    }
    setType(jsonObj.optInt("type"));
    setObj(jsonObj.optString("obj"));
    setObj1(jsonObj.optString("obj1"));
    setObj2(jsonObj.optString("obj2"));
    setFlag(jsonObj.optInt("flag"));
  }

  /**
   * Leaves obj2 null and flag 0.
   */
  public CustomMessage(int type, String obj,String obj1) {
    this.type = type;
    this.obj = obj;
    this.obj1 = obj1;
  }


  public static CustomMessage obtain() {
    return new CustomMessage();
  }

  /**
   * Must read in the exact order writeToParcel writes: type, obj, obj1, obj2, flag, then user
   * info. Changing one side alone shifts every later read. Mention info is not part of the parcel.
   */
  public CustomMessage(Parcel in) {

    setType(in.readInt());
    setObj(in.readString());
    setObj1(in.readString());
    setObj2(in.readString());
    setFlag(in.readInt());
    setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
  }

  @Override
  public JSONObject getJSONUserInfo() {
    JSONObject user = null;
    String userId = null;
    try {
      userId = getUserInfo().getUserId();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (getUserInfo() != null && userId != null) {

      user = new JSONObject();
      try {
        user.put("id", userId);
        if (!TextUtils.isEmpty(getUserInfo().getName())) {
          user.put("name", getUserInfo().getName());
        }
        if (getUserInfo().getPortraitUri() != null) {
          // The Uri is stored as an object and written out as its string form when the JSON is
          // serialized.
          user.put("portrait", getUserInfo().getPortraitUri());
        }
        if (!TextUtils.isEmpty(getUserInfo().getExtra())) {
          user.put("extra", getUserInfo().getExtra());
        }

      } catch (JSONException e) {
        RLog.e("MessageContent", "JSONException " + e.getMessage());
      }
    }

    return user;
  }

  @Override
  public byte[] encode() {
    JSONObject jsonObj = new JSONObject();

    try {

      if (getJSONUserInfo() != null) {
        jsonObj.putOpt("user", getJSONUserInfo());
      }

      if (getJsonMentionInfo() != null) {
        jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
      }

      jsonObj.putOpt("type", type);
      jsonObj.putOpt("obj", obj);
      jsonObj.putOpt("obj1", obj1);
      jsonObj.putOpt("obj2", obj2);
      jsonObj.putOpt("flag", flag);

    } catch (JSONException e) {
    }

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      return jsonObj.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    } else {
      return jsonObj.toString().getBytes(Charset.forName("UTF-8"));
    }

  }

  /**
   * Writes in the order the Parcel constructor reads; keep both in step.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(type);
    dest.writeString(obj);
    dest.writeString(obj1);
    dest.writeString(obj2);
    dest.writeInt(flag);
    ParcelUtils.writeToParcel(dest, getUserInfo());
  }
}
