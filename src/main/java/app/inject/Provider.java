package app.inject;

/**
 * Supplies an instance when asked, so that building it can be put off until it is needed.
 */
public interface Provider<T> {
    T get();
}
