/*
 * Holds typed references to the child views of one screen layout, so callers reach them as fields
 * instead of repeated id lookups. The static bind method walks the view tree once and looks up
 * each required child by id in a fixed order. It either hands every result to the private
 * constructor or throws, naming the first id it could not find. The inflate overloads create the
 * layout from its resource, optionally attach it to a parent, and then delegate to bind, so every
 * instance passes through the same checks. After construction nothing is looked up again and every
 * field stays as bind found it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.droidsonroids.gif.GifImageView;
import com.obrevio.tinyscanfree.R;

/**
 * Instances are fixed holders: every field is final and set once in the private constructor, so
 * bind and the inflate overloads are the only ways to get one. Keeping a binding keeps the whole
 * inflated view tree reachable through getRoot.
 */
public final class ContentScreenBinding implements ViewBinding {
    public final RelativeLayout actionLayout;
    public final TextView authorText;
    public final RelativeLayout bottomLayout;
    /**
     * Same object as screenLayout. bind casts the view it was given to RelativeLayout and passes
     * that one reference as both the root argument and the screenLayout argument, so getRoot() and
     * screenLayout always return the same instance.
     */
    private final RelativeLayout rootView;
    /**
     * Fields are grouped by widget type, not by position in the layout. Each one is a child that
     * bind found under its own id. None can be null once a binding exists, because bind throws
     * before construction if any lookup fails.
     */
    public final ImageView arrowImage, clearImage, closeImage, coverImage, durationBadge,
            emptyIcon, filterIcon, likeImage, playImage, shareImage, sortImage;
    /**
     * Declared with the pl.droidsonroids.gif GifImageView type, so the view under this id must be
     * that class or a subclass. Any other type fails with ClassCastException inside bind when the
     * lookup result is assigned.
     */
    public final GifImageView loadingGif;
    /**
     * tabContainer is filled from the constructor parameter named tabLayout. Both names refer to
     * the same view, which bind holds in a local also called tabContainer.
     */
    public final LinearLayout buttonLayout, footerLayout, statusLayout, tabContainer;
    /**
     * durationText is resolved from R.id.closeLayout in bind, so the field name and the layout id
     * differ. Code elsewhere that looks this view up by id must use R.id.closeLayout.
     */
    public final TextView counterText, durationText, errorText, footerText,
            statusText, titleText, tabText, subtitleText, messageText, nameText,
            hintText, summaryText, viewCountText;
    /**
     * progressBar, progressLayout, loadingGif and loadingView are four separate required views.
     * bind fails if any one of them is absent, so callers can toggle each without null checks.
     */
    public final ProgressBar progressBar;
    /**
     * screenLayout is the only field in this group that is not looked up as a child. It is the
     * root view itself, cast to RelativeLayout.
     */
    public final RelativeLayout contentLayout, errorLayout, filterLayout, headerLayout,
            overlayLayout, progressLayout, searchLayout, toolbarLayout, topLayout, screenLayout;
    /**
     * gridView and listView are both required. The layout must contain a GridView and a ListView
     * under their ids, or bind throws.
     */
    public final GridView gridView;
    public final ListView listView;
    /**
     * recyclerView, resultsRecycler and the later secondaryRecycler are three distinct
     * RecyclerView instances under three distinct ids, all required by bind.
     */
    public final RecyclerView recyclerView, resultsRecycler;
    /**
     * Plain View fields accept any widget class, so their lookups in bind can fail only when the
     * id is absent, never on type.
     */
    public final View divider, lineView, shadowView;
    /**
     * searchEdit and the later inputField are separate EditText views found under different ids.
     */
    public final EditText searchEdit;
    /**
     * A plain View, so any widget carrying R.id.banner_collapsed_view satisfies bind; bannerLayout
     * below is a separate required RelativeLayout.
     */
    public final View bannerCollapsedView;
    public final RelativeLayout bannerLayout;
    /**
     * Resolved from R.id.selectType, not from an id matching the field name.
     */
    public final TextView dateText;
    public final TextView emptyText;
    /**
     * Resolved from R.id.back, not from an id matching the field name.
     */
    public final ImageView iconImage;
    public final EditText inputField;
    /**
     * limitTipLayout and tipLayout are two separate required RelativeLayouts under different ids.
     */
    public final RelativeLayout limitTipLayout;
    /**
     * Resolved from R.id.importLayout, not from an id matching the field name.
     */
    public final RelativeLayout listLayout;
    public final View loadingView;
    public final TextView ratingText;
    /**
     * Declared as TextView, so the view with R.id.scan_button may be any TextView subclass, for
     * example a Button.
     */
    public final TextView scanButton;
    public final RelativeLayout searchBar;
    public final ImageView searchIcon;
    public final RecyclerView secondaryRecycler;
    public final RelativeLayout sectionLayout;
    /**
     * Resolved from R.id.id_7f090827.
     */
    public final TextView sectionTitle;
    public final View separatorView;
    public final RelativeLayout sideLayout;
    /**
     * Resolved from R.id.sort_convert, not from an id matching the field name.
     */
    public final ImageView tabIcon;
    public final TextView tagText;
    public final RelativeLayout tipLayout;
    public final RelativeLayout titleLayout;

