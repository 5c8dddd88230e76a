/*
 * Adapts an RxJava Observer to two callbacks. Each item goes straight to onSuccess. An error is
 * logged, turned into a message by RxExceptionUtil.exceptionHandler, and passed to onFailure
 * together with the original throwable. Completion does nothing.
 */
package a.dongfang.weather.function.weather.module.okhttp;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.util.Log;

/**
 * 订阅回调的 Base 类
 */
public abstract class BaseObserver<T> implements Observer<T> {
    public static final String TAG = "BaseObserver";
    public Disposable disposable;


    @Override
    public void onError(Throwable e) {
        Log.d("CCC", "e " + e);
        onFailure(e, RxExceptionUtil.exceptionHandler(e));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T responseObj) {
        onSuccess(responseObj);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so the owner can dispose the subscription later, for example when its screen goes
        // away.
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
