/*
 * Callback contract for configuration results, for failures that return a retry hint, and for
 * connectivity changes.
 */
package app.daemon.config;

public interface ConfigListener {

    void onSuccess(int type, String data);

    /**
     * 获取配置信息失败时调用
     *
     * @return 重试次数，用于计算下次重试时间；-1 表示不重试
     */
    int onFailed(int type, Exception exception);

    /**
     * 当网络连接状态发生变化时回调
     */
    void onNetworkChange();
}
