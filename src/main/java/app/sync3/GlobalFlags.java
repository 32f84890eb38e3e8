package app.sync3;

public abstract class GlobalFlags {
    /**
     * This is a plain static field, false until set and not volatile.
     */
    public static boolean enabled;
}
