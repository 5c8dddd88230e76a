package a.dongfang.weather.theme.presenter;

import lib.net.http.ParseException;

import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.SuiteThemeBean;

/**
 * Byte overloads take the raw body and isZipData to choose decompression. String overloads take
 * JSON text already decoded.
 */
public interface IDataParser<T> {

    /**
     * themeCategoryId is a long but themeCategoryItemId is an int.
     */
    T parseResultJSON(byte[] data, boolean isZipData, long themeCategoryId, int themeCategoryItemId, int pageSize, int offset)
            throws ParseException;

    T parseResultJSON(String data, long themeCategoryId, int themeCategoryItemId, int pageSize, int offset)
            throws ParseException;


    AdMode parseAdStateResultJSON(byte[] data, boolean isZipData)
            throws ParseException;

    SuiteThemeBean parseOtherThemesOfTheSuit(byte[] data, boolean isZipData)
            throws ParseException;

    AdMode parseAdStateResultJSON(String data)
            throws ParseException;

    SuiteThemeBean parseOtherThemesOfTheSuit(String data)
            throws ParseException;

}
