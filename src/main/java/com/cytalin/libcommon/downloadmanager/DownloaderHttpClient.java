package com.cytalin.libcommon.downloadmanager;

import com.downloader.httpclient.HttpClient;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets PRDownloader fetch through okhttp. Each download works on its own clone, which holds the
 * response of its one request; all clones share one OkHttpClient.
 */
public class DownloaderHttpClient implements HttpClient {
    private static final OkHttpClient sOkHttpClient = new OkHttpClient();

    private Response mResponse;

    @Override
    public HttpClient clone() {
        return new DownloaderHttpClient();
    }

    @Override
    public void connect(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        mResponse = sOkHttpClient.newCall(request).execute();
    }

    @Override
    public int getResponseCode() {
        return mResponse.code();
    }

    @Override
    public long getContentLength() {
        return mResponse.body().contentLength();
    }

    @Override
    public InputStream getInputStream() {
        return mResponse.body().byteStream();
    }

    @Override
    public void close() {
        if (mResponse != null) {
            mResponse.close();
        }
    }
}
