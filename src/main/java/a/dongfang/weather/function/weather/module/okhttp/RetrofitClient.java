/*
 * Holds one Retrofit instance, built when the class loads, and one OkHttpClient, created on first
 * use and then shared. Retrofit resolves relative paths against BaseUrl.url, parses JSON with a
 * Gson that uses CityDeserializer for RemoteCityBean, and adapts calls to RxJava 2 types.
 */
package a.dongfang.weather.function.weather.module.okhttp;

import com.google.gson.GsonBuilder;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import a.dongfang.weather.function.weather.bean.RemoteCityBean;
import a.dongfang.weather.function.weather.module.okhttp.cover.GsonConverterFactory;
import a.dongfang.weather.function.weather.module.okhttp.intercept.Base64Intercept;
import a.dongfang.weather.function.weather.module.okhttp.intercept.HackResultIntercept;
import a.dongfang.weather.function.weather.presenter.CityDeserializer;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {

  public static OkHttpClient sOkHttpClient;
  public static Retrofit retrofit;

  static {
    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl(BaseUrl.url);
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(RemoteCityBean.class, new CityDeserializer());

    builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
    // getHttpClient runs here during class loading, so the shared client already exists before the
    // first get call.
    builder.client(getHttpClient());
    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    retrofit = builder.build();
  }

  /**
   * 获取对应的Service
   *
   * @param service Service 的 class
   */
  public static <T> T get(Class<T> service) {
    // Each call returns a new proxy for the interface, but all proxies share the same client,
    // converter and call adapter.
    return retrofit.create(service);
  }



  /**
   * 获取OkHttpClient
   */
  public static OkHttpClient getHttpClient() {
    if (sOkHttpClient == null) {
      final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
      final OkHttpClient.Builder client = new OkHttpClient.Builder();
      // At level NONE the logging interceptor stays in the chain but records nothing.
      interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
      client.connectTimeout(6000, TimeUnit.MILLISECONDS).readTimeout(6000, TimeUnit.MILLISECONDS)
          .writeTimeout(6000, TimeUnit.MILLISECONDS);
      //这里可以添加自定义拦截器
      client.addInterceptor(interceptor);
      // Application interceptors see the request in the order they were added and the response in
      // reverse order. A response therefore passes Base64Intercept before HackResultIntercept, and
      // HackResultIntercept before the logger.
      client.addInterceptor(new HackResultIntercept());
      client.addInterceptor(new Base64Intercept());
      sOkHttpClient = client.build();
    }
    return sOkHttpClient;
  }

}
