package app.sync3;

public abstract class GlobalFlags {
    /**
     * This is a plain static field, false until set and not volatile.
     */
    public static boolean enabled;

    /** Set by the library tab: a screen diagonal under 8.2 inches. */
    public static boolean isSmallScreen;
}
