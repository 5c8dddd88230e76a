/*
 * Schedules the recurring job through ScheduleService, then runs ScheduleJobService's onStartJob
 * by hand, as the scheduler would. It then checks how often the task ran, the recorded next alarm
 * and the rescheduled job. Robolectric's JobScheduler keeps pending jobs, so each can be read back
 * by the service's job id.
 */
package app.daemon.schedule;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * The 8-hour background job on API 26 and up: scheduled at start, it runs the task and comes back
 * 8 hours later.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobServiceTest {

    /**
     * 8 × 3600 × 1000 = 28,800,000 ms.
     */
    private static final long EIGHT_HOURS = 8 * 3600 * 1000L;

    @Test
    public void jobRunsTaskAndComesBackInEightHours() {
        Context app = RuntimeEnvironment.getApplication();
        AtomicInteger runs = new AtomicInteger();
        ScheduleService.schedule(app, false, runs::incrementAndGet);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A fresh schedule asks for no delay, so the first run may start at once.
        assertEquals(0, scheduler.getPendingJob(ScheduleJobService.getJobId()).getMinLatencyMillis());

        long now = System.currentTimeMillis();
        Robolectric.buildService(ScheduleJobService.class).create().get().onStartJob(null);

        assertEquals(1, runs.get());
        // now is read before onStartJob, so the 1000 ms delta covers the time the call takes.
        assertEquals(now + EIGHT_HOURS, ScheduleService.getNextAlarm(), 1000);
        JobInfo next = scheduler.getPendingJob(ScheduleJobService.getJobId());
        assertEquals(EIGHT_HOURS, next.getMinLatencyMillis(), 1000);
    }
}
