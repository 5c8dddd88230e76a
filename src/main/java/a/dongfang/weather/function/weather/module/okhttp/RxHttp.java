/*
 * Builds the weather and location requests and returns them as RxJava streams from the ServiceApi.
 * Weather calls put their fields in a map, turn it into Gson JSON, pass that through
 * AESUtil.encrypt and Base64 with no line wrapping, and post the result as text/plain. The two
 * location calls send a full GET URL instead. The time check bypasses Retrofit and calls the
 * shared OkHttpClient directly.
 */
package a.dongfang.weather.function.weather.module.okhttp;

import android.util.Base64;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import a.dongfang.weather.function.weather.bean.RemoteCityBean;
import a.dongfang.weather.function.weather.bean.SummaryWeather;
import a.dongfang.weather.function.weather.bean.Weather;
import a.dongfang.weather.function.weather.bean.WeatherDaily;
import a.dongfang.weather.function.weather.module.AESUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RxHttp {

  public static Gson gson = new Gson();

  /**
   * Truncates the current time to the start of the hour in the default time zone. For example,
   * 14:37:12.345 gives the millis of 14:00:00.000 on the same day.
   */
  public static long getBeginTime() {
    Calendar c = Calendar.getInstance();

    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }

  /**
   * Every request body is built the same way: map to JSON, then AESUtil.encrypt, then
   * Base64, sent as text/plain.
   */
  public static Observable<Weather> getCurrentWeather(String adcode) {
    Map<String, Object> map = new HashMap<>();
    map.put("adcode", adcode);
    map.put("timestamp", System.currentTimeMillis());
    String f = "";
    try {
      // If serialization, encryption or encoding throws, the exception is dropped, f keeps its
      // initial value, and the request is still sent.
      f = Base64.encodeToString(AESUtil.encrypt(gson.toJson(map)), Base64.NO_WRAP);
    } catch (Exception e) {
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), f);
    // Runs the call on the IO scheduler and delivers results on the main thread, so onNext can
    // update views directly.
    return getService().getCurrentWeather(requestBody).compose(RxHelper.observableIO2Main());
  }

  /**
   * @param dailySteps 期望获取的天数
   */
  public static Observable<WeatherDaily> getDailyWeather(String adcode, int dailySteps) {

    Map<String, Object> map = new HashMap<>();
    map.put("adcode", adcode);
    map.put("dailysteps", dailySteps);
    map.put("timestamp", System.currentTimeMillis());
    String f = "";
    try {
      f = Base64.encodeToString(AESUtil.encrypt(gson.toJson(map)), Base64.NO_WRAP);
    } catch (Exception e) {
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), f);
    return getService().getDailyWeather(requestBody).compose(RxHelper.observableIO2Main());
  }

  public static Observable<RemoteCityBean> getLocation(String longitude, String latitude) {
    // Joins the coordinates as longitude,latitude with a fixed radius of 1000. The
    // weather.url.regeo system property can replace the host and path.
    String url =
        System.getProperty("weather.url.regeo", "https://restapi.amap.com/v3/geocode/regeo")
            + "?location=" + longitude + ","
            + latitude + "&key=YOUR_AMAP_KEY"
            + "&radius=1000";
    // Because the URL is absolute, the @Url parameter overrides BaseUrl.url for this request.
    return getService().getCurrentLocation(url).compose(RxHelper.observableIO2Main());
  }

  public static Observable<RemoteCityBean> getLocationWithIp() {

    String url =
        "https://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY";
    return getService().getCurrentLocation(url).compose(RxHelper.observableIO2Main());
  }

  /**
   * 根据想要获取的天数,获取今天开始的天数
   *
   * @param dailySteps 期望获取的天数
   */
  public static Observable<SummaryWeather> getSummaryWeather(String adcode, int dailySteps,
      boolean newNodes, int hourlySteps, double longitude, double latitude, long begin) {

    Map<String, Object> map = new HashMap<>();
    map.put("adcode", adcode);
    map.put("dailysteps", dailySteps);
    map.put("timestamp", System.currentTimeMillis());
    map.put("begin", begin);
    map.put("alert", newNodes);
    map.put("api", "weather.json");
    map.put("hourlysteps", hourlySteps);
    // Coordinates are sent only when at least one of them is non-zero. So (0, 0) leaves both out,
    // while (116.4, 0) sends both.
    if (longitude != 0 || latitude != 0) {
      map.put("longitude", longitude);
      map.put("latitude", latitude);
    }
    String f = "";
    try {
      f = Base64.encodeToString(AESUtil.encrypt(gson.toJson(map)), Base64.NO_WRAP);
    } catch (Exception e) {
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), f);
    // No scheduler is applied here. The caller must subscribe off the main thread, because
    // Retrofit runs the call on the subscribing thread.
    return getService().getSummaryWeather(requestBody);
  }

  /**
   * Sends an asynchronous GET to a time service, whose URL can be overridden by
   * weather.url.systime, on the shared client. Nothing is returned to the caller.
   */
  public static void pingBaidu() {
    OkHttpClient okHttpClient = RetrofitClient.getHttpClient();
    Request request = new Request.Builder()
        .url(System.getProperty("weather.url.systime", "http://quan.suning.com/getSysTime.do")).build();
    Call call = okHttpClient.newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        try {
          Map<String, String> map = new HashMap<>();
          map.put("value", String.format("Msg:%1$s , Exception: %2$s", e, e.getMessage()));
        } catch (Exception e0) {

        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        Map<String, String> map = new HashMap<>();
        try {

          // A response passes only if its status is 2xx and its body text contains sysTime1.
          // Calling string() reads the body to its end.
          if (!response.isSuccessful() || !response.body().string()
              .contains("sysTime1")) {
            map.put("value", String.format("response:%1$s ,", response.code()));
          }
        } catch (Exception e) {
          map.put("value",
              String.format("response:%1$s , Exception: %2$s", response.code(),
                  e.getMessage()));
        } finally {
          // Closing in finally frees the connection whether or not reading the body succeeded.
          response.body().close();
        }
      }
    });
  }

  /**
   * Posts the summary back with the step counts, area code and begin value. Being a Completable,
   * it reports only completion or an error, and like getSummaryWeather it has no schedulers
   * applied.
   */
  public static Completable  repost(String summary, int hourlySteps,
      int dailySteps, String adcode, long begin) {
    Map<String, Object> map = new HashMap<>();
    map.put("adcode", adcode);
    map.put("dailysteps", dailySteps);
    map.put("timestamp", System.currentTimeMillis());
    map.put("hourlysteps", hourlySteps);
    map.put("summary", summary);
    map.put("begin", begin);
    String f = "";
    try {
      f = Base64.encodeToString(AESUtil.encrypt(gson.toJson(map)), Base64.NO_WRAP);
    } catch (Exception e) {
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), f);
   return  getService().rePost(requestBody);
  }


  public static ServiceApi getService() {
    return RetrofitClient.get(ServiceApi.class);
  }

}
