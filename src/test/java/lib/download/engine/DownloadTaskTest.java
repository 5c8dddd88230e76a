/*
 * Runs the download engine against a JDK HttpServer on a free loopback port that each test starts
 * and stops. The server has one route that serves a fixed body and one that answers 500, and both
 * count requests in mHits. run builds a task through DownloadClient, then runs the main looper
 * repeatedly until the listener records an end state or 10 s pass. The tests then check the
 * listener's outcome, the file on disk, the request count and that no temporary file is left.
 */
package lib.download.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallpaper download engine against a local HTTP server: a file is fetched to its path, an
 * existing file is kept unless forced, and a failing server is retried before error.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private static final byte[] BODY = "wallpaper-pack".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private HttpServer mServer;
    /**
     * The server's handlers run on server threads while the test thread reads the count, so the
     * count is atomic.
     */
    private final AtomicInteger mHits = new AtomicInteger();
    private String mBaseUrl;

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system choose a free port, which is read back below to build mBaseUrl.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/pack.zip", exchange -> {
            mHits.incrementAndGet();
            // The length is given up front to match BODY exactly.
            exchange.sendResponseHeaders(200, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        mServer.createContext("/broken", exchange -> {
            mHits.incrementAndGet();
            // A length of -1 sends a 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once so the port is freed before the next test.
        mServer.stop(0);
    }

    /** Records the outcome that reaches the main thread. */
    private static class Outcome extends DownloadListener {
        /**
         * Stays null until completed, error or warn is called; run polls it to know when to stop.
         */
        String state;
        Throwable error;
        boolean blockCompleteOffMain;

        @Override
        public void pending(DownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        public void completed(DownloadTask task) {
            state = "completed";
        }

        @Override
        public void error(DownloadTask task, Throwable e) {
            state = "error";
            error = e;
        }

        @Override
        public void warn(DownloadTask task) {
            state = "warn";
        }

        @Override
        public void blockComplete(DownloadTask task) throws Throwable {
            // Records the thread that blockComplete runs on; the test requires that it is not the
            // main looper's thread.
            blockCompleteOffMain = Looper.myLooper() != Looper.getMainLooper();
        }
    }

    /**
     * force maps to setForceReDownload and retries to setRetryTimes.
     */
    private Outcome run(String url, File target, boolean force, int retries) throws InterruptedException {
        Outcome outcome = new Outcome();
        DownloadClient.getInstance().create(url).setPath(target.getPath()).setForceReDownload(force)
                .setRetryTimes(retries).setListener(outcome).start();
        // The 10 s limit turns a callback that never arrives into a failed assertion instead of a
        // test that never ends.
        long end = System.currentTimeMillis() + 10000;
        while (outcome.state == null && System.currentTimeMillis() < end) {
            // The listener's callbacks reach the main looper, which runs only when the test idles
            // it.
            shadowOf(Looper.getMainLooper()).idle();
            // The pause leaves time for the download thread to make progress between two checks.
            Thread.sleep(20);
        }
        return outcome;
    }

    @Test
    public void fileIsDownloadedToItsPath() throws Exception {
        // The wallpaper folder does not exist yet, so the download has to create it.
        File target = new File(mFolder.getRoot(), "wallpaper/sun_day.zip");
        Outcome outcome = run(mBaseUrl + "/pack.zip", target, true, 3);
        assertEquals("completed", outcome.state);
        assertTrue(outcome.blockCompleteOffMain);
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        // No file named target path + ".temp" may be left once the download has completed.
        assertFalse(new File(target.getPath() + ".temp").exists());
    }

    @Test
    public void existingFileIsKeptUnlessForced() throws Exception {
        File target = mFolder.newFile("rainy_day.zip");
        Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // With force off and the file already present, the task completes without any request (0
        // hits) and leaves "old" in place.
        assertEquals("completed", run(mBaseUrl + "/pack.zip", target, false, 0).state);
        assertEquals(0, mHits.get());
        assertEquals("old", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // With force on, the same file is fetched once and its content replaced by BODY.
        assertEquals("completed", run(mBaseUrl + "/pack.zip", target, true, 0).state);
        assertEquals(1, mHits.get());
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void failingServerIsRetriedThenReportsError() throws Exception {
        File target = new File(mFolder.getRoot(), "snow_day.zip");
        // 2 retries means 1 first attempt plus 2 more, hence the 3 hits expected below.
        Outcome outcome = run(mBaseUrl + "/broken", target, true, 2);
        assertEquals("error", outcome.state);
        assertTrue(outcome.error instanceof IOException);
        assertEquals(3, mHits.get());
        // A failed download leaves no file at the target path.
        assertFalse(target.exists());
    }

    @Test
    public void malformedUrlReportsErrorAndCanBeStartedAgain() throws Exception {
        File target = new File(mFolder.getRoot(), "fog_day.zip");
        // A URL without a scheme fails with IllegalArgumentException instead of IOException.
        Outcome outcome = run("wallpaper/fog_day.zip", target, true, 2);
        assertEquals("error", outcome.state);
        assertTrue(outcome.error instanceof IllegalArgumentException);
        // A second task for the same URL and path must reach its own error; the first failure must
        // not block it.
        assertEquals("error", run("wallpaper/fog_day.zip", target, true, 2).state);
    }
}
