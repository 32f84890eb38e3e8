package app.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag a panel by its handle: vertical moves on the handle report how far the finger
 * went (offset, in pixels) and the share of the panel's height that makes (progress, 0 to 1).
 */
public class PanelDragHelper {

    public interface OnDragListener {
        void onDrag(float progress, float offset);
    }

    private final View panel;
    private boolean enabled;
    private OnDragListener listener;
    private float downY;

    private PanelDragHelper(View panel) {
        this.panel = panel;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static PanelDragHelper attach(Activity activity, View panel, View handle) {
        PanelDragHelper helper = new PanelDragHelper(panel);
        handle.setOnTouchListener((v, event) -> helper.onTouch(event));
        return helper;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnDragListener(OnDragListener listener) {
        this.listener = listener;
    }

    private boolean onTouch(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
            float offset = event.getRawY() - downY;
            float height = Math.max(1, panel.getHeight());
            listener.onDrag(Math.max(0f, Math.min(1f, Math.abs(offset) / height)), offset);
        }
        return true;
    }
}
