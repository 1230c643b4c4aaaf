package com.cytalin.libcommon.downloadmanager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Downloads files by URL and checks each against its SHA-256. Every download is known by the
 * request ID that startDownload returns.
 */
public interface DownloadManager {

    /**
     * @return the request ID of the download
     * @throws IOException when there is not enough space or too many downloads run at once
     */
    String startDownload(String url, String sha256) throws IOException;

    DownloadStatus getDownloadStatus(String requestID);

    File getDownloadFile(String requestID) throws FileNotFoundException;
}
