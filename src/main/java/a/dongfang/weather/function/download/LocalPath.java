/*
 * Fixed app name, package name and external-storage directories, computed once when the class
 * loads.
 */
package a.dongfang.weather.function.download;

import a.dongfang.weather.utils.WeatherUtils;

import android.os.Environment;

public class LocalPath {
	public final static String APP_NAME = "GO Weather EX";
	public final static String LOG_DIR = Environment.getExternalStorageDirectory() + "/GOWeatherEX/log/";
	public final static String RUNTIME_LOG_PATH = Environment.getExternalStorageDirectory() + "/GOWeatherEX/runtime/";
	public final static String PACKAGE_NAME = "com.gau.go.launcherex.gowidget.weatherwidget";
	public final static String GOWEATHER_DIR = "/GOWeatherEX";
	/**
	 * Built from WeatherUtils rather than Environment like the log paths; all directory constants
	 * except GOWEATHER_DIR end with "/".
	 */
	public final static String POLLEN_PHOTO_PATH = WeatherUtils.getGoWeatherExExternalStorageDirectory() + "/pollen/";
}
