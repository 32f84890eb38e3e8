/*
 * Binds a panel layout holding a frame, a `ListView` and two icon-and-label rows to typed final
 * fields. `inflate` creates the view tree and passes it to `bind`. `bind` resolves nine required
 * children in a fixed order and builds the binding only when all are present. Otherwise `bind`
 * throws a `NullPointerException` naming the first missing ID. `getRoot` returns the
 * `RelativeLayout` that the rows and list sit under.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPanelBinding2 implements ViewBinding {
    private final RelativeLayout rootView;

    public final FrameLayout frameContainer;
    /**
     * Reference to the list inside the panel. The binding only holds it; adapters and item
     * handling are set up by whoever uses the binding.
     */
    public final ListView listView;
    public final ImageView iconOne;
    public final RelativeLayout rowOne;
    public final ImageView iconTwo;
    public final TextView labelOne;
    public final RelativeLayout rowTwo;
    public final ImageView iconThree;
    public final TextView labelTwo;

    private ListPanelBinding2(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout frameContainer,
            @NonNull ListView listView,
            @NonNull ImageView iconOne,
            @NonNull RelativeLayout rowOne,
            @NonNull ImageView iconTwo,
            @NonNull TextView labelOne,
            @NonNull RelativeLayout rowTwo,
            @NonNull ImageView iconThree,
            @NonNull TextView labelTwo) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.listView = listView;
        this.iconOne = iconOne;
        this.rowOne = rowOne;
        this.iconTwo = iconTwo;
        this.labelOne = labelOne;
        this.rowTwo = rowTwo;
        this.iconThree = iconThree;
        this.labelTwo = labelTwo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: the root gets no layout params from a container and is not added to
        // any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPanelBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by the explicit `addView` below rather than by the inflater.
        View view = inflater.inflate(2131492896, parent, false);
        // When `attachToParent` is true, `parent` must be non-null, because `addView` is called on
        // it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ListPanelBinding2 bind(@NonNull View view) {
        // `idx` is reassigned before each lookup, so when any check fails it identifies the view
        // that was missing. For example, a missing `rowTwo` leaves the seventh ID in `idx`.
        int idx;
        idx = 2131296454;
        // `findChildViewById` searches below the given view and returns null when nothing matches;
        // that null drives the nested checks.
        FrameLayout frameContainer = ViewBindings.findChildViewById(view, idx);
        if (frameContainer != null) {
            idx = 2131297167;
            // The declared type sets the cast, so a view under this ID that is not a `ListView`
            // fails with a `ClassCastException` rather than returning null.
            ListView listView = ViewBindings.findChildViewById(view, idx);
            if (listView != null) {
                idx = 2131297210;
                ImageView iconOne = ViewBindings.findChildViewById(view, idx);
                if (iconOne != null) {
                    idx = 2131297799;
                    RelativeLayout rowOne = ViewBindings.findChildViewById(view, idx);
                    if (rowOne != null) {
                        idx = 2131297853;
                        ImageView iconTwo = ViewBindings.findChildViewById(view, idx);
                        if (iconTwo != null) {
                            idx = 2131297854;
                            TextView labelOne = ViewBindings.findChildViewById(view, idx);
                            if (labelOne != null) {
                                idx = 2131297855;
                                RelativeLayout rowTwo = ViewBindings.findChildViewById(view, idx);
                                if (rowTwo != null) {
                                    idx = 2131298373;
                                    ImageView iconThree = ViewBindings.findChildViewById(view, idx);
                                    if (iconThree != null) {
                                        // This ID number matches the one used for the last text
                                        // view in `CardItemBinding2` and `PageItemBinding`. Each
                                        // `bind` searches only its own root, so the shared number
                                        // does not cross between layouts.
                                        idx = 2131298827;
                                        TextView labelTwo = ViewBindings.findChildViewById(view, idx);
                                        if (labelTwo != null) {
                                            // The root cast comes last, after all nine children
                                            // were found.
                                            return new ListPanelBinding2((RelativeLayout) view, frameContainer, listView, iconOne, rowOne, iconTwo, labelOne, rowTwo, iconThree, labelTwo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` converts `idx` to its full resource name for the exception message.
        String name = view.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
