// A plain stand-in for the device's handling of a service that stops itself under Robolectric (a shadow
// over Robolectric's Service shadow, which only records it): DeviceServices destroys the service, as the
// system does on a device.
package device;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

@Implements(Service.class)
public class DeviceService extends ShadowService {
    @RealObject private Service service;

    @Override
    @Implementation
    protected void stopSelf() {
        super.stopSelf();
        DeviceServices.stopSelf(service, -1);
    }

    @Override
    @Implementation
    protected void stopSelf(int startId) {
        super.stopSelf(startId);
        DeviceServices.stopSelf(service, startId);
    }

    @Override
    @Implementation
    protected boolean stopSelfResult(int startId) {
        DeviceServices.stopSelf(service, startId);
        return super.stopSelfResult(startId);
    }
}
