package a.dongfang.weather.function.weather.module.okhttp;

import O0000O0o.O000000o.O0000OoO_2;

import O0000Oo.O000OO;

import O0000o0.O00000Oo.O000000o_2;
import O0000o0.O00000Oo.O00000oO_2;
import O0000o0.O00000Oo.O0000Ooo_2;
import O0000o0.O00000Oo.O0000oOo;

import a.dongfang.weather.function.weather.bean.RemoteCityBean;
import a.dongfang.weather.function.weather.bean.SummaryWeather;
import a.dongfang.weather.function.weather.bean.Weather;
import a.dongfang.weather.function.weather.bean.WeatherDaily;

/**
 * Relative paths resolve against BaseUrl.url.
 */
public interface ServiceApi {

  /**
   * 获取当前实时天气
   */
  @O0000Ooo_2("realtime")
  O0000OoO_2<Weather> getCurrentWeather(@O000000o_2 O000OO body);

  /**
   * 获取每日天气数据
   */
  @O0000Ooo_2("daily")
  O0000OoO_2<WeatherDaily> getDailyWeather(@O000000o_2 O000OO body);

  /**
   * 获取汇总天气数据
   */
  @O0000Ooo_2("summary")
  O0000OoO_2<SummaryWeather> getSummaryWeather(@O000000o_2 O000OO body);

  /**
   * 获取小时数据
   */
  @O0000Ooo_2("hourly")
  O0000OoO_2<Weather> getHourWeather(@O000000o_2 O000OO body);


  /**
   * 从高德请求地理位置数据
   */

  @O00000oO_2
  O0000OoO_2<RemoteCityBean> getCurrentLocation(@O0000oOo String url);

  /**
   * 重置重新刷新的数据
   */

  @O0000Ooo_2("repost")
  O0000OoO_2<Void> rePost(@O000000o_2 O000OO body);
}
