/*
 * Collects static attribute-id arrays, one per custom view, each passed to obtainStyledAttributes.
 * The returned TypedArray is indexed by position, so inserting, removing or reordering an entry
 * shifts every later index the reading view relies on. The arrays are public and mutable, and
 * every reader shares the same instance.
 */
package app.resources;

import com.obrevio.tinyscanfree.R;

/**
 * The attribute lists the custom views read with obtainStyledAttributes. A view reads each value by
 * its position in the list, so the order of each list is fixed.
 */
public class ResourceIdArrays {
    /**
     * Indexes 0 to 3 are the four corner radii, and index 4 is the single radius.
     */
    public static final int[] ROUND_IMAGE_VIEW = {
            R.attr.roundImageTopLeftRadius, R.attr.roundImageTopRightRadius,
            R.attr.roundImageBottomLeftRadius, R.attr.roundImageBottomRightRadius,
            R.attr.roundImageRadius};
    public static final int[] BTN_STROKE = {
            R.attr.btnStrokeCornerRadius, R.attr.btnStrokeFillColor, R.attr.btnStrokeStrokeColor,
            R.attr.btnStrokeStrokeWidth};
    /**
     * Seven entries in alphabetical order of attribute name, so twoColorMode is index 6.
     */
    public static final int[] BTN_STROKE_GRADIENT = {
            R.attr.btnGradientBackgroundColor, R.attr.btnGradientCenterColor,
            R.attr.btnGradientCornerRadius, R.attr.btnGradientEndColor,
            R.attr.btnGradientStartColor, R.attr.btnGradientStrokeWidth,
            R.attr.btnGradientTwoColorMode};
    public static final int[] ImageRelativeLayout = {R.attr.imageRowIcon, R.attr.imageRowTitle};
    /**
     * Not alphabetical: horizontalSpacing sits at index 2 and verticalSpacing at index 6, with
     * other keys in between.
     */
    public static final int[] PASSWORD_KEYBOARD_VIEW = {
            R.attr.passwordKeyboardKeyColor, R.attr.passwordKeyboardLineColor,
            R.attr.passwordKeyboardHorizontalSpacing, R.attr.passwordKeyboardPressedColor,
            R.attr.passwordKeyboardTextSize, R.attr.passwordKeyboardTextColor,
            R.attr.passwordKeyboardVerticalSpacing};
    public static final int[] PREVIEW_MENU_ITEM = {
            R.attr.previewMenuIcon, R.attr.previewMenuSelected, R.attr.previewMenuTint,
            R.attr.previewMenuTitle};
    public static final int[] EditTextStroke = {
            R.attr.editStrokeCornerRadius, R.attr.editStrokeFillColor, R.attr.editStrokeStrokeColor,
            R.attr.editStrokeStrokeWidth};
    /**
     * Eleven entries, from index 0 (stickerControlDrawable) to index 10 (stickerSrc).
     */
    public static final int[] STICKER_VIEW_ATTRS = {
            R.attr.stickerControlDrawable, R.attr.stickerControlHeight,
            R.attr.stickerControlLocation, R.attr.stickerControlWidth, R.attr.stickerDegree,
            R.attr.stickerEditable, R.attr.stickerFrameColor, R.attr.stickerFramePadding,
            R.attr.stickerFrameWidth, R.attr.stickerScale, R.attr.stickerSrc};
    /**
     * defaultSelectedTextColor is index 2, ahead of selected at index 3. The normal and selected
     * text colors are indexes 5 and 6.
     */
    public static final int[] CustomMenuItem = {
            R.attr.customMenuIcon, R.attr.customMenuSelectedIcon,
            R.attr.customMenuDefaultSelectedTextColor, R.attr.customMenuSelected,
            R.attr.customMenuTitle, R.attr.customMenuNormalTextColor,
            R.attr.customMenuSelectedTextColor};
    public static final int[] CircleView = {
            R.attr.circleViewInnerColor, R.attr.circleViewInnerSpacing,
            R.attr.circleViewHaveInnerCircle, R.attr.circleViewOuterColor,
            R.attr.circleViewOuterStrokeWidth};
    /**
     * Bottom corners come first here, at indexes 0 and 1, unlike ROUND_IMAGE_VIEW, where the top
     * corners lead.
     */
    public static final int[] RADIUS_CARD_VIEW = {
            R.attr.radiusCardBottomLeftRadius, R.attr.radiusCardBottomRightRadius,
            R.attr.radiusCardTopLeftRadius, R.attr.radiusCardTopRightRadius};
    /**
     * Ten entries, with passwordLength last at index 9.
     */
    public static final int[] PASSWORD_INPUT_VIEW = {
            R.attr.passwordInputCursorColor, R.attr.passwordInputBoxColor,
            R.attr.passwordInputCornerRadius, R.attr.passwordInputBoxSize,
            R.attr.passwordInputStrokeWidth, R.attr.passwordInputCursorHeight,
            R.attr.passwordInputCursorWidth, R.attr.passwordInputBoxFillColor,
            R.attr.passwordInputDotRadius, R.attr.passwordInputPasswordLength};
    public static final int[] roundImageView = {
            R.attr.roundAvatarBorderRadius, R.attr.roundAvatarType};
    /**
     * This is the same array object as STICKER_VIEW_ATTRS, not a copy. Both views read identical
     * indexes, and any change to one list shows through the other.
     */
    public static final int[] EditableImageView = STICKER_VIEW_ATTRS;
}