    /**
     * Only stores its arguments and does no null or type checks, relying on bind to pass found
     * views. The parameters follow bind's lookup order rather than the field declaration order. A
     * new view therefore has to go in at the matching position both here and in the single call
     * inside bind.
     */
    private ContentScreenBinding(
        RelativeLayout rootView,
        ImageView arrowImage,
        View divider,
        ImageView clearImage,
        LinearLayout buttonLayout,
        RelativeLayout actionLayout,
        RelativeLayout bottomLayout,
        TextView authorText,
        TextView counterText,
        TextView durationText,
        RelativeLayout contentLayout,
        ImageView closeImage,
        ImageView coverImage,
        RelativeLayout errorLayout,
        ImageView durationBadge,
        GifImageView loadingGif,
        RelativeLayout filterLayout,
        ImageView emptyIcon,
        TextView errorText,
        TextView footerText,
        ImageView filterIcon,
        TextView statusText,
        TextView tabText,
        TextView titleText,
        RelativeLayout headerLayout,
        TextView subtitleText,
        RelativeLayout overlayLayout,
        GridView gridView,
        ListView listView,
        ProgressBar progressBar,
        RelativeLayout progressLayout,
        TextView messageText,
        RelativeLayout searchLayout,
        ImageView likeImage,
        TextView nameText,
        RelativeLayout toolbarLayout,
        ImageView playImage,
        RecyclerView recyclerView,
        RelativeLayout topLayout,
        RelativeLayout screenLayout,
        TextView hintText,
        EditText searchEdit,
        ImageView shareImage,
        LinearLayout footerLayout,
        ImageView sortImage,
        TextView summaryText,
        View lineView,
        View shadowView,
        RecyclerView resultsRecycler,
        LinearLayout statusLayout,
        LinearLayout tabLayout,
        TextView viewCountText,
        View bannerCollapsedView,
        RelativeLayout bannerLayout,
        TextView dateText,
        TextView emptyText,
        ImageView iconImage,
        EditText inputField,
        RelativeLayout limitTipLayout,
        RelativeLayout listLayout,
        View loadingView,
        TextView ratingText,
        TextView scanButton,
        RelativeLayout searchBar,
        ImageView searchIcon,
        RecyclerView secondaryRecycler,
        RelativeLayout sectionLayout,
        TextView sectionTitle,
        View separatorView,
        RelativeLayout sideLayout,
        ImageView tabIcon,
        TextView tagText,
        RelativeLayout tipLayout,
        RelativeLayout titleLayout
    ) {
        // The same reference also arrives as the screenLayout argument and is stored again further
        // down, so the two fields always alias one view.
        this.rootView = rootView;
        this.arrowImage = arrowImage;
        this.divider = divider;
        this.clearImage = clearImage;
        this.buttonLayout = buttonLayout;
        this.actionLayout = actionLayout;
        this.bottomLayout = bottomLayout;
        this.authorText = authorText;
        this.counterText = counterText;
        this.durationText = durationText;
        this.contentLayout = contentLayout;
        this.closeImage = closeImage;
        this.coverImage = coverImage;
        this.errorLayout = errorLayout;
        this.durationBadge = durationBadge;
        this.loadingGif = loadingGif;
        this.filterLayout = filterLayout;
        this.emptyIcon = emptyIcon;
        this.errorText = errorText;
        this.footerText = footerText;
        this.filterIcon = filterIcon;
        this.statusText = statusText;
        this.tabText = tabText;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.overlayLayout = overlayLayout;
        this.gridView = gridView;
        this.listView = listView;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.messageText = messageText;
        this.searchLayout = searchLayout;
        this.likeImage = likeImage;
        this.nameText = nameText;
        this.toolbarLayout = toolbarLayout;
        this.playImage = playImage;
        this.recyclerView = recyclerView;
        this.topLayout = topLayout;
        // Holds the root, as rootView does.
        this.screenLayout = screenLayout;
        this.hintText = hintText;
        this.searchEdit = searchEdit;
        this.shareImage = shareImage;
        this.footerLayout = footerLayout;
        this.sortImage = sortImage;
        this.summaryText = summaryText;
        this.lineView = lineView;
        this.shadowView = shadowView;
        this.resultsRecycler = resultsRecycler;
        this.statusLayout = statusLayout;
        // The only assignment whose parameter name and field name differ: the value passed in the
        // tabLayout slot becomes the field tabContainer.
        this.tabContainer = tabLayout;
        this.viewCountText = viewCountText;
        this.bannerCollapsedView = bannerCollapsedView;
        this.bannerLayout = bannerLayout;
        this.dateText = dateText;
        this.emptyText = emptyText;
        this.iconImage = iconImage;
        this.inputField = inputField;
        this.limitTipLayout = limitTipLayout;
        this.listLayout = listLayout;
        this.loadingView = loadingView;
        this.ratingText = ratingText;
        this.scanButton = scanButton;
        this.searchBar = searchBar;
        this.searchIcon = searchIcon;
        this.secondaryRecycler = secondaryRecycler;
        this.sectionLayout = sectionLayout;
        this.sectionTitle = sectionTitle;
        this.separatorView = separatorView;
        this.sideLayout = sideLayout;
        this.tabIcon = tabIcon;
        this.tagText = tagText;
        this.tipLayout = tipLayout;
        this.titleLayout = titleLayout;
    }

