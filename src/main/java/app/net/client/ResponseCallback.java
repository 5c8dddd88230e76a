package app.net.client;

/**
 * The upgrade fetch's name for the module-config result callback.
 */
public interface ResponseCallback extends app.daemon.net.ResponseCallback {
}
