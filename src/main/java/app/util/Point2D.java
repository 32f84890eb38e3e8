package app.util;

import org.opencv.core.Point;

/**
 * An OpenCV point under the name the corner code uses (android.graphics.Point is taken there).
 */
public class Point2D extends Point {
    public Point2D() {
        super();
    }

    public Point2D(double x, double y) {
        super(x, y);
    }
}
