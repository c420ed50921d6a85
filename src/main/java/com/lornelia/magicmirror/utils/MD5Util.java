/*
 * Computes MD5 digests of strings or byte arrays and renders them as lowercase hexadecimal text. A
 * string becomes bytes, is hashed through MessageDigest, and each digest byte becomes two
 * characters from the hexDigits table, so a 16-byte MD5 digest yields 32 characters.
 */
package com.lornelia.magicmirror.utils;

import java.security.MessageDigest;

public class MD5Util
{
    private final static String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 把md5加密得明文按byte转换运算返回byte数组
     */
    public static byte[] md5(String source)
    {
        // getBytes() uses the platform default charset, so the same text can hash differently
        // where defaults differ.
        return md5(source.getBytes());
    }

    /**
     * 把md5加密得明文按byte转换运算返回byte数组
     */
    public static byte[] md5(byte[] bytes)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return md.digest();
        }
        catch (Exception e)
        {
            return null;
        }

    }

    /**
     * 计算md5并转换为十六进制字符串
     */
    public static String md5ToStr(String pwd)
    {
        return byteArrayToHexString(md5(pwd));
    }

    /**
     * 将md5子节数组转换为字符串
     */
    private static String byteArrayToHexString(byte[] data)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++)
        {
            sb.append(byteToHexString(data[i]));
        }

        return sb.toString();
    }

    private static String byteToHexString(byte b)
    {
        int n = b;
        // Java bytes are signed; adding 256 maps -1 to 255, giving d1 15 and d2 15, so the output
        // is "ff".
        if (n < 0)
            n += 256;

        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
}
