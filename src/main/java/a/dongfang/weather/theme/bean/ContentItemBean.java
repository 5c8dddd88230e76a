/*
 * Holds one content module's settings (type, banner text and link, cell size, corner-image URL,
 * fixed flag, nested content info) and round-trips them through JSON. parseJSON fills the fields
 * from a JSON string and hands the nested "contentInfo" object to a new ContentInfo. toJSON writes
 * the same keys back. isSelected is neither parsed nor written, so it is lost across a JSON round
 * trip.
 */
package a.dongfang.weather.theme.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentItemBean implements IDataBean, Serializable {

    public int            type;                                         // 模块类型
    public String         banner;                                       // 模块名称
    public String         bannerHref;                                   // 模块banner点击链接
    public int            cellsize;
    public ContentInfo    contentInfo;                                   // 模块内容信息
    public String         superscriptUrl;                               // 角标图片url
    public boolean        isfix;
    public boolean        isSelected;                                   // 选中状态

    public String getBanner() {
        return this.banner;
    }

    public String getBannerHref() {
        return this.bannerHref;
    }

    
    public int getCellsize() {
        return this.cellsize;
    }

    public ContentInfo getContentInfo() {
        return this.contentInfo;
    }

    public String getSuperscriptUrl() {
        return this.superscriptUrl;
    }

    public int getType() {
        return this.type;
    }

    public boolean isIsfix() {
        return this.isfix;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void parseJSON(String content) throws JSONException {
        // A null or empty string leaves every field as it was instead of resetting it. Non-empty
        // text that is not a JSON object makes the JSONObject constructor throw JSONException.
        if (!TextUtils.isEmpty(content)) {
            JSONObject jo = new JSONObject(content);

            // Each opt call has a default, so a missing key gives 0, "" or false instead of
            // throwing; for example {"type":3} yields type 3, banner "", cellsize 0 and isfix
            // false.
            type = jo.optInt("type", 0);
            banner = jo.optString("banner", "");
            bannerHref = jo.optString("bannerHref", "");
            cellsize = jo.optInt("cellsize", 0);
            superscriptUrl = jo.optString("superscriptUrl", "");
            isfix = jo.optBoolean("isfix", false);
            
            // The nested object is turned back into text because ContentInfo.parseJSON takes a
            // string. When "contentInfo" is absent or not an object, the previous contentInfo is
            // kept.
            JSONObject contentInfoJSON = jo.optJSONObject("contentInfo");
            if (contentInfoJSON != null) {
                ContentInfo contentInfo = new ContentInfo();
                contentInfo.parseJSON(contentInfoJSON.toString());
                this.setContentInfo(contentInfo);
            }
        }

    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBannerHref(String href) {
        this.bannerHref = href;

    }

    public void setCellsize(int cellsize) {
        this.cellsize = cellsize;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setIsfix(boolean isfix) {
        this.isfix = isfix;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSuperscriptUrl(String url) {
        this.superscriptUrl = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // Failures while putting are caught and printed, so the method returns the keys added so
        // far rather than throwing. A null String field is not stored, because JSONObject.put with
        // a null value removes the key, and parseJSON later reads it back as "".
        try {
            json.put("type", type);
            json.put("banner", banner);
            json.put("bannerHref", bannerHref);
            json.put("cellsize", cellsize);
            json.put("superscriptUrl", superscriptUrl);
            json.put("isfix", isfix);
            // Written only when set, matching parseJSON, which only sets contentInfo when the key
            // holds an object.
            if (contentInfo != null) {
                json.put("contentInfo", contentInfo.toJSON());
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return json;
    }

}
