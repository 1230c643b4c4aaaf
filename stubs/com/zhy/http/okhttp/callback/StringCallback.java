/*
 * Replacement of okhttputils' StringCallback (see OkHttpUtils): the answer's body as text, or the
 * failure, delivered on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
