package a.dongfang.weather.presenter;

/**
 * Base of the presenters: holds the view between attachView and detachView.
 */
public abstract class BasePresenter<V> {

    public V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Null before attachView and after detachView.
     */
    public V getView() {
        return mView;
    }
}
