package a.dongfang.weather.function.weather.ui.refresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that defines a Loading Layout. A Loading Layout can show Loading
 * Views, and provide visual condition based on how interactions are working
 * with it.
 */
public interface ILoadingLayout {

    /**
     * Set the Label to be displayed to signify that we can be Released
     *
     * @param releaseLabel - CharSequence to display
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Set the Label to be displayed during the refresh state
     *
     * @param refreshingLabel - CharSequence to display
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Set the Loading Drawable to be displayed
     *
     * @param loadingDrawable - Drawable to display
     */
    public void setLoadingDrawable(Drawable loadingDrawable);

    /**
     * Set the Label to be displayed normally before Status is changed.
     *
     * @param pullLabel - CharSequence to display
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * Set the last updated label
     *
     * @param label - Label to display
     */
    public void setLastUpdatedLabel(CharSequence label);


    /**
     * Set the Typeface used for the text this layout draws, such as the pull, release, refreshing
     * and last updated labels.
     */
    void setTextTypeface(Typeface tf);
}
