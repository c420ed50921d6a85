/*
 * Provides hashing and encryption helpers that return text: SHA-256 as Base64, MD5 as hex and AES
 * as Base64 with '+' replaced. md5Hex relies on toHex to turn each byte into two lowercase digits
 * before any case change.
 */
package cn.valronor.sdk

import android.util.Base64
import java.security.MessageDigest
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class CryptoUtils {
    companion object {
        private const val SHA256_ALGORITHM = "SHA-256"
        private const val AES_ALGORITHM = "AES"
        private const val MD5_ALGORITHM = "MD5"
        private const val GBK_CHARSET = "GBK"
        private const val AES_KEY = "AES_KEY_16_BYTES"

        private val hexDigits =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

        fun sha256Base64(data: String): String {
            val messageDigest = MessageDigest.getInstance(SHA256_ALGORITHM)
            val mb = messageDigest.digest(data.toByteArray())
            // trimEnd removes the line break that Base64.DEFAULT appends.
            return Base64.encodeToString(mb, Base64.DEFAULT).trimEnd()
        }


        fun md5Hex(data: String, isUpperCase: Boolean = true): String {
            val messageDigest = MessageDigest.getInstance(MD5_ALGORITHM)

            // Hashing GBK bytes means non-ASCII input gives a different digest than UTF-8 bytes
            // would.
            val digest = messageDigest.digest(data.toByteArray(charset(GBK_CHARSET)))
            val hexStr = String(toHex(digest))
            return if (isUpperCase) {
                hexStr.uppercase(Locale.getDefault())
            } else {
                hexStr
            }
        }

        private fun toHex(bytes: ByteArray): CharArray {
            // Two hex digits per byte: a 16-byte MD5 digest gives 32 chars.
            val nDigits = bytes.size shl 1
            val buf = CharArray(nDigits)
            var j = 0
            var i = 0
            while (i < bytes.size) {
                // High nibble then low nibble, e.g. byte 0xA7 gives 'a' then '7'; masking avoids
                // sign extension of negative bytes.
                buf[j++] = hexDigits[(bytes[i].toInt() and 0xf0) ushr 4]
                buf[j++] = hexDigits[bytes[i].toInt() and 0xf]
                i++
            }

            return buf
        }

        fun aesEncryptUrlSafe(data: String): String {
            val secretKeySpec = SecretKeySpec(AES_KEY.toByteArray(), AES_ALGORITHM)
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            val bytes = cipher.doFinal(data.toByteArray())
            // NO_WRAP keeps the output on one line; only '+' is swapped, while '/' and '=' padding
            // stay.
            return Base64.encodeToString(bytes, Base64.NO_WRAP).replace("+", "_")
        }
    }
}
