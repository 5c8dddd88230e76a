/*
 * Serializable data holder for an app entry in the theme store, extending ThemeContentBaseBean
 * with listing fields such as icon, score, price, developer, version, package name and preview
 * images. The DOWNTYPE constants define the codes for mDowntype: FTP, browser or app store
 * download. Two nested Serializable beans carry extra payment and video info, and scene colours.
 */
package a.dongfang.weather.theme.themestore;

import java.io.Serializable;
import java.util.List;

public class ThemeAppInfoBean extends ThemeContentBaseBean {
	/**
	 * Serialized data stays readable only while this value is left unchanged.
	 */
	public static final long serialVersionUID = 4412324097470907464L;
	public static final int DOWNTYPE_FTP = 1;//ftp下载
	public static final int DOWNTYPE_BROWSER = 2; //使用浏览器下载
	public static final int DOWNTYPE_MARKET = 3; //使用应用商店下载
	
	public int mCategory;           //分类id
	public String mIcon;            //icon路径
	public String mScore;         //评分
	public String mPrice;            //价格
	public String mDeveloper;       //开发者
	public String mVersionName;      //版本名
	public String mVersionNumber;    //版本号
	/**
	 * Starts as an empty string rather than null, so reads before assignment need no null check.
	 */
	public String mPkgname = "";        //包名
	public String mPreview;         //应用内的预览图片地址
	public int mDowntype;          //下载类型
	public int mPaytype;
	public boolean mHasLock;  //是否加锁
	public List<String> mImages; //应用内的预览图片
	
	/**
	 * Static nested classes, so they serialize without a reference to an enclosing
	 * ThemeAppInfoBean.
	 */
	public static class ExtraInfoBean implements Serializable {
		public static final long serialVersionUID = -8550927861999854650L;
		public int mPaytype;
		public String mRemdmsg;
		public String mVideo;
		public String mVideoImage;
	}
	public static class SceneInfoBean implements Serializable {
		public static final long serialVersionUID = 7552878897110521221L;
		public String mBackColor;
		public String mBanner;
		public String mAugmentColor;
		public String mFontColor;
	}
}
