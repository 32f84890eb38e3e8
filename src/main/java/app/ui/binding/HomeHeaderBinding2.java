/*
 * Turns one inflated view tree into a holder of typed references to its parts. inflate builds the
 * tree from a fixed layout resource, can add it to a parent, and hands its root to bind. bind
 * looks up over a hundred descendants by id in one fixed order, each lookup nested inside the
 * success of the one before, so the first null ends the search. The id tried last becomes a
 * resource name in a NullPointerException. When every lookup succeeds, bind passes all views by
 * position to the private constructor, which stores them in final fields, and getRoot returns the
 * root RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrevio.views.CircleIndicator;
import com.obrevio.tinyscanfree.R;
import com.youth.banner.Banner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding requires only getRoot, so every other public member here is a final view reference.
 * An instance stays tied to the single tree it was bound from; a new tree needs a new call to bind
 * or inflate.
 */
public final class HomeHeaderBinding2 implements ViewBinding {
    /**
     * Like the other view fields, this is assigned once in the constructor. bind calls the
     * constructor only after every lookup returned non-null, so code holding a binding can read
     * the field without a null check. A missing view makes bind throw instead of producing a
     * partly filled binding.
     */
    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final RadioButton radioOption;

    @NonNull
    public final LinearLayout optionLayout;

    @NonNull
    public final LinearLayout listItemLayout;

    @NonNull
    public final TextView cardTitle;

    @NonNull
    public final TextView cardSubtitle;

    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final TextView promoDetail;

    @NonNull
    public final TextView promoTitle;

    @NonNull
    public final TextView promoSubtitle;

    @NonNull
    public final ConstraintLayout constraintContainer;


    @NonNull
    public final AppCompatImageView shareImage;

    @NonNull
    public final AppCompatImageView closeImage;

    /**
     * Typed as the Banner class from the imported banner library. bind's typed assignment casts
     * the found view, so a view of another class at this id fails with ClassCastException rather
     * than with the missing-view exception.
     */
    @NonNull
    public final Banner bannerView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final RelativeLayout statusLayout;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView statusText;

    /**
     * Receives the TextView that bind holds in its local countdownText, passed through the
     * constructor parameter of the same name. Because field and local are named differently,
     * search bind for countdownText when changing how this view is found.
     */
    @NonNull
    public final TextView countText;

    /**
     * Declared as plain View, so its lookup accepts any view class at the id and can fail only
     * when the view is absent. separatorBottom below works the same way.
     */
    @NonNull
    public final View separatorTop;

    @NonNull
    public final View separatorBottom;

    /**
     * Holds the view that bind keeps in local timeText2, looked up as plain View. Code using this
     * field gets only View methods unless it casts.
     */
    @NonNull
    public final View dividerTop;

    /**
     * Holds the view from bind's local countdownText2, looked up right after timeText2 and also
     * typed as plain View.
     */
    @NonNull
    public final View dividerBottom;

    /**
     * Filled from bind's local dateText2, the TextView looked up right after countdownText2.
     */
    @NonNull
    public final TextView footerText;

    /**
     * Filled from bind's local secondBadgeLayout, the RelativeLayout looked up right after
     * dateText2. The field named secondBadgeLayout gets a different view: the later local
     * secondBadgeLayout2.
     */
    @NonNull
    public final RelativeLayout footerBadgeLayout;

    /**
     * Filled from bind's local statusText2, the TextView looked up right after the RelativeLayout
     * that feeds footerBadgeLayout.
     */
    @NonNull
    public final TextView footerBadgeText;

    @NonNull
    public final LinearLayout secondOptionLayout;

    /**
     * Filled from bind's local secondBadgeText. bind's local named secondDetail goes to the field
     * thirdSubtitle instead.
     */
    @NonNull
    public final TextView secondDetail;

    @NonNull
    public final TextView secondOptionText;
    /**
     * Filled from bind's local footerBadgeText, the TextView looked up right after
     * secondBadgeLayout2.
     */
    @NonNull
    public final TextView secondBadgeText;
    @NonNull
    public final TextView secondSubtitle;

    /**
     * Filled from bind's local secondBadgeLayout2, looked up after secondSubtitle. It is not the
     * view held by bind's earlier local secondBadgeLayout.
     */
    @NonNull
    public final RelativeLayout secondBadgeLayout;

    @NonNull
    public final RadioButton radioSecond;

    @NonNull
    public final LinearLayout thirdOptionLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView thirdDetail;
    /**
     * Filled from bind's local thirdSubtitle, the TextView looked up right after
     * thirdOptionLayout. bind's own local thirdOptionText feeds the field extraText.
     */
    @NonNull
    public final TextView thirdOptionText;

    @NonNull
    public final RadioButton radioThird;

    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final TextView priceOldText;
    /**
     * Filled from bind's local extraSubtitle, looked up right after the local extraText.
     */
    @NonNull
    public final TextView extraDetail;

    /**
     * Filled from bind's local thirdOptionText, the TextView looked up right after extraLayout.
     */
    @NonNull
    public final TextView extraText;
    /**
     * Filled from bind's local extraText, the TextView looked up right after the local
     * thirdOptionText.
     */
    @NonNull
    public final TextView extraSubtitle;

    @NonNull
    public final LinearLayout cardLayout;

    @NonNull
    public final ImageView cardImage;

    @NonNull
    public final LinearLayout thirdLayout;

    @NonNull
    public final TextView thirdTitle;

    /**
     * Filled from bind's local secondDetail, the TextView looked up right after thirdTitle.
     */
    @NonNull
    public final TextView thirdSubtitle;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView badgeText;
    @NonNull

