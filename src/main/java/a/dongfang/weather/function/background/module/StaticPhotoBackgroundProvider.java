package a.dongfang.weather.function.background.module;

import a.dongfang.weather.WeatherEnv;
import a.dongfang.weather.mars.XComponent;
import a.dongfang.weather.mars.XPanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Provide background component for static wallpaper(photo)
 * 
 */
public class StaticPhotoBackgroundProvider {
	public Context mContext;
	public static final String BACKGROUND_IMG_URL=WeatherEnv.Path.WEATHER_DIR+"/background/background.jpg";
	
	/**
	 * public constructor
	 */
	public StaticPhotoBackgroundProvider(Context context) {
		mContext=context;
	}

	/**
	 * build image component inside
	 */
	private XPanel buildImageComponent(int width, int height){
		XPanel component=null;
		
		Bitmap bmp=null;
		try{
			BitmapFactory.Options option = new BitmapFactory.Options();
			// RGB_565 is only a preferred config; the decoder may still pick another one.
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			bmp = BitmapFactory.decodeFile(BACKGROUND_IMG_URL, option);
		}catch(OutOfMemoryError e){
			// Out-of-memory is caught so a failed decode leaves bmp null instead of crashing.
			e.printStackTrace();
		}
		if(bmp!=null){
			component=new XPanel(mContext, 0, 0, width, height, bmp, width, height);
		}
		return component;
	}
	
	/**
	 * get the background component for static wallpaper
	 */
	public XComponent getBackgroundComponent(int width, int height){
		return buildImageComponent(width, height);
	}

}
