package app.listener;

/**
 * Told when a highlighted row has finished its highlight and the highlight is dropped.
 */
public interface DismissListener {
    void onDismiss();
}
