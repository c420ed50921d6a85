/*
 * Builds the styled text shown for one chat message. convert picks a builder by the message's
 * object name, and for custom messages by the content type; each builder fills a fixed template
 * with the sender's name or an object string and colours character ranges at fixed offsets. When
 * the sender's extra JSON parses into a model, the plain text, gift and room entry builders pass
 * their text through transformSpan. That method puts placeholder characters in front and lays icon
 * spans over them, so any offset computed afterwards must be shifted by that prefix length.
 */
package com.fenreren.cloud.components.IMItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView.Message;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView.Message.MessageGameContent;
import com.lanvivia.voicemodel.model.ImExtraModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.IconLevelSpan;
import com.lanvivia.voicemodel.widget.IconTextSpan;
import com.fenreren.cloud.App;

/**
 * @name LiveMessageConvert
 * @descrip 消息转换器
 */
public class LiveMessageConvert {
    /**
     * Six-space placeholder at the front of the text; transformSpan lays the wealth level span
     * over the first four of these characters.
     */
    public static final String WEALTH_LEVEL = "      ";    //财富等级占位
    /**
     * Three-character placeholder for the fan group badge; transformSpan puts the badge span on
     * its first character only.
     */
    public static final String FAN_GROUP_FLAG = "$  ";         //粉丝团占位

    /**
     * Any object name other than the two handled ones yields an empty string; a null object name
     * throws, since a switch on a null String raises NullPointerException.
     */
    public static CharSequence convert(Context context, Message message) {
        MessageGameContent.UserInfo userInfo = message.getContent().getUserInfo();
        String objectName = message.getObjectName();
        switch (objectName) {
            case "RC:TxtMsg":
                return convertTextMessage(message, userInfo);
            case "RC:CustomMsg":
                return convertCustomMessage(message, userInfo);
            default:
                return "";
        }
    }

