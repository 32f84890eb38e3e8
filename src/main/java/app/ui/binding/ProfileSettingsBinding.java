/*
 * Gives typed access to the child views of one inflated layout whose root is a LinearLayout, so
 * callers read fields instead of searching the view tree themselves. Control flows from either
 * inflate overload, which inflates a fixed layout resource, into bind, which looks up each child
 * by id in a fixed order, casts it to its declared class and stops at the first one that is
 * absent, throwing a NullPointerException that names that id. When every lookup succeeds, bind
 * passes all the views to the private constructor, which stores them in public final fields; two
 * of those fields are nested bindings built from included sub-layouts. An instance cannot change
 * after construction and holds nothing beyond these references, and getRoot returns the same root
 * view that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.login.CircleImageView;
import com.obrevio.tinyscanfree.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ViewBinding, whose contract is getRoot; the rest of the API is the public final
 * fields plus the static bind and inflate factories. Instances come only from bind, called
 * directly or through inflate, because the constructor is private. An instance cannot be pointed
 * at another view tree: to bind a new tree, call bind again and drop the old object, or its fields
 * will keep referring to the views of the tree it was built from.
 */
public final class ProfileSettingsBinding implements ViewBinding {
   /**
    * Private and reachable only through getRoot. It is the same object that was passed to bind,
    * cast to LinearLayout, so a root of any other class fails that cast before this field is ever
    * set. It is kept apart from the child fields because bind never looks the root up by id; the
    * root is where every lookup starts.
    */
   @NonNull
   private final LinearLayout rootLayout;

   @NonNull
   public final RelativeLayout aboutLayout;

   @NonNull
   public final TextView aboutText;

   @NonNull
   public final RelativeLayout addressLayout;

   /**
    * A LinearLayout child, looked up and cast like every other field. None of the LinearLayout
    * fields is the root itself, which is held separately in rootLayout and is never looked up by
    * id.
    */
   @NonNull
   public final LinearLayout groupContainer;

   @NonNull
   public final TextView addressText;

   @NonNull
   public final TextView ageText;

   @NonNull
   public final TextView badgeText;

   @NonNull
   public final TextView backTitleText;

   @NonNull
   public final RelativeLayout accountLayout;

   @NonNull
   public final RelativeLayout logoutLayout;

   /**
    * Typed as the GifImageView from the pl.droidsonroids gif library, not as a platform ImageView,
    * so the view at this id must be that class or a subclass for the cast in bind to pass.
    */
   @NonNull
   public final GifImageView loadingGif;

   @NonNull
   public final RelativeLayout avatarLayout;

   @NonNull
   public final RelativeLayout badgeLayout;

   /**
    * A nested binding, not a view. bind produces it by calling IncludedLayoutBinding.bind on the
    * view found at its id. The included layout's own child views are reached through this object;
    * this class does not store them, and it keeps no separate reference to the included root view.
    */
   @NonNull
   public final IncludedLayoutBinding includedLayout;

   @NonNull
   public final RelativeLayout backButtonLayout;

   /**
    * Held as plain View, so bind performs no cast for it and the layout may put any view class at
    * this id; only its presence is checked.
    */
   @NonNull
   public final View dividerView;

   @NonNull
   public final LinearLayout sectionOneLayout;

   @NonNull
   public final LinearLayout sectionTwoLayout;

   @NonNull
   public final RelativeLayout birthdayLayout;

   @NonNull
   public final RelativeLayout cacheLayout;

   @NonNull
   public final TextView birthdayText;

   @NonNull
   public final RelativeLayout emailLayout;

   @NonNull
   public final TextView bloodTypeText;

   @NonNull
   public final RelativeLayout contentLayout;

   @NonNull
   public final TextView cacheText;

   @NonNull
   public final TextView cityText;

   @NonNull
   public final TextView countryText;

   @NonNull
   public final TextView emailText;

   @NonNull
   public final TextView footerText;

   @NonNull
   public final RelativeLayout footerLayout;

   @NonNull
   public final TextView feedbackText;

   /**
    * Typed as the platform ImageView, so any ImageView subclass at this id passes the cast in
    * bind.
    */
   @NonNull
   public final ImageView arrowImage;

   @NonNull
   public final RelativeLayout genderLayout;

   @NonNull
   public final RelativeLayout groupLayout;

   @NonNull
   public final TextView genderText;

   @NonNull
   public final ScrollView scrollView;

   @NonNull
   public final RelativeLayout headerLayout;

   @NonNull
   public final RelativeLayout helpLayout;

   @NonNull
   public final RelativeLayout infoLayout;

   @NonNull
   public final RelativeLayout languageLayout;

   @NonNull
   public final RelativeLayout notificationLayout;

   @NonNull
   public final RelativeLayout passwordLayout;

   @NonNull
   public final TextView groupText;

   @NonNull
   public final TextView heightText;

   /**
    * Typed as the platform android.widget.Switch, as are notifySwitch, autoSaveSwitch and
    * wifiSwitch. A layout that puts a switch class not extending android.widget.Switch at one of
    * these ids fails the cast in bind with a ClassCastException.
    */
   @NonNull
   public final Switch locationSwitch;

   @NonNull
   public final TextView hintText;

   @NonNull
   public final TextView infoText;

   @NonNull
   public final TextView levelText;

   @NonNull
   public final TextView locationText;

   @NonNull
   public final TextView nameText;

   @NonNull
   public final TextView noteText;

   @NonNull
   public final RelativeLayout phoneLayout;

   @NonNull
   public final TextView notifyText;

