/*
 * Small file helpers: an extension lookup by the last dot, and a byte-for-byte stream copy.
 */
package com.vallanex.softdiary.common.videoeditor.te.cameralibrary.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** 文件扩展名（不含点），没有时为 "" */
    public static String ext(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The last dot wins: "a.tar.gz" gives "gz", while "notes" and "a." both give "".
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** 复制文件（覆盖目标） */
    public static void copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown; try-with-resources closes both streams either
            // way.
            e.printStackTrace();
        }
    }
}
