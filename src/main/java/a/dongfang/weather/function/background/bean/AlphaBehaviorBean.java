/*
 * A fade whose start and end alpha both default to 1, so an unset fade keeps the image at full
 * alpha.
 */
package a.dongfang.weather.function.background.bean;

/**
 * Fade (type 2) between two alphas in 0..1.
 */
public class AlphaBehaviorBean extends BehaviorBean {
    public float mFromAlpha = 1;
    public float mToAlpha = 1;

    public AlphaBehaviorBean() {
        super(2);
    }

    public float getFromAlpha() {
        return mFromAlpha;
    }

    public float getToAlpha() {
        return mToAlpha;
    }
}
