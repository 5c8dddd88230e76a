package gl.view;

import android.content.Context;

import com.go.gl.view.GLFrameLayout;

public class LayoutGuardFrameLayout extends GLFrameLayout {
    public boolean isRequestingLayout;

    public LayoutGuardFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void requestLayout() {
        // The flag is true only while the base requestLayout runs, so code reached from it can
        // tell it is inside one.
        isRequestingLayout = true;
        super.requestLayout();
        isRequestingLayout = false;
    }
}
