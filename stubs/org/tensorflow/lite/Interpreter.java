// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite): no TFLite build loads on the
// JVM and the model assets are placeholders, so it reads no model and run() does the models' work
// on the input pixels with OpenCV: for an edge model (one output value per input pixel) an edge
// map by a Canny pass; for a box model (float[1][5][N]: centre x, centre y, width, height,
// confidence, normalized) the bounding boxes of the distinct blobs of an Otsu threshold.
package org.tensorflow.lite;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Interpreter {
    private final Tensor input = new Tensor(new int[]{1, 640, 640, 3});

    public static class Options {
    }

    public Interpreter(ByteBuffer model, Options options) {
        OpenCVLoader.initDebug();
    }

    public int getInputTensorCount() {
        return 1;
    }

    public Tensor getInputTensor(int index) {
        return input;
    }

    public void allocateTensors() {
    }

    public void run(Object in, Object out) {
        FloatImage image = FloatImage.read((ByteBuffer) in);
        if (out instanceof ByteBuffer) {
            ByteBuffer edges = (ByteBuffer) out;
            Mat gray = image.gray(255);
            Mat canny = new Mat();
            Imgproc.Canny(gray, canny, 50, 150);
            byte[] px = new byte[image.size * image.size];
            canny.get(0, 0, px);
            edges.rewind();
            for (byte b : px) {
                edges.putFloat(b != 0 ? 1f : 0f);
            }
        } else {
            float[][] boxes = ((float[][][]) out)[0];
            Mat gray = image.gray(1);
            Mat mask = new Mat();
            Imgproc.threshold(gray, mask, 0, 255, Imgproc.THRESH_BINARY_INV | Imgproc.THRESH_OTSU);
            List<MatOfPoint> contours = new ArrayList<>();
            Imgproc.findContours(mask, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
            for (float[] row : boxes) {
                java.util.Arrays.fill(row, 0f);
            }
            int n = 0;
            for (MatOfPoint c : contours) {
                Rect r = Imgproc.boundingRect(c);
                if (n >= boxes[0].length || r.area() < 16) {
                    continue;
                }
                float s = image.size;
                boxes[0][n] = (r.x + r.width / 2f) / s;
                boxes[1][n] = (r.y + r.height / 2f) / s;
                boxes[2][n] = r.width / s;
                boxes[3][n] = r.height / s;
                boxes[4][n] = 0.9f;
                n++;
            }
        }
    }

    public void close() {
    }

    /** A square RGB float image as the callers lay it out (NHWC). */
    private static class FloatImage {
        final int size;
        final float[] rgb;

        FloatImage(int size, float[] rgb) {
            this.size = size;
            this.rgb = rgb;
        }

        static FloatImage read(ByteBuffer buffer) {
            buffer.rewind();
            float[] rgb = new float[buffer.remaining() / 4];
            buffer.asFloatBuffer().get(rgb);
            return new FloatImage((int) Math.round(Math.sqrt(rgb.length / 3.0)), rgb);
        }

        /** Gray 8-bit Mat; max is the value of full intensity in the input (1 or 255). */
        Mat gray(float max) {
            byte[] px = new byte[size * size];
            float scale = 255f / max;
            for (int i = 0; i < px.length; i++) {
                float v = (0.299f * rgb[i * 3] + 0.587f * rgb[i * 3 + 1] + 0.114f * rgb[i * 3 + 2]) * scale;
                px[i] = (byte) Math.max(0, Math.min(255, Math.round(v)));
            }
            Mat m = new Mat(size, size, CvType.CV_8UC1);
            m.put(0, 0, px);
            return m;
        }
    }
}
