/*
 * Collects typed references to the views of the gradient_text layout so callers reach them as
 * fields instead of repeated lookups. Either inflate overload inflates that layout, optionally
 * adds it to a parent, and passes the inflated root to bind. bind looks up each required child id
 * in a fixed order and builds the binding through the private constructor only when every lookup
 * succeeds. At the first id that cannot be found it throws a NullPointerException carrying that
 * id's resource name, so a partly bound object is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.BtnStrokeGradient;
import com.obrevio.views.TextViewGradient;

/**
 * Every field is final and set only in the constructor, so a binding keeps the views found when
 * bind ran, and a re-inflated layout needs a new binding.
 */
public final class GradientTextBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared with the BtnStrokeGradient type, so the view with this id must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final BtnStrokeGradient nbtnPURU;

    @NonNull
    public final AppCompatImageView nimgTipContentR;

    @NonNull
    public final AppCompatImageView nimgTipContentS;

    @NonNull
    public final TextView ntvLibre;

    /**
     * The TextViewGradient fields follow the same class rule, while the plain TextView fields
     * accept any TextView subclass.
     */
    @NonNull
    public final TextViewGradient ntvPurchaseTips;

    @NonNull
    public final TextViewGradient ntvTipContent;

    @NonNull
    public final TextView ntvTipContentGap;

    @NonNull
    public final TextViewGradient ntvTipTitle;

    /**
     * Typed as plain View, so any view class with this id satisfies bind, but callers get only
     * View methods without a cast.
     */
    @NonNull
    public final View viewGap;

    @NonNull
    public final TextView gradientButton;

    @NonNull
    public final TextView gradientText1;

    @NonNull
    public final TextView gradientText2;

    @NonNull
    public final TextView gradientText3;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    /**
     * Private, so the only way in is bind, which passes a non-null view for every parameter.
     */
    private GradientTextBinding2(@NonNull LinearLayout rootView,
            @NonNull BtnStrokeGradient nbtnPURU, @NonNull AppCompatImageView nimgTipContentR,
            @NonNull AppCompatImageView nimgTipContentS, @NonNull TextView ntvLibre,
            @NonNull TextViewGradient ntvPurchaseTips, @NonNull TextViewGradient ntvTipContent,
            @NonNull TextView ntvTipContentGap, @NonNull TextViewGradient ntvTipTitle,
            @NonNull View viewGap, @NonNull TextView gradientButton,
            @NonNull TextView gradientText1, @NonNull TextView gradientText2,
            @NonNull TextView gradientText3, @NonNull ImageView imageView1,
            @NonNull TextView textView1, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.nbtnPURU = nbtnPURU;
        this.nimgTipContentR = nimgTipContentR;
        this.nimgTipContentS = nimgTipContentS;
        this.ntvLibre = ntvLibre;
        this.ntvPurchaseTips = ntvPurchaseTips;
        this.ntvTipContent = ntvTipContent;
        this.ntvTipContentGap = ntvTipContentGap;
        this.ntvTipTitle = ntvTipTitle;
        this.viewGap = viewGap;
        this.gradientButton = gradientButton;
        this.gradientText1 = gradientText1;
        this.gradientText2 = gradientText2;
        this.gradientText3 = gradientText3;
        this.imageView1 = imageView1;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    /**
     * Looks up each id in declaration order, writing it to id before the lookup, so a null result
     * leaves id naming that view. For example, if ntvLibre is absent, the three earlier lookups
     * succeed and id is R.id.ntvLibre at the break. The exception names that resource, and later
     * ids are not checked, so a second missing view shows up only after the first is fixed.
     */
    public static GradientTextBinding2 bind( View rootView ) {
        int id;
        // A break from any step skips the return and lands on the error path below. The label and
        // the String declared after the block share a name, but Java keeps labels in a separate
        // namespace.
        missingId: {
            id = R.id.nbtnPURU;
            // findChildViewById is generic, so the declared type drives an implicit cast; a view
            // of another class with this id throws ClassCastException rather than counting as
            // missing.
            BtnStrokeGradient nbtnPURU = ViewBindings.findChildViewById(rootView, id);
            if (nbtnPURU == null) {
                break missingId;
            }
            id = R.id.nimgTipContentR;
            AppCompatImageView nimgTipContentR = ViewBindings.findChildViewById(rootView, id);
            if (nimgTipContentR == null) {
                break missingId;
            }
            id = R.id.nimgTipContentS;
            AppCompatImageView nimgTipContentS = ViewBindings.findChildViewById(rootView, id);
            if (nimgTipContentS == null) {
                break missingId;
            }
            id = R.id.ntvLibre;
            TextView ntvLibre = ViewBindings.findChildViewById(rootView, id);
            if (ntvLibre == null) {
                break missingId;
            }
            id = R.id.ntvPurchaseTips;
            TextViewGradient ntvPurchaseTips = ViewBindings.findChildViewById(rootView, id);
            if (ntvPurchaseTips == null) {
                break missingId;
            }
            id = R.id.ntvTipContent;
            TextViewGradient ntvTipContent = ViewBindings.findChildViewById(rootView, id);
            if (ntvTipContent == null) {
                break missingId;
            }
            id = R.id.ntvTipContentGap;
            TextView ntvTipContentGap = ViewBindings.findChildViewById(rootView, id);
            if (ntvTipContentGap == null) {
                break missingId;
            }
            id = R.id.ntvTipTitle;
            TextViewGradient ntvTipTitle = ViewBindings.findChildViewById(rootView, id);
            if (ntvTipTitle == null) {
                break missingId;
            }
            id = R.id.viewGap;
            View viewGap = ViewBindings.findChildViewById(rootView, id);
            if (viewGap == null) {
                break missingId;
            }
            id = R.id.gradientButton;
            TextView gradientButton = ViewBindings.findChildViewById(rootView, id);
            if (gradientButton == null) {
                break missingId;
            }
            id = R.id.gradientText1;
            TextView gradientText1 = ViewBindings.findChildViewById(rootView, id);
            if (gradientText1 == null) {
                break missingId;
            }
            id = R.id.gradientText2;
            TextView gradientText2 = ViewBindings.findChildViewById(rootView, id);
            if (gradientText2 == null) {
                break missingId;
            }
            id = R.id.gradientText3;
            TextView gradientText3 = ViewBindings.findChildViewById(rootView, id);
            if (gradientText3 == null) {
                break missingId;
            }
            id = R.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }
            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }
            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new GradientTextBinding2((LinearLayout) rootView, nbtnPURU, nimgTipContentR,
                nimgTipContentS, ntvLibre, ntvPurchaseTips,
                ntvTipContent, ntvTipContentGap, ntvTipTitle,
                viewGap, gradientButton, gradientText1, gradientText2, gradientText3, imageView1,
                textView1, textView2);
        }
        // getResourceName turns the numeric id left by the failed lookup into its
        // package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static GradientTextBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GradientTextBinding2 inflate( LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent ) {
        // False is passed to the inflater whatever attachToParent says, because attaching there
        // would return the parent, and bind needs the layout root. A non-null parent still
        // supplies layout parameters. When attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.gradient_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
