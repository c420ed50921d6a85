package com.lornelia.base.io.appupdate;

import java.io.Serializable;

/**
 * An app update to download: the APK's address and the name shown while it downloads.
 */
public class UpdateAppBean implements Serializable {

    private String apkFileUrl;
    private String fileName;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
