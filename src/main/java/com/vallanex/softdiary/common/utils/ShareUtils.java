/*
 * Static helpers for sharing: a best-effort MIME lookup, extraction of a link from shared text,
 * and a plain-text share chooser.
 */
package com.vallanex.softdiary.common.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

/**
 * 分享工具类
 */
public class ShareUtils {
    private static String getMimeType(String filePath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String type = "*/*";
        try {
            if (filePath != null) {
                retr.setDataSource(filePath);
                type = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (RuntimeException ex) {
        }
        return type;
    }

    /**
     * 通过分享文章获取wind链接
     */
    public static String getWindLinkByShareData(String data){
        // Returns the text from the marker up to just before the closing phrase, trimmed, with the
        // marker kept. A missing marker or closing phrase gives index -1 and substring throws, as
        // does null data; the catch then leads to the null return.
        try {
            if (data.startsWith("分享一个很棒的资源给你")){
                int start = data.indexOf("wind?:");
                int end = data.indexOf("复制url打开疾风bt即可添加下载啦");
                return data.substring(start,end).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void shareFile(Context context, String path){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, path);
        share.setType("text/plain");
        // NEW_TASK lets a context that is not an Activity start the chooser.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "分享文件"));
    }
}
