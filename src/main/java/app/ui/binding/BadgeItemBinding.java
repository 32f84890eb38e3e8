/*
 * Wraps one inflated layout whose root is a RelativeLayout and exposes four of its children as
 * typed, non-null fields. inflate creates the view tree and passes its root to bind. bind looks
 * each child up by resource id in a fixed order. It then either builds the binding through the
 * private constructor or throws, naming the first id it could not find. Instances hold only these
 * view references and are created only through bind.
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

public final class BadgeItemBinding implements ViewBinding {

    /**
     * The view given to bind; getRoot returns it unchanged.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView labelText;

    /**
     * Private, so every instance comes from bind, which has already checked each argument for
     * null.
     */
    private BadgeItemBinding(@NonNull RelativeLayout rootView,
                             @NonNull ImageView iconView,
                             @NonNull LinearLayout contentLayout,
                             @NonNull ImageView badgeIcon,
                             @NonNull TextView labelText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.badgeIcon = badgeIcon;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BadgeItemBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot is passed as false, so the parent, if any, only supplies layout params for
        // the root; when attaching is asked for, the explicit addView below does it.
        View root = inflater.inflate(R.layout.activity_set_as_info_tpl, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BadgeItemBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports that view's resource name.
        int id;
        // id is assigned before each lookup, so after a break it still holds the failing id. For
        // example, if ll_picklink_tpl is absent, id ends as R.id.ll_picklink_tpl and the iconView
        // already found is dropped.
        missingId:
        {
            id = R.id.iv_checked_pro_tpl;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.ll_picklink_tpl;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.iv_acauth_tpl;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.tv_secure_tpl;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The cast needs a RelativeLayout root; any other root type throws ClassCastException
            // here instead of the missing-view error.
            return new BadgeItemBinding((RelativeLayout) rootView, iconView,
                    contentLayout, badgeIcon, labelText);
        }
        // getResourceName yields the id's full package:type/entry name, so the message identifies
        // the layout child rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
