/*
 * Binds the views of an item layout built around a BlurView. inflate inflates the layout resource
 * and hands the root to bind, which looks up six ids in order and throws a NullPointerException
 * naming the first one missing. The root is cast to RelativeLayout only when the instance is
 * built. The error text is assembled inline at each check, so every id appears twice, once in the
 * lookup and once in the message, and both must be changed together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.maintab.RoundImageView;

import eightbitlab.com.blurview.BlurView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBlurBinding implements ViewBinding {

    /**
     * The root passed to bind, returned by getRoot and not exposed as a public field.
     */
    private final RelativeLayout rootLayout;

    /**
     * BlurView comes from the blurview library. Because bind's local has that type, the layout
     * must place that class under this id, or bind fails with ClassCastException.
     */
    public final BlurView blurView;
    public final RoundImageView avatarImage;
    public final RelativeLayout contentLayout;
    public final ProgressBar progressBar;
    public final TextView captionText;
    public final ImageView badgeImage;

    private ItemBlurBinding(RelativeLayout rootLayout,
                            BlurView blurView,
                            RoundImageView avatarImage,
                            RelativeLayout contentLayout,
                            ProgressBar progressBar,
                            TextView captionText,
                            ImageView badgeImage) {
        this.rootLayout = rootLayout;
        this.blurView = blurView;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.captionText = captionText;
        this.badgeImage = badgeImage;
    }

    /**
     * Each check throws before any later id is read, so only the first missing view is named.
     * getResourceName throws Resources.NotFoundException instead if an id is unknown to the view's
     * resources.
     */
    public static ItemBlurBinding bind(@NonNull View view) {
        View root = view;

        BlurView blurView = ViewBindings.findChildViewById(root, 2131296626);
        if (blurView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131296626)));
        }

        RoundImageView avatarImage = ViewBindings.findChildViewById(root, 2131297342);
        if (avatarImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131297342)));
        }

        RelativeLayout contentLayout = ViewBindings.findChildViewById(root, 2131297346);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131297346)));
        }

        ProgressBar progressBar = ViewBindings.findChildViewById(root, 2131297565);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131297565)));
        }

        TextView captionText = ViewBindings.findChildViewById(root, 2131298396);
        if (captionText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298396)));
        }

        ImageView badgeImage = ViewBindings.findChildViewById(root, 2131299081);
        if (badgeImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131299081)));
        }

        // The root is cast here, after all six lookups. A root that is not a RelativeLayout throws
        // ClassCastException at this point.
        return new ItemBlurBinding(
                (RelativeLayout) root, blurView, avatarImage, contentLayout, progressBar, captionText, badgeImage
        );
    }

    @NonNull
    public static ItemBlurBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the returned view is the inflated root, then adds it to parent
     * only when attach is true. attach set to true with a null parent makes parent.addView throw a
     * NullPointerException.
     */
    public static ItemBlurBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(2131493179, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
