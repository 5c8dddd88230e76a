/*
 * Draws an analog clock from bitmaps: a face image plus hour, minute and second hand images.
 * onSizeChanged scales each into its own Matrix around the view's center, and onDraw rotates each
 * by the current time. initView computes density-based sizes, reads the time once, decodes the
 * bitmaps and creates a handler. start makes that handler re-read the time and redraw every
 * second, and stop or detaching from the window halts those messages. Detaching also recycles all
 * four bitmaps.
 */
package a.dongfang.weather.function.clockscreen.ui;

import a.dongfang.weather.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**-------------------------------------------------------------------
 * Description ： 锁屏界面，时钟组件的自定义View
 *------ --------------------------------------------------------------
 */
public class ClockView extends View {
    public static final String TAG = "ClockView";
    public static final int MSG_UPDATE = 1; //更新时间的message
    public static final int TIME_TO_UPDATE = 1000;  //更新间隔，毫秒


    /*****控件*****/
    public int mWidth; //该view的宽度
    public int mHeight; //该view的高度
    /**
     * Set in onSizeChanged; it drives the face scale and every hand length.
     */
    public int mOuterRadius; //表的半径
    public Paint mPaintCircle; //外圈画笔
    public Paint mPaintClock; //指针画笔
    public Paint mPainDegree; //刻度画笔
    public Paint mPaintInnerCircle; //内层圆圈画笔

    public float mWidthOuterCircle; //表边的宽度
    public float mWidthLonger;  //长刻度的宽度
    public float mWidthShorter; //短刻度的宽度
    public float mLengthLonger; //长刻度的长
    public float mLengthShorter; //短刻度的长
    public float mTextSize; //表字体大小
    public float mWidthHour; //时钟宽度
    public float mWidthMinutes; //分钟宽度
    public float mWidthSecond; //秒的宽度
    /**
     * Fractions of mOuterRadius that onSizeChanged uses as each hand bitmap's drawn height.
     */
    public float mDensitySecond;  //秒的缩放比列
    public float mDensityMinute; //分钟的缩放比例
    public float mDensityHour; //时钟的缩放比例

    /**
     * Whole values from Calendar, stored as double so the angle arithmetic runs in floating point.
     */
    public double mSecond; //秒钟
    public double mMinute; //分钟
    public double mHour; //时钟

