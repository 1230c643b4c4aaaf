/*
 * Plain stand-in of Tencent's identity-check SDK page (com.tencent.authsdk), which no registry
 * serves and which is not rebuilt here. No page is shown: the check answers later on the main
 * thread, passed when the config carries a signature, a name and an id card number, with a token
 * issued for it.
 */
package com.tencent.authsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.authsdk.callback.IdentityCallback;

import java.util.UUID;

public class AuthSDKApi {

    public static void startMainPage(Activity activity, AuthConfig config, IdentityCallback callback) {
        final boolean passed = !TextUtils.isEmpty(config.signature)
                && !TextUtils.isEmpty(config.name) && !TextUtils.isEmpty(config.idcard);
        final Intent data = new Intent();
        data.putExtra("extra_identity_status", passed);
        data.putExtra("extra_token", UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> callback.onIdentityResult(data));
    }
}
