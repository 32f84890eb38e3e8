/*
 * Gives typed access to the views of the activity_camera layout, so callers never look views up by
 * id themselves. inflate builds the view tree from that layout and hands its root to bind. bind
 * looks up every required child in a fixed order and stops with an exception that names the first
 * id it cannot find. Once bind returns, each public field holds a non-null view from that one
 * tree, and no field is ever reassigned. The root also serves as one of the exposed layouts, and
 * one child is wrapped in its own nested binding instead of being exposed as a raw view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

import com.obrevio.count.CountView;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.views.CameraIndicator;
import com.obrevio.views.CameraTopRectView2;
import com.obrevio.views.MySegmentTabLayout;
import com.obrevio.views.ShutterButton;
import com.obrevio.views.ObjectOverlayView;
import com.obrevio.views.DragHandleView;
import com.obrevio.views.ShapeDrawView;
import com.google.zxing.client.android.ViewfinderView;

import pl.droidsonroids.gif.GifImageView;

/**
 * The only way to get an instance is bind, either directly or through inflate. That means every
 * field a caller reads has already passed bind's null check. Holding an instance keeps references
 * to the whole inflated tree.
 */
public final class CameraBinding implements ViewBinding {

    /**
     * Top of the inflated tree, returned by getRoot. bind fills it by casting the view it was
     * given, so a layout whose root is not a RelativeLayout fails with ClassCastException partway
     * through binding.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bottomBar;

    @NonNull
    public final LinearLayout bottomPanel;

    /**
     * A GifImageView from the pl.droidsonroids.gif library. bind only checks that it exists and
     * leaves its content as the layout defines it.
     */
    @NonNull
    public final GifImageView gifPreview;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final RelativeLayout flashLayout;

    @NonNull
    public final RelativeLayout timerLayout;

    @NonNull
    public final ImageView flashIcon;

    @NonNull
    public final ShutterButton shutterButton;

    @NonNull
    public final TextView modeLabel;

    @NonNull
    public final ImageView settingsIcon;

    @NonNull
    public final RelativeLayout galleryLayout;

    @NonNull
    public final LinearLayout zoomLayout;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final ImageView focusIcon;

    @NonNull
    public final ImageView gridIcon;

    @NonNull
    public final ImageView levelIcon;

    @NonNull
    public final LinearLayout toolsLayout;

    @NonNull
    public final ImageView exposureIcon;

    @NonNull
    public final RelativeLayout panelLayoutA;

    @NonNull
    public final RelativeLayout panelLayoutB;

    @NonNull
    public final LinearLayout pagerLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Returned without an adapter or layout manager being set here, so the list shows nothing
     * until a caller supplies them.
     */
    @NonNull
    public final RecyclerView previewList;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final TextView countLabel;

    /**
     * A custom view type. bind assigns the generic lookup result to a CountView local, so a view
     * of another class under count_view makes bind throw ClassCastException rather than the
     * missing-view exception.
     */
    @NonNull
    public final CountView countView;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final CameraIndicator cameraIndicator;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final RelativeLayout panelLayoutC;

    /**
     * Holds a nested binding built by RadioGroupRowBinding.bind from the view with id
     * included_panel, not that view itself. The panel's own children are reached through that
     * binding's fields.
     */
    @NonNull
    public final RadioGroupRowBinding includedPanel;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final RelativeLayout leftLayout;

    @NonNull
    public final RelativeLayout rightLayout;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final ImageView thumbnailIcon;

    @NonNull
    public final RelativeLayout thumbnailLayout;

    @NonNull
    public final RoundImageView avatarImage;

    @NonNull
    public final ImageView avatarIcon;

    @NonNull
    public final RelativeLayout avatarLayout;

    @NonNull
    public final TextView avatarText;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final RelativeLayout infoRowLayout;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final RelativeLayout statusLayoutA;

    /**
     * Refers to the same object as rootView, so changing its visibility or size affects the whole
     * layout, not a nested section.
     */
    @NonNull
    public final RelativeLayout statusLayoutB;

    @NonNull
    public final RelativeLayout statusLayoutC;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView statusLabel;

    @NonNull
    public final ImageView hintIcon;

    @NonNull
    public final RelativeLayout hintLayout;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView hintImage;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final MySegmentTabLayout segmentTabs;

    @NonNull
    public final ImageView segmentIcon;

    @NonNull
    public final TextView segmentText;

    @NonNull
    public final CameraTopRectView2 topRectView;

