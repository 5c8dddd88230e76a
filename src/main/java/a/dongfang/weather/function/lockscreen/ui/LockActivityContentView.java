/*
 * Shows the lock-screen content over a blurred, screen-sized copy of the system wallpaper and lets
 * the user swipe it away sideways. The blurred drawable is cached in FastBlur, so the wallpaper is
 * only read and blurred when no usable cached bitmap exists. Touch events are not received
 * directly: the owner must pass them to handleTouchEvent. That method writes the drag offset to
 * mSmoothDis, which dispatchDraw reads to shift the children. On release, the content animates
 * back to 0 or out to the screen width, and the host Activity is finished when the drag passed
 * half the screen.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 锁屏内容View：以模糊后的壁纸为背景，横向滑动超过半屏时关闭所在Activity
 */
public class LockActivityContentView extends RelativeLayout {
    /**
     * Cast to Activity when a swipe past half the screen ends, so this must be an Activity context
     * for that path.
     */
    public Context mContext;
    public LockActivityContentView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the layout is inflated and the background is decided during
     * construction, before the view is attached.
     */
    public LockActivityContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        processBG();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.weather_lock_contentview, this);
    }

    /**
     * Any exception is caught and printed, leaving the default background. This includes a cast
     * failure when the wallpaper drawable is not a BitmapDrawable, or a null result from
     * clipCenterBitmap.
     */
    private void processBG(){
        try {
            // 需要缓存壁纸，肯定不能每次都去读
            BitmapDrawable cached = FastBlur.getCachedBD();
            // The cache is rebuilt only when it is missing, has no bitmap, or its bitmap has been
            // recycled.
            if (null == cached || null == cached.getBitmap() || cached.getBitmap().isRecycled()) {
                WallpaperManager wm = WallpaperManager.getInstance(getContext().getApplicationContext());
                Drawable wDrawable = wm.getDrawable();
                int[] screensize = new int[2];
                ScreenSize.getScreenSize(mContext, screensize);
                int width = screensize[0];
                int height = screensize[1];
                BitmapDrawable bd = clipCenterBitmap(mContext, (BitmapDrawable) wDrawable, width, height);
                Bitmap bitmap = bd.getBitmap();
                Bitmap newBmp = FastBlur.doBlur(bitmap, 20, false);
                BitmapDrawable newBD = new BitmapDrawable(newBmp);
                FastBlur.cacheBD(newBD);
                setBackgroundDrawable(newBD);
                // Once the blurred copy is cached, the wallpaper the manager loaded is released.
                // The call is guarded for SDK 14 and up.
                if (Build.VERSION.SDK_INT >= 14) {
                    wm.forgetLoadedWallpaper();
                }

            } else {
                setBackground(cached);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null drawable, and the same drawable when it already matches the screen
     * size. Otherwise it draws the wallpaper centred on a screen-sized bitmap. Both offsets equal
     * (screen - bitmap) / 2. For a 1440x2560 wallpaper on a 1080x1920 screen, clipx = -180 and
     * clipy = -320, so the middle 1080x1920 is kept. For a 720x1280 wallpaper, the offsets are
     * +180 and +320 and the edges stay transparent.
     */
    private BitmapDrawable clipCenterBitmap(Context context, BitmapDrawable bd, int screenWidth, int screenHeight) {
        if (bd == null) {
            return null;
        }
        int bmpWidth = bd.getIntrinsicWidth();
        int bmpHeight = bd.getIntrinsicHeight();

        Bitmap bitmapOrg;
        if (bmpWidth != screenWidth || bmpHeight != screenHeight) {
            int clipx = 0 + (screenWidth - bmpWidth) / 2;
            int clipy = 0 - ( bmpHeight - screenHeight) / 2;
            bitmapOrg = createBitmap(bd.getBitmap(), screenWidth, screenHeight, clipx, clipy);
            return new BitmapDrawable(context.getResources(), bitmapOrg);
        } else {
            return bd;
        }
     }

    /**
     * Copies bmp at (clipX, clipY) into a new ARGB_8888 bitmap without scaling. It returns null
     * for a null source, on OutOfMemoryError, or on any other exception.
     */
    private final Bitmap createBitmap ( Bitmap bmp,
                                        int Width,
                                        int Height,
                                        int clipX,
                                        int clipY){
        if (bmp == null) {
            Log.i("lockdev","create bitmap function param bmp is null");
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bmp, clipX , clipY, null);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            Log.i("lockdev","create bitmap out of memory");
        }catch (Exception ex){
            bitmap = null;
            Log.i("lockdev","create bitmap exception");
        }
        return bitmap;
    }

    /** 手指按下时的X坐标 **/
    public float mTouchDownX;
    /** 手滑动的距离 **/
    public float mSmoothDis;
    /**
     * Drag offset from the down position, reset to 0 on each ACTION_DOWN. The release animation
     * and the finish decision both read it.
     */
    public float mTouchMoveX;

    /**
     * 加动画
     */
    private void handlerActionUp(){
        // A release past half the screen width animates from the drag offset to the full width and
        // then finishes the Activity. Any other release animates back to 0. On a 1080-wide screen,
        // 600 animates to 1080 over 200 ms and finishes, while 300 or any leftward (negative) drag
        // returns to 0.
        ValueAnimator va;

        int[] screensize = new int[2];
        ScreenSize.getScreenSize(mContext, screensize);
        final int width = screensize[0];
        final int half = width / 2;

        if (mTouchMoveX > half) {
            va = ValueAnimator.ofFloat(mTouchMoveX, width);
        } else {
            va = ValueAnimator.ofFloat(mTouchMoveX, 0);
        }

        // Each frame writes the animated offset to mSmoothDis and redraws, so dispatchDraw follows
        // the animation.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                mSmoothDis = value;
                invalidate();
            }
        });

        va.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is re-read at the end, so an ACTION_DOWN during the 200 ms resets it
                // to 0 and the Activity is not finished.
                if (mTouchMoveX > half) {
                    ((Activity) mContext).finish();
                }
            }
        });
        va.setDuration(200);
        va.start();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Only rightward offsets shift the content. The blurred background is drawn before
        // dispatchDraw, so it stays in place while the children move.
        boolean willMove = mSmoothDis > 0;

        if (willMove) {
            canvas.drawColor(0x00000000);
            int saveCount = canvas.save();
            canvas.translate(mSmoothDis, 0);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Uses raw screen X, so the offset is not affected by the translation applied in dispatchDraw.
     * Actions carrying a pointer index match no case and are ignored.
     */
    public void handleTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mTouchDownX = ev.getRawX();
                mTouchMoveX = 0;
                break;
            }

            case MotionEvent.ACTION_MOVE:
                mSmoothDis = ev.getRawX() - mTouchDownX;
                mTouchMoveX = mSmoothDis;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture is settled the same way as a lift.
                handlerActionUp();
                break;
            }
        }
    }

}
