/*
 * Replacement of the PRDownloader library (com.downloader), which no registry serves: only the
 * members DownloadManagerImpl calls. A download runs off the main thread through a clone of the
 * configured HttpClient into dirPath/fileName + ".temp", renamed to dirPath/fileName once complete;
 * the listeners are called on the main thread.
 */
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.httpclient.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PRDownloader");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** This stand-in never pauses, so the listener is not kept. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** This stand-in never cancels, so the listener is not kept. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Returns nothing in this stub, unlike PRDownloader, whose start gives back the download id.
     * Each run also writes the temp file from byte zero, with no resuming of an earlier partial
     * download.
     */
    public void start(OnDownloadListener listener) {
        EXECUTOR.execute(() -> run(listener));
    }

    private void run(OnDownloadListener listener) {
        HttpClient client = PRDownloader.getConfig().getHttpClient().clone();
        File temp = new File(dirPath, fileName + ".temp");
        try {
            if (onStartOrResumeListener != null) {
                mainHandler.post(onStartOrResumeListener::onStartOrResume);
            }
            client.connect(url);
            int code = client.getResponseCode();
            if (code < 200 || code >= 300) {
                Error error = new Error(true, false, "response code " + code);
                mainHandler.post(() -> listener.onError(error));
                return;
            }
            long total = client.getContentLength();
            long current = 0;
            long lastPercent = -1;
            try (InputStream in = client.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long percent = total > 0 ? current * 100 / total : -1;
                    // one report per percent, and none while the size is unknown
                    if (percent >= 0 && onProgressListener != null && percent != lastPercent) {
                        lastPercent = percent;
                        Progress progress = new Progress(current, total);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            if (!temp.renameTo(new File(dirPath, fileName))) {
                throw new IOException("cannot rename " + temp);
            }
            mainHandler.post(listener::onDownloadComplete);
        } catch (Exception e) {
            Error error = new Error(false, true, e.toString());
            mainHandler.post(() -> listener.onError(error));
        } finally {
            client.close();
        }
    }
}
