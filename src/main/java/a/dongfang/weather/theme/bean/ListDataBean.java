/*
 * Represents one list entry, filled from a JSON object by parseJSON and written back by toJSON. It
 * uses the keys type, acttype, actvalue, pic, name and position, plus an optional nested appinfo
 * object that AppInfoBean handles. mTypeID and entrance live only in memory and are never read
 * from or written to JSON.
 */
package a.dongfang.weather.theme.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表单条数据对应的类
 */
public class ListDataBean implements Serializable, IDataBean {

	public static final int TOPIC_INFO_BEAN_TAG = 1;

	public static final long serialVersionUID = 1L;

	public int mType;

	public int mActType;

	public String mActValue;

	public String mImageURL;

	public String mName;

	public int mPosition;

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	/**
	 * Not part of the JSON. It must be set before parseJSON, because parsing copies it into the
	 * nested AppInfoBean at that moment and later changes do not reach it.
	 */
	public long mTypeID = 0;

	public AppInfoBean mAppInfoBean;

	public int entrance;
	public static final int TYPE_TO_GOOGLE = 2;
	public static final int TYPE_TO_URL_GOOGLE = 3;
	public static final int TYPE_TO_DETAIL = 4;

	public int getEntrance() {
		return entrance;
	}

	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}

	public int getType() {
		return mType;
	}

	public int getAtcType() {
		return mActType;
	}

	public String getAtcValue() {
		return mActValue;
	}

	public String getImageURL() {
		return mImageURL;
	}

	public String getName() {
		return mName;
	}

	public AppInfoBean getAppInfoBean() {
		return mAppInfoBean;
	}

	public void setTypeID(long typeID) {
		mTypeID = typeID;
	}

	public void setName(String name) {
		this.mName = name;
	}

	// ////////////////////////// parse json ///////////////////////
	@Override
	public void parseJSON(String json) {
		try {
			// A null or empty string leaves every field as it was. Otherwise missing keys fall
			// back to type 1, acttype 0, position 0 and empty strings.
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObj = new JSONObject(json);
				mType = jsonObj.optInt("type", 1);
				mActType = jsonObj.optInt("acttype", 0);
				mActValue = jsonObj.optString("actvalue", "");
				mImageURL = jsonObj.optString("pic", "");
				mName = jsonObj.optString("name", "");
				mPosition = jsonObj.optInt("position", 0);
				JSONObject temp = jsonObj.optJSONObject("appinfo");
				if (null != temp) {
					mAppInfoBean = new AppInfoBean();
					// Position and type id are pushed into AppInfoBean before it parses its own
					// JSON, which is passed to it as the nested object's text.
					mAppInfoBean.setPosition(mPosition);
					mAppInfoBean.setTypeID(mTypeID);
					mAppInfoBean.parseJSON(temp.toString());
				}
			}
		} catch (JSONException e) {
			// Malformed JSON makes the JSONObject constructor throw before any field is assigned,
			// so the bean keeps its previous values.
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("type", mType);
			jsonObj.put("acttype", mActType);
			// org.json removes the key when put is given a null value, so a null actvalue, pic or
			// name is simply absent from the output.
			jsonObj.put("actvalue", mActValue);
			jsonObj.put("pic", mImageURL);
			jsonObj.put("name", mName);
			jsonObj.put("position", mPosition);

			if (null != mAppInfoBean) {
				JSONObject temp = mAppInfoBean.toJSON();
				jsonObj.put("appinfo", temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public int getmActType() {
		return mActType;
	}

	public void setmActType(int mActType) {
		this.mActType = mActType;
	}

	public String getmActValue() {
		return mActValue;
	}

	public void setmActValue(String mActValue) {
		this.mActValue = mActValue;
	}

	public String getmImageURL() {
		return mImageURL;
	}

	public void setmImageURL(String mImageURL) {
		this.mImageURL = mImageURL;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public int getmPosition() {
		return mPosition;
	}

	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	public long getmTypeID() {
		return mTypeID;
	}

	public void setmTypeID(long mTypeID) {
		this.mTypeID = mTypeID;
	}

	public AppInfoBean getmAppInfoBean() {
		return mAppInfoBean;
	}

	public void setmAppInfoBean(AppInfoBean mAppInfoBean) {
		this.mAppInfoBean = mAppInfoBean;
	}

	public int getmType() {
		return mType;
	}

}
