/*
 * A variant of IDataParser whose paged parse drops the category and item ids and keeps only the
 * page size and offset. The ad state and suite-theme methods are the same. DataParser2 implements
 * it with T bound to a map of ThemeBaseBean.
 */
package a.dongfang.weather.theme.presenter;

import app.net.request.DataParseException;

import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.SuiteThemeBean;

public interface IDataParser2<T> {

    T parseResultJSON(byte[] data, boolean isZipData, int pageSize, int offset)
            throws DataParseException;

    T parseResultJSON(String data, int pageSize, int offset)
            throws DataParseException;


    AdMode parseAdStateResultJSON(byte[] data, boolean isZipData)
            throws DataParseException;

    SuiteThemeBean parseOtherThemesOfTheSuit(byte[] data, boolean isZipData)
            throws DataParseException;

    AdMode parseAdStateResultJSON(String data)
            throws DataParseException;

    SuiteThemeBean parseOtherThemesOfTheSuit(String data)
            throws DataParseException;

}
