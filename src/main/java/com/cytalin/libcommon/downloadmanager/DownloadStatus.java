package com.cytalin.libcommon.downloadmanager;

/**
 * State of one download: its status, its progress in percent and, for a failure, why.
 */
public class DownloadStatus {
    public DownloadStatusEnum mStatus;
    public int mProcess;
    public String mMessage;

    public DownloadStatus(DownloadStatusEnum status) {
        this(status, 0);
    }

    public DownloadStatus(DownloadStatusEnum status, int process) {
        this(status, process, "");
    }

    public DownloadStatus(DownloadStatusEnum status, int process, String message) {
        mStatus = status;
        mProcess = process;
        mMessage = message;
    }
}
