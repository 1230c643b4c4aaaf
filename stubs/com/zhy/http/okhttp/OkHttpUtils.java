/*
 * Replacement of the okhttputils library (com.zhy.http.okhttp), which no registry serves: only the
 * members this project calls. Requests go for real through okhttp3 with the client the app hands
 * to getInstance, and every callback runs on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
    }

    /**
     * A client handed in replaces the one in use; null keeps it (or makes a default one).
     */
    public static OkHttpUtils getInstance(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            if (sInstance == null || okHttpClient != null) {
                sInstance = new OkHttpUtils(okHttpClient);
            }
        }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        return getInstance(null);
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }
}
