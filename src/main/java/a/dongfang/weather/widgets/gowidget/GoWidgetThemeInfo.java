package a.dongfang.weather.widgets.gowidget;

/**
 * The widget part of a theme package: the names of its preview images, one per widget style.
 */
public class GoWidgetThemeInfo {

    public String[] mPreviewImageNames = new String[0];
    public String[] mNewPreviewImageNames = new String[0];

    /**
     * @return the name, or null when the theme has no preview at that index
     */
    public String getPreviewImageName(int index) {
        return index >= 0 && index < mPreviewImageNames.length ? mPreviewImageNames[index] : null;
    }

    public String getNewPreviewImageName(int index) {
        return index >= 0 && index < mNewPreviewImageNames.length ? mNewPreviewImageNames[index] : null;
    }
}
