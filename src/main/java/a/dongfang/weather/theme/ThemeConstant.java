package a.dongfang.weather.theme;

/**
 * Constants of the theme store.
 */
public class ThemeConstant {

    /**
     * Theme types of the store tabs, in the order of the child modules of module 345. Each is also
     * the preference key of its tab title.
     */
    public static final String[] THEME_TYPE_GROUP = {"1", "3", "5"};

    /**
     * Package name of the photo theme, the background made from the user's own picture.
     */
    public static final String PHOTO_THEME_PACKAGE = "a.dongfang.weather.theme.photo";
}
