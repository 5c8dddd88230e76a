/*
 * Parser contract that DataParser implements with T bound to a map of ClassificationItemBean. Each
 * result has two overloads: a byte[] one, whose isZipData flag says whether the body must be
 * unzipped, and a String one for text that is already decoded. The paged parse also takes a
 * category id, an item id, a page size and an offset.
 */
package a.dongfang.weather.theme.presenter;

import app.net.request.DataParseException;

import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.SuiteThemeBean;

public interface IDataParser<T> {

    T parseResultJSON(byte[] data, boolean isZipData, long themeCategoryId, int themeCategoryItemId, int pageSize, int offset)
            throws DataParseException;

    T parseResultJSON(String data, long themeCategoryId, int themeCategoryItemId, int pageSize, int offset)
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
