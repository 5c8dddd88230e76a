package a.dongfang.weather.theme;

/**
 * Posted by AutoScrollViewPager at each automatic step: the item it moves to, and whether it
 * cycles.
 */
public class ScrollOnceEvent {

    public int nextItem;
    public boolean isCycle;

    public ScrollOnceEvent(int nextItem, boolean isCycle) {
        this.nextItem = nextItem;
        this.isCycle = isCycle;
    }
}
