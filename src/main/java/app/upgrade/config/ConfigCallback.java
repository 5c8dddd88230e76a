/*
 * Receives the result of one UpgradeManager's config fetch and keeps the retry state in that
 * manager's RetryStore. A failure may post a network-error toast, then records either a
 * connectivity flag or a higher retry count. A network change re-runs the request through
 * ClearConfigTask two seconds later, but only while that flag is set. A success resets both
 * values, parses the config for the current app version and posts ShowUpgradeTask if the activity
 * is still alive.
 */
package app.upgrade.config;

import app.update.DebugLog;
import app.update.MainHandler;
import app.update.UpdateSdk;
import app.update.fetch.FetchListener;

import android.app.Activity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class ConfigCallback implements FetchListener {

    public final UpgradeManager manager;

    public ConfigCallback(UpgradeManager manager) {
        this.manager = manager;
    }


    @Override
    public int onFailed(int code, Exception e) {
        // 已经设置了activity ，所以提示网络不好
        if (UpgradeManager.getActivityRef(manager) != null && UpgradeManager.getActivityRef(manager).get() != null) {
            // 切换到主线程弹窗提示
            MainHandler.getHandler().post(new NetworkErrorToast(this));
        }
        // Only these four exception types count as connectivity errors; they set the flag that
        // onNetworkChange checks and return -1 without touching the retry count.
        if (e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof SSLHandshakeException
                || e instanceof UnknownHostException) {
            // 标记有一次网络错误,当网络状态恢复后重试
            DebugLog.log(UpgradeManager.getConfigRequest(manager).getAction(), "startRequest:  网络出错 ，网络状态恢复后重试" + e.getMessage());
            UpgradeManager.getConfigStore(manager).saveNetError(true);
            return -1;
        } else {
            // 其他异常，证明网络通道恢复了，未请求到配置资源 ，重试次数+1
            DebugLog.log(UpgradeManager.getConfigRequest(manager).getAction(), "startRequest: 设备网络可用，连接出错,延后请求 " + e.getMessage());
            // Any other failure raises the stored count by one: a stored 2 is saved as 3 and 3 is
            // returned; with nothing stored it starts from 0 and returns 1.
            int retryTime = UpgradeManager.getConfigStore(manager).getRetryTimes(0);
            UpgradeManager.getConfigStore(manager).saveRetryTimes(++retryTime);
            return retryTime;
        }
    }


    @Override
    public void onNetworkChange() {
        // 如果上次请求出现网络错误了，切换到主线程重新请求
        if (UpgradeManager.getConfigStore(manager).isNetError()) {
            DebugLog.log(UpgradeManager.getConfigRequest(manager).getAction(), "上次获取配置的时候网络出错了，再次请求");
            //  网络状态恢复 2秒后重试
            MainHandler.getHandler().postDelayed(new ClearConfigTask(this), 2000);
        }
    }


    @Override
    public void onSuccess(int code, String result) {
        // 清除网络出错状态和重试次数
        UpgradeManager.getConfigStore(manager).saveNetError(false);
        UpgradeManager.getConfigStore(manager).saveRetryTimes(0);
        try {
            JSONObject object = new JSONObject(result);
            // The response is keyed by the app version as a string; a missing key gives an empty
            // string, which the parser turns into default values.
            String data = object.optString(String.valueOf(UpdateSdk.getAppVersion()), "");
            new ConfigParser().parse2(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 开始请求数据,检查更新
        Activity activity;
        if (UpgradeManager.getActivityRef(manager) != null) {
            activity = UpgradeManager.getActivityRef(manager).get();
            if (activity != null) {
                MainHandler.getHandler().post(new ShowUpgradeTask(this, activity));
            }
        }
    }
}
