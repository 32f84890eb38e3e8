/*
 * Gives typed access to the views of one card layout. `inflate` builds the view tree from a layout
 * resource and passes it to `bind`. `bind` looks up each required child by ID and stores it in a
 * final field. `bind` either returns a binding with every field set or throws, so a caller never
 * holds a partial binding. `getRoot` returns the top `RelativeLayout`, which is also stored as
 * `contentContainer`.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding2 implements ViewBinding {
    /**
     * Top of the inflated tree. `bind` stores this same object in `contentContainer`, so a change
     * made through either field acts on one view.
     */
    private final RelativeLayout rootView;

    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final LinearLayout topRow;
    public final ImageView statusIcon;
    public final LinearLayout bottomRow;
    public final TextView primaryText;
    public final RelativeLayout contentContainer;
    public final TextView secondaryText;
    public final TextView tertiaryText;

    private CardItemBinding2(@NonNull RelativeLayout rootView,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull LinearLayout topRow,
            @NonNull ImageView statusIcon,
            @NonNull LinearLayout bottomRow,
            @NonNull TextView primaryText,
            @NonNull RelativeLayout contentContainer,
            @NonNull TextView secondaryText,
            @NonNull TextView tertiaryText) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.topRow = topRow;
        this.statusIcon = statusIcon;
        this.bottomRow = bottomRow;
        this.primaryText = primaryText;
        this.contentContainer = contentContainer;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same instance on every call; the binding never swaps or releases it.
        return rootView;
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing `parent` lets the inflater build layout params that suit it, while `false` holds
        // off attaching. When `attachToParent` is true, `parent` must be non-null, because
        // `addView` is called on it.
        View view = inflater.inflate(2131492963, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // `bind` runs after any attach, so a missing child throws only after the view is already
        // in `parent`.
        return bind(view);
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View view) {
        // `idx` always holds the ID of the latest lookup, so when a null check fails it still
        // names the missing view. For example, if `rightIcon` is absent, control skips to the
        // throw with the second ID in `idx`.
        int idx;
        idx = 2131296614;
        // `findChildViewById` searches the views below the root, not the root itself.
        ImageView leftIcon = ViewBindings.findChildViewById(view, idx);
        if (leftIcon != null) {
            idx = 2131296749;
            ImageView rightIcon = ViewBindings.findChildViewById(view, idx);
            if (rightIcon != null) {
                idx = 2131296750;
                LinearLayout topRow = ViewBindings.findChildViewById(view, idx);
                if (topRow != null) {
                    idx = 2131297338;
                    ImageView statusIcon = ViewBindings.findChildViewById(view, idx);
                    if (statusIcon != null) {
                        idx = 2131297555;
                        LinearLayout bottomRow = ViewBindings.findChildViewById(view, idx);
                        if (bottomRow != null) {
                            idx = 2131297770;
                            TextView primaryText = ViewBindings.findChildViewById(view, idx);
                            if (primaryText != null) {
                                // The cast runs only after six children were found and before the
                                // last two lookups. A root that is not a `RelativeLayout` fails
                                // here with a `ClassCastException` rather than the missing-view
                                // message.
                                RelativeLayout root = (RelativeLayout) view;
                                idx = 2131298627;
                                TextView secondaryText = ViewBindings.findChildViewById(view, idx);
                                if (secondaryText != null) {
                                    idx = 2131298827;
                                    TextView tertiaryText = ViewBindings.findChildViewById(view, idx);
                                    if (tertiaryText != null) {
                                        // `root` is passed twice, once as `rootView` and once as
                                        // `contentContainer`.
                                        return new CardItemBinding2(root, leftIcon, rightIcon, topRow, statusIcon, bottomRow, primaryText, root, secondaryText, tertiaryText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` turns the failing ID into its full resource name, so the exception
        // message names the view the layout lacks.
        String name = view.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
