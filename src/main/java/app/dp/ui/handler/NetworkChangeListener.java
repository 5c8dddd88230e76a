package app.dp.ui.handler;

/**
 * The default onNetworkChanged ignores the change; subclasses override it to react.
 */
public abstract class NetworkChangeListener{
  /**
   *
   * @param oldNetworkType 老网络状态
   * @param newNetworkType 新网络状态
   */
    public void onNetworkChanged(int oldNetworkType, int newNetworkType) {

    }
}
