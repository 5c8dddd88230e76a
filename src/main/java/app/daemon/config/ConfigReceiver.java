/*
 * Receives the fetcher's retry alarm broadcast and, after a two-second delay on the main handler,
 * runs a ConfigTask that requests configuration again.
 */
package app.daemon.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.update.MainHandler;

public class ConfigReceiver extends BroadcastReceiver {

    public final ConfigFetcher fetcher;

    public ConfigReceiver(ConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 延迟2秒后重新请求配置
        MainHandler.getHandler().postDelayed(new ConfigTask(this), 2000);
    }
}
