/*
 * Gives each ad slot a distinct int from one shared counter, in field declaration order, so
 * SPLAH_AD is 0 and SETTING_BACK_FULL_SCREEN is 10.
 */
package a.dongfang.weather.ads;

public class AppAds {

    public static int sAdIndex;

    /**
     * Post-increment returns the current value and then advances it, so each caller gets a
     * different index.
     */
    public static synchronized int generateAdIndexId() {
        return sAdIndex++;
    }

    /**
     * Returns adIndex unchanged; abCount does not affect the result.
     */
    public static int isAdTest(int adIndex, int abCount) {
        return adIndex;
    }

    /**
     * Inserting or reordering slots shifts every later index.
     */
    public static int SPLAH_AD = generateAdIndexId();
    public static int UNLOCK_BANNER = generateAdIndexId();
    public static int REWARD_VIDEO_UNLOCK = generateAdIndexId();
    public static int MAIN_FEED_AD = generateAdIndexId();
    public static int FORECAST_BANNER = generateAdIndexId();
    public static int MAIN_HOURLY_BANNER = generateAdIndexId();
    public static int INTERSTITIAL = generateAdIndexId();


    public static int FORECAST_15DAY_FULL_SCREEN = generateAdIndexId();
    public static int FORECAST_VIDEO_FULL_SCREEN = generateAdIndexId();
    public static int SELECT_LOCATION_FULL_SCREEN = generateAdIndexId();
    public static int SETTING_BACK_FULL_SCREEN = generateAdIndexId();
}
