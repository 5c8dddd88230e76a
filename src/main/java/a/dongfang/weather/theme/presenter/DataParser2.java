package a.dongfang.weather.theme.presenter;

import lib.net.http.ParseException;
import lib.common.util.zip.ZipUtils;

import a.dongfang.weather.theme.bean.AdMode;
import a.dongfang.weather.theme.bean.SuiteThemeBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.theme.model.ProtocolManager;

import android.text.TextUtils;

import java.util.Map;

/**
 * Same flow as DataParser, but results map to ThemeBaseBean and paging takes only pageSize and
 * offset, with no category ids.
 */
public class DataParser2 implements IDataParser2<Map<String, ThemeBaseBean>> {

    /**
     * Same rule as DataParser: unzip or default-charset decode, and a null or empty result throws
     * ParseException.
     */
    private String unzipData(byte[] data, boolean isZipData) throws ParseException {
        String jsonStr = null;
        if (isZipData) {
            jsonStr = ZipUtils.unzip(data);
        } else {
            jsonStr = new String(data);
        }
        if (TextUtils.isEmpty(jsonStr)) {
            throw new ParseException(new Throwable("数据为空"));
        }
        return jsonStr;
    }

    @Override
    public AdMode parseAdStateResultJSON(byte[] data, boolean isZipData) throws ParseException {
        String jsonStr = unzipData(data, isZipData);
        return ProtocolManager.parseAdStateResultJSON(jsonStr);
    }

    @Override
    public SuiteThemeBean parseOtherThemesOfTheSuit(byte[] data, boolean isZipData) throws ParseException {
        String jsonStr = unzipData(data, isZipData);
        return ProtocolManager.parseMatchedThems(jsonStr);
    }

    /**
     * String overloads bypass unzipData and its empty check.
     */
    @Override
    public AdMode parseAdStateResultJSON(String data) throws ParseException {
        return ProtocolManager.parseAdStateResultJSON(data);
    }

    @Override
    public SuiteThemeBean parseOtherThemesOfTheSuit(String data) throws ParseException {
        return ProtocolManager.parseMatchedThems(data);
    }

    @Override
    public Map<String, ThemeBaseBean> parseResultJSON(byte[] data, boolean isZipData, int pageSize, int offset) throws ParseException {
        String jsonStr = unzipData(data, isZipData);
        return ProtocolManager.parseThemeBaseBeanJSON(jsonStr, pageSize, offset);
    }

    @Override
    public Map<String, ThemeBaseBean> parseResultJSON(String data, int pageSize, int offset) throws ParseException {
        return ProtocolManager.parseThemeBaseBeanJSON(data, pageSize, offset);
    }
}
