/*
 * What a host app hands to ReportActivity.startActivity: the reported resource (module, id, type,
 * URL, text, an optional local file path) and custom parameters, all sent with the report.
 */
package com.common.theone.https.entity;

import java.io.Serializable;

public class ReportParams implements Serializable {
    private final String moduleCode;
    private final String resId;
    private final String resType;
    private final String resUrl;
    private final String resContent;
    private final String resPath;
    private final String customParameters;

    public ReportParams(String moduleCode, String resId, String resType, String resUrl, String resContent,
                        String resPath, String customParameters) {
        this.moduleCode = moduleCode;
        this.resId = resId;
        this.resType = resType;
        this.resUrl = resUrl;
        this.resContent = resContent;
        this.resPath = resPath;
        this.customParameters = customParameters;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getResId() {
        return resId;
    }

    public String getResType() {
        return resType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getResContent() {
        return resContent;
    }

    public String getResPath() {
        return resPath;
    }

    public String getCustomParameters() {
        return customParameters;
    }
}
