/*
 * Posts a system notification when weather alert data arrives for a city the user has enabled, at
 * most once for each city and alert id. getInstance lazily creates a single shared object. init
 * must run before any alert data arrives, because it sets the context and registers this object
 * with WeatherDataManager; without it, mContext is null when a notification is built. Of the
 * listener callbacks, only onAlertDataReady acts. The duplicate check relies on a comma-separated
 * list of "city:alertId" entries stored in WeatherPreference under "key_alert_id", which
 * getHasNotifyed reads and saveHasNotifyed extends.
 */
package a.dongfang.weather.function.alert.module;

import android.support.v4.app.NotificationCompat;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherActivity;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.pref.WeatherPreference;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;

public class AlertNotificationManager implements WeatherDataManager.IWeatherDataReadyListener {

    public Context mContext;
    public static AlertNotificationManager sInstance;
    /**
     * Decoded once in init from the warning drawable.
     */
    public Bitmap mBigIcon;

    /**
     * The first call creates the instance but does not initialise it, so init still has to be
     * called separately.
     */
    public static AlertNotificationManager getInstance(){
        if(sInstance==null){
            sInstance=new AlertNotificationManager();
        }
        return sInstance;
    }

    /**
     * Takes the application context, decodes the large icon and subscribes to data callbacks, in
     * that order, so both fields are set before any callback can use them.
     */
    public void init(){
        mContext = WeatherAppState.getContext();
        mBigIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_warning);
        WeatherDataManager.getInstance().registerWeatherDataReadyListener(this);
    }

    @Override
    public void onError(long requestToken, String locationsKey, int isLocal, int dataParseFail, Exception e, double longitude, double latitude) {

    }

    @Override
    public void onStartRequestCurrentData(long requestToken, String locationsKey) {

    }

    @Override
    public void onStartRequestForecastData(long requestToken, String locationsKey) {

    }

    @Override
    public void onStartRequestPastData(long requestToken, String locationsKey) {

    }

    @Override
    public void onCurrentDataReady(long requestToken, String locationsKey, ArrayList<CurrentBean> currentBeans) {

    }

    @Override
    public void onForecast10dReady(long requestToken, String locationsKey, Forecast10DayBean forecast10DayBean) {

    }

    @Override
    public void onForecast24hReady(long requestToken, String locationsKey, ArrayList<Forecast24hBean> forecast24hBean) {

    }

    @Override
    public void onPastDataReady(long requestToken, String locationsKey, ArrayList<Past24hBean> past24hBeans) {

    }

    @Override
    public void onTipsDataReady(long requestToken, String locationsKey, ArrayList<TipsBean> tipsBeans) {

    }

    @Override
    public void onAlertDataReady(long requestToken, String locationsKey, ArrayList<AlertBean> alertBeans) {
        // Returns without notifying when the list is null or empty, or when the user has turned
        // the alert switch off.
        if(alertBeans == null || alertBeans.isEmpty() || !WeatherSettingController.getInstance().isWeatherForeWarnTipSwitch()){
            return;
        }


        // The loop looks for locationsKey among the enabled city keys, and only the first alert in
        // the list is considered.
        String[] arrayList = WeatherSettingController.getInstance().getPromptNotificationCity();
        for (String s:arrayList){//用户设置允许开启提示信息的每一个城市
            // The stored list is read again on every pass, so if the same city appears twice in
            // the array, the entry saved on the first pass stops a second notification.
            String hasNotifyed=getHasNotifyed();//获取已经提示过的气象预警记录
            String alertId=alertBeans.get(0).getAlertID()+"";//气象预警信息ID

            // Splitting on commas compares whole entries, so a stored "K1:4" does not match
            // "K1:42". An empty stored value splits to [""], which matches no entry. Example: with
            // "K0:7,K1:42" stored, city K1 with alert 42 is skipped.
            if(locationsKey.equals(s) && !Arrays.asList(hasNotifyed.split(",")).contains(s+":"+alertId) ){
                showAlertNotify(locationsKey,alertBeans);//显示通知

                // The pair is recorded only after the notification is posted, so later callbacks
                // with the same alert id for this city post nothing.
                saveHasNotifyed(s,alertId);
            }
        }
    }


    @Override
    public void onMapDataReady(long requestToken, String locationsKey, LocalDataBean.Maps maps) {

    }


    /**
     * 显示警报通知
     *
     * @param key        城市key
     * @param alertBeans
     */
    private void showAlertNotify(String key, ArrayList<AlertBean> alertBeans) {

        // Starting an activity from an application context requires FLAG_ACTIVITY_NEW_TASK. The
        // city key goes under two extra names, with entrance code 7.
        Intent intent = new Intent(mContext, WeatherActivity.class);//点击会自动打开天气界面
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_alert_locationkey", key);
        intent.putExtra("extra_location_key", key);
        intent.putExtra("extra_entrance", 7);
        // Every alert notification uses request code 0 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent whose extras are replaced by the newest post.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 设定通知的UI信息
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.weather_alert_notification);
        // A missing colour falls back to "Yellow". Any unlisted name also reaches the yellow icon
        // through the default branch.
        String alertColor =null;
        if(alertBeans.get(0).getColor()!=null){
              alertColor = alertBeans.get(0).getColor().getName();
        }else{
              alertColor="Yellow";
        }



        switch (alertColor){
            case "Red":
                contentView.setImageViewResource(R.id.weather_alert_notify_icon, R.drawable.weather_current_alert_red);
                break;
            case "Orange":
                contentView.setImageViewResource(R.id.weather_alert_notify_icon, R.drawable.weather_current_alert_orange);
                break;
            case "White":
                contentView.setImageViewResource(R.id.weather_alert_notify_icon, R.drawable.weather_current_alert_white);
                break;
            case "Black":
                contentView.setImageViewResource(R.id.weather_alert_notify_icon, R.drawable.weather_current_alert_black);
                break;
            case "Blue":
                contentView.setImageViewResource(R.id.weather_alert_notify_icon, R.drawable.weather_current_alert_blue);
                break;
            case "Yellow":
            default:
                contentView.setImageViewResource(R.id.weather_alert_notify_icon, R.drawable.weather_current_alert_yellow);
        }

        // The title and area are set only when present; otherwise those views keep the text from
        // the layout.
        if(alertBeans.get(0)!=null){
              if(alertBeans.get(0).getDescription()!=null){
                    contentView.setTextViewText(R.id.weather_alert_notify_title,alertBeans.get(0).getDescription().getLocalized());
              }

              if(alertBeans.get(0).getArea()!=null && alertBeans.get(0).getArea().get(0)!=null ){
                    contentView.setTextViewText(R.id.weather_alert_notify_area,alertBeans.get(0).getArea().get(0).getName());
              }

        }


        // Both times come from the first area of the first alert.
        String  startTime=null;
        String  endTime=null;
        try {
            // "yyyy-MM-dd'T'HH:mm" becomes "yyyy-MM-dd HH:mm".
            startTime=alertBeans.get(0).getArea().get(0).getStartTime().substring(0,10)+" "+ alertBeans.get(0).getArea().get(0).getStartTime().substring(11,16);
            endTime=alertBeans.get(0).getArea().get(0).getEndTime();
        } catch (Exception e) {
             // A failure while building the start time, such as a missing area or a string shorter
             // than 16 characters, leaves startTime null and shows "n/a". endTime is then never
             // read, so only "n/a" is displayed.
             if( TextUtils.isEmpty(startTime)){
                   startTime="n/a";
             }
        }

        // A null end time shows the start alone. Otherwise the end is cut the same way outside the
        // try when it is at least 16 characters long, and shown as given when shorter.
        if(endTime==null){
            contentView.setTextViewText(R.id.weather_alert_notify_time,startTime);
        }else{
            String endTime1=endTime.length()<16?endTime:endTime.substring(0,10)+" "+endTime.substring(11,16);
            // The range is shown as the start and end joined by " -- ".
            String time=startTime+" "+"--"+" "+endTime1;
            contentView.setTextViewText(R.id.weather_alert_notify_time,time);
        }

        // On Android 8 and later, the notification appears only if a channel with this id is
        // registered with the NotificationManager.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "a.dongfang.weather:ALERT");
        builder.setSmallIcon(R.drawable.ic_warnning);
        builder.setAutoCancel(true).setContent(contentView).setContentIntent(pendingIntent);



        if (WeatherSettingController.getInstance().isMessageNotificationSoundSwitch()) {
            // 1 is the value of Notification.DEFAULT_SOUND, so sound is played only when the
            // user's sound switch is on.
            builder.setDefaults(1);// 有声音
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);// 静音
        }

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the first alert's hashCode, so a later post with the same hash
        // replaces the shown notification instead of adding a new one.
        mNotificationManager.notify(alertBeans.get(0).hashCode(), builder.build());
    }

    /**
     * Returns "" when nothing is stored, which the callers treat as an empty list.
     */
    private String getHasNotifyed() {
        WeatherPreference preference = WeatherPreference.getPreference();
        return preference.getString("key_alert_id","");
    }

    /**
     * 将已经提示过的气象预警信息ID保存起来
     * @param  locationKey  城市key
     * @param alertid       气象预警信息ID
     */
    private void saveHasNotifyed(String locationKey,String alertid) {
        // The list is only ever appended to. For example, "K0:7" plus city K1 and alert 42 becomes
        // "K0:7,K1:42".
        String hasNotifyed= getHasNotifyed();

        String ids;
        if(hasNotifyed.equals("")){
            ids=locationKey+":"+alertid;
        }else{
            ids=hasNotifyed+","+locationKey+":"+alertid;
        }
        WeatherPreference preference = WeatherPreference.getPreference();
        preference.putString("key_alert_id",ids);
        preference.commit();
    }


}
