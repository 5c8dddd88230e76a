package daemon.core;

/**
 * Passed to DaemonApplication.onInitDaemonConfigurations; the application adds nothing to it.
 */
public interface DaemonCallbacks {
}
