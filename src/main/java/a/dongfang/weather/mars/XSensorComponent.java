package a.dongfang.weather.mars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Full-scene background drawn a little larger than the scene, which shifts sideways with the
 * device's left-right tilt while the screen is on.
 */
public class XSensorComponent extends XComponent implements SensorEventListener {
    /**
     * Size of the bitmap relative to the component, leaving room to shift without showing an edge.
     */
    public static final float SCALE = 1.1f;
    public SensorManager mSensorManager;
    /**
     * Tilt from -1 (left) to 1 (right).
     */
    public volatile float mTilt;

    public XSensorComponent(Context context, int x, int y, int width, int height, Bitmap bg, int sceneWidth, int sceneHeight) {
        super(context, x, y, width, height, bg, sceneWidth, sceneHeight);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public synchronized void screenOn() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public synchronized void screenOff() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mTilt = Math.max(-1f, Math.min(1f, -event.values[0] / SensorManager.GRAVITY_EARTH));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void drawCurrentFrame(Canvas canvas, float scale, int curStep, int alpha) {
        if (mBgBitmap == null) {
            return;
        }
        mPaint.setAlpha((int) (mMatrix.getAlpha() * alpha));
        float extraX = mWidth * (SCALE - 1) / 2;
        float extraY = mHeight * (SCALE - 1) / 2;
        mCanvasMatrix.setScale(mWidth * SCALE / mBgBitmap.getWidth(), mHeight * SCALE / mBgBitmap.getHeight());
        mCanvasMatrix.postTranslate(-extraX * (1 + mTilt), -extraY);
        mCanvasMatrix.postConcat(mMatrix.getMatrix());
        canvas.drawBitmap(mBgBitmap, mCanvasMatrix, mPaint);
    }

    @Override
    public boolean isContainBlurBitmap() {
        return mBlurBitmap != null;
    }

    @Override
    public void release() {
        screenOff();
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }
    }
}
