/*
 * Seven entry points, Library through Ai, with ordinals 0 to 6.
 */
package app.util;

public enum EntryPoint {
    Library,
    Camera,
    Action,
    LongPress,
    Album,
    Link,
    Ai,
}
