/*
 * Extends the GL layout inflater so a bare view tag name is resolved by trying a fixed list of
 * package prefixes in order, falling back to the base class lookup; cloned inflaters keep this
 * behaviour.
 */
package gl.view;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;

public class ClassResolvingInflater extends GLLayoutInflater {

    /**
     * Tried in array order as the prefix argument to createView; the first prefix that yields a
     * non-null view wins.
     */
    public static final String[] viewPackagePrefixes = new String[] {
        "com.go.gl.view.GL",
        "com.go.gl.widget.GL",
        "com.go.gl.widget.ext.GL",
        "com.gtp.gl.view.GL",
        "com.gtp.gl.widget.GL",
        "com.gtp.gl.widget.ext.GL"
    };

    public ClassResolvingInflater(GLLayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    public ClassResolvingInflater(Context context) {
        super(context);
    }

    @Override
    public GLLayoutInflater cloneInContext(Context newContext) {
        // Returning this subclass keeps the prefix lookup for inflaters cloned into another
        // context.
        return new ClassResolvingInflater(this, newContext);
    }

    @Override
    public GLView onCreateView(String name, AttributeSet attrs)
            throws ClassNotFoundException {
        for (String prefix : viewPackagePrefixes) {
            try {
                GLView view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // In this case we want to let the base class take a crack
                // at it.
            }
        }

        // Reached when every prefix threw ClassNotFoundException or returned null; the base lookup
        // may still throw.
        return super.onCreateView(name, attrs);
    }

}
