/*
 * Holds one string constant for use as an argument key.
 */
package a.dongfang.weather.function.location.ui;

public final class SelectCountyFragmentKt {
    public final static String ARG_CITY = "arg_city";

}
