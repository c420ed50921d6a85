package com.lanvivia.voicemodel.ui.activity.room.envelope.dialogcallback;

import com.lanvivia.voicemodel.widget.dialog.EnvelopeDialog;

public interface IEnvelopeReceive {
    //领取成功被点击事件 并刷新数据
    void receiveSuccess();
    //分享按钮被点击
    void shareDialog();
    //点击我也要发红包
    void meSendToo();
    //点击打赏主播
    void rewardAnchor();

    /**
     * 点击弹幕事件 dialog ,editext ; 隐藏 dialog 弹框显示
     * 发送弹幕实现
     * @param barr 弹幕信息
     */
    void sendBarrage(String barr);

    /**
     * 关注功能
     * dialog 关注后 dismiss
     */
    void follow(EnvelopeDialog envelopeDialog);

    /**
     * 加入粉丝团
     */
    void joinFanGroup(EnvelopeDialog envelopeDialog);

    void receiveEnvelope(int isWinHongbao, EnvelopeDialog envelopeDialog);
}
