package com.obrevio.views;

/**
 * Shapes of the hole a guide page cuts round a highlighted view.
 */
public class GuideShape {

    public enum HighlightShape {
        /** A circle round the view's centre, reaching its corners. */
        CIRCLE,
        /** The view's rectangle. */
        RECTANGLE
    }
}
