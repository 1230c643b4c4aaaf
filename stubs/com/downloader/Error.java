/*
 * Replacement of the PRDownloader library (com.downloader), which no registry serves: only the
 * members DownloadManagerImpl calls. Why a download failed: a server error is an answer outside
 * 2xx, a connection error is a failure to reach the server or to read from it.
 */
package com.downloader;

public class Error {

    private final boolean isServerError;
    private final boolean isConnectionError;
    private final String message;

    public Error(boolean isServerError, boolean isConnectionError, String message) {
        this.isServerError = isServerError;
        this.isConnectionError = isConnectionError;
        this.message = message;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public boolean isConnectionError() {
        return isConnectionError;
    }

    @Override
    public String toString() {
        return "Error{isServerError=" + isServerError + ", isConnectionError=" + isConnectionError
                + ", message=" + message + "}";
    }
}
