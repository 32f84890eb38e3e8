/*
 * Binds a settings-style row made of a leading icon, a title, a `Switch` and a trailing icon,
 * under a `LinearLayout` root. `inflate` creates the layout and calls `bind`. `bind` finds the
 * four children in order and returns the binding or throws for the first one missing. There is no
 * parentless `inflate` shortcut here, so callers always pass a parent and the attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView leadingIcon;
    public final TextView titleText;
    /**
     * Held as the platform `Switch`, so the layout must use that class or a subclass under this
     * ID.
     */
    public final Switch toggleSwitch;
    public final ImageView trailingIcon;

    private SwitchRowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView leadingIcon,
            @NonNull TextView titleText,
            @NonNull Switch toggleSwitch,
            @NonNull ImageView trailingIcon) {
        this.rootView = rootView;
        this.leadingIcon = leadingIcon;
        this.titleText = titleText;
        this.toggleSwitch = toggleSwitch;
        this.trailingIcon = trailingIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing `parent` lets the inflater build layout params for it. When `attachToParent` is
        // true, `parent` must be non-null, because `addView` is called on it.
        View view = inflater.inflate(2131493049, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SwitchRowBinding bind(@NonNull View view) {
        // `idx` tracks each ID as it is searched. If `toggleSwitch` is missing, for example, the
        // third ID stays in `idx` for the error message.
        int idx;
        idx = 2131296770;
        ImageView leadingIcon = ViewBindings.findChildViewById(view, idx);
        if (leadingIcon != null) {
            idx = 2131296771;
            TextView titleText = ViewBindings.findChildViewById(view, idx);
            if (titleText != null) {
                idx = 2131296772;
                // The declared `Switch` type sets the generic cast, so a different view class
                // under this ID fails with a `ClassCastException` rather than returning null.
                Switch toggleSwitch = ViewBindings.findChildViewById(view, idx);
                if (toggleSwitch != null) {
                    idx = 2131296773;
                    ImageView trailingIcon = ViewBindings.findChildViewById(view, idx);
                    if (trailingIcon != null) {
                        // The root cast to `LinearLayout` happens only after all four children
                        // were found.
                        return new SwitchRowBinding((LinearLayout) view, leadingIcon, titleText, toggleSwitch, trailingIcon);
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
