package a.dongfang.weather.function.background.bean;

/**
 * Background of a script: a drawable name and a colour. Width and height size the panel when the
 * drawable is missing. Antialias holds Paint flags (1 anti-alias, 2 filter).
 */
public class BackgroundBean {
    public String mSrc;
    public int mColor;
    public int mWidth = 1;
    public int mHeight = 1;
    public int mAntialias;
    public boolean mIsFitCenter;

    public String getSrc() {
        return mSrc;
    }

    public int getColor() {
        return mColor;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getAntialias() {
        return mAntialias;
    }

    public boolean isFitCenter() {
        return mIsFitCenter;
    }
}
