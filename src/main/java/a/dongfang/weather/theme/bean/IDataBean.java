package a.dongfang.weather.theme.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented by beans that read themselves from a JSON string and write themselves back as a
 * JSONObject. Both directions may throw JSONException.
 */
public interface IDataBean {
    /**
     * 解析JSON
     * 
     * @param json JSON源
     * @throws JSONException
     *             解析异常
     */
    public void parseJSON(String json) throws JSONException;

    /**
     * 转换为JSONObject
     * 
     * @return 已经填充好数据的JSONObject
     * @throws JSONException
     *             解析异常
     */
    public JSONObject toJSON() throws JSONException;
}
