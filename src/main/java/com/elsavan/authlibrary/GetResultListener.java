package com.elsavan.authlibrary;

/**
 * Receives the outcome of one authentication run as JSON text.
 */
public interface GetResultListener {
    void getResult(String result);
}
