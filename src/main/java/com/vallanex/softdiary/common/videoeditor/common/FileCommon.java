/*
 * Builds the app's storage directory paths under ApplicationData.storageRoot, plus a path to a
 * subfolder of the public Pictures directory. createFolder finds the directories to create by
 * reading the public fields through reflection, so any public String field becomes a directory.
 */
package com.vallanex.softdiary.common.videoeditor.common;

import android.os.Environment;

import com.vallanex.softdiary.ApplicationData;

import java.io.File;
import java.lang.reflect.Field;

public class FileCommon {
    /**
     * Read once when FileCommon is first initialized, so storageRoot must already be set by then.
     */
    public final static String TOP_DIR = ApplicationData.storageRoot;
    public final static String ROOT = TOP_DIR + "/softdiary";
    public final static String LOG_FOLDER = ROOT + "/log/";
    public final static String DATA = ROOT + "/data/";
    public final static String APK_DOWNLOAD_FOLDER = ROOT + "/apk/";
    private static String image_folder = "/qing_donate/";
    private static String image_download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + image_folder;

    /**
     * 创建文件夹
     */
    public static void createFolder() {
        // getFields returns only public fields, so the two private image paths are never created
        // here; a non-String public field would throw ClassCastException, which is printed and
        // skipped.
        Field[] fields = FileCommon.class.getFields();
        FileCommon fileCommon = new FileCommon();

        for (Field field : fields) {
            try {
                String path = (String) field.get(fileCommon);
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 下载图库
     */
    public static String getImage_download() {
        return image_download;
    }

    /**
     * 下载图库目录
     */
    public static String getImage_folder() {
        return image_folder;
    }

}
