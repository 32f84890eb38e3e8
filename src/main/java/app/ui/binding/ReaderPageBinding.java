/*
 * Wraps one inflated layout whose root is a RelativeLayout and exposes 26 of its children, found
 * by resource id, as non-null typed fields. inflate and inflateAndAttach create the view tree and
 * pass its root to bind. bind looks each child up in a fixed order and either builds the binding
 * through the private constructor or throws, naming the first id it could not find. The binding
 * keeps only these references; callers reach the views through the public fields and the root
 * through getRoot.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;

public final class ReaderPageBinding implements ViewBinding {
    /**
     * The view given to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Child under id fl_edit_layout_tpl.
     */
    @NonNull
    public final LinearLayout firstLayout;

    /**
     * Child under id fl_menu_tpl.
     */
    @NonNull
    public final LinearLayout secondLayout;

    /**
     * Child under id fl_showsyntax_tpl.
     */
    @NonNull
    public final TextView firstText;

    /**
     * Child under id fl_submit_layout_tpl.
     */
    @NonNull
    public final LinearLayout thirdLayout;

    /**
     * Child under id fl_withdrawal_layout_tpl.
     */
    @NonNull
    public final LinearLayout fourthLayout;

    /**
     * Child under id iv_return_tpl.
     */
    @NonNull
    public final ImageView firstIcon;

    /**
     * Child under id rl_top_tpl.
     */
    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * Child under id tv_title_tpl.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Child under id tv_edit_tpl.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * Child under id fl_body_layout_tpl.
     */
    @NonNull
    public final LinearLayout bodyLayout;

    /**
     * Child under id fl_discard_tpl.
     */
    @NonNull
    public final TextView leftText;

    /**
     * Child under id fl_back_tpl.
     */
    @NonNull
    public final TextView rightText;

    /**
     * Child under id rl_bottom_tpl.
     */
    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * Child under id layout_scrollview.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Child under id fl_drawer_layout_tpl.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Child under id tv_line_tpl.
     */
    @NonNull
    public final TextView captionText;

    /**
     * Child under id tv_check_tpl.
     */
    @NonNull
    public final TextView detailText;

    /**
     * Child under id layout_viewpager.
     */
    @NonNull
    public final ViewPager pager;

    /**
     * Child under id iv_insert_tpl.
     */
    @NonNull
    public final ImageView iconTop;

    /**
     * Child under id iv_save_tpl.
     */
    @NonNull
    public final ImageView iconBottom;

    /**
     * Child under id iv_edit_tpl.
     */
    @NonNull
    public final ImageView iconLeft;

    /**
     * Child under id iv_discard_tpl.
     */
    @NonNull
    public final ImageView iconRight;

    /**
     * Child under id iv_check_tpl.
     */
    @NonNull
    public final ImageView iconCenter;

    /**
     * Child under id iv_back_tpl.
     */
    @NonNull
    public final ImageView iconExtra;

    /**
     * Child under id iv_more_tpl.
     */
    @NonNull
    public final ImageView iconMore;

    /**
     * Child under id tv_check_account_tpl.
     */
    @NonNull
    public final TextView bottomText;

    /**
     * Private, so instances come only from bind, which has confirmed that every argument is
     * non-null before calling it.
     */
    private ReaderPageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout firstLayout,
                              @NonNull LinearLayout secondLayout, @NonNull TextView firstText,
                              @NonNull LinearLayout thirdLayout, @NonNull LinearLayout fourthLayout,
                              @NonNull ImageView firstIcon, @NonNull RelativeLayout headerLayout,
                              @NonNull TextView titleText, @NonNull TextView subtitleText,
                              @NonNull LinearLayout bodyLayout, @NonNull TextView leftText,
                              @NonNull TextView rightText, @NonNull RelativeLayout footerLayout,
                              @NonNull NestedScrollView scrollView, @NonNull LinearLayout contentLayout,
                              @NonNull TextView captionText, @NonNull TextView detailText,
                              @NonNull ViewPager pager, @NonNull ImageView iconTop,
                              @NonNull ImageView iconBottom, @NonNull ImageView iconLeft,
                              @NonNull ImageView iconRight, @NonNull ImageView iconCenter,
                              @NonNull ImageView iconExtra, @NonNull ImageView iconMore,
                              @NonNull TextView bottomText) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstText = firstText;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.firstIcon = firstIcon;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyLayout = bodyLayout;
        this.leftText = leftText;
        this.rightText = rightText;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.captionText = captionText;
        this.detailText = detailText;
        this.pager = pager;
        this.iconTop = iconTop;
        this.iconBottom = iconBottom;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconCenter = iconCenter;
        this.iconExtra = iconExtra;
        this.iconMore = iconMore;
        this.bottomText = bottomText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to generate layout params from, so the root's
        // layout_ attributes take effect only once it is added to a parent.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ReaderPageBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies the root's layout params; the
        // explicit addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_reader_tpl, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderPageBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports that view's resource name.
        int id;
        // id is reassigned before each lookup, so after a break it still names the missing child.
        // Only the first missing child in this order is reported. For example, if both
        // tv_title_tpl and iv_more_tpl are absent, the message names tv_title_tpl, and iv_more_tpl
        // surfaces only after that is fixed.
        missingId: {
            id = R.id.fl_edit_layout_tpl;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.fl_menu_tpl;
            LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.fl_showsyntax_tpl;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.fl_submit_layout_tpl;
            LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = R.id.fl_withdrawal_layout_tpl;
            LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthLayout == null) {
                break missingId;
            }

            id = R.id.iv_return_tpl;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.rl_top_tpl;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.tv_title_tpl;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_edit_tpl;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.fl_body_layout_tpl;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.fl_discard_tpl;
            // The lookup's generic result is cast to TextView on assignment, so a view of another
            // class under this id throws ClassCastException instead of breaking out.
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = R.id.fl_back_tpl;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.rl_bottom_tpl;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.layout_scrollview;
            // The scroll view and the pager are required like the plain children, so a layout
            // without either cannot be bound.
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.fl_drawer_layout_tpl;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tv_line_tpl;
            // The same id is read by HomeHeaderBinding too; the search runs under the given
            // rootView only, so each binding finds the view in its own tree.
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.tv_check_tpl;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.layout_viewpager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.iv_insert_tpl;
            ImageView iconTop = ViewBindings.findChildViewById(rootView, id);
            if (iconTop == null) {
                break missingId;
            }

            id = R.id.iv_save_tpl;
            ImageView iconBottom = ViewBindings.findChildViewById(rootView, id);
            if (iconBottom == null) {
                break missingId;
            }

            id = R.id.iv_edit_tpl;
            ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = R.id.iv_discard_tpl;
            ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = R.id.iv_check_tpl;
            ImageView iconCenter = ViewBindings.findChildViewById(rootView, id);
            if (iconCenter == null) {
                break missingId;
            }

            id = R.id.iv_back_tpl;
            ImageView iconExtra = ViewBindings.findChildViewById(rootView, id);
            if (iconExtra == null) {
                break missingId;
            }

            id = R.id.iv_more_tpl;
            ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
            if (iconMore == null) {
                break missingId;
            }

            id = R.id.tv_check_account_tpl;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException at this cast, and only
            // after all 26 children were found.
            return new ReaderPageBinding((RelativeLayout) rootView, firstLayout, secondLayout,
                    firstText, thirdLayout, fourthLayout, firstIcon, headerLayout, titleText,
                    subtitleText, bodyLayout, leftText, rightText, footerLayout, scrollView,
                    contentLayout, captionText, detailText, pager, iconTop, iconBottom, iconLeft,
                    iconRight, iconCenter, iconExtra, iconMore, bottomText);
        }
        // getResourceName yields the id's full package:type/entry name, so the message identifies
        // the layout child rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
