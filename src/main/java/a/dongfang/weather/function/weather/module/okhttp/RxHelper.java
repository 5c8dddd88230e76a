/*
 * Supplies transformers that subscribe upstream on the RxJava IO scheduler and deliver items on
 * the Android main thread, one for Flowable and one for Observable.
 */
package a.dongfang.weather.function.weather.module.okhttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;

public class RxHelper {
  /**
   * Applies the same two scheduler calls as observableIO2Main, to a Flowable.
   */
  public static <T> FlowableTransformer<T, T> flowableIO2Main() {
    return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Used with compose; T stays the same, so the stream's item type is unchanged.
   */
  public static <T> ObservableTransformer<T, T> observableIO2Main() {
    return (upstream -> upstream.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()));
  }
}
