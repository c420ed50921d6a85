package com.lanvivia.voicemodel.utils;

/**
 * 游戏编码 PRODUCTnnn 与游戏 id 的换算
 */
public class CodeUtils {

    private static final String PREFIX = "PRODUCT";

    /**
     * @param productCode 如 PRODUCT123
     * @return 游戏 id，如 123；无法解析时为 0
     */
    public static int parseCode(String productCode) {
        if (productCode == null) return 0;
        return ParseUtil.toInt(productCode.replace(PREFIX, ""));
    }
}