    /**
     * The ZXing ViewfinderView, looked up under R.id.viewfinder_view. The field name and the id
     * differ, so renaming either one means updating the lookup in bind to match.
     */
    @NonNull
    public final ViewfinderView viewfinder;

    @NonNull
    public final ImageView autoIcon;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final RelativeLayout captureLayout;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView countText;

    /**
     * Typed only as View, so bind accepts any view class under count_tip_view and checks only that
     * it is present. A caller that needs a subclass API must cast it.
     */
    @NonNull
    public final View countTipView;

    @NonNull
    public final TextView filterButton;

    @NonNull
    public final TextView filterText;

    @NonNull
    public final RelativeLayout guideLayout;

    @NonNull
    public final TextView levelButton;

    /**
     * Like mathLoadingView, modePopup and scanLineView, this is a plain View. Its class is never
     * checked; the only guarantee is that a view with this id exists under the root.
     */
    @NonNull
    public final View mathLoadingMask;

    @NonNull
    public final View mathLoadingView;

    @NonNull
    public final RelativeLayout modePanel;

    @NonNull
    public final View modePopup;

    @NonNull
    public final TextView moreButton;

    @NonNull
    public final RelativeLayout objectCountLayout;

    @NonNull
    public final TextView objectCountText;

    @NonNull
    public final RelativeLayout objectLayout;

    @NonNull
    public final TextView pageHintText;

    @NonNull
    public final LinearLayout panelContainer;

    @NonNull
    public final RelativeLayout passportGuide;

    @NonNull
    public final RelativeLayout passportLayout;

    @NonNull
    public final TextView passportTip;

    @NonNull
    public final LinearLayout previewContainer;

    @NonNull
    public final RelativeLayout previewFrame;

    @NonNull
    public final TextView ratioButton;

    @NonNull
    public final RelativeLayout resultLayout;

    @NonNull
    public final View scanLineView;

    @NonNull
    public final TextView settingsButton;

    @NonNull
    public final TextView timerButton;

    @NonNull
    public final RelativeLayout tipLayout;

    @NonNull
    public final TextView tipText;

    /**
     * This field and the two after it are the last views bind checks. They are reached only when
     * every earlier id has resolved.
     */
    @NonNull
    public final ObjectOverlayView objectOverlay;

    @NonNull
    public final DragHandleView dragPanel;

    @NonNull
    public final ShapeDrawView shapeDrawView;

