// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader): the Android build of
// OpenCV is not served for the JVM; this loads the JVM natives of org.openpnp:opencv instead.
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return loaded;
    }

    public static boolean initLocal() {
        return initDebug();
    }
}
