package com.caldavik.android.phone.contract.logger;

public final class R {

    public static final class string {
        public static final int app_name = 2131689512;
    }
}
