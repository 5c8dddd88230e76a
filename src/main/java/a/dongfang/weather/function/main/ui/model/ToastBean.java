package a.dongfang.weather.function.main.ui.model;

/**
 * One refresh toast: the icon drawn left of the text, and the text.
 */
public class ToastBean {
    public int mDrawableResId;
    public String mMessage;

    public ToastBean(int drawableResId, String message) {
        mDrawableResId = drawableResId;
        mMessage = message;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public String getMessage() {
        return mMessage;
    }
}
