/*
 * Holds a plan's tid and image strings; parseJSON reads them from a JSON string, defaulting
 * missing keys to "", and toJSON writes both back under the same keys.
 */
package a.dongfang.weather.theme.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPlans implements Serializable {
	public String image;
	public String tid;

	public String getImage() {
		return image;
	}

	public String getTid() {
		return tid;
	}

	/**
	 * Null or empty input, or text that is not a JSON object, leaves both fields as they were.
	 */
	public void parseJSON(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				tid = obj.optString("tid", "");
				image = obj.optString("image", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tid", tid);
			obj.put("image", image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
