package a.earn.walkmoney.schedule;

import app.daemon.DaemonApplication;

import a.earn.walkmoney.initializer.MainProcessInitializer;

/**
 * The job ScheduleService runs every 8 hours: refreshes the remote and upgrade config.
 */
public class Pre8HourScheduleTask implements Runnable {

    @Override
    public void run() {
        new MainProcessInitializer().refreshConfig(DaemonApplication.getInstance());
    }
}
