/*
 * Replacement of the PRDownloader library (com.downloader), which no registry serves: only the
 * members DownloadManagerImpl calls.
 */
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
