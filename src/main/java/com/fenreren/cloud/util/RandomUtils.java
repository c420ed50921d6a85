/*
 * Builds random strings from the 62 ASCII letters and digits, using one shared SecureRandom.
 */
package com.fenreren.cloud.util;

import java.security.SecureRandom;

/**
 * 随机串
 */
public class RandomUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** length 位字母与数字 */
    public static String getRandomOfLetterAndNumber(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked independently and uniformly. Length 0 gives an empty
            // string, and a negative length throws from the StringBuilder constructor.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
