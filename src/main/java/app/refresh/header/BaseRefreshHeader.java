/*
 * Abstract RelativeLayout base for refresh header and footer views. Both constructors end in the
 * two-argument one, which centres the children, and subclasses supply the RefreshHeaderCallback
 * methods.
 */
package app.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

public abstract class BaseRefreshHeader extends RelativeLayout implements RefreshHeaderCallback {

    public BaseRefreshHeader(Context context) {
        this(context, null);
    }

    public BaseRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 子view在当前容器始终居中
        setGravity(Gravity.CENTER);
    }
}
