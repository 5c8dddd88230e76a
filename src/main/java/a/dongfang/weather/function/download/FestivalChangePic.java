/*
 * Finds and loads festival images stored in folders under FESTIVALPIC_PATH on external storage,
 * and scales them to the screen. Two folder names are used. mDownLoadFestivalFileName is fixed at
 * "imageResource", whose festival.xml gives the date windows. getXmlDate caches the matching
 * window in mIconResStartTime/mIconResEndTime, and isExistFesitivalTime uses it to gate
 * getPicBitmap and getPicDrawable. mDownLoadZipFileName is taken from a download URL's last
 * segment by getPicBitmapAlways or isImageDownloadFinished, whichever runs first. All of this
 * state is in public instance fields with no locking beyond getInstance.
 */
package a.dongfang.weather.function.download;

import app.common.util.display.ScreenSize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

public class FestivalChangePic {
	/**
	 * Matches the twelve THEMESTORE_ANIMATION_ frame-name constants below.
	 */
	public static final int THEMEANIMATION_BITMAP_COUNT = 12;
	public static final String THEMESTORE_ENABLE = "home_theme_enterance_anim_frame1";
	public static final String THEMESTORE_CLICKED = "home_theme_enterance_click";
	public static final String THEMESTORE_ANIMATION_1 = "R.drawable.home_theme_enterance_anim_frame1";
	public static final String THEMESTORE_ANIMATION_2 = "R.drawable.home_theme_enterance_anim_frame2";
	public static final String THEMESTORE_ANIMATION_3 = "R.drawable.home_theme_enterance_anim_frame3";
	public static final String THEMESTORE_ANIMATION_4 = "R.drawable.home_theme_enterance_anim_frame4";
	public static final String THEMESTORE_ANIMATION_5 = "R.drawable.home_theme_enterance_anim_frame5";
	public static final String THEMESTORE_ANIMATION_6 = "R.drawable.home_theme_enterance_anim_frame6";
	public static final String THEMESTORE_ANIMATION_7 = "R.drawable.home_theme_enterance_anim_frame7";
	public static final String THEMESTORE_ANIMATION_8 = "R.drawable.home_theme_enterance_anim_frame8";
	public static final String THEMESTORE_ANIMATION_9 = "R.drawable.home_theme_enterance_anim_frame9";
	public static final String THEMESTORE_ANIMATION_10 = "R.drawable.home_theme_enterance_anim_frame10";
	public static final String THEMESTORE_ANIMATION_11 = "R.drawable.home_theme_enterance_anim_frame11";
	public static final String THEMESTORE_ANIMATION_12 = "R.drawable.home_theme_enterance_anim_frame12";
	/**
	 * Image base names; a getPic method given one appends ".png" (or ".jpg"), so SVIP_BT resolves
	 * to full_ad_svip_btn.9.png inside the chosen folder.
	 */
	public static final String GUIDE_PAGE_BG = "guide_page_bg";
	public static final String NEW_THEME_TIP = "appwidget_star_themetip";
	public static final String SVIP_BG = "full_ad_svip_bg";
	public static final String SVIP_MARK = "full_ad_svip_mark";
	public static final String SVIP_BT = "full_ad_svip_btn.9";
	public static final String PRIME_PAGE_SLIDER = "advanced_page_slider";
	public static final String PRIME_NO_AD = "advanced_no_ad";
	public static final String PRIME_DAY_FORECAST = "advanced_recommend_svip_day_forecast";
	public static final String PRIME_PROBABILITY_PRECIPTITATION = "advanced_recommend_svip_probability_precipitation";
	public static final String PRIME_HOURLY_FORECAST = "advanced_recommend_svip_hourly_forecast";
	public static final String PRIME_MORE_PREMIUM_FUNCKTIONS = "advanced_recommend_more_premium_functions";
	public static final String PRIME_DOWNLOADBUTTON_CLICK = "advanced_recommend_svip_download_click.9";
	public static final String PRIME_DOWNLOADBUTTON_NORMAL = "advanced_recommend_svip_download_normal.9";
    /**
     * Ends with "/", so folder names are appended without a separator.
     */
    public static final String FESTIVALPIC_PATH = Environment
            .getExternalStorageDirectory()
            + "/GOWeatherEX/festivalpic/";
    
