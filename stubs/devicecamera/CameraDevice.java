// Stand-in for the device's camera (android.hardware.Camera) under Robolectric: a shadow on top of
// Robolectric's ShadowCamera (which opens, previews and focuses but hands an empty picture) that
// registers one back-facing camera (listed with its flash among the device's features), focuses
// at once, hands the picture callback the JPEG of the run's input and, while the preview runs,
// the preview callback a frame of it; PreviewEncoder stands in for the platform's native
// NV21-to-JPEG encoder (YuvImage), which Robolectric leaves empty, by way of Bitmap.
// A test or a run puts the scene in with CameraDevice.show(bitmap) or show(jpegBytes).
package devicecamera;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {
    private static byte[] scene;
    /** The camera opened last, until it is released. */
    private static CameraDevice current;

    @RealObject
    private Camera camera;

    /** The picture the camera sees from now on. */
    public static void show(byte[] jpeg) {
        scene = jpeg;
        preview(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    public static void show(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        scene = out.toByteArray();
        preview(bitmap);
    }

    /**
     * A previewing camera's frame callback gets the scene as the sensor sees it: a quarter turn
     * left of the screen (the sensor lies at 90 degrees), at the preview size, in NV21.
     */
    private static void preview(Bitmap picture) {
        CameraDevice device = current;
        if (device == null || !device.isPreviewing() || picture == null) {
            return;
        }
        Camera.Size size = device.camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        Matrix turn = new Matrix();
        turn.postRotate(-90);
        Bitmap sensor = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), turn, true);
        int[] argb = new int[w * h];
        Bitmap.createScaledBitmap(sensor, w, h, true).getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 255;
                int g = (c >> 8) & 255;
                int b = c & 255;
                nv21[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int vu = w * h + (y / 2) * w + x;
                    nv21[vu] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[vu + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> device.invokePreviewCallback(nv21));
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
            // The device lists its camera and, as the camera's flash modes tell, a flash.
            for (String name : new String[] {PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH}) {
                FeatureInfo feature = new FeatureInfo();
                feature.name = name;
                Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(feature);
            }
        }
        Camera camera = ShadowCamera.open(cameraId);
        current = Shadow.extract(camera);
        return camera;
    }

    @Implementation
    protected void release() {
        super.release();
        if (current == this) {
            current = null;
        }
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

    @Implements(YuvImage.class)
    public static class PreviewEncoder {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] yuv = image.getYuvData();
            int w = image.getWidth();
            int[] argb = new int[rect.width() * rect.height()];
            for (int y = rect.top; y < rect.bottom; y++) {
                for (int x = rect.left; x < rect.right; x++) {
                    int lum = 298 * ((yuv[y * w + x] & 255) - 16);
                    int vu = w * image.getHeight() + (y / 2) * w + (x & ~1);
                    int v = (yuv[vu] & 255) - 128;
                    int u = (yuv[vu + 1] & 255) - 128;
                    argb[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000
                            | clamp((lum + 409 * v + 128) >> 8) << 16
                            | clamp((lum - 100 * u - 208 * v + 128) >> 8) << 8
                            | clamp((lum + 516 * u + 128) >> 8);
                }
            }
            return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(int channel) {
            return Math.max(0, Math.min(255, channel));
        }
    }
}
