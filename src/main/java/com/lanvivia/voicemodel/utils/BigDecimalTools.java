package com.lanvivia.voicemodel.utils;

import java.math.BigDecimal;

public class BigDecimalTools {
    /**
     * 提供（相对）精确的乘法运算。
     *
     * @param multiplicand 被乘数
     * @param multiplier   乘数
     * @param scale 保留scale 位小数
     * @return 两个参数的积
     */
    public static String mul(String multiplicand, String multiplier, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }


        BigDecimal b1 = new BigDecimal(multiplicand);
        BigDecimal b2 = new BigDecimal(multiplier);

        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供（相对）精确的加法运算。
     *
     * @param augend 被加数
     * @param addend 加数
     * @param scale 保留scale 位小数
     * @return 两个参数的和
     */
    public static String add(String augend, String addend, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }

        BigDecimal b1 = new BigDecimal(augend);
        BigDecimal b2 = new BigDecimal(addend);
        BigDecimal b3 = b1.add(b2);
        return b3.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供（相对）精确的减法运算。
     *
     * @param minuend    被减数
     * @param subtrahend 减数
     * @param scale    四舍五入保留的小数位数
     * @return 两个参数的差
     */
    public static String subtract(String minuend, String subtrahend, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }


        BigDecimal b1 = new BigDecimal(minuend);
        BigDecimal b2 = new BigDecimal(subtrahend);

        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static String divide(String dividend, String divisor, int scale) {

        BigDecimal bigDecimal1 = new BigDecimal(dividend);
        BigDecimal bigDecimal2 = new BigDecimal(divisor);
        return bigDecimal1.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v 需要四舍五入的数字
     * @return 四舍五入后的结果
     */
    public static String rounding(String v) {

        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 比较大小
     *
     * @param first  第一个
     * @param second 第二个
     * @return ture 大于等于 false 小于
     */
    public static boolean compareTo(String first, String second) {
        //     比较返回的值如果是  1 则BigDecimal1大于BigDecima2
        //                      0 则BigDecimal1等于BigDecima2
        //                      -1 则BigDecimal1小于BigDecima2
        int result = new BigDecimal(first).compareTo(new BigDecimal(second));
        return result == 1 || result == 0;
    }
}
