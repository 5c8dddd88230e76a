/*
 * Holds one theme app as the store describes it and converts it to and from JSON under short keys
 * such as "pkgname" and "downurl". parseJSON fills each JSON-backed field and falls back to empty
 * strings, zeros and pay type "0" for absent keys. toJSON writes the same keys back, so a round
 * trip keeps these fields but not position or type id. isManageGoodPlay and getPayType read the
 * pay type string for the purchase flow.
 */
package a.dongfang.weather.theme.bean;

import a.dongfang.weather.theme.presenter.PlayManager;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's data of one app (a theme package). Position and type id come from the list entry
 * that holds it, not from its own JSON.
 */
public class AppInfoBean implements Serializable, IDataBean {

    public static final long serialVersionUID = 1L;

    /**
     * Set through setPosition by the holder of the list entry; it is never read from or written to
     * JSON.
     */
    public int mPosition;
    public long mTypeID;
    public long mAppID;
    public String mPackageName;
    public String mName;
    public String mIconURL;
    public String mImagesURL;
    public String mDownloadUrl;
    /**
     * 1 ftp, 2 browser, 3 market.
     */
    public int mDownloadType;
    /**
     * "2" marks a paid app.
     */
    public String mPayType = "0";
    public boolean mSupportCoupons;
    public String mFeatureIconURL;
    public String mDependentApp;
    public int mTag;
    public String mAppDetailInfo;

    @Override
    public void parseJSON(String json) throws JSONException {
        // Empty or null input leaves every field as it was, including the default pay type "0".
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject obj = new JSONObject(json);
        mAppID = obj.optLong("appid", 0);
        mPackageName = obj.optString("pkgname", "");
        mName = obj.optString("name", "");
        mIconURL = obj.optString("icon", "");
        mImagesURL = obj.optString("images", "");
        mDownloadUrl = obj.optString("downurl", "");
        mDownloadType = obj.optInt("downtype", 0);
        mPayType = obj.optString("paytype", "0");
        // Only the value 1 gives true; 0, 2 or an absent key all give false.
        mSupportCoupons = obj.optInt("supportcoupon", 0) == 1;
        mFeatureIconURL = obj.optString("featureicon", "");
        mDependentApp = obj.optString("dependentapp", "");
        mTag = obj.optInt("tag", 0);
        mAppDetailInfo = obj.optString("detail", "");
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        // Coupon support is written back as 1 or 0, which parseJSON reads as the same boolean.
        JSONObject obj = new JSONObject();
        obj.put("appid", mAppID);
        obj.put("pkgname", mPackageName);
        obj.put("name", mName);
        obj.put("icon", mIconURL);
        obj.put("images", mImagesURL);
        obj.put("downurl", mDownloadUrl);
        obj.put("downtype", mDownloadType);
        obj.put("paytype", mPayType);
        obj.put("supportcoupon", mSupportCoupons ? 1 : 0);
        obj.put("featureicon", mFeatureIconURL);
        obj.put("dependentapp", mDependentApp);
        obj.put("tag", mTag);
        obj.put("detail", mAppDetailInfo);
        return obj;
    }

    /**
     * Paid apps go through the purchase check before they are downloaded.
     */
    public boolean isManageGoodPlay() {
        // Pay type "2" is enough on its own. Otherwise the package must be listed as a managed
        // good by PlayManager.
        return "2".equals(mPayType) || PlayManager.getInstance().hasPackageManageGood(mPackageName);
    }

    public boolean isSupportCoupons() {
        return mSupportCoupons;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public long getTypeID() {
        return mTypeID;
    }

    public void setTypeID(long typeID) {
        mTypeID = typeID;
    }

    public long getAppID() {
        return mAppID;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconURL() {
        return mIconURL;
    }

    public void setIconURL(String iconURL) {
        mIconURL = iconURL;
    }

    public String getImagesURL() {
        return mImagesURL;
    }

    public void setImagesURL(String imagesURL) {
        mImagesURL = imagesURL;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public int getDownloadType() {
        return mDownloadType;
    }

    public void setDownloadType(int downloadType) {
        mDownloadType = downloadType;
    }

    public void setmPayType(String payType) {
        mPayType = payType;
    }

    public int getPayType() {
        // The empty check is needed because an empty string counts as digits only. Examples: "2"
        // gives 2, while "" and "free" both give 0.
        return TextUtils.isDigitsOnly(mPayType) && !TextUtils.isEmpty(mPayType) ? Integer.parseInt(mPayType) : 0;
    }

    public String getFeatureIconURL() {
        return mFeatureIconURL;
    }

    public String getDependentApp() {
        return mDependentApp;
    }

    public int getTag() {
        return mTag;
    }

    public String getAppDetailInfo() {
        return mAppDetailInfo;
    }
}
