/*
 * Replacement of the PRDownloader library (com.downloader), which no registry serves: only the
 * members DownloadManagerImpl calls. The download itself runs for real through the configured
 * HttpClient (see request.DownloadRequest).
 */
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    private static volatile PRDownloaderConfig sConfig;

    public static void initialize(Context context, PRDownloaderConfig config) {
        sConfig = config;
    }

    public static PRDownloaderConfig getConfig() {
        return sConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
