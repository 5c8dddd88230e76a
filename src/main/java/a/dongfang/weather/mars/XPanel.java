/*
 * Holds a panel's child components in two lists and passes drawing, touch, key, visibility,
 * screen-state, animation and cleanup calls on to them. mStoreComponent keeps children in logical
 * order and is used for lookup, keys, lifecycle and animation. mDrawComponent sets paint order
 * and, read backwards, the touch hit-test order. Adding, inserting, removing and replacing by
 * index edit both lists, but insert and replace-by-index append to the draw list, so the two
 * orders can differ. A touch gesture is tracked across calls through mTouchComponent and
 * mIsActionDown, which onShow, onHide and each ACTION_UP reset.
 */
package a.dongfang.weather.mars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Comparator;

public class XPanel extends XComponent {

    /**
     * Orders components by ascending z-order, so a list sorted with it draws the lowest z-order
     * first and leaves the highest on top.
     */
    static class DrawOrderComparator implements Comparator<XComponent> {

        public DrawOrderComparator() {
        }

        @Override
        public int compare(XComponent lhs, XComponent rhs) {

            if (lhs.getZorder() > rhs.getZorder()) {
                return 1;
            } else if (lhs.getZorder() < rhs.getZorder()) {
                return -1;
            }
            return 0;

        }

    }

    /**
     * Bit in mGroupFlags that lets drawAllChildComponents use the children's drawing caches;
     * mGroupFlags starts with it set.
     */
    public static final int FLAG_CHILDREN_DRAWN_WITH_CACHE = 0x00008000;

    /**
     * getChildAt, indexOfComponent and the index-based remove and replace methods all index into
     * this list.
     */
    public ArrayList<XComponent> mStoreComponent = new ArrayList<XComponent>();    //存放的所有Component
    /**
     * Later entries are drawn over earlier ones and are hit-tested first in onTouch.
     */
    public ArrayList<XComponent> mDrawComponent = new ArrayList<XComponent>();        //需要绘制的Component
    public static final Paint sDRAWING_CACHE_PAINT = new Paint();
    public boolean mClipMode;
    public ILayoutManager mLayout;

    public XComponent mFocusComponent;
    /**
     * Child that consumed the first hit-tested event of the current gesture; later MOVE and UP
     * events go straight to it until UP clears it.
     */
    public XComponent mTouchComponent;
    /**
     * True once a DOWN, or a MOVE hit-tested without a DOWN, has started a gesture; it stops
     * further MOVEs from being hit-tested again.
     */
    public boolean mIsActionDown;

    public int mGroupFlags = FLAG_CHILDREN_DRAWN_WITH_CACHE;

    public XPanel(Context context, int x, int y, int width, int height, Bitmap bg, int type, int zorder) {
        super(context, x, y, width, height, bg, type, zorder);
    }

    /**
     * Sets or clears only the given bits and leaves the other bits of mGroupFlags as they were.
     */
    private void setBooleanFlag(int flag, boolean value) {
        if (value) {
            mGroupFlags |= flag;
        } else {
            mGroupFlags &= ~flag;
        }
    }

    /**
     * Appends to both lists and attaches the child to this panel. A component already present by
     * indexOf is silently ignored, unlike insertComponent, which throws.
     */
    public void addComponent(XComponent component) throws IllegalArgumentException {
        if (component == null) {
            throw new IllegalArgumentException("component cannot be null");
        }
        if (indexOfComponent(component) >= 0) {
            return;
        }
        mStoreComponent.add(component);
        component.setAttachPanel(this);
        mDrawComponent.add(component);
    }

    @Override
    public void destroyDrawingCache() {
        // Drops this panel's own cache first, then the cache of each non-null child in draw order.
        super.destroyDrawingCache();
        final int count = mDrawComponent.size();
        for (int i = 0; i < count; i++) {
            final XComponent component = mDrawComponent.get(i);
            if (component != null) {
                component.destroyDrawingCache();
            }
        }
    }

