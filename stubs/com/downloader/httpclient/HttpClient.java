/*
 * Replacement of the PRDownloader library (com.downloader), which no registry serves: only the
 * members DownloadManagerImpl calls. One connection of a download: each download works on its
 * own clone of the configured client.
 */
package com.downloader.httpclient;

import java.io.IOException;
import java.io.InputStream;

public interface HttpClient {

    HttpClient clone();

    void connect(String url) throws IOException;

    int getResponseCode() throws IOException;

    long getContentLength();

    InputStream getInputStream() throws IOException;

    void close();
}
