// Stand-in for the native document-edge detector libImgFun (com.obrevio.tools.LibImgFun), which is
// not in the project: finds the largest convex quadrilateral in the image with OpenCV (Canny edges,
// contours, polygon approximation) and returns its corners top-left, top-right, bottom-right,
// bottom-left as x,y pairs measured on the image scaled to 250 px wide, as the native call does;
// the whole image when no quadrilateral stands out.
package nativelibs;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

public class ImgFun {
    static final int WIDTH = 250;

    public static int[] imgFunInt(String path) {
        OpenCVLoader.initDebug();
        Mat image = Imgcodecs.imread(path, Imgcodecs.IMREAD_GRAYSCALE);
        if (image.empty()) {
            return new int[8];
        }
        int height = Math.round(image.rows() * (float) WIDTH / image.cols());
        Point[] quad = findQuad(image, WIDTH, height);
        if (quad == null) {
            return new int[]{0, 0, WIDTH, 0, WIDTH, height, 0, height};
        }
        int[] corners = new int[8];
        for (int i = 0; i < 4; i++) {
            corners[i * 2] = (int) Math.round(quad[i].x);
            corners[i * 2 + 1] = (int) Math.round(quad[i].y);
        }
        return corners;
    }

    /** The quadrilateral of the gray image resized to width x height, ordered tl, tr, br, bl. */
    static Point[] findQuad(Mat gray, int width, int height) {
        Mat small = new Mat();
        Imgproc.resize(gray, small, new Size(width, height));
        Imgproc.GaussianBlur(small, small, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(small, edges, 30, 90);
        Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
        Point[] best = null;
        double bestArea = width * height * 0.1;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f poly = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, poly, Imgproc.arcLength(curve, true) * 0.02, true);
            double area = Imgproc.contourArea(poly);
            if (poly.rows() == 4 && area > bestArea && Imgproc.isContourConvex(new MatOfPoint(poly.toArray()))) {
                bestArea = area;
                best = poly.toArray();
            }
        }
        return best == null ? null : order(best);
    }

    private static Point[] order(Point[] p) {
        Point tl = p[0], tr = p[0], br = p[0], bl = p[0];
        for (Point q : p) {
            if (q.x + q.y < tl.x + tl.y) tl = q;
            if (q.x + q.y > br.x + br.y) br = q;
            if (q.x - q.y > tr.x - tr.y) tr = q;
            if (q.y - q.x > bl.y - bl.x) bl = q;
        }
        return new Point[]{tl, tr, br, bl};
    }
}
