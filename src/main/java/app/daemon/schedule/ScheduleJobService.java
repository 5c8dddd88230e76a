/*
 * On Android O and later, runs the shared pending task through JobScheduler about every eight
 * hours. schedule queues an immediate job when it is forced or overdue; otherwise it queues one
 * delayed until the stored next-alarm time. onStartJob runs the task, records the next time, and
 * schedules itself again unforced, which forms a chain.
 */
package app.daemon.schedule;

import app.daemon.DaemonApplication;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.O)
public class ScheduleJobService extends JobService {

    public static int getJobId() {
        // Derived from the package name, so the id stays stable per app; scheduling again with the
        // same id replaces the pending job.
        return (DaemonApplication.getInstance().getPackageName() + "#SCHEDULE_SERVICE").hashCode();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ScheduleService.runPendingTask();
        // saveNextAlarm adds the 8 hours itself.
        ScheduleService.saveNextAlarm(System.currentTimeMillis());
        jobFinished(params, false);
        // Runs after saveNextAlarm, so schedule now sees a future time and queues a delayed job
        // instead of an immediate one.
        schedule(this, false);
        stopSelf();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    public static void schedule(Context context, boolean force) {
        long currentMillis = System.currentTimeMillis();
        long nextMillis = ScheduleService.getNextAlarm();
        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            Log.e("ScheduleJobService", String.format("JobScheduler service not available"));
            return;
        }
        // A stored time of 0, meaning nothing has been saved yet, is below now, so the first call
        // queues an immediate job.
        if (force || nextMillis < currentMillis) {
            JobInfo.Builder builder = new JobInfo.Builder(getJobId(), new ComponentName(context, ScheduleJobService.class))
                .setPersisted(true).setMinimumLatency(0);
            PersistableBundle bundle = new PersistableBundle();
            bundle.putBoolean("force", force);
            builder.setExtras(bundle);
            jobScheduler.schedule(builder.build());
        } else {
            // 如果已经存在任务,而且是强制，那么就不修改了
            JobInfo pendingJob = jobScheduler.getPendingJob(getJobId());
            // Keeps a pending forced job in place instead of replacing it with a delayed one.
            if (pendingJob != null && pendingJob.getExtras().getBoolean("force", false)) {
                return;
            }
            JobInfo.Builder builder = new JobInfo.Builder(getJobId(), new ComponentName(context, ScheduleJobService.class))
                .setPersisted(true).setMinimumLatency(Math.max(0, nextMillis - currentMillis));
            PersistableBundle bundle = new PersistableBundle();
            bundle.putBoolean("force", false);
            builder.setExtras(bundle);
            jobScheduler.schedule(builder.build());
        }
    }
}
