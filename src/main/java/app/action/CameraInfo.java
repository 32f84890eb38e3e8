package app.action;

import android.app.Activity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The camera's preview settings, built once the preview size is chosen (the display size is the
 * one the preview is shown at). decode reads a QR or bar code from one preview frame.
 */
public class CameraInfo {
    private final int previewWidth;
    private final int previewHeight;
    private final MultiFormatReader reader = new MultiFormatReader();

    public CameraInfo(Activity activity, int previewWidth, int previewHeight, int displayWidth, int displayHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    /**
     * The text of the code in an NV21 preview frame, or null when the frame holds none (or the
     * preview size is unknown).
     */
    public synchronized String decode(byte[] data) {
        if (data == null || previewWidth <= 0 || previewHeight <= 0
                || data.length < previewWidth * previewHeight) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                    0, 0, previewWidth, previewHeight, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
