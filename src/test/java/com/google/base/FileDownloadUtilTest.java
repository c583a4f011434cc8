/*
 * Tests FileDownloadUtil.downloadFileWithProgress against a StubServer serving a temporary folder,
 * and also with a local path, a temp file and failing sources. setUp writes 50,000 seeded random
 * bytes as scene.zip and aims dest at a nested cache path whose folders do not exist yet.
 * download() blocks on a latch until the single result callback arrives and records every progress
 * pair in the shared list, which it clears first. The server is stopped after each test.
 */
package com.google.base;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Thread-safe, so progress pairs added by the download's callback are visible to the test
     * thread once the latch opens.
     */
    private final List<long[]> progress = new CopyOnWriteArrayList<>();
    private StubServer server;
    private File served;
    private byte[] data;
    private File dest;

    @Before
    public void setUp() throws Exception {
        File files = tmp.newFolder("files");
        data = new byte[50_000];
        // A fixed seed makes the served bytes the same on every run.
        new Random(1).nextBytes(data);
        served = new File(files, "scene.zip");
        Files.write(served.toPath(), data);
        // Neither cache nor cache/scene exists, so a successful download must create the parent
        // folders.
        dest = new File(tmp.getRoot(), "cache/scene/scene.zip");
        server = new StubServer(null, files);
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File download(String url, String tempFile) throws InterruptedException {
        progress.clear();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<File> result = new AtomicReference<>();
        // The result callback gets the destination file on success and null on failure; the tests
        // assert both cases.
        FileDownloadUtil.downloadFileWithProgress(url, dest.getPath(), tempFile, file -> {
            result.set(file);
            done.countDown();
        }, (current, max) -> progress.add(new long[]{current, max}));
        // The 10-second bound makes a lost callback fail the test instead of hanging it.
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    private void assertProgressToTheEnd() {
        // The last progress pair must be (50000, 50000): the whole length both reached and
        // reported as the total.
        assertArrayEquals(new long[]{data.length, data.length}, progress.get(progress.size() - 1));
    }

    @Test
    public void downloadsWithProgressAndReusesAFileOfTheSameLength() throws Exception {
        String url = server.getBaseUrl() + "/files/scene.zip";
        assertEquals(dest, download(url, ""));
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        // More than one pair shows progress was reported along the way, not only at the end.
        assertTrue(progress.size() > 1);
        assertProgressToTheEnd();

        // a file of the served length is taken as done and not fetched again
        byte[] other = new byte[data.length];
        // Zero bytes of exactly the served length; the check below shows they are kept, so only
        // the length decides whether a file counts as done.
        Files.write(dest.toPath(), other);
        assertEquals(dest, download(url, ""));
        assertArrayEquals(other, Files.readAllBytes(dest.toPath()));
        // Even when nothing is fetched, progress still ends at the full length.
        assertProgressToTheEnd();

        // a shorter one is replaced
        Files.write(dest.toPath(), new byte[10]);
        assertEquals(dest, download(url, ""));
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void copiesALocalPathOrTempFile() throws Exception {
        // A plain file path instead of a URL is copied, with the same progress contract.
        assertEquals(dest, download(served.getPath(), ""));
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        assertProgressToTheEnd();

        assertTrue(dest.delete());
        // With a temp file given, the URL (a closed local port) is never needed; the content comes
        // from served.
        assertEquals(dest, download("http://127.0.0.1:1/unused.zip", served.getPath()));
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        assertProgressToTheEnd();
    }

    @Test
    public void failedDownloadReportsNull() throws Exception {
        // A missing file on the server yields null and leaves no partial destination file.
        assertNull(download(server.getBaseUrl() + "/files/missing.zip", ""));
        assertFalse(dest.exists());
        String url = server.getBaseUrl() + "/files/scene.zip";
        // The URL is built first, then the server is stopped, so the connection itself fails.
        server.stop();
        assertNull(download(url, ""));
        assertFalse(dest.exists());
        // a local path that can't be copied
        assertNull(download(new File(tmp.getRoot(), "missing.zip").getPath(), ""));
        assertFalse(dest.exists());
    }
}
