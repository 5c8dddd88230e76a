/*
 * Turns a response body into one of three results: the paged classification map, the ad state, or
 * the suite's matched themes. Each byte[] method first runs unzipData to get non-empty JSON text,
 * then hands it to the matching ProtocolManager parser. Each String method skips that step and
 * passes its text straight through, so this class makes no empty check on it. The class keeps no
 * fields, so every result comes from ProtocolManager alone.
 */
package a.dongfang.weather.theme.presenter;

import app.net.request.DataParseException;
import com.common.util.compress.Decompressor;

import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.ClassificationItemBean;
import a.dongfang.weather.theme.bean.SuiteThemeBean;
import a.dongfang.weather.theme.model.ProtocolManager;

import android.text.TextUtils;

import java.util.Map;

public class DataParser implements IDataParser<Map<String, ClassificationItemBean>> {

    /**
     * Turns the raw body into JSON text. It is unzipped when isZipData is set, else decoded with
     * the platform default charset. A null or empty result throws DataParseException, so
     * ProtocolManager never gets empty text from here.
     */
    private String unzipData(byte[] data, boolean isZipData) throws DataParseException {
        // Starting at null lets the one isEmpty check below catch a null or empty result from
        // either branch.
        String jsonStr = null;
        if (isZipData) {
            jsonStr = Decompressor.unzip(data);
        } else {
            jsonStr = new String(data);
        }
        if (TextUtils.isEmpty(jsonStr)) {
            throw new DataParseException(new Throwable("数据为空"));
        }
        return jsonStr;
    }

    @Override
    public AdMode parseAdStateResultJSON(byte[] data, boolean isZipData) throws DataParseException {
        String jsonStr = unzipData(data, isZipData);
        return ProtocolManager.parseAdStateResultJSON(jsonStr);
    }

    @Override
    public SuiteThemeBean parseOtherThemesOfTheSuit(byte[] data, boolean isZipData) throws DataParseException {
        String jsonStr = unzipData(data, isZipData);
        return ProtocolManager.parseMatchedThems(jsonStr);
    }

    @Override
    public AdMode parseAdStateResultJSON(String data) throws DataParseException {
        return ProtocolManager.parseAdStateResultJSON(data);
    }

    @Override
    public SuiteThemeBean parseOtherThemesOfTheSuit(String data) throws DataParseException {
        return ProtocolManager.parseMatchedThems(data);
    }

    /**
     * The category id, item id, page size and offset are not checked or changed here; they go to
     * ProtocolManager together with the decoded JSON text.
     */
    @Override
    public Map<String, ClassificationItemBean> parseResultJSON(byte[] data, boolean isZipData, long themeCategoryId,
            int themeCategoryItemId, int pageSize, int offset) throws DataParseException {
        String jsonStr = unzipData(data, isZipData);
        return ProtocolManager.parseClassificationResultJSON(jsonStr, themeCategoryId, themeCategoryItemId, pageSize, offset);
    }

    @Override
    public Map<String, ClassificationItemBean> parseResultJSON(String data, long themeCategoryId, int themeCategoryItemId, int pageSize,
            int offset) throws DataParseException {
        return ProtocolManager.parseClassificationResultJSON(data, themeCategoryId, themeCategoryItemId, pageSize, offset);
    }
}
