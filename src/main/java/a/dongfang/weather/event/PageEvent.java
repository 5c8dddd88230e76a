/*
 * Event with codes 0, 1 and 3, plus a page position and a smooth-scroll flag.
 */
package a.dongfang.weather.event;

public class PageEvent extends BaseEvent {

    public static final int PAGE_SELECTED = 0;
    public static final int SELECT_PAGE = 1;
    public static final int SHOW_GUIDE = 3;

    public int mPosition;
    public boolean mSmoothScroll;
}
