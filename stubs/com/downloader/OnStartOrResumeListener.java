/*
 * Replacement of the PRDownloader library (com.downloader), which no registry serves: only the
 * members DownloadManagerImpl calls.
 */
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
