/*
 * Holds one string constant for use as an argument key.
 */
package a.dongfang.weather.function.location.ui;

public final class SelectCityFragmentKt {
    public final static String ARG_PROVINCE = "arg_province";
}
