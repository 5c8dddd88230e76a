/*
 * Holds no fields. parseJson only checks that a non-empty string parses as a JSON object, and
 * prints the stack trace if it does not.
 */
package a.dongfang.weather.theme.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 模块扩展数据(JSON格式)
 */
public class ExtInfo implements Serializable {

    public ExtInfo() {
    }

    public void parseJson(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject ro = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
