/*
 * Wraps one inflated layout whose root is a RelativeLayout and exposes five of its children, found
 * by resource id, as non-null typed fields. inflate and inflateAndAttach build the view tree and
 * pass its root to bind. bind checks the children in a fixed order and either creates the binding
 * through the private constructor or throws with the name of the first missing id.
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

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;

public final class ItemCardBinding implements ViewBinding {
    /**
     * The view given to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RelativeLayout footerLayout;

    private ItemCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
                            @NonNull LinearLayout contentLayout, @NonNull ImageView iconView,
                            @NonNull TextView subtitleText, @NonNull RelativeLayout footerLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to generate layout params from, so the root's
        // layout_ attributes take effect only once it is added to a parent.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ItemCardBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies the root's layout params; the
        // explicit addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_login_tpl, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports that view's resource name.
        int id;
        // Because id is reassigned before each lookup, it holds the failing id after a break. For
        // example, if only rl_note_tpl is missing, the four earlier lookups succeed and the
        // message names rl_note_tpl.
        missingId: {
            id = R.id.tv_nameer_tpl;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.ll_chose_tpl;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.iv_headerpic_tpl;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.tv_geterror_tpl;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.rl_note_tpl;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException at this cast, and only
            // after all five children were found.
            return new ItemCardBinding((RelativeLayout) rootView, titleText, contentLayout,
                    iconView, subtitleText, footerLayout);
        }
        // getResourceName yields the full package:type/entry name of the id, so the message names
        // the layout child rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
