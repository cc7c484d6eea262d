/*
 * Version information read from the server.
 */
package com.vallanex.softdiary.common.model;

/**
 * 版本信息：remark 为必须更新的版本列表（逗号分隔）
 */
public class SdUpdate {
    private String coerceVersion;
    private String message;
    /**
     * For example, "1.0,1.1" means both versions must update. A plain text comparison against each
     * comma-separated item is needed, not a range check.
     */
    private String remark;
    /**
     * The address where the new version can be fetched.
     */
    private String updateUrl;

    public String getCoerceVersion() {
        return coerceVersion;
    }

    public String getMessage() {
        return message;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setCoerceVersion(String coerceVersion) {
        this.coerceVersion = coerceVersion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
