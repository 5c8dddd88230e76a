/*
 * Full-screen lock content view that the user drags to the right to dismiss. When inflated, it
 * sets a blurred copy of the wallpaper as its background, reusing one cached through FastBlur when
 * it can, and builds a gesture detector. onInterceptTouchEvent uses that detector to take over
 * rightward, near-horizontal drags, but only while the pager shows its first page and the state is
 * not "change_to_search". After that, onTouchEvent stores the drag distance in mSmoothDis and
 * dispatchDraw shifts all children by it. On release, an animator slides them to the screen edge
 * and finishes the activity, or slides them back to zero.
 */
package a.dongfang.weather.function.lockscreen.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ALSLockActivityContentView extends RelativeLayout {
    public static final int HALF_CIRCLE_ANGLE = 180;
    /**
     * Raw screen X of the last ACTION_DOWN, set in both dispatchTouchEvent and onTouchEvent; the
     * drag distance is measured from it.
     */
    public float mTouchDownX;
    /**
     * Drag distance at the last ACTION_MOVE; handlerActionUp uses it to choose between dismiss and
     * return, and the release animation never changes it.
     */
    public float mTouchMoveX;
    /**
     * Horizontal offset that dispatchDraw applies to the children; ACTION_MOVE writes it, then the
     * release animator writes it on each frame.
     */
    public float mSmoothDis;
    public static final float SCROLL_MINDEGREE = 70;
    // tangent of SCROLL_MINDEGREE, taken in radians
    public static final float SCROLL_TAN_MINDEGREE = (float) Math.tan(1.2217304763615013);
    public ViewPager mViewPager;
    public Context mContext;
    public GestureDetector mGestureDetector;
    /**
     * Compared only against "change_to_search", which disables interception; the empty default
     * leaves interception enabled.
     */
    public String mState = "";

    public ALSLockActivityContentView(Context context) {
        this(context, null);
    }

    public ALSLockActivityContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /** 解锁界面背景虚化 */
    private void processBG() {
        try {
            // A blurred background made earlier is reused, which skips the wallpaper load and the
            // blur.
            BitmapDrawable bitmapDrawable = FastBlur.getCachedBD();
            if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null
                    || bitmapDrawable.getBitmap().isRecycled()) {

            } else {
                setBackground(bitmapDrawable);
                return;
            }

            // No usable cache: load the wallpaper, crop it around its center to the screen size,
            // blur it with radius 20 and cache the result for later views.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext().getApplicationContext());
            Drawable drawable = wallpaperManager.getDrawable();
            int[] localizationArray = new int[2];
            ScreenSize.getScreenSize(mContext, localizationArray);

            int width = localizationArray[0];
            int height = localizationArray[1];
            // The cast needs the wallpaper to be a BitmapDrawable; any exception in this block,
            // including a failed cast, is caught below and the background stays as it was.
            BitmapDrawable bd = clipCenterBitmap(mContext, (BitmapDrawable) drawable, width, height);
            Bitmap sharedBmp = FastBlur.doBlur(bd.getBitmap(), 20, false);
            BitmapDrawable bDrawable = new BitmapDrawable(sharedBmp);
            FastBlur.cacheBD(bDrawable);
            setBackgroundDrawable(bDrawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Drops the wallpaper manager's reference to the loaded wallpaper once the blurred
                // bitmap exists.
                wallpaperManager.forgetLoadedWallpaper();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the drawable unchanged when its intrinsic size already equals dw by dh; otherwise it
     * draws it onto a new dw by dh bitmap so the two centers line up. Example: a 2160-wide
     * wallpaper on a 1080-wide screen gives xx = (1080 - 2160) / 2 = -540, so 540 pixels fall off
     * each side and the middle is kept; a smaller source gets a positive offset and transparent
     * margins.
     */
    private BitmapDrawable clipCenterBitmap(Context context, BitmapDrawable bitmapDrawable, int dw, int dh) {
        if (bitmapDrawable == null) {
            return null;
        }

        int srcW, srcH, newW, newH;
        newW = dw;
        newH = dh;
        srcW = bitmapDrawable.getIntrinsicWidth();
        srcH = bitmapDrawable.getIntrinsicHeight();
        if (srcW != newW || srcH != newH) {
            int xx = (newW - srcW) / 2;
            int yy = (newH - srcH) / 2;
            Bitmap bm = createBitmap(bitmapDrawable.getBitmap(), newW, newH, xx, yy);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bm);
        }
        return bitmapDrawable;
    }

    /**
     * Makes an ARGB_8888 bitmap of the given size and draws bmp at (offx, offy), where negative
     * offsets crop. Returns null for a null bmp, or when allocation runs out of memory or throws.
     */
    private final Bitmap createBitmap(Bitmap bmp, int newWidth, int newHeight, int offx, int offy) {
        if (bmp == null) {
            Log.i("LockView", "create bitmap function param bmp is null");
            return null;
        }
        Bitmap newbitmap = null;
        try {
            newbitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas can = new Canvas(newbitmap);
            can.drawBitmap(bmp, offx, offy, null);
        } catch (OutOfMemoryError oome) {
            newbitmap = null;
            Log.i("LockView", "create bitmap out of memory");
        } catch (Exception e) {
            newbitmap = null;
            Log.i("LockView", "create bitmap exception");
        }
        return newbitmap;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Only a rightward offset is drawn; with a leftward drag (negative mSmoothDis) the
        // children render in place.
        if (mSmoothDis > 0) {
            canvas.drawColor(0);
            // Saving and restoring around the translate keeps the shift out of any later drawing
            // on this canvas.
            int layerId = canvas.save();
            canvas.translate(mSmoothDis, 0);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(layerId);
        } else {

            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here, before children or interception see the event, because once
                // onInterceptTouchEvent takes the gesture part-way, onTouchEvent never receives
                // its ACTION_DOWN.
                mTouchDownX = ev.getRawX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        processBG();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // onScroll returns true only for a rightward, near-horizontal drag; that true value is
        // what makes onInterceptTouchEvent take the gesture from the pager.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isSlideToRight(e1, e2)) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
    }

    /**
     * True when e2 lies to the right of e1 and the horizontal distance exceeds the vertical
     * distance times the tangent, which means the drag lies within 20 degrees of horizontal.
     */
    private boolean isSlideToRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX()
                && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY()) * SCROLL_TAN_MINDEGREE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is considered only on the pager's first page and outside search mode, so
        // the other pages keep their own horizontal swipes.
        if (!"change_to_search".equals(mState) && mViewPager.getCurrentItem() == 0) {
            if (mGestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so the rest of the gesture keeps coming here. Example: a
        // down at raw X 100 and a move to 400 give mSmoothDis 300, which shifts the children 300
        // pixels right.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                mSmoothDis = event.getRawX() - mTouchDownX;
                mTouchMoveX = mSmoothDis;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles the same way as a release.
                handlerActionUp();
                return true;
        }
        return true;
    }

    /**
     * Takes the screen width from ScreenSize and animates mSmoothDis over 200 ms: past half the
     * width it runs to the full width, otherwise back to 0. Example: width 1080 gives a half of
     * 540, so a last move of 600 animates from 600 to 1080 and then finishes the activity, while
     * 300 animates back to 0.
     */
    private void handlerActionUp() {
        int[] localizationArray = new int[2];
        ScreenSize.getScreenSize(mContext, localizationArray);

        final int halfScreenWidth = localizationArray[0] / 2;
        ValueAnimator valueAnimator;
        if (mTouchMoveX > halfScreenWidth) {

            valueAnimator = ValueAnimator.ofFloat(mTouchMoveX, localizationArray[0]);
        } else {

            valueAnimator = ValueAnimator.ofFloat(mTouchMoveX, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mSmoothDis = (float) animator.getAnimatedValue();
                invalidate();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Repeats the same test on mTouchMoveX, which the animation leaves unchanged, so
                // it matches the direction chosen above; the cast requires mContext to be an
                // Activity.
                if (mTouchMoveX > halfScreenWidth) {
                    ((Activity) mContext).finish();
                }
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Passing "change_to_search" turns off drag-to-dismiss interception; any other value turns it
     * back on.
     */
    public void setState(String state) {
        mState = state;
    }

}
