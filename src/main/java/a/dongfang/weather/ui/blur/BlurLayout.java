package a.dongfang.weather.ui.blur;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout whose background is a blurred copy of the part of another view (the view to blur) that
 * lies behind it. The copy is taken at 1/8 size and blurred with BlurKit.
 */
public class BlurLayout extends FrameLayout {

    public static final int DOWNSCALE = 8;

    public final BlurKit mBlurKit = new BlurKit();
    public final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Rect mBounds = new Rect();
    public View mViewToBlur;
    public int mBlurRadius = 5;
    public boolean mRunning = true;
    /** Keeps the offset to the view to blur found first, instead of reading it on each draw. */
    public boolean mPositionLocked;
    /** Keeps the blurred copy once taken, until the view to blur or the radius changes. */
    public boolean mViewLocked;
    public int[] mOffset;
    public Bitmap mBlurred;
    public boolean mDrawingSource;

    public BlurLayout(Context context) {
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setViewToBlur(View view) {
        mViewToBlur = view;
        mBlurred = null;
        mOffset = null;
        invalidate();
    }

    /**
     * The window content of the activity this layout lives in.
     */
    public View getActivityView() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((Activity) context).getWindow().getDecorView();
    }

    public void lockPosition() {
        mPositionLocked = true;
    }

    public void lockView() {
        mViewLocked = true;
    }

    public void startBlur() {
        mRunning = true;
        invalidate();
    }

    public void pauseBlur() {
        mRunning = false;
    }

    /**
     * @param radius 0 (no blur) to 10
     */
    public void setBlurRadius(int radius) {
        mBlurRadius = radius;
        mBlurred = null;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The view to blur may contain this layout; it is left out of its own copy.
        if (mDrawingSource) {
            return;
        }
        if (mRunning && mViewToBlur != null && getWidth() > 0 && getHeight() > 0
                && (mBlurred == null || !mViewLocked)) {
            mBlurred = takeBlurredCopy();
        }
        if (mBlurred != null) {
            mBounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBlurred, null, mBounds, mPaint);
        }
        super.draw(canvas);
    }

    private Bitmap takeBlurredCopy() {
        if (mOffset == null || !mPositionLocked) {
            int[] mine = new int[2];
            int[] source = new int[2];
            getLocationOnScreen(mine);
            mViewToBlur.getLocationOnScreen(source);
            mOffset = new int[] {mine[0] - source[0], mine[1] - source[1]};
        }
        Bitmap copy = Bitmap.createBitmap(Math.max(1, getWidth() / DOWNSCALE),
                Math.max(1, getHeight() / DOWNSCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(copy);
        canvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE);
        canvas.translate(-mOffset[0], -mOffset[1]);
        mDrawingSource = true;
        try {
            mViewToBlur.draw(canvas);
        } finally {
            mDrawingSource = false;
        }
        return mBlurKit.blur(copy, mBlurRadius);
    }
}
