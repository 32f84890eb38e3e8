package app.listener;

/**
 * Told when the action row of a list is tapped.
 */
public interface OnActionListener {
    void onAction();
}
