/*
 * Report callback for one saved crash file: when the upload succeeds it deletes that file from the
 * mtajcrash directory under the reporter's shared context and logs it, and a failed upload leaves
 * the file in place.
 */
package app.stat.report;

import stat.StatReporter;

import java.io.File;

import common.StatFileUtils;

public final class CrashFileCallback implements ReportCallback {
    public final String fileName;

    public CrashFileCallback(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void onSuccess() {
        String path = StatFileUtils.buildPath(StatReporter.context, "mtajcrash", fileName);
        new File(path).delete();
        StatFileUtils.logger.debug("success deleteFile fname:" + path);
        StatReporter.logger.info("java crash has been reported.");
    }

    @Override
    public void onFailure() {
    }
}
