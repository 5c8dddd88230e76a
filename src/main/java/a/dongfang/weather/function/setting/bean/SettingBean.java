/*
 * Carries the full set of user preferences as public fields. The no-argument constructor supplies
 * the defaults, and the Parcelable methods let a snapshot travel through a Parcel, for example
 * inside an Intent or Bundle. writeToParcel and the Parcel constructor form one fixed-order
 * format, in which each field is written and read at the same position with the same type, and
 * booleans take a single byte. The platform rebuilds an instance from that format through CREATOR.
 */
package a.dongfang.weather.function.setting.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingBean implements Parcelable {
	
	/**
	 * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000, well inside int range, so the int
	 * field mAutoUpdateFreq can hold it.
	 */
	public static final int DEFAULT_UPDATE_FREQ = 2 * 60 * 60 * 1000;

	public boolean mAutoUpdate;// 自动更新信息
	public boolean mAutoLocation;// 自动定位
	public boolean mLaunchUpdate; // 每次启动更新
	public String mBackgroundPkgName;// 自定义背景包名
	public int mAutoUpdateFreq;// 自动更新频率
	public int mManualRefresh;
	public int mTempUnit;// 温度单位
	public boolean mCalendarType;// 农历类型
	public int mFestival;
	public boolean mIsCycle;
	
	public int mDateStyle;// 日期样式
	public boolean mDynamicBg;// 动态背景

	// notification
	public boolean mNotification;
	public String mNotificationCity;// 通知城市
	public int mNotificationCityType;// 通知城市类型
	public int mNotifierType;// 通知样式
	public int mWindUnit;// 风速单位
	public boolean mWorldClock;// 世界时钟

	// Weather alert.
	public boolean mWeatherForecast;// 预览预报
	public boolean mWeatherNewTheme;
	public boolean mWeatherWarning;// 灾害天气预警

	// Temperature change alert
	public boolean mTempChange;// 温差变化
	public int mTempChangeLow;// 最小温差
	public int mTempChangeHigh;// 最大温差
	public String mTempChangeCityId;
	public int mTempChangeCityType;
	// sound
	public boolean mNotificationSound;
	public int mVisibilityUnit;// 能见度单位
	public int mPressureUnit;// 压强单位
	public String mNotificationStyle;// 通知条样式名称
	// 天气助手
	public boolean mWeatherAssistant;
	public boolean mGoWidgetDynamicIcon;// widget 动态天气图标
	// 不再提示灾害天气
	public String mNoAlertsCityIds;
	public String mWidgetThemePackage;// widget样式
	public String mClickClock;// widget点击时钟动作
	public String mClickCalendar;// widget点击日历动作
	public boolean mBillingState;// 在线购买
	public String mNoNotifyTempChangeCityIds;// 不再提示温差变化的城市
	public boolean mThemeSwitcher;// 桌面换肤提示控制

	/**
	 * Only defaults are set here. mNoAlertsCityIds and mNoNotifyTempChangeCityIds are not assigned
	 * and start as null, which writeString and readString carry through a Parcel as null.
	 */
	public SettingBean() {
		mAutoUpdate = true;
		mAutoLocation = true;
		mLaunchUpdate = true;
		mBackgroundPkgName = "";
		mAutoUpdateFreq = DEFAULT_UPDATE_FREQ;
		mManualRefresh = 1;
		mTempUnit = 1;
		mCalendarType = false;
		mFestival = 0;
		mIsCycle = false;
		mDateStyle = 1;
		mDynamicBg = true;
		mNotification = false;
		mNotificationCity = "";
		mNotificationCityType = 0;
		mNotifierType = 1;
		mWindUnit = 2;
		mWorldClock = false;

		// weather alert
		mWeatherForecast = true;
		mWeatherNewTheme = true;
		mWeatherWarning = true;
		// temp change alert
		mTempChange = false;
		// The low and high thresholds start equal, both at 9.
		mTempChangeLow = 9;
		mTempChangeHigh = 9;
		mTempChangeCityId = "";
		mTempChangeCityType = 0;

		mNotificationSound = false;
		mVisibilityUnit = 1;
		mPressureUnit = 2;
		mNotificationStyle = "notification_style_default";
		mWeatherAssistant = true;
		mGoWidgetDynamicIcon = true;
		mWidgetThemePackage = "app_widget_theme_default_transparent";

		mClickClock = "";
		mClickCalendar = "";
		mBillingState = false;
		mThemeSwitcher = true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A boolean goes out as one byte, 1 for true and 0 for false. The Parcel constructor reads
		// it back with readByte() != 0, so any nonzero byte counts as true.
		dest.writeByte(mAutoUpdate ? (byte) 1 : 0);
		dest.writeByte(mAutoLocation ? (byte) 1 : 0);
		dest.writeByte(mLaunchUpdate ? (byte) 1 : 0);
		dest.writeString(mBackgroundPkgName);
		dest.writeInt(mAutoUpdateFreq);
		dest.writeInt(mManualRefresh);
		dest.writeInt(mTempUnit);
		dest.writeByte(mCalendarType ? (byte) 1 : 0);
		dest.writeInt(mFestival);
		dest.writeByte(mIsCycle ? (byte) 1 : 0);
		dest.writeInt(mDateStyle);
		dest.writeByte(mDynamicBg ? (byte) 1 : 0);
		dest.writeByte(mNotification ? (byte) 1 : 0);
		dest.writeString(mNotificationCity);
		dest.writeInt(mNotificationCityType);
		dest.writeInt(mNotifierType);
		dest.writeInt(mWindUnit);
		dest.writeByte(mWorldClock ? (byte) 1 : 0);
		dest.writeByte(mWeatherForecast ? (byte) 1 : 0);
		dest.writeByte(mWeatherNewTheme ? (byte) 1 : 0);
		dest.writeByte(mWeatherWarning ? (byte) 1 : 0);
		dest.writeByte(mTempChange ? (byte) 1 : 0);
		dest.writeInt(mTempChangeLow);
		dest.writeInt(mTempChangeHigh);
		dest.writeString(mTempChangeCityId);
		dest.writeInt(mTempChangeCityType);
		dest.writeByte(mNotificationSound ? (byte) 1 : 0);
		dest.writeInt(mVisibilityUnit);
		dest.writeInt(mPressureUnit);
		dest.writeString(mNotificationStyle);
		dest.writeByte(mWeatherAssistant ? (byte) 1 : 0);
		dest.writeByte(mGoWidgetDynamicIcon ? (byte) 1 : 0);
		dest.writeString(mNoAlertsCityIds);
		dest.writeString(mWidgetThemePackage);
		dest.writeString(mClickClock);
		dest.writeString(mClickCalendar);
		dest.writeByte(mBillingState ? (byte) 1 : 0);
		dest.writeString(mNoNotifyTempChangeCityIds);
		// This is the last write. A field appended here must also be read last in the Parcel
		// constructor, or every later read shifts onto the wrong data.
		dest.writeByte(mThemeSwitcher ? (byte) 1 : 0);
	}

	/**
	 * The platform finds this static field by the name CREATOR when unparceling. newArray only
	 * allocates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<SettingBean> CREATOR = new Parcelable.Creator<SettingBean>() {
		public SettingBean createFromParcel(Parcel in) {
			return new SettingBean(in);
		}

		public SettingBean[] newArray(int size) {
			return new SettingBean[size];
		}
	};

	/**
	 * Reads fields back in exactly the order writeToParcel wrote them. It does not start from the
	 * no-argument defaults, so every field takes whatever the Parcel holds, including null
	 * strings.
	 */
	public SettingBean(Parcel in) {
		mAutoUpdate = in.readByte() != 0;
		mAutoLocation = in.readByte() != 0;
		mLaunchUpdate = in.readByte() != 0;
		mBackgroundPkgName = in.readString();
		mAutoUpdateFreq = in.readInt();
		mManualRefresh = in.readInt();
		mTempUnit = in.readInt();
		mCalendarType = in.readByte() != 0;
		mFestival = in.readInt();
		mIsCycle = in.readByte() != 0;
		mDateStyle = in.readInt();
		mDynamicBg = in.readByte() != 0;
		mNotification = in.readByte() != 0;
		mNotificationCity = in.readString();
		mNotificationCityType = in.readInt();
		mNotifierType = in.readInt();
		mWindUnit = in.readInt();
		mWorldClock = in.readByte() != 0;
		mWeatherForecast = in.readByte() != 0;
		mWeatherNewTheme = in.readByte() != 0;
		mWeatherWarning = in.readByte() != 0;
		mTempChange = in.readByte() != 0;
		mTempChangeLow = in.readInt();
		mTempChangeHigh = in.readInt();
		mTempChangeCityId = in.readString();
		mTempChangeCityType = in.readInt();
		mNotificationSound = in.readByte() != 0;
		mVisibilityUnit = in.readInt();
		mPressureUnit = in.readInt();
		mNotificationStyle = in.readString();
		mWeatherAssistant = in.readByte() != 0;
		mGoWidgetDynamicIcon = in.readByte() != 0;
		mNoAlertsCityIds = in.readString();
		mWidgetThemePackage = in.readString();
		mClickClock = in.readString();
		mClickCalendar = in.readString();
		mBillingState = in.readByte() != 0;
		mNoNotifyTempChangeCityIds = in.readString();
		mThemeSwitcher = in.readByte() != 0;
	}
}
