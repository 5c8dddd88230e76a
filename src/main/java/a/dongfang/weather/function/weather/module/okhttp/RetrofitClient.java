package a.dongfang.weather.function.weather.module.okhttp;

import O00000oO.O0000OoO.O00000o0.O0000oO0;

import O0000Oo.O00000Oo.O000000o_2;
import O0000Oo.O000O0o0;

import O0000o0.O000000o.O000000o.O0000OOo_2;
import O0000o0.O0000ooO;

import a.dongfang.weather.function.weather.bean.RemoteCityBean;
import a.dongfang.weather.function.weather.module.okhttp.cover.GsonConverterFactory;
import a.dongfang.weather.function.weather.module.okhttp.intercept.Base64Intercept;
import a.dongfang.weather.function.weather.module.okhttp.intercept.HackResultIntercept;
import a.dongfang.weather.function.weather.presenter.CityDeserializer;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {

  public static O000O0o0 sOkHttpClient;
  public static O0000ooO retrofit;

  static {
    O0000ooO.O000000o_2 builder = new O0000ooO.O000000o_2();
    builder.O000000o(BaseUrl.url);
    O0000oO0 gsonBuilder = new O0000oO0();
    // Responses typed RemoteCityBean are parsed with CityDeserializer, not the default mapping.
    gsonBuilder.O000000o(RemoteCityBean.class, new CityDeserializer());

    builder.O000000o(GsonConverterFactory.create(gsonBuilder.O000000o()));
    builder.O000000o(getHttpClient());
    builder.O000000o(O0000OOo_2.O000000o());

    retrofit = builder.O000000o();
  }

  /**
   * 获取对应的Service
   *
   * @param service Service 的 class
   */
  public static <T> T get(Class<T> service) {
    return retrofit.O000000o(service);
  }



  /**
   * 获取OkHttpClient
   */
  public static O000O0o0 getHttpClient() {
    // The client is built on first call and reused after that, so every service shares one set of
    // timeouts and interceptors.
    if (sOkHttpClient == null) {
      final O000000o_2 interceptor = new O000000o_2();
      final O000O0o0.O000000o_2 client = new O000O0o0.O000000o_2();
      interceptor.O000000o(O000000o_2.O000000o_3.NONE);
      // Each of the three timeouts is 6000 ms, i.e. 6 s.
      client.O000000o(6000, TimeUnit.MILLISECONDS).O00000Oo(6000, TimeUnit.MILLISECONDS)
          .O00000o0(6000, TimeUnit.MILLISECONDS);
      //这里可以添加自定义拦截器
      client.O000000o(interceptor);
      // HackResultIntercept is added before Base64Intercept. Keep this order when inserting
      // others.
      client.O000000o(new HackResultIntercept());
      client.O000000o(new Base64Intercept());
      sOkHttpClient = client.O000000o();
    }
    return sOkHttpClient;
  }

}
