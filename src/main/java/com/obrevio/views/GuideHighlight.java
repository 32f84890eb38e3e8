package com.obrevio.views;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide sequence: a tinted layer over the screen with holes over the highlighted
 * views, each with its explanation. With setCancelableEverywhere(true) a tap anywhere moves to
 * the next page.
 */
public class GuideHighlight {
    final List<Highlight> highlights = new ArrayList<>();
    boolean cancelableEverywhere;
    int backgroundColor = Color.parseColor("#B3000000");

    static class Highlight {
        final View view;
        final GuideShape.HighlightShape shape;
        final int round;
        final int padding;
        final GuideStep step;

        Highlight(View view, GuideShape.HighlightShape shape, int round, int padding, GuideStep step) {
            this.view = view;
            this.shape = shape;
            this.round = round;
            this.padding = padding;
            this.step = step;
        }
    }

    public static GuideHighlight newInstance() {
        return new GuideHighlight();
    }

    public GuideHighlight setCancelableEverywhere(boolean cancelableEverywhere) {
        this.cancelableEverywhere = cancelableEverywhere;
        return this;
    }

    /** round: corner radius in px (rectangles); padding: px added round the view. */
    public GuideHighlight addHighlight(View view, GuideShape.HighlightShape shape, int round, int padding, GuideStep step) {
        highlights.add(new Highlight(view, shape, round, padding, step));
        return this;
    }

    public GuideHighlight addHighlightView(View view, GuideStep step) {
        return addHighlight(view, GuideShape.HighlightShape.RECTANGLE, 0, 0, step);
    }

    public GuideHighlight setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
