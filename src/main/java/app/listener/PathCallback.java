package app.listener;

/**
 * Receives the absolute path of a file that was written.
 */
public interface PathCallback {
    void onResult(String absolutePath);
}
