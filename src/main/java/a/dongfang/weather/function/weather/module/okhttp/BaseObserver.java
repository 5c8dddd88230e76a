package a.dongfang.weather.function.weather.module.okhttp;

import O0000O0o.O000000o.O00000Oo.O00000Oo_2;
import O0000O0o.O000000o.O0000o0o;

import android.util.Log;

/**
 * 订阅回调的 Base 类
 */
public abstract class BaseObserver<T> implements O0000o0o<T> {
    public static final String TAG = "BaseObserver";
    /**
     * Null until onSubscribe runs. It then holds the handle for this subscription.
     */
    public O00000Oo_2 disposable;


    @Override
    public void onError(Throwable e) {
        Log.d("CCC", "e " + e);
        // Subclasses get the raw throwable plus the message from RxExceptionUtil.exceptionHandler.
        onFailure(e, RxExceptionUtil.exceptionHandler(e));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T responseObj) {
        // onSuccess runs once per emitted item, not once per subscription.
        onSuccess(responseObj);
    }

    @Override
    public void onSubscribe(O00000Oo_2 d) {
        disposable = d;
    }


    /**
     * 错误回调
     */
    public abstract void onFailure(Throwable e, String errorMsg);

    /**
     * 成功回调
     */
    public abstract void onSuccess(T response);
}