    /**
     * Paints children in draw-list order so later ones cover earlier ones, and skips null and
     * invisible entries. A child is drawn from its cached bitmap only when the panel flag and the
     * child's own cache flag are both on and the cache exists and is not recycled. Otherwise the
     * child paints its current frame at its own mX, mY.
     */
    public final void drawAllChildComponents(Canvas canvas, float secondInfo, int frameInfo, int alphaInfo) {
        int count = mDrawComponent.size();
        boolean useDrawingCache = isChildrenDrawnWithCacheEnabled();
        for (int i = 0; i < count; i++) {
            XComponent xcom = mDrawComponent.get(i);
            if (xcom == null) {
                continue;
            }
            if (!xcom.isVisible()) {
                continue;
            }
            xcom.checkIsShowed();
            boolean cache = useDrawingCache && xcom.isDrawingCacheEnabled();
            Bitmap cacheBitmap = null;
            if (cache) {
                cacheBitmap = xcom.getDrawingCache(secondInfo, frameInfo);
            }
            if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                xcom.paintCurrentFrame(canvas, xcom.mX, xcom.mY, secondInfo, frameInfo, alphaInfo, mIsDynamic);
            } else {

                // A fully opaque cache is drawn with the panel's paint at alphaInfo, and the
                // paint's previous alpha is put back afterwards so later draws with mPaint are
                // unaffected.
                if (xcom.getDrawingCacheAlpha() == 255) {
                    int mAlpha = mPaint.getAlpha();
                    mPaint.setAlpha(alphaInfo);
                    canvas.drawBitmap(cacheBitmap, xcom.mX, xcom.mY, mPaint);
                    mPaint.setAlpha(mAlpha);
                } else {
                    // sDRAWING_CACHE_PAINT is static and keeps the alpha set here; each draw sets
                    // it from alphaInfo scaled by the child's cache alpha. For example, a cache
                    // alpha of 128 and alphaInfo 255 give 128.
                    int cacheAlpha = (int) (alphaInfo * (xcom.getDrawingCacheAlpha() / 255f));
                    sDRAWING_CACHE_PAINT.setAlpha(cacheAlpha);
                    canvas.drawBitmap(cacheBitmap, xcom.mX, xcom.mY, sDRAWING_CACHE_PAINT);
                }
            }

        }
    }

    @Override
    public void drawCurrentFrame(Canvas canvas, float secondInfo, int frameInfo,
                                 int alphaInfo) {

        // A zero or negative alpha skips every child, so nothing is drawn.
        if (alphaInfo <= 0) {
            return;
        }
        drawAllChildComponents(canvas, secondInfo, frameInfo, alphaInfo);

    }

    /**
     * Returns null, after printing the stack trace, when index is outside mStoreComponent.
     */
    public XComponent getChildAt(int index) {
        XComponent component = null;
        try {
            component = mStoreComponent.get(index);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return component;
    }

    /**
     * 返回子组建数量
     *
     * @return
     */
    public int getChildCount() {
        return mStoreComponent.size();
    }

    /**
     * Works like getChildAt but over the paint-order list, and logs instead of printing a stack
     * trace.
     */
    public XComponent getDrawComponent(int index) {

        try {
            return mDrawComponent.get(index);
        } catch (IndexOutOfBoundsException e) {
            Log.i("xpanel", "getDrawComponent IndexOutOfBoundsException, index = " + index);
            return null;
        }
    }

    /**
     * Gives the position in the logical list by List.indexOf, or -1 when the component is absent;
     * null is rejected.
     */
    public int indexOfComponent(XComponent component)
            throws IllegalArgumentException {
        if (component == null) {
            throw new IllegalArgumentException("component cannot be null");
        }

        return mStoreComponent.indexOf(component);
    }

    /**
     * index may equal the size, which appends. The child goes at that position in the logical list
     * but at the end of the draw list, so it paints on top whatever the index; a duplicate throws.
     */
    public void insertComponent(int index, XComponent component)
            throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
        if (component == null) {
            throw new IllegalArgumentException("component cannot be null");
        }
        if (index < 0 || index > mStoreComponent.size()) {
            throw new ArrayIndexOutOfBoundsException("index out of bounds");
        }
        if (mStoreComponent.indexOf(component) >= 0) {
            throw new IllegalArgumentException("component already exists");
        }
        mStoreComponent.add(index, component);
        component.setAttachPanel(this);
        mDrawComponent.add(component);
    }

    public boolean isChildrenDrawnWithCacheEnabled() {
        return (mGroupFlags & FLAG_CHILDREN_DRAWN_WITH_CACHE) == FLAG_CHILDREN_DRAWN_WITH_CACHE;
    }

    /**
     * True when this panel has its own blur bitmap or any stored child reports one. A child XPanel
     * checks its own children the same way, and the loop stops at the first hit.
     */
    @Override
    public boolean isContainBlurBitmap() {
        boolean isOverBlur = getBlurBitmap() != null;
        if (!isOverBlur) {

            final int count = mStoreComponent.size();
            for (int i = 0; i < count; i++) {
                XComponent component = mStoreComponent.get(i);
                isOverBlur = component.isContainBlurBitmap();
                if (isOverBlur) {
                    break;
                }
            }
        }

        return isOverBlur;
    }

    @Override
    public void layout(int x, int y, int width, int height) {

        // The base layout runs before the optional layout manager, which is handed this panel to
        // arrange.
        super.layout(x, y, width, height);

        if (mLayout != null) {
            mLayout.layout(this);
        }

    }

    @Override
    public void onHide() {
        // Drops any captured gesture so a touch in progress at hide time is not continued, removes
        // focus, then closes every stored child.
        mTouchComponent = null;
        mIsActionDown = false;
        setFocused(false);
        for (XComponent xcomponent : mStoreComponent) {
            xcomponent.close();
        }
    }

    @Override
    public boolean onKey(KeyEvent event) {
        // Offers the key to children in logical order; the first one that returns true consumes it
        // and later ones never see it.
        boolean result = false;

        final int count = mStoreComponent.size();
        for (int i = 0; i < count; i++) {
            if (mStoreComponent.get(i).onKey(event)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onShow() {
        super.onShow();

        // Starts with no captured child, so the first touch after showing is hit-tested again.
        mTouchComponent = null;
        mIsActionDown = false;

    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // 注意：处理触屏事件时也只可从上向下处理，从下向上绘制覆盖上面即可

        boolean result = false;

        // DOWN always starts a new gesture. The draw list is scanned from its end (topmost), and
        // only the first child whose range holds the point receives the event. If that child
        // returns false, the scan still stops and nothing is captured, so lower children never get
        // it. For example, with A added before B and both covering the point, only B is asked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchComponent = null;
            mIsActionDown = true;
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            for (int i = mDrawComponent.size() - 1; i >= 0; i--) {
                XComponent component = mDrawComponent.get(i);
                if (component.xyInRange(x, y)) {
                    result = component.onTouch(event);
                    // 若已处理，不可再向低分发
                    if (result) {
                        mTouchComponent = component;
                    }
                    break;
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mTouchComponent != null) { // 如果dispath到某一个xcomponent,并且该xcomponent
                // touch后返回true,则后续的move和up动作直接发给该xcomponent
                result = mTouchComponent.onTouch(event);
            } else {
                // When a DOWN was seen but no child captured it, MOVEs are dropped and return
                // false. Only a gesture whose DOWN never reached this panel is hit-tested here.
                if (!mIsActionDown) {// 之前没收到Action_Down，在Panel中dispatch
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    for (int i = mDrawComponent.size() - 1; i >= 0; i--) {
                        XComponent component = mDrawComponent.get(i);
                        if (component.xyInRange(x, y)) {
                            result = component.onTouch(event);
                            // 若已处理，不可再向低分发
                            if (result) {
                                mTouchComponent = component;
                            }
                            break;
                        }
                    }
                    // Set even when no child was hit, so the hit test runs once per gesture and
                    // later uncaptured MOVEs are dropped.
                    mIsActionDown = true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // UP goes to the captured child, or is hit-tested like DOWN only when no DOWN or MOVE
            // started the gesture here.
            if (mTouchComponent != null) {
                result = mTouchComponent.onTouch(event);
            } else {
                if (!mIsActionDown) {// 之前没收到Action_Down，在Panel中dispatch
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    for (int i = mDrawComponent.size() - 1; i >= 0; i--) {
                        XComponent component = mDrawComponent.get(i);
                        if (component.xyInRange(x, y)) {
                            result = component.onTouch(event);
                            // 若已处理，不可再向低分发
                            if (result) {
                                mTouchComponent = component;
                            }
                            break;
                        }
                    }
                }
            }
            // Cleared after every UP, handled or not, so the next gesture starts fresh.
            mIsActionDown = false;
            mTouchComponent = null;
        }
        return result;
    }

    @Override
    public void paintCurrentFrame(Canvas canvas, float x, float y, float secondInfo, int frameInfo,
                                  int alphaInfo) {
        // With clip mode on, drawing is limited to (0, 0, mWidth, mHeight) in the canvas's current
        // coordinates; this save pairs with the restore at the end.
        if (mClipMode) {
            canvas.save();
            canvas.clipRect(new Rect(0, 0, mWidth, mHeight));

        }

        if (mBgBitmap != null) {
            // The blur image is drawn under the background whenever the panel is partly faded
            // (alpha below 255), so it shows through; at 255 it is not drawn.
            if (mBlurBitmap != null && alphaInfo < 255) {
                canvas.drawBitmap(mBlurBitmap, null, mRect, mPaint);
            }
            if (alphaInfo > 0) {
                // The background is drawn at alphaInfo, and mPaint's own alpha is restored
                // afterwards.
                int mAlpha = mPaint.getAlpha();
                mPaint.setAlpha(alphaInfo);
                canvas.drawBitmap(mBgBitmap, null, mRect, mPaint);
                mPaint.setAlpha(mAlpha);
            }
        }

        // Children are drawn after the background so they sit on top of it.
        drawComponent(canvas, secondInfo, frameInfo, alphaInfo);

        if (mClipMode) {
            canvas.restore();
        }
    }

    @Override
    public void paintCurrentFrame(Canvas canvas, float x, float y, float secondInfo, int frameInfo,
                                  int alphaInfo, boolean isDynamic) {
        if (mClipMode) {
            canvas.save();
            canvas.clipRect(new Rect(0, 0, mWidth, mHeight));

        }

        if (mBgBitmap != null) {
            // The tests here are not those of the six-argument overload: blur is drawn for any
            // alpha other than 255, and the background for any alpha other than 0.
            if (mBlurBitmap != null && alphaInfo != 255) {
                canvas.drawBitmap(mBlurBitmap, null, mRect, mPaint);
            }

            // The previous alpha is saved and restored around the conditional draw, so mPaint ends
            // unchanged even when nothing is drawn.
            int mAlpha = mPaint.getAlpha();
            mPaint.setAlpha(alphaInfo);

            if (alphaInfo != 0) {
                canvas.drawBitmap(mBgBitmap, null, mRect, mPaint);
            }
            mPaint.setAlpha(mAlpha);

        }
        drawComponent(canvas, secondInfo, frameInfo, alphaInfo);

        if (mClipMode) {
            canvas.restore();
        }
    }

    @Override
    public void release() {
        // Recycles and nulls only bitmaps that exist and are not yet recycled, so a second call
        // does not recycle twice. Children are then released but stay in both lists.
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }
        if (mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
            mBlurBitmap.recycle();
            mBlurBitmap = null;
        }
        for (XComponent xcomponent : mStoreComponent) {
            xcomponent.release();
        }
    }

    /**
     * 移除所有component
     *
     * @throws IllegalArgumentException
     */
    public void removeAllComponent() throws IllegalArgumentException {

        // Each child is closed before the lists are cleared. A null entry throws partway, after
        // earlier children were closed and before either list is emptied.
        for (XComponent xcomponent : mStoreComponent) {
            if (xcomponent == null) {
                throw new IllegalArgumentException("component cannot be null");
            }
            xcomponent.close();
        }
        mStoreComponent.clear();
        mDrawComponent.clear();
    }

    public void removeComponent(int index) throws IllegalArgumentException {

        // Valid indexes run from 0 to size - 1, so an empty panel rejects every index; the removal
        // itself goes through the component overload.
        if (index < 0 || index > mStoreComponent.size() - 1) {
            throw new IllegalArgumentException("component index illegal");

        }
        removeComponent(mStoreComponent.get(index));
    }

    public void removeComponent(XComponent component)
            throws IllegalArgumentException {
        if (component == null) {
            throw new IllegalArgumentException("component cannot be null");
        }
        // The child is closed only if it was in the logical list. It is removed from the draw list
        // separately, so an entry found only there is still dropped.
        if (mStoreComponent.indexOf(component) >= 0) {
            mStoreComponent.remove(component);
            component.close();
        }
        if (mDrawComponent.indexOf(component) >= 0) {
            mDrawComponent.remove(component);
        }
    }

    /**
     * @param index        超出范围时取最近的有效位置
     * @param newComponent
     * @throws IllegalArgumentException
     */
    public void replaceComponent(int index, XComponent newComponent) throws IllegalArgumentException {
        if (newComponent == null) {
            throw new IllegalArgumentException("component cannot be null");
        }
        // Clamps into range: with three children, -1 becomes 0 and 7 becomes 2. On an empty panel
        // every index becomes -1, getChildAt returns null, and set then throws
        // IndexOutOfBoundsException.
        index = index < 0 ? 0 : index >= mStoreComponent.size() ? mStoreComponent.size() - 1 : index;
        XComponent component = getChildAt(index);
        mStoreComponent.set(index, newComponent);
        newComponent.setAttachPanel(this);
        // The replaced child is removed from the draw list but is not closed or detached. The new
        // one is appended, so it paints on top.
        if (component != null) {
            mDrawComponent.remove(component);
        }
        mDrawComponent.add(newComponent);
    }

    /**
     * Both components must already be children. Their positions in the logical list are swapped,
     * while the draw list and attachment stay unchanged; passing the same component twice leaves
     * the list as it was.
     */
    public void replaceComponent(XComponent oldComponent,
                                 XComponent newComponent) throws IllegalArgumentException {
        if (oldComponent == null || newComponent == null) {
            throw new IllegalArgumentException("component cannot be null");
        }
        int oldIndex = mStoreComponent.indexOf(oldComponent);
        int newIndex = mStoreComponent.indexOf(newComponent);
        if (oldIndex < 0 || newIndex < 0) {
            throw new IllegalArgumentException(
                    "component does not exists in queue");
        }
        mStoreComponent.set(oldIndex, newComponent);
        mStoreComponent.set(newIndex, oldComponent);
    }

    @Override
    public void screenOff() {
        // Forwards to every stored child in logical order; screenOn below does the same.
        final int count = mStoreComponent.size();
        for (int i = 0; i < count; i++) {
            mStoreComponent.get(i).screenOff();
        }
    }

    @Override
    public void screenOn() {
        final int count = mStoreComponent.size();
        for (int i = 0; i < count; i++) {
            mStoreComponent.get(i).screenOn();
        }
    }

    /**
     * Toggles the flag that drawAllChildComponents checks; children still need their own cache
     * enabled.
     */
    public void setChildrenDrawnWithCacheEnabled(boolean cacheEnabled) {
        this.setBooleanFlag(FLAG_CHILDREN_DRAWN_WITH_CACHE, cacheEnabled);
    }

    /**
     * Read by both paintCurrentFrame overloads to decide whether to clip.
     */
    public void setClipMode(boolean clipMode) {
        this.mClipMode = clipMode;
    }

    /**
     * Used by layout(); null skips the manager step.
     */
    public void setLayout(ILayoutManager layout) {
        mLayout = layout;
    }

    @Override
    public boolean updateAnimator(long currentSecond) {

        // The panel's own animator is advanced first. Every child is then advanced without
        // stopping early, and the result is true if any of them returned true.
        boolean result = super.updateAnimator(currentSecond);

        for (XComponent xcomponent : mStoreComponent) {
            boolean subResult = xcomponent.updateAnimator(currentSecond);
            if (subResult == true) {
                result = true;
            }
        }
        return result;
    }

}
