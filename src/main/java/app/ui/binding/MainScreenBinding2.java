/*
 * Gathers typed references to the views of the main_screen layout, whose root is a
 * ConstraintLayout, so screen code can reach them as public final fields. Either inflate overload
 * inflates that layout, optionally attaches it, and hands the root to bind. bind resolves every
 * required child id in one fixed sequence and constructs the binding only after all of them
 * resolve. The first id that resolves to nothing ends bind with a NullPointerException naming that
 * id, so no caller receives a half-filled binding; the root itself is reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.BtnStrokeGradient;
import com.obrevio.views.CircleIndicator;
import com.youth.banner.Banner;

/**
 * Some view classes appear under two fields with two ids: CircleIndicator as indicator and
 * circleIndicator, Banner as nvpTips and mBanner, and SwitchCompat as viewMask and switchTrial.
 * Each pair holds two distinct views, so code meant for one must use the right field.
 */
public final class MainScreenBinding2 implements ViewBinding {
    /**
     * Kept private and returned by getRoot as a ConstraintLayout, because bind casts the root to
     * that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleIndicator indicator;

    /**
     * A second ConstraintLayout, located by id and held separately from rootView; use getRoot for
     * the layout root itself.
     */
    @NonNull
    public final ConstraintLayout mainScreenLayout;

    /**
     * A ConstraintLayout Group, which applies its visibility to the views it references. bind
     * looks it up with R.id.n, not an id named after the field.
     */
    @NonNull
    public final Group group;

    /**
     * nbtnImport, nbtnScan and nbtnScanBook use the BtnStrokeGradient type. The layout must
     * declare these ids with that class or a subclass, or bind throws ClassCastException at the
     * assignment.
     */
    @NonNull
    public final BtnStrokeGradient nbtnImport;

    @NonNull
    public final BtnStrokeGradient nbtnScan;

    @NonNull
    public final BtnStrokeGradient nbtnScanBook;

    /**
     * nimgTipsMore, nmail and nmore are AppCompatImageView, so the views with these ids must be
     * that class or a subclass.
     */
    @NonNull
    public final AppCompatImageView nimgTipsMore;

    @NonNull
    public final AppCompatImageView nmail;

    @NonNull
    public final AppCompatImageView nmore;

    /**
     * Typed as LinearLayoutCompat, while the three nnavigation fields below are plain
     * LinearLayout. Their ids in bind use underscores, such as nnavigation_files, unlike the field
     * names.
     */
    @NonNull
    public final LinearLayoutCompat nnavigation;

    @NonNull
    public final LinearLayout nnavigationFiles;

    @NonNull
    public final LinearLayout nnavigationHome;

    @NonNull
    public final LinearLayout nnavigationMore;

    /**
     * Same Banner type as mBanner further down, but bound from a different id and a different
     * view.
     */
    @NonNull
    public final Banner nvpTips;

    @NonNull
    public final TextView ntvLinkMore;

    @NonNull
    public final TextView ntvMeQuestion;

    /**
     * ntvMeasure and wmSetImg are AppCompatTextView, narrower than the plain TextView fields, so
     * the layout must use that class or a subclass for those ids.
     */
    @NonNull
    public final AppCompatTextView ntvMeasure;

    /**
     * ntvSharefolder and ntvShowNoAd are RelativeLayout containers, not text views, so text
     * methods are not available on them.
     */
    @NonNull
    public final RelativeLayout ntvSharefolder;

    @NonNull
    public final RelativeLayout ntvShowNoAd;

    @NonNull
    public final LinearLayout nwmTips;

    @NonNull
    public final TextView txtAuthName;

    /**
     * A SwitchCompat, so its checked state goes through the compound-button API; switchTrial below
     * is another SwitchCompat with its own id.
     */
    @NonNull
    public final SwitchCompat viewMask;

    /**
     * The wm fields from here to wmTxtTile2 are text views. Several come in pairs, such as
     * wmTxtOpa and wmTxtOpa2, each bound from its own id, so updating one view of a pair leaves
     * the other unchanged.
     */
    @NonNull
    public final TextView wmReset;

    @NonNull
    public final AppCompatTextView wmSetImg;

