// Stand-in for the device's camera (android.hardware.Camera) under Robolectric: a shadow on top of
// Robolectric's ShadowCamera (which opens, previews and focuses but hands an empty picture) that
// registers one back-facing camera, focuses at once and hands the picture callback the JPEG of
// the run's input.
// A test or a run puts the scene in with CameraDevice.show(bitmap) or show(jpegBytes).
package devicecamera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {
    private static byte[] scene;

    @RealObject
    private Camera camera;

    /** The picture the camera sees from now on. */
    public static void show(byte[] jpeg) {
        scene = jpeg;
    }

    public static void show(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        scene = out.toByteArray();
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        if (getNumberOfCameras() == 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 90;
            addCameraInfo(0, info);
        }
        return ShadowCamera.open(cameraId);
    }

    /** The stand-in lens is always sharp: focusing succeeds at once (reported on the main thread). */
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, camera));
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(scene == null ? new byte[0] : scene.clone(), camera);
        }
    }
}
