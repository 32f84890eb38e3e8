/*
 * Binds a RelativeLayout-rooted layout that carries fifteen children: two RecyclerViews, an
 * ImageView, a round image view, four RelativeLayouts, six TextViews and a LinearLayout. Callers
 * either use one of the two inflate overloads, which both end in bind, or call bind on a root they
 * already hold. bind resolves the children in a fixed order, mixing literal ids with constants
 * from the imported R class, and builds the binding only once all fifteen are non-null. Otherwise
 * it throws a NullPointerException naming the first missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.maintab.RoundImageView;

import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class MainTabBinding2 implements ViewBinding {
    private final RelativeLayout rootView;

    public final RecyclerView recyclerView;

    public final ImageView imageView;

    public final RelativeLayout headerLayout;

    public final TextView titleText;

    public final RelativeLayout contentLayout;

    public final RoundImageView avatarImage;

    public final TextView nameText;

    public final TextView statusText;

    public final TextView dateText;

    public final RelativeLayout footerLayout;

    public final TextView footerText;

    public final LinearLayout footerBar;

    public final RecyclerView secondRecyclerView;

    public final RelativeLayout actionLayout;

    public final TextView actionText;

    /**
     * Private; bind is its only caller and passes non-null views, so every final field of an
     * instance is non-null.
     */
    private MainTabBinding2(RelativeLayout rootView, RecyclerView recyclerView,
            ImageView imageView, RelativeLayout headerLayout, TextView titleText,
            RelativeLayout contentLayout, RoundImageView avatarImage, TextView nameText,
            TextView statusText, TextView dateText, RelativeLayout footerLayout, TextView footerText,
            LinearLayout footerBar, RecyclerView secondRecyclerView, RelativeLayout actionLayout,
            TextView actionText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.statusText = statusText;
        this.dateText = dateText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.footerBar = footerBar;
        this.secondRecyclerView = secondRecyclerView;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MainTabBinding2 inflate(LayoutInflater inflater) {
        // No parent and no attach step, so the caller sets layout params when it later adds the
        // root somewhere.
        return inflate(inflater, null, false);
    }

    public static MainTabBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here; the optional addView that follows keeps a single path
        // into bind whether or not the root ends up attached.
        View root = inflater.inflate(2131492920, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainTabBinding2 bind(View rootView) {
        // Stops at the first missing view and reports its id below.
        int id;
        missingId: {
            id = 2131296396;
            // The generic return type means a view with this id but of a different class throws
            // ClassCastException here, not the missing-view error.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131296695;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // R constants are plain ints like the literal ids, so they are stored, looked up and
            // reported the same way; the required view class comes from the declared variable
            // type, here RelativeLayout.
            id = R.id.back;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131296900;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.header_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131297339;
            // The view under this id must be an instance of the imported round image view class,
            // or the assignment throws ClassCastException.
            RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.content_layout;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131297736;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131297916;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131297996;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = 2131298014;
            LinearLayout footerBar = ViewBindings.findChildViewById(rootView, id);
            if (footerBar == null) {
                break missingId;
            }

            id = 2131298015;
            // Found in the same way as the first RecyclerView but under a different id, so each
            // field is bound to its own list.
            RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (secondRecyclerView == null) {
                break missingId;
            }

            id = R.id.action_text;
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // The cast to RelativeLayout comes last, so a root of another type passes every lookup
            // and then fails with ClassCastException.
            return new MainTabBinding2((RelativeLayout) rootView, recyclerView, imageView,
                    headerLayout, titleText, contentLayout, avatarImage, nameText, statusText,
                    dateText, footerLayout, footerText, footerBar, secondRecyclerView,
                    actionLayout, actionText);
        }
        // Because each step overwrites id before its lookup, id holds the first failing one in
        // this order; if two views are missing, only the earlier one is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
