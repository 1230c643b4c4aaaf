/*
 * Replacement of okhttputils' RequestCall (see OkHttpUtils): runs the request through the app's
 * OkHttpClient off the main thread and hands the outcome to the callback on the main thread. An
 * answer outside 2xx is an error.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Handler delivery = utils.getDelivery();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                delivery.post(() -> callback.onError(c, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("request failed, response's code is : "
                                + response.code());
                        delivery.post(() -> callback.onError(c, e));
                        return;
                    }
                    String body = response.body().string();
                    delivery.post(() -> callback.onResponse(body));
                } catch (IOException e) {
                    delivery.post(() -> callback.onError(c, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