    /**
     * Each step stores the id it is about to look up in id, searches rootView, and nests into the
     * next step only when the result is non-null. On full success the innermost block returns. If
     * any lookup yields null, control falls out of every enclosing if to the single throw at the
     * end, where id still holds the failed id. Because the order is fixed, when two views are
     * missing the message names the one looked up first.
     */
    public static ContentScreenBinding bind(View rootView) {
        // Seeded with the first id, so that if the very first lookup returns null, the exception
        // names that id.
        int id = 2131296563;
        // findChildViewById returns null when rootView is not a ViewGroup or when no child or
        // descendant carries the id, so a non-ViewGroup root stops the chain here. The generic
        // result is assigned to ImageView, so a view of another class under this id throws
        // ClassCastException here instead of reaching the throw below.
        ImageView arrowImage = ViewBindings.findChildViewById(rootView, 2131296563);
        if (arrowImage != null) {
            id = 2131296635;
            View divider = ViewBindings.findChildViewById(rootView, 2131296635);
            if (divider != null) {
                id = 2131296715;
                ImageView clearImage = ViewBindings.findChildViewById(rootView, 2131296715);
                if (clearImage != null) {
                    id = 2131296798;
                    LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, 2131296798);
                    if (buttonLayout != null) {
                        id = 2131296876;
                        RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, 2131296876);
                        if (actionLayout != null) {
                            id = 2131296903;
                            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, 2131296903);
                            if (bottomLayout != null) {
                                id = 2131297086;
                                TextView authorText = ViewBindings.findChildViewById(rootView, 2131297086);
                                if (authorText != null) {
                                    id = 2131297153;
                                    TextView counterText = ViewBindings.findChildViewById(rootView, 2131297153);
                                    if (counterText != null) {
                                        // The view under R.id.closeLayout is taken as a TextView,
                                        // so whatever widget carries that id must be a TextView or
                                        // a subclass.
                                        id = R.id.closeLayout;
                                        TextView durationText = ViewBindings.findChildViewById(rootView, R.id.closeLayout);
                                        if (durationText != null) {
                                            id = 2131297155;
                                            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131297155);
                                            if (contentLayout != null) {
                                                id = 2131297166;
                                                ImageView closeImage = ViewBindings.findChildViewById(rootView, 2131297166);
                                                if (closeImage != null) {
                                                // From here the nesting keeps the same indentation,
                                                // but each if still encloses all later steps. Its
                                                // closing brace is one of the long run of braces
                                                // just before the throw.
                                                id = 2131297208;
                                                ImageView coverImage = ViewBindings.findChildViewById(rootView, 2131297208);
                                                if (coverImage != null) {
                                                id = 2131297362;
                                                RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, 2131297362);
                                                if (errorLayout != null) {
                                                id = 2131297494;
                                                ImageView durationBadge = ViewBindings.findChildViewById(rootView, 2131297494);
                                                if (durationBadge != null) {
                                                id = 2131297495;
                                                GifImageView loadingGif = ViewBindings.findChildViewById(rootView, 2131297495);
                                                if (loadingGif != null) {
                                                id = 2131297496;
                                                RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, 2131297496);
                                                if (filterLayout != null) {
                                                id = 2131297497;
                                                ImageView emptyIcon = ViewBindings.findChildViewById(rootView, 2131297497);
                                                if (emptyIcon != null) {
                                                id = 2131297498;
                                                TextView errorText = ViewBindings.findChildViewById(rootView, 2131297498);
                                                if (errorText != null) {
                                                id = 2131297499;
                                                TextView footerText = ViewBindings.findChildViewById(rootView, 2131297499);
                                                if (footerText != null) {
                                                id = 2131297500;
                                                ImageView filterIcon = ViewBindings.findChildViewById(rootView, 2131297500);
                                                if (filterIcon != null) {
                                                id = 2131297501;
                                                TextView statusText = ViewBindings.findChildViewById(rootView, 2131297501);
                                                if (statusText != null) {
                                                id = 2131297502;
                                                TextView tabText = ViewBindings.findChildViewById(rootView, 2131297502);
                                                if (tabText != null) {
                                                id = 2131297503;
                                                TextView titleText = ViewBindings.findChildViewById(rootView, 2131297503);
                                                if (titleText != null) {
                                                id = 2131297504;
                                                RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131297504);
                                                if (headerLayout != null) {
                                                id = 2131297505;
                                                TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131297505);
                                                if (subtitleText != null) {
                                                id = 2131297592;
                                                RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, 2131297592);
                                                if (overlayLayout != null) {
                                                id = 2131297593;
                                                // The GridView and ListView lookups are consecutive
                                                // steps, so a layout missing both reports the
                                                // GridView id.
                                                GridView gridView = ViewBindings.findChildViewById(rootView, 2131297593);
                                                if (gridView != null) {
                                                id = 2131297594;
                                                ListView listView = ViewBindings.findChildViewById(rootView, 2131297594);
                                                if (listView != null) {
                                                id = 2131297599;
                                                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131297599);
                                                if (progressBar != null) {
                                                id = 2131297601;
                                                RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, 2131297601);
                                                if (progressLayout != null) {
                                                id = 2131297668;
                                                TextView messageText = ViewBindings.findChildViewById(rootView, 2131297668);
                                                if (messageText != null) {
                                                id = 2131297676;
                                                RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, 2131297676);
                                                if (searchLayout != null) {
                                                id = 2131297853;
                                                ImageView likeImage = ViewBindings.findChildViewById(rootView, 2131297853);
                                                if (likeImage != null) {
                                                id = 2131297854;
                                                TextView nameText = ViewBindings.findChildViewById(rootView, 2131297854);
                                                if (nameText != null) {
                                                id = 2131297855;
                                                RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, 2131297855);
                                                if (toolbarLayout != null) {
                                                id = 2131298028;
                                                ImageView playImage = ViewBindings.findChildViewById(rootView, 2131298028);
                                                if (playImage != null) {
                                                id = 2131298170;
                                                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131298170);
                                                if (recyclerView != null) {
                                                id = 2131298256;
                                                RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, 2131298256);
                                                // Once topLayout is found, the root itself is cast
                                                // to RelativeLayout for screenLayout without any
                                                // lookup. Lookups begin at the children, so the root
                                                // can never be returned by its own id. Because the
                                                // cast sits here, a root of the wrong class fails
                                                // with ClassCastException only after every earlier
                                                // view was found. If an earlier view is missing, the
                                                // NullPointerException below comes first.
                                                if (topLayout != null) {
                                                // The root view is also exposed under its own id.
                                                RelativeLayout screenLayout = (RelativeLayout) rootView;
                                                id = 2131298343;
                                                TextView hintText = ViewBindings.findChildViewById(rootView, 2131298343);
                                                if (hintText != null) {
                                                id = 2131298346;
                                                EditText searchEdit = ViewBindings.findChildViewById(rootView, 2131298346);
                                                if (searchEdit != null) {
                                                id = 2131298347;
                                                ImageView shareImage = ViewBindings.findChildViewById(rootView, 2131298347);
                                                if (shareImage != null) {
                                                id = 2131298350;
                                                LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131298350);
                                                if (footerLayout != null) {
                                                id = 2131298379;
                                                ImageView sortImage = ViewBindings.findChildViewById(rootView, 2131298379);
                                                if (sortImage != null) {
                                                id = 2131298564;
                                                TextView summaryText = ViewBindings.findChildViewById(rootView, 2131298564);
                                                if (summaryText != null) {
                                                id = 2131298630;
                                                View lineView = ViewBindings.findChildViewById(rootView, 2131298630);
                                                if (lineView != null) {
                                                id = 2131298726;
                                                View shadowView = ViewBindings.findChildViewById(rootView, 2131298726);
                                                if (shadowView != null) {
                                                id = 2131298727;
                                                RecyclerView resultsRecycler = ViewBindings.findChildViewById(rootView, 2131298727);
                                                if (resultsRecycler != null) {
                                                id = 2131298826;
                                                LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, 2131298826);
                                                if (statusLayout != null) {
                                                id = 2131298873;
                                                // Kept in a local named tabContainer and passed in
                                                // the constructor slot whose parameter is named
                                                // tabLayout.
                                                LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, 2131298873);
                                                if (tabContainer != null) {
                                                id = 2131298922;
                                                TextView viewCountText = ViewBindings.findChildViewById(rootView, 2131298922);
                                                if (viewCountText != null) {
                                                // From here ids are written as R.id constants
                                                // instead of integer literals. Both are plain int
                                                // ids, and id is still updated before every lookup
                                                // so the error message stays accurate.
                                                id = R.id.banner_collapsed_view;
                                                View bannerCollapsedView = ViewBindings.findChildViewById(rootView, R.id.banner_collapsed_view);
                                                if (bannerCollapsedView != null) {
                                                id = R.id.banner_layout;
                                                RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, R.id.banner_layout);
                                                if (bannerLayout != null) {
                                                id = R.id.selectType;
                                                TextView dateText = ViewBindings.findChildViewById(rootView, R.id.selectType);
                                                if (dateText != null) {
                                                id = R.id.emptyText;
                                                TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.emptyText);
                                                if (emptyText != null) {
                                                id = R.id.back;
                                                ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.back);
                                                if (iconImage != null) {
                                                id = R.id.input_field;
                                                EditText inputField = ViewBindings.findChildViewById(rootView, R.id.input_field);
                                                if (inputField != null) {
                                                id = R.id.limit_tip_layout;
                                                RelativeLayout limitTipLayout = ViewBindings.findChildViewById(rootView, R.id.limit_tip_layout);
                                                if (limitTipLayout != null) {
                                                id = R.id.importLayout;
                                                RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, R.id.importLayout);
                                                if (listLayout != null) {
                                                id = R.id.loading_view;
                                                View loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
                                                if (loadingView != null) {
                                                id = R.id.rating_text;
                                                TextView ratingText = ViewBindings.findChildViewById(rootView, R.id.rating_text);
                                                if (ratingText != null) {
                                                id = R.id.scan_button;
                                                TextView scanButton = ViewBindings.findChildViewById(rootView, R.id.scan_button);
                                                if (scanButton != null) {
                                                id = R.id.search_bar;
                                                RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, R.id.search_bar);
                                                if (searchBar != null) {
                                                id = R.id.search_icon;
                                                ImageView searchIcon = ViewBindings.findChildViewById(rootView, R.id.search_icon);
                                                if (searchIcon != null) {
                                                id = R.id.secondary_recycler;
                                                RecyclerView secondaryRecycler = ViewBindings.findChildViewById(rootView, R.id.secondary_recycler);
                                                if (secondaryRecycler != null) {
                                                id = R.id.section_layout;
                                                RelativeLayout sectionLayout = ViewBindings.findChildViewById(rootView, R.id.section_layout);
                                                if (sectionLayout != null) {
                                                // sectionTitle is looked up under R.id.id_7f090827
                                                // and must be a TextView.
                                                id = R.id.id_7f090827;
                                                TextView sectionTitle = ViewBindings.findChildViewById(rootView, R.id.id_7f090827);
                                                if (sectionTitle != null) {
                                                id = R.id.separator_view;
                                                View separatorView = ViewBindings.findChildViewById(rootView, R.id.separator_view);
                                                if (separatorView != null) {
                                                id = R.id.side_layout;
                                                RelativeLayout sideLayout = ViewBindings.findChildViewById(rootView, R.id.side_layout);
                                                if (sideLayout != null) {
                                                id = R.id.sort_convert;
                                                ImageView tabIcon = ViewBindings.findChildViewById(rootView, R.id.sort_convert);
                                                if (tabIcon != null) {
                                                id = R.id.tag_text;
                                                TextView tagText = ViewBindings.findChildViewById(rootView, R.id.tag_text);
                                                if (tagText != null) {
                                                id = R.id.tip_layout;
                                                RelativeLayout tipLayout = ViewBindings.findChildViewById(rootView, R.id.tip_layout);
                                                if (tipLayout != null) {
                                                id = R.id.title_layout;
                                                RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, R.id.title_layout);
                                                if (titleLayout != null) {
                                                // Reached only when every lookup above returned
                                                // non-null. screenLayout is passed twice, first as
                                                // the root and again for the screenLayout field.
                                                // Many neighbouring parameters share a type, so
                                                // swapping two arguments would still compile and
                                                // silently wire the wrong views; the order must
                                                // match the constructor one for one.
                                                return new ContentScreenBinding(screenLayout, arrowImage, divider, clearImage,
                                                        buttonLayout, actionLayout, bottomLayout, authorText, counterText,
                                                        durationText, contentLayout, closeImage, coverImage, errorLayout,
                                                        durationBadge, loadingGif, filterLayout, emptyIcon, errorText,
                                                        footerText, filterIcon, statusText, tabText, titleText,
                                                        headerLayout, subtitleText, overlayLayout, gridView,
                                                        listView, progressBar, progressLayout, messageText, searchLayout,
                                                        likeImage, nameText, toolbarLayout, playImage,
                                                        recyclerView, topLayout, screenLayout, hintText,
                                                        searchEdit, shareImage, footerLayout, sortImage, summaryText,
                                                        lineView, shadowView, resultsRecycler, statusLayout,
                                                        tabContainer, viewCountText, bannerCollapsedView,
                                                        bannerLayout, dateText, emptyText, iconImage, inputField,
                                                        limitTipLayout, listLayout, loadingView, ratingText,
                                                        scanButton, searchBar, searchIcon, secondaryRecycler,
                                                        sectionLayout, sectionTitle, separatorView, sideLayout,
                                                        tabIcon, tagText, tipLayout, titleLayout);
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null lookup. getResourceName turns the int id into its full
        // package:type/entry name for the message. For an id unknown to the resources it throws
        // Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent, so the layout_ attributes on the resource's root are not resolved
     * against any container. Use the three-argument form when the view will sit inside a known
     * parent.
     */
    public static ContentScreenBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates with attachToParent false and adds the view itself when asked. This way bind
     * receives the new root rather than parent, which the inflater would return when attaching.
     * parent may be null only when attachToParent is false; otherwise addView is called on null
     * and throws NullPointerException.
     */
    public static ContentScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent even without attaching lets the inflater build layout params for the new
        // root from parent's type.
        final var view = layoutInflater.inflate(2131492938, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws for a missing child, the
            // half-bound view stays inside parent.
            parent.addView(view);
        }
        // Every inflated instance goes through the same lookups and failure rules as a direct bind
        // call.
        return bind(view);
    }

    @Override
    public final RelativeLayout getRoot() {
        // The same RelativeLayout instance as screenLayout.
        return rootView;
    }
}
