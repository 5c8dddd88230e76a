/*
 * Single callback that receives an Android Message to handle.
 */
package a.dongfang.weather.function.location.presenter;

import android.os.Message;

public interface IWeatherControllerCallBack {
    void handlerControlerCallBack(Message msg);
}