    public final CircleIndicator indicator;
    /**
     * Kept private and read through getRoot. It is the bound root view itself, cast to
     * RelativeLayout in bind, and the same object is also stored in promoBanner.
     */
    private final RelativeLayout rootLayout;
    public final ImageView imageView;

    @NonNull
    public final LinearLayoutCompat toolbarLayout;

    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final LinearLayout panelLayout;

    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final RelativeLayout promoLayout;

    /**
     * No lookup of its own fills this field. bind passes the root RelativeLayout in this
     * constructor position, so this field and getRoot return the same object, and any change made
     * through it applies to the whole tree.
     */
    @NonNull
    public final RelativeLayout promoBanner;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Filled from bind's local extraDetail, the TextView looked up just before priceOldText.
     */
    @NonNull
    public final TextView priceNowText;

    @NonNull
    public final TextView cardPrice;
    @NonNull
    public final RelativeLayout activePlanLayout;
    @NonNull
    public final TextView activePlanText;
    @NonNull
    public final TextView agreementText;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView bannerDesc;
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final TextView bannerTip;
    @NonNull
    public final ImageView brushImage;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final View darkBackground;
    @NonNull
    public final TextView eulaText;
    @NonNull
    public final TextView giftButton;
    /**
     * A second Banner besides bannerView, found by its own lookup late in the chain. As with
     * bannerView, a view of the wrong class at its id makes bind throw ClassCastException.
     */
    @NonNull
    public final Banner introBanner;
    @NonNull
    public final CircleIndicator introIndicator;
    @NonNull
    public final TextView lifetimeDesc;
    @NonNull
    public final TextView lifetimeOwnedText;
    @NonNull
    public final RelativeLayout lifetimePlanLayout;
    @NonNull
    public final TextView lifetimePriceText;
    @NonNull
    public final TextView lifetimeTitle;
    @NonNull
    public final ImageView loadingImage;
    /**
     * Typed as plain View, as darkBackground and statusBarSpace are, so these lookups succeed for
     * any view class that carries the id.
     */
    @NonNull
    public final View navigationBarSpace;
    @NonNull
    public final RelativeLayout pageRoot;
    @NonNull
    public final TextView policyText;
    @NonNull
    public final TextView privacyLink;
    @NonNull
    public final RelativeLayout purchaseItem;
    @NonNull
    public final TextView restoreButton;
    @NonNull
    public final TextView saveLabel;
    @NonNull
    public final View statusBarSpace;
    @NonNull
    public final TextView termsLink;
    @NonNull
    public final RelativeLayout yearlyContent;
    @NonNull
    public final TextView yearlyDesc;
    @NonNull
    public final RelativeLayout yearlyPlanLayout;
    @NonNull
    public final TextView yearlyPriceText;
    @NonNull
    public final TextView yearlySubscribedText;
    @NonNull
    public final TextView yearlyTitle;
    @NonNull
    public final TextView yearlyWeeklyPrice;