    private CameraBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bottomBar,
                          @NonNull LinearLayout bottomPanel, @NonNull GifImageView gifPreview,
                          @NonNull RelativeLayout overlayLayout, @NonNull RelativeLayout flashLayout,
                          @NonNull RelativeLayout timerLayout, @NonNull ImageView flashIcon,
                          @NonNull ShutterButton shutterButton, @NonNull TextView modeLabel,
                          @NonNull ImageView settingsIcon, @NonNull RelativeLayout galleryLayout,
                          @NonNull LinearLayout zoomLayout, @NonNull LinearLayout filterLayout,
                          @NonNull ImageView focusIcon, @NonNull ImageView gridIcon,
                          @NonNull ImageView levelIcon, @NonNull LinearLayout toolsLayout,
                          @NonNull ImageView exposureIcon, @NonNull RelativeLayout panelLayoutA,
                          @NonNull RelativeLayout panelLayoutB, @NonNull LinearLayout pagerLayout,
                          @NonNull TextView titleText, @NonNull RecyclerView previewList,
                          @NonNull LinearLayout listLayout, @NonNull TextView countLabel,
                          @NonNull CountView countView, @NonNull ImageView badgeIcon,
                          @NonNull RelativeLayout badgeLayout, @NonNull CameraIndicator cameraIndicator,
                          @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
                          @NonNull ImageView iconThree, @NonNull RelativeLayout panelLayoutC,
                          @NonNull RadioGroupRowBinding includedPanel, @NonNull ImageView leftIcon,
                          @NonNull ImageView rightIcon, @NonNull RelativeLayout leftLayout,
                          @NonNull RelativeLayout rightLayout, @NonNull TextView leftText,
                          @NonNull TextView rightText, @NonNull ImageView thumbnailIcon,
                          @NonNull RelativeLayout thumbnailLayout, @NonNull RoundImageView avatarImage,
                          @NonNull ImageView avatarIcon, @NonNull RelativeLayout avatarLayout,
                          @NonNull TextView avatarText, @NonNull RelativeLayout topLayout,
                          @NonNull RelativeLayout bottomLayout, @NonNull LinearLayout infoLayout,
                          @NonNull RelativeLayout infoRowLayout, @NonNull TextView infoText,
                          @NonNull TextView statusText, @NonNull RelativeLayout statusLayoutA,
                          @NonNull RelativeLayout statusLayoutB, @NonNull RelativeLayout statusLayoutC,
                          @NonNull ImageView statusIcon, @NonNull TextView statusLabel,
                          @NonNull ImageView hintIcon, @NonNull RelativeLayout hintLayout,
                          @NonNull TextView hintText, @NonNull ImageView hintImage,
                          @NonNull LinearLayout actionLayout, @NonNull TextView actionText,
                          @NonNull MySegmentTabLayout segmentTabs, @NonNull ImageView segmentIcon,
                          @NonNull TextView segmentText, @NonNull CameraTopRectView2 topRectView,
                          @NonNull ViewfinderView viewfinder, @NonNull ImageView autoIcon,
                          @NonNull ImageView backButton, @NonNull TextView cancelButton,
                          @NonNull RelativeLayout captureLayout, @NonNull TextView confirmButton,
                          @NonNull TextView countText, @NonNull View countTipView,
                          @NonNull TextView filterButton, @NonNull TextView filterText,
                          @NonNull RelativeLayout guideLayout, @NonNull TextView levelButton,
                          @NonNull View mathLoadingMask, @NonNull View mathLoadingView,
                          @NonNull RelativeLayout modePanel, @NonNull View modePopup,
                          @NonNull TextView moreButton, @NonNull RelativeLayout objectCountLayout,
                          @NonNull TextView objectCountText, @NonNull RelativeLayout objectLayout,
                          @NonNull TextView pageHintText, @NonNull LinearLayout panelContainer,
                          @NonNull RelativeLayout passportGuide,
                          @NonNull RelativeLayout passportLayout, @NonNull TextView passportTip,
                          @NonNull LinearLayout previewContainer,
                          @NonNull RelativeLayout previewFrame, @NonNull TextView ratioButton,
                          @NonNull RelativeLayout resultLayout, @NonNull View scanLineView,
                          @NonNull TextView settingsButton, @NonNull TextView timerButton,
                          @NonNull RelativeLayout tipLayout, @NonNull TextView tipText,
                          @NonNull ObjectOverlayView objectOverlay,
                          @NonNull DragHandleView dragPanel, @NonNull ShapeDrawView shapeDrawView) {
        // Every field is final and set once here, so an instance always describes the tree it was
        // bound to. Binding a new tree means calling bind again and getting a new instance.
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.bottomPanel = bottomPanel;
        this.gifPreview = gifPreview;
        this.overlayLayout = overlayLayout;
        this.flashLayout = flashLayout;
        this.timerLayout = timerLayout;
        this.flashIcon = flashIcon;
        this.shutterButton = shutterButton;
        this.modeLabel = modeLabel;
        this.settingsIcon = settingsIcon;
        this.galleryLayout = galleryLayout;
        this.zoomLayout = zoomLayout;
        this.filterLayout = filterLayout;
        this.focusIcon = focusIcon;
        this.gridIcon = gridIcon;
        this.levelIcon = levelIcon;
        this.toolsLayout = toolsLayout;
        this.exposureIcon = exposureIcon;
        this.panelLayoutA = panelLayoutA;
        this.panelLayoutB = panelLayoutB;
        this.pagerLayout = pagerLayout;
        this.titleText = titleText;
        this.previewList = previewList;
        this.listLayout = listLayout;
        this.countLabel = countLabel;
        this.countView = countView;
        this.badgeIcon = badgeIcon;
        this.badgeLayout = badgeLayout;
        this.cameraIndicator = cameraIndicator;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.panelLayoutC = panelLayoutC;
        this.includedPanel = includedPanel;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.leftText = leftText;
        this.rightText = rightText;
        this.thumbnailIcon = thumbnailIcon;
        this.thumbnailLayout = thumbnailLayout;
        this.avatarImage = avatarImage;
        this.avatarIcon = avatarIcon;
        this.avatarLayout = avatarLayout;
        this.avatarText = avatarText;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.infoLayout = infoLayout;
        this.infoRowLayout = infoRowLayout;
        this.infoText = infoText;
        this.statusText = statusText;
        this.statusLayoutA = statusLayoutA;
        this.statusLayoutB = statusLayoutB;
        this.statusLayoutC = statusLayoutC;
        this.statusIcon = statusIcon;
        this.statusLabel = statusLabel;
        this.hintIcon = hintIcon;
        this.hintLayout = hintLayout;
        this.hintText = hintText;
        this.hintImage = hintImage;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.segmentTabs = segmentTabs;
        this.segmentIcon = segmentIcon;
        this.segmentText = segmentText;
        this.topRectView = topRectView;
        this.viewfinder = viewfinder;
        this.autoIcon = autoIcon;
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.captureLayout = captureLayout;
        this.confirmButton = confirmButton;
        this.countText = countText;
        this.countTipView = countTipView;
        this.filterButton = filterButton;
        this.filterText = filterText;
        this.guideLayout = guideLayout;
        this.levelButton = levelButton;
        this.mathLoadingMask = mathLoadingMask;
        this.mathLoadingView = mathLoadingView;
        this.modePanel = modePanel;
        this.modePopup = modePopup;
        this.moreButton = moreButton;
        this.objectCountLayout = objectCountLayout;
        this.objectCountText = objectCountText;
        this.objectLayout = objectLayout;
        this.pageHintText = pageHintText;
        this.panelContainer = panelContainer;
        this.passportGuide = passportGuide;
        this.passportLayout = passportLayout;
        this.passportTip = passportTip;
        this.previewContainer = previewContainer;
        this.previewFrame = previewFrame;
        this.ratioButton = ratioButton;
        this.resultLayout = resultLayout;
        this.scanLineView = scanLineView;
        this.settingsButton = settingsButton;
        this.timerButton = timerButton;
        this.tipLayout = tipLayout;
        this.tipText = tipText;
        this.objectOverlay = objectOverlay;
        this.dragPanel = dragPanel;
        this.shapeDrawView = shapeDrawView;
    }

    /**
     * Satisfies ViewBinding with a narrower return type, so callers get the RelativeLayout without
     * casting. It is the same object held in statusLayoutB.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The layout root's layout_ attributes are therefore not turned into
     * LayoutParams, and the result is attached to nothing until the caller adds it somewhere.
     */
    @NonNull
    public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always runs with attachment off, and addView is called afterwards only when asked.
     * This guarantees that bind receives the layout's own root; attaching inside inflate would
     * return the parent, and bind would then search from the wrong view.
     */
    @NonNull
    public static CameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // With attachToRoot false, the inflater uses parent, when it is non-null, only to build
        // LayoutParams from the root's layout_ attributes. It returns the layout root itself.
        View root = inflater.inflate(R.layout.activity_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind can throw here. When attachToParent was true, the root has already been added to
        // parent by that point.
        return bind(root);
    }

    /**
     * Resolves every required child of rootView in the order written below, inside the block
     * labelled missingId. Each lookup stores its id in id before searching, so a null result
     * breaks out with id naming the absent view. The block's only normal exit is the return, so
     * leaving it any other way always means a view was missing. Example: if bottom_bar exists but
     * bottom_panel does not, the second check breaks with id equal to R.id.bottom_panel, and the
     * exception names that resource.
     */
    @NonNull
    public static CameraBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the code after the block can still read the last
        // id that was tried.
        int id;
        missingId: {
        // findChildViewById searches the root's children and their subtrees, never the root
        // itself. It returns null when rootView is not a ViewGroup, so in that case this first
        // check fails and the exception names bottom_bar. Its generic result is cast to the
        // declared local type, so a view of the wrong class throws ClassCastException here
        // instead.
        id = R.id.bottom_bar;
        RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
        if (bottomBar == null) {
            break missingId;
        }

        // Every block that follows repeats the same steps: set id, search, break on null. Adding a
        // required view means adding a block like this, a field, a constructor parameter and an
        // argument in the final call, all kept in matching order.
        id = R.id.bottom_panel;
        LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
        if (bottomPanel == null) {
            break missingId;
        }

        id = R.id.gif_preview;
        GifImageView gifPreview = ViewBindings.findChildViewById(rootView, id);
        if (gifPreview == null) {
            break missingId;
        }

        id = R.id.overlay_layout;
        RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
        if (overlayLayout == null) {
            break missingId;
        }

        id = R.id.flash_layout;
        RelativeLayout flashLayout = ViewBindings.findChildViewById(rootView, id);
        if (flashLayout == null) {
            break missingId;
        }

        id = R.id.timer_layout;
        RelativeLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
        if (timerLayout == null) {
            break missingId;
        }

        // The checks stop at the first null, so a layout missing several ids reports only the
        // earliest one in this sequence. Example: with both flash_icon and mode_label absent, the
        // message names flash_icon.
        id = R.id.flash_icon;
        ImageView flashIcon = ViewBindings.findChildViewById(rootView, id);
        if (flashIcon == null) {
            break missingId;
        }

        id = R.id.shutter_button;
        ShutterButton shutterButton = ViewBindings.findChildViewById(rootView, id);
        if (shutterButton == null) {
            break missingId;
        }

        id = R.id.mode_label;
        TextView modeLabel = ViewBindings.findChildViewById(rootView, id);
        if (modeLabel == null) {
            break missingId;
        }

        id = R.id.settings_icon;
        ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
        if (settingsIcon == null) {
            break missingId;
        }

        id = R.id.gallery_layout;
        RelativeLayout galleryLayout = ViewBindings.findChildViewById(rootView, id);
        if (galleryLayout == null) {
            break missingId;
        }

        id = R.id.zoom_layout;
        LinearLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
        if (zoomLayout == null) {
            break missingId;
        }

        id = R.id.filter_layout;
        LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
        if (filterLayout == null) {
            break missingId;
        }

        id = R.id.focus_icon;
        ImageView focusIcon = ViewBindings.findChildViewById(rootView, id);
        if (focusIcon == null) {
            break missingId;
        }

        id = R.id.grid_icon;
        ImageView gridIcon = ViewBindings.findChildViewById(rootView, id);
        if (gridIcon == null) {
            break missingId;
        }

        id = R.id.level_icon;
        ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
        if (levelIcon == null) {
            break missingId;
        }

        id = R.id.tools_layout;
        LinearLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
        if (toolsLayout == null) {
            break missingId;
        }

        id = R.id.exposure_icon;
        ImageView exposureIcon = ViewBindings.findChildViewById(rootView, id);
        if (exposureIcon == null) {
            break missingId;
        }

        id = R.id.panel_layout_a;
        RelativeLayout panelLayoutA = ViewBindings.findChildViewById(rootView, id);
        if (panelLayoutA == null) {
            break missingId;
        }

        id = R.id.panel_layout_b;
        RelativeLayout panelLayoutB = ViewBindings.findChildViewById(rootView, id);
        if (panelLayoutB == null) {
            break missingId;
        }

        id = R.id.pager_layout;
        LinearLayout pagerLayout = ViewBindings.findChildViewById(rootView, id);
        if (pagerLayout == null) {
            break missingId;
        }

        id = R.id.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = R.id.preview_list;
        RecyclerView previewList = ViewBindings.findChildViewById(rootView, id);
        if (previewList == null) {
            break missingId;
        }

        id = R.id.list_layout;
        LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
        if (listLayout == null) {
            break missingId;
        }

        id = R.id.count_label;
        TextView countLabel = ViewBindings.findChildViewById(rootView, id);
        if (countLabel == null) {
            break missingId;
        }

        id = R.id.count_view;
        CountView countView = ViewBindings.findChildViewById(rootView, id);
        if (countView == null) {
            break missingId;
        }

        // When two descendants share an id, the first match wins. The search goes through the
        // root's children in index order and searches each child's whole subtree before moving to
        // the next child, so a later duplicate is never bound.
        id = R.id.badge_icon;
        ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
        if (badgeIcon == null) {
            break missingId;
        }

        id = R.id.badge_layout;
        RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
        if (badgeLayout == null) {
            break missingId;
        }

        id = R.id.camera_indicator;
        CameraIndicator cameraIndicator = ViewBindings.findChildViewById(rootView, id);
        if (cameraIndicator == null) {
            break missingId;
        }

        id = R.id.icon_one;
        ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
        if (iconOne == null) {
            break missingId;
        }

        id = R.id.icon_two;
        ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
        if (iconTwo == null) {
            break missingId;
        }

        id = R.id.icon_three;
        ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
        if (iconThree == null) {
            break missingId;
        }

        id = R.id.panel_layout_c;
        RelativeLayout panelLayoutC = ViewBindings.findChildViewById(rootView, id);
        if (panelLayoutC == null) {
            break missingId;
        }

        // The included view is fetched as a plain View and checked for null before it is wrapped
        // in its nested binding.
        id = R.id.included_panel;
        View includedPanel = ViewBindings.findChildViewById(rootView, id);
        if (includedPanel == null) {
            break missingId;
        }
        // Built at this point rather than at the end, so any exception from
        // RadioGroupRowBinding.bind surfaces before the remaining lookups run.
        RadioGroupRowBinding binding_includedPanel = RadioGroupRowBinding.bind(includedPanel);

        id = R.id.left_icon;
        ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
        if (leftIcon == null) {
            break missingId;
        }

        id = R.id.right_icon;
        ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
        if (rightIcon == null) {
            break missingId;
        }

        id = R.id.left_layout;
        RelativeLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
        if (leftLayout == null) {
            break missingId;
        }

        id = R.id.right_layout;
        RelativeLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
        if (rightLayout == null) {
            break missingId;
        }

        id = R.id.left_text;
        TextView leftText = ViewBindings.findChildViewById(rootView, id);
        if (leftText == null) {
            break missingId;
        }

        id = R.id.right_text;
        TextView rightText = ViewBindings.findChildViewById(rootView, id);
        if (rightText == null) {
            break missingId;
        }

        id = R.id.thumbnail_icon;
        ImageView thumbnailIcon = ViewBindings.findChildViewById(rootView, id);
        if (thumbnailIcon == null) {
            break missingId;
        }

        id = R.id.thumbnail_layout;
        RelativeLayout thumbnailLayout = ViewBindings.findChildViewById(rootView, id);
        if (thumbnailLayout == null) {
            break missingId;
        }

        id = R.id.avatar_image;
        RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) {
            break missingId;
        }

        id = R.id.avatar_icon;
        ImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
        if (avatarIcon == null) {
            break missingId;
        }

        id = R.id.avatar_layout;
        RelativeLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
        if (avatarLayout == null) {
            break missingId;
        }

        id = R.id.avatar_text;
        TextView avatarText = ViewBindings.findChildViewById(rootView, id);
        if (avatarText == null) {
            break missingId;
        }

        id = R.id.top_layout;
        RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
        if (topLayout == null) {
            break missingId;
        }

        id = R.id.bottom_layout;
        RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
        if (bottomLayout == null) {
            break missingId;
        }

        id = R.id.info_layout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            break missingId;
        }

        id = R.id.info_row_layout;
        RelativeLayout infoRowLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoRowLayout == null) {
            break missingId;
        }

        id = R.id.info_text;
        TextView infoText = ViewBindings.findChildViewById(rootView, id);
        if (infoText == null) {
            break missingId;
        }

        id = R.id.status_text;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            break missingId;
        }

        // Right after this check the root itself is cast to RelativeLayout. A ViewGroup root of
        // another class passes all the earlier lookups and then fails with ClassCastException
        // rather than the missing-view exception.
        id = R.id.status_layout_a;
        RelativeLayout statusLayoutA = ViewBindings.findChildViewById(rootView, id);
        if (statusLayoutA == null) {
            break missingId;
        }

        // The root view itself also serves as statusLayoutB.
        RelativeLayout root = (RelativeLayout) rootView;

        id = R.id.status_layout_c;
        RelativeLayout statusLayoutC = ViewBindings.findChildViewById(rootView, id);
        if (statusLayoutC == null) {
            break missingId;
        }

        id = R.id.status_icon;
        ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
        if (statusIcon == null) {
            break missingId;
        }

        id = R.id.status_label;
        TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
        if (statusLabel == null) {
            break missingId;
        }

        id = R.id.hint_icon;
        ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
        if (hintIcon == null) {
            break missingId;
        }

        id = R.id.hint_layout;
        RelativeLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
        if (hintLayout == null) {
            break missingId;
        }

        id = R.id.hint_text;
        TextView hintText = ViewBindings.findChildViewById(rootView, id);
        if (hintText == null) {
            break missingId;
        }

        id = R.id.hint_image;
        ImageView hintImage = ViewBindings.findChildViewById(rootView, id);
        if (hintImage == null) {
            break missingId;
        }

        id = R.id.action_layout;
        LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionLayout == null) {
            break missingId;
        }

        id = R.id.action_text;
        TextView actionText = ViewBindings.findChildViewById(rootView, id);
        if (actionText == null) {
            break missingId;
        }

        id = R.id.segment_tabs;
        MySegmentTabLayout segmentTabs = ViewBindings.findChildViewById(rootView, id);
        if (segmentTabs == null) {
            break missingId;
        }

        id = R.id.segment_icon;
        ImageView segmentIcon = ViewBindings.findChildViewById(rootView, id);
        if (segmentIcon == null) {
            break missingId;
        }

        id = R.id.segment_text;
        TextView segmentText = ViewBindings.findChildViewById(rootView, id);
        if (segmentText == null) {
            break missingId;
        }

        id = R.id.top_rect_view;
        CameraTopRectView2 topRectView = ViewBindings.findChildViewById(rootView, id);
        if (topRectView == null) {
            break missingId;
        }

        id = R.id.viewfinder_view;
        ViewfinderView viewfinder = ViewBindings.findChildViewById(rootView, id);
        if (viewfinder == null) {
            break missingId;
        }

        id = R.id.auto_icon;
        ImageView autoIcon = ViewBindings.findChildViewById(rootView, id);
        if (autoIcon == null) {
            break missingId;
        }

        // R.id.backButton is a different resource from any underscore spelling of that name, so
        // the layout must declare the id exactly as written here. R.id.countText below follows the
        // same rule.
        id = R.id.backButton;
        ImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            break missingId;
        }

        id = R.id.cancel_button;
        TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            break missingId;
        }

        id = R.id.capture_layout;
        RelativeLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
        if (captureLayout == null) {
            break missingId;
        }

        id = R.id.confirm_button;
        TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
            break missingId;
        }

        id = R.id.countText;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
            break missingId;
        }

        id = R.id.count_tip_view;
        View countTipView = ViewBindings.findChildViewById(rootView, id);
        if (countTipView == null) {
            break missingId;
        }

        // Resolved through R.id.id_7f090260, so the view meant for filterButton must carry that
        // id. The name gives no link to the field, and this line is the only place the pairing is
        // recorded.
        id = R.id.id_7f090260;
        TextView filterButton = ViewBindings.findChildViewById(rootView, id);
        if (filterButton == null) {
            break missingId;
        }

        id = R.id.filter_text;
        TextView filterText = ViewBindings.findChildViewById(rootView, id);
        if (filterText == null) {
            break missingId;
        }

        id = R.id.guide_layout;
        RelativeLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
        if (guideLayout == null) {
            break missingId;
        }

        id = R.id.level_button;
        TextView levelButton = ViewBindings.findChildViewById(rootView, id);
        if (levelButton == null) {
            break missingId;
        }

        // Assigned to a plain View, so no class check happens at this step; only presence is
        // enforced.
        id = R.id.math_loading_mask;
        View mathLoadingMask = ViewBindings.findChildViewById(rootView, id);
        if (mathLoadingMask == null) {
            break missingId;
        }

        id = R.id.math_loading_view;
        View mathLoadingView = ViewBindings.findChildViewById(rootView, id);
        if (mathLoadingView == null) {
            break missingId;
        }

        id = R.id.mode_panel;
        RelativeLayout modePanel = ViewBindings.findChildViewById(rootView, id);
        if (modePanel == null) {
            break missingId;
        }

        id = R.id.mode_popup;
        View modePopup = ViewBindings.findChildViewById(rootView, id);
        if (modePopup == null) {
            break missingId;
        }

        id = R.id.more_button;
        TextView moreButton = ViewBindings.findChildViewById(rootView, id);
        if (moreButton == null) {
            break missingId;
        }

        id = R.id.object_count_layout;
        RelativeLayout objectCountLayout = ViewBindings.findChildViewById(rootView, id);
        if (objectCountLayout == null) {
            break missingId;
        }

        id = R.id.object_count_text;
        TextView objectCountText = ViewBindings.findChildViewById(rootView, id);
        if (objectCountText == null) {
            break missingId;
        }

        id = R.id.object_layout;
        RelativeLayout objectLayout = ViewBindings.findChildViewById(rootView, id);
        if (objectLayout == null) {
            break missingId;
        }

        id = R.id.page_hint_text;
        TextView pageHintText = ViewBindings.findChildViewById(rootView, id);
        if (pageHintText == null) {
            break missingId;
        }

        id = R.id.panel_container;
        LinearLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
        if (panelContainer == null) {
            break missingId;
        }

        id = R.id.passport_guide;
        RelativeLayout passportGuide = ViewBindings.findChildViewById(rootView, id);
        if (passportGuide == null) {
            break missingId;
        }

        id = R.id.passport_layout;
        RelativeLayout passportLayout = ViewBindings.findChildViewById(rootView, id);
        if (passportLayout == null) {
            break missingId;
        }

        id = R.id.passport_tip;
        TextView passportTip = ViewBindings.findChildViewById(rootView, id);
        if (passportTip == null) {
            break missingId;
        }

        id = R.id.preview_container;
        LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
        if (previewContainer == null) {
            break missingId;
        }

        id = R.id.preview_frame;
        RelativeLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
        if (previewFrame == null) {
            break missingId;
        }

        id = R.id.ratio_button;
        TextView ratioButton = ViewBindings.findChildViewById(rootView, id);
        if (ratioButton == null) {
            break missingId;
        }

        id = R.id.result_layout;
        RelativeLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
        if (resultLayout == null) {
            break missingId;
        }

        id = R.id.scan_line_view;
        View scanLineView = ViewBindings.findChildViewById(rootView, id);
        if (scanLineView == null) {
            break missingId;
        }

        id = R.id.settings_button;
        TextView settingsButton = ViewBindings.findChildViewById(rootView, id);
        if (settingsButton == null) {
            break missingId;
        }

        id = R.id.timer_button;
        TextView timerButton = ViewBindings.findChildViewById(rootView, id);
        if (timerButton == null) {
            break missingId;
        }

        id = R.id.tip_layout;
        RelativeLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
        if (tipLayout == null) {
            break missingId;
        }

        id = R.id.tip_text;
        TextView tipText = ViewBindings.findChildViewById(rootView, id);
        if (tipText == null) {
            break missingId;
        }

        // The last three lookups are custom views. Each one is still subject to the
        // ClassCastException that the generic assignment raises when the layout holds a different
        // class under its id.
        id = R.id.object_overlay;
        ObjectOverlayView objectOverlay = ViewBindings.findChildViewById(rootView, id);
        if (objectOverlay == null) {
            break missingId;
        }

        id = R.id.drag_panel;
        DragHandleView dragPanel = ViewBindings.findChildViewById(rootView, id);
        if (dragPanel == null) {
            break missingId;
        }

        // The last check. Once it passes, every local above is non-null, so the constructor call
        // below never receives null.
        id = R.id.shape_draw_view;
        ShapeDrawView shapeDrawView = ViewBindings.findChildViewById(rootView, id);
        if (shapeDrawView == null) {
            break missingId;
        }

        // Passes root in the slot for statusLayoutB, and binding_includedPanel rather than the raw
        // included view. The argument order mirrors the constructor, where adjacent parameters of
        // the same type would accept a swap without a compile error.
        return new CameraBinding(root, bottomBar, bottomPanel, gifPreview, overlayLayout,
                flashLayout, timerLayout, flashIcon, shutterButton, modeLabel, settingsIcon,
                galleryLayout, zoomLayout, filterLayout, focusIcon, gridIcon, levelIcon,
                toolsLayout, exposureIcon, panelLayoutA, panelLayoutB, pagerLayout, titleText,
                previewList, listLayout, countLabel, countView, badgeIcon, badgeLayout,
                cameraIndicator, iconOne, iconTwo, iconThree, panelLayoutC, binding_includedPanel,
                leftIcon, rightIcon, leftLayout, rightLayout, leftText, rightText, thumbnailIcon,
                thumbnailLayout, avatarImage, avatarIcon, avatarLayout, avatarText, topLayout,
                bottomLayout, infoLayout, infoRowLayout, infoText, statusText, statusLayoutA, root,
                statusLayoutC, statusIcon, statusLabel, hintIcon, hintLayout, hintText, hintImage,
                actionLayout, actionText, segmentTabs, segmentIcon, segmentText, topRectView,
                viewfinder, autoIcon, backButton, cancelButton, captureLayout, confirmButton,
                countText, countTipView, filterButton, filterText, guideLayout, levelButton,
                mathLoadingMask, mathLoadingView, modePanel, modePopup, moreButton,
                objectCountLayout, objectCountText, objectLayout, pageHintText, panelContainer,
                passportGuide, passportLayout, passportTip, previewContainer, previewFrame,
                ratioButton, resultLayout, scanLineView, settingsButton, timerButton, tipLayout,
                tipText, objectOverlay, dragPanel, shapeDrawView);
        }
        // Reached only through a break, with id still holding the lookup that returned null.
        // getResourceName gives the full package:type/entry form of that id, and throws
        // Resources.NotFoundException instead if the id has no name in the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing in this class catches the exception, so it also propagates out of both inflate
        // methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
