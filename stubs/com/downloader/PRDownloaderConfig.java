/*
 * Replacement of the PRDownloader library (com.downloader), which no registry serves: only the
 * members DownloadManagerImpl calls.
 */
package com.downloader;

import com.downloader.httpclient.HttpClient;

public class PRDownloaderConfig {

    private final HttpClient httpClient;

    private PRDownloaderConfig(Builder builder) {
        httpClient = builder.httpClient;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public static class Builder {
        /**
         * Left unset, this stays null here, whereas PRDownloader's own builder starts with its
         * DefaultHttpClient.
         */
        private HttpClient httpClient;

        public Builder setHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
