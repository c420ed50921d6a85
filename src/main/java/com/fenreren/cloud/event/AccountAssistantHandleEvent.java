/*
 * An immutable event pairing a game account with an action type and a product code. The type
 * values are the ones listed in the class comment. Nothing here checks that type is one of them.
 */
package com.fenreren.cloud.event;

import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * 游戏账号助手的操作：1 移除账号，2 用该账号启动游戏，3 取消租号
 */
public class AccountAssistantHandleEvent {
    private final GameAccountInfo gameAccountInfo;
    private final int type;
    private final String productCode;

    public AccountAssistantHandleEvent(GameAccountInfo gameAccountInfo, int type, String productCode) {
        this.gameAccountInfo = gameAccountInfo;
        this.type = type;
        this.productCode = productCode;
    }

    public GameAccountInfo getGameAccountInfo() {
        return gameAccountInfo;
    }

    public int getType() {
        return type;
    }

    public String getProductCode() {
        return productCode;
    }
}
