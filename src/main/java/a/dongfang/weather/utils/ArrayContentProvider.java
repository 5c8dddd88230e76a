package a.dongfang.weather.utils;

import a.dongfang.weather.R;

import android.content.Context;

/**
 * String arrays built from resources.
 */
public class ArrayContentProvider {

    /**
     * The seven short weekday names, index 0 = Sunday, as Time.weekDay counts.
     */
    public static String[] getWeekArray(Context context) {
        return context.getResources().getStringArray(R.array.week_array);
    }
}
