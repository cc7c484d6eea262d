/*
 * Saves exported diary text as a UTF-8 text file under FileCommon.DATA, replacing any file of the
 * same name.
 */
package com.vallanex.softdiary.common.utils;

import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class DiaryExportUtils {
    /**
     * 把导出的日记写到 FileCommon.DATA/fileName.txt，完成后执行 onDone
     */
    public static void saveTxtToLocal(String content, String fileName, Runnable onDone) {
        File dir = new File(FileCommon.DATA);
        dir.mkdirs();
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName + ".txt")), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
            // A failed open or write is logged and onDone is skipped, so onDone runs only after a
            // full write.
            return;
        }
        onDone.run();
    }
}
