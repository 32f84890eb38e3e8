/*
 * Holds one int constant, CONTENT_ID, assigned in a static initializer.
 */
package ids;

public abstract class ResourceIds {

    public static final int CONTENT_ID;

    static {
        CONTENT_ID = 2131299069;
    }

}
