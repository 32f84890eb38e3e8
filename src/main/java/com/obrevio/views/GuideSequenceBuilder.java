package com.obrevio.views;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a guide and shows them in turn over the anchor (by default the window's
 * decor view). A guide with a label shows once per label unless setAlwaysShow(true).
 */
public class GuideSequenceBuilder {
    final Activity activity;
    final List<GuideHighlight> pages = new ArrayList<>();
    String label = "";
    boolean alwaysShow;
    View anchor;
    GuideListener listener;

    private GuideSequenceBuilder(Activity activity) {
        this.activity = activity;
        this.anchor = activity.getWindow().getDecorView();
    }

    public static GuideSequenceBuilder with(Activity activity) {
        return new GuideSequenceBuilder(activity);
    }

    public GuideSequenceBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideSequenceBuilder setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /** The view the guide covers; it must be a FrameLayout (the decor view is one). */
    public GuideSequenceBuilder setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public GuideSequenceBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideSequenceBuilder addPage(GuideHighlight page) {
        pages.add(page);
        return this;
    }

    /** Shows the first page (unless this label was shown before) and returns the sequence. */
    public GuideSequence show() {
        GuideSequence sequence = new GuideSequence(this);
        sequence.show();
        return sequence;
    }
}
