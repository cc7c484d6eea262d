package com.vallanex.softdiary.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.File;

/**
 * Holds a shared Gson instance and a helper that hands a text file to another app.
 */
public class DataParseTools {
    public static Gson gson = new Gson();

    /**
     * 用其他应用打开导出的文本文件
     */
    public static void openFileThirdApp(Context context, String path) {
        // The authority is the package name plus ".fileprovider", so it must match the provider
        // declared for this app. A path outside that provider's configured folders makes this call
        // throw.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/plain");
        // The read grant lets the chosen app open the content URI. NEW_TASK allows starting from a
        // context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "打开文件"));
    }
}
