/*
 * Robolectric tests of DownloadManagerImpl against a MockWebServer on loopback. Each test queues
 * responses, starts downloads into a directory under a temporary folder, and runs the main looper
 * through MainLooper.runUntil until the status is DONE or FAIL. They pin the status, progress and
 * message for a correct hash, a wrong hash, an HTTP 404 and a dropped connection. They also pin
 * the refusal of a fourth parallel download, reads of an unknown id, and the cleanup that
 * startDownload does.
 */
package com.cytalin.libcommon.downloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytalin.libcommon.utility.HashUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled from a fixed seed, so every run serves the same 100,000 bytes.
     */
    private final byte[] content = new byte[100_000];
    private File dir;
    private DownloadManagerImpl manager;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(content);
        // Port 0 lets the system pick a free port.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // startCleansOrphanTempAndOldFiles writes into this directory right after the manager is
        // built, without creating it first.
        dir = new File(folder.getRoot(), "downloads");
        manager = new DownloadManagerImpl(RuntimeEnvironment.getApplication(), dir.getPath());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private String serve(MockResponse response) {
        server.enqueue(response);
        // Every call queues one more response on the same path, and the server hands them out in
        // the order they were queued.
        return server.url("/model.bin").toString();
    }

    private String serveContent() {
        return serve(new MockResponse().setBody(new Buffer().write(content)));
    }

    private DownloadStatus awaitEnd(String id) throws InterruptedException {
        MainLooper.runUntil(() -> manager.getDownloadStatus(id).mStatus == DownloadStatusEnum.DONE
                || manager.getDownloadStatus(id).mStatus == DownloadStatusEnum.FAIL);
        return manager.getDownloadStatus(id);
    }

    @Test
    public void rightSha256EndsDone() throws Exception {
        // The expected hash is the SHA-256 of the served bytes in HashUtil's hex form, so the
        // download must pass the check.
        String sha256 = HashUtil.encodeHashCode(MessageDigest.getInstance("SHA-256").digest(content));
        String id = manager.startDownload(serveContent(), sha256);
        DownloadStatus status = awaitEnd(id);
        assertEquals(DownloadStatusEnum.DONE, status.mStatus);
        assertEquals(100, status.mProcess);
        assertArrayEquals(content, Files.readAllBytes(manager.getDownloadFile(id).toPath()));
    }

    @Test
    public void wrongSha256EndsFailAndLeavesNoFile() throws Exception {
        // "00" cannot equal any SHA-256 hex digest, so the check always fails.
        String id = manager.startDownload(serveContent(), "00");
        DownloadStatus status = awaitEnd(id);
        assertEquals(DownloadStatusEnum.FAIL, status.mStatus);
        assertEquals("SHA-256不匹配", status.mMessage);
        // After a hash mismatch, neither the temporary file nor a final file is left in the
        // directory.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void notFoundEndsFail() throws Exception {
        String id = manager.startDownload(serve(new MockResponse().setResponseCode(404)), "00");
        DownloadStatus status = awaitEnd(id);
        assertEquals(DownloadStatusEnum.FAIL, status.mStatus);
        // The message carries the downloader's error flags as text; a 404 sets the server-error
        // flag.
        assertTrue(status.mMessage, status.mMessage.contains("isServerError = true"));
    }

    @Test
    public void brokenConnectionEndsFailAndRemovesTheTempFile() throws Exception {
        String id = manager.startDownload(serve(new MockResponse().setBody(new Buffer().write(content))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)), "00");
        DownloadStatus status = awaitEnd(id);
        assertEquals(DownloadStatusEnum.FAIL, status.mStatus);
        assertTrue(status.mMessage, status.mMessage.contains("isConnectionError = true"));
        // The partial temporary file is removed when the connection drops mid-body.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void fourthDownloadAtOnceIsRefused() throws Exception {
        // The looper is never run, so the three downloads are still active when the fourth is
        // asked for.
        for (int i = 0; i < 3; i++) {
            manager.startDownload(serveContent(), "00");
        }
        try {
            manager.startDownload(serveContent(), "00");
            fail("a fourth download must be refused");
        } catch (IOException expected) {
            assertEquals("busy downloading, retry later", expected.getMessage());
        }
    }

    @Test
    public void unknownIdReadsFail() {
        // An unknown id reads as FAIL rather than null, and asking for its file throws.
        assertEquals(DownloadStatusEnum.FAIL, manager.getDownloadStatus("unknown").mStatus);
        try {
            manager.getDownloadFile("unknown");
            fail("no file is expected");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void startCleansOrphanTempAndOldFiles() throws Exception {
        File orphan = new File(dir, "gone.temp");
        File old = new File(dir, "old");
        File recent = new File(dir, "recent");
        for (File f : new File[]{orphan, old, recent}) {
            Files.write(f.toPath(), content);
        }
        // Backdates one file by two hours, while "recent" keeps the current time; only the old
        // file and the .temp file are expected to go.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000));
        // The cleanup happens inside startDownload; no looper run is needed before the checks.
        manager.startDownload(serveContent(), "00");
        assertFalse(orphan.exists());
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
