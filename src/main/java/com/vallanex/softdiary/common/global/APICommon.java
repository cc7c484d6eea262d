/*
 * Holds the WeChat app id and server base URL, and builds download URLs for media files.
 */
package com.vallanex.softdiary.common.global;

import java.io.File;

/**
 * 服务器地址
 */
public class APICommon {
    /** 微信开放平台的应用 id（登录、支付共用） */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static final String BASE_URL = "http://203.0.113.10:8080/qing-1.0/";

    /**
     * 本地媒体文件在服务器上的地址，以文件名结尾（下载后仍存为 FileCommon.DATA 下的同名文件）
     */
    public static String getDataUrl(String localPath) {
        // Only the file name is kept. For example, ".../softdiary/abc.jpg" becomes BASE_URL +
        // "diarydata/file/abc.jpg".
        return BASE_URL + "diarydata/file/" + new File(localPath).getName();
    }
}
