package a.dongfang.weather.function.weather.module.okhttp;

import O000000o.O000000o.O000000o.O00000oO.O0000OOo.O000000o.O000000o.O00000Oo_2;

import O0000O0o.O000000o.O0000O0o_2;
import O0000O0o.O000000o.O0000o0O;

public class RxHelper {
  /**
   * Returns the shared O00000Oo_2.O000000o instance for every T.
   */
  public static <T> O0000O0o_2<T, T> flowableIO2Main() {
    return O00000Oo_2.O000000o;
  }

  /**
   * Returns a new transformer on each call, applying the two scheduler calls in this order.
   */
  public static <T> O0000o0O<T, T> observableIO2Main() {
    return (upstream -> upstream.O00000Oo(O0000O0o.O000000o.O0000OOo.O00000Oo_2.O00000Oo())
        .O000000o(O0000O0o.O000000o.O000000o.O00000Oo.O00000Oo_2.O000000o()));
  }
}
