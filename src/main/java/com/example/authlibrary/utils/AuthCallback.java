package com.example.authlibrary.utils;

/**
 * Receives the outcome of YituSdkHelper.startYituSdk as JSON text.
 */
public interface AuthCallback {
    void getAuthCallback(String result);
}
