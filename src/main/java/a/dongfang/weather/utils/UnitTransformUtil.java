/*
 * Converts weather values from the units the data carries (mph for wind, inHg for pressure, miles
 * for visibility, Celsius or Fahrenheit for temperature) into display units. Most converters
 * multiply by a fixed factor and then round through withDigits.
 */
package a.dongfang.weather.utils;

import java.math.BigDecimal;

/**
 * Unit conversions of the weather values. Wind converters take mph, pressure converters inHg.
 */
public class UnitTransformUtil {

    /**
     * Lowest mph of Beaufort levels 1 to 12.
     */
    private static final double[] BEAUFORT_MPH = {1, 4, 8, 13, 19, 25, 32, 39, 47, 55, 64, 73};

    public static float convertKMHToMPH(float kmh) {
        return (float) (kmh / 1.609344);
    }

    /**
     * Multiplies by kilometres per mile: 10 mph with 1 digit is 16.09344, which rounds to 16.1.
     */
    public static float getWindInKPH(float mph, int digits) {
        return withDigits((float) (mph * 1.609344), digits);
    }

    /**
     * km/h and kph are the same value.
     */
    public static float getWindInKMH(float mph, int digits) {
        return getWindInKPH(mph, digits);
    }

    public static float getWindInMS(float mph, int digits) {
        return withDigits((float) (mph * 0.44704), digits);
    }

    public static float getWindInKnots(float mph, int digits) {
        return withDigits((float) (mph * 0.868976), digits);
    }

    /**
     * Beaufort level 0..12.
     */
    public static int getWindInLevel(double mph) {
        // Counts the thresholds at or below the speed: 0.5 mph stays level 0, 13 mph passes 1, 4,
        // 8 and 13 for level 4, and 73 mph or more reaches 12.
        int level = 0;
        while (level < BEAUFORT_MPH.length && mph >= BEAUFORT_MPH[level]) {
            level++;
        }
        return level;
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static float withDigits(float value, int digits) {
        // Going through Float.toString uses the float's short decimal text, so 2.675f with 2
        // digits becomes 2.68 and not the 2.67 its exact binary value would give.
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float getPressureInHg2Psi(float inHg, int digits) {
        return withDigits((float) (inHg * 0.491154), digits);
    }

    public static float getPressureInBar(float inHg, int digits) {
        return withDigits((float) (inHg * 0.0338639), digits);
    }

    public static float getPressureInHg2mmHg(float inHg, int digits) {
        return withDigits((float) (inHg * 25.4), digits);
    }

    public static float getPressureInHg2hPa(float inHg, int digits) {
        return withDigits((float) (inHg * 33.8639), digits);
    }

    public static int getTempInFahrenheit(int celsius) {
        // Float arithmetic then Math.round: 21 °C gives 69.8, which rounds to 70.
        return Math.round(celsius * 9f / 5f + 32);
    }

    public static double getTempValueInCelsius(double fahrenheit, int digits) {
        return withDigits((float) ((fahrenheit - 32) * 5 / 9), digits);
    }

    public static double getVisibilityInKM(double mi, int digits) {
        return withDigits((float) (mi * 1.609344), digits);
    }

    public static double getVisibilityInMI(double km) {
        // Always two decimals: 10 km gives 6.2137, which becomes 6.21 mi.
        return withDigits((float) (km / 1.609344), 2);
    }

    public static int getIntWithRound(float value) {
        return Math.round(value);
    }
}
