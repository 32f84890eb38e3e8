package app.util;

import org.opencv.core.Size;

/**
 * An OpenCV size under the name the perspective code uses.
 */
public class Size2D extends Size {
    public Size2D(double width, double height) {
        super(width, height);
    }
}
