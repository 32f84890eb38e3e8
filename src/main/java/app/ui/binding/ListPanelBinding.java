/*
 * Binds a fixed layout whose root is a LinearLayout to seven typed child references. inflate
 * builds the tree, can add it to a parent, and calls bind, which looks the children up in a fixed
 * order and stops at the first one missing. A failure throws NullPointerException naming that id's
 * resource; success gives a holder of final fields whose getRoot returns the LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RelativeLayout footerLayout;

    private ListPanelBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull TextView titleText, @NonNull RelativeLayout headerLayout, @NonNull RecyclerView recyclerList, @NonNull TextView emptyText, @NonNull RelativeLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the inflated view, not parent, is what bind receives. If
        // attachToParent is true and parent is null, addView below throws NullPointerException.
        View view = inflater.inflate(2131493033, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Expects a LinearLayout root, but the cast happens only at construction, after all seven
     * lookups succeed. So a missing child is reported before a wrong root type would surface as
     * ClassCastException.
     */
    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131296563;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage != null) {
                id = 2131296566;
                ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
                if (secondImage != null) {
                    id = 2131296567;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = 2131296826;
                        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                        if (headerLayout != null) {
                            id = 2131298170;
                            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
                            if (recyclerList != null) {
                                id = 2131298205;
                                TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                if (emptyText != null) {
                                    id = 2131298823;
                                    RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (footerLayout != null) {
                                        return new ListPanelBinding((LinearLayout) rootView, firstImage, secondImage, titleText, headerLayout, recyclerList, emptyText, footerLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that returned null, so the message names the first missing
        // child in chain order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
