package a.dongfang.weather.function.weather.module.okhttp;

import O0000Oo.O000O00o;
import O0000Oo.O000O0oo;
import O0000Oo.O000OOOo;

import java.io.IOException;

/**
 * Adds no headers of its own. The chain gets a request built only from the incoming one.
 */
public class HeadInterceptor implements O000O00o {
  public HeadInterceptor() {
  }

  @Override
  public O000OOOo intercept(O000O00o.O000000o_2 chain) throws IOException {
    O000O0oo request = chain.O0000o();
    return chain.O000000o(request.O00000oo().O000000o());
  }
}
