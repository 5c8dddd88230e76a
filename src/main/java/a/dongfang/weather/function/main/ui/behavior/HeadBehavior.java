/*
 * Pins the attached view directly below a sibling in a CoordinatorLayout. The sibling's id comes
 * from the Head styleable in the layout XML, and each time that sibling changes, the child's y is
 * reset to the sibling's bottom edge.
 */
package a.dongfang.weather.function.main.ui.behavior;

import a.dongfang.weather.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class HeadBehavior extends CoordinatorLayout.Behavior<View> {
    public final int targetId;
    public HeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Head);
        // Index 0 is the first attribute of the Head styleable; when it is absent, targetId is -1.
        targetId = a.getResourceId(0, -1);
        a.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return  dependency.getId()==targetId;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: a target at y=0 with height 300 puts the child at y=300.
        child.setY(dependency.getY()+dependency.getHeight());
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
