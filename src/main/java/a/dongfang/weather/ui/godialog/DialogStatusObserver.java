/*
 * Process-wide list of GoBaseDialogs that are showing, in show order; a dialog shown twice is kept
 * once, and dismissing removes it.
 */
package a.dongfang.weather.ui.godialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the GoBaseDialogs that are showing, in the order they were shown.
 */
public class DialogStatusObserver {

    public static DialogStatusObserver sInstance;

    public final List<GoBaseDialog> mShowingDialogs = new ArrayList<>();

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized DialogStatusObserver getInstance() {
        if (sInstance == null) {
            sInstance = new DialogStatusObserver();
        }
        return sInstance;
    }

    public void onSimpleDialogShow(GoBaseDialog dialog) {
        if (!mShowingDialogs.contains(dialog)) {
            mShowingDialogs.add(dialog);
        }
    }

    public void onSimpleDialogDismiss(GoBaseDialog dialog) {
        mShowingDialogs.remove(dialog);
    }
}