    @NonNull
    public final TextView wmSetNormal;

    @NonNull
    public final TextView wmSetNormal2;

    @NonNull
    public final TextView wmSettings;

    @NonNull
    public final TextView wmTxtMaskText;

    @NonNull
    public final TextView wmTxtOpa;

    @NonNull
    public final TextView wmTxtOpa2;

    @NonNull
    public final TextView wmTxtScale;

    @NonNull
    public final TextView wmTxtScale2;

    @NonNull
    public final TextView wmTxtRotation;

    @NonNull
    public final TextView wmTxtRotation2;

    @NonNull
    public final TextView wmTxtTile;

    @NonNull
    public final TextView wmTxtTile2;

    /**
     * Same CircleIndicator type as indicator above, but a separate view under its own id.
     */
    @NonNull
    public final CircleIndicator circleIndicator;

    /**
     * clBottomContent is a RelativeLayout, while clLifetime, clMonthly and clSwitch are
     * BtnStrokeGradient, so the shared prefix does not imply one type. clLifetime and clMonthly
     * come from the underscored ids cl_lifetime and cl_monthly.
     */
    @NonNull
    public final RelativeLayout clBottomContent;

    @NonNull
    public final BtnStrokeGradient clLifetime;

    @NonNull
    public final BtnStrokeGradient clMonthly;

    @NonNull
    public final BtnStrokeGradient clSwitch;

    /**
     * Declared as plain View, so bind accepts any view class for this id, and callers must cast
     * before using subclass methods.
     */
    @NonNull
    public final View groupNoTry;

    /**
     * Bound from R.id.iv_close. ivTopBg is a plain ImageView while ivTopBgScan is an
     * AppCompatImageView, so the layout must match each type.
     */
    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivTopBg;

    @NonNull
    public final AppCompatImageView ivTopBgScan;

    @NonNull
    public final LinearLayout llFooter;

    @NonNull
    public final LinearLayout llRenewTip;

    @NonNull
    public final LinearLayout llSubscriptionInfo;

    @NonNull
    public final Banner mBanner;

    @NonNull
    public final RelativeLayout rlTopBar;

    @NonNull
    public final SwitchCompat switchTrial;

    /**
     * The tv fields from here on are plain TextView. Several come from underscored ids
     * (tv_continue, tv_monthly_price, tv_privacy, tv_restore, tv_terms), so a layout id rename
     * must be mirrored in bind, not in the field name.
     */
    @NonNull
    public final TextView tvBestScanApp;

    @NonNull
    public final TextView tvContinue;

    @NonNull
    public final TextView tvExpireDate;

    @NonNull
    public final TextView tvLifetimeCurrent;

    @NonNull
    public final TextView tvLifetimeLabel;

    @NonNull
    public final TextView tvLifetimePrice;

    @NonNull
    public final TextView tvLifetimeTitle;

    @NonNull
    public final TextView tvMonthlyCurrent;

    @NonNull
    public final TextView tvMonthlyLabel;

    @NonNull
    public final TextView tvMonthlyPrice;

    @NonNull
    public final TextView tvMonthlyRelease;

    @NonNull
    public final TextView tvMonthlyTitle;

    @NonNull
    public final TextView tvPrivacy;

    @NonNull
    public final TextView tvRenewTip;

    @NonNull
    public final TextView tvRestore;

    @NonNull
    public final TextView tvSubscriptionTitle;

    @NonNull
    public final TextView tvSwitchTitle;

    @NonNull
    public final TextView tvTerms;

