package a.dongfang.weather.statistics;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Device facts for the statistics records, and their upload: each record is posted as text to the
 * statistics server, whose URL is read from the system property {@code weather.url.statistics}.
 */
public class Statistics {

    public static final ExecutorService sUploader = Executors.newSingleThreadExecutor();

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "0" : androidId;
    }

    /**
     * The SIM's country, else the locale's; never null.
     */
    public static String getRegionCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region == null ? "" : region;
    }

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Internal users would get the paid lock-screen features without paying; no user is one here,
     * so those features stay tied to the purchase.
     */
    public static boolean isInternalUser(Context context) {
        return false;
    }

    /**
     * Posts one record on a worker thread; a failed upload is dropped.
     */
    public static void upload(final String record) {
        sUploader.execute(() -> {
            try {
                URL url = new URL(System.getProperty("weather.url.statistics", "http://stat.example/statistics"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(record.getBytes(StandardCharsets.UTF_8));
                    }
                    connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
