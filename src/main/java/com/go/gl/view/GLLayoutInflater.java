/*
 * Inflates a GL view tree by pulling XML events and creating one view per start tag, recursing
 * depth-first so each child is added to its parent in document order. Class names resolve to
 * cached reflective constructors. Any parse, lookup or construction failure surfaces as an
 * IllegalArgumentException.
 */
package com.go.gl.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Builds a GL view tree from a layout XML. A tag with a '.' names the class; other tags go
 * through {@link #onCreateView(String, AttributeSet)}, which looks in com.go.gl.view. Views need
 * a (Context, AttributeSet) constructor.
 */
public class GLLayoutInflater {
    /**
     * Keyed by full class name and shared by every inflater; only classes that are GLViews with a
     * (Context, AttributeSet) constructor get an entry.
     */
    public static final HashMap<String, Constructor<? extends GLView>> sConstructors = new HashMap<String, Constructor<? extends GLView>>();

    public final Context mContext;

    public GLLayoutInflater(Context context) {
        mContext = context;
    }

    public GLLayoutInflater(GLLayoutInflater original, Context newContext) {
        mContext = newContext;
    }

    public Context getContext() {
        return mContext;
    }

    public GLLayoutInflater cloneInContext(Context newContext) {
        return new GLLayoutInflater(this, newContext);
    }

    /**
     * Inflates the layout; with a root, the new tree is added to it and the root is returned.
     */
    public GLView inflate(int resource, GLViewGroup root) {
        XmlResourceParser parser = mContext.getResources().getLayout(resource);
        try {
            int type;
            // Skips any events before the first element; a document with no element fails just
            // below.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw new IllegalArgumentException(parser.getPositionDescription() + ": no start tag found");
            }
            // The attribute set reads the parser's current tag, so the same object serves each
            // child tag as the parser moves on.
            final AttributeSet attrs = Xml.asAttributeSet(parser);
            GLView view = createViewFromTag(parser.getName(), attrs);
            if (root != null) {
                // Layout params come from the top tag's attributes, generated by the given root.
                root.addView(view, root.generateLayoutParams(attrs));
            }
            inflateChildren(parser, view, attrs);
            return root != null ? root : view;
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        } finally {
            // Runs on every path, including the wrapped failures above.
            parser.close();
        }
    }

    public final void inflateChildren(XmlPullParser parser, GLView parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        final int depth = parser.getDepth();
        int type;
        // Stops at the end tag at the parent's own depth; deeper end tags are consumed by the
        // recursive calls, and text or other events are skipped.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            GLView view = createViewFromTag(parser.getName(), attrs);
            // A tag with child tags must be a GLViewGroup, otherwise this cast throws.
            GLViewGroup group = (GLViewGroup) parent;
            group.addView(view, group.generateLayoutParams(attrs));
            inflateChildren(parser, view, attrs);
        }
    }

    public final GLView createViewFromTag(String name, AttributeSet attrs) {
        try {
            // A plain tag such as FrameLayout goes through onCreateView, which prefixes
            // com.go.gl.view.; a dotted tag is used as the full class name.
            GLView view = name.indexOf('.') == -1 ? onCreateView(name, attrs) : createView(name, null, attrs);
            if (view == null) {
                throw new ClassNotFoundException(name);
            }
            return view;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Can't create GL view " + name, e);
        }
    }

    public GLView onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        return createView(name, "com.go.gl.view.", attrs);
    }

    /**
     * Creates the view of class prefix + name.
     *
     * @return null when that class is not a GLView
     */
    public GLView createView(String name, String prefix, AttributeSet attrs) throws ClassNotFoundException {
        final String className = prefix != null ? prefix + name : name;
        Constructor<? extends GLView> constructor = sConstructors.get(className);
        try {
            if (constructor == null) {
                // Loads through the context's class loader without initializing the class;
                // non-GLView classes are not cached and are checked again each time.
                Class<?> clazz = Class.forName(className, false, mContext.getClassLoader());
                if (!GLView.class.isAssignableFrom(clazz)) {
                    return null;
                }
                // Throws NoSuchMethodException when the constructor is missing or not public,
                // which becomes an IllegalArgumentException below.
                constructor = clazz.asSubclass(GLView.class).getConstructor(Context.class, AttributeSet.class);
                sConstructors.put(className, constructor);
            }
            return constructor.newInstance(mContext, attrs);
        } catch (ClassNotFoundException e) {
            // Passed on unchanged so createViewFromTag can wrap it with the tag name; other
            // failures, including a throwing constructor, are wrapped here.
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't create GL view " + className, e);
        }
    }
}
