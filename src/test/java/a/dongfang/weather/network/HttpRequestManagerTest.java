/*
 * Calls HttpRequestManager against URLs taken from the system properties weather.url.config and
 * weather.url.statistics and checks what reaches OnRequestListener. The listener puts the parsed
 * object, or the exception, into mResult and the raw body into mText. await polls mResult, idling
 * the main looper every 20 ms so Volley's responses get delivered, and fails after 10 s. setUp
 * drops the singleton so each test gets a new manager.
 */
package a.dongfang.weather.network;

import android.os.Looper;

import com.android.volley.ParseError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Volley-based HTTP helper against the stand-in server's module-config endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

    /**
     * The first value set here ends await; onError also puts its exception here, so success and
     * failure both end the wait.
     */
    private final AtomicReference<Object> mResult = new AtomicReference<>();
    /**
     * Set only on success, with the body as received.
     */
    private final AtomicReference<String> mText = new AtomicReference<>();

    private final HttpRequestManager.OnRequestListener mListener = new HttpRequestManager.OnRequestListener() {
        @Override
        public void onSuccess(HttpRequest httpRequest, Object object, String jsonData) {
            mText.set(jsonData);
            mResult.set(object);
        }

        @Override
        public void onError(HttpRequest httpRequest, Exception e) {
            mResult.set(e);
        }
    };

    @Before
    public void setUp() {
        HttpRequestManager.sInstance = null;
    }

    @Test
    public void getsJsonObject() throws Exception {
        HttpRequestManager.getInstance().doGetJsonObjectRequest(config("738"), mListener);

        JSONObject config = (JSONObject) await();
        // The parsed object holds the config block under the requested id, "738".
        assertEquals(1, config.getJSONObject("738").getJSONArray("i").getJSONObject(0).getInt("switch"));
    }

    @Test
    public void plainBodyOfCompressedRequestIsReadAsIs() throws Exception {
        // The request is marked compressed, yet the body is plain JSON, which must still reach
        // mText readable.
        HttpRequest request = new HttpRequest().setUrl(config("1189")).setDataCompressed(true);
        HttpRequestManager.getInstance().doGetStringRequest(request, mListener);

        await();
        assertEquals(0, new JSONObject(mText.get()).getJSONObject("1189").getJSONArray("i").getJSONObject(0)
                .getInt("wallpaper_daemon"));
    }

    @Test
    public void bodyThatIsNoJsonIsParseError() {
        // The statistics URL answers with a body that is not JSON, so parsing it as a JSON object
        // must fail.
        HttpRequestManager.getInstance().doGetJsonObjectRequest(System.getProperty("weather.url.statistics"), mListener);

        assertTrue(await() instanceof ParseError);
    }

    private static String config(String ids) {
        // Appends the ids query to the config base URL, e.g. ids=738.
        return System.getProperty("weather.url.config") + "?ids=" + ids;
    }

    private Object await() {
        long end = System.currentTimeMillis() + 10000;
        while (mResult.get() == null) {
            // Fails with "timed out" once 10 s pass without a result.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return mResult.get();
    }
}
