/*
 * Empty class whose eagerly created INSTANCE is handed out by DaemonHelper.create.
 */
package app.init;

public  final class DaemonHelperImpl {

    /**
     * 共享实例
     */
    public static final DaemonHelperImpl INSTANCE = new DaemonHelperImpl();
}
