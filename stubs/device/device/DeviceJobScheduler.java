// A plain stand-in for the device's job scheduler under Robolectric (a shadow over Robolectric's
// JobSchedulerImpl shadow, which only keeps the jobs pending): a scheduled or enqueued job is run by
// DeviceServices, as the system runs it on a device, and is no longer pending once it is done.
package device;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class DeviceJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Override
    @Implementation
    public int schedule(JobInfo job) {
        int result = super.schedule(job);
        // Runs the job at the next turn of the main looper and ignores the constraints and latency
        // in the JobInfo, which a device waits to meet.
        if (result == JobScheduler.RESULT_SUCCESS) DeviceServices.schedule(this, job, null);
        return result;
    }

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        int result = super.schedule(job); // what Robolectric's enqueue does
        if (result == JobScheduler.RESULT_SUCCESS) DeviceServices.schedule(this, job, work);
        return result;
    }
}
