// A plain stand-in for the device's start of the app's process under Robolectric (a shadow over
// Robolectric's Instrumentation shadow). Before Application.onCreate, the permissions of the manifest
// whose protection is normal are granted, as a device grants them at install (their levels are read
// from the framework's own manifest), and the lifecycle-process provider that the manifest declares is
// installed, which initialises ProcessLifecycleOwner (Robolectric installs no provider; the app starts
// Firebase and Facebook itself). DeviceSetUp calls newProcess before each test: the sandbox keeps the
// library's statics of the last test, which a new process would not have. The app's task is kept as the
// system keeps it (Robolectric lists none): ActivityManager.getAppTasks lists it with its activities in the
// order they came, the one last created or resumed on top; a finishing activity leaves it. Before
// Application.onCreate, too, the native graphics runtime sets up its JNI constants (the java.io and java.nio
// classes it looks up once, on its first use) on the main thread, as a device's runtime has them before the
// app runs: looked up first by two of the app's threads at once, one would use the other's JNIEnv and abort.
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.xmlpull.v1.XmlPullParser;

@Implements(Instrumentation.class)
public class DeviceInstrumentation extends ShadowInstrumentation {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String LIFECYCLE_PROVIDER = "androidx.lifecycle.ProcessLifecycleOwnerInitializer";
    private static Set<String> normalPermissions;

    @Implementation
    protected void callApplicationOnCreate(Application application) {
        try {
            PackageInfo app = application.getPackageManager().getPackageInfo(application.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            List<String> normal = new ArrayList<>();
            for (String permission : app.requestedPermissions != null ? app.requestedPermissions : new String[0]) {
                if (normalPermissions().contains(permission)) normal.add(permission);
            }
            Shadows.shadowOf(application).grantPermissions(normal.toArray(new String[0]));
            for (ProviderInfo provider : app.providers != null ? app.providers : new ProviderInfo[0]) {
                if (!provider.name.equals(LIFECYCLE_PROVIDER)) continue;
                ContentProvider installed = (ContentProvider) Class.forName(provider.name, true,
                        application.getClassLoader()).newInstance();
                installed.attachInfo(application, provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        application.registerActivityLifecycleCallbacks(new AppTask(application));
        // the native graphics runtime with its JNI constants, set up on the main thread (above)
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(application);
    }

    /** The app's task: its activities in order, the top one last; getAppTasks lists it while it has any. */
    private static final class AppTask implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> activities = new ArrayList<>();
        private final ActivityManager manager;

        AppTask(Application application) {
            manager = (ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE);
        }

        private void toTop(Activity activity) {
            activities.remove(activity);
            activities.add(activity);
            list();
        }

        private void leave(Activity activity) {
            activities.remove(activity);
            list();
        }

        private void list() {
            List<ActivityManager.AppTask> tasks = new ArrayList<>();
            if (!activities.isEmpty()) {
                ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
                info.baseActivity = activities.get(0).getComponentName();
                info.topActivity = activities.get(activities.size() - 1).getComponentName();
                info.numActivities = activities.size();
                ActivityManager.AppTask task = ShadowAppTask.newInstance();
                Shadows.shadowOf(task).setTaskInfo(info);
                tasks.add(task);
            }
            Shadows.shadowOf(manager).setAppTasks(tasks);
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { toTop(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { toTop(activity); }
        @Override public void onActivityPaused(Activity activity) { if (activity.isFinishing()) leave(activity); }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { leave(activity); }
    }

    /** The framework's permissions of normal protection, from its manifest in the android-all jar. */
    private static synchronized Set<String> normalPermissions() throws Exception {
        if (normalPermissions != null) return normalPermissions;
        ByteArrayOutputStream manifest = new ByteArrayOutputStream();
        try (ZipFile framework = new ZipFile(RuntimeEnvironment.getAndroidFrameworkJarPath().toFile());
             InputStream in = framework.getInputStream(framework.getEntry("AndroidManifest.xml"))) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) manifest.write(buffer, 0, n);
        }
        Set<String> names = new HashSet<>();
        XmlResourceParser parser = new XmlBlock(manifest.toByteArray()).newParser();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || !"permission".equals(parser.getName())) continue;
            int level = parser.getAttributeIntValue(ANDROID, "protectionLevel", PermissionInfo.PROTECTION_NORMAL);
            if ((level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                names.add(parser.getAttributeValue(ANDROID, "name"));
            }
        }
        normalPermissions = names;
        return names;
    }

    /**
     * What a new process starts with: ProcessLifecycleOwner with no activity seen and no observer, not yet
     * initialised, no LocalBroadcastManager yet (the last test's one holds its activities' receivers) and no
     * template download queued (a download the last test left running would hold up every later one).
     */
    static void newProcess() {
        try {
            LifecycleOwner owner = ProcessLifecycleOwner.get();
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            set(owner, "mRegistry", new LifecycleRegistry(owner));
            Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field downloads = Class.forName("com.allafen.mystory.oneday.controllers.ONECmsTemplateDownloader")
                    .getDeclaredField("activeDownloadQueue");
            downloads.setAccessible(true);
            downloads.set(null, new ArrayList<>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application application);
    }
}
