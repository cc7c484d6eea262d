/*
 * Hashes text as UTF-8 with MD5 and returns the digest as lowercase hex.
 */
package com.vallanex.softdiary.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {
    /**
     * 注册时发送的密码摘要（MD5 十六进制），失败时为 null
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x restores leading zeros that BigInteger drops; a digest starting with byte 0x0a
            // would otherwise give 31 hex digits instead of 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
