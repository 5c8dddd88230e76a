/*
 * Draws an icon over two resource bitmaps: a bottom background stretched over the whole canvas,
 * then the view's own image with the top bitmap's shape cut out of it. init decodes both bitmaps
 * once and prepares the shared paint and the DST_OUT mode that onDraw reuses on every frame.
 */
package a.dongfang.weather.function.lockscreen.ui;

import a.dongfang.weather.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 最常用
 */
public class UsedFrequentlyImageView extends ImageView {

    public Paint mPaint;
    public Context mContext;

    public Bitmap mBottomBg;
    public Bitmap mTopBg;

    public RectF mCanvasRectF;
    public Rect mTopRect;
    public Rect mBottomRect;

    public Bitmap mRealBitmap;
    public PorterDuffXfermode mXfermode;

    public UsedFrequentlyImageView(Context context) {
        this(context, null);
    }

    public UsedFrequentlyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBottomBg = BitmapFactory.decodeResource(getResources(), R.drawable.used_app_default_bg);
        mTopBg = BitmapFactory.decodeResource(getResources(), R.drawable.used_app_default_top_bg);
        int width = mTopBg.getWidth();
        int height = mTopBg.getHeight();
        mTopRect = new Rect(0, 0, width, height);
        mBottomRect = new Rect(0, 0, mBottomBg.getWidth(), mBottomBg.getHeight());
        mCanvasRectF = new RectF();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both bitmaps use their full size as the source rect and are scaled into this
        // canvas-sized target.
        mCanvasRectF.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(mBottomBg, mBottomRect, mCanvasRectF, mPaint);

        // The offscreen layer confines the DST_OUT erase to the image drawn by super.onDraw;
        // without it the bottom background would be cut as well.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        mPaint.setXfermode(mXfermode);
        canvas.drawBitmap(mTopBg, mTopRect, mCanvasRectF, mPaint);
        // The mode must be reset because the same paint draws the bottom background on the next
        // frame.
        mPaint.setXfermode(null);
        canvas.restoreToCount(sc);
    }


}
