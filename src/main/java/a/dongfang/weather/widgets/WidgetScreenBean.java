/*
 * Holds one widget screen's weather data and forecast paging state, and can be passed through a
 * Parcel. getCurrentPageForecast filters the forecast list, stores its size in mForecastDataSize
 * and cuts out one page. The page count, the has-next and has-previous checks and page turning all
 * read that stored size, so they reflect the last getCurrentPageForecast call. Page numbers wrap
 * around in both directions.
 */
package a.dongfang.weather.widgets;

import a.dongfang.weather.function.weather.bean.ForecastBean;
import a.dongfang.weather.function.weather.bean.WeatherBean;
import a.dongfang.weather.utils.WeatherUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

public class WidgetScreenBean implements Parcelable {

	// Widget中index
	public int mIndex;
	// 天气数据封装类
	public WeatherBean mWeatherBean = new WeatherBean();
	// 每页展示的预报项数
	public int mForecastPageSize = 1;
	// 当前预报页码
	public int mForecastPageNum;
	// 天气预报数据大小
	public int mForecastDataSize;

	/**
	 * @return 逻辑数据相关的当前城市ID
	 */
	public String getBindCityId() {
		String cityId = "";
		if (mWeatherBean == null) {
			return cityId;
		}
		// Location modes 2 and 3 share one fixed id, so the bound id stays the same even when the
		// real id from getCityId changes.
		if (mWeatherBean.getMyLocation() == 2
				|| mWeatherBean.getMyLocation() == 3) {
			// 定位城市使用固定的cityId
			cityId = "my_location";
		} else {
			cityId = mWeatherBean.getCityId();
		}

		return cityId;
	}

	/**
	 * 获取真实的当前城市ID
	 */
	public String getCityId() {
		String cityId = "";
		if (mWeatherBean == null) {
			return cityId;
		}
		cityId = mWeatherBean.getCityId();

		return cityId;
	}

	public List<ForecastBean> getCurrentPageForecast(Time time) {
		List<ForecastBean> showList = new ArrayList<ForecastBean>(
				mForecastPageSize);
		if (mWeatherBean == null) {
			mForecastDataSize = 0;
			return showList;
		}
		List<ForecastBean> forecasts = mWeatherBean.mForecastBeans;

		//减去已过期的
		forecasts = WeatherUtils.forecastFilter(forecasts, time, true); 
		
		
		
		// A first entry for today is dropped only when there are more entries than one page holds.
		// With page size 1 and entries for today and tomorrow, only tomorrow stays, but a lone
		// entry for today is kept.
		if (forecasts.size() > mForecastPageSize) {
			ForecastBean forecast = forecasts.get(0);
			if (WeatherUtils.isToday(forecast.getYear(), forecast.getMonth(),
					forecast.getDay(), time)) {
				forecasts.remove(0);
			}
		}
		// 更新预报数据大小
		mForecastDataSize = forecasts.size();

		// 根据index和页面展示项数计算数据关联index
		int dataIndex = mForecastPageNum * mForecastPageSize - 1;
		// dataIndex starts one before the page and is raised before each read. Page size 3, page 1
		// and 5 entries read indexes 3, 4 and 5, which gives two forecasts and one null, so the
		// list always has mForecastPageSize slots.
		for (int i = 0; i < mForecastPageSize; i++) {
			dataIndex += 1;
			if (!forecasts.isEmpty() && dataIndex < forecasts.size()) {
				showList.add(i, forecasts.get(dataIndex));
			} else {
				// 添加显示空值
				showList.add(i, null);
			}
		}

		return showList;
	}

	/**
	 * 获取数据的总页数
	 */
	public int getForecastPageCount() {
		// Rounds up: 5 entries in pages of 3 give 1 page plus 1 for the remainder, so 2 pages.
		int count = mForecastDataSize / mForecastPageSize;
		if (mForecastDataSize % mForecastPageSize != 0) {
			count++;
		}
		return count < 0 ? 0 : count;
	}

	public int getForecastPageSize() {
		return mForecastPageSize;
	}

	public WeatherBean getWeatherBean() {
		return mWeatherBean;
	}

	public int getmIndex() {
		return mIndex;
	}

	/**
	 * 是否有前一页
	 */
	public boolean isForecastPageHasPrevious() {
		if (mForecastPageNum <= 0 || mForecastDataSize <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 是否有下一页
	 */
	public boolean isForecastPageHasNext() {
		// With no data the count is 0, so any page number of 0 or more reports no next page.
		if (mForecastPageNum >= getForecastPageCount() - 1) {
			return false;
		}
		return true;
	}

	/**
	 * 展示后一页预报数据
	 */
	public void nextForecastPage() {
		mForecastPageNum++;
		int forecastPageCount = getForecastPageCount();
		if (forecastPageCount == 0) {
			mForecastPageNum = 0;
		} else {
			// Wraps to the first page: with 2 pages, page 1 becomes 2 % 2 = 0.
			mForecastPageNum %= forecastPageCount;
		}

	}

	/**
	 * 展示前一页预报数据
	 */
	public void previousForecastPage() {
		mForecastPageNum--;
		int forecastPageCount = getForecastPageCount();
		if (forecastPageCount == 0) {
			mForecastPageNum = 0;
		}
		// Going back from page 0 wraps to the last page; with 0 pages the number was already reset
		// to 0, so this branch is skipped.
		if (mForecastPageNum < 0) {
			mForecastPageNum = forecastPageCount - 1;
		}

	}

	public void setForecastPageSize(int forecastPageSize) {
		mForecastPageSize = forecastPageSize;
		// Sizes below 1 become 1, which keeps the division in getForecastPageCount from dividing
		// by zero.
		if (mForecastPageSize < 1) {
			mForecastPageSize = 1;
		}
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public void setWeatherBean(WeatherBean bean) {
		mWeatherBean = bean;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor.
		dest.writeInt(mIndex);
		dest.writeParcelable(mWeatherBean, flags);
		dest.writeInt(mForecastPageSize);
		dest.writeInt(mForecastPageNum);
		dest.writeInt(mForecastDataSize);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<WidgetScreenBean> CREATOR = new Creator<WidgetScreenBean>() {

		@Override
		public WidgetScreenBean createFromParcel(Parcel source) {
			return new WidgetScreenBean(source);
		}

		@Override
		public WidgetScreenBean[] newArray(int size) {
			return new WidgetScreenBean[size];
		}
	};

	public WidgetScreenBean(Parcel source) {
		mIndex = source.readInt();
		mWeatherBean = source.readParcelable(WeatherBean.class
				.getClassLoader());
		mForecastPageSize = source.readInt();
		mForecastPageNum = source.readInt();
		mForecastDataSize = source.readInt();
	}

	public WidgetScreenBean() {
	}

}
