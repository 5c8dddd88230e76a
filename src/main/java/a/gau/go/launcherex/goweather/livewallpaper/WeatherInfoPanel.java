/*
 * Lays out and draws the text block of a weather live wallpaper as nine text items, each fixed to
 * a role by its index: 0 city name, 1 current temperature digits, 2 unit symbol, 3 description, 4
 * high label, 5 high value, 6 low label, 7 low value, 8 wind. init stacks the rows downward by
 * adding font heights and paddings to a running baseline, and places the items in a row one after
 * another by measured text width. changeLanguage, changeTempUnit and changeWindUnit later rewrite
 * contents and left offsets in place but keep the baselines that init set, and changeTextColor
 * assigns colors by index. The panel-level mIsVisible flag is set by init from the settings and
 * lock state, flipped by the lock and unlock handlers, and checked by render before drawing any
 * item.
 */
package a.gau.go.launcherex.goweather.livewallpaper;

import common.base.util.log.Logger;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.WallpaperUtil;
import a.dongfang.weather.utils.ThemeUtil;
import a.dongfang.weather.utils.UnitTransformUtil;
import a.dongfang.weather.utils.WeatherUtils;
import a.gau.go.launcherex.goweather.livewallpaper.model.DisplayInfoSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperFont;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperSettingBean;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperTextColor;
import a.gau.go.launcherex.goweather.livewallpaper.model.WallpaperWeatherInfo;
import a.gau.go.launcherex.goweather.livewallpaper.model.WeatherInfoItem;
import a.gau.go.launcherex.goweather.livewallpaper.model.WeatherSettingBean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfoPanel {
	public Context mContext;
	/**
	 * Every method except render and release reads entries by fixed index, so the list must hold
	 * all nine entries from the constructor until release.
	 */
	public List<WeatherInfoItem> mWeatherInfoItems;// 存储壁纸所有的文本项，总是9个，index - 文本项
	/**
	 * Gates the whole panel in render, separately from each item's own visible flag.
	 */
	public boolean mIsVisible;// 面板是否可见


	/**
	 * Creates the nine empty items up front so init and the change methods can address indices 0
	 * to 8 directly; the panel starts visible until init reads the settings.
	 */
	public WeatherInfoPanel(Context context) {
		this.mContext = context;
		mWeatherInfoItems = new ArrayList<WeatherInfoItem>();
		WeatherInfoItem weatherInfoItem = null;
		for (int i = 0; i < 9; i++) {
			weatherInfoItem = new WeatherInfoItem();
			mWeatherInfoItems.add(weatherInfoItem);
		}
		
		mIsVisible = true;
	}
	
	
	/**
	 * Builds the layout from top to bottom: each row adds its font height (see getFontHeight) plus
	 * a padding from the font profile to the running baseline currentTempTopY, and items in the
	 * same row are offset by the measured width of the text before them. It returns early when
	 * there is no valid city or no weather data.
	 */
	public void init(WallpaperWeatherInfo weatherInfoBean, WeatherSettingBean weatherSetting, WallpaperSettingBean wallpaperSettingBean, boolean isWeatherInfoTurnedOn) {
		mIsVisible = wallpaperSettingBean.isDisplayInfo();
		Logger.log("wallpaper", "wallpaperSettingBean.isDisplayInfo(): -- mIsVisible: " + mIsVisible);
		if (mIsVisible) { // 显示风格需要显示天气信息，则再判断在什么时刻显示，是解锁还是锁屏
			boolean isScreenLockEnabled = WallpaperUtil.isScreenLockEnabled(mContext);
			int wpdTiming = wallpaperSettingBean.getDisplayTiming();
			// Timing 1 means the panel shows when unlocked and 2 means it shows when locked, so
			// with lock enabled and timing 1 the panel starts hidden, and with lock disabled and
			// timing 2 it starts hidden too.
			if ((isScreenLockEnabled && (wpdTiming == 1))
					|| (!isScreenLockEnabled && (wpdTiming == 2))) {
				mIsVisible = false;
			}
		}
		Resources resources = mContext.getResources();
		WallpaperFont wallpaperFont = wallpaperSettingBean.getDisplayTextFont(resources);
		float cityNamePaddingLeft = wallpaperFont.getPaddingLeft();
		float cityNamePaddingTop = wallpaperFont.getCityNamePaddingTop();
		
		String cityNameString = null;
		
		// 城市名称
		float cityNameTextSize = 0f;
		float cityNameTopY = 0f;
		WeatherInfoItem weatherInfoItem = mWeatherInfoItems.get(0);
		float adjustCityNamePaddingTop = 0f;
		// Without a valid city only item 0 is shown, using the tip string at tip size, and items 1
		// to 8 are hidden; the return leaves their old contents in place but unseen.
		if (!weatherInfoBean.isCityIdValid()) {
			cityNameTextSize = wallpaperFont.getTipTextSize();
			// drawText treats y as the baseline, so the full text height is added to put the whole
			// glyph below the display position instead of above it.
			adjustCityNamePaddingTop = getFontHeight(new Paint(), cityNameTextSize);
			cityNameTopY = wallpaperSettingBean.getDisplayPosition(resources) + adjustCityNamePaddingTop + cityNamePaddingTop;
			cityNameString = mContext.getString(R.string.wallpaper_no_city);
			weatherInfoItem.initWeatherInfoItem(cityNamePaddingLeft, cityNameTopY, cityNameTextSize, cityNameString, true);
			
			int size = mWeatherInfoItems.size();
			for (int i = 1; i < size; i++) {
				mWeatherInfoItems.get(i).setVisible(false);
			}
			
			return;
		}
		
		cityNameTextSize = wallpaperFont.getCityNameTextSize();
		Paint paint = new Paint();
		adjustCityNamePaddingTop = getFontHeight(paint, cityNameTextSize);
		cityNameTopY = wallpaperSettingBean.getDisplayPosition(resources) + adjustCityNamePaddingTop + cityNamePaddingTop;
		boolean cityNameVisible = true;
		cityNameString = weatherInfoBean.getCityName();
		weatherInfoItem.initWeatherInfoItem(cityNamePaddingLeft, cityNameTopY, cityNameTextSize, cityNameString, cityNameVisible);
		
		
		String tempUnitSymbol = weatherSetting.getTempSymbol();
		int tempUnit = weatherSetting.getTempUnit();
		float currentTempf = weatherInfoBean.getNowTemp(tempUnit);
		
		// 当前温度
		float currentTempPaddingTop = wallpaperFont.getCityNamePaddingBottom();
		float currentTempTextSize = 0f;
		boolean currentTempAvaliable = weatherInfoBean.isTempValid(currentTempf);
		// From here currentTempTopY is the shared running baseline that every later row adds to.
		float currentTempTopY = cityNameTopY + currentTempPaddingTop;
		if (currentTempAvaliable) {
			currentTempTextSize = wallpaperFont.getTempDigitTextSize();
			adjustCityNamePaddingTop = getFontHeight(paint, currentTempTextSize);
			currentTempTopY += adjustCityNamePaddingTop;

			WeatherInfoItem currentTemp = mWeatherInfoItems.get(1);
			// The integer string here is both drawn and measured, so the unit symbol placed after
			// it lines up with what is actually drawn.
			int currentTempInt = UnitTransformUtil.getIntWithRound(currentTempf);
			String currentTempString = String.valueOf(currentTempInt);
			boolean currentTempVisible = true;
			currentTemp.initWeatherInfoItem(cityNamePaddingLeft, currentTempTopY, currentTempTextSize, currentTempString, currentTempVisible);

			// 温度单位
			WeatherInfoItem tempUnitItem = mWeatherInfoItems.get(2);
			cityNameTextSize = wallpaperFont.getTempUnitTextSize();
			float tempUnitPaddingLeft = cityNamePaddingLeft + getFontWidth(paint, currentTempString);
			// Subtracting the digit height gives the top of the digit row, and adding the unit
			// height and padding puts the smaller unit near the top of the digits; for example 300
			// - 120 + (40 + 5) gives a unit baseline of 225.
			float tempUnitTopY = currentTempTopY - adjustCityNamePaddingTop
					+ (getFontHeight(paint, cityNameTextSize) + wallpaperFont.getTempUnitPaddingTop());
			boolean tempUnitVisible = true;
			tempUnitItem.initWeatherInfoItem(tempUnitPaddingLeft, tempUnitTopY, cityNameTextSize, tempUnitSymbol, tempUnitVisible);

		} else {
			mWeatherInfoItems.get(1).setVisible(false); // 当前温度
			mWeatherInfoItems.get(2).setVisible(false); // 温度单位
		}

		// 天气描述
		DisplayInfoSettingBean displayInfoSettings = wallpaperSettingBean.getDisplayInfoSettings();

		WeatherInfoItem weatherDescItem = mWeatherInfoItems.get(3);
		boolean isWeatherInfoDescAvaliable = weatherInfoBean.isNowDespValid();
		String weatherDescText = isWeatherInfoDescAvaliable ? weatherInfoBean.getNowDesp() : mContext
				.getString(R.string.no_value);
		// Item 3 is always initialized, even when hidden, so it has content and a position; when
		// hidden the baseline only moves by the description padding, and only if the temperature
		// row exists.
		boolean weatherDescVisible = displayInfoSettings.isNowDespVisible();
		weatherDescItem.setVisible(weatherDescVisible);
		if (weatherDescVisible) {
			float weatherDescTextSize = wallpaperFont.getDespTextSize();
			float adjustWeatherDescTopPadding = getFontHeight(paint, weatherDescTextSize);
			currentTempTopY += wallpaperFont.getDespPaddingTop() + adjustWeatherDescTopPadding;

			weatherDescItem.initWeatherInfoItem(cityNamePaddingLeft, currentTempTopY, weatherDescTextSize, weatherDescText,
					weatherDescVisible);
		} else {
			float adjustWeatherDescTopPadding = currentTempAvaliable ? wallpaperFont.getDespPaddingTop() : 0;
			currentTempTopY += adjustWeatherDescTopPadding;
			weatherDescItem.initWeatherInfoItem(cityNamePaddingLeft, currentTempTopY, cityNameTextSize, weatherDescText,
					weatherDescVisible);
		}

		// When neither the description nor the temperature is valid, item 3 is reused for the
		// no-weather tip at tip size and forced visible whatever the setting, and the method
		// returns before the high/low and wind rows.
		if (!isWeatherInfoDescAvaliable && !currentTempAvaliable) { // 此时显示无天气信息
			float noWeatherDescTextSize = wallpaperFont.getTipTextSize();
			float adjustTopPadding = getFontHeight(paint, noWeatherDescTextSize);
			currentTempTopY = currentTempTopY + adjustTopPadding;
			weatherDescItem.setBottom(currentTempTopY);
			weatherDescItem.initWeatherInfoItem(cityNamePaddingLeft, currentTempTopY, noWeatherDescTextSize, mContext.getString(R.string.wallpaper_no_weather_info), true);

			// 隐藏其它已初始化的项
			mWeatherInfoItems.get(4).setVisible(false);
			mWeatherInfoItems.get(5).setVisible(false);
			mWeatherInfoItems.get(6).setVisible(false);
			mWeatherInfoItems.get(7).setVisible(false);
			mWeatherInfoItems.get(8).setVisible(false);

			return;
		}

		// 当日最高最低温度
		WeatherInfoItem highLowTempItem = mWeatherInfoItems.get(4);
		boolean highLowTempVisible = displayInfoSettings.isHighLowTempVisible();
		float highLowTempTextSize = wallpaperFont.getHighLowTempTextSize();
		if (highLowTempVisible) {
			adjustCityNamePaddingTop = getFontHeight(paint, highLowTempTextSize);
			// The description's bottom padding is added only when that row is shown; otherwise
			// just the high/low row height is added.
			if (weatherDescVisible) {
				currentTempTopY += wallpaperFont.getDespPaddingBottom() + adjustCityNamePaddingTop;
			} else {
				currentTempTopY += adjustCityNamePaddingTop;
			}

			String highTempLabel = mContext.getString(R.string.detail_high_temp);
			highLowTempItem.initWeatherInfoItem(cityNamePaddingLeft, currentTempTopY, highLowTempTextSize, highTempLabel, highLowTempVisible);

			WeatherInfoItem highTempItem = mWeatherInfoItems.get(5);
			float highTemp = weatherInfoBean.getHighTemp(tempUnit);
			float highTempPaddingLeft = cityNamePaddingLeft + getFontWidth(paint, highTempLabel);
			boolean isHighTempValid = weatherInfoBean.isTempValid(highTemp);
			String highTempString = isHighTempValid ? initTemp(tempUnitSymbol, UnitTransformUtil.getIntWithRound(highTemp)) : mContext
					.getString(R.string.no_value);
			highTempItem.initWeatherInfoItem(highTempPaddingLeft, currentTempTopY, highLowTempTextSize, highTempString,
					highLowTempVisible);

			WeatherInfoItem lowTempLabelItem = mWeatherInfoItems.get(6);
			float lowTempLabelPaddingLeft = highTempPaddingLeft + getFontWidth(paint, highTempString);
			// The leading space is the only gap between the high value and the low label, since no
			// padding is added between them.
			String lowTempLabel = " " + mContext.getString(R.string.detail_low_temp);
			lowTempLabelItem.initWeatherInfoItem(lowTempLabelPaddingLeft, currentTempTopY, highLowTempTextSize, lowTempLabel,
					highLowTempVisible);

			WeatherInfoItem lowTempItem = mWeatherInfoItems.get(7);
			float lowTempPaddingLeft = lowTempLabelPaddingLeft + getFontWidth(paint, lowTempLabel);
			float lowTemp = weatherInfoBean.getLowTemp(tempUnit);
			boolean isLowTempValid = weatherInfoBean.isTempValid(lowTemp);
			String lowTempString = isLowTempValid ? initTemp(tempUnitSymbol, UnitTransformUtil.getIntWithRound(lowTemp)) : mContext
					.getString(R.string.no_value);
			lowTempItem.initWeatherInfoItem(lowTempPaddingLeft, currentTempTopY, highLowTempTextSize, lowTempString,
					highLowTempVisible);
		} else {
			highLowTempItem.setVisible(false); // 当日最高温度标签
			mWeatherInfoItems.get(5).setVisible(false); // 当日最高温度
			mWeatherInfoItems.get(6).setVisible(false); // 当日最低温度标签
			mWeatherInfoItems.get(7).setVisible(false); // 当日最低温度值
		}

		// 风
		WeatherInfoItem windItem = mWeatherInfoItems.get(8);
		float padding = 0f;
		// The gap above wind depends on the row just above it: wind padding after the high/low
		// row, description bottom padding after the description, and nothing extra if both are
		// hidden.
		if (highLowTempVisible) {
			padding = wallpaperFont.getWindPaddingTop();
			currentTempTopY = currentTempTopY + padding;
		} else if (weatherDescVisible) {
			padding = wallpaperFont.getDespPaddingBottom();
			currentTempTopY = currentTempTopY + padding;
		}

		float windTextSize = wallpaperFont.getWindTextSize();
		float windAdjustPadding = getFontHeight(paint, windTextSize);
		currentTempTopY += windAdjustPadding;
		String windString = initWindDescription(weatherSetting, weatherInfoBean, mContext.getResources());
		// "--" is the value initWindDescription returns when it has no usable wind text, and the
		// item is hidden then; otherwise its visibility follows the user setting.
		if (windString.equals("--")) {
			windItem.setVisible(false);
		} else {
			boolean windVisible = displayInfoSettings.isWindVisible();
			windItem.initWeatherInfoItem(cityNamePaddingLeft, currentTempTopY, windTextSize, windString, windVisible);
		}
	}
	
	
	/**
	 * Appends the unit symbol, so 24 and "°C" give "24°C"; returns "--" when
	 * WeatherUtils.isDataAvaliable rejects the value.
	 */
	private String initTemp(String tempUnitSymbol, int temp) {
		return !WeatherUtils.isDataAvaliable(temp) ? "--" : temp + tempUnitSymbol;
	}


	/**
	 * 根据风速单位生成风描述，只初始化风这个文本项
	 * @return String
	 */
	private String initWindDescription(WeatherSettingBean weatherSettingBean, WallpaperWeatherInfo weatherInfoBean, Resources resources) {
		// With only a direction available the result is "<wind label> : <direction>"; with both
		// direction and strength available it comes from getWindStrength; any other combination
		// returns "--".
		int windUnitType = weatherSettingBean.getWindUnit();
		String windDiretion = weatherInfoBean.getWindDirection();
		float windStrengthf = weatherInfoBean.getWindStrengthValue();
		String windString = "--"; // 风描述
		boolean windDiretionAvaliable = WeatherUtils.isDataAvaliable(windDiretion);
		boolean windStrengthfAvaliable = WeatherUtils.isDataAvaliable(windStrengthf);
		if (!windDiretionAvaliable && !windStrengthfAvaliable) {
			return windString;
		}
		
		if (windStrengthfAvaliable) {
			if (windDiretionAvaliable) {
				windString = getWindStrength(windUnitType, windStrengthf, windDiretion);
			}
		} else {
			windString = resources.getString(R.string.detail_wind) + " : " + windDiretion;
		}
		return windString;
	}


	/**
	 * 风速描述
	 * 0-公里/时, 1及其它-英里/时 , 2-公里/小时, 3-米/秒, 4-节, 5-级风
	 * @param windType
	 * @param windStrengthf
	 * @param windDiretion
	 * @return String
	 */
	private String getWindStrength(int windType, float windStrengthf, String windDiretion) {
		// Every case except 5 appends "<value> <unit> , <direction>" to the wind label prefix.
		// Case 1 and unknown types append the raw strength without conversion, and case 5 replaces
		// the whole string with a formatted resource that takes the direction and the integer
		// level.
		String windString = mContext.getString(R.string.detail_wind) + " : ";
		switch (windType) {
			case 0:
				windString += UnitTransformUtil.getWindInKPH(windStrengthf, 1) + " " + mContext.getString(R.string.wind_unit_kph) + " , " + windDiretion;
				break;
			case 1:
			default:
				windString += windStrengthf + " " + mContext.getString(R.string.wind_unit_mph) + " , " + windDiretion;
				break;

			case 2:
				windString += UnitTransformUtil.getWindInKMH(windStrengthf, 1) + " " + mContext.getString(R.string.wind_unit_kmh) + " , " + windDiretion;
				break;
			case 3:
				windString += UnitTransformUtil.getWindInMS(windStrengthf, 1) + " " + mContext.getString(R.string.wind_unit_ms) + " , " + windDiretion;
				break;
			case 4:
				windString += UnitTransformUtil.getWindInKnots(windStrengthf, 1) + " " + mContext.getString(R.string.wind_unit_knots) + " , " + windDiretion;
				break;
			case 5:
				int windStrengthInLevel = UnitTransformUtil.getWindInLevel(windStrengthf);
				windString = mContext.getString(R.string.detail_wind_level, windDiretion, windStrengthInLevel);
				break;

		}
		
		return windString;
	}


	// 切换语言
	public void changeLanguage(WallpaperWeatherInfo localWeatherInfoBean, WeatherSettingBean weatherSettingBean, Resources res) {
		WeatherInfoItem highTempLabelItem = mWeatherInfoItems.get(4);
		String highTempLabel = res.getString(R.string.detail_high_temp);
		float highTempLabelPaddingLeft = highTempLabelItem.getLeft();
		highTempLabelItem.setContent(highTempLabel);

		Paint paint = new Paint();
		paint.setTextSize(highTempLabelItem.getTextSize());
		float fontWidth = getFontWidth(paint, highTempLabel);
		WeatherInfoItem highTempItem = mWeatherInfoItems.get(5);
		// The high value keeps its content; only its left edge moves, and its width is measured to
		// place the low label.
		String highTempString = highTempItem.getContent();
		float highTempPaddingLeft = highTempLabelPaddingLeft + fontWidth;
		highTempItem.setLeft(highTempPaddingLeft);

		// 重新设置最低温度标签
		fontWidth = getFontWidth(paint, highTempString);
		float lowTempLabelPaddingLeft = highTempPaddingLeft + fontWidth;
		WeatherInfoItem lowTempLabelItem = mWeatherInfoItems.get(6);
		String lowTempLabel = " " + res.getString(R.string.detail_low_temp);
		lowTempLabelItem.setContent(lowTempLabel);
		lowTempLabelItem.setLeft(lowTempLabelPaddingLeft);

		float lowTempPaddingLeft = lowTempLabelPaddingLeft + getFontWidth(paint, lowTempLabel);
		WeatherInfoItem lowTempItem = mWeatherInfoItems.get(7);
		lowTempItem.setLeft(lowTempPaddingLeft);

		// 更新风
		WeatherInfoItem windItem = mWeatherInfoItems.get(8);
		// The wind text contains localized unit words, so it is rebuilt from the same resources.
		windItem.setContent(initWindDescription(weatherSettingBean, localWeatherInfoBean, res));
	}


	/**
	 * 改变温度单位
	 * @param wallpaperWeatherInfo
	 * @param weatherSetting
	 * @param res
	 * @return 是否处理了
	 */
	public boolean changeTempUnit(WallpaperWeatherInfo wallpaperWeatherInfo, WeatherSettingBean weatherSetting, Resources res) {
		if (res == null) {
			res = mContext.getResources();
		}

		boolean reDrawn = false;
		Paint paint = new Paint();
		String tempUnitSymbol = weatherSetting.getTempSymbol();
		int tempUnit = weatherSetting.getTempUnit();
		int i;
		String currentTemp = "";
		float textWidth = 0f;
		WeatherInfoItem currentTempItem = mWeatherInfoItems.get(1); // 当前温度
		if (currentTempItem.isVisible()) {
			float currentTempf = wallpaperWeatherInfo.getNowTemp(tempUnit);
			int currentTempInt = UnitTransformUtil.getIntWithRound(currentTempf);
			currentTemp = String.valueOf(currentTempInt);
			textWidth = currentTempItem.getLeft(); // tempDigitsLeftPadding
			currentTempItem.setContent(currentTemp);
			float currentTempTextSize = currentTempItem.getTextSize();
			
			i = 2;
			currentTempItem = mWeatherInfoItems.get(i); // 当前温度单位
			// The helper sets the paint to the digit size before measuring, so the symbol follows
			// the new digits; for example "75" in place of "24" moves the symbol by the difference
			// in their widths.
			textWidth = adjustCityNamePaddingLeft(currentTemp, textWidth, paint, currentTempTextSize);
			currentTempItem.setLeft(textWidth);
			currentTempItem.setContent(tempUnitSymbol);
			reDrawn = true;
		} else {
			i = 2;
		}
		// 最高温度值总在第5项（index 5）
		i += 3;
		
		String currentTempString = "";// 下一项的内容，用于把再下一项放在它后面
		WeatherInfoItem highTempItem = mWeatherInfoItems.get(i);
		
		String highTemp, lowTemp;
		// The visibility of item 5 stands for the whole high/low row, since init shows and hides
		// items 4 to 7 together.
		if (highTempItem.isVisible()) {
			paint.setTextSize(highTempItem.getTextSize());
			textWidth = highTempItem.getLeft(); // get Template first paddingLeft
			float temp = wallpaperWeatherInfo.getHighTemp(tempUnit);
			if (wallpaperWeatherInfo.isTempValid(temp)) {
				int tempIntValue = UnitTransformUtil.getIntWithRound(temp);
				highTemp = initTemp(tempUnitSymbol, tempIntValue);
			} else {
				highTemp = res.getString(R.string.no_value);
			}
			
			highTempItem.setContent(highTemp);
			int nextIndex = i + 1;
			highTempItem = mWeatherInfoItems.get(nextIndex);
			float adjustTextWidth = getFontWidth(paint, highTemp);
			// Item 6 keeps its label text; it is measured only to work out where item 7 starts.
			currentTempString = highTempItem.getContent();
			textWidth += adjustTextWidth; // get the second paddingLeft
			highTempItem.setLeft(textWidth);
			highTempItem = mWeatherInfoItems.get(nextIndex + 1); // get the third paddingLeft
			textWidth += getFontWidth(paint, currentTempString);
			temp = wallpaperWeatherInfo.getLowTemp(tempUnit);
			
			if (wallpaperWeatherInfo.isTempValid(temp)) {
				int tempIntValue = UnitTransformUtil.getIntWithRound(temp);
				lowTemp = initTemp(tempUnitSymbol, tempIntValue);
			} else {
				lowTemp = res.getString(R.string.no_value);
			}
			highTempItem.setLeft(textWidth);
			highTempItem.setContent(lowTemp);
			reDrawn |= true;
		}
		
		return reDrawn;
	}


	/**
	 * 更新各文本项的文本颜色及阴影颜色
	 * 
	 * @param textColorIndex
	 * @param useDefault
	 * @param packageName
	 */
	public void changeTextColor(int textColorIndex, boolean useDefault, String packageName) {
		// Photo themes take colors from the app's own resources; any other package name is loaded
		// through getSkinResources, which falls back to the app's own resources.
		Resources res = null;
		if (ThemeUtil.isPhotoTheme(packageName)) {
			res = mContext.getResources();
		} else {
			res = getSkinResources(mContext, packageName);
		}

		// 初始化与文本颜色相关的属性
		WallpaperTextColor wpdTextColor = new WallpaperTextColor();
		wpdTextColor.init(textColorIndex, useDefault, res, packageName, mContext.getResources());

		// Roles map to colors: items 0 to 2 use the top color, item 3 the description color, items
		// 4, 6 and 8 the main color, and items 5 and 7 their own high and low colors and shadows.
		WeatherInfoItem weatherInfoItem = mWeatherInfoItems.get(0);
		weatherInfoItem.setTextColor(wpdTextColor.getTopTextColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getMainShadow());
		
		weatherInfoItem = mWeatherInfoItems.get(1);
		weatherInfoItem.setTextColor(wpdTextColor.getTopTextColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getMainShadow());
		
		weatherInfoItem = mWeatherInfoItems.get(2);
		weatherInfoItem.setTextColor(wpdTextColor.getTopTextColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getMainShadow());

		weatherInfoItem = mWeatherInfoItems.get(3);
		weatherInfoItem.setTextColor(wpdTextColor.getDespColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getMainShadow());

		weatherInfoItem = mWeatherInfoItems.get(4);
		weatherInfoItem.setTextColor(wpdTextColor.getMainTextColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getMainShadow());

		weatherInfoItem = mWeatherInfoItems.get(5);
		weatherInfoItem.setTextColor(wpdTextColor.getHighTempColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getHighTempShadow());

		weatherInfoItem = mWeatherInfoItems.get(6);
		weatherInfoItem.setTextColor(wpdTextColor.getMainTextColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getMainShadow());

		weatherInfoItem = mWeatherInfoItems.get(7);
		weatherInfoItem.setTextColor(wpdTextColor.getLowTempColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getLowTempShadow());
		
		weatherInfoItem = mWeatherInfoItems.get(8);
		weatherInfoItem.setTextColor(wpdTextColor.getMainTextColor());
		weatherInfoItem.setTextShadow(wpdTextColor.getMainShadow());
	}


	// 滑动解锁时
	// 返回面板可见性是否发生了变化
	public boolean changeVisibilityByScreenUnlocked(int settingTiming, boolean isWallpaperDisplayInfoTurnedOn) {
		// When display info is on, timing 1 shows the panel on unlock and timing 2 hides it; any
		// other timing, or info turned off, leaves the state alone and returns false.
		boolean visibilityChanged = false;
		if (isWallpaperDisplayInfoTurnedOn) {
			if (settingTiming == 1) { // 解锁时显示
				visibilityChanged = isVisibilityChanged(true);
			} else if (settingTiming == 2) {
				visibilityChanged = isVisibilityChanged(false);
			}
		}
		
		return visibilityChanged;
	}


	/**
	 * 锁屏时
	 * 
	 * @param settingTiming
	 * @param isWallpaperDisplayInfoTurnedOn
	 * @param screenLockTurnOn
	 *            是否开启了锁屏
	 * @return 面板可见性是否发生了变化
	 */
	public boolean changeVisibilityByScreenLocked(int settingTiming, boolean isWallpaperDisplayInfoTurnedOn, boolean screenLockTurnOn) {
		// With lock enabled the rule is the reverse of unlocking, so timing 2 shows and timing 1
		// hides; with lock disabled the rule matches changeVisibilityByScreenUnlocked.
		boolean visibilityChanged = false;
		if (isWallpaperDisplayInfoTurnedOn) {
			if (screenLockTurnOn) {
				if (settingTiming == 1) { // 解锁时显示
					visibilityChanged = isVisibilityChanged(false);
				} else if (settingTiming == 2) { // 锁屏时显示
					visibilityChanged = isVisibilityChanged(true);
				}
			} else {
				if (settingTiming == 1) { // 解锁时显示
					visibilityChanged = isVisibilityChanged(true);
				} else if (settingTiming == 2) { // 锁屏时显示
					visibilityChanged = isVisibilityChanged(false);
				}
			}
		}
		
		
		return visibilityChanged;
	}


	/**
	 * 更新风的单位
	 * 
	 * @param localWeatherInfoBean
	 * @param weatherSettingBean
	 * @param res
	 * @return 是否需要重绘
	 */
	public boolean changeWindUnit(WallpaperWeatherInfo localWeatherInfoBean, WeatherSettingBean weatherSettingBean, Resources res) {
		// The last entry is the wind item, index 8 with nine items. A hidden wind item returns
		// false without changes. A "--" result hides the item but still returns true so the caller
		// redraws. Once hidden here, only init can show it again.
		boolean reDrawn = true;
		int size = mWeatherInfoItems.size();
		WeatherInfoItem weatherInfoItem = mWeatherInfoItems.get(size - 1);
		if (weatherInfoItem.isVisible()) {
			String windString = initWindDescription(weatherSettingBean, localWeatherInfoBean, res);
			if ("--".equals(windString)) {
				weatherInfoItem.setVisible(false);
			} else {
				weatherInfoItem.setContent(windString);
			}
		} else {
			reDrawn = false;
		}
		
		return reDrawn;
	}


	/**
	 * 设置面板的可见性
	 * @param visibilityChanged
	 *            新的可见性
	 * @return 可见性是否发生了变化
	 */
	private boolean isVisibilityChanged(boolean visibilityChanged) {
		// Stores the new value and reports true only when it differs from the current state.
		if (visibilityChanged != mIsVisible) {
			mIsVisible = visibilityChanged;
			return true;
		}
		
		return false;
	}


	/**
	 * Sets the paint to textSize as a side effect, then returns the start offset plus the width of
	 * currentTemp.
	 */
	private float adjustCityNamePaddingLeft(String currentTemp, float textWidth, Paint paint, float textSize) {
		paint.setTextSize(textSize);
		float adjustTextWidth = getFontWidth(paint, currentTemp);
		
		return textWidth + adjustTextWidth;
	}


	private float getFontWidth(Paint paint, String text) {
		// TextUtils.isEmpty also treats null as empty, so missing text has zero width and the next
		// item does not shift.
		return !TextUtils.isEmpty(text) ? paint.measureText(text) : 0;
	}


	private float getFontHeight(Paint paint, float textSize) {
		// Sets the paint size as a side effect, and init relies on that for the width measurements
		// that follow. ascent is negative, so descent - ascent is the full line height; for
		// example ascent -37.1 and descent 9.8 give ceil(46.9) = 47.
		paint.setTextSize(textSize);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}


	private Resources getSkinResources(Context context, String skinPackage) {
		Context skinContext = null;
		try {
			// If the package cannot be found the exception is printed and the app's own context is
			// used instead, so this method never returns null resources.
			skinContext = context.createPackageContext(skinPackage, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (skinContext == null) {
			skinContext = context;
		}
		
		return skinContext.getResources();
	}


	/**
	 * Draws the visible items in index order with the one shared paint, setting its size, color
	 * and a one-pixel shadow for each item, and uses each item's left and bottom as the drawText
	 * origin and baseline.
	 */
	public void render(Canvas canvas, Paint paint) {
		if (mIsVisible) {
			int size = mWeatherInfoItems.size();
			WeatherInfoItem displayInfoItem = null;
			for (int i = 0; i < size; i++) {
				displayInfoItem = mWeatherInfoItems.get(i);
				if (displayInfoItem.isVisible()) {
					String content = displayInfoItem.getContent();
					float CityNamePaddingLeft = displayInfoItem.getLeft();
					float CityNamePaddingBottom = displayInfoItem.getBottom();
					paint.setTextSize(displayInfoItem.getTextSize());
					paint.setColor(displayInfoItem.getTextColor());
					paint.setShadowLayer(1.0f, 0.0f, 1.0f, displayInfoItem.getTextShadow());
					canvas.drawText(content, CityNamePaddingLeft, CityNamePaddingBottom, paint);
				}
			}
			
			// Removes the shadow so the caller's paint does not keep the last item's shadow.
			paint.clearShadowLayer();
		}
	}
	
	
	public void release() {
		// After this the list is empty, so render draws nothing and any indexed access elsewhere
		// would throw; this has to be the last call on the panel.
		mWeatherInfoItems.clear();
	}

}
