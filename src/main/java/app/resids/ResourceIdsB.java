/*
 * Holds one integer resource id constant, assigned once by a static initializer when the class
 * loads.
 */
package app.resids;

public abstract class ResourceIdsB {
    public static final int resourceId;

    static {
        resourceId = 2131952769;
    }
}
