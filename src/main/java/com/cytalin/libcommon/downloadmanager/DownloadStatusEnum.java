/*
 * Status of one download; the tests treat DONE and FAIL as the states that end it.
 */
package com.cytalin.libcommon.downloadmanager;

public enum DownloadStatusEnum {
    WAITING,
    PROCESSING,
    DONE,
    FAIL
}
