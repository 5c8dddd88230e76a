package a.dongfang.weather.theme.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a MarskManager layer over its children and passes drawable-state
 * refreshes on to it.
 */
public class TouchMaskFrameLayout extends FrameLayout {
    public MarskManager mMarskManager = new MarskManager(this);


    public TouchMaskFrameLayout(Context context) {
        super(context);
    }

    public TouchMaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor with non-null attributes calls createMarskDrawable; the
        // one-argument constructor never does.
        if (attrs != null) {
            mMarskManager.createMarskDrawable(context, attrs);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer is drawn after the children, so it sits on top of them.
        super.dispatchDraw(canvas);
        if (mMarskManager != null) {
            mMarskManager.draw(canvas);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (mMarskManager != null) {
            mMarskManager.refreshDrawableState();
        }
    }
}
