/*
 * Abstract RelativeLayout that centres its children and adds showSecondFloor and hideHeader to the
 * RefreshHeaderCallback methods. RefreshTriggerAnimListener calls hideHeader once the layout is
 * fully expanded.
 */
package app.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

public abstract class SecondFloorHeader extends RelativeLayout implements RefreshHeaderCallback {

    public SecondFloorHeader(Context context) {
        this(context, null);
    }

    public SecondFloorHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 子view在当前容器始终居中
        setGravity(Gravity.CENTER);
    }

    public abstract void showSecondFloor();

    public abstract void hideHeader();
}
