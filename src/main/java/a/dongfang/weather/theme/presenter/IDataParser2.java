package a.dongfang.weather.theme.presenter;

import lib.net.http.ParseException;

import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.SuiteThemeBean;

/**
 * Like IDataParser, but parseResultJSON pages by pageSize and offset only, with no category ids.
 */
public interface IDataParser2<T> {

    T parseResultJSON(byte[] data, boolean isZipData, int pageSize, int offset)
            throws ParseException;

    T parseResultJSON(String data, int pageSize, int offset)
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
