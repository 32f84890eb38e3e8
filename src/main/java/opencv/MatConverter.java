/*
 * Converts a list of OpenCV Points into a single-column, two-channel Mat whose element depth is
 * chosen by typeDepth. toMat uses depth 5, the CV_32F branch. toMatWithDepth fills a flat x,y
 * array of the matching primitive type and writes it into the Mat with one put at row 0, column 0.
 */
package opencv;

import java.util.List;

import org.opencv.core.Mat;

import org.opencv.core.CvType;
import org.opencv.core.Point;

public abstract class MatConverter {
    public static Mat toMat(List points) {
        return toMatWithDepth(points, 5);
    }

    public static Mat toMatWithDepth(List points, int typeDepth) {
        int i;
        // A null or empty list returns an empty Mat before typeDepth is checked, so a bad depth
        // only throws for a non-empty list.
        int size = points != null ? points.size() : 0;
        if (size > 0) {
            int pointIndex;
            Mat mat;
            if (typeDepth != 4) {
                int offset;
                if (typeDepth != 5) {
                    if (typeDepth != 6) {
                        throw new IllegalArgumentException("'typeDepth' can be CV_32S, CV_32F or CV_64F");
                    }
                    // Each point fills two consecutive slots, putting point i's x at 2i and y at
                    // 2i+1; three points need a six-element array.
                    mat = new Mat(size, 1, CvType.CV_64FC2);
                    double[] data = new double[(size * 2)];
                    pointIndex = 0;
                    while (pointIndex < size) {
                        Point point = (Point) points.get(pointIndex);
                        offset = pointIndex * 2;
                        data[offset] = point.x;
                        data[offset + 1] = point.y;
                        pointIndex++;
                    }
                    mat.put(0, 0, data);
                    return mat;
                }
                mat = new Mat(size, 1, CvType.CV_32FC2);
                float[] data2 = new float[(size * 2)];
                pointIndex = 0;
                while (pointIndex < size) {
                    Point point = (Point) points.get(pointIndex);
                    offset = pointIndex * 2;
                    data2[offset] = (float) point.x;
                    data2[offset + 1] = (float) point.y;
                    pointIndex++;
                }
                mat.put(0, 0, data2);
                return mat;
            }
            mat = new Mat(size, 1, CvType.CV_32SC2);
            int[] data3 = new int[(size * 2)];
            i = 0;
            while (i < size) {
                Point point = (Point) points.get(i);
                int offset = i * 2;
                // The int casts truncate toward zero, so a point (2.7, -1.5) is stored as (2, -1).
                data3[offset] = (int) point.x;
                data3[offset + 1] = (int) point.y;
                i++;
            }
            mat.put(0, 0, data3);
            return mat;
        }
        return new Mat();
    }
}
