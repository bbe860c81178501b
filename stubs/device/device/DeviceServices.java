// A plain stand-in for the device's service and job system under Robolectric, which records the
// services an app starts and the jobs it schedules but runs none. Here a started service (startService,
// startForegroundService) is created and handed each start command on the main thread; a scheduled or
// enqueued job (JobScheduler.schedule and enqueue, as JobIntentService.enqueueWork does) binds its
// service, which is started with the job on the main thread and takes its work on its own threads; a
// service that is stopped (stopService, stopSelf) and no longer bound is destroyed. The services
// running are those ActivityManager.getRunningServices reports. DeviceContext, DeviceService and
// DeviceJobScheduler hand the calls on; DeviceSetUp starts each test with none, as a new process.
package device;

import android.app.ActivityManager;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

final class DeviceServices {

    /** The services and jobs of one process; what an earlier test left posted finds its own gone. */
    private static final class Host {
        final Map<ComponentName, Running> services = new HashMap<>();
        final Map<Integer, Job> jobs = new HashMap<>();
    }

    private static volatile Host host = new Host();

    private static final class Running {
        final ComponentName name;
        final ServiceController<? extends Service> controller;
        boolean started;
        int lastStartId;
        int bindings;
        IBinder binder;

        Running(ComponentName name, ServiceController<? extends Service> controller) {
            this.name = name;
            this.controller = controller;
        }
    }

    private DeviceServices() {
    }

    static void reset() {
        host = new Host();
    }

    /** startService and startForegroundService: the start command reaches the service on the main thread. */
    static void start(Intent intent) {
        // A foreground start is handled as a plain start here. Nothing makes the service call
        // startForeground in time, as a device enforces by stopping the service with an ANR.
        ComponentName name = declared(intent);
        if (name == null) return;
        Intent command = new Intent(intent).setComponent(name);
        onMain(h -> {
            Running service = running(h, name, command);
            service.started = true;
            report(h);
            // The value that onStartCommand returns is ignored. A device uses it, for example
            // START_STICKY, to restart the service after its process is killed.
            service.controller.get().onStartCommand(command, 0, ++service.lastStartId);
        });
    }

    /** stopService. */
    static void stop(Intent intent) {
        ComponentName name = declared(intent);
        if (name == null) return;
        onMain(h -> stopped(h, h.services.get(name), -1));
    }

    /** stopSelf, stopSelf(startId) and stopSelfResult: a start id older than the last one stops nothing. */
    static void stopSelf(Service service, int startId) {
        onMain(h -> {
            for (Running running : h.services.values()) {
                if (running.controller.get() == service) {
                    stopped(h, running, startId);
                    return;
                }
            }
        });
    }

    /** JobScheduler.schedule (work null) and enqueue: the work joins the job's queue, or a new run of the job. */
    static void schedule(DeviceJobScheduler scheduler, JobInfo info, JobWorkItem work) {
        Host h = host;
        Job job;
        synchronized (h.jobs) {
            job = h.jobs.get(info.getId());
            // A schedule() for an id whose run is unfinished joins that run. A device instead
            // stops a running job that is scheduled again and replaces it.
            if (job != null && job.add(work)) return;
            job = new Job(h, scheduler, info);
            job.add(work);
            h.jobs.put(info.getId(), job);
        }
        Job run = job;
        onMain(x -> run.start());
    }

