package app.dp.ui;

/**
 * Settings of the content SDK's pages, given once at init by DPHolder.
 */
public class DpUiConfig {

    /**
     * Base URL of the feed server, ending with "/". Empty means there is no feed, so the pages
     * stay empty and show their error view.
     */
    public static String sFeedUrl = "";

}
