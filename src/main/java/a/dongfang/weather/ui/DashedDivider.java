/*
 * Draws one horizontal dashed line across the view's full width at its vertical center. The paint
 * is built once in init, and setPaintColor swaps its color and redraws.
 */
package a.dongfang.weather.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedDivider extends View {
    public float mDensity;
    public PathEffect mEffect;
    public float mFullWidth;
    public Path mPath;
    public Paint mPaintPoint;
    public int mPaintDottedColor;

    public DashedDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before init() because init copies it into the paint.
        this.mPaintDottedColor = -1;
        init();
    }

    public DashedDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPaintDottedColor = -1;
        init();
    }

    public DashedDivider(Context context) {
        super(context);
        this.mPaintDottedColor = -1;
        init();
    }

    private void init() {
        this.mDensity = this.getContext().getResources().getDisplayMetrics().density;
        this.mPaintPoint = new Paint(1 | 2);
        this.mPaintPoint.setColor(this.mPaintDottedColor);
        this.mPaintPoint.setTextAlign(Paint.Align.CENTER);
        // The stroke width scales with density: 1.5 dp, so 3 px at density 2.
        this.mPaintPoint.setStrokeWidth(1.5F * this.mDensity);
        this.mPaintPoint.setStyle(Paint.Style.STROKE);
        this.mPath = new Path();
        // Dash and gap lengths of 6 and 5 px are not scaled by density, unlike the stroke. The
        // phase of 1 shifts the start of the pattern by one pixel.
        this.mEffect = new DashPathEffect(new float[]{6, 5, 6, 5}, 1);
        this.mPaintPoint.setPathEffect(this.mEffect);
    }

    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and path are rebuilt on every draw, so size changes need no extra handling. The
        // path runs from x 0 to the full width at height / 2.
        this.mFullWidth = getWidth();
        this.mPath.reset();
        this.mPath.moveTo(0, (float) this.getHeight() / 2);
        this.mPath.lineTo(this.mFullWidth, (float) this.getHeight() / 2);
        canvas.drawPath(this.mPath, this.mPaintPoint);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPaintColor(int color) {
        this.mPaintDottedColor = color;
        this.mPaintPoint.setColor(color);
        this.invalidate();
    }
}
