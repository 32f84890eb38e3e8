/*
 * Binds an item layout that combines text, images, a TypewriterTextView and two Lottie animation
 * views. inflate inflates the layout resource and hands the root to bind. bind looks up nine ids
 * in order, throws a NullPointerException naming the first missing one, and casts the root to
 * RelativeLayout only when it builds the instance. Each check repeats its id in the error message,
 * so an id change must be made in both places. The binding holds only view references, set once
 * through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.obrevio.views.TypewriterTextView;
import com.obrevio.tinyscanfree.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTypewriterBinding implements ViewBinding {

    private final RelativeLayout rootLayout;

    public final TextView titleText;
    public final ImageView iconImage;
    public final RelativeLayout containerLayout;
    /**
     * TypewriterTextView is a custom class. bind assigns the lookup to a local of that type, so
     * the layout must place this class under the id, or bind fails with ClassCastException.
     */
    public final TypewriterTextView typewriterText;
    public final ImageView actionImage;
    /**
     * LottieAnimationView comes from the Lottie library. animationView and thinkingIv are separate
     * instances under different ids, so starting or stopping one does not affect the other.
     */
    public final LottieAnimationView animationView;
    public final LinearLayout footerLayout;
    public final TextView subtitleText;
    /**
     * Filled from R.id.thinking_iv, the only lookup here that uses an R.id constant instead of a
     * literal id.
     */
    public final LottieAnimationView thinkingIv;

    private ItemTypewriterBinding(RelativeLayout rootLayout,
                                  TextView titleText,
                                  ImageView iconImage,
                                  RelativeLayout containerLayout,
                                  TypewriterTextView typewriterText,
                                  ImageView actionImage,
                                  LottieAnimationView animationView,
                                  LinearLayout footerLayout,
                                  TextView subtitleText,
                                  LottieAnimationView thinkingIv) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.containerLayout = containerLayout;
        this.typewriterText = typewriterText;
        this.actionImage = actionImage;
        this.animationView = animationView;
        this.footerLayout = footerLayout;
        this.subtitleText = subtitleText;
        this.thinkingIv = thinkingIv;
    }

    /**
     * Each lookup throws before the next is read, so only the first missing id is reported. A view
     * of the wrong class under an id fails with ClassCastException at its typed assignment.
     */
    public static ItemTypewriterBinding bind(@NonNull View view) {
        View root = view;

        TextView titleText = ViewBindings.findChildViewById(root, 2131296823);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131296823)));
        }

        ImageView iconImage = ViewBindings.findChildViewById(root, 2131296841);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131296841)));
        }

        RelativeLayout containerLayout = ViewBindings.findChildViewById(root, 2131298145);
        if (containerLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298145)));
        }

        TypewriterTextView typewriterText = ViewBindings.findChildViewById(root, 2131298146);
        if (typewriterText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298146)));
        }

        ImageView actionImage = ViewBindings.findChildViewById(root, 2131298441);
        if (actionImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298441)));
        }

        LottieAnimationView animationView = ViewBindings.findChildViewById(root, 2131298779);
        if (animationView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298779)));
        }

        LinearLayout footerLayout = ViewBindings.findChildViewById(root, 2131298780);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298780)));
        }

        TextView subtitleText = ViewBindings.findChildViewById(root, 2131298781);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298781)));
        }

        LottieAnimationView thinkingIv = ViewBindings.findChildViewById(root, R.id.thinking_iv);
        if (thinkingIv == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.thinking_iv)));
        }

        // The root is cast here, after all nine lookups have succeeded. A root that is not a
        // RelativeLayout throws ClassCastException.
        return new ItemTypewriterBinding(
                (RelativeLayout) root, titleText, iconImage, containerLayout, typewriterText,
                actionImage, animationView, footerLayout, subtitleText,
                thinkingIv
        );
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent and the caller adds getRoot() to a container itself.
     */
    @NonNull
    public static ItemTypewriterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the returned view is the inflated root, then adds it to parent
     * only when attach is true, before bind runs. attach set to true with a null parent makes
     * parent.addView throw a NullPointerException.
     */
    public static ItemTypewriterBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(2131493178, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the RelativeLayout that bind received.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
