/*
 * Declares the Retrofit endpoints. Four POST calls use paths relative to BaseUrl.url and take a
 * request body the caller has already encrypted and encoded. A GET call takes its full URL as a
 * parameter, so it can reach any host. The repost POST returns a Completable, which signals only
 * success or failure and ignores any response body.
 */
package a.dongfang.weather.function.weather.module.okhttp;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import a.dongfang.weather.function.weather.bean.RemoteCityBean;
import a.dongfang.weather.function.weather.bean.SummaryWeather;
import a.dongfang.weather.function.weather.bean.Weather;
import a.dongfang.weather.function.weather.bean.WeatherDaily;

public interface ServiceApi {

  /**
   * 获取当前实时天气
   */
  @POST("realtime")
  Observable<Weather> getCurrentWeather(@Body RequestBody body);

  /**
   * 获取每日天气数据
   */
  @POST("daily")
  Observable<WeatherDaily> getDailyWeather(@Body RequestBody body);

  /**
   * 获取汇总天气数据
   */
  @POST("summary")
  Observable<SummaryWeather> getSummaryWeather(@Body RequestBody body);

  /**
   * 获取小时数据
   */
  @POST("hourly")
  Observable<Weather> getHourWeather(@Body RequestBody body);


  /**
   * 从高德请求地理位置数据
   */

  @GET
  Observable<RemoteCityBean> getCurrentLocation(@Url String url);

  /**
   * 重置重新刷新的数据
   */

  @POST("repost")
  Completable rePost(@Body RequestBody body);
}
