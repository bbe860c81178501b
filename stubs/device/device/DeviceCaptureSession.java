// A plain stand-in for the camera's still capture under Robolectric (a shadow over Robolectric's capture
// session shadow): a capture aimed at an ImageReader hands that reader one image, as the camera would;
// stopping the repeating request and aborting captures end at once.
package device;

import android.graphics.Canvas;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class DeviceCaptureSession extends ShadowCameraCaptureSessionImpl {

    @Override
    @Implementation
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws CameraAccessException {
        int sequence = super.capture(request, callback, handler);
        for (Surface target : request.getTargets()) {
            // Robolectric's ImageReader surface queues an image when a frame is posted to it
            if (target.getClass().getName().endsWith("ShadowImageReader$FakeSurface")) {
                Canvas canvas = target.lockCanvas(null);
                target.unlockCanvasAndPost(canvas);
            }
        }
        return sequence;
    }

    @Implementation
    protected void stopRepeating() {
    }

    @Implementation
    protected void abortCaptures() {
    }
}
