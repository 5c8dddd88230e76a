/*
 * Plays a two-stage entrance for the lock-screen settings panel the first time it is laid out
 * after construction or reset. First, a circular reveal grows from the top-right corner. Then each
 * section header, list row and the display section fade in one after another. onLayout creates the
 * mask bitmap and starts the reveal animator, whose updates write mScale for dispatchDraw while
 * mIsAnimating is set. When the reveal ends, startItemnimation walks mAnimationViewList through
 * mViewIndex, chaining one fade per view. reset clears the flags, index and list so the next
 * layout replays the sequence.
 */
package a.dongfang.weather.function.lockscreen.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.AnimationListenerAdapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class LockPopWindowView extends LinearLayout {
    /** 动画时间 **/
    public static final long DURATION = 400;
    /** 遮罩图层缩小的倍数 **/
    public static final int SCALE = 4;
    /** 画笔 **/
    public Paint mPaint1;
    /**
     * Created once in onLayout at a quarter of the view's width and height in ARGB_4444. It is
     * stretched back over mCircleMaskRect when drawn, so the mask holds a sixteenth of the view's
     * pixels.
     */
    public Bitmap mCircleMask;
    /** 遮罩图层的矩形 **/
    public Rect mCircleMaskRect = new Rect();
    /** 遮罩图层中圆的半径 **/
    public float mScale = 1.0f;
    /** 动画的过渡模式 **/
    public PorterDuffXfermode mMode;
    /** 是否进行过动画缩放 **/
    public boolean mIsAnimated;
    /** 是否在动画中 **/
    public boolean mIsAnimating;
    /** 遮罩图层画布 **/
    public Canvas mCanvas;
    /** 动画view的集合 **/
    public List<View> mAnimationViewList;
    /**
     * Built on the first start and reused afterwards.
     */
    public ValueAnimator mOpenScaleAnimator;
    public Context mContext;
    public LockPopWindowView(Context context) {
        this(context, null);
    }


    /**
     * Each view fades in over 20 ms. Fill-after keeps it opaque until its visibility is switched
     * to VISIBLE.
     */
    private Animation createIteAlphaAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setFillAfter(true);
        anim.setDuration(20);
        return anim;
    }

    /** 要显示的当前索引和显示动画 **/
    public int mViewIndex = 0;
    public LockPopWindowView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * The list exists before inflation. The DST_OUT mode is stored here but only put on the paint
     * around the mask drawing.
     */
    private void init(){
        mAnimationViewList = new ArrayList<View>();
        LayoutInflater.from(mContext).inflate(R.layout.weather_lockscreen_setting_dialog_layout, this);

        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setAntiAlias(true);
        mPaint1.setDither(true);
        mMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    /**
     * Runs after super.onLayout, so the list views have already created their row views. Only rows
     * currently present as children are collected, not every adapter item. With 3 city rows and 2
     * unit rows, the list holds 1 + 3 + 1 + 2 + 1 = 8 views, all hidden first.
     */
    private void initAnimationViews(){
        mAnimationViewList.clear();
        View city = findViewById(R.id.cities);
        ListView cities_listview = (ListView) findViewById(R.id.cities_listview);
        View temp_unit = findViewById(R.id.temperature_unit);
        ListView temp_unit_listview = (ListView) findViewById(R.id.temperature_unit_listview);
        View layout = findViewById(R.id.lockscreen_dispalay_layout);
        mAnimationViewList.add(city);
        for(int i = 0, j = cities_listview.getChildCount(); i < j; i++){
            mAnimationViewList.add(cities_listview.getChildAt(i));
        }
        mAnimationViewList.add(temp_unit);
        for(int i = 0, j = temp_unit_listview.getChildCount(); i < j; i++){
            mAnimationViewList.add(temp_unit_listview.getChildAt(i));
        }
        mAnimationViewList.add(layout);

        for(View v : mAnimationViewList){
            v.setVisibility(INVISIBLE);
        }
    }

    /**
     * Each fade's end reveals its view and starts the next one, stopping when the index reaches
     * the list size. An empty list stops at once. Eight views take about 160 ms in all.
     */
    private void startItemnimation() {
        if(mViewIndex >= mAnimationViewList.size()) return;
        final View view = mAnimationViewList.get(mViewIndex);
        Animation iteAnim = createIteAlphaAnimation();
        iteAnim.setAnimationListener(new AnimationListenerAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                mViewIndex++;
                startItemnimation();
            }
        });
        view.clearAnimation();
        view.startAnimation(iteAnim);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn into an offscreen layer. The mask is then composited with DST_OUT,
        // which erases the children wherever the mask is opaque, outside the circle. The mode is
        // removed again before restoring the layer.
        if (mIsAnimating) {
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint1, Canvas.ALL_SAVE_FLAG );
            super.dispatchDraw(canvas);
            mPaint1.setXfermode(mMode);
            // 绘制画布（遮罩图层）
            drawCircleMask(mScale);
            canvas.drawBitmap(mCircleMask, null, mCircleMaskRect, mPaint1);
            mPaint1.setXfermode(null);
            canvas.restoreToCount(sc);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Needs mCircleMask from onLayout. Each frame refills the mask opaque, then draws the circle
     * with the paint, which dispatchDraw has set to DST_OUT. This clears the circle's area, so
     * only its inside lets the children through. DST_OUT uses only the source alpha, so the fill
     * colour's hue has no effect.
     */
    public void drawCircleMask(float scale) {
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        mCanvas.setBitmap(mCircleMask);
        mCanvas.drawColor(0xff00ff00);
        // The centre sits at the mask's top-right corner, so the reveal grows from the view's
        // top-right. For an 800x1200 view the mask is 200x300 and the radius ends at its diagonal.
        mCanvas.drawCircle(getWidth() / SCALE, 0, (float) scale, mPaint1);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // If the view size is still 0, the mask size falls back to the layout bounds passed in.
        if (mCircleMask == null) {
            int width = getWidth() / SCALE;
            int height = getHeight() / SCALE;
            mCircleMask = Bitmap.createBitmap(width <= 0 ? (r - l) / SCALE : width,
                    height <= 0 ? (b - t) / SCALE : height,Bitmap.Config.ARGB_4444);
            mCircleMaskRect.set(0, 0, getWidth(), getHeight());
        }
        // Later layouts do not restart the sequence until reset clears mIsAnimated.
        if (!mIsAnimated) {
            initAnimationViews();
            startScaleAnimation();
            mIsAnimated = true;
        }
    }

    /**
     * Listeners are detached before the animations are cleared, so a pending fade end cannot
     * advance mViewIndex or chain further. The mask bitmap and the reveal animator are kept.
     */
    public void reset(){
        mIsAnimated  = false;
        mIsAnimating = false;
        for (View v : mAnimationViewList) {
            Animation a = v.getAnimation();
            if (a != null) {
                a.setAnimationListener(null);
            }
            v.clearAnimation();
        }
        mViewIndex = 0;
        mAnimationViewList.clear();
    }

    public void startScaleAnimation() {

        // Created once; the end radius is fixed from the size at the first call and reused by
        // later starts.
        if (mOpenScaleAnimator == null) {
            // The radius runs from 0 to the mask's diagonal in mask pixels. For 800x1200, that is
            // hypot(200, 300) ≈ 360.6, so the circle covers the whole mask by the end of the 400
            // ms.
            mOpenScaleAnimator = ValueAnimator.ofFloat(0,
                    (float) Math.hypot(getWidth() / SCALE, getHeight() / SCALE));
            mOpenScaleAnimator.setDuration(DURATION);
            mOpenScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScale = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });


            mOpenScaleAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                    // Switches dispatchDraw to the masked path for the whole reveal.
                    mIsAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    mIsAnimating = false;
                    // The item fades start only after a completed reveal. A cancelled reveal
                    // clears the flag without them.
                    startItemnimation();
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                    mIsAnimating = false;
                }
            });
        }
        mOpenScaleAnimator.start();

    }

}
