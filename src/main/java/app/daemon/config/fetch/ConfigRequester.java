/*
 * Sends the stored module ids to ConfigClient and wraps the listener in a ResponseAdapter so that
 * network results reach it.
 */
package app.daemon.config.fetch;

import app.daemon.config.ConfigListener;
import app.daemon.net.ConfigClient;

public class ConfigRequester {

    public int[] moduleIds;

    public ConfigRequester(int[] moduleIds) {
        this.moduleIds = moduleIds;
    }

    public void fetch(ConfigListener listener) {
        // 发起请求
        ConfigClient.getInstance().requestConfig(moduleIds, new ResponseAdapter(this, listener));
    }
}
