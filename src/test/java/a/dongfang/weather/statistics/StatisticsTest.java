/*
 * Uploads one operation-statistics record and polls the URL named by the weather.url.statistics
 * system property until the record appears in what that server returns, failing after ten seconds.
 */
package a.dongfang.weather.statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertTrue;

/**
 * Statistics records reach the stand-in server's statistics endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void recordReachesStatisticsServer() throws Exception {
        Seq101OperationStatistic.uploadStatistic(RuntimeEnvironment.getApplication(), "left_sc_a000", "", "3");

        // The loop polls every 20 ms for up to 10 s. The assertion message is the last body read,
        // so a timeout shows what had arrived.
        long end = System.currentTimeMillis() + 10000;
        String records;
        // Fields are separated by "||". The operation name and the "3" passed to uploadStatistic
        // must both appear in one record.
        while (!(records = received()).contains("||left_sc_a000||1||3||")) {
            assertTrue(records, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertTrue(records.contains("101||"));
    }

    private static String received() throws Exception {
        try (InputStream in = new URL(System.getProperty("weather.url.statistics")).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop reads until read returns 0 or -1, and the bytes are then decoded as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
