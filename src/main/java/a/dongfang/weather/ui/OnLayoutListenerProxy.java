/*
 * Reports a view's bound changes through a global layout listener registered by the constructor.
 * Each report passes new and old bounds, whether the size changed, and whether this is the first
 * layout pass. destroy unregisters the listener.
 */
package a.dongfang.weather.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public class OnLayoutListenerProxy {

    public OnLayoutListener mOnLayoutListener;
    public View mView;
    public int mOldLeft;
    public int mOldTop;
    public int mOldRight;
    public int mOldBottom;
    public boolean mIsFirstLayout = true;

    public final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int newLeft = mView.getLeft();
            int newTop = mView.getTop();
            int newRight = mView.getRight();
            int newBottom = mView.getBottom();
            // Moving from (0,0,100,50) to (10,0,110,50) counts as a change with sizeChanged false;
            // going to (0,0,100,60) sets it true.
            boolean changed = newLeft != mOldLeft
                    || newRight != mOldRight
                    || newTop != mOldTop
                    || newBottom != mOldBottom;
            if (changed && mOnLayoutListener != null) {
                boolean sizeChanged = (newRight - newLeft != mOldRight - mOldLeft)
                        || (newBottom - newTop != mOldBottom - mOldTop);
                mOnLayoutListener.onLayoutChange(mView, newLeft, newTop, newRight, newBottom,
                        mOldLeft, mOldTop, mOldRight, mOldBottom, sizeChanged, mIsFirstLayout);
            }
            // Cleared after the first callback even when nothing changed or no listener is set,
            // and the old bounds are refreshed every time, so each report compares against the
            // previous pass.
            mIsFirstLayout = false;
            mOldLeft = mView.getLeft();
            mOldTop = mView.getTop();
            mOldRight = mView.getRight();
            mOldBottom = mView.getBottom();
        }
    };

    public OnLayoutListenerProxy(View view, OnLayoutListener listener) {
        mView = view;
        mOldLeft = mView.getLeft();
        mOldTop = mView.getTop();
        mOldRight = mView.getRight();
        mOldBottom = mView.getBottom();
        mOnLayoutListener = listener;
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void destroy() {
        mView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
    }

}