    /**
     * 普通消息
     */
    private static CharSequence convertTextMessage(Message message, MessageGameContent.UserInfo userInfo) {
        String content = message.getContent().getContent();
        String name = userInfo.getName();
        // With a parsed model the name gets no colour span, only the level icons, and the
        // separator is a full-width colon without spaces instead of " : ".
        ImExtraModel model = JsonUtil.fromJson(userInfo.getExtra(), ImExtraModel.class);
        SpannableString spannableString;
        if (model != null) {
            int fansGroupLV = model.getLevel();
            int wealthLV = model.getRichLevel();
            Object[] objects = transformSpan(fansGroupLV, name + "：" + content, wealthLV);
            spannableString = (SpannableString) objects[0];
        } else {
            // Example: name Tom and content hi give "Tom : hi", and the colour span covers indices
            // 0 to 3, just the name.
            spannableString = new SpannableString(name + " : " + content);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#416170")), 0, name.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    /**
     * 正常自定义消息
     */
    private static CharSequence convertCustomMessage(Message message, MessageGameContent.UserInfo userInfo) {
        // Type 51 has no named constant here; any unlisted type falls through to the empty string.
        int msgType = message.getContent().getType();
        switch (msgType) {
            case DlLiveChatControlView.MEMBER_ENTER:
                return setMemberEnterMsg(userInfo); //进入直播间
            case DlLiveChatControlView.GIFT:
                return setGiftMsg(message, userInfo); //送礼消息
            case DlLiveChatControlView.FOLLOW:
                return setFollowMsg(message, userInfo); //关注主播
            case DlLiveChatControlView.OPEN_FAN_GROUP:
                return setOpenFanGroupMsg(message, userInfo); //开通粉丝团
            case DlLiveChatControlView.ENVELOPE:
                return setEnvelopeMsg(message, userInfo); //发红包消息
            case 51:
                return setGameServiceTerminate(message, userInfo); //游戏服务终止通知
        }
        return "";
    }

    /**
     * 游戏服务终止通告消息(51)
     */
    private static CharSequence setGameServiceTerminate(Message message, MessageGameContent.UserInfo userInfo) {
        SpannableString sp;
        ForegroundColorSpan purple = new ForegroundColorSpan(Color.parseColor("#60cef6"));
        sp = new SpannableString("您的游戏服务已结束，已为您暂时关闭了直播");
        sp.setSpan(purple, 0, sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
    /**
     * 发红包消息(19)
     * */
    private static CharSequence setEnvelopeMsg(Message message, MessageGameContent.UserInfo userInfo) {
        SpannableString sp;
        // Only flag 1 selects the super envelope wording; every other value, 0 included, gives the
        // normal wording.
        int type = message.getContent().getFlag();  //1 超级红包，其余为普通红包
        boolean superRed = type == 1 ? true : false;
        String blueS = "感谢 ";
        String name = userInfo.getName();
        String blueE = " 发的红包,准备拼手速啦~";
        String superBlueE = " 发的超级红包,准备拼手速中~";
        if (superRed) {
            name = blueS + name + superBlueE;
        } else {
            name = blueS + name + blueE;
        }
        sp = new SpannableString(name);
        // The end is blueS.length() - 1 so the trailing space is left out, colouring only the two
        // greeting characters.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")), 0, blueS.length()-1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span runs to the end of the text, so it covers the whole suffix whichever wording
        // was chosen.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")), 2 + userInfo.getName().length(), sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan loginSpan = new ForegroundColorSpan(Color.parseColor("#4c6170"));
        // The name starts at index 3 because the greeting plus its space is three characters; for
        // Tom the span is 3 to 6, and it is set after the other two spans.
        sp.setSpan(loginSpan, 3, 3 + userInfo.getName().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
    /**
     *开通粉丝团消息(8)
     * */
    private static CharSequence setOpenFanGroupMsg(Message message, MessageGameContent.UserInfo userInfo) {
        SpannableString sp;
        // The member count from obj is concatenated as is, so the tail length varies; the tail
        // span therefore ends at sp.length().
        String str = "恭喜 " + userInfo.getName() + " 成为粉丝团第" + message.getContent().getObj() + "名成员";
        sp = new SpannableString(str);
        // Indices 0 to 2 are the two greeting characters; the name begins at index 3, after the
        // space.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4c6170")), 2 + userInfo.getName().length(), sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan pinkSpain = new ForegroundColorSpan(Color.parseColor("#60cef6"));
        sp.setSpan(pinkSpain, 3, 3 + userInfo.getName().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
    /**
     * 发送礼物消息(4)
     */
    private static CharSequence setGiftMsg(Message message, MessageGameContent.UserInfo userInfo) {
        SpannableString sp;
        // Template is name, " : 赠送", then the gift text from obj1; indices below are computed
        // within this string and shifted by offset.
        String str = userInfo.getName() + " : 赠送" + message.getContent().getObj1();
        int offset = 0;
        ImExtraModel imExtraModel = JsonUtil.fromJson(userInfo.getExtra(), ImExtraModel.class);
        if (imExtraModel != null) {
            int fansGroupLV = imExtraModel.getLevel();
            int wealthLV = imExtraModel.getRichLevel();
            Object[] objects = transformSpan(fansGroupLV, str, wealthLV);
            SpannableString spannableString = (SpannableString) objects[0];
            sp = spannableString;
            // offset is the count of placeholder characters transformSpan put in front (0, 3, 6 or
            // 9, by which levels are above zero), derived from the lengths rather than from
            // objects[1].
            offset = sp.length() - str.length();
        } else {
            sp = new SpannableString(str);
        }
        //显示颜色
        String[] strArray = str.split("赠送");
        int color = Color.parseColor("#60cef6");
        if (strArray.length > 0) {
            int index = offset;
            for (int i = 0, len = strArray.length; i < len; i++) {
                String s = strArray[i];
                if (i == 0) {
                    // For name Tom the part is "Tom : " (6 chars), so index becomes offset + 8,
                    // past the two verb characters, at the first character of obj1.
                    index += s.length() + 2;
                    continue;
                }
                String[] split = s.split(" ");
                // With exactly one space, the first word is coloured whole; index + l1 + 3 lands
                // two characters into the second word and adding l2 - 2 ends exactly at its end,
                // so the second word is coloured from its third character.
                if (split.length == 2) {        //赠送礼物
                    int l1 = split[0].length();
                    sp.setSpan(new ForegroundColorSpan(color), index, index + l1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index += l1 + 3;
                    int l2 = split[1].length();
                    sp.setSpan(new ForegroundColorSpan(color), index, index + l2 - 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index += l2;
                } else if (split.length > 2 && s.lastIndexOf("个") > 0) {   //内容含多个空格时按"个"切分
                    int i1 = s.lastIndexOf("个");
                    // s1 stops one character before the last 个, so the 个 and the character before
                    // it stay uncoloured; i1 > 0 keeps the end index from going negative.
                    String s1 = s.substring(0, i1 - 1);
                    int l1 = s1.length();
                    sp.setSpan(new ForegroundColorSpan(color), index, index + l1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index += l1 + 3;
                    String s2 = s.substring(i1 + 1);
                    int l2 = s2.length();
                    // index now equals the part start + l1 + 3, so index - 1 is just after the
                    // last 个, and the span runs from there to the end of the whole text.
                    sp.setSpan(new ForegroundColorSpan(color), index - 1, sp.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    index += l2;
                }
            }
        }
        //设置用户昵称颜色
        ForegroundColorSpan loginSpan = new ForegroundColorSpan(Color.parseColor("#4c6170"));
        // 2 + name length covers the name plus the space and colon after it.
        int length = 2 + userInfo.getName().length();
        // Shifted by offset so it lands on the name, past any placeholder prefix.
        sp.setSpan(loginSpan, offset, offset + length, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }
    /**
     * 进入直播间消息(2)
     */
    private static CharSequence setMemberEnterMsg(MessageGameContent.UserInfo userInfo) {
        SpannableString sp;
        // As with text messages, a parsed model gives the name level icons but no colour, while
        // the fallback colours the name.
        ImExtraModel imExtraModel = JsonUtil.fromJson(userInfo.getExtra(), ImExtraModel.class);
        if (imExtraModel != null) {
            int fansGroupLV = imExtraModel.getLevel();
            int wealthLV = imExtraModel.getRichLevel();
            Object[] objects = transformSpan(fansGroupLV, userInfo.getName() + " 进入了房间", wealthLV);
            SpannableString spannableString = (SpannableString) objects[0];
            sp = spannableString;
        } else {
            sp = new SpannableString(userInfo.getName() + " 进入了房间");
            ForegroundColorSpan pinkSpain = new ForegroundColorSpan(Color.parseColor("#4c6170"));
            sp.setSpan(pinkSpain, 0, userInfo.getName().length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
    /**
     * 关注消息(11)
     */
    private static CharSequence setFollowMsg(Message message, MessageGameContent.UserInfo userInfo) {
        SpannableString sp;
        // The name comes from the content's obj1, not from the sender's user info.
        String name = message.getContent().getObj1();
        String myStr = name + " 关注了 你";
        name.length();
        sp = new SpannableString(myStr);
        /*******设置颜色*********/
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#416170")), 0, name.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE); //用户名
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#60c1f6")), name.length() + 1, name.length() + 1 + 3, SpannableString.SPAN_INCLUSIVE_INCLUSIVE); //关注了
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#416170")), name.length() + 1 + 3 + 1, sp.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE); //你
        return sp;
    }
    /**
     * 处理粉丝等级和财富等级
     *
     * @param fansLV   粉丝等级
     * @param source   源消息
     * @param wealthLV 财富等级
     * @return [带图标的SpannableString, 占位长度]
     */
    private static Object[] transformSpan(int fansLV, String source, int wealthLV) {
        // Because fansLength starts at 1, objects[1] is always the prefix length plus one; callers
        // in this class read only objects[0].
        int fansLength = 1;
        int wealthLength = 0;
        String fanGroup = "";
        String wealth = "";
        if (fansLV > 0) {
            fansLength += FAN_GROUP_FLAG.length();
            fanGroup = FAN_GROUP_FLAG;
        }
        if (wealthLV > 0) {
            wealthLength += WEALTH_LEVEL.length();
            wealth = WEALTH_LEVEL;
        }
        // Fan prefix first, then wealth prefix, so the wealth span starts at fanGroup.length(): 0
        // without a badge, 3 with one.
        source = fanGroup + wealth + source;
        SpannableString sp = new SpannableString(source);
        if (fansLV > 0) {
            Drawable drawable = App.getInstance()
                    .getResources()
                    .getDrawable(FansAnimManager.lvSIcons[Math.min(fansLV-1, FansAnimManager.lvSIcons.length-1)]);
            // Bounds start 4 dp from the left, leaving a gap before the badge inside its span.
            drawable.setBounds(ScreenUtil.dp2px(4), 0, ScreenUtil.dp2px(4) + drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sp.setSpan(new IconTextSpan(App.getInstance(), FansAnimManager.INSTANCE().getFansName(), drawable),
                    0, 1, ImageSpan.ALIGN_BASELINE);
        }
        if (wealthLV > 0) {
            // Clamped into the array range on both ends, whatever Utils.getLevelIcon returns.
            int levelIcon = Math.max(0, Math.min(Utils.getLevelIcon(wealthLV), FansAnimManager.bgRich.length - 1));
            Drawable drawableLevel = App.getInstance().getResources().getDrawable(FansAnimManager.bgRich[levelIcon]);
            drawableLevel.setBounds(ScreenUtil.dp2px(4), 0, ScreenUtil.dp2px(4) + drawableLevel.getIntrinsicWidth(), drawableLevel.getIntrinsicHeight());
            Drawable drawable1_0 = null;
            Drawable drawable1_1 = null;
            Drawable drawable1_2 = null;
            // Levels below 10 show two digits with a leading zero: level 7 uses richLevel[0] and
            // richLevel[7], and the third digit stays null.
            if (wealthLV < 10) {
                drawable1_0 = App.getInstance().getResources().getDrawable(FansAnimManager.richLevel[0]);
                drawable1_0.setBounds(0, 0, drawable1_0.getIntrinsicWidth(), drawable1_0.getIntrinsicHeight());
                drawable1_1 = App.getInstance().getResources().getDrawable(FansAnimManager.richLevel[wealthLV]);
                drawable1_1.setBounds(0, 0, drawable1_1.getIntrinsicWidth(), drawable1_1.getIntrinsicHeight());
            } else {
                // From 10 up, each of the first three decimal digits picks a drawable: 42 fills
                // two and leaves the third null, 125 fills all three, and further digits are
                // ignored.
                String levelStr = wealthLV + "";
                for (int i = 0, len = levelStr.length(); i < len; i++) {
                    Drawable drawable;
                    if (i == 0) {
                        String indexStr = levelStr.substring(0, 1);
                        drawable = App.getInstance().getResources().getDrawable(FansAnimManager.richLevel[Integer.parseInt(indexStr)]);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        drawable1_0 = drawable;
                    }
                    if (i == 1) {
                        String indexStr = levelStr.substring(1, 2);
                        drawable = App.getInstance().getResources().getDrawable(FansAnimManager.richLevel[Integer.parseInt(indexStr)]);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        drawable1_1 = drawable;
                    }
                    if (i == 2) {
                        String indexStr = levelStr.substring(2, 3);
                        drawable = App.getInstance().getResources().getDrawable(FansAnimManager.richLevel[Integer.parseInt(indexStr)]);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        drawable1_2 = drawable;
                    }
                }
            }
            IconLevelSpan levelSpan = new IconLevelSpan(App.getInstance(), drawableLevel, drawable1_0, drawable1_1, drawable1_2, wealthLV);
            // The span covers four characters right after the fan prefix, inside the six-space
            // placeholder.
            sp.setSpan(levelSpan, fanGroup.length(), fanGroup.length() + 4, ImageSpan.ALIGN_BASELINE);
        }
        Object[] objects = new Object[2];
        objects[0] = sp;
        objects[1] = fansLength + wealthLength;
        return objects;

    }
}
