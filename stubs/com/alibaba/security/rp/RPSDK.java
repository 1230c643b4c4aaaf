/*
 * Plain stand-in of Alibaba's real-person identity service SDK (RPSDK), which no registry serves
 * and which is not rebuilt here: initialize only keeps the application context.
 */
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
