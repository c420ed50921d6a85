/*
 * Static helpers for RSA keys, encryption, signatures and hex digests, where every key and every
 * ciphertext or signature travels as Base64 text. Each encrypt, decrypt, sign or verify call first
 * turns its key string into a key object through getX509PublicKey or getPKCS8PrivateKey, then
 * converts its data with byteToBase64Str or base64StrToByte. generateKeyPair emits keys in exactly
 * the encodings those two parsers read, and the file methods store and reload such a string.
 * Checked failures are mostly printed and reported as null or false, while saveKeyToFile rethrows
 * instead. No state is shared, since each call builds its own KeyFactory, Cipher, Signature or
 * MessageDigest.
 */
package com.lanvivia.voicemodel.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtils {

    public static final String MY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeIBVvcZE6h04T/sfoX4luazHbkHz/77CTPCf/VYg90TwEKA+xpBBa7KGb/MAw4MMCe2HPlwhQC8/xodL3OIDrJ3eXqNLpZzjxOK8rQABASLHd0VsH7u2NKaBBBMy8OxC3c4MWICvmmdarpTUXyK2D6GHrYlb44kBzRphHZK2G4QIDAQAB";
    public static final String MY_PRIVATE = "YOUR_RSA_PRIVATE_KEY_BASE64";

    // 私钥文件后缀名
    private static final String PRIVATE_KEY_FILE_SUFFIX = ".keystore";
    // 加密算法
    public static final String RSA_ALGORITHM = "RSA";
    // 签名算法
    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    // 签名算法
    public static final String SIGNATURE_ALGORITHM_MD5 = "MD5withRSA";
    // 加密解密算法/加密模式/填充方式
    public static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 随机生成密钥对
     *
     * @param keyLength 公/私钥对长度,一般为1024 或 2048
     * @return 公/私钥对map
     */
    public static Map<String, String> generateKeyPair(int keyLength) {
        // Returns a map whose "publicKey" entry holds the X.509 encoding and whose "privateKey"
        // entry holds the PKCS#8 encoding, both as Base64 text. Only NoSuchAlgorithmException is
        // caught, so a key length that the provider rejects in initialize is thrown to the caller,
        // while a missing algorithm gives null.
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(RSA_ALGORITHM);
            keyPairGen.initialize(keyLength);
            KeyPair keyPair = keyPairGen.generateKeyPair();
            String publicKeyBase64 = byteToBase64Str(keyPair.getPublic().getEncoded());
            String privateKeyBase64 = byteToBase64Str(keyPair.getPrivate().getEncoded());
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("publicKey", publicKeyBase64);
            keyMap.put("privateKey", privateKeyBase64);
            return keyMap;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将base64编码的公钥字符串转成PublicKey实例
     */
    public static PublicKey getX509PublicKey(String base64Key) {
        // The key string is decoded outside the try block, so text that is not valid Base64 throws
        // IllegalArgumentException to the caller. Bytes that decode but are not a valid X.509 key
        // give null instead.
        byte[] keyBytes = base64StrToByte(base64Key);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            return keyFactory.generatePublic(x509EncodedKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将base64编码的私钥字符串转成PrivateKey实例
     */
    public static PrivateKey getPKCS8PrivateKey(String base64Key) {
        // Same split as getX509PublicKey: bad Base64 throws, and bytes that are not a valid PKCS#8
        // key give null.
        byte[] keyBytes = base64StrToByte(base64Key);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            return keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 公钥加密
     */
    public static String encryptByPublicKey(String strData, String strPublicKey) {
        PublicKey publicKey = getX509PublicKey(strPublicKey);
        // Any exception raised inside this try, including one caused by a null key, is printed and
        // the result is null.
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, for
            // example 128 - 11 = 117 bytes for a 1024-bit key. Longer input makes doFinal throw,
            // so null is returned. getBytes uses the platform default charset.
            byte[] doFinal = cipher.doFinal(strData.getBytes());
            return byteToBase64Str(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 私钥解密
     */
    public static String decryptByPrivateKey(String strData, String strPrivateKey) {
        PrivateKey privateKey = getPKCS8PrivateKey(strPrivateKey);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Expects the Base64 text produced by encryptByPublicKey, and rebuilds the string with
            // the default charset to mirror the getBytes call on the encrypting side.
            byte[] doFinal = cipher.doFinal(base64StrToByte(strData));
            return new String(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 私钥加密
     */
    public static String encryptByPrivateKey(String strData, String strPrivateKey) {
        PrivateKey privateKey = getPKCS8PrivateKey(strPrivateKey);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // Pairs with decryptByPublicKey below, and the same size limit of key bytes minus 11
            // applies.
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] doFinal = cipher.doFinal(strData.getBytes());
            return byteToBase64Str(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 公钥解密
     */
    public static String decryptByPublicKey(String strData, String strPublicKey) {
        PublicKey publicKey = getX509PublicKey(strPublicKey);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] doFinal = cipher.doFinal(base64StrToByte(strData));
            return new String(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 私钥签名
     */
    public static String signByPrivateKey(String strData, String strPrivateKey) {
        PrivateKey privateKey = getPKCS8PrivateKey(strPrivateKey);
        try {
            // Signs the SHA-256 digest of the default-charset bytes. verifySignByPublicKey returns
            // true only for the same text checked against the public half of this key.
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(strData.getBytes());
            byte[] sign = signature.sign();
            return byteToBase64Str(sign);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 公钥验签
     */
    public static boolean verifySignByPublicKey(String strData, String strPublicKey, String strSignData) {
        PublicKey publicKey = getX509PublicKey(strPublicKey);
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(strData.getBytes());
            // A signature that does not match returns false, and so do the caught exceptions. A
            // Base64 decoding error in strSignData is not caught, so it reaches the caller.
            return signature.verify(base64StrToByte(strSignData));
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将密钥保存到指定文件中
     *
     * @param strKey     密钥字符串
     * @param keyFileUrl 密钥文件保存位置
     */
    public static void saveKeyToFile(String strKey, String keyFileUrl) {
        // The .keystore suffix is appended here but not by getKeyFromFile. A key saved to
        // "/data/k" must therefore be read from "/data/k.keystore". FileWriter replaces any
        // existing file.
        File keyFile = new File(keyFileUrl + PRIVATE_KEY_FILE_SUFFIX);
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(keyFile))) {
            bufferedWriter.write(strKey);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Unlike the other helpers, an I/O failure here is rethrown as an unchecked exception
            // instead of being reported through a return value.
            throw new RuntimeException(e);
        }
    }

    /**
     * 从指定文件中获取密钥信息
     *
     * @param keyFileUrl 密钥文件保存位置
     * @return 密钥字符串
     */
    public static String getKeyFromFile(String keyFileUrl) {
        File keyFile = new File(keyFileUrl);
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(keyFile))) {
            StringBuilder builder = new StringBuilder();
            String line;
            // Lines are joined without separators, so line breaks in the file, such as those that
            // Base64.DEFAULT inserts, are dropped from the returned key.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            bufferedReader.close();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算字符串的sha256摘要
     *
     * @param strInput 源字符串
     * @return sha256摘要
     */
    public static String sha256(String strInput) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(strInput.getBytes());
            byte[] bytes = digest.digest();
            // SHA-256 yields 32 bytes, giving 64 lowercase hex characters. A null input throws
            // NullPointerException from getBytes, which the catch does not cover.
            return byteToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算字符串的 MD5 摘要
     *
     * @param strInput 源字符串
     * @return MD5 摘要
     */
    public static String md5(String strInput) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(strInput.getBytes());
            byte[] bytes = digest.digest();
            // MD5 yields 16 bytes, giving 32 hex characters.
            return byteToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * byte 数组转 16 进制字符串
     *
     * @param bytes byte 数组
     * @return 16 进制字符串
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // Null or empty input gives null rather than an empty string. The fixed-length digests
        // from sha256 and md5 never reach this branch.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        for (byte b : bytes) {
            // Masking with 0xFF maps the signed byte into 0 to 255, so byte -1 becomes 255 and
            // prints as "ff". Without the mask, toHexString would print "ffffffff".
            String temp = Integer.toHexString(b & 0xFF);
            if (temp.length() == 1) {
                // One-digit values get a leading zero so that every byte takes exactly two
                // characters. For example, byte 10 gives "a" and is written as "0a".
                builder.append(0);
            }
            builder.append(temp);
        }
        return builder.toString();
    }

    /**
     * 字节数组转base64字符串
     *
     * @param bt 字节数组
     * @return 结果
     */
    public static String byteToBase64Str(byte[] bt) {
        // Base64.DEFAULT wraps the output every 76 characters and ends it with a newline, so
        // returned strings contain line breaks.
        byte[] encode = Base64.encode(bt, Base64.DEFAULT);
        return new String(encode);
    }

    /**
     * base64字符串转字节数组
     *
     * @param base64Str base64字符串
     * @return 结果
     */
    public static byte[] base64StrToByte(String base64Str) {
        // Uses the same DEFAULT flag as byteToBase64Str. Malformed input throws
        // IllegalArgumentException.
        return Base64.decode(base64Str, Base64.DEFAULT);
    }
}