   @NonNull
   public final Switch notifySwitch;

   @NonNull
   public final TextView occupationText;

   @NonNull
   public final TextView phoneText;

   @NonNull
   public final RelativeLayout privacyLayout;

   @NonNull
   public final TextView ratingText;

   @NonNull
   public final TextView rankText;

   @NonNull
   public final RelativeLayout profileLayout;

   @NonNull
   public final TextView scoreText;

   @NonNull
   public final RelativeLayout soundLayout;

   @NonNull
   public final LinearLayout settingsContainer;

   @NonNull
   public final TextView shareText;

   /**
    * Like dividerView, held as plain View with no cast, so bind enforces only that a view exists
    * at this id.
    */
   @NonNull
   public final View groupDividerView;

   @NonNull
   public final RelativeLayout tagLayout;

   @NonNull
   public final TextView soundText;

   @NonNull
   public final TextView statusText;

   @NonNull
   public final TextView tagText;

   @NonNull
   public final TextView termsText;

   @NonNull
   public final TextView versionText;

   @NonNull
   public final TextView vibrationText;

   @NonNull
   public final TextView weightText;

   @NonNull
   public final RelativeLayout termsLayout;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final RelativeLayout vibrationLayout;

   @NonNull
   public final TextView zipText;

   /**
    * Typed as the imported CircleImageView; the view at this id must be that class or a subclass.
    */
   @NonNull
   public final CircleImageView avatarImage;

   @NonNull
   public final RelativeLayout zipLayout;

   @NonNull
   public final Switch autoSaveSwitch;

   @NonNull
   public final RelativeLayout changePasswordRow;

   @NonNull
   public final RelativeLayout cloudSyncRow;

   @NonNull
   public final RelativeLayout contactRow;

   /**
    * Declared as TextView, although most fields ending in Row here are RelativeLayout. bind casts
    * to TextView, so that is the class the layout must supply at this id. The same holds for
    * privacyRow, redeemRow, termsRow and widgetRow.
    */
   @NonNull
   public final TextView eduRow;

   @NonNull
   public final RelativeLayout emailSelfRow;

   @NonNull
   public final RelativeLayout faqRow;

   @NonNull
   public final RelativeLayout inviteRow;

   @NonNull
   public final TextView loginButton;

   /**
    * Typed as CircleImageView, the same class as avatarImage, so code that uses it gets that
    * view's methods rather than a layout container's.
    */
   @NonNull
   public final CircleImageView loginRow;

   @NonNull
   public final RelativeLayout manageSubscriptionRow;

   @NonNull
   public final RelativeLayout moreAppsRow;

   @NonNull
   public final TextView newBadge;

   @NonNull
   public final RelativeLayout noticeLayout;

   @NonNull
   public final RelativeLayout pageSizeRow;

   @NonNull
   public final TextView privacyRow;

   /**
    * A LinearLayout, unlike most other fields ending in Row, which are RelativeLayout; the cast in
    * bind requires that class at this id.
    */
   @NonNull
   public final LinearLayout profileRow;

   @NonNull
   public final TextView redeemRow;

   @NonNull
   public final RelativeLayout restoreRow;

   @NonNull
   public final TextView rewardBadge;

   @NonNull
   public final TextView rewardTip;

   @NonNull
   public final RelativeLayout scanCoinsRow;

   @NonNull
   public final RelativeLayout settingsRow;

   @NonNull
   public final RelativeLayout shareRow;

   /**
    * The second nested binding, built by StorageBinding.bind from the view found at its id. As
    * with includedLayout, the included root view itself is not kept here.
    */
   @NonNull
   public final StorageBinding storage;

   @NonNull
   public final RelativeLayout storageCard;

   @NonNull
   public final RelativeLayout syncDataRow;

   @NonNull
   public final RelativeLayout syncModeRow;

   @NonNull
   public final TextView termsRow;

   @NonNull
   public final RelativeLayout themeRow;

   @NonNull
   public final RelativeLayout tipRow;

   @NonNull
   public final RelativeLayout transferRow;

   @NonNull
   public final TextView tvAppName;

   @NonNull
   public final TextView tvBackupTarget;

   @NonNull
   public final TextView tvCoinCount;

   @NonNull
   public final TextView tvEmail;

   @NonNull
   public final TextView tvHeaderTitle;

   @NonNull
   public final TextView tvLoginEmail;

   @NonNull
   public final TextView tvPageSize;

   @NonNull
   public final TextView tvPlanName;

   @NonNull
   public final TextView tvSettingsTitle;

   @NonNull
   public final TextView tvSlogan;

   @NonNull
   public final TextView tvSyncButton;

   @NonNull
   public final TextView tvSyncMode;

   @NonNull
   public final TextView tvTheme;

   @NonNull
   public final TextView tvUpgrade;

   @NonNull
   public final TextView tvVersion;

   @NonNull
   public final TextView tvWifiAddress;

   @NonNull
   public final RelativeLayout upgradeBanner;

   @NonNull
   public final RelativeLayout upgradeRow;

   @NonNull
   public final RelativeLayout whatsNewRow;

   @NonNull
   public final TextView widgetRow;

   @NonNull
   public final RelativeLayout wifiHelpRow;

   @NonNull
   public final Switch wifiSwitch;

   @NonNull
   public final TextView wifiText;

