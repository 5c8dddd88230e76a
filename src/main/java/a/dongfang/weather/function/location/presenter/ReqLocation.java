/*
 * Requests the device location in two independent ways. One path runs the AMap client set up in
 * the constructor for a single high-accuracy fix as background location under a notification,
 * hands the fix to an ILocationListener and stops. The other path picks a SuperLocation strategy
 * by way code, starts it with a ReqLocationListener and may arm a timeout: mRunnable posts a
 * message that mLocationHandler turns into a cancel plus onLocationTimeout. cancel and removeTimer
 * act only on the strategy path.
 */
package a.dongfang.weather.function.location.presenter;

import android.support.v4.app.NotificationCompat;

import common.base.util.log.Logger;

import a.dongfang.weather.R;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class ReqLocation {
    public static final int LOCATION_TIME_OUT = 2;
    public static long sLocTime;
    /**
     * Replaced, not cleared, by each request, so after cancel it still refers to the cancelled
     * strategy.
     */
    public SuperLocation mLocationWay;
    /**
     * 定位类型
     */
    public int mCurLocationWay;
    public Context mContext;

    public static final int LOCATION_NOTIFY_ID = 2001;
    public ReqLocationListener mReqLocationListener;
    /**
     * Timeout handling cancels the strategy and reports the way code in msg.obj, which mRunnable
     * reads from mCurLocationWay when it fires.
     */
    public Handler mLocationHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCATION_TIME_OUT:
                mLocationWay.cancel();
                mReqLocationListener.onLocationTimeout((Integer) msg.obj);
                break;
            }
        };
    };


    public ILocationListener listener;

    public interface ILocationListener {
        void onLocationChanged(AMapLocation amapLocationCallback);
    }


    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public final AMapLocationClientOption mLocationOption;
    //声明AMapLocationListener监听定位信息
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (listener != null) {
                listener.onLocationChanged(amapLocation);
            }
            // Every fix ends the request: background mode goes off and the client stops, matching
            // the one-shot option.
            mLocationClient.disableBackgroundLocation(true);
            mLocationClient.stopLocation();
        }
    };


    /**
     * Notification shown while background location is enabled, stamped with the current time.
     */
    private Notification buildNotification() {
        String CHANNEL_ID = "a.dongfang.weather:LOCATION";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);

        // 小图标
        builder.setSmallIcon(R.mipmap.auto_location);
        // 标题
        builder.setContentTitle(mContext.getString(R.string.app_name));
        // 内容
        builder.setContentText(mContext.getString(R.string.add_city_locating));
        // 时间
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

    public ReqLocation(Context context) {
        mContext = context;
        mCurLocationWay = 0;
        mLocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 单次定位
        mLocationOption.setOnceLocation(true);
        // Once-location makes the client deliver one fix and stop; the latest-fix variant is left
        // off.
        mLocationOption.setOnceLocationLatest(false);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);

    }


    public void cancel() {
        removeTimer();
        if (mLocationWay != null) {
            mLocationWay.cancel();
        }
    }

    /**
     * Drops only a not-yet-run mRunnable; a timeout message it already sent stays queued and is
     * still handled.
     */
    public void removeTimer() {
        mLocationHandler.removeCallbacks(mRunnable);
    }


    /**
     * Stopping and disabling background mode before re-enabling it resets a client still running
     * from an earlier call, so each call starts one fresh request under notification id 2001.
     */
    public void startLocation(ILocationListener listener) {
        this.listener = listener;
        mLocationClient.stopLocation();
        mLocationClient.disableBackgroundLocation(true);

        mLocationClient.enableBackgroundLocation(LOCATION_NOTIFY_ID, buildNotification());
        mLocationClient.startLocation();

    }

    /**
     * 请求一个位置
     * requestId 请求id
     * locationWay 定位方式
     * timeout 超时时间(秒)
     */
    public void startLocation(final int requestId, final int locationWay, final int timeout, ReqLocationListener callback){
        cancel();
        mReqLocationListener = callback;
        mCurLocationWay = locationWay;
        // Stays false for a way code other than 2, 3 or 4, so nothing starts and no timer is
        // posted; otherwise the strategy's startLocation decides.
        boolean needTimeOut = false;
        switch (locationWay) {
            case 2:
                Logger.log("pzh", "ReqLocation     startLocation: 进行NET定位");
                mLocationWay = new NetLocation(mContext, this);
                needTimeOut = mLocationWay.startLocation(requestId, mReqLocationListener);
                break;
            case 3:
                Logger.log("pzh", "ReqLocation     startLocation: 进行GPS定位");
                mLocationWay = new GPSLocation(mContext, this);
                needTimeOut = mLocationWay.startLocation(requestId, mReqLocationListener);
                break;
            case 4:
                mLocationWay = new IPLocation(mContext, this);
                Logger.log("pzh", "ReqLocation     startLocation: 进行IP定位");
                needTimeOut = mLocationWay.startLocation(requestId, mReqLocationListener);
                break;
        }
        if( needTimeOut){
            // Timeout is in seconds; below zero posts no timer, e.g. 15 posts mRunnable after
            // 15000 ms.
            if( timeout > -1) {
                mLocationHandler.postDelayed(mRunnable, timeout * 1000);
            }
        }
    }

    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = LOCATION_TIME_OUT;
            msg.obj = mCurLocationWay;
            mLocationHandler.sendMessage(msg);
            mLocationHandler.removeCallbacks(this);
        }
    };
    }