    public static FestivalChangePic sFestivalChangePic;
    /**
     * Synchronized so two threads making the first call get the same lazily created instance.
     */
    public static synchronized FestivalChangePic getInstance () {
            if (sFestivalChangePic == null) {
                    sFestivalChangePic = new FestivalChangePic();
            }
            return sFestivalChangePic;
    }
    /**
     * FESTIVAL_TIME_PATH hardcodes the same folder name, so changing this field moves the image
     * lookups but not the date file.
     */
    public String mDownLoadFestivalFileName = "imageResource";
	
	/**
	 * Null means not yet loaded or cleared by getXmlDate; isExistFesitivalTime reloads the XML
	 * while either one is null.
	 */
	public Date mIconResStartTime;
	public Date mIconResEndTime;
	public static final String FESTIVAL_TIME_PATH = FESTIVALPIC_PATH + "imageResource/festival.xml";
	public static final String TAG_DATE = "date";
	/**
	 * Parsed from the download URL's file name and joined with SEPARATOR to form
	 * mDownLoadZipFileName.
	 */
	public String mFestivalBeginTime, mFestivalEndTime;
	public String mDownLoadZipFileName;
	public static final String SEPARATOR = ";";
	
	/**
	 * Walks every <date> tag in file order, parsing its startDate and endDate. A parse failure or
	 * a missing attribute throws into the catch below, and the fields keep whatever was assigned
	 * before the failure.
	 */
	private void getXmlDate(String path) {
		mIconResStartTime = null;
		mIconResEndTime = null;
		FileInputStream fis = null;
		try {
			// Day-precision dates in GMT+8; isExistFesitivalTime must use the same pattern and
			// zone so the two sides compare equal.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");  
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			fis = new FileInputStream(path);
	        XmlPullParser parser = Xml.newPullParser ();
	        parser.setInput (fis, "UTF-8");
	        // 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。
	        int eventType = parser.getEventType ();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	        	switch (eventType) {
	        	case XmlPullParser.START_TAG: // 开始元素事件
	        		if (parser.getName().equals(TAG_DATE)) {
		        		mIconResStartTime = simpleDateFormat.parse(parser.getAttributeValue(null, "startDate"));
		        		Log.i("FestivalPic", "mIconResStartTime = " + mIconResStartTime);
		        		mIconResEndTime = simpleDateFormat.parse(parser.getAttributeValue(null, "endDate"));
		        		Log.i("FestivalPic", "mIconResEndTime = " + mIconResEndTime);
		        		// Formatting and reparsing truncates now to midnight GMT+8, so the window
		        		// check compares whole days and includes both ends.
		        		Date now = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
		        		// Stops at the first date tag whose window includes today and keeps its
		        		// dates. A tag that excludes today is overwritten by any later tag.
		        		if (!now.before(mIconResStartTime) && !now.after(mIconResEndTime)) {
		        			// Returning inside try still runs the finally block, so the stream is
		        			// closed.
		        			return;
		        		}
		        	}
	        		break;
	        	}
	        	eventType = parser.next();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
    /**
     * Scales uniformly until the bitmap covers the target, then center-crops the overflow. For
     * example, a 720x1000 bitmap on a 1080x1920 portrait target first gets scale 1.5, giving
     * height 1500, which is too short. It is raised to 1.92, giving 1382x1920. The code then crops
     * from xOffset (int)302.4/2 = 151 at width 1080 and height 1920 minus the bar height.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int screenWidth, int screenHeight,
			boolean isOriginalScreenPortrait, int fullScreenFlag) {
		if (bitmap == null) {
			return bitmap;
		}
		int bmpW = bitmap.getWidth();
		int bmpH = bitmap.getHeight();
		// An exact fit returns the same instance, not a copy.
		if (bmpW == screenWidth && bmpH == screenHeight) {
			return bitmap;
		} else {
			Matrix matrix = new Matrix();
			float scale = 1;
			if (isOriginalScreenPortrait) {
				scale = (float) screenWidth / bmpW;
				if (bmpH * scale < screenHeight) {
					scale = screenHeight / (float)bmpH;
				}
			} else {
				scale = (float) screenHeight / bmpH;
				if (bmpW * scale < screenWidth) {
					scale = screenWidth / (float)bmpW; 
				}
			}
			matrix.postScale(scale, scale);
			// True when the scaled width does not overflow the target. If neither side overflows,
			// there is nothing to crop, and the scaled bitmap is returned with no bar-height
			// subtraction.
			boolean isZoomWidth = true;
			if (bmpW * scale - screenWidth > 0) {
				isZoomWidth = false;
			}
			boolean isZoomHeight = true;
			if (bmpH * scale - screenHeight > 0) {
				isZoomHeight = false;
			}
			if (isZoomWidth && isZoomHeight){
				return Bitmap.createBitmap(bitmap, 0, 0, bmpW, bmpH, matrix, true);
			}
			Bitmap zoomBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpW, bmpH, matrix, true);
			// Crop the scaled bitmap around its center
			int xOffset = 0;
			int yOffset = 0;
			if (bmpW * scale - screenWidth > 0) {
				xOffset = (int)(bmpW * scale - screenWidth) / 2;
			}
			if (bmpH * scale - screenHeight > 0) {
				yOffset = (int)(bmpH * scale - screenHeight) / 2;
			}
			return Bitmap.createBitmap(zoomBitmap, xOffset, yOffset, screenWidth, screenHeight - ScreenSize.getBarHeight(fullScreenFlag));
		}
	}

	/**
	 * Returns null outside the festival window. Otherwise it tries the .png, then the .jpg, and
	 * returns null if neither decodes.
	 */
	public Bitmap getPicBitmap(String imageName) {
		if (!isExistFesitivalTime() || mDownLoadFestivalFileName == null) {
			return null;
		}
		Drawable myDrawable = Drawable.createFromPath(FESTIVALPIC_PATH + mDownLoadFestivalFileName + File.separator + imageName + ".png");
		if (myDrawable == null) {
			myDrawable = Drawable.createFromPath(FESTIVALPIC_PATH + mDownLoadFestivalFileName + File.separator + imageName + ".jpg");
		}
		if (myDrawable != null) {
			return ((BitmapDrawable)myDrawable).getBitmap();
		}
		
		return null;
	}
	
	/**
	 * Ignores the date window. The folder is derived once from the URL: a URL ending "/a;b.zip"
	 * gives begin "a", end "b" and folder "a;b". With no ";", the begin and end fields keep their
	 * earlier values, which may be null.
	 */
	public Bitmap getPicBitmapAlways(String imageName, String downloadUrl, int fullScreenfalg) {
		try {
			if (mDownLoadZipFileName == null) {
				if (downloadUrl.length() > 2) {
					downloadUrl = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
				}
				if (downloadUrl.length() > 2 && downloadUrl.contains(SEPARATOR)) {
					mFestivalBeginTime = downloadUrl.substring(0, downloadUrl.indexOf(SEPARATOR));
					mFestivalEndTime = downloadUrl.substring(downloadUrl.indexOf(SEPARATOR) + 1, downloadUrl.lastIndexOf("."));
				}
				mDownLoadZipFileName = mFestivalBeginTime + SEPARATOR + mFestivalEndTime;
			}
			Bitmap temp = BitmapFactory.decodeFile(FESTIVALPIC_PATH + mDownLoadZipFileName + File.separator + imageName + ".png");
			if (temp == null) {
				return null;
			}
			// The target keeps the image's aspect ratio at full screen width. For example, a
			// 720x360 image on a 1080-wide screen targets 1080x540, scales by 1.5 and returns
			// uncropped. Integer division can shorten the target by a pixel, which triggers the
			// crop path.
			int newBitmapHeight = temp.getHeight();
			int bitmapWidth = temp.getWidth();
			return zoomBitmap(temp, ScreenSize.SCREEN_WIDTH,
					ScreenSize.SCREEN_WIDTH * newBitmapHeight / bitmapWidth,
					true, fullScreenfalg);
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * Unlike getPicBitmap, only .png is tried.
	 */
	public Drawable getPicDrawable(String imageName) {
		if (!isExistFesitivalTime() || mDownLoadFestivalFileName == null) {
			return null;
		}
		return Drawable.createFromPath(FESTIVALPIC_PATH + mDownLoadFestivalFileName + File.separator + imageName + ".png");
	}
	
	/**
	 * Same lookup as getPicDrawable without the date-window check.
	 */
	public Drawable getPicDrawableAlways(String imageName) {
		if (mDownLoadFestivalFileName == null) {
			return null;
		}
		return Drawable.createFromPath(FESTIVALPIC_PATH + mDownLoadFestivalFileName + File.separator + imageName + ".png");
	}
	
	/**
	 * Reads festival.xml only while a date is null and the file exists. After a parse with no
	 * matching tag, the fields hold the last tag's dates, so the file is not read again.
	 */
	public boolean isExistFesitivalTime() {
		boolean existFestival = false;
		if (mIconResStartTime == null || mIconResEndTime == null) {
			File file = new File(FESTIVAL_TIME_PATH);
			if (!file.exists()) {
				return existFestival;
			}
			getXmlDate(FESTIVAL_TIME_PATH);
		}
		Date curr;      
		DateFormat df = new SimpleDateFormat("yyyy.MM.dd");      
		// Today is taken in GMT+8, as getXmlDate also uses.
		df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		try {
			curr = df.parse(df.format(new Date()));
			// Inclusive window: strictly between the dates, or equal to either. equals(null) is
			// false, so unloaded dates give false.
			if (((mIconResEndTime != null) && (mIconResStartTime != null) && curr.before(mIconResEndTime) && curr.after(mIconResStartTime))
					|| curr.equals(mIconResEndTime) || curr.equals(mIconResStartTime)) {
					existFestival = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return existFestival;
	}
	
	/**
	 * Returns true only when the folder exists as a directory with more than four entries; for
	 * example, four files give false and five give true.
	 */
	public boolean isImageDownloadFinished(String downLoadImageUrl) {
		// Unlike getPicBitmapAlways, this recomputes the folder whenever begin or end is null,
		// even if mDownLoadZipFileName is already set.
		if (mFestivalBeginTime == null || mFestivalEndTime == null) {
			if (downLoadImageUrl.length() > 2) {
				downLoadImageUrl = downLoadImageUrl.substring(downLoadImageUrl.lastIndexOf("/") + 1);
			}
			if (downLoadImageUrl.length() > 2 && downLoadImageUrl.contains(SEPARATOR)) {
				mFestivalBeginTime = downLoadImageUrl.substring(0, downLoadImageUrl.indexOf(SEPARATOR));
				mFestivalEndTime = downLoadImageUrl.substring(downLoadImageUrl.indexOf(SEPARATOR) + 1, downLoadImageUrl.lastIndexOf("."));
			}
			mDownLoadZipFileName = mFestivalBeginTime + SEPARATOR + mFestivalEndTime;
		}
		File downLoadTmp = new File(FESTIVALPIC_PATH + mDownLoadZipFileName + File.separator);
		if (!downLoadTmp.exists() || downLoadTmp.listFiles() == null || downLoadTmp.listFiles().length <= 4) {
			return false;
		} 
		Log.i("FestivalZip", "exists unzip file");
		return true;
	}
}
