// A plain stand-in for the device's service start under Robolectric (a shadow over Robolectric's
// ContextImpl shadow, which only records the call): a service that the app starts or stops is started or
// stopped by DeviceServices, as the system does on a device.
package device;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class DeviceContext extends ShadowContextImpl {

    @Override
    @Implementation
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        DeviceServices.start(service);
        return name;
    }

    @Override
    @Implementation
    protected boolean stopService(Intent service) {
        boolean stopped = super.stopService(service);
        DeviceServices.stop(service);
        return stopped;
    }
}
