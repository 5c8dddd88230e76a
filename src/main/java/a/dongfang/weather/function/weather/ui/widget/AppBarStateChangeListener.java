package a.dongfang.weather.function.weather.ui.widget;

/**
 * Holds the states of the collapsing header. The states are posted on the event bus when the
 * header collapses or expands.
 */
public abstract class AppBarStateChangeListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