    /**
     * The constructor is private, so instances come only from bind. Parameters are matched by
     * position and must keep the order bind passes them in. Several parameters are stored in
     * fields with other names, and the promoBanner position receives the root view itself. To
     * learn which view a field holds, follow the assignments below rather than trusting the
     * parameter names.
     */
    private HomeHeaderBinding2(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView, @NonNull LinearLayout topBar, @NonNull LinearLayout bottomBar, @NonNull AppCompatImageView closeImage, @NonNull CircleIndicator indicator, @NonNull ConstraintLayout constraintContainer, @NonNull View separatorTop, @NonNull View separatorBottom,
                                @NonNull LinearLayout footerLayout, @NonNull AppCompatImageView shareImage, @NonNull RelativeLayout headerLayout, @NonNull TextView titleText, @NonNull LinearLayout listItemLayout, @NonNull TextView subtitleText, @NonNull RadioButton radioOption, @NonNull LinearLayout optionLayout, @NonNull TextView priceText, @NonNull LinearLayoutCompat toolbarLayout, @NonNull LinearLayout sectionLayout, @NonNull LinearLayout panelLayout, @NonNull LinearLayout rowLayout, @NonNull Banner bannerView, @NonNull Button actionButton, @NonNull LinearLayout cardLayout, @NonNull ImageView cardImage, @NonNull TextView cardTitle, @NonNull TextView cardSubtitle, @NonNull TextView cardPrice, @NonNull LinearLayout detailLayout, @NonNull TextView detailText, @NonNull RelativeLayout badgeLayout, @NonNull TextView badgeText, @NonNull RelativeLayout promoLayout, @NonNull RelativeLayout promoBanner, @NonNull TextView promoTitle, @NonNull TextView promoSubtitle, @NonNull TextView promoDetail, @NonNull RelativeLayout statusLayout, @NonNull TextView statusText, @NonNull TextView timeText, @NonNull TextView dateText, @NonNull TextView countdownText, @NonNull View timeText2, @NonNull View countdownText2,
                                @NonNull TextView dateText2, @NonNull RelativeLayout secondBadgeLayout, @NonNull TextView statusText2, @NonNull LinearLayout extraLayout, @NonNull TextView thirdOptionText, @NonNull TextView extraText, @NonNull TextView extraSubtitle, @NonNull TextView extraDetail, @NonNull TextView priceOldText, @NonNull RadioButton radioSecond, @NonNull LinearLayout secondOptionLayout, @NonNull TextView secondOptionText, @NonNull TextView secondSubtitle, @NonNull RelativeLayout footerBadgeLayout, @NonNull TextView footerText, @NonNull TextView secondBadgeText, @NonNull LinearLayout thirdOptionLayout, @NonNull TextView thirdSubtitle, @NonNull RadioButton radioThird, @NonNull LinearLayout thirdLayout, @NonNull TextView thirdTitle, @NonNull TextView secondDetail, @NonNull TextView thirdDetail,
                                @NonNull RelativeLayout activePlanLayout,
                                @NonNull TextView activePlanText, @NonNull TextView agreementText,
                                @NonNull ImageView backButton, @NonNull TextView bannerDesc,
                                @NonNull ImageView bannerImage, @NonNull TextView bannerTip,
                                @NonNull ImageView brushImage, @NonNull ImageView closeButton,
                                @NonNull RelativeLayout contentLayout, @NonNull View darkBackground,
                                @NonNull TextView eulaText, @NonNull TextView giftButton,
                                @NonNull Banner introBanner,
                                @NonNull CircleIndicator introIndicator,
                                @NonNull TextView lifetimeDesc, @NonNull TextView lifetimeOwnedText,
                                @NonNull RelativeLayout lifetimePlanLayout,
                                @NonNull TextView lifetimePriceText,
                                @NonNull TextView lifetimeTitle, @NonNull ImageView loadingImage,
                                @NonNull View navigationBarSpace, @NonNull RelativeLayout pageRoot,
                                @NonNull TextView policyText, @NonNull TextView privacyLink,
                                @NonNull RelativeLayout purchaseItem,
                                @NonNull TextView restoreButton, @NonNull TextView saveLabel,
                                @NonNull View statusBarSpace, @NonNull TextView termsLink,
                                @NonNull RelativeLayout yearlyContent, @NonNull TextView yearlyDesc,
                                @NonNull RelativeLayout yearlyPlanLayout,
                                @NonNull TextView yearlyPriceText,
                                @NonNull TextView yearlySubscribedText,
                                @NonNull TextView yearlyTitle,
                                @NonNull TextView yearlyWeeklyPrice) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.closeImage = closeImage;
        this.indicator = indicator;
        this.constraintContainer = constraintContainer;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
        this.footerLayout = footerLayout;
        this.shareImage = shareImage;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.listItemLayout = listItemLayout;
        this.subtitleText = subtitleText;
        this.radioOption = radioOption;
        this.optionLayout = optionLayout;
        this.priceText = priceText;
        this.toolbarLayout = toolbarLayout;
        this.sectionLayout = sectionLayout;
        this.panelLayout = panelLayout;
        this.rowLayout = rowLayout;
        this.bannerView = bannerView;
        this.actionButton = actionButton;
        this.cardLayout = cardLayout;
        this.cardImage = cardImage;
        this.cardTitle = cardTitle;
        this.cardSubtitle = cardSubtitle;
        this.cardPrice = cardPrice;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
        this.badgeLayout = badgeLayout;
        this.badgeText = badgeText;
        this.promoLayout = promoLayout;
        // The value arriving here is the root RelativeLayout, because bind passes its rootLayout
        // in this position as well as in the first one.
        this.promoBanner = promoBanner;
        this.promoTitle = promoTitle;
        this.promoSubtitle = promoSubtitle;
        this.promoDetail = promoDetail;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.timeText = timeText;
        this.dateText = dateText;
        // From here down to thirdSubtitle, several assignments read a parameter whose name differs
        // from the field. countdownText goes to countText, timeText2 and countdownText2 go to the
        // two divider fields, and dateText2 and statusText2 go to footerText and footerBadgeText.
        this.countText = countdownText;
        this.dividerTop = timeText2;
        this.dividerBottom = countdownText2;
        this.footerText = dateText2;
        // footerBadgeLayout takes the parameter named secondBadgeLayout, which bind fills with its
        // local secondBadgeLayout. The field secondBadgeLayout is set further down from the
        // footerBadgeLayout parameter.
        this.footerBadgeLayout = secondBadgeLayout;
        this.footerBadgeText = statusText2;
        this.extraLayout = extraLayout;
        // These four shift by one: parameter thirdOptionText fills extraText, extraText fills
        // extraSubtitle, extraSubtitle fills extraDetail, and extraDetail fills priceNowText.
        // Traced through bind, the TextView looked up right after extraLayout lands in field
        // extraText, and the one looked up just before priceOldText lands in priceNowText.
        this.extraText = thirdOptionText;
        this.extraSubtitle = extraText;
        this.extraDetail = extraSubtitle;
        this.priceNowText = extraDetail;
        this.priceOldText = priceOldText;
        this.radioSecond = radioSecond;
        this.secondOptionLayout = secondOptionLayout;
        this.secondOptionText = secondOptionText;
        this.secondSubtitle = secondSubtitle;
        // These three read parameters named after other fields: footerBadgeLayout goes into
        // secondBadgeLayout, footerText into secondBadgeText, and secondBadgeText into
        // secondDetail. bind fills those three positions with its locals secondBadgeLayout2,
        // footerBadgeText and secondBadgeText, in that order.
        this.secondBadgeLayout = footerBadgeLayout;
        this.secondBadgeText = footerText;
        this.secondDetail = secondBadgeText;
        this.thirdOptionLayout = thirdOptionLayout;
        // thirdOptionText takes the thirdSubtitle parameter, which bind fills with the TextView
        // looked up right after thirdOptionLayout.
        this.thirdOptionText = thirdSubtitle;
        this.radioThird = radioThird;
        this.thirdLayout = thirdLayout;
        this.thirdTitle = thirdTitle;
        // thirdSubtitle takes the secondDetail parameter, which bind fills with the TextView
        // looked up right after thirdTitle.
        this.thirdSubtitle = secondDetail;
        this.thirdDetail = thirdDetail;
        // From activePlanLayout to the end, every field takes the parameter of the same name, and
        // bind passes its locals of those names in matching order.
        this.activePlanLayout = activePlanLayout;
        this.activePlanText = activePlanText;
        this.agreementText = agreementText;
        this.backButton = backButton;
        this.bannerDesc = bannerDesc;
        this.bannerImage = bannerImage;
        this.bannerTip = bannerTip;
        this.brushImage = brushImage;
        this.closeButton = closeButton;
        this.contentLayout = contentLayout;
        this.darkBackground = darkBackground;
        this.eulaText = eulaText;
        this.giftButton = giftButton;
        this.introBanner = introBanner;
        this.introIndicator = introIndicator;
        this.lifetimeDesc = lifetimeDesc;
        this.lifetimeOwnedText = lifetimeOwnedText;
        this.lifetimePlanLayout = lifetimePlanLayout;
        this.lifetimePriceText = lifetimePriceText;
        this.lifetimeTitle = lifetimeTitle;
        this.loadingImage = loadingImage;
        this.navigationBarSpace = navigationBarSpace;
        this.pageRoot = pageRoot;
        this.policyText = policyText;
        this.privacyLink = privacyLink;
        this.purchaseItem = purchaseItem;
        this.restoreButton = restoreButton;
        this.saveLabel = saveLabel;
        this.statusBarSpace = statusBarSpace;
        this.termsLink = termsLink;
        this.yearlyContent = yearlyContent;
        this.yearlyDesc = yearlyDesc;
        this.yearlyPlanLayout = yearlyPlanLayout;
        this.yearlyPriceText = yearlyPriceText;
        this.yearlySubscribedText = yearlySubscribedText;
        this.yearlyTitle = yearlyTitle;
        this.yearlyWeeklyPrice = yearlyWeeklyPrice;
    }

    /**
     * Returns the view that bind received as rootView, already cast to RelativeLayout there, so
     * callers need no further cast. After inflate, this is the freshly inflated view.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
    /**
     * Inflates with no parent and without attaching. With a null parent, LayoutInflater creates no
     * LayoutParams from the layout root's attributes, so the view receives layout parameters only
     * when a caller adds it to a container.
     */
    @NonNull
    public static HomeHeaderBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds the tree and binds it in one step. If a required view is missing, bind throws after
     * inflation; when attachToParent was true, the view has already been added to parent by then
     * and stays there.
     */
    @NonNull
    public static HomeHeaderBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. A non-null parent only lets LayoutInflater build
        // LayoutParams of the parent's type from the layout root's attributes. The view is added
        // below by hand, so the inflated root, not the parent that a true attachToRoot would
        // return, is what bind receives.
        View view = inflater.inflate(2131492951, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true; with null, this line
            // throws NullPointerException before bind runs.
            parent.addView(view);
        }
        // bind runs on the inflated root whether or not it was attached, and its exceptions pass
        // straight to the caller.
        return bind(view);
    }

    /**
     * Accepts any already inflated tree whose root is a RelativeLayout and that holds every
     * required id below the root; it inflates nothing itself. Lookups run in one fixed order, so
     * only the first missing id is reported even when several are missing. For example, if only
     * the view for R.id.banner_tip is absent, every lookup through bannerImage succeeds, id
     * becomes R.id.banner_tip, that lookup returns null, all enclosing ifs fall through, and the
     * exception names banner_tip.
     */
    @NonNull
    public static HomeHeaderBinding2 bind(@NonNull View rootView) {
        // Declared outside the labeled block because the failure path after the block reads it.
        // Each id assignment is followed at once by its lookup and check, so on failure id holds
        // exactly the id whose lookup returned null.
        int id;
        // A labeled block with no break inside. Control leaves it either through the return at the
        // innermost level or by falling off its end when any null check fails, since none of the
        // ifs has an else. The label shares its name with the String declared after the block;
        // labels and variables use separate namespaces, so the two do not clash.
        missingId: {
            // Each step sets id before the lookup, so when a step fails, id already names the view
            // that was not found.
            id = 2131296449;
            // findChildViewById is generic over the view type and returns null when nothing under
            // rootView has the id. It searches inside each child of rootView, so the root itself
            // is never matched, and a rootView that is not a ViewGroup makes this first lookup
            // fail. The assignment to a typed local inserts a cast, so a view of another class at
            // this id throws ClassCastException here instead of reaching the missing-view path.
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            // Every later step nests inside the success of the one before. A null here skips all
            // remaining lookups and drops to the code after the block.
            if (imageView != null) {
                id = 2131296495;
                LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
                if (topBar != null) {
                    id = 2131296679;
                    LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
                    if (bottomBar != null) {
                        id = 2131296695;
                        // AppCompatImageView extends ImageView, so a plain ImageView at this id
                        // fails the cast. The lookups typed ImageView, on the other hand, also
                        // accept an AppCompatImageView.
                        AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
                        if (closeImage != null) {
                            id = 2131296736;
                            // CircleIndicator is a custom view type from an imported package. As
                            // with every typed lookup, the view found must be that class or a
                            // subclass of it.
                            CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
                            if (indicator != null) {
                                id = 2131296740;
                                ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
                                if (constraintContainer != null) {
                                    id = 2131297302;
                                    // The two separators here, and several later fields, are
                                    // looked up as plain View. Such a lookup matches any view
                                    // class and can only fail by being absent.
                                    View separatorTop = ViewBindings.findChildViewById(rootView, id);
                                    if (separatorTop != null) {
                                        id = 2131297303;
                                        View separatorBottom = ViewBindings.findChildViewById(rootView, id);
                                        if (separatorBottom != null) {
                                            id = 2131297308;
                                            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (footerLayout != null) {
                                                id = 2131297443;
                                                AppCompatImageView shareImage = ViewBindings.findChildViewById(rootView, id);
                                                if (shareImage != null) {
                                                    id = 2131297506;
                                                    RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (headerLayout != null) {
                                                        id = 2131297508;
                                                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                        if (titleText != null) {
                                                            id = 2131297509;
                                                            LinearLayout listItemLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (listItemLayout != null) {
                                                                id = 2131297510;
                                                                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                                if (subtitleText != null) {
                                                                    id = 2131297507;
                                                                    RadioButton radioOption = ViewBindings.findChildViewById(rootView, id);
                                                                    if (radioOption != null) {
                                                                        id = 2131297512;
                                                                        LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
                                                                        if (optionLayout != null) {
                                                                            id = 2131297513;
                                                                            TextView priceText = ViewBindings.findChildViewById(rootView, id);
                                                                            if (priceText != null) {
                                                                                id = 2131297546;
                                                                                // LinearLayoutCompat from AppCompat extends
                                                                                // ViewGroup, not LinearLayout, so a plain
                                                                                // LinearLayout at this id fails the cast, and this
                                                                                // field cannot be used where a LinearLayout is
                                                                                // required.
                                                                                LinearLayoutCompat toolbarLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                if (toolbarLayout != null) {
                                                                                    id = 2131297560;
                                                                                    LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (sectionLayout != null) {
                                                                                        id = 2131297561;
                                                                                        LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (panelLayout != null) {
                                                                                            id = 2131297562;
                                                                                            LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (rowLayout != null) {
                                                                                                id = 2131297587;
                                                                                                // Banner comes from the imported banner library.
                                                                                                // This lookup and the later one for intro_banner
                                                                                                // each need that class, or a subclass of it, at
                                                                                                // their ids.
                                                                                                Banner bannerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (bannerView != null) {
                                                                                                    id = 2131297849;
                                                                                                    // Typed as Button, so a plain TextView at this id
                                                                                                    // fails the cast, even though Button itself extends
                                                                                                    // TextView.
                                                                                                    Button actionButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (actionButton != null) {
                                                                                                        id = 2131297850;
                                                                                                        LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (cardLayout != null) {
                                                                                                            id = 2131297861;
                                                                                                            ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (cardImage != null) {
                                                                                                                id = 2131297863;
                                                                                                                TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (cardTitle != null) {
                                                                                                                    id = 2131297865;
                                                                                                                    TextView cardSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (cardSubtitle != null) {
                                                                                                                        id = 2131297867;
                                                                                                                        TextView cardPrice = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (cardPrice != null) {
                                                                                                                            id = 2131297868;
                                                                                                                            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (detailLayout != null) {
                                                                                                                                id = 2131297905;
                                                                                                                                TextView detailText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (detailText != null) {
                                                                                                                                    id = 2131297909;
                                                                                                                                    RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (badgeLayout != null) {
                                                                                                                                        id = 2131298091;
                                                                                                                                        TextView badgeText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (badgeText != null) {
                                                                                                                                            id = 2131298248;
                                                                                                                                            RelativeLayout promoLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (promoLayout != null) {
                                                                                                                                                // The root cast happens only after the first 33
                                                                                                                                                // lookups succeed. So if the root is not a
                                                                                                                                                // RelativeLayout and one of those earlier views is
                                                                                                                                                // also missing, the missing view is reported; if all
                                                                                                                                                // of them are present, a wrong root fails here with
                                                                                                                                                // ClassCastException. The cast result is later
                                                                                                                                                // passed to the constructor twice, as the root and
                                                                                                                                                // as promoBanner.
                                                                                                                                                RelativeLayout rootLayout = (RelativeLayout) rootView;
                                                                                                                                                id = 2131298303;
                                                                                                                                                TextView promoTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (promoTitle != null) {
                                                                                                                                                    id = 2131298360;
                                                                                                                                                    TextView promoSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (promoSubtitle != null) {
                                                                                                                                                        id = 2131298744;
                                                                                                                                                        TextView promoDetail = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (promoDetail != null) {
                                                                                                                                                            id = 2131298871;
                                                                                                                                                            RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (statusLayout != null) {
                                                                                                                                                                id = 2131298941;
                                                                                                                                                                TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (statusText != null) {
                                                                                                                                                                    id = 2131298965;
                                                                                                                                                                    TextView timeText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (timeText != null) {
                                                                                                                                                                        id = 2131298988;
                                                                                                                                                                        TextView dateText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (dateText != null) {
                                                                                                                                                                            id = 2131298991;
                                                                                                                                                                            // Local countdownText ends up in field countText; no
                                                                                                                                                                            // field named countdownText exists.
                                                                                                                                                                            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (countdownText != null) {
                                                                                                                                                                                id = 2131299046;
                                                                                                                                                                                // timeText2 and the next lookup, countdownText2, are
                                                                                                                                                                                // typed View and end up in dividerTop and
                                                                                                                                                                                // dividerBottom, even though their names echo the
                                                                                                                                                                                // earlier TextView locals.
                                                                                                                                                                                View timeText2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (timeText2 != null) {
                                                                                                                                                                                    id = 2131299052;
                                                                                                                                                                                    View countdownText2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (countdownText2 != null) {
                                                                                                                                                                                        id = 2131299107;
                                                                                                                                                                                        TextView dateText2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (dateText2 != null) {
                                                                                                                                                                                            id = 2131299109;
                                                                                                                                                                                            // This local secondBadgeLayout feeds field
                                                                                                                                                                                            // footerBadgeLayout. The field secondBadgeLayout
                                                                                                                                                                                            // gets the later local secondBadgeLayout2.
                                                                                                                                                                                            RelativeLayout secondBadgeLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (secondBadgeLayout != null) {
                                                                                                                                                                                                id = 2131299111;
                                                                                                                                                                                                TextView statusText2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (statusText2 != null) {
                                                                                                                                                                                                    id = 2131299112;
                                                                                                                                                                                                    LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (extraLayout != null) {
                                                                                                                                                                                                        id = 2131299113;
                                                                                                                                                                                                        // Local thirdOptionText feeds field extraText, not
                                                                                                                                                                                                        // field thirdOptionText, which gets the later local
                                                                                                                                                                                                        // thirdSubtitle.
                                                                                                                                                                                                        TextView thirdOptionText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (thirdOptionText != null) {
                                                                                                                                                                                                            id = 2131299114;
                                                                                                                                                                                                            // Local extraText feeds field extraSubtitle. The
                                                                                                                                                                                                            // next two locals shift the same way: extraSubtitle
                                                                                                                                                                                                            // goes into extraDetail, and extraDetail into
                                                                                                                                                                                                            // priceNowText.
                                                                                                                                                                                                            TextView extraText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (extraText != null) {
                                                                                                                                                                                                                // The ids are not tried in ascending order; this one
                                                                                                                                                                                                                // is smaller than the one tried just before it.
                                                                                                                                                                                                                // Failures are reported in chain order, not in
                                                                                                                                                                                                                // numeric order.
                                                                                                                                                                                                                id = 2131299103;
                                                                                                                                                                                                                TextView extraSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (extraSubtitle != null) {
                                                                                                                                                                                                                    id = 2131299104;
                                                                                                                                                                                                                    TextView extraDetail = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (extraDetail != null) {
                                                                                                                                                                                                                        id = 2131299105;
                                                                                                                                                                                                                        TextView priceOldText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (priceOldText != null) {
                                                                                                                                                                                                                            id = 2131299117;
                                                                                                                                                                                                                            RadioButton radioSecond = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (radioSecond != null) {
                                                                                                                                                                                                                                id = 2131299119;
                                                                                                                                                                                                                                LinearLayout secondOptionLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (secondOptionLayout != null) {
                                                                                                                                                                                                                                    id = 2131299132;
                                                                                                                                                                                                                                    TextView secondOptionText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (secondOptionText != null) {
                                                                                                                                                                                                                                        id = 2131299170;
                                                                                                                                                                                                                                        TextView secondSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (secondSubtitle != null) {
                                                                                                                                                                                                                                            id = 2131299172;
                                                                                                                                                                                                                                            // Needs a name other than secondBadgeLayout because
                                                                                                                                                                                                                                            // the earlier local of that name is still in scope
                                                                                                                                                                                                                                            // here, and Java forbids redeclaring it in a nested
                                                                                                                                                                                                                                            // block. This is the view that field
                                                                                                                                                                                                                                            // secondBadgeLayout receives.
                                                                                                                                                                                                                                            RelativeLayout secondBadgeLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (secondBadgeLayout2 != null) {
                                                                                                                                                                                                                                                id = 2131299167;
                                                                                                                                                                                                                                                // Local footerBadgeText feeds field secondBadgeText,
                                                                                                                                                                                                                                                // not the field footerBadgeText, which takes
                                                                                                                                                                                                                                                // statusText2.
                                                                                                                                                                                                                                                TextView footerBadgeText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (footerBadgeText != null) {
                                                                                                                                                                                                                                                    id = 2131299174;
                                                                                                                                                                                                                                                    // Local secondBadgeText feeds field secondDetail,
                                                                                                                                                                                                                                                    // not the field secondBadgeText.
                                                                                                                                                                                                                                                    TextView secondBadgeText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (secondBadgeText != null) {
                                                                                                                                                                                                                                                        id = 2131299175;
                                                                                                                                                                                                                                                        LinearLayout thirdOptionLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (thirdOptionLayout != null) {
                                                                                                                                                                                                                                                            id = 2131299176;
                                                                                                                                                                                                                                                            // Local thirdSubtitle feeds field thirdOptionText,
                                                                                                                                                                                                                                                            // not the field thirdSubtitle.
                                                                                                                                                                                                                                                            TextView thirdSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (thirdSubtitle != null) {
                                                                                                                                                                                                                                                                id = 2131299179;
                                                                                                                                                                                                                                                                RadioButton radioThird = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (radioThird != null) {
                                                                                                                                                                                                                                                                    id = 2131299181;
                                                                                                                                                                                                                                                                    LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (thirdLayout != null) {
                                                                                                                                                                                                                                                                        id = 2131299182;
                                                                                                                                                                                                                                                                        TextView thirdTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (thirdTitle != null) {
                                                                                                                                                                                                                                                                            id = 2131299183;
                                                                                                                                                                                                                                                                            // Local secondDetail feeds field thirdSubtitle.
                                                                                                                                                                                                                                                                            // Field secondDetail comes from the local
                                                                                                                                                                                                                                                                            // secondBadgeText above.
                                                                                                                                                                                                                                                                            TextView secondDetail = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (secondDetail != null) {
                                                                                                                                                                                                                                                                                id = 2131299196;
                                                                                                                                                                                                                                                                                TextView thirdDetail = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (thirdDetail != null) {
                                                                                                                                                                                                                                                                                    // From here on, ids come from the R class instead of
                                                                                                                                                                                                                                                                                    // integer literals. The lookup, null check and
                                                                                                                                                                                                                                                                                    // failure reporting work the same way, but once no
                                                                                                                                                                                                                                                                                    // resource defines a referenced id, the reference
                                                                                                                                                                                                                                                                                    // stops compiling, whereas a literal would only fail
                                                                                                                                                                                                                                                                                    // at run time.
                                                                                                                                                                                                                                                                                    id = R.id.active_plan_layout;
                                                                                                                                                                                                                                                                                    RelativeLayout activePlanLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (activePlanLayout != null) {
                                                                                                                                                                                                                                                                                        id = R.id.active_plan_text;
                                                                                                                                                                                                                                                                                        TextView activePlanText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (activePlanText != null) {
                                                                                                                                                                                                                                                                                            id = R.id.agreement_text;
                                                                                                                                                                                                                                                                                            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                            if (agreementText != null) {
                                                                                                                                                                                                                                                                                                id = R.id.backButton;
                                                                                                                                                                                                                                                                                                // Typed ImageView, so subclasses such as ImageButton
                                                                                                                                                                                                                                                                                                // or AppCompatImageView at this id also pass the
                                                                                                                                                                                                                                                                                                // cast.
                                                                                                                                                                                                                                                                                                ImageView backButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                if (backButton != null) {
                                                                                                                                                                                                                                                                                                    id = R.id.banner_desc;
                                                                                                                                                                                                                                                                                                    TextView bannerDesc = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                    if (bannerDesc != null) {
                                                                                                                                                                                                                                                                                                        id = R.id.banner_image;
                                                                                                                                                                                                                                                                                                        ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                        if (bannerImage != null) {
                                                                                                                                                                                                                                                                                                            id = R.id.banner_tip;
                                                                                                                                                                                                                                                                                                            TextView bannerTip = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                            if (bannerTip != null) {
                                                                                                                                                                                                                                                                                                                id = R.id.brush_image;
                                                                                                                                                                                                                                                                                                                ImageView brushImage = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                if (brushImage != null) {
                                                                                                                                                                                                                                                                                                                    id = R.id.close_button;
                                                                                                                                                                                                                                                                                                                    ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                    if (closeButton != null) {
                                                                                                                                                                                                                                                                                                                        id = R.id.content_layout;
                                                                                                                                                                                                                                                                                                                        RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                        if (contentLayout != null) {
                                                                                                                                                                                                                                                                                                                            id = R.id.dark_background;
                                                                                                                                                                                                                                                                                                                            View darkBackground = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                            if (darkBackground != null) {
                                                                                                                                                                                                                                                                                                                                id = R.id.eula_text;
                                                                                                                                                                                                                                                                                                                                TextView eulaText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                if (eulaText != null) {
                                                                                                                                                                                                                                                                                                                                    id = R.id.gift_button;
                                                                                                                                                                                                                                                                                                                                    // Looked up as TextView, so a Button at this id
                                                                                                                                                                                                                                                                                                                                    // would also pass, since Button extends TextView.
                                                                                                                                                                                                                                                                                                                                    TextView giftButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                    if (giftButton != null) {
                                                                                                                                                                                                                                                                                                                                        id = R.id.intro_banner;
                                                                                                                                                                                                                                                                                                                                        Banner introBanner = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                        if (introBanner != null) {
                                                                                                                                                                                                                                                                                                                                            id = R.id.intro_indicator;
                                                                                                                                                                                                                                                                                                                                            CircleIndicator introIndicator = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                            if (introIndicator != null) {
                                                                                                                                                                                                                                                                                                                                                id = R.id.lifetime_desc;
                                                                                                                                                                                                                                                                                                                                                TextView lifetimeDesc = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                if (lifetimeDesc != null) {
                                                                                                                                                                                                                                                                                                                                                    id = R.id.lifetime_owned_text;
                                                                                                                                                                                                                                                                                                                                                    TextView lifetimeOwnedText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                    if (lifetimeOwnedText != null) {
                                                                                                                                                                                                                                                                                                                                                        id = R.id.lifetime_plan_layout;
                                                                                                                                                                                                                                                                                                                                                        RelativeLayout lifetimePlanLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                        if (lifetimePlanLayout != null) {
                                                                                                                                                                                                                                                                                                                                                            id = R.id.lifetime_price_text;
                                                                                                                                                                                                                                                                                                                                                            TextView lifetimePriceText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                            if (lifetimePriceText != null) {
                                                                                                                                                                                                                                                                                                                                                                id = R.id.lifetime_title;
                                                                                                                                                                                                                                                                                                                                                                TextView lifetimeTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                if (lifetimeTitle != null) {
                                                                                                                                                                                                                                                                                                                                                                    id = R.id.loading_image;
                                                                                                                                                                                                                                                                                                                                                                    ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                    if (loadingImage != null) {
                                                                                                                                                                                                                                                                                                                                                                        id = R.id.navigation_bar_space;
                                                                                                                                                                                                                                                                                                                                                                        View navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                        if (navigationBarSpace != null) {
                                                                                                                                                                                                                                                                                                                                                                            id = R.id.page_root;
                                                                                                                                                                                                                                                                                                                                                                            RelativeLayout pageRoot = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                            if (pageRoot != null) {
                                                                                                                                                                                                                                                                                                                                                                                id = R.id.policy_text;
                                                                                                                                                                                                                                                                                                                                                                                TextView policyText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                if (policyText != null) {
                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.privacy_link;
                                                                                                                                                                                                                                                                                                                                                                                    TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                    if (privacyLink != null) {
                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.purchase_item;
                                                                                                                                                                                                                                                                                                                                                                                        RelativeLayout purchaseItem = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                        if (purchaseItem != null) {
                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.restore_button;
                                                                                                                                                                                                                                                                                                                                                                                            TextView restoreButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                            if (restoreButton != null) {
                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.save_label;
                                                                                                                                                                                                                                                                                                                                                                                                TextView saveLabel = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                if (saveLabel != null) {
                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.status_bar_space;
                                                                                                                                                                                                                                                                                                                                                                                                    View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                    if (statusBarSpace != null) {
                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.terms_link;
                                                                                                                                                                                                                                                                                                                                                                                                        TextView termsLink = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                        if (termsLink != null) {
                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.yearly_content;
                                                                                                                                                                                                                                                                                                                                                                                                            RelativeLayout yearlyContent = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                            if (yearlyContent != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.yearly_desc;
                                                                                                                                                                                                                                                                                                                                                                                                                TextView yearlyDesc = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                if (yearlyDesc != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.yearly_plan_layout;
                                                                                                                                                                                                                                                                                                                                                                                                                    RelativeLayout yearlyPlanLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                    if (yearlyPlanLayout != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.yearlyPriceText;
                                                                                                                                                                                                                                                                                                                                                                                                                        TextView yearlyPriceText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                        if (yearlyPriceText != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.yearly_subscribed_text;
                                                                                                                                                                                                                                                                                                                                                                                                                            TextView yearlySubscribedText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                            if (yearlySubscribedText != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.yearly_title;
                                                                                                                                                                                                                                                                                                                                                                                                                                TextView yearlyTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                if (yearlyTitle != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.yearly_weekly_price;
                                                                                                                                                                                                                                                                                                                                                                                                                                    TextView yearlyWeeklyPrice = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                                                                                                                                                    if (yearlyWeeklyPrice != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                        // All 105 arguments are matched by position to the
                                                                                                                                                                                                                                                                                                                                                                                                                                        // constructor's parameter list. rootLayout appears
                                                                                                                                                                                                                                                                                                                                                                                                                                        // twice: first as the root, and again in the
                                                                                                                                                                                                                                                                                                                                                                                                                                        // promoBanner slot after promoLayout. Most
                                                                                                                                                                                                                                                                                                                                                                                                                                        // neighbouring parameters share a type, so a
                                                                                                                                                                                                                                                                                                                                                                                                                                        // misplaced argument still compiles and simply
                                                                                                                                                                                                                                                                                                                                                                                                                                        // stores a view in the wrong field. Adding a view
                                                                                                                                                                                                                                                                                                                                                                                                                                        // means adding a lookup to the chain, an argument
                                                                                                                                                                                                                                                                                                                                                                                                                                        // here, and a parameter and an assignment in the
                                                                                                                                                                                                                                                                                                                                                                                                                                        // constructor, all at matching positions.
                                                                                                                                                                                                                                                                                                                                                                                                                                        return new HomeHeaderBinding2(rootLayout, imageView, topBar, bottomBar, closeImage, indicator, constraintContainer, separatorTop, separatorBottom,
                                                                                                                                                                                                                                                                                                                                                                                                                                                footerLayout, shareImage, headerLayout, titleText, listItemLayout, subtitleText, radioOption, optionLayout, priceText, toolbarLayout, sectionLayout, panelLayout, rowLayout,
                                                                                                                                                                                                                                                                                                                                                                                                                                                bannerView, actionButton, cardLayout, cardImage, cardTitle, cardSubtitle, cardPrice, detailLayout, detailText, badgeLayout, badgeText, promoLayout, rootLayout, promoTitle, promoSubtitle,
                                                                                                                                                                                                                                                                                                                                                                                                                                                promoDetail, statusLayout, statusText, timeText, dateText, countdownText, timeText2, countdownText2, dateText2, secondBadgeLayout, statusText2, extraLayout, thirdOptionText, extraText,
                                                                                                                                                                                                                                                                                                                                                                                                                                                extraSubtitle, extraDetail, priceOldText, radioSecond, secondOptionLayout, secondOptionText, secondSubtitle, secondBadgeLayout2, footerBadgeText, secondBadgeText, thirdOptionLayout, thirdSubtitle,
                                                                                                                                                                                                                                                                                                                                                                                                                                                radioThird, thirdLayout, thirdTitle, secondDetail, thirdDetail,
                                                                                                                                                                                                                                                                                                                                                                                                                                                activePlanLayout, activePlanText, agreementText, backButton,
                                                                                                                                                                                                                                                                                                                                                                                                                                                bannerDesc, bannerImage, bannerTip, brushImage, closeButton,
                                                                                                                                                                                                                                                                                                                                                                                                                                                contentLayout, darkBackground, eulaText, giftButton,
                                                                                                                                                                                                                                                                                                                                                                                                                                                introBanner, introIndicator, lifetimeDesc,
                                                                                                                                                                                                                                                                                                                                                                                                                                                lifetimeOwnedText, lifetimePlanLayout, lifetimePriceText,
                                                                                                                                                                                                                                                                                                                                                                                                                                                lifetimeTitle, loadingImage, navigationBarSpace, pageRoot,
                                                                                                                                                                                                                                                                                                                                                                                                                                                policyText, privacyLink, purchaseItem, restoreButton,
                                                                                                                                                                                                                                                                                                                                                                                                                                                saveLabel, statusBarSpace, termsLink, yearlyContent,
                                                                                                                                                                                                                                                                                                                                                                                                                                                yearlyDesc, yearlyPlanLayout, yearlyPriceText,
                                                                                                                                                                                                                                                                                                                                                                                                                                                yearlySubscribedText, yearlyTitle, yearlyWeeklyPrice);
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
        // Reached only by falling out of the labeled block, so id is the lookup that returned
        // null. getResourceName turns it into the package:type/entry form; a missing
        // R.id.yearly_title, for example, gives a name ending in :id/yearly_title. If the id has
        // no resource entry, the call throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException whose message ends with that resource name.
        // No binding object exists afterwards, and a view that inflate already added to a parent
        // stays attached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
