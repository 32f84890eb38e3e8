/*
 * Wraps one inflated layout whose root is a ConstraintLayout. It exposes 28 of its children, found
 * by resource id, as non-null typed fields, and exposes the root itself a second time as
 * container. inflate and inflateAndAttach create the view tree and hand its root to bind. bind
 * looks the children up in a fixed order and either builds the binding through the private
 * constructor or throws, naming the first id it could not find. Several field types come from the
 * banner library and the app's own views package, and bind checks them only by cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.obrevio.views.RoundedCornerLinearLayout;
import com.obrevio.views.TouchViewPager;
import com.obrevio.views.WaveLineBtn;
import com.youth.banner.indicator.CircleIndicator;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;

public final class HomeHeaderBinding implements ViewBinding {
    /**
     * The view given to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Child under id cl_banner.
     */
    @NonNull
    public final CircleIndicator indicator;

    /**
     * Child under id cl_top_view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Not found by id: bind stores the root here, so container and getRoot() return the same
     * object.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Child under id layout_card_rootpv.
     */
    @NonNull
    public final WaveLineBtn waveButton;

    /**
     * Child under id tv_label_0.
     */
    @NonNull
    public final TextView label;

    /**
     * Child under id guideline.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Child under id tv_subtitle_0.
     */
    @NonNull
    public final TextView subtitle;

    /**
     * Child under id iv_icon_left.
     */
    @NonNull
    public final AppCompatImageView iconLeft;

    /**
     * Child under id iv_icon_rightd.
     */
    @NonNull
    public final AppCompatImageView iconRight;

    /**
     * Child under id layout_ic_0.
     */
    @NonNull
    public final RoundedCornerLinearLayout cardTop;

    /**
     * Child under id layout_ic_1.
     */
    @NonNull
    public final RoundedCornerLinearLayout cardBottom;

    /**
     * Child under id cl_action_bar.
     */
    @NonNull
    public final LinearLayoutCompat actionBar;

    /**
     * Child under id fl_viewpager.
     */
    @NonNull
    public final TouchViewPager viewPager;

    /**
     * Child under id fl_discard_tpl.
     */
    @NonNull
    public final TextView pageIndicatorText;

    /**
     * Child under id tv_detail.
     */
    @NonNull
    public final AppCompatTextView counterText;

    /**
     * Child under id rl_top.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * Child under id rl_bottom.
     */
    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * Child under id ll_pirce.
     */
    @NonNull
    public final TextView priceText;

    /**
     * Child under id tv_line_tpl.
     */
    @NonNull
    public final TextView nameText;

    /**
     * Child under id cl_time.
     */
    @NonNull
    public final TextView dateText;

    /**
     * Child under id tv_merchant.
     */
    @NonNull
    public final TextView ratingText;

    /**
     * Child under id btn_remind.
     */
    @NonNull
    public final TextView authorText;

    /**
     * Child under id tv_purposes.
     */
    @NonNull
    public final TextView summaryText;

    /**
     * Child under id contactinfo_view.
     */
    @NonNull
    public final TextView tagText;

    /**
     * Child under id privacy_view.
     */
    @NonNull
    public final TextView infoText;

    /**
     * Child under id termsserv_view.
     */
    @NonNull
    public final TextView moreText;

    /**
     * Child under id mv_view.
     */
    @NonNull
    public final TextView extraText;

    /**
     * Child under id tv_changes.
     */
    @NonNull
    public final TextView hintText;

    /**
     * Child under id public_view.
     */
    @NonNull
    public final TextView footerText;

    /**
     * Private, so instances come only from bind, which has confirmed that every argument is
     * non-null; rootView and container receive the same object.
     */
    private HomeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull CircleIndicator indicator,
                              @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout container,
                              @NonNull WaveLineBtn waveButton, @NonNull TextView label,
                              @NonNull Guideline guideline, @NonNull TextView subtitle,
                              @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
                              @NonNull RoundedCornerLinearLayout cardTop,
                              @NonNull RoundedCornerLinearLayout cardBottom,
                              @NonNull LinearLayoutCompat actionBar, @NonNull TouchViewPager viewPager,
                              @NonNull TextView pageIndicatorText, @NonNull AppCompatTextView counterText,
                              @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout footerLayout,
                              @NonNull TextView priceText, @NonNull TextView nameText,
                              @NonNull TextView dateText, @NonNull TextView ratingText,
                              @NonNull TextView authorText, @NonNull TextView summaryText,
                              @NonNull TextView tagText, @NonNull TextView infoText,
                              @NonNull TextView moreText, @NonNull TextView extraText,
                              @NonNull TextView hintText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.contentLayout = contentLayout;
        this.container = container;
        this.waveButton = waveButton;
        this.label = label;
        this.guideline = guideline;
        this.subtitle = subtitle;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.cardTop = cardTop;
        this.cardBottom = cardBottom;
        this.actionBar = actionBar;
        this.viewPager = viewPager;
        this.pageIndicatorText = pageIndicatorText;
        this.counterText = counterText;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.priceText = priceText;
        this.nameText = nameText;
        this.dateText = dateText;
        this.ratingText = ratingText;
        this.authorText = authorText;
        this.summaryText = summaryText;
        this.tagText = tagText;
        this.infoText = infoText;
        this.moreText = moreText;
        this.extraText = extraText;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the inflater has no parent to generate layout params from, so
        // the root's layout_ attributes are not applied until it is added somewhere.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static HomeHeaderBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies the root's layout params; the
        // explicit addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_qr_scanner_tpl, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it
        // directly; inflate never takes this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeHeaderBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports that view's resource name.
        int id;
        // id is set before each lookup, so after a break it still names the missing child. Lookups
        // follow field order, so when several children are missing only the first in this order is
        // reported. For example, if both tv_label_0 and guideline are absent, the message names
        // tv_label_0.
        missingId: {
            id = R.id.cl_banner;
            // findChildViewById has a generic return type, so its result is cast to
            // CircleIndicator on assignment. A view of another class under this id throws
            // ClassCastException rather than breaking out.
            CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.cl_top_view;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root is cast, not searched for, and only after the first two lookups succeed; a
            // root that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.layout_card_rootpv;
            WaveLineBtn waveButton = ViewBindings.findChildViewById(rootView, id);
            if (waveButton == null) {
                break missingId;
            }

            id = R.id.tv_label_0;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.guideline;
            // The guideline is required like any visible child, so a layout without it cannot be
            // bound.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.tv_subtitle_0;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.iv_icon_left;
            AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = R.id.iv_icon_rightd;
            AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = R.id.layout_ic_0;
            RoundedCornerLinearLayout cardTop = ViewBindings.findChildViewById(rootView, id);
            if (cardTop == null) {
                break missingId;
            }

            id = R.id.layout_ic_1;
            RoundedCornerLinearLayout cardBottom = ViewBindings.findChildViewById(rootView, id);
            if (cardBottom == null) {
                break missingId;
            }

            id = R.id.cl_action_bar;
            LinearLayoutCompat actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.fl_viewpager;
            TouchViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.fl_discard_tpl;
            // The same id is read by ReaderPageBinding too; the search runs under the given
            // rootView only, so each binding finds the view in its own tree.
            TextView pageIndicatorText = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicatorText == null) {
                break missingId;
            }

            id = R.id.tv_detail;
            AppCompatTextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            id = R.id.rl_top;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.rl_bottom;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.ll_pirce;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.tv_line_tpl;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.cl_time;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.tv_merchant;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            id = R.id.btn_remind;
            TextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.tv_purposes;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.contactinfo_view;
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            id = R.id.privacy_view;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.termsserv_view;
            TextView moreText = ViewBindings.findChildViewById(rootView, id);
            if (moreText == null) {
                break missingId;
            }

            id = R.id.mv_view;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = R.id.tv_changes;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.public_view;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast a second time for the rootView parameter; it is the same object
            // already stored as container.
            return new HomeHeaderBinding((ConstraintLayout) rootView, indicator, contentLayout,
                    container, waveButton, label, guideline, subtitle, iconLeft, iconRight, cardTop,
                    cardBottom, actionBar, viewPager, pageIndicatorText, counterText, headerLayout,
                    footerLayout, priceText, nameText, dateText, ratingText, authorText,
                    summaryText, tagText, infoText, moreText, extraText, hintText, footerText);
        }
        // getResourceName yields the id's full package:type/entry name, so the message identifies
        // the layout child rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
