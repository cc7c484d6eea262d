// Stand-in for update-app (com.vector.update_app, not served): what the update query answered
// ("Yes" in update when there is a newer version); passed through JSON (Gson).
package com.vector.update_app;

/**
 * Getters are package-private here, while the library's UpdateAppBean exposes them publicly, so
 * only code in com.vector.update_app can read a parsed answer.
 */
public class UpdateAppBean {

    private String update;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private String updateDefDialogTitle;
    private String targetSize;
    private boolean constraint;

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setUpdateDefDialogTitle(String updateDefDialogTitle) {
        this.updateDefDialogTitle = updateDefDialogTitle;
    }

    public void setTargetSize(String targetSize) {
        this.targetSize = targetSize;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    boolean isUpdate() {
        return "Yes".equals(update);
    }

    String getNewVersion() {
        return newVersion;
    }

    String getApkFileUrl() {
        return apkFileUrl;
    }

    String getUpdateLog() {
        return updateLog;
    }

    String getUpdateDefDialogTitle() {
        return updateDefDialogTitle;
    }

    String getTargetSize() {
        return targetSize;
    }

    boolean isConstraint() {
        return constraint;
    }
}
