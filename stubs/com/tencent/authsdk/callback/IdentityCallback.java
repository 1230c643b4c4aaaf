/*
 * Plain stand-in of Tencent's identity-check SDK callback (see AuthSDKApi).
 */
package com.tencent.authsdk.callback;

import android.content.Intent;

public interface IdentityCallback {

    void onIdentityResult(Intent data);
}
