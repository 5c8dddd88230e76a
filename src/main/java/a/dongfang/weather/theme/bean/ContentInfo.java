/*
 * Holds the fields of one app entry read from JSON, and toJSON writes the same keys back so a
 * parsed entry can be stored and read again.
 */
package a.dongfang.weather.theme.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app a module entry points at. images holds the preview pictures as
 * "thumb##big@@thumb##big" or "url##url".
 */
public class ContentInfo implements Serializable {

    public static final long serialVersionUID = 1L;

    public String mPkgname;
    public String mName;
    public String mPreview;
    public String mIcon;
    public String mImages;
    /**
     * -1 unknown, 0 free, 1 keeps the app's pay type, 2 paid.
     */
    public int mPaytype = -1;
    /**
     * 1 ftp, 2 browser, 3 market.
     */
    public int mDowntype;
    public String mDownurl;

    public void parseJSON(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        // Missing text keys become empty strings, so once parseJSON has run the getters return
        // empty rather than null.
        mPkgname = json.optString("pkgname", "");
        mName = json.optString("name", "");
        mPreview = json.optString("preview", "");
        mIcon = json.optString("icon", "");
        mImages = json.optString("images", "");
        // A missing paytype gives -1, the field's start value, so the entry stays unknown; a
        // missing downtype gives 0, which is none of the listed download kinds.
        mPaytype = json.optInt("paytype", -1);
        mDowntype = json.optInt("downtype", 0);
        mDownurl = json.optString("downurl", "");
    }

    /**
     * Every field is written, including the -1 and 0 defaults, so a round trip through parseJSON
     * keeps them.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pkgname", mPkgname);
        json.put("name", mName);
        json.put("preview", mPreview);
        json.put("icon", mIcon);
        json.put("images", mImages);
        json.put("paytype", mPaytype);
        json.put("downtype", mDowntype);
        json.put("downurl", mDownurl);
        return json;
    }

    public String getPkgname() {
        return mPkgname;
    }

    public String getName() {
        return mName;
    }

    public String getPreview() {
        return mPreview;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getImages() {
        return mImages;
    }

    public int getPaytype() {
        return mPaytype;
    }

    public int getDowntype() {
        return mDowntype;
    }

    public String getDownurl() {
        return mDownurl;
    }
}
