// A plain stand-in for the camera's JPEG image under Robolectric (a shadow over Robolectric's ImageReader
// image shadow): a JPEG reader's image holds one plane with a real JPEG of the reader's size (a plain
// picture, made by the machine's ffmpeg), as the device's ImageReader gives it.
package device;

import android.graphics.ImageFormat;
import android.media.Image;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
public class DeviceSurfaceImage extends ShadowImageReader.ShadowSurfaceImage {
    @RealObject private Image image;

    @Implementation
    protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws Exception {
        Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
        // Every format gets a single plane here, zero-filled unless it is JPEG, whereas on a
        // device a YUV_420_888 image has three planes.
        byte[] bytes = getFormat() == ImageFormat.JPEG ? Media.photo(getWidth(), getHeight())
                : new byte[getWidth() * getHeight() * 4];
        Object plane = ReflectionHelpers.callConstructor(planeClass,
                ClassParameter.from(image.getClass(), image), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(ByteBuffer.class, ByteBuffer.wrap(bytes)));
        Object planes = Array.newInstance(planeClass, 1);
        Array.set(planes, 0, plane);
        return planes;
    }
}
