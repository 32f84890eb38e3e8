/*
 * Binds a page item layout with a `RelativeLayout` root: three icons, three text views, a content
 * container and an action row. `inflate` creates the tree and passes it to `bind`. `bind` finds
 * eight required children in a fixed order and returns the binding only when all of them exist. On
 * the first missing child, `bind` throws a `NullPointerException` with that ID's resource name.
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

public final class PageItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView iconImage;
    public final TextView titleText;
    /**
     * A child container found by its own ID. Unlike `CardItemBinding2`, it is a separate view from
     * the root.
     */
    public final RelativeLayout contentContainer;
    public final ImageView secondIcon;
    public final TextView subtitleText;
    public final LinearLayout actionRow;
    public final ImageView thirdIcon;
    public final TextView footerText;

    private PageItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull RelativeLayout contentContainer,
            @NonNull ImageView secondIcon,
            @NonNull TextView subtitleText,
            @NonNull LinearLayout actionRow,
            @NonNull ImageView thirdIcon,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.contentContainer = contentContainer;
        this.secondIcon = secondIcon;
        this.subtitleText = subtitleText;
        this.actionRow = actionRow;
        this.thirdIcon = thirdIcon;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: no parent supplies layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing `parent` lets the inflater build layout params for it, while attaching is left
        // to the explicit `addView` below.
        View view = inflater.inflate(2131493171, parent, false);
        // When `attachToParent` is true, `parent` must be non-null, because `addView` is called on
        // it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PageItemBinding bind(@NonNull View view) {
        // `idx` is reassigned before each lookup, so at the throw it holds the first ID that was
        // not found. For example, a missing `actionRow` leaves the sixth ID in place.
        int idx;
        idx = 2131296603;
        // `findChildViewById` searches below `view` and returns null when no descendant has the
        // ID; each null check gates the next lookup.
        ImageView iconImage = ViewBindings.findChildViewById(view, idx);
        if (iconImage != null) {
            idx = 2131296604;
            TextView titleText = ViewBindings.findChildViewById(view, idx);
            if (titleText != null) {
                idx = 2131297400;
                RelativeLayout contentContainer = ViewBindings.findChildViewById(view, idx);
                if (contentContainer != null) {
                    idx = 2131298067;
                    ImageView secondIcon = ViewBindings.findChildViewById(view, idx);
                    if (secondIcon != null) {
                        idx = 2131298070;
                        TextView subtitleText = ViewBindings.findChildViewById(view, idx);
                        if (subtitleText != null) {
                            idx = 2131298237;
                            LinearLayout actionRow = ViewBindings.findChildViewById(view, idx);
                            if (actionRow != null) {
                                idx = 2131298625;
                                ImageView thirdIcon = ViewBindings.findChildViewById(view, idx);
                                if (thirdIcon != null) {
                                    // This ID number also appears in the last lookups of
                                    // `CardItemBinding2` and `ListPanelBinding2`. The search here
                                    // covers only this root's subtree.
                                    idx = 2131298827;
                                    TextView footerText = ViewBindings.findChildViewById(view, idx);
                                    if (footerText != null) {
                                        // The root is cast only after all eight children were
                                        // found, so a root of the wrong class fails with a
                                        // `ClassCastException` rather than the missing-view
                                        // message.
                                        return new PageItemBinding((RelativeLayout) view, iconImage, titleText, contentContainer, secondIcon, subtitleText, actionRow, thirdIcon, footerText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` converts the failing `idx` into its full resource name for the
        // exception message.
        String name = view.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
