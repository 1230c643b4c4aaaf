/*
 * Downloads files through PRDownloader into one directory, naming each file by a random request
 * ID, and checks each finished file against an expected SHA-256 before counting it as done.
 * startDownload first frees disk space with cleanSpace and takes one of three download slots, then
 * registers listeners that keep a per-request status in mStatusMap. A verified download leaves
 * mStatusMap and keeps its file. A failure deletes the file, moves the status to mFailMap and
 * queues a timestamped FailRecord. getDownloadStatus checks the live map, then the failure map,
 * then the disk, and the constructor must run first because it initializes PRDownloader.
 */
package com.cytalin.libcommon.downloadmanager;

import android.content.Context;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.cytalin.libcommon.utility.FileUtil;
import com.cytalin.libcommon.utility.HashUtil;
import com.cytalin.libcommon.utility.LogUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class DownloadManagerImpl implements DownloadManager {
    private static final String TAG = DownloadManagerImpl.class.getSimpleName();

    /**
     * Maximum number of downloads in flight, enforced through mDownloadCount in startDownload; a
     * fourth concurrent call is refused.
     */
    private static final int CONCURRENT_DOWNLOAD_LIMIT = 3;
    /**
     * Capacity of mFailQueue; cleanFailRecords evicts the oldest record when the queue is full, so
     * the add in handleDownloadFailure always has room.
     */
    private static final int FAIL_RECORDS_LIMIT = 100;
    /**
     * Age after which failure records expire in cleanFailRecords and files are deleted by
     * cleanSpace.
     */
    private static final long RESERVE_TIME_IN_MILLIS = TimeUnit.HOURS.toMillis(1);
    /**
     * cleanSpace deletes unexpired finished files only while the folder total stays above this,
     * and startDownload refuses when the total is still above it.
     */
    private static final long SPACE_LIMIT = 2147483648L; // 2^31 字节 = 2G

    /**
     * Ends with a slash, so DOWNLOAD_PATH + requestID names a request's file directly.
     */
    private final String DOWNLOAD_PATH;

    /**
     * Statuses of requests still running, keyed by request ID; finishDownload removes them on
     * success or failure.
     */
    private Map<String, DownloadStatus> mStatusMap;
    /**
     * Failure statuses, kept until cleanFailRecords expires or evicts the matching FailRecord.
     */
    private Map<String, DownloadStatus> mFailMap;
    /**
     * Records in insertion order with the oldest at the head, so the expiry walk can stop at the
     * first record that has not expired.
     */
    private BlockingQueue<FailRecord> mFailQueue;
    /**
     * Number of slots currently held; it is incremented in startDownload and decremented in
     * finishDownload.
     */
    private AtomicInteger mDownloadCount;

    /**
     * A failure to create the directory is only logged; later downloads and cleanSpace then find
     * no folder.
     */
    public DownloadManagerImpl(Context context, String downloadPath) {
        LogUtil.i(TAG, "create DownloadManager");
        DOWNLOAD_PATH = downloadPath + "/";

        mStatusMap = new ConcurrentHashMap<>();
        mFailMap = new ConcurrentHashMap<>();
        mFailQueue = new LinkedBlockingQueue<>(FAIL_RECORDS_LIMIT);
        mDownloadCount = new AtomicInteger(0);

        try {
            FileUtil.createDir(new File(DOWNLOAD_PATH));
        } catch (IOException e) {
            LogUtil.e(TAG, "\u521B\u5EFA\u76EE\u5F55\u5931\u8D25\uFF0Cdir = " + DOWNLOAD_PATH);
        }

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setHttpClient(new DownloaderHttpClient())
                .build();
        PRDownloader.initialize(context, config);
    }

    /**
     * The space check runs before a slot is taken, so a space refusal never changes the counter.
     * The request ID returns at once, and progress and result arrive later through the listeners,
     * which all use the same ID.
     */
    @Override
    public String startDownload(final String url, final String sha256) throws IOException {
        // 如果空间不足，抛IOException
        if (cleanSpace() > SPACE_LIMIT) {
            String info = "there is not enough space";
            LogUtil.e(TAG, info);
            throw new IOException(info);
        }

        // 如果繁忙，抛IOException
        if (mDownloadCount.incrementAndGet() > CONCURRENT_DOWNLOAD_LIMIT) {
            // Undoes the increment so a refused call does not keep a slot; increment-then-compare
            // lets only one of two racing callers take the last free slot.
            mDownloadCount.decrementAndGet();
            String info = "busy downloading, retry later";
            LogUtil.e(TAG, info);
            throw new IOException(info);
        }

        // The UUID serves as both the request ID and the downloaded file's name.
        String requestID = UUID.randomUUID().toString();
        // Stored before the download starts so that each listener's get(requestID) finds an entry.
        mStatusMap.put(requestID, new DownloadStatus(DownloadStatusEnum.WAITING));

        LogUtil.i(TAG, "startDownload, url = " + url);
        PRDownloader.download(url, DOWNLOAD_PATH, requestID)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        LogUtil.i(TAG, "onStartOrResume");
                        DownloadStatus status = mStatusMap.get(requestID);
                        // A resumed download shows WAITING until the next progress event sets
                        // PROCESSING again.
                        status.mStatus = DownloadStatusEnum.WAITING;
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        LogUtil.i(TAG, "onPause");
                        DownloadStatus status = mStatusMap.get(requestID);
                        status.mStatus = DownloadStatusEnum.WAITING;
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        LogUtil.i(TAG, "onCancel");
                        handleDownloadFailure(requestID, "下载任务被取消：" + url);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Multiplying before dividing keeps integer math from flooring to zero:
                        // 512 of 2048 bytes gives 51200 / 2048 = 25. An unknown total gives 0.
                        int percent = progress.totalBytes > 0
                                ? (int) (progress.currentBytes * 100 / progress.totalBytes) : 0;
                        DownloadStatus status = mStatusMap.get(requestID);
                        status.mStatus = DownloadStatusEnum.PROCESSING;
                        status.mProcess = percent;
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        LogUtil.i(TAG, "onDownloadComplete");
                        // 计算SHA-256是一个密集型的操作，所以放到计算线程池里面异步执行
                        Observable.fromCallable(() -> {
                            // Runs on the computation scheduler, hashing the finished file at
                            // DOWNLOAD_PATH + requestID.
                            File f = new File(DOWNLOAD_PATH + requestID);
                            byte[] digest = HashUtil.SHA256.calculateSha256(f);
                            return HashUtil.encodeHashCode(digest);
                        }).subscribeOn(Schedulers.computation())
                                .subscribe(
                                        (hash) -> {
                                            // A null sha256 never equals the computed hash, so it
                                            // counts as a mismatch. The comparison is
                                            // case-sensitive and encodeHashCode yields lowercase
                                            // hex, so an uppercase expected value also fails.
                                            if (Objects.equals(hash, sha256)) {
                                                LogUtil.i(TAG, "下载成功，url = " + url);
                                                // Only the live entry is dropped; getDownloadStatus
                                                // reports DONE afterwards because the file still
                                                // exists.
                                                finishDownload(requestID);
                                            } else {
                                                handleDownloadFailure(requestID, "SHA-256不匹配");
                                            }
                                        },
                                        (e) -> {
                                            // Any exception while hashing, such as a missing file,
                                            // becomes a failure and releases the slot.
                                            handleDownloadFailure(requestID, "计算SHA-256失败");
                                        });
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        String message = String.format(
                                "下载失败，url = %s, isConnectionError = %b, isServerError = %b, Error = %s",
                                url, error.isConnectionError(), error.isServerError(), error.toString());
                        handleDownloadFailure(requestID, message);
                    }
                });
        LogUtil.i(TAG, "requestID = " + requestID);
        LogUtil.i(TAG, "当前下载数 = " + mDownloadCount.get());
        return requestID;
    }

    /**
     * An unknown ID with no file on disk gets a new FAIL status rather than null. The same happens
     * after a failure record expires, because the failure also deleted the file.
     */
    @Override
    public DownloadStatus getDownloadStatus(String requestID) {
        DownloadStatus status;
        if (mStatusMap.containsKey(requestID)) {
            status = mStatusMap.get(requestID);
        } else if (mFailMap.containsKey(requestID)) {
            status = mFailMap.get(requestID);
        } else {
            File file = new File(DOWNLOAD_PATH + requestID);
            if (file.exists()) {
                status = new DownloadStatus(DownloadStatusEnum.DONE, 100);
            } else {
                String message = "请求不存在，request id = " + requestID;
                LogUtil.e(TAG, message);
                status = new DownloadStatus(DownloadStatusEnum.FAIL, 0, message);
            }
        }
        return status;
    }

    @Override
    public File getDownloadFile(String requestID) throws FileNotFoundException {
        File file = new File(DOWNLOAD_PATH + requestID);
        if (!file.exists()) {
            String message = "文件不存在，file = " + requestID;
            LogUtil.e(TAG, message);
            throw new FileNotFoundException(message);
        }
        return file;
    }

    /**
     * Steps run in this order: delete both files, record the failure, trim old records so the add
     * below has room, then release the slot. Synchronized so that two failures at once cannot
     * both take the one free slot.
     */
    private synchronized void handleDownloadFailure(String requestID, String failMessage) {
        LogUtil.e(TAG, String.format("下载失败，request id = %s, fail messsge = %s",
                requestID, failMessage));

        try {
            // 删除临时文件和最终文件
            FileUtil.forceDelete(new File(DOWNLOAD_PATH + requestID));
            FileUtil.forceDelete(new File(DOWNLOAD_PATH + requestID + ".temp"));
        } catch (IOException e) {
            LogUtil.w(TAG, e.getLocalizedMessage());
        }

        mFailMap.put(requestID, new DownloadStatus(DownloadStatusEnum.FAIL, 0, failMessage));
        // A full LinkedBlockingQueue makes add throw IllegalStateException, so this cleanup has to
        // come first.
        cleanFailRecords();
        mFailQueue.add(new FailRecord(requestID));
        // The slot is released last, after the failure is fully recorded.
        finishDownload(requestID);
    }

    /**
     * No guard against repeats: each call removes the entry and frees one slot.
     */
    private void finishDownload(String requestID) {
        mStatusMap.remove(requestID);
        mDownloadCount.decrementAndGet();
    }

    /**
     * Only handleDownloadFailure calls this, under its lock. Example: records queued 90, 70 and 10
     * minutes ago lose the first two, and the walk stops at the third. If all 100 records are
     * recent, the oldest is evicted instead, leaving at least one free place.
     */
    private void cleanFailRecords() {
        // 先清理已过期的记录，再检查失败记录条数是否达到上限
        // 如果两件事情需要保证一致性，那么需要加锁
        FailRecord record = mFailQueue.peek();
        while ((record != null) && (System.currentTimeMillis() - record.mTimestamp
                >= RESERVE_TIME_IN_MILLIS)) {
            mFailQueue.remove(record);
            mFailMap.remove(record.mRequestID);
            record = mFailQueue.peek();
        }

        // mFailQueue的remainingCapacity()必须在1到FAIL_RECORDS_LIMIT中。
        if (mFailQueue.remainingCapacity() == 0) {
            record = mFailQueue.remove();
            mFailMap.remove(record.mRequestID);
        }
    }

    /**
     * Shares the lock with handleDownloadFailure and returns the bytes still held in the folder
     * after deletions.
     */
    private synchronized long cleanSpace() {
        List<File> files = new ArrayList<>();
        long totalSize = 0l;

        // update totalSize and files
        File folder = new File(DOWNLOAD_PATH);
        File[] folderFiles = folder.listFiles();
        // listFiles gives null when the folder is missing or unreadable; the loop then runs over
        // an empty array and the total is 0.
        for (File f : folderFiles != null ? folderFiles : new File[0]) {
            if (!f.isFile()) {
                // 跳过目录
                continue;
            }
            files.add(f);
            totalSize += f.length();
        }

        // Sorted oldest first, so the size-limit deletions below remove the least recently
        // modified files first.
        files.sort(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);

        for (File f : files) {
            // Files older than one hour are deleted whatever the total; if a delete fails, its
            // size stays counted.
            if (System.currentTimeMillis() - f.lastModified() > RESERVE_TIME_IN_MILLIS) {
                // 如果文件最近到期没有使用过，那么删除它
                long size = f.length();
                if (f.delete()) {
                    totalSize -= size;
                }
                continue;
            }

            String filename = f.getName();
            // Any name containing ".temp" is a partial download. It is deleted only when no live
            // request has that ID, and it is never removed by the size rule below.
            int pos = filename.indexOf(".temp");
            if (pos >= 0) {
                // 尝试删除没有相关联下载的temp文件
                String requestID = filename.substring(0, pos);
                if (!mStatusMap.containsKey(requestID)) {
                    long size = f.length();
                    if (f.delete()) {
                        totalSize -= size;
                    }
                }
                continue;
            }

            // Example: with 2.5 GiB in the folder, deleting the oldest unexpired 0.6 GiB file
            // leaves 1.9 GiB, which is under the limit, so newer files are kept.
            if (totalSize > SPACE_LIMIT) {
                // 如果空间不足，那么删除过期高的模型
                long size = f.length();
                if (f.delete()) {
                    totalSize -= size;
                }
            }
        }

        // The total can stay above SPACE_LIMIT only through temp files of live requests or files
        // that could not be deleted.
        return totalSize;
    }

    /**
     * The timestamp is set at creation and is what cleanFailRecords compares against
     * RESERVE_TIME_IN_MILLIS.
     */
    private class FailRecord {
        String mRequestID;
        long mTimestamp;

        FailRecord(String requestID) {
            mRequestID = requestID;
            mTimestamp = System.currentTimeMillis();
        }
    }
}
