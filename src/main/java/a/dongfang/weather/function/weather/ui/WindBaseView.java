/*
 * Shows one day's wind as text, a strength icon and a rotated pointer, and turns a compass view to
 * follow the device's orientation sensor. Sensor readings arrive in onSensorChanged and are
 * negated and normalized into mTargetDirection. A delayed handler message then applies the latest
 * angle to mCompass, so readings that arrive within the delay collapse into one rotation.
 * showOrHide registers or unregisters the listener, and detaching from the window unregisters it.
 * updateWindView writes into views found in onFinishInflate, so it must run after inflation.
 */
package a.dongfang.weather.function.weather.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.font.FontManager;
import a.dongfang.weather.function.font.FontManagerImpl;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.utils.UnitTransformUtil;
import a.dongfang.weather.utils.WeatherUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WindBaseView extends RelativeLayout implements SensorEventListener, FontManager {

    public static final float DEFAULT_DENSITY = 2.0f;

    public static final float DEGREE_45 = 45.0f;

    /**
     * Multiplied by screen density in getMatrix to give the side, in pixels, of the square the
     * pointer rotates around; at density 2.0 that is 266.6 px with the centre at 133.3.
     */
    public static final float HALF_HEIGHT = 133.3f;

    public static final String TAG = "WindBaseView";

    /**
     * Context
     */
    public Context mContext = null;

    /***
     * 风级描述字段
     */
    public TextView mWindDirectionDesc;

    /**
     * 风级ICON
     */
    public ImageView mWindLevelIcon;

    /***
     * 风速 文值字段
     */
    public TextView mWindValue;

    /***
     * 风速符号
     */
    public TextView mWindValueSymbol;

    /**
     * 罗盘
     */
    public View mCompass;

    /**
     * 罗盘指针
     */
    public ImageView mPointer;

    /**
     * 横向分隔线
     */
    public View mBottomLine;

    /**
     * 传感器管理
     */
    public SensorManager mSensorManager;

    /**
     * 指向角度
     */
    public float mDirection;

    /**
     * 目标角度
     */
    public float mTargetDirection;

    /**
     * 方向
     */
    public float mOrientationValueZ;


    /**
     * The only message code sent; hasMessages(MESSAGE) tells whether a compass update is already
     * pending.
     */
    public static final int MESSAGE = 1;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view; the message
     * content is ignored and each delivery just applies the newest target angle.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler() {

        /**
         * Subclasses must implement this to receive messages.
         *
         * @param msg 消息
         */
        @Override
        public void handleMessage(Message msg) {
            updateCompassView();
        }
    };

    public WindBaseView(final Context context) {
        super(context);
        init(context);
    }

    public WindBaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WindBaseView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here; the sensor manager may be null if the service is
     * unavailable, which is why showOrHide checks it.
     */
    private void init(final Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 更新指针方向
     */
    private void updateCompassView() {
        // mCompass stays null until onFinishInflate finds it, so sensor messages before inflation
        // do nothing.
        if (mCompass != null) {
            // Skips setRotation when the target has not moved since the last applied angle.
            if (mDirection != mTargetDirection) {
                mDirection = mTargetDirection;
                mCompass.setRotation(mDirection);
            }
        }
    }

    /**
     * View 从窗口移除时注销传感器监听
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the sensor listener so a detached view no longer receives readings.
        showOrHide(false);
    }

    /**
     * 解析View，拿到布局文件
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mWindDirectionDesc = findViewById(R.id.wind_info_base_wind_direction_desc);   //风级描述
        mWindLevelIcon = findViewById(R.id.wind_info_base_wind_level_icon);           //风级ICON
        mWindValue = findViewById(R.id.wind_info_base_wind_value);                    //风速
        mWindValueSymbol = findViewById(R.id.wind_info_base_wind_symbol);             //风速符号
        mCompass = findViewById(R.id.wind_info_base_compass);                         //罗盘底盘
        mPointer = findViewById(R.id.wind_info_base_pointer);                         //罗盘指针
        mBottomLine = findViewById(R.id.wind_info_base_bottom_line);                  //分割线
        applyTypeface(mWindDirectionDesc, 4, true);
        applyTypeface(mWindValue, 3, true);
        applyTypeface(mWindValueSymbol, 4, true);
    }

    /***
     * 传感器改变
     *
     * @param orientation
     */
    public void onOrientationChange(final float orientation) {
        // Negating the azimuth turns the dial against the device heading so its north keeps facing
        // north; a heading of 90 gives -90, which normalizes to 270.
        mOrientationValueZ = -orientation;  //ps ：正北为 0 时，计算角度
        mTargetDirection = normalizeDegree(mOrientationValueZ);
        // At most one update is queued at a time; later readings only overwrite mTargetDirection,
        // which the queued message picks up after 10 ms.
        if (mDirection != mTargetDirection && !mHandler.hasMessages(MESSAGE)) {
            mHandler.sendEmptyMessageDelayed(MESSAGE, 10);                 //10为毫秒数
        }
    }

    /***
     * 把角度规范到 0~360 之间
     */
    private float normalizeDegree(final float degrees) {
        // Adding 720 keeps the dividend positive for any input of -720 or more, because Java's %
        // keeps the dividend's sign: -90 gives 630 % 360 = 270, and 400 gives 1120 % 360 = 40.
        return (degrees + 720) % 360;
    }

    /***
     * 设置底部分割线显示/隐藏
     */
    public void setBottomLineVisibility(final int visibility) {
        // mBottomLine is only set by onFinishInflate, so this must not be called before inflation.
        mBottomLine.setVisibility(visibility);
    }

    public void onDestroy() {
    }

    /**
     * 显示/隐藏逻辑
     */
    public void showOrHide(final boolean show) {
        if (show) {
            if (mSensorManager != null) {
                // A rate of 0 is SENSOR_DELAY_FASTEST, the highest delivery rate.
                mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 0);
            }
        } else {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
        }
    }

    /**
     * 传感器变化回调函数
     *
     * @param event the data
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        onOrientationChange(event.values[0]);
    }

    /**
     * 传感器精度改变回调函数
     *
     * @param sensor the sensor that changed
     * @param accuracy the new accuracy of this sensor
     */
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    /**
     * 应用字体文件
     *
     * @param view 控件
     * @param fontType 类型
     * @param flag 加粗
     */
    @Override
    public void applyTypeface(final View view, final int fontType, final int flag) {
        // All three font methods delegate to the shared FontManagerImpl instance and hold no font
        // state here.
        FontManagerImpl.getFontManager().applyTypeface(view, fontType, flag);
    }

    /**
     * 应用字体文件
     *
     * @param view 控件
     * @param fontType 类型
     * @param isBlod 加粗
     */
    @Override
    public void applyTypeface(final View view, final int fontType, final boolean isBlod) {
        FontManagerImpl.getFontManager().applyTypeface(view, fontType, isBlod);
    }

    /**
     * GetTypeface
     *
     * @param context 上下文
     * @param fontType 字体类型
     */
    @Override
    public Typeface getTypeface(final Context context, final int fontType,
                                final int flag) {
        return FontManagerImpl.getFontManager().getTypeface(context, fontType, flag);
    }

    /**
     * 显示更新
     *
     * @param windData 风向
     */
    public void updateWindView(final Forecast10DayBean.DailyForecasts.Day.Wind windData) {
        // The placeholder stays in the text when the data is null or when the speed comes back as
        // -10000.
        String mWindValueText = "--";
        // With no data, only the direction text, value text and pointer are reset; the level icon
        // and unit symbol keep what they last showed.
        if (windData == null) {
            mWindDirectionDesc.setText(mWindValueText);
            this.mWindValue.setText(mWindValueText);
            mPointer.setImageResource(R.mipmap.na);
            mPointer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return;
        }
        // The user's unit code selects both the converted speed and the unit label below.
        int windUnit = WeatherSettingController.getInstance().getWindSpeedUnit();
        float windValue = windData.getSpeed().getValue(windUnit);
        if (windValue != -10000.0f) {
            mWindValueText = adjustWindValueLength(windValue);
        }
        int degrees = windData.getDirection().getDegrees();
        String windValueUnit;
        // Codes 0, 1, 3, 4 and 5 have their own labels; any other code, including 2, falls to the
        // km/h label.
        switch (windUnit) {
            case 0:
                windValueUnit = mContext.getString(R.string.wind_unit_kph);
                break;
            case 1:
                windValueUnit = mContext.getString(R.string.wind_unit_mph);
                break;
            case 3:
                windValueUnit = mContext.getString(R.string.wind_unit_ms);
                break;
            case 4:
                windValueUnit = mContext.getString(R.string.wind_unit_knots);
                break;
            case 5:
                windValueUnit = mContext.getString(R.string.wind_strength_level, "");
                break;
            default:
                windValueUnit = mContext.getString(R.string.wind_unit_kmh);
                break;
        }

        //风级，风向，风级ICON
        double windValueForLevel = windData.getSpeed().getValue(1);
        mWindDirectionDesc.setText(WeatherUtils.getWindStrengthText((UnitTransformUtil.getWindInLevel(windValueForLevel))));   //风级标签
        mWindLevelIcon.setImageResource(WeatherUtils.getWindStrengthIcon(UnitTransformUtil.getWindInLevel(windValueForLevel)));    //风级ICON
        mWindValueSymbol.setText(windValueUnit);          //风速符号
        this.mWindValue.setText(mWindValueText);          //风速值

        //指针旋转
        Matrix matrix = getMatrix(degrees);
        if (matrix != null) {
            mPointer.setImageResource(R.mipmap.pointer);
            mPointer.setScaleType(ImageView.ScaleType.MATRIX);
            mPointer.setImageMatrix(matrix);
        } else {
            mPointer.setImageResource(R.mipmap.na);
            mPointer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Values below 10 keep their float text, so 3.5 gives "3.5" and 7 gives "7.0"; 10 or more are
     * rounded, so 12.6 gives "13".
     */
    private String adjustWindValueLength(final float value) {
        if (value < 10.0f) {
            return value + "";
        } else {
            return Math.round(value) + "";
        }
    }

    /***
     * 获取方向
     *
     * @param degrees 角度
     */
    private Matrix getMatrix(final int degrees) {
        // Rotates by degrees - 180, so 0 becomes -180 and 90 becomes -90; preTranslate and
        // postTranslate wrap that rotation so it turns about the centre of the HALF_HEIGHT *
        // density square, about 200 px at density 3.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees - 180);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float width = HALF_HEIGHT * metrics.density;
        matrix.preTranslate(-width / 2, -width / 2);
        matrix.postTranslate(width / 2, width / 2);
        return matrix;
    }
}
