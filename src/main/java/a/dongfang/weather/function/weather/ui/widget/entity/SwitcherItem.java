/*
 * Wraps the text of one line; getText returns what the constructor stored.
 */
package a.dongfang.weather.function.weather.ui.widget.entity;

/**
 * One line shown by TextSwitcherView.
 */
public class SwitcherItem {
    public String mText;

    public SwitcherItem(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