    private static void onMain(Consumer<Host> action) {
        Host h = host;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (h == host) action.accept(h);
        });
    }

    /** The app's service that the intent names, if its manifest declares it, as the system finds it. */
    private static ComponentName declared(Intent intent) {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName name = intent.getComponent();
        if (name == null) {
            // The intent is resolved here, whereas a device throws IllegalArgumentException for an
            // implicit service intent from apps targeting current platform levels.
            ResolveInfo resolved = packages.resolveService(intent, 0);
            if (resolved == null) return null;
            name = new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name);
        }
        try {
            packages.getServiceInfo(name, 0);
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The running service of this name, created (onCreate) if it is not running. */
    private static Running running(Host h, ComponentName name, Intent intent) {
        Running service = h.services.get(name);
        if (service != null) return service;
        Class<? extends Service> type;
        try {
            type = Class.forName(name.getClassName(), true, RuntimeEnvironment.getApplication().getClassLoader())
                    .asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        service = new Running(name, Robolectric.buildService(type, intent));
        h.services.put(name, service);
        report(h);
        service.controller.create();
        return service;
    }

    private static void stopped(Host h, Running service, int startId) {
        if (service == null || h.services.get(service.name) != service) return;
        if (startId >= 0 && startId != service.lastStartId) return;
        service.started = false;
        destroyIfIdle(h, service);
    }

    private static void destroyIfIdle(Host h, Running service) {
        if (service.started || service.bindings > 0) return;
        h.services.remove(service.name);
        report(h);
        service.controller.destroy();
    }

    private static void report(Host h) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        for (Running service : h.services.values()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            // Only these fields are set. A device also reports activeSince, foreground and other
            // fields, which keep their defaults here.
            info.service = service.name;
            info.started = service.started;
            info.clientCount = service.bindings;
            info.pid = Process.myPid();
            info.uid = Process.myUid();
            info.process = app.getPackageName();
            list.add(info);
        }
        ShadowActivityManager manager = Shadow.extract(app.getSystemService(ActivityManager.class));
        manager.setServices(list);
    }

    /** One run of a job: the system's side of its JobParameters (dequeue and complete its work, finish). */
    private static final class Job extends IJobCallback.Stub {
        private final Host jobHost;
        private final DeviceJobScheduler scheduler;
        private final JobInfo info;
        private final ArrayDeque<JobWorkItem> work = new ArrayDeque<>();
        private int lastWorkId;
        private int executing;
        private boolean finished;
        private Running service;

        Job(Host jobHost, DeviceJobScheduler scheduler, JobInfo info) {
            this.jobHost = jobHost;
            this.scheduler = scheduler;
            this.info = info;
        }

        synchronized boolean add(JobWorkItem item) {
            if (finished) return false;
            if (item != null) {
                item.setWorkId(++lastWorkId);
                work.add(item);
            }
            return true;
        }

        /** On the main thread: bind the job's service (created if need be) and start the job. */
        void start() {
            ComponentName name = info.getService();
            Intent bind = new Intent().setComponent(name);
            if (declared(bind) == null) return;
            service = running(jobHost, name, bind);
            if (service.binder == null) service.binder = service.controller.get().onBind(bind);
            service.bindings++;
            report(jobHost);
            JobParameters parameters = new JobParameters(this, null, info.getId(), info.getExtras(),
                    info.getTransientExtras(), info.getClipData(), info.getClipGrantFlags(), false,
                    info.isExpedited(), info.isUserInitiated(), null, null, null);
            try {
                // onStopJob is never called here, whereas a device calls it when a job runs too
                // long or loses its constraints.
                IJobService.Stub.asInterface(service.binder).startJob(parameters);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The last work is done or the service says the job is: unbind, and drop the job if it does not recur. */
        private void finish() {
            synchronized (this) {
                if (finished) return;
                finished = true;
            }
            onMain(h -> {
                synchronized (h.jobs) {
                    if (h.jobs.get(info.getId()) == this) {
                        h.jobs.remove(info.getId());
                        // A periodic job stays pending in Robolectric's list but never runs again,
                        // unlike on a device, which runs it each period.
                        if (!info.isPeriodic()) scheduler.cancel(info.getId());
                    }
                }
                if (service == null || h.services.get(service.name) != service) return;
                if (--service.bindings == 0) {
                    // The result of onUnbind is ignored, so onRebind never runs here, although a
                    // device calls it after a true result.
                    service.controller.get().onUnbind(new Intent().setComponent(service.name));
                    service.binder = null;
                }
                report(h);
                destroyIfIdle(h, service);
            });
        }

        @Override
        public void acknowledgeStartMessage(int jobId, boolean ongoing) {
            if (!ongoing) finish();
        }

        @Override
        public void acknowledgeStopMessage(int jobId, boolean reschedule) {
            finish();
        }

        @Override
        public JobWorkItem dequeueWork(int jobId) {
            JobWorkItem next;
            synchronized (this) {
                next = work.poll();
                if (next != null) {
                    next.bumpDeliveryCount();
                    executing++;
                    return next;
                }
                if (executing > 0) return null;
            }
            finish();
            return null;
        }

        @Override
        public synchronized boolean completeWork(int jobId, int workId) {
            executing--;
            return true;
        }

        @Override
        public void jobFinished(int jobId, boolean reschedule) {
            // The reschedule flag is ignored, whereas a device runs the job again after a backoff
            // when it is true.
            finish();
        }

        @Override
        public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void updateEstimatedNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void updateTransferredNetworkBytes(int jobId, JobWorkItem item, long download, long upload) {
        }

        @Override
        public void setNotification(int jobId, int id, android.app.Notification notification, int policy) {
        }
    }
}