    /**
     * Private and reached only from bind, which supplies a non-null view for every parameter. The
     * body stores each argument in the field of the same name and does nothing else.
     */
    private MainScreenBinding2(@NonNull ConstraintLayout rootView, @NonNull CircleIndicator indicator,
            @NonNull ConstraintLayout mainScreenLayout, @NonNull Group group,
            @NonNull BtnStrokeGradient nbtnImport, @NonNull BtnStrokeGradient nbtnScan,
            @NonNull BtnStrokeGradient nbtnScanBook, @NonNull AppCompatImageView nimgTipsMore,
            @NonNull AppCompatImageView nmail, @NonNull AppCompatImageView nmore,
            @NonNull LinearLayoutCompat nnavigation, @NonNull LinearLayout nnavigationFiles,
            @NonNull LinearLayout nnavigationHome, @NonNull LinearLayout nnavigationMore,
            @NonNull Banner nvpTips, @NonNull TextView ntvLinkMore,
            @NonNull TextView ntvMeQuestion, @NonNull AppCompatTextView ntvMeasure,
            @NonNull RelativeLayout ntvSharefolder, @NonNull RelativeLayout ntvShowNoAd,
            @NonNull LinearLayout nwmTips, @NonNull TextView txtAuthName,
            @NonNull SwitchCompat viewMask, @NonNull TextView wmReset,
            @NonNull AppCompatTextView wmSetImg, @NonNull TextView wmSetNormal,
            @NonNull TextView wmSetNormal2, @NonNull TextView wmSettings,
            @NonNull TextView wmTxtMaskText, @NonNull TextView wmTxtOpa,
            @NonNull TextView wmTxtOpa2, @NonNull TextView wmTxtScale,
            @NonNull TextView wmTxtScale2, @NonNull TextView wmTxtRotation,
            @NonNull TextView wmTxtRotation2, @NonNull TextView wmTxtTile,
            @NonNull TextView wmTxtTile2, @NonNull CircleIndicator circleIndicator,
            @NonNull RelativeLayout clBottomContent, @NonNull BtnStrokeGradient clLifetime,
            @NonNull BtnStrokeGradient clMonthly, @NonNull BtnStrokeGradient clSwitch,
            @NonNull View groupNoTry, @NonNull ImageView ivClose, @NonNull ImageView ivTopBg,
            @NonNull AppCompatImageView ivTopBgScan, @NonNull LinearLayout llFooter,
            @NonNull LinearLayout llRenewTip, @NonNull LinearLayout llSubscriptionInfo,
            @NonNull Banner mBanner, @NonNull RelativeLayout rlTopBar,
            @NonNull SwitchCompat switchTrial, @NonNull TextView tvBestScanApp,
            @NonNull TextView tvContinue, @NonNull TextView tvExpireDate,
            @NonNull TextView tvLifetimeCurrent, @NonNull TextView tvLifetimeLabel,
            @NonNull TextView tvLifetimePrice, @NonNull TextView tvLifetimeTitle,
            @NonNull TextView tvMonthlyCurrent, @NonNull TextView tvMonthlyLabel,
            @NonNull TextView tvMonthlyPrice, @NonNull TextView tvMonthlyRelease,
            @NonNull TextView tvMonthlyTitle, @NonNull TextView tvPrivacy,
            @NonNull TextView tvRenewTip, @NonNull TextView tvRestore,
            @NonNull TextView tvSubscriptionTitle, @NonNull TextView tvSwitchTitle,
            @NonNull TextView tvTerms) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.mainScreenLayout = mainScreenLayout;
        this.group = group;
        this.nbtnImport = nbtnImport;
        this.nbtnScan = nbtnScan;
        this.nbtnScanBook = nbtnScanBook;
        this.nimgTipsMore = nimgTipsMore;
        this.nmail = nmail;
        this.nmore = nmore;
        this.nnavigation = nnavigation;
        this.nnavigationFiles = nnavigationFiles;
        this.nnavigationHome = nnavigationHome;
        this.nnavigationMore = nnavigationMore;
        this.nvpTips = nvpTips;
        this.ntvLinkMore = ntvLinkMore;
        this.ntvMeQuestion = ntvMeQuestion;
        this.ntvMeasure = ntvMeasure;
        this.ntvSharefolder = ntvSharefolder;
        this.ntvShowNoAd = ntvShowNoAd;
        this.nwmTips = nwmTips;
        this.txtAuthName = txtAuthName;
        this.viewMask = viewMask;
        this.wmReset = wmReset;
        this.wmSetImg = wmSetImg;
        this.wmSetNormal = wmSetNormal;
        this.wmSetNormal2 = wmSetNormal2;
        this.wmSettings = wmSettings;
        this.wmTxtMaskText = wmTxtMaskText;
        this.wmTxtOpa = wmTxtOpa;
        this.wmTxtOpa2 = wmTxtOpa2;
        this.wmTxtScale = wmTxtScale;
        this.wmTxtScale2 = wmTxtScale2;
        this.wmTxtRotation = wmTxtRotation;
        this.wmTxtRotation2 = wmTxtRotation2;
        this.wmTxtTile = wmTxtTile;
        this.wmTxtTile2 = wmTxtTile2;
        this.circleIndicator = circleIndicator;
        this.clBottomContent = clBottomContent;
        this.clLifetime = clLifetime;
        this.clMonthly = clMonthly;
        this.clSwitch = clSwitch;
        this.groupNoTry = groupNoTry;
        this.ivClose = ivClose;
        this.ivTopBg = ivTopBg;
        this.ivTopBgScan = ivTopBgScan;
        this.llFooter = llFooter;
        this.llRenewTip = llRenewTip;
        this.llSubscriptionInfo = llSubscriptionInfo;
        this.mBanner = mBanner;
        this.rlTopBar = rlTopBar;
        this.switchTrial = switchTrial;
        this.tvBestScanApp = tvBestScanApp;
        this.tvContinue = tvContinue;
        this.tvExpireDate = tvExpireDate;
        this.tvLifetimeCurrent = tvLifetimeCurrent;
        this.tvLifetimeLabel = tvLifetimeLabel;
        this.tvLifetimePrice = tvLifetimePrice;
        this.tvLifetimeTitle = tvLifetimeTitle;
        this.tvMonthlyCurrent = tvMonthlyCurrent;
        this.tvMonthlyLabel = tvMonthlyLabel;
        this.tvMonthlyPrice = tvMonthlyPrice;
        this.tvMonthlyRelease = tvMonthlyRelease;
        this.tvMonthlyTitle = tvMonthlyTitle;
        this.tvPrivacy = tvPrivacy;
        this.tvRenewTip = tvRenewTip;
        this.tvRestore = tvRestore;
        this.tvSubscriptionTitle = tvSubscriptionTitle;
        this.tvSwitchTitle = tvSwitchTitle;
        this.tvTerms = tvTerms;
    }

    /**
     * Resolves ids in the order the fields are declared, storing each id before its lookup so that
     * a null result leaves id naming the missing view. For example, if tv_restore is absent, every
     * lookup through tvRenewTip succeeds and id holds R.id.tv_restore when the break runs.
     * tvSubscriptionTitle, tvSwitchTitle and tvTerms are then never looked up, so a second missing
     * view appears only after the first is restored. Every lookup repeats on each call, so keep
     * the returned binding rather than binding again.
     */
    public static MainScreenBinding2 bind( View rootView ) {
        int id;
        // The labeled block works as a forward jump: any break skips the constructor call and
        // falls through to the error path. The label and the String local declared after it share
        // a name without conflict, since Java keeps labels in their own namespace.
        missingId: {
            id = R.id.indicator;
            // findChildViewById is generic, so assigning to CircleIndicator adds a cast. If
            // another class holds this id, that cast throws ClassCastException instead of the view
            // being treated as missing.
            CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }
            // The resource id uses underscores while the field is camelCase; only this line links
            // the two names.
            id = R.id.main_screen_layout;
            ConstraintLayout mainScreenLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainScreenLayout == null) {
                break missingId;
            }
            // The Group is found through R.id.n, whose name does not match the field; a layout
            // change to that id must be made here too.
            id = R.id.n;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }
            id = R.id.nbtnImport;
            BtnStrokeGradient nbtnImport = ViewBindings.findChildViewById(rootView, id);
            if (nbtnImport == null) {
                break missingId;
            }
            id = R.id.nbtnScan;
            BtnStrokeGradient nbtnScan = ViewBindings.findChildViewById(rootView, id);
            if (nbtnScan == null) {
                break missingId;
            }
            id = R.id.nbtnScanBook;
            BtnStrokeGradient nbtnScanBook = ViewBindings.findChildViewById(rootView, id);
            if (nbtnScanBook == null) {
                break missingId;
            }
            id = R.id.nimgTipsMore;
            AppCompatImageView nimgTipsMore = ViewBindings.findChildViewById(rootView, id);
            if (nimgTipsMore == null) {
                break missingId;
            }
            id = R.id.nmail;
            AppCompatImageView nmail = ViewBindings.findChildViewById(rootView, id);
            if (nmail == null) {
                break missingId;
            }
            id = R.id.nmore;
            AppCompatImageView nmore = ViewBindings.findChildViewById(rootView, id);
            if (nmore == null) {
                break missingId;
            }
            id = R.id.nnavigation;
            LinearLayoutCompat nnavigation = ViewBindings.findChildViewById(rootView, id);
            if (nnavigation == null) {
                break missingId;
            }
            id = R.id.nnavigation_files;
            LinearLayout nnavigationFiles = ViewBindings.findChildViewById(rootView, id);
            if (nnavigationFiles == null) {
                break missingId;
            }
            id = R.id.nnavigation_home;
            LinearLayout nnavigationHome = ViewBindings.findChildViewById(rootView, id);
            if (nnavigationHome == null) {
                break missingId;
            }
            id = R.id.nnavigation_more;
            LinearLayout nnavigationMore = ViewBindings.findChildViewById(rootView, id);
            if (nnavigationMore == null) {
                break missingId;
            }
            // Both Banner fields are required, so a layout holding only one of the two banner ids
            // fails at whichever is missing.
            id = R.id.nvpTips;
            Banner nvpTips = ViewBindings.findChildViewById(rootView, id);
            if (nvpTips == null) {
                break missingId;
            }
            id = R.id.ntvLinkMore;
            TextView ntvLinkMore = ViewBindings.findChildViewById(rootView, id);
            if (ntvLinkMore == null) {
                break missingId;
            }
            id = R.id.ntvMeQuestion;
            TextView ntvMeQuestion = ViewBindings.findChildViewById(rootView, id);
            if (ntvMeQuestion == null) {
                break missingId;
            }
            id = R.id.ntvMeasure;
            AppCompatTextView ntvMeasure = ViewBindings.findChildViewById(rootView, id);
            if (ntvMeasure == null) {
                break missingId;
            }
            id = R.id.ntvSharefolder;
            RelativeLayout ntvSharefolder = ViewBindings.findChildViewById(rootView, id);
            if (ntvSharefolder == null) {
                break missingId;
            }
            id = R.id.ntvShowNoAd;
            RelativeLayout ntvShowNoAd = ViewBindings.findChildViewById(rootView, id);
            if (ntvShowNoAd == null) {
                break missingId;
            }
            id = R.id.nwmTips;
            LinearLayout nwmTips = ViewBindings.findChildViewById(rootView, id);
            if (nwmTips == null) {
                break missingId;
            }
            id = R.id.txtAuthName;
            TextView txtAuthName = ViewBindings.findChildViewById(rootView, id);
            if (txtAuthName == null) {
                break missingId;
            }
            // Found as a SwitchCompat; a plain Switch or CheckBox with this id would fail the
            // implicit cast.
            id = R.id.viewMask;
            SwitchCompat viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }
            id = R.id.wmReset;
            TextView wmReset = ViewBindings.findChildViewById(rootView, id);
            if (wmReset == null) {
                break missingId;
            }
            id = R.id.wmSetImg;
            AppCompatTextView wmSetImg = ViewBindings.findChildViewById(rootView, id);
            if (wmSetImg == null) {
                break missingId;
            }
            id = R.id.wmSetNormal;
            TextView wmSetNormal = ViewBindings.findChildViewById(rootView, id);
            if (wmSetNormal == null) {
                break missingId;
            }
            id = R.id.wmSetNormal2;
            TextView wmSetNormal2 = ViewBindings.findChildViewById(rootView, id);
            if (wmSetNormal2 == null) {
                break missingId;
            }
            id = R.id.wmSettings;
            TextView wmSettings = ViewBindings.findChildViewById(rootView, id);
            if (wmSettings == null) {
                break missingId;
            }
            id = R.id.wmTxtMaskText;
            TextView wmTxtMaskText = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtMaskText == null) {
                break missingId;
            }
            id = R.id.wmTxtOpa;
            TextView wmTxtOpa = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtOpa == null) {
                break missingId;
            }
            id = R.id.wmTxtOpa2;
            TextView wmTxtOpa2 = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtOpa2 == null) {
                break missingId;
            }
            id = R.id.wmTxtScale;
            TextView wmTxtScale = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtScale == null) {
                break missingId;
            }
            id = R.id.wmTxtScale2;
            TextView wmTxtScale2 = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtScale2 == null) {
                break missingId;
            }
            id = R.id.wmTxtRotation;
            TextView wmTxtRotation = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtRotation == null) {
                break missingId;
            }
            id = R.id.wmTxtRotation2;
            TextView wmTxtRotation2 = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtRotation2 == null) {
                break missingId;
            }
            id = R.id.wmTxtTile;
            TextView wmTxtTile = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtTile == null) {
                break missingId;
            }
            id = R.id.wmTxtTile2;
            TextView wmTxtTile2 = ViewBindings.findChildViewById(rootView, id);
            if (wmTxtTile2 == null) {
                break missingId;
            }
            // Second CircleIndicator lookup, independent of the first; both ids must exist in the
            // layout.
            id = R.id.circleIndicator;
            CircleIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
            if (circleIndicator == null) {
                break missingId;
            }
            id = R.id.clBottomContent;
            RelativeLayout clBottomContent = ViewBindings.findChildViewById(rootView, id);
            if (clBottomContent == null) {
                break missingId;
            }
            id = R.id.cl_lifetime;
            BtnStrokeGradient clLifetime = ViewBindings.findChildViewById(rootView, id);
            if (clLifetime == null) {
                break missingId;
            }
            id = R.id.cl_monthly;
            BtnStrokeGradient clMonthly = ViewBindings.findChildViewById(rootView, id);
            if (clMonthly == null) {
                break missingId;
            }
            id = R.id.clSwitch;
            BtnStrokeGradient clSwitch = ViewBindings.findChildViewById(rootView, id);
            if (clSwitch == null) {
                break missingId;
            }
            // Because the declared type is View, this lookup fails only when the id is absent,
            // never because of the view's class.
            id = R.id.groupNoTry;
            View groupNoTry = ViewBindings.findChildViewById(rootView, id);
            if (groupNoTry == null) {
                break missingId;
            }
            // Field ivClose comes from the underscored id iv_close, while ivTopBg and ivTopBgScan
            // below use camelCase ids.
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.ivTopBg;
            ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
            if (ivTopBg == null) {
                break missingId;
            }
            id = R.id.ivTopBgScan;
            AppCompatImageView ivTopBgScan = ViewBindings.findChildViewById(rootView, id);
            if (ivTopBgScan == null) {
                break missingId;
            }
            id = R.id.llFooter;
            LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
            if (llFooter == null) {
                break missingId;
            }
            id = R.id.llRenewTip;
            LinearLayout llRenewTip = ViewBindings.findChildViewById(rootView, id);
            if (llRenewTip == null) {
                break missingId;
            }
            id = R.id.llSubscriptionInfo;
            LinearLayout llSubscriptionInfo = ViewBindings.findChildViewById(rootView, id);
            if (llSubscriptionInfo == null) {
                break missingId;
            }
            id = R.id.mBanner;
            Banner mBanner = ViewBindings.findChildViewById(rootView, id);
            if (mBanner == null) {
                break missingId;
            }
            id = R.id.rlTopBar;
            RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlTopBar == null) {
                break missingId;
            }
            id = R.id.switchTrial;
            SwitchCompat switchTrial = ViewBindings.findChildViewById(rootView, id);
            if (switchTrial == null) {
                break missingId;
            }
            id = R.id.tvBestScanApp;
            TextView tvBestScanApp = ViewBindings.findChildViewById(rootView, id);
            if (tvBestScanApp == null) {
                break missingId;
            }
            id = R.id.tv_continue;
            TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }
            id = R.id.tvExpireDate;
            TextView tvExpireDate = ViewBindings.findChildViewById(rootView, id);
            if (tvExpireDate == null) {
                break missingId;
            }
            id = R.id.tvLifetimeCurrent;
            TextView tvLifetimeCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvLifetimeCurrent == null) {
                break missingId;
            }
            id = R.id.tvLifetimeLabel;
            TextView tvLifetimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLifetimeLabel == null) {
                break missingId;
            }
            id = R.id.tvLifetimePrice;
            TextView tvLifetimePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvLifetimePrice == null) {
                break missingId;
            }
            id = R.id.tvLifetimeTitle;
            TextView tvLifetimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLifetimeTitle == null) {
                break missingId;
            }
            id = R.id.tvMonthlyCurrent;
            TextView tvMonthlyCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyCurrent == null) {
                break missingId;
            }
            id = R.id.tvMonthlyLabel;
            TextView tvMonthlyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyLabel == null) {
                break missingId;
            }
            id = R.id.tv_monthly_price;
            TextView tvMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyPrice == null) {
                break missingId;
            }
            id = R.id.tvMonthlyRelease;
            TextView tvMonthlyRelease = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyRelease == null) {
                break missingId;
            }
            id = R.id.tvMonthlyTitle;
            TextView tvMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyTitle == null) {
                break missingId;
            }
            id = R.id.tv_privacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }
            id = R.id.tvRenewTip;
            TextView tvRenewTip = ViewBindings.findChildViewById(rootView, id);
            if (tvRenewTip == null) {
                break missingId;
            }
            id = R.id.tv_restore;
            TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
            if (tvRestore == null) {
                break missingId;
            }
            id = R.id.tvSubscriptionTitle;
            TextView tvSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionTitle == null) {
                break missingId;
            }
            id = R.id.tvSwitchTitle;
            TextView tvSwitchTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchTitle == null) {
                break missingId;
            }
            id = R.id.tv_terms;
            TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvTerms == null) {
                break missingId;
            }
            // Reached only when every lookup above returned a view. Arguments are positional, and
            // long runs share the TextView type, so the compiler cannot catch two swapped
            // arguments; this order must match the constructor's parameter list exactly. The root
            // must be a ConstraintLayout, or the cast throws ClassCastException.
            return new MainScreenBinding2((ConstraintLayout) rootView, indicator, mainScreenLayout,
                group, nbtnImport, nbtnScan, nbtnScanBook,
                nimgTipsMore, nmail, nmore,
                nnavigation, nnavigationFiles, nnavigationHome,
                nnavigationMore, nvpTips, ntvLinkMore,
                ntvMeQuestion, ntvMeasure, ntvSharefolder,
                ntvShowNoAd, nwmTips, txtAuthName,
                viewMask, wmReset, wmSetImg,
                wmSetNormal, wmSetNormal2, wmSettings,
                wmTxtMaskText, wmTxtOpa, wmTxtOpa2,
                wmTxtScale, wmTxtScale2, wmTxtRotation,
                wmTxtRotation2, wmTxtTile, wmTxtTile2, circleIndicator, clBottomContent, clLifetime,
                clMonthly, clSwitch, groupNoTry, ivClose, ivTopBg, ivTopBgScan, llFooter,
                llRenewTip, llSubscriptionInfo, mBanner, rlTopBar, switchTrial, tvBestScanApp,
                tvContinue, tvExpireDate, tvLifetimeCurrent, tvLifetimeLabel, tvLifetimePrice,
                tvLifetimeTitle, tvMonthlyCurrent, tvMonthlyLabel, tvMonthlyPrice, tvMonthlyRelease,
                tvMonthlyTitle, tvPrivacy, tvRenewTip, tvRestore, tvSubscriptionTitle,
                tvSwitchTitle, tvTerms);
        }
        // The id left by the failed lookup becomes its package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that want to recover from a missing view must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes yield no layout parameters and the
     * root stays detached until the caller adds it.
     */
    public static MainScreenBinding2 inflate( LayoutInflater inflater ) {
        return inflate(inflater, null, false);
    }

    public static MainScreenBinding2 inflate( LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent ) {
        // The inflater is told not to attach, because attaching would make it return the parent
        // instead of the main_screen root that bind needs. A non-null parent still supplies layout
        // parameters. Attachment, if requested, happens next, and parent must then be non-null.
        View root = inflater.inflate(R.layout.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the view bind received, typed as ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
