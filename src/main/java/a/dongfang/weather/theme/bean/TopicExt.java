/*
 * Holds topic-level display data: a banner, two colors, VIP text fields and two int flags, plus an
 * optional nested VipPlans. parseJSON fills them from a JSON string, handing the "vipPlans" object
 * to VipPlans.parseJSON, and toJSON writes the same keys back, so the two round-trip.
 */
package a.dongfang.weather.theme.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicExt implements Serializable {
	/** 背景 **/
	public String banner;
	/** 背景颜色 **/
	public String backColor;
	/** 字体颜色 **/
	public String fontColor;
	/** VIP信息 **/
	public String vipInfo;
	public String vipIntro;

	public String vipTitle;

	public int gvip;
	public int showvip;

	/** VIP订阅信息 **/
	public VipPlans vipPlans;

	public String getBackColor() {
		return backColor;
	}

	public String getBanner() {
		return banner;
	}

	public String getFontColor() {
		return fontColor;
	}

	public int getGvip() {
		return gvip;
	}

	public int getShowvip() {
		return showvip;
	}

	public String getVipInfo() {
		return vipInfo;
	}

	public String getVipIntro() {
		return vipIntro;
	}

	public VipPlans getVipPlans() {
		return vipPlans;
	}

	public String getVipTitle() {
		return vipTitle;
	}

	/**
	 * Null or empty input changes nothing. Missing string keys become "" and missing ints 0, but
	 * an absent "vipPlans" keeps the previous vipPlans reference. Only the JSONObject constructor
	 * can throw here, so malformed text is printed and leaves every field untouched.
	 */
	public void parseJSON(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				banner = obj.optString("banner", "");
				vipTitle = obj.optString("vipTitle", "");
				backColor = obj.optString("backColor", "");
				fontColor = obj.optString("fontColor", "");
				vipInfo = obj.optString("vipInfo", "");
				vipIntro = obj.optString("vipIntro", "");

				gvip = obj.optInt("gvip", 0);
				showvip = obj.optInt("showvip", 0);
				// vip plans
				JSONObject plansObj = obj.optJSONObject("vipPlans");
				if (plansObj != null) {
					VipPlans plans = new VipPlans();
					plans.parseJSON(plansObj.toString());
					setVipPlans(plans);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setGvip(int gvip) {
		this.gvip = gvip;
	}

	public void setShowvip(int showvip) {
		this.showvip = showvip;
	}

	public void setVipInfo(String vipInfo) {
		this.vipInfo = vipInfo;
	}

	public void setVipIntro(String vipIntro) {
		this.vipIntro = vipIntro;
	}

	public void setVipPlans(VipPlans vipPlans) {
		this.vipPlans = vipPlans;
	}

	public void setVipTitle(String vipTitle) {
		this.vipTitle = vipTitle;
	}

	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("banner", banner);
			obj.put("vipTitle", vipTitle);
			obj.put("backColor", backColor);
			obj.put("fontColor", fontColor);
			obj.put("vipInfo", vipInfo);
			obj.put("vipIntro", vipIntro);

			obj.put("gvip", gvip);
			obj.put("showvip", showvip);
			// With Android's org.json a null value removes the key, so when vipPlans or any string
			// field is null that key is omitted rather than written as null.
			obj.put("vipPlans", vipPlans != null ? vipPlans.toJSON() : null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
