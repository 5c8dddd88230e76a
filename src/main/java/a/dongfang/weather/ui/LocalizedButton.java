/*
 * AppCompatButton whose setLocalizedText and setLocalizedTHint set its text and hint from a string
 * resource id.
 */
package a.dongfang.weather.ui;

import android.support.v7.widget.AppCompatButton;

import android.content.Context;
import android.util.AttributeSet;

public class LocalizedButton extends AppCompatButton {

    public LocalizedButton(Context context) {
        // Chains to the two-argument constructor, so init runs once, with null attributes.
        this(context, null);
    }

    public LocalizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LocalizedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * attrs is null when the view is built through the one-argument constructor.
     */
    private void init(AttributeSet attrs) {

    }

    public void setLocalizedText(int resID) {
        setText(resID);
    }

    public void setLocalizedTHint(int resID) {
        setHint(resID);
    }
}
