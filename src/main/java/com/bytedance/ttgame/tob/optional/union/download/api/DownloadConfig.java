/*
 * An immutable download request, made through its Builder. The context and url are required by the
 * Builder's constructor. The file path and mime type are optional and stay null unless set.
 * DownloadService builds the target file from filePath and the url's last path segment, and passes
 * mimeType to the installer.
 */
package com.bytedance.ttgame.tob.optional.union.download.api;

import android.content.Context;

/**
 * What to download, into which folder, and its mime type.
 */
public class DownloadConfig {
    public final Context context;
    public final String url;
    public final String filePath;
    public final String mimeType;

    private DownloadConfig(Builder builder) {
        context = builder.context;
        url = builder.url;
        filePath = builder.filePath;
        mimeType = builder.mimeType;
    }

    public static class Builder {
        private final Context context;
        private final String url;
        private String filePath;
        private String mimeType;

        /**
         * Neither value is checked. The url is later parsed for the file name, and the context is
         * used to start the installer.
         */
        public Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * Each build copies the Builder's current values, so the Builder can be changed and reused
         * for another config.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
