package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public class ImageProcessor {

    /**
     * Static, so each constructor replaces the detector shared by all instances. If loading fails,
     * the previous value stays.
     */
    private static EdgeDetector enhancer;

    /**
     * Constructs a new ImageProcessor.
     *
     * @param context   The context.
     * @param modelPath The model path for the enhancer.
     */
    public ImageProcessor(Context context, String modelPath) {
        try {
            enhancer = new EdgeDetector(context, modelPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Processes an image with the enhancer, keeping the original size.
     *
     * @param bmp The image to be processed.
     * @return The processed image, or the input if processing is unavailable.
     */
    public Bitmap process(Bitmap bmp) {

        if (bmp == null) {
            throw new IllegalArgumentException("srcBmp cannot be null");
        }

        // Output is rescaled to the input size without filtering. Without a detector, or on a null
        // result, the input is returned unchanged.
        if (enhancer != null) {
            Bitmap enhancedBmp = enhancer.detectEdges(bmp);
            if (enhancedBmp != null)
                bmp = Bitmap.createScaledBitmap(enhancedBmp, bmp.getWidth(), bmp.getHeight(), false);
        }
        return bmp;
    }

    public Bitmap apply(Bitmap bmp) {
        return process(bmp);
    }
}