    public final String[] mTargetText = new String[]{"12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

    /*****bitmap*****/
    public Bitmap mBgBitmap; //背景bitmap
    public Bitmap mHourBitmap; //时针bitmap
    public Bitmap mMinBitmap; //分针bitmap
    public Bitmap mSecondBitmap; //秒针bitmap
    /**
     * Each matrix places its bitmap relative to the view center; onSizeChanged rebuilds them on
     * every size change.
     */
    public Matrix mBgMatrix = new Matrix();
    public Matrix mInnerMatrix = new Matrix();
    public Matrix mHourMatrix = new Matrix();
    public Matrix mMinMatrix = new Matrix();
    public Matrix mSecMatrix = new Matrix();

    /*****线程 and handler*****/
    public Handler mHandler;
    /**
     * Checked by the handler before rescheduling, so stop takes effect even if a tick message is
     * already being handled.
     */
    public boolean mIsStar = false;

    /**
     * Field initializers run before the constructor body, so initView can already use the density.
     */
    public final float mDensity = getContext().getApplicationContext().getResources().getDisplayMetrics().density;

    public ClockView(Context context) {
        super(context.getApplicationContext());
        initView();
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化一些东西
     */
    private void initView() {
        // Converts dp to pixels plus 0.5, e.g. density 3 gives 3 * 3 + 0.5 = 9.5 for the ring
        // width; the result stays a float, so the 0.5 is kept rather than rounded away.
        mWidthOuterCircle = (float) (3 * mDensity + 0.5);
        mWidthLonger = (float) (3 * mDensity + 0.5);
        mWidthShorter = (float) (1 * mDensity + 0.5);
        mLengthLonger = (float) (8 * mDensity + 0.5);
        mLengthShorter = (float) (6 * mDensity + 0.5);
        mTextSize = (float) (12 * mDensity + 0.5);
        mWidthHour = (float) (4 * mDensity + 0.5);
        mWidthMinutes = (float) (2 * mDensity + 0.5);
        mWidthSecond = (float) (1 * mDensity + 0.5);

        mDensitySecond = 0.9f;
        mDensityMinute = 0.7f;
        mDensityHour = 0.45f;

        // Reading the time here gives the first draw correct hands even before start is called.
        updateTime(); //更新时间
        //外圈
        mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setStrokeWidth(mWidthOuterCircle);
        mPaintCircle.setDither(true);
        mPainDegree = new Paint(Paint.ANTI_ALIAS_FLAG); //刻度
        mPaintClock = new Paint(Paint.ANTI_ALIAS_FLAG); //指针
        mPaintClock.setFilterBitmap(true);

        //内层圆圈
        mPaintInnerCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintInnerCircle.setStyle(Paint.Style.FILL);

        initBitmap();

        // Uses the looper of the thread that constructs the view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UPDATE:
                        if (mIsStar) {
                            updateTime();
                            invalidate();
                            // Each handled tick schedules the next one a second later, forming the
                            // refresh loop.
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE, TIME_TO_UPDATE);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 开始每秒刷新时间
     */
    public void start() {
        // Calling stop first clears any queued tick, so repeated start calls never run two loops
        // at once.
        stop();
        mIsStar = true;
        // The first tick is handled right away rather than after a one-second delay.
        mHandler.obtainMessage(MSG_UPDATE).sendToTarget();
    }

    /**
     * 更新时间。记录此时的时间
     */
    private void updateTime() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(System.currentTimeMillis()));
        mSecond = (double) mCalendar.get(Calendar.SECOND);
        mMinute = (double) mCalendar.get(Calendar.MINUTE);
        // HOUR is the 12-hour field, e.g. 15:40 gives 3, which maps directly onto the dial.
        mHour = (double) mCalendar.get(Calendar.HOUR);
    }

    /**
     * 手动停止，防止handler中消息继续发送，产生资源泄露
     */
    public void stop() {
        mIsStar = false;
        mHandler.removeMessages(MSG_UPDATE);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick loop before the bitmaps it would redraw are recycled.
        stop();
        //回收bitmap
        recycleBitmap(mBgBitmap);
        recycleBitmap(mHourBitmap);
        recycleBitmap(mMinBitmap);
        recycleBitmap(mSecondBitmap);
    }

    /**
     * 解码bitmap，初始化
     */
    private void initBitmap() {
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_golden_watch);
        mHourBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.watch_nidle_hr);
        mMinBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.watch_nidle_min);
        mSecondBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.watch_nidle_sec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing order sets the layering: the face first, then the hour, minute and second hands,
        // so the second hand ends up on top.
        canvas.save();

        //画表盘背景
        drawOuterCircle(canvas);
        //画时针
        drawHour(canvas);
        //画分针
        drawMinute(canvas);
        //画秒针
        drawSecond(canvas);

        canvas.restore();
    }

    /**
     * 画刻度
     *
     * @param canvas
     */
    private void drawDegree(Canvas canvas) {
        canvas.save();
        // 将坐标系移动到画布中央
        canvas.translate(mWidth / 2, mHeight / 2);
        // 循环绘制刻度
        for (int i = 0; i < 60; i++) {
            int j = -1;
            float longMark = 0;
            // 60 / 12 is 5, so every fifth of the 60 marks is long, and j is its label index, e.g.
            // i = 15 gives j = 3 and label "3".
            if (i % (60 / 12) == 0) { // 绘制长的刻度
                mPainDegree.setStrokeWidth(mWidthLonger);
                longMark = mLengthLonger;
                j = i / (60 / 12);
            } else { // 绘制短的刻度
                mPainDegree.setStrokeWidth(mWidthShorter);
                longMark = mLengthShorter;
            }
            // 画刻度
            canvas.drawLine(0, -mOuterRadius, 0, -mOuterRadius + mWidthOuterCircle / 2 + longMark, mPainDegree);
            if (j != -1) {
                //画数字
                mPainDegree.setTextSize(mTextSize);
                mPainDegree.setTextAlign(Paint.Align.CENTER);
                // The label baseline sits three long-mark lengths inside the rim, below the tick
                // it belongs to.
                canvas.drawText(mTargetText[j], 0, -mOuterRadius + mWidthOuterCircle / 2 + mLengthLonger * 3, mPainDegree);
            }
            // Six degrees per step covers the full circle in 60 marks, so each mark is drawn
            // straight up from the rotated origin.
            canvas.rotate(6);// 旋转画布6度
        }
        canvas.restore();
    }

    /**
     * 画时针
     *
     * @param canvas
     */
    private void drawHour(Canvas canvas) {
        canvas.save();
        canvas.translate(mWidth / 2, mHeight / 2);
        //画时针
        mPaintClock.setColor(Color.BLACK);
        mPaintClock.setStrokeWidth(mWidthHour);
        // The hour angle adds the minutes' share of one 30-degree hour step, e.g. 3:30 gives 90 +
        // 180 / 12 = 105 degrees.
        canvas.rotate((float) mHour * 360 / 12 + (float) (mMinute * 360 / 60f) / 12);
        canvas.drawBitmap(mHourBitmap, mHourMatrix, null);
        canvas.restore();
    }

    /**
     * 画分钟
     *
     * @param canvas
     */
    private void drawMinute(Canvas canvas) {
        canvas.save();
        canvas.translate(mWidth / 2, mHeight / 2);
        //画分针
        mPaintClock.setColor(Color.GRAY);
        mPaintClock.setStrokeWidth(mWidthMinutes);
        // Six degrees per minute, e.g. 40 minutes gives 240 degrees; the hand moves in
        // whole-minute steps.
        canvas.rotate((float) (mMinute * 360 / 60f));
        canvas.drawBitmap(mMinBitmap, mMinMatrix, null);
        canvas.restore();
    }

    /**
     * 画秒
     *
     * @param canvas
     */
    private void drawSecond(Canvas canvas) {
        canvas.save();
        canvas.translate(mWidth / 2, mHeight / 2);
        //画秒针
        mPaintClock.setColor(Color.RED);
        mPaintClock.setStrokeWidth(mWidthSecond);
        // Six degrees per second; only this hand is drawn with mPaintClock, whose filter flag
        // smooths the scaled bitmap.
        canvas.rotate((float) (mSecond * 360 / 60));
        canvas.drawBitmap(mSecondBitmap, mSecMatrix, mPaintClock);
        canvas.restore();
    }

    /**
     * 画表盘背景图
     *
     * @param canvas
     */
    private void drawOuterCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(mWidth / 2, mHeight / 2);
        //画背景图片
        canvas.drawBitmap(mBgBitmap, mBgMatrix, null);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        //表盘的半径为宽和高最小值的一半
        mOuterRadius = (int)(Math.min(mWidth, mHeight) / 2f - mWidthOuterCircle / 2);
        //外圈背景图片适配
        float scroll = mOuterRadius * 2f / mBgBitmap.getWidth();
        mBgMatrix.setScale(scroll, scroll);
        mBgMatrix.preTranslate(-mBgBitmap.getWidth() / 2, -mBgBitmap.getHeight() / 2);
        //时钟图片适配
        scroll = mOuterRadius * mDensityHour / mHourBitmap.getHeight();
        mHourMatrix.setScale(scroll, scroll);
        mHourMatrix.preTranslate(-mHourBitmap.getWidth() / 2f, -(mHourBitmap.getHeight() - 6f * mDensity));
        //分针图片适配
        scroll = mOuterRadius * mDensityMinute / mMinBitmap.getHeight();
        mMinMatrix.setScale(scroll, scroll);
        mMinMatrix.preTranslate(-mMinBitmap.getWidth() / 2f, -(mMinBitmap.getHeight() - 5f * mDensity));
        //秒针图片适配
        scroll = mOuterRadius * mDensitySecond / mSecondBitmap.getHeight();
        mSecMatrix.setScale(scroll, scroll);
        mSecMatrix.preTranslate(-mSecondBitmap.getWidth() / 2f, -(mSecondBitmap.getHeight() - 14.5f * mDensity));
    }

    /**
     * 回收bitmap，释放其所占内存
     *
     * @param bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // Skipping already recycled bitmaps means a second detach does not recycle them twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
