/*
 * Each value lives in one static field, so only the values set last are read. SampleStartActivity
 * reads all five in onCreate, so every setter must run before that activity starts. A second run
 * set up before the first activity has read them replaces the first run's callback and data.
 * Nothing here clears the fields after use.
 */
package com.example.authlibrary.utils;

/**
 * Hands the caller's callback and data from YituSdkHelper to SampleStartActivity.
 */
public class CallbackHelper {

    /**
     * SampleStartActivity's result lambda calls this callback directly, so it must be set before
     * that activity starts.
     */
    private static AuthCallback authCallback;
    private static String name;
    private static String idcard;
    private static String mobile;
    private static String requestToken;

    public static AuthCallback getAuthCallback() {
        return authCallback;
    }

    public static void setAuthCallback(AuthCallback authCallback) {
        CallbackHelper.authCallback = authCallback;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        CallbackHelper.name = name;
    }

    public static String getIdcard() {
        return idcard;
    }

    public static void setIdcard(String idcard) {
        CallbackHelper.idcard = idcard;
    }

    public static String getMobile() {
        return mobile;
    }

    public static void setMobile(String mobile) {
        CallbackHelper.mobile = mobile;
    }

    public static String getRequestToken() {
        return requestToken;
    }

    public static void setRequestToken(String requestToken) {
        CallbackHelper.requestToken = requestToken;
    }
}
