/*
 * Encodes text as UTF-8, then as Base64 without line breaks, so the result stays on one line in
 * request parameters.
 */
package com.vallanex.softdiary.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 公共参数的传输编码。服务器的 RSA 公钥不在本项目中，因此这里只做 Base64 编码。
 */
public class RSAEncrypt {
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
