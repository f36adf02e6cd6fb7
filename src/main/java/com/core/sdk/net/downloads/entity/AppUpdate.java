package com.core.sdk.net.downloads.entity;

/**
 * One download: where from, where to (relative to the external storage), the expected md5 (empty:
 * not checked), a title for the logs, and whether progress is reported (not in silent mode).
 */
public class AppUpdate {
    private String newVersionUrl;
    private boolean silentMode;
    private String savePath;
    private String md5;
    private String updateTitle;

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getMd5() {
        return md5;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public static class Builder {
        private final AppUpdate appUpdate = new AppUpdate();

        public Builder newVersionUrl(String newVersionUrl) {
            appUpdate.newVersionUrl = newVersionUrl;
            return this;
        }

        public Builder isSilentMode(boolean silentMode) {
            appUpdate.silentMode = silentMode;
            return this;
        }

        public Builder savePath(String savePath) {
            appUpdate.savePath = savePath;
            return this;
        }

        public Builder md5(String md5) {
            appUpdate.md5 = md5;
            return this;
        }

        public Builder updateTitle(String updateTitle) {
            appUpdate.updateTitle = updateTitle;
            return this;
        }

        public AppUpdate build() {
            return appUpdate;
        }
    }
}