   /**
    * Takes every reference by position, in the same order in which the fields are declared, and
    * only stores them. Many parameters share a type, so the type checker cannot catch two
    * same-typed arguments swapped at the call in bind; such a swap would silently cross-wire two
    * fields. The argument list there and the parameter list here must therefore be edited
    * together. No null checks happen here; the non-null guarantee comes from bind, which is the
    * only caller because the constructor is private.
    */
   private ProfileSettingsBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout aboutLayout,
           @NonNull TextView aboutText, @NonNull RelativeLayout addressLayout,
           @NonNull LinearLayout groupContainer, @NonNull TextView addressText,
           @NonNull TextView ageText, @NonNull TextView badgeText,
           @NonNull TextView backTitleText, @NonNull RelativeLayout accountLayout,
           @NonNull RelativeLayout logoutLayout, @NonNull GifImageView loadingGif,
           @NonNull RelativeLayout avatarLayout, @NonNull RelativeLayout badgeLayout,
           @NonNull IncludedLayoutBinding includedLayout, @NonNull RelativeLayout backButtonLayout,
           @NonNull View dividerView, @NonNull LinearLayout sectionOneLayout,
           @NonNull LinearLayout sectionTwoLayout, @NonNull RelativeLayout birthdayLayout,
           @NonNull RelativeLayout cacheLayout, @NonNull TextView birthdayText,
           @NonNull RelativeLayout emailLayout, @NonNull TextView bloodTypeText,
           @NonNull RelativeLayout contentLayout, @NonNull TextView cacheText,
           @NonNull TextView cityText, @NonNull TextView countryText, @NonNull TextView emailText,
           @NonNull TextView footerText, @NonNull RelativeLayout footerLayout,
           @NonNull TextView feedbackText, @NonNull ImageView arrowImage,
           @NonNull RelativeLayout genderLayout, @NonNull RelativeLayout groupLayout,
           @NonNull TextView genderText, @NonNull ScrollView scrollView,
           @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout helpLayout,
           @NonNull RelativeLayout infoLayout, @NonNull RelativeLayout languageLayout,
           @NonNull RelativeLayout notificationLayout, @NonNull RelativeLayout passwordLayout,
           @NonNull TextView groupText, @NonNull TextView heightText,
           @NonNull Switch locationSwitch, @NonNull TextView hintText, @NonNull TextView infoText,
           @NonNull TextView levelText, @NonNull TextView locationText, @NonNull TextView nameText,
           @NonNull TextView noteText, @NonNull RelativeLayout phoneLayout,
           @NonNull TextView notifyText, @NonNull Switch notifySwitch,
           @NonNull TextView occupationText, @NonNull TextView phoneText,
           @NonNull RelativeLayout privacyLayout, @NonNull TextView ratingText,
           @NonNull TextView rankText, @NonNull RelativeLayout profileLayout,
           @NonNull TextView scoreText, @NonNull RelativeLayout soundLayout,
           @NonNull LinearLayout settingsContainer, @NonNull TextView shareText,
           @NonNull View groupDividerView, @NonNull RelativeLayout tagLayout,
           @NonNull TextView soundText, @NonNull TextView statusText, @NonNull TextView tagText,
           @NonNull TextView termsText, @NonNull TextView versionText,
           @NonNull TextView vibrationText, @NonNull TextView weightText,
           @NonNull RelativeLayout termsLayout, @NonNull TextView titleText,
           @NonNull RelativeLayout vibrationLayout, @NonNull TextView zipText,
           @NonNull CircleImageView avatarImage, @NonNull RelativeLayout zipLayout,
           @NonNull Switch autoSaveSwitch, @NonNull RelativeLayout changePasswordRow,
           @NonNull RelativeLayout cloudSyncRow, @NonNull RelativeLayout contactRow,
           @NonNull TextView eduRow, @NonNull RelativeLayout emailSelfRow,
           @NonNull RelativeLayout faqRow, @NonNull RelativeLayout inviteRow,
           @NonNull TextView loginButton, @NonNull CircleImageView loginRow,
           @NonNull RelativeLayout manageSubscriptionRow, @NonNull RelativeLayout moreAppsRow,
           @NonNull TextView newBadge, @NonNull RelativeLayout noticeLayout,
           @NonNull RelativeLayout pageSizeRow, @NonNull TextView privacyRow,
           @NonNull LinearLayout profileRow, @NonNull TextView redeemRow,
           @NonNull RelativeLayout restoreRow, @NonNull TextView rewardBadge,
           @NonNull TextView rewardTip, @NonNull RelativeLayout scanCoinsRow,
           @NonNull RelativeLayout settingsRow, @NonNull RelativeLayout shareRow,
           @NonNull StorageBinding storage, @NonNull RelativeLayout storageCard,
           @NonNull RelativeLayout syncDataRow, @NonNull RelativeLayout syncModeRow,
           @NonNull TextView termsRow, @NonNull RelativeLayout themeRow,
           @NonNull RelativeLayout tipRow, @NonNull RelativeLayout transferRow,
           @NonNull TextView tvAppName, @NonNull TextView tvBackupTarget,
           @NonNull TextView tvCoinCount, @NonNull TextView tvEmail,
           @NonNull TextView tvHeaderTitle, @NonNull TextView tvLoginEmail,
           @NonNull TextView tvPageSize, @NonNull TextView tvPlanName,
           @NonNull TextView tvSettingsTitle, @NonNull TextView tvSlogan,
           @NonNull TextView tvSyncButton, @NonNull TextView tvSyncMode, @NonNull TextView tvTheme,
           @NonNull TextView tvUpgrade, @NonNull TextView tvVersion,
           @NonNull TextView tvWifiAddress, @NonNull RelativeLayout upgradeBanner,
           @NonNull RelativeLayout upgradeRow, @NonNull RelativeLayout whatsNewRow,
           @NonNull TextView widgetRow, @NonNull RelativeLayout wifiHelpRow,
           @NonNull Switch wifiSwitch, @NonNull TextView wifiText) {
      // The order of these assignments carries no meaning; each one is an independent store into a
      // final field. Java requires every final field to be assigned exactly once before the
      // constructor returns, so a field added above without a matching assignment here will not
      // compile.
      this.rootLayout = rootView;
      this.aboutLayout = aboutLayout;
      this.aboutText = aboutText;
      this.addressLayout = addressLayout;
      this.groupContainer = groupContainer;
      this.addressText = addressText;
      this.ageText = ageText;
      this.badgeText = badgeText;
      this.backTitleText = backTitleText;
      this.accountLayout = accountLayout;
      this.logoutLayout = logoutLayout;
      this.loadingGif = loadingGif;
      this.avatarLayout = avatarLayout;
      this.badgeLayout = badgeLayout;
      this.includedLayout = includedLayout;
      this.backButtonLayout = backButtonLayout;
      this.dividerView = dividerView;
      this.sectionOneLayout = sectionOneLayout;
      this.sectionTwoLayout = sectionTwoLayout;
      this.birthdayLayout = birthdayLayout;
      this.cacheLayout = cacheLayout;
      this.birthdayText = birthdayText;
      this.emailLayout = emailLayout;
      this.bloodTypeText = bloodTypeText;
      this.contentLayout = contentLayout;
      this.cacheText = cacheText;
      this.cityText = cityText;
      this.countryText = countryText;
      this.emailText = emailText;
      this.footerText = footerText;
      this.footerLayout = footerLayout;
      this.feedbackText = feedbackText;
      this.arrowImage = arrowImage;
      this.genderLayout = genderLayout;
      this.groupLayout = groupLayout;
      this.genderText = genderText;
      this.scrollView = scrollView;
      this.headerLayout = headerLayout;
      this.helpLayout = helpLayout;
      this.infoLayout = infoLayout;
      this.languageLayout = languageLayout;
      this.notificationLayout = notificationLayout;
      this.passwordLayout = passwordLayout;
      this.groupText = groupText;
      this.heightText = heightText;
      this.locationSwitch = locationSwitch;
      this.hintText = hintText;
      this.infoText = infoText;
      this.levelText = levelText;
      this.locationText = locationText;
      this.nameText = nameText;
      this.noteText = noteText;
      this.phoneLayout = phoneLayout;
      this.notifyText = notifyText;
      this.notifySwitch = notifySwitch;
      this.occupationText = occupationText;
      this.phoneText = phoneText;
      this.privacyLayout = privacyLayout;
      this.ratingText = ratingText;
      this.rankText = rankText;
      this.profileLayout = profileLayout;
      this.scoreText = scoreText;
      this.soundLayout = soundLayout;
      this.settingsContainer = settingsContainer;
      this.shareText = shareText;
      this.groupDividerView = groupDividerView;
      this.tagLayout = tagLayout;
      this.soundText = soundText;
      this.statusText = statusText;
      this.tagText = tagText;
      this.termsText = termsText;
      this.versionText = versionText;
      this.vibrationText = vibrationText;
      this.weightText = weightText;
      this.termsLayout = termsLayout;
      this.titleText = titleText;
      this.vibrationLayout = vibrationLayout;
      this.zipText = zipText;
      this.avatarImage = avatarImage;
      this.zipLayout = zipLayout;
      this.autoSaveSwitch = autoSaveSwitch;
      this.changePasswordRow = changePasswordRow;
      this.cloudSyncRow = cloudSyncRow;
      this.contactRow = contactRow;
      this.eduRow = eduRow;
      this.emailSelfRow = emailSelfRow;
      this.faqRow = faqRow;
      this.inviteRow = inviteRow;
      this.loginButton = loginButton;
      this.loginRow = loginRow;
      this.manageSubscriptionRow = manageSubscriptionRow;
      this.moreAppsRow = moreAppsRow;
      this.newBadge = newBadge;
      this.noticeLayout = noticeLayout;
      this.pageSizeRow = pageSizeRow;
      this.privacyRow = privacyRow;
      this.profileRow = profileRow;
      this.redeemRow = redeemRow;
      this.restoreRow = restoreRow;
      this.rewardBadge = rewardBadge;
      this.rewardTip = rewardTip;
      this.scanCoinsRow = scanCoinsRow;
      this.settingsRow = settingsRow;
      this.shareRow = shareRow;
      // The nested binding is stored as given; no views from the included layout are copied into
      // this object's own fields.
      this.storage = storage;
      this.storageCard = storageCard;
      this.syncDataRow = syncDataRow;
      this.syncModeRow = syncModeRow;
      this.termsRow = termsRow;
      this.themeRow = themeRow;
      this.tipRow = tipRow;
      this.transferRow = transferRow;
      this.tvAppName = tvAppName;
      this.tvBackupTarget = tvBackupTarget;
      this.tvCoinCount = tvCoinCount;
      this.tvEmail = tvEmail;
      this.tvHeaderTitle = tvHeaderTitle;
      this.tvLoginEmail = tvLoginEmail;
      this.tvPageSize = tvPageSize;
      this.tvPlanName = tvPlanName;
      this.tvSettingsTitle = tvSettingsTitle;
      this.tvSlogan = tvSlogan;
      this.tvSyncButton = tvSyncButton;
      this.tvSyncMode = tvSyncMode;
      this.tvTheme = tvTheme;
      this.tvUpgrade = tvUpgrade;
      this.tvVersion = tvVersion;
      this.tvWifiAddress = tvWifiAddress;
      this.upgradeBanner = upgradeBanner;
      this.upgradeRow = upgradeRow;
      this.whatsNewRow = whatsNewRow;
      this.widgetRow = widgetRow;
      this.wifiHelpRow = wifiHelpRow;
      this.wifiSwitch = wifiSwitch;
      this.wifiText = wifiText;
   }

   /**
    * Satisfies ViewBinding.getRoot with the narrower return type LinearLayout, so callers get the
    * concrete class without casting. It returns the view that was passed to bind or produced by
    * inflate, which is the view to hand to setContentView or to return from a fragment's
    * onCreateView.
    */
   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootLayout;
   }

   /**
    * Builds a binding around an existing view tree, for example one inflated elsewhere. Each step
    * looks up one id under rootView, casts the result to the field's class and tests it for null;
    * the steps run in a fixed order and the first null ends the lookups. Casting a null reference
    * succeeds in Java, which is why the null test can follow the cast. A view of the wrong class,
    * however, throws ClassCastException at the cast itself and never reaches the null test.
    */
   @NonNull
   public static ProfileSettingsBinding bind(@NonNull View rootView) {
      // Each lookup records its id so that a missing view can be reported by resource name.
      int id;
      // A labeled block lets every failed check jump to one shared error path with break, skipping
      // the return at the end of the block. Code after the block runs only after such a break, so
      // it can rely on id holding the id of the lookup that failed.
      missingId: {
         // Worked case: suppose the views for the first two lookups exist but the third does not.
         // id is set to 2131296336, then 2131296455, then 2131296532; the third findChildViewById
         // returns null, the break fires, and the message is built from the resource name for
         // 2131296532. findChildViewById searches below rootView, so an id that matches only the
         // root view itself is not found.
         id = 2131296336;
         RelativeLayout aboutLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (aboutLayout == null) {
            break missingId;
         }
         id = 2131296455;
         TextView aboutText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (aboutText == null) {
            break missingId;
         }
         id = 2131296532;
         RelativeLayout addressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (addressLayout == null) {
            break missingId;
         }
         id = 2131296592;
         LinearLayout groupContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (groupContainer == null) {
            break missingId;
         }
         id = 2131296596;
         TextView addressText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (addressText == null) {
            break missingId;
         }
         id = 2131296598;
         TextView ageText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (ageText == null) {
            break missingId;
         }
         id = 2131296784;
         TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (badgeText == null) {
            break missingId;
         }
         id = 2131296892;
         TextView backTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (backTitleText == null) {
            break missingId;
         }
         id = 2131296893;
         RelativeLayout accountLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (accountLayout == null) {
            break missingId;
         }
         id = 2131296905;
         RelativeLayout logoutLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (logoutLayout == null) {
            break missingId;
         }
         id = 2131297264;
         GifImageView loadingGif = (GifImageView) ViewBindings.findChildViewById(rootView, id);
         if (loadingGif == null) {
            break missingId;
         }
         id = 2131297307;
         RelativeLayout avatarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (avatarLayout == null) {
            break missingId;
         }
         id = 2131297355;
         RelativeLayout badgeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (badgeLayout == null) {
            break missingId;
         }
         id = 2131297363;
         // The root of the included layout is taken as plain View with no cast here; bind checks
         // only that it is present before handing it on.
         View includedView = ViewBindings.findChildViewById(rootView, id);
         if (includedView == null) {
            break missingId;
         }
         // The nested binding is built as soon as its root is found, before the remaining lookups.
         // If a later view turns out to be missing, this work is discarded along with the other
         // locals. Any exception thrown by IncludedLayoutBinding.bind propagates from this point,
         // before the later lookups run.
         IncludedLayoutBinding includedLayout = IncludedLayoutBinding.bind(includedView);
         id = 2131297604;
         RelativeLayout backButtonLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (backButtonLayout == null) {
            break missingId;
         }
         id = 2131297640;
         // No cast, matching the plain View type of dividerView; any view class at this id is
         // accepted.
         View dividerView = ViewBindings.findChildViewById(rootView, id);
         if (dividerView == null) {
            break missingId;
         }
         id = 2131297738;
         LinearLayout sectionOneLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (sectionOneLayout == null) {
            break missingId;
         }
         id = 2131297739;
         LinearLayout sectionTwoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (sectionTwoLayout == null) {
            break missingId;
         }
         id = 2131297740;
         RelativeLayout birthdayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (birthdayLayout == null) {
            break missingId;
         }
         id = 2131297741;
         RelativeLayout cacheLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (cacheLayout == null) {
            break missingId;
         }
         id = 2131297895;
         TextView birthdayText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (birthdayText == null) {
            break missingId;
         }
         id = 2131297896;
         RelativeLayout emailLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (emailLayout == null) {
            break missingId;
         }
         id = 2131297938;
         TextView bloodTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (bloodTypeText == null) {
            break missingId;
         }
         id = 2131297970;
         RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (contentLayout == null) {
            break missingId;
         }
         id = 2131297971;
         TextView cacheText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (cacheText == null) {
            break missingId;
         }
         id = 2131298093;
         TextView cityText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (cityText == null) {
            break missingId;
         }
         id = 2131298174;
         TextView countryText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (countryText == null) {
            break missingId;
         }
         id = 2131298184;
         TextView emailText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (emailText == null) {
            break missingId;
         }
         id = 2131298202;
         TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (footerText == null) {
            break missingId;
         }
         id = 2131298203;
         RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (footerLayout == null) {
            break missingId;
         }
         id = 2131298204;
         TextView feedbackText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (feedbackText == null) {
            break missingId;
         }
         id = 2131298227;
         ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (arrowImage == null) {
            break missingId;
         }
         id = 2131298249;
         RelativeLayout genderLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (genderLayout == null) {
            break missingId;
         }
         id = 2131298318;
         RelativeLayout groupLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (groupLayout == null) {
            break missingId;
         }
         id = 2131298319;
         TextView genderText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (genderText == null) {
            break missingId;
         }
         id = 2131298338;
         ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
         if (scrollView == null) {
            break missingId;
         }
         id = 2131298405;
         RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (headerLayout == null) {
            break missingId;
         }
         id = 2131298406;
         RelativeLayout helpLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (helpLayout == null) {
            break missingId;
         }
         id = 2131298407;
         RelativeLayout infoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (infoLayout == null) {
            break missingId;
         }
         id = 2131298408;
         RelativeLayout languageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (languageLayout == null) {
            break missingId;
         }
         id = 2131298409;
         RelativeLayout notificationLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (notificationLayout == null) {
            break missingId;
         }
         id = 2131298410;
         RelativeLayout passwordLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (passwordLayout == null) {
            break missingId;
         }
         id = 2131298411;
         TextView groupText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (groupText == null) {
            break missingId;
         }
         id = 2131298412;
         TextView heightText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (heightText == null) {
            break missingId;
         }
         id = 2131298413;
         Switch locationSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
         if (locationSwitch == null) {
            break missingId;
         }
         id = 2131298414;
         TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (hintText == null) {
            break missingId;
         }
         id = 2131298417;
         TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (infoText == null) {
            break missingId;
         }
         id = 2131298418;
         TextView levelText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (levelText == null) {
            break missingId;
         }
         id = 2131298420;
         TextView locationText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (locationText == null) {
            break missingId;
         }
         id = 2131298421;
         TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (nameText == null) {
            break missingId;
         }
         id = 2131298422;
         TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (noteText == null) {
            break missingId;
         }
         id = 2131298423;
         RelativeLayout phoneLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (phoneLayout == null) {
            break missingId;
         }
         id = 2131298424;
         TextView notifyText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (notifyText == null) {
            break missingId;
         }
         id = 2131298425;
         Switch notifySwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
         if (notifySwitch == null) {
            break missingId;
         }
         id = 2131298426;
         TextView occupationText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (occupationText == null) {
            break missingId;
         }
         id = 2131298427;
         TextView phoneText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (phoneText == null) {
            break missingId;
         }
         id = 2131298428;
         RelativeLayout privacyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (privacyLayout == null) {
            break missingId;
         }
         id = 2131298430;
         TextView ratingText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (ratingText == null) {
            break missingId;
         }
         id = 2131298435;
         TextView rankText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (rankText == null) {
            break missingId;
         }
         id = 2131298436;
         RelativeLayout profileLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (profileLayout == null) {
            break missingId;
         }
         id = 2131298437;
         TextView scoreText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (scoreText == null) {
            break missingId;
         }
         id = 2131298450;
         RelativeLayout soundLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (soundLayout == null) {
            break missingId;
         }
         id = 2131298487;
         LinearLayout settingsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (settingsContainer == null) {
            break missingId;
         }
         id = 2131298489;
         TextView shareText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (shareText == null) {
            break missingId;
         }
         // Also kept as plain View with no cast, so only the absence of a view at this id can stop
         // bind here.
         id = 2131298630;
         View groupDividerView = ViewBindings.findChildViewById(rootView, id);
         if (groupDividerView == null) {
            break missingId;
         }
         id = 2131298690;
         RelativeLayout tagLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (tagLayout == null) {
            break missingId;
         }
         id = 2131298691;
         TextView soundText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (soundText == null) {
            break missingId;
         }
         id = 2131298744;
         TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (statusText == null) {
            break missingId;
         }
         id = 2131298778;
         TextView tagText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tagText == null) {
            break missingId;
         }
         id = 2131298792;
         TextView termsText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (termsText == null) {
            break missingId;
         }
         id = 2131298819;
         TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (versionText == null) {
            break missingId;
         }
         id = 2131298821;
         TextView vibrationText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (vibrationText == null) {
            break missingId;
         }
         id = 2131298827;
         TextView weightText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (weightText == null) {
            break missingId;
         }
         id = 2131298898;
         RelativeLayout termsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (termsLayout == null) {
            break missingId;
         }
         id = 2131298930;
         TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }
         id = 2131299023;
         RelativeLayout vibrationLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (vibrationLayout == null) {
            break missingId;
         }
         id = 2131299036;
         TextView zipText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (zipText == null) {
            break missingId;
         }
         id = 2131299037;
         CircleImageView avatarImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
         if (avatarImage == null) {
            break missingId;
         }
         id = 2131299135;
         RelativeLayout zipLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (zipLayout == null) {
            break missingId;
         }
         // From here on, the ids are named constants rather than integer literals. Both are plain
         // int values stored in id before the lookup, so the failure path reports these lookups
         // the same way as the earlier ones.
         id = R.id.auto_save_switch;
         Switch autoSaveSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
         if (autoSaveSwitch == null) {
            break missingId;
         }
         id = R.id.id_7f0906b2;
         RelativeLayout changePasswordRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (changePasswordRow == null) {
            break missingId;
         }
         id = R.id.id_7f0901fe;
         RelativeLayout cloudSyncRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (cloudSyncRow == null) {
            break missingId;
         }
         id = R.id.id_7f090868;
         RelativeLayout contactRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (contactRow == null) {
            break missingId;
         }
         id = R.id.id_7f090a72;
         TextView eduRow = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (eduRow == null) {
            break missingId;
         }
         id = R.id.id_7f090865;
         RelativeLayout emailSelfRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (emailSelfRow == null) {
            break missingId;
         }
         id = R.id.id_7f090869;
         RelativeLayout faqRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (faqRow == null) {
            break missingId;
         }
         id = R.id.id_7f09004b;
         RelativeLayout inviteRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (inviteRow == null) {
            break missingId;
         }
         id = R.id.id_7f0908b9;
         TextView loginButton = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (loginButton == null) {
            break missingId;
         }
         id = R.id.id_7f090add;
         CircleImageView loginRow = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
         if (loginRow == null) {
            break missingId;
         }
         id = R.id.id_7f09004e;
         RelativeLayout manageSubscriptionRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (manageSubscriptionRow == null) {
            break missingId;
         }
         id = R.id.id_7f0905cd;
         RelativeLayout moreAppsRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (moreAppsRow == null) {
            break missingId;
         }
         id = R.id.new_badge;
         TextView newBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (newBadge == null) {
            break missingId;
         }
         id = R.id.notice_layout;
         RelativeLayout noticeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (noticeLayout == null) {
            break missingId;
         }
         id = R.id.id_7f090866;
         RelativeLayout pageSizeRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (pageSizeRow == null) {
            break missingId;
         }
         id = R.id.id_7f09072d;
         TextView privacyRow = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (privacyRow == null) {
            break missingId;
         }
         id = R.id.id_7f0908b7;
         LinearLayout profileRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (profileRow == null) {
            break missingId;
         }
         id = R.id.id_7f09077e;
         TextView redeemRow = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (redeemRow == null) {
            break missingId;
         }
         id = R.id.id_7f09004f;
         RelativeLayout restoreRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (restoreRow == null) {
            break missingId;
         }
         id = R.id.reward_badge;
         TextView rewardBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (rewardBadge == null) {
            break missingId;
         }
         id = R.id.reward_tip;
         TextView rewardTip = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (rewardTip == null) {
            break missingId;
         }
         id = R.id.scan_coins_row;
         RelativeLayout scanCoinsRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (scanCoinsRow == null) {
            break missingId;
         }
         id = R.id.id_7f090050;
         RelativeLayout settingsRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (settingsRow == null) {
            break missingId;
         }
         id = R.id.id_7f090892;
         RelativeLayout shareRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (shareRow == null) {
            break missingId;
         }
         id = R.id.storage;
         // As with the earlier included layout, bind checks this view only for presence, as plain
         // View, and then wraps it with StorageBinding.bind. An exception thrown there propagates
         // out of this method before the remaining lookups run.
         View storageView = ViewBindings.findChildViewById(rootView, id);
         if (storageView == null) {
            break missingId;
         }
         StorageBinding storage = StorageBinding.bind(storageView);
         id = R.id.storage_card;
         RelativeLayout storageCard = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (storageCard == null) {
            break missingId;
         }
         id = R.id.id_7f090982;
         RelativeLayout syncDataRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (syncDataRow == null) {
            break missingId;
         }
         id = R.id.id_7f090867;
         RelativeLayout syncModeRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (syncModeRow == null) {
            break missingId;
         }
         id = R.id.id_7f0909b8;
         TextView termsRow = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (termsRow == null) {
            break missingId;
         }
         id = R.id.id_7f090877;
         RelativeLayout themeRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (themeRow == null) {
            break missingId;
         }
         id = R.id.tip_row;
         RelativeLayout tipRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (tipRow == null) {
            break missingId;
         }
         id = R.id.id_7f090a52;
         RelativeLayout transferRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (transferRow == null) {
            break missingId;
         }
         id = R.id.tv_app_name;
         TextView tvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvAppName == null) {
            break missingId;
         }
         id = R.id.id_7f09079a;
         TextView tvBackupTarget = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvBackupTarget == null) {
            break missingId;
         }
         id = R.id.tv_coin_count;
         TextView tvCoinCount = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvCoinCount == null) {
            break missingId;
         }
         id = R.id.tv_email;
         TextView tvEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvEmail == null) {
            break missingId;
         }
         id = R.id.tv_header_title;
         TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvHeaderTitle == null) {
            break missingId;
         }
         id = R.id.tv_login_email;
         TextView tvLoginEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvLoginEmail == null) {
            break missingId;
         }
         id = R.id.tv_page_size;
         TextView tvPageSize = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvPageSize == null) {
            break missingId;
         }
         id = R.id.tv_plan_name;
         TextView tvPlanName = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvPlanName == null) {
            break missingId;
         }
         id = R.id.tv_settings_title;
         TextView tvSettingsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvSettingsTitle == null) {
            break missingId;
         }
         id = R.id.tv_slogan;
         TextView tvSlogan = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvSlogan == null) {
            break missingId;
         }
         id = R.id.tv_sync_button;
         TextView tvSyncButton = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvSyncButton == null) {
            break missingId;
         }
         id = R.id.tv_sync_mode;
         TextView tvSyncMode = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvSyncMode == null) {
            break missingId;
         }
         id = R.id.tv_theme;
         TextView tvTheme = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvTheme == null) {
            break missingId;
         }
         id = R.id.id_7f09004d;
         TextView tvUpgrade = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvUpgrade == null) {
            break missingId;
         }
         id = R.id.tv_version;
         TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvVersion == null) {
            break missingId;
         }
         id = R.id.tv_wifi_address;
         TextView tvWifiAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (tvWifiAddress == null) {
            break missingId;
         }
         id = R.id.id_7f09004a;
         RelativeLayout upgradeBanner = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (upgradeBanner == null) {
            break missingId;
         }
         id = R.id.id_7f0903eb;
         RelativeLayout upgradeRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (upgradeRow == null) {
            break missingId;
         }
         id = R.id.id_7f090b3f;
         RelativeLayout whatsNewRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (whatsNewRow == null) {
            break missingId;
         }
         id = R.id.id_7f0900c7;
         TextView widgetRow = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (widgetRow == null) {
            break missingId;
         }
         id = R.id.id_7f09086a;
         RelativeLayout wifiHelpRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
         if (wifiHelpRow == null) {
            break missingId;
         }
         id = R.id.wifi_switch;
         Switch wifiSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
         if (wifiSwitch == null) {
            break missingId;
         }
         // The final lookup. If it fails, id holds its value and the message names it. Nothing
         // found earlier is kept, because all the references were locals of this call.
         id = R.id.wifi_text;
         TextView wifiText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (wifiText == null) {
            break missingId;
         }
         // Reached only when every lookup above returned non-null. The root is cast to
         // LinearLayout here, after all the child lookups, so a root of another class whose
         // children are all present fails with ClassCastException at this point, not with the
         // missing-view exception. The arguments must be in exactly the constructor's parameter
         // order.
         return new ProfileSettingsBinding((LinearLayout) rootView, aboutLayout, aboutText, addressLayout,
                 groupContainer, addressText, ageText, badgeText, backTitleText, accountLayout, logoutLayout,
                 loadingGif, avatarLayout, badgeLayout, includedLayout, backButtonLayout, dividerView,
                 sectionOneLayout, sectionTwoLayout, birthdayLayout, cacheLayout, birthdayText, emailLayout,
                 bloodTypeText, contentLayout, cacheText, cityText, countryText, emailText, footerText,
                 footerLayout, feedbackText, arrowImage, genderLayout, groupLayout, genderText, scrollView,
                 headerLayout, helpLayout, infoLayout, languageLayout, notificationLayout, passwordLayout,
                 groupText, heightText, locationSwitch, hintText, infoText, levelText, locationText, nameText,
                 noteText, phoneLayout, notifyText, notifySwitch, occupationText, phoneText, privacyLayout,
                 ratingText, rankText, profileLayout, scoreText, soundLayout, settingsContainer, shareText,
                 groupDividerView, tagLayout, soundText, statusText, tagText, termsText, versionText,
                 vibrationText, weightText, termsLayout, titleText, vibrationLayout, zipText, avatarImage,
                 zipLayout, autoSaveSwitch, changePasswordRow, cloudSyncRow, contactRow, eduRow,
                 emailSelfRow, faqRow, inviteRow, loginButton, loginRow, manageSubscriptionRow,
                 moreAppsRow, newBadge, noticeLayout, pageSizeRow, privacyRow, profileRow,
                 redeemRow, restoreRow, rewardBadge, rewardTip, scanCoinsRow, settingsRow, shareRow,
                 storage, storageCard, syncDataRow, syncModeRow, termsRow, themeRow, tipRow,
                 transferRow, tvAppName, tvBackupTarget, tvCoinCount, tvEmail, tvHeaderTitle,
                 tvLoginEmail, tvPageSize, tvPlanName, tvSettingsTitle, tvSlogan, tvSyncButton,
                 tvSyncMode, tvTheme, tvUpgrade, tvVersion, tvWifiAddress, upgradeBanner,
                 upgradeRow, whatsNewRow, widgetRow, wifiHelpRow, wifiSwitch, wifiText);
      }
      // getResourceName turns the failing numeric id into its name, in the package:type/entry
      // form, so the message names the missing view instead of showing a number. If the id is not
      // a known resource, Resources.NotFoundException is thrown here instead of the
      // NullPointerException below.
      String resourceName = rootView.getResources().getResourceName(id);
      // The error is thrown rather than returned as null, so callers never receive a partly filled
      // binding. Code that must cope with a missing view has to catch this exception or avoid
      // calling bind on such a tree.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Overload for when no parent is available. With a null parent, LayoutInflater does not turn
    * the layout root's layout_ attributes into LayoutParams, so the root takes its params from
    * whatever container it is later added to.
    */
   @NonNull
   public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Inflates the layout and binds it in one call, with the option of attaching the result to
    * parent. When attachToParent is true, parent must be non-null, because parent.addView is
    * called on it directly.
    */
   @NonNull
   public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
           boolean attachToParent) {
      // Passing parent with attachToRoot set to false lets the inflater build LayoutParams for the
      // root from parent's type while still returning the inflated root itself. With true, inflate
      // would return parent instead, which is not the view bind needs. The integer is the layout
      // resource to inflate.
      View root = inflater.inflate(2131493350, parent, false);
      // Attaching is done by hand after inflation so that the returned view stays the layout root.
      // addView without explicit params reuses the LayoutParams created during inflation.
      if (attachToParent) {
         parent.addView(root);
      }
      // Binding happens after the optional addView, so if bind throws because an id is missing,
      // the inflated view stays attached to parent.
      return bind(root);
   }
}
