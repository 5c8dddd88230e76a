/*
 * Follows the same decode-then-delegate path as DataParser for ad state and matched themes. The
 * paged result differs: it is a map of ThemeBaseBean built by
 * ProtocolManager.parseThemeBaseBeanJSON from page size and offset only, with no category ids. The
 * byte[] methods go through unzipData and throw on empty text, while the String methods forward
 * their text unchanged.
 */
package a.dongfang.weather.theme.presenter;

import app.net.request.DataParseException;
import com.common.util.compress.Decompressor;

import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.SuiteThemeBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.model.ProtocolManager;

import android.text.TextUtils;

import java.util.Map;

public class DataParser2 implements IDataParser2<Map<String, ThemeBaseBean>> {

    /**
     * Same rule as DataParser: unzip or default-charset decode, and a null or empty result throws
     * DataParseException.
     */
    private String unzipData(byte[] data, boolean isZipData) throws DataParseException {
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
     * Only pageSize and offset reach the parser, because the IDataParser2 form of this call has no
     * category or item ids.
     */
    @Override
    public Map<String, ThemeBaseBean> parseResultJSON(byte[] data, boolean isZipData, int pageSize, int offset) throws DataParseException {
        String jsonStr = unzipData(data, isZipData);
        return ProtocolManager.parseThemeBaseBeanJSON(jsonStr, pageSize, offset);
    }

    /**
     * This class makes no empty check before ProtocolManager gets the text, so its only safeguard
     * is the one in the byte[] overload.
     */
    @Override
    public Map<String, ThemeBaseBean> parseResultJSON(String data, int pageSize, int offset) throws DataParseException {
        return ProtocolManager.parseThemeBaseBeanJSON(data, pageSize, offset);
    }
}
