/*
 * A TextView that always claims focus, because TextView runs its marquee only while focused or
 * selected, so the text keeps scrolling without real focus; the constructors just forward.
 */
package a.dongfang.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView
{
    public AlwaysMarqueeTextView(Context context)
    {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    // 始终报告获得焦点，使跑马灯持续滚动
    public boolean isFocused()
    {
        return true;
    }
}
