package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * View helpers shared by the screens: dp conversion, rounded backgrounds, running code once a view
 * is laid out, the soft keyboard, and padding views clear of the status and navigation bars.
 *
 * The system bar helpers come in three shapes. With one view, that view is padded at the top by
 * the status bar and at the bottom by the navigation bar. With a top view and a root, the top view
 * (a header or a status bar strip) is padded by the status bar and the root by the navigation bar.
 * The padding is added to the view's own padding each time insets arrive, so it never adds up.
 */
public class ViewUtils {

    /** Shows and hides the soft keyboard for a text field. */
    public static final Keyboard keyboard = new Keyboard();

    public static class Keyboard {
        public void show(View view) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        public void hide(View view) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** Told once the view has been laid out. */
    public interface OnReadyListener {
        void onReady();
    }

    /** Told once the view has been laid out. */
    public interface LayoutCallback {
        void onLaidOut();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Converts with the system display metrics, for code that holds no context. */
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * A filled rectangle with rounded corners, outlined in its own colour by strokeWidth pixels.
     */
    public static GradientDrawable createRoundedDrawable(int color, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A dialog button background: style 0 is filled with fillColor; style 1 is filled with
     * fillColor and outlined 1dp in strokeColor.
     */
    public static GradientDrawable createButtonBackground(Context context, int style, int fillColor, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        if (style == 1) {
            drawable.setStroke(dpToPx(context, 1f), strokeColor);
        }
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Runs the action once, after the next layout of the view. */
    public static void onLayout(View view, Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /** Runs at once when the view already has a size, else after its next layout. */
    public static void whenLaidOut(View view, LayoutCallback callback) {
        if (ViewCompat.isLaidOut(view) && view.getWidth() > 0) {
            callback.onLaidOut();
        } else {
            onLayout(view, callback::onLaidOut);
        }
    }

    public static void waitForLayout(View view, OnReadyListener listener) {
        whenLaidOut(view, listener::onReady);
    }

    /** Runs the action on the UI thread after the view's pending work. */
    public static void post(View view, Runnable action) {
        view.post(action);
    }

    public static void postOnView(View view, Runnable action) {
        view.post(action);
    }

    /** Clicking toggle shows or hides container; the toggle turns over with it. */
    public static void setupExpandToggle(View container, View toggle) {
        toggle.setOnClickListener(v -> {
            boolean expand = container.getVisibility() != View.VISIBLE;
            container.setVisibility(expand ? View.VISIBLE : View.GONE);
            toggle.setRotation(expand ? 0f : 180f);
        });
    }

    /** Lets the window draw behind transparent system bars; the screen pads its own views. */
    public static void enable(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    public static void applyWindowStyle(Window window) {
        enable(window);
    }

    /**
     * Pads view by the status bar at the top and the navigation bar at the bottom, as asked.
     */
    public static void applyWindowInsets(View view, boolean top, boolean bottom) {
        if (view == null) {
            return;
        }
        final int left = view.getPaddingLeft();
        final int topPadding = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottomPadding = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left, topPadding + (top ? bars.top : 0), right, bottomPadding + (bottom ? bars.bottom : 0));
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyWindowInsets(View root) {
        applyWindowInsets(root, true, true);
    }

    public static void applyWindowInsets(View top, View root) {
        applyWindowInsets(top, true, false);
        applyWindowInsets(root, false, true);
    }

    public static void applyEdgeToEdge(View root) {
        applyWindowInsets(root);
    }

    public static void applyEdgeToEdge(View top, View root) {
        applyWindowInsets(top, root);
    }

    public static void applyEdgeToEdge(View root, boolean top, boolean bottom) {
        applyWindowInsets(root, top, bottom);
    }

    public static void applyInsets(View root) {
        applyWindowInsets(root);
    }

    public static void applyInsets(View top, View root) {
        applyWindowInsets(top, root);
    }

    public static void applySystemInsets(View root) {
        applyWindowInsets(root);
    }

    public static void applySystemBarPadding(View root) {
        applyWindowInsets(root);
    }

    public static void applySystemBarInsets(View view, boolean top, boolean bottom) {
        applyWindowInsets(view, top, bottom);
    }

    public static void applySystemBarInsets(View view) {
        applyWindowInsets(view);
    }

    public static void applyNavigationBarInset(View view) {
        applyWindowInsets(view, false, true);
    }

    public static void applyTopInset(View top, View root) {
        applyWindowInsets(top, root);
    }

    public static void applyInsetPadding(View top, View root) {
        applyWindowInsets(top, root);
    }

    /** Pads the bottom line by the navigation bar and the top line by the status bar. */
    public static void applyLineInsets(View bottomLine, View topLine) {
        applyWindowInsets(topLine, bottomLine);
    }

    public static void adjustForStatusBar(View view) {
        applyWindowInsets(view, true, false);
    }

    public static void adjustForStatusBar(View top, View root) {
        applyWindowInsets(top, root);
    }

    public static void adjustForSystemBars(View root) {
        applyWindowInsets(root);
    }

    public static void adjustLayout(View root) {
        applyWindowInsets(root);
    }

    public static void adjustRootView(View root) {
        applyWindowInsets(root);
    }

    public static void setupRootView(View root) {
        applyWindowInsets(root);
    }

    public static void adjustTopView(View top, View root) {
        applyWindowInsets(top, root);
    }

    public static void setupInsets(View top, View root) {
        applyWindowInsets(top, root);
    }

    public static void fitSafeArea(View safeArea, View root) {
        applyWindowInsets(safeArea, root);
    }

    public static void fitStatusBar(View statusBarView, View root) {
        applyWindowInsets(statusBarView, root);
    }

    /** The status bar strip takes the status bar's height, the navigation strip the bar's. */
    public static void adjustSystemBarViews(View statusBarView, View navigationBarView) {
        applyWindowInsets(statusBarView, navigationBarView);
    }

    public static void fitSystemBars(View statusBarSpace, View navigationBarSpace) {
        applyWindowInsets(statusBarSpace, navigationBarSpace);
    }

    /** Pads the footer by the navigation bar and the header by the status bar. */
    public static void alignViews(View footer, View header) {
        applyWindowInsets(header, footer);
    }

    /** The strip under the status bar takes the status bar's height. */
    public static void styleDivider(View divider) {
        applyWindowInsets(divider, true, false);
    }

    public static void adjustTitleSize(View strip) {
        applyWindowInsets(strip, true, false);
    }
}
