// Stand-in for the native book-page model libsegmentbook (com.obrevio.tools.LibSegmentBook), which
// is not in the project and whose ONNX model is not shipped: takes the outline of the open book as
// ImgFun finds it and splits it at the middle of its top and bottom edges, returning the left and
// the right page as two quadrilaterals (tl, tr, br, bl) in the image's own pixels.
package nativelibs;

import android.content.Context;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgcodecs.Imgcodecs;

public class SegmentBook {

    public static float[] detectonnx(Context context, String model, String imagePath) {
        OpenCVLoader.initDebug();
        Mat image = Imgcodecs.imread(imagePath, Imgcodecs.IMREAD_GRAYSCALE);
        int w = image.cols(), h = image.rows();
        float scale = (float) w / ImgFun.WIDTH;
        Point[] q = image.empty() ? null : ImgFun.findQuad(image, ImgFun.WIDTH, Math.round(h / scale));
        if (q != null) {
            for (Point p : q) {
                p.x *= scale;
                p.y *= scale;
            }
        } else {
            q = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        }
        Point top = new Point((q[0].x + q[1].x) / 2, (q[0].y + q[1].y) / 2);
        Point bottom = new Point((q[3].x + q[2].x) / 2, (q[3].y + q[2].y) / 2);
        Point[] pages = {q[0], top, bottom, q[3], top, q[1], q[2], bottom};
        float[] out = new float[16];
        for (int i = 0; i < 8; i++) {
            out[i * 2] = (float) pages[i].x;
            out[i * 2 + 1] = (float) pages[i].y;
        }
        return out;
    }
}
