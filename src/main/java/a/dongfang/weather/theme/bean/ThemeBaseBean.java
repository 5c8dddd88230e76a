/*
 * Holds one theme-page module read from JSON. parseJSON fills the scalar fields, then builds the
 * nested banner, button and topic objects and the child-module and content lists by handing each
 * sub-object's text to that type's own parseJSON. toJSON writes back the scalars and the two
 * lists, so a parse followed by toJSON keeps those parts but not the nested banner, button and
 * topic objects. The tab map and the fields from mDataVersion onward are neither parsed nor
 * written here; callers set them directly.
 */
package a.dongfang.weather.theme.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeBaseBean implements Serializable {
	/** 模块Id - 345 **/
	public static final int MODULE_ID = 345;

	/** 模块id **/
	public int moduleId;
	/** 模块名称 **/
	public String moduleName;

	/** 子模块数据 **/
	public List<ChildModuleItemBean> childmodules = new ArrayList<ChildModuleItemBean>();
	/** 内容数据 **/
	public List<ContentItemBean> contents = new ArrayList<ContentItemBean>();

	/** banner 信息 **/
	public BannerInfo bannerInfo;
	public int dataType;
	public int layout;
	public int pages;
	public int pageid;
	public int pagesize;
	public int ptype;
	public int updateversion;
	public int showTitle;

	/** Tab模块 **/
	public Map<String, Integer> mTabModules = new LinkedHashMap<String, Integer>();

	public TopicExt topicsExt;
	/** 按钮信息 **/
	public BtnInfo btnInfo;

	/** 时间版本 **/
	public long mDataVersion;
	public int mStype;
	/** 首屏是否显示 **/
	public boolean mFirstScreen;
	/** 广告位展示位置 **/
	public int mAdpos;
	/** 广告位样式 **/
	public int mAdstyle;

	/** VIP专用数据 **/
	public VipSubscriptionExtInfo mVipSubscriptionExt;
	/** 每日精选 **/
	public DailyChoiceExtInfo mDailyChoiceExt;

	public BannerInfo getBannerInfo() {
		return bannerInfo;
	}

	public BtnInfo getBtnInfo() {
		return btnInfo;
	}

	public List<ChildModuleItemBean> getChildModules() {
		return childmodules;
	}

	public List<ContentItemBean> getContents() {
		return contents;
	}

	/** 获得Tab模块 **/
	public Map<String, Integer> getTabModules() {
		return mTabModules;
	}

	public TopicExt getTopicsExt() {
		return topicsExt;
	}

	/**
	 * Does nothing for null or empty input, leaving every field as it was. A missing scalar key
	 * becomes 0 or an empty name, while a missing nested object leaves the previous reference in
	 * place. Both lists are appended to, not cleared, so parsing twice into one bean doubles their
	 * items. A JSONException is only printed; fields assigned before it keep their new values and
	 * the rest keep their old ones.
	 */
	public void parseJSON(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				moduleId = obj.optInt("moduleId", 0);
				moduleName = obj.optString("moduleName", "");
				dataType = obj.optInt("dataType", 0);
				layout = obj.optInt("layout", 0);
				pages = obj.optInt("pages", 0);
				pageid = obj.optInt("pageid", 0);
				pagesize = obj.optInt("pagesize", 0);
				ptype = obj.optInt("ptype", 0);
				updateversion = obj.optInt("updateversion", 0);
				showTitle = obj.optInt("showTitle", 0);
				// banner
				JSONObject bannerObj = obj.optJSONObject("bannerInfo");
				if (bannerObj != null) {
					BannerInfo bannerInfo = new BannerInfo();
					bannerInfo.parseJSON(bannerObj.toString());
					setBannerInfo(bannerInfo);
				}
				// btn
				JSONObject btnObj = obj.optJSONObject("btnInfo");
				if (btnObj != null) {
					BtnInfo btnInfo = new BtnInfo();
					btnInfo.parseJSON(btnObj.toString());
					setBtnInfo(btnInfo);
				}
				// topic
				JSONObject topicObj = obj.optJSONObject("topicsExt");
				if (topicObj != null) {
					TopicExt topicExt = new TopicExt();
					topicExt.parseJSON(topicObj.toString());
					setTopicsExt(topicExt);
				}
				// 子模块
				JSONArray childModules = obj.optJSONArray("childmodules");
				if (childModules != null) {
					for (int i = 0; i < childModules.length(); i++) {
						// getJSONObject throws if the element is not an object, which jumps to the
						// outer catch and ends both loops; for childmodules [{...}, 5, {...}] only
						// the first child is added and no contents are parsed.
						JSONObject item = childModules.getJSONObject(i);
						if (item != null) {
							ChildModuleItemBean childModuleItem = new ChildModuleItemBean();
							childModuleItem.parseJSON(item.toString());
							// Goes into whichever list is currently held, including one installed
							// through setChildModules.
							childmodules.add(childModuleItem);
						}
					}
				}
				// 内容
				JSONArray contentModules = obj.optJSONArray("contents");
				if (contentModules != null) {
					for (int i = 0; i < contentModules.length(); i++) {
						JSONObject item = contentModules.getJSONObject(i);
						if (item != null) {
							ContentItemBean contentItemBean = new ContentItemBean();
							contentItemBean.parseJSON(item.toString());
							contents.add(contentItemBean);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setBannerInfo(BannerInfo bannerInfo) {
		this.bannerInfo = bannerInfo;
	}

	public void setBtnInfo(BtnInfo btnInfo) {
		this.btnInfo = btnInfo;
	}

	/**
	 * Replaces the list reference, so parseJSON and toJSON then work on the caller's list object
	 * itself.
	 */
	public void setChildModules(List<ChildModuleItemBean> childmodules) {
		this.childmodules = childmodules;
	}

	public void setContents(List<ContentItemBean> contents) {
		this.contents = contents;
	}

	public void setTabModules(Map<String, Integer> tabModules) {
		this.mTabModules = tabModules;
	}

	public void setTopicsExt(TopicExt topicsExt) {
		this.topicsExt = topicsExt;
	}

	/**
	 * Builds a fresh object on each call. Null list elements are skipped, so a contents list of
	 * size 3 holding one null yields an array of 2. With Android's org.json a null moduleName
	 * drops that key rather than writing null.
	 */
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("moduleId", moduleId);
			obj.put("moduleName", moduleName);
			obj.put("dataType", dataType);
			obj.put("layout", layout);
			obj.put("pages", pages);
			obj.put("pageid", pageid);
			obj.put("pagesize", pagesize);
			obj.put("ptype", ptype);
			obj.put("updateversion", updateversion);
			obj.put("showTitle", showTitle);
			// 子模块
			JSONArray childmoduleArray = new JSONArray();
			for (int i = 0; i < childmodules.size(); i++) {
				ChildModuleItemBean childModule = childmodules.get(i);
				if (childModule != null) {
					childmoduleArray.put(childModule.toJSON());
				}
			}
			obj.put("childmodules", childmoduleArray);
			// 内容
			JSONArray contentArray = new JSONArray();
			for (int i = 0; i < contents.size(); i++) {
				ContentItemBean contentItemBean = contents.get(i);
				if (contentItemBean != null) {
					contentArray.put(contentItemBean.toJSON());
				}
			}
			obj.put("contents", contentArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static class DailyChoiceExtInfo implements Serializable {
		/**
		 * A fixed serialVersionUID lets instances serialized earlier still be read as long as the
		 * field layout stays compatible.
		 */
		public static final long serialVersionUID = -3431518845616989596L;

		public String mBackColor;
		public String mFontColor;
		public String mBanner;
		public String mDate;
		public String mIntro;
	}

	public static class VipSubscriptionExtInfo implements Serializable {
		public static final long serialVersionUID = -3750871613294277869L;
		/** vip情况: 非vip用户、vip用户 **/
		public static final int VIP_NO = 0;
		public static final int VIP_YES = 1;
		/** 显示vip类型:老版本、新版本 **/
		public static final int SHOW_VIP_OLD = 0;
		public static final int SHOW_VIP_NEW = 1;

		public String mBanner;
		public String mVipTitle;
		public String mBackColor;
		public String mFontColor;
		public String mVipInfo;
		public String mVipIntro;
		public String mShowurl;

		public int mGvip;
		public int mShowvip;

		public static class VipPanInfo implements Serializable {
			public static final long serialVersionUID = 6161644634431531618L;

			public String mTid;
			public String mImage;
		}

		/** VIP订阅计划 **/
		public List<VipPanInfo> mVipPlans;

	}

}
