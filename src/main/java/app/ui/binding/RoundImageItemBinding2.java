/*
 * Exposes three TextViews, two RelativeLayouts and a round image view found under a RelativeLayout
 * root, plus itemLayout, which is that same root. The inflate overloads produce the root and call
 * bind. bind looks up the six children in order and constructs the binding only if all are
 * present. Otherwise it stops at the first missing one with a NullPointerException that names its
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.maintab.RoundImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RoundImageItemBinding2 implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView titleText;

    public final RelativeLayout leftLayout;

    public final RelativeLayout rightLayout;

    public final RoundImageView roundAvatar;

    public final RelativeLayout itemLayout;

    public final TextView subtitleText;

    public final TextView detailText;

    private RoundImageItemBinding2(RelativeLayout rootView, TextView titleText,
            RelativeLayout leftLayout, RelativeLayout rightLayout, RoundImageView roundAvatar,
            RelativeLayout itemLayout, TextView subtitleText, TextView detailText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.roundAvatar = roundAvatar;
        this.itemLayout = itemLayout;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RoundImageItemBinding2 inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root carries no container layout params until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    public static RoundImageItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false; attaching, when asked for, happens in the next step so
        // that bind always receives the inflated root itself.
        View root = inflater.inflate(2131492997, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RoundImageItemBinding2 bind(View rootView) {
        // Stops at the first missing view and reports its id below.
        int id;
        missingId: {
            id = 2131296931;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131297353;
            RelativeLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = 2131297355;
            RelativeLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = 2131297358;
            RoundImageView roundAvatar = ViewBindings.findChildViewById(rootView, id);
            if (roundAvatar == null) {
                break missingId;
            }

            // itemLayout needs no lookup because it is the root cast to RelativeLayout; a root of
            // another type throws ClassCastException here, before the last two lookups run, and
            // since this step never breaks, the avatar id left in id is never reported from it.
            RelativeLayout itemLayout = (RelativeLayout) rootView;

            id = 2131298799;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // SettingsRowBinding looks up this same id for its arrowText, and both require a
            // TextView.
            id = 2131298827;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // The second cast of rootView cannot fail, because the same cast already succeeded for
            // itemLayout.
            return new RoundImageItemBinding2((RelativeLayout) rootView, titleText, leftLayout,
                    rightLayout, roundAvatar, itemLayout, subtitleText, detailText);
        }
        // The message carries the resource name of the id stored just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
