/*
 * Checks the shared helpers with inputs each test builds itself: DateFormatUtil parsing,
 * formatting, week index and the delay to midnight; Decompressor telling gzip, zip and zlib input
 * apart and refusing plain bytes; and FileUtils writing into folders that do not exist yet,
 * reading, deleting folders with their contents, and failing below a plain file. The file tests
 * work only inside a TemporaryFolder that JUnit makes fresh for each test and deletes afterwards,
 * so no files carry over from one test to the next.
 */
package common.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import base.common.util.time.DateFormatUtil;
import com.common.util.compress.Decompressor;
import core.utils.io.file.FileUtils;

/**
 * The shared date, decompression and file rules that the weather, theme and cache code rest on.
 */
public class SharedUtilsTest {

    /**
     * The quoted T is a literal letter between date and time, so "2021-03-07T15:04" fits the
     * pattern and "07.03.2021" does not.
     */
    private static final String FORECAST_PATTERN = "yyyy-MM-dd'T'HH:mm";
    /**
     * Plain UTF-8 JSON bytes, used both as the payload to compress and as input that is not
     * compressed and must be refused.
     */
    private static final byte[] TEXT = "{\"city\":\"Hangzhou\",\"temp\":21}".getBytes(StandardCharsets.UTF_8);

    /**
     * JUnit needs a rule field to be public; each test gets a new empty folder.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void forecastDateIsParsedAndFormatted() {
        // The pattern has no seconds, so the parsed Date has zero seconds and formats as 15:04:00
        // below.
        Date date = DateFormatUtil.parse("2021-03-07T15:04", FORECAST_PATTERN);
        assertEquals("15:04:00", DateFormatUtil.format(date, "HH:mm:ss"));
        // format also takes a millisecond count, and it must give the same calendar day as the
        // Date.
        assertEquals("2021-03-07", DateFormatUtil.format(date.getTime(), "yyyy-MM-dd"));
        assertEquals(date, DateFormatUtil.parseDate("2021-03-07T15:04", FORECAST_PATTERN));
        // Text that does not fit the pattern gives null here rather than an exception.
        assertNull(DateFormatUtil.parse("07.03.2021", FORECAST_PATTERN));
    }

    @Test
    public void weekIndexStartsOnSunday() {
        // WeatherUtils.WEEKS starts at Sunday: 2021-03-07 was a Sunday, 2021-03-13 a Saturday.
        assertEquals(0, DateFormatUtil.dayOfWeekIndex(DateFormatUtil.parse("2021-03-07T00:00", FORECAST_PATTERN)));
        // 23:59 checks that a time late in the day still maps to that day's index, 6 for Saturday.
        assertEquals(6, DateFormatUtil.getWeekIndex(DateFormatUtil.parse("2021-03-13T23:59", FORECAST_PATTERN)));
    }

    @Test
    public void timeToNextDayEndsAtMidnight() {
        // Taken before the call, so before + delay falls at or just before midnight, never after
        // it.
        long before = System.currentTimeMillis();
        long delay = DateFormatUtil.getTimeToNextDay();
        // 24 * 3600 * 1000 = 86,400,000 ms is one full day, the largest delay that can occur.
        assertTrue(delay > 0 && delay <= 24 * 3600 * 1000L);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(before + delay);
        // The delay was measured a moment after "before", so the end lies within a second of midnight.
        end.add(Calendar.SECOND, 1);
        // Hour and minute both zero means the shifted end landed in the first minute of the next
        // day.
        assertEquals(0, end.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, end.get(Calendar.MINUTE));
    }

    @Test
    public void decompressTellsTheFormatByItsFirstBytes() throws IOException {
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer; reading the buffer before the close would
        // give incomplete data.
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(TEXT);
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // A zip stream needs an entry opened before any bytes are written.
            out.putNextEntry(new ZipEntry("data.json"));
            out.write(TEXT);
        }
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib format, header included, which is what unzip is
        // given below.
        try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) {
            out.write(TEXT);
        }
        // decompress returns bytes for both the gzip and the zip buffer, so it has to choose the
        // format from the leading magic bytes.
        assertArrayEquals(TEXT, Decompressor.decompress(gzip.toByteArray()));
        assertArrayEquals(TEXT, Decompressor.decompress(zip.toByteArray()));
        // unzip returns text rather than bytes, so the result is compared with TEXT decoded as
        // UTF-8.
        assertEquals(new String(TEXT, StandardCharsets.UTF_8), Decompressor.unzip(zlib.toByteArray()));
    }

    @Test
    public void dataThatIsNotCompressedFails() {
        // The theme parsers turn a null text into their "data empty" parse error.
        assertNull(Decompressor.unzip(TEXT));
        // The two calls refuse plain bytes in different ways: unzip gives null, while decompress
        // throws an IOException.
        try {
            Decompressor.decompress(TEXT);
            // An AssertionError is not an IOException, so the catch below does not swallow it when
            // no exception was thrown.
            throw new AssertionError("expected an IOException");
        } catch (IOException expected) {
        }
    }

    @Test
    public void filesAreWrittenReadAndDeletedWithTheirFolder() throws IOException {
        // Only the root exists; the cache folder under it does not, so write must create the
        // missing parent folders.
        File root = mFolder.newFolder("sms");
        String path = new File(root, "cache/module_1").getPath();
        FileUtils.write(TEXT, path);
        assertTrue(FileUtils.exists(path));
        assertArrayEquals(TEXT, FileUtils.read(path));
        assertTrue(FileUtils.writeString("hack", new File(root, "hack.txt").getPath()));
        assertEquals("hack", FileUtils.readFile(new File(root, "hack.txt").getPath()));

        // The root still holds files and a folder, so delete is expected to remove the whole tree
        // and report true.
        assertTrue(FileUtils.delete(root));
        assertFalse(root.exists());
        // Once deleted, both read methods give null and remove gives false; none of them throws.
        assertNull(FileUtils.read(path));
        assertNull(FileUtils.readFile(path));
        assertFalse(FileUtils.remove(path));
    }

    @Test
    public void writeBelowAFileFails() throws IOException {
        // A plain file cannot have children, so any path below it cannot be written.
        File file = mFolder.newFile("plain");
        // writeString reports the failure by returning false, while write below throws a
        // RuntimeException.
        assertFalse(FileUtils.writeString("x", new File(file, "child").getPath()));
        try {
            FileUtils.write(TEXT, new File(file, "child").getPath());
            throw new AssertionError("expected a failure");
        } catch (RuntimeException expected) {
        }
    }
}
