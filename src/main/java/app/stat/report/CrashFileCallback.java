package app.stat.report;

import com.tencent.stat.b_2;

import java.io.File;

import common.StatFileUtils;

public final class CrashFileCallback implements ReportCallback {
    public final String fileName;

    public CrashFileCallback(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void onSuccess() {
        // The crash file is deleted only after the report succeeds, so a failed report keeps it
        // for a later attempt.
        String path = StatFileUtils.buildPath(b_2.r, "mtajcrash", fileName);
        new File(path).delete();
        StatFileUtils.logger.debug("success deleteFile fname:" + path);
        b_2.n.c("java crash has been reported.");
    }

    @Override
    public void onFailure() {
    }
}
