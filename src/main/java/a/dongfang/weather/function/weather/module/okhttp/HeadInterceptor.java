/*
 * OkHttp interceptor that forwards each request as an unchanged copy built from it and returns the
 * response untouched.
 */
package a.dongfang.weather.function.weather.module.okhttp;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeadInterceptor implements Interceptor {
  public HeadInterceptor() {
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    return chain.proceed(request.newBuilder().build());
  }
}
