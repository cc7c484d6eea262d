/*
 * Singleton logger that writes each message to logcat under one tag. It also appends the message
 * with a timestamp to a daily file in FileCommon.LOG_FOLDER, named by DateUtils.getYMD().
 */
package com.vallanex.softdiary.common.utils;

import android.util.Log;

import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志：写到 logcat，并追加到 FileCommon.LOG_FOLDER 下的日志文件
 */
public class LogcatHelper {
    private static final String TAG = "softdiary";
    private static final LogcatHelper instance = new LogcatHelper();

    public static LogcatHelper getInstance() {
        return instance;
    }

    /**
     * Turns the full stack trace into text so it goes through the same logcat and file path.
     */
    public void log(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        log(writer.toString());
    }

    /**
     * Synchronized so that concurrent callers append whole lines to the day's file one at a time.
     */
    public synchronized void log(String text) {
        Log.i(TAG, text);
        try (FileWriter writer = new FileWriter(FileCommon.LOG_FOLDER + DateUtils.getYMD() + ".log", true)) {
            writer.write(DateUtils.getDateFull() + " " + text + "\n");
        } catch (Exception ignored) {
            // 日志目录还未创建时只写 logcat
        }
    }
}
