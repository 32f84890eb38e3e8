/*
 * Shows the builder's pages one at a time as full-size layers added to the anchor, which is cast
 * to ViewGroup and must accept FrameLayout params. show() checks and records the label, notifies
 * the listener and asks for the first page. nextPage() removes the current layer and adds the
 * next, or ends the guide after the last one. A page's PageLayer computes its holes at layout
 * time, paints them and calls back into nextPage() on taps. dismiss() calls the listener's
 * onRemoved at most once.
 */
package com.obrevio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A running guide: one page at a time lies over the anchor. A tap on a highlight runs its step's
 * click listener; with the page cancelable everywhere, any other tap goes to the next page, and
 * after the last page the guide is removed. dismiss() removes it at once.
 */
public class GuideSequence {
    /**
     * Name of the private SharedPreferences file in which each shown label is stored as a boolean
     * key.
     */
    private static final String PREFS = "guide_sequence";
    private final GuideSequenceBuilder builder;
    private PageLayer layer;
    /**
     * Starts at -1 so the first nextPage() call lands on page 0.
     */
    private int pageIndex = -1;
    /**
     * Latches once dismiss() has run, so later calls neither remove anything nor notify the
     * listener again.
     */
    private boolean removed;

    GuideSequence(GuideSequenceBuilder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean labelled = !TextUtils.isEmpty(builder.label);
        // A labelled guide already marked as shown returns here unless alwaysShow is set, so the
        // listener gets neither onShowed nor onRemoved. A guide with an empty or null label is
        // never skipped.
        if (!builder.alwaysShow && labelled && prefs.getBoolean(builder.label, false)) {
            return;
        }
        if (labelled) {
            // The label is marked before any page appears, so the guide counts as shown even if it
            // is dismissed at once.
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
        nextPage();
    }

    private void nextPage() {
        // The old layer goes first, so at most one page covers the anchor at a time.
        removeLayer();
        pageIndex++;
        // Past the last page, or with no pages at all, the sequence ends through dismiss(), which
        // notifies the listener.
        if (pageIndex >= builder.pages.size()) {
            dismiss();
            return;
        }
        layer = new PageLayer(builder.activity, builder.pages.get(pageIndex));
        ((ViewGroup) builder.anchor).addView(layer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeLayer() {
        if (layer != null) {
            ((ViewGroup) builder.anchor).removeView(layer);
            layer = null;
        }
    }

    public void dismiss() {
        if (removed) {
            return;
        }
        removed = true;
        removeLayer();
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }

    /** One page: the tint with holes, and each highlight's explanation beside its hole. */
    @SuppressLint("ViewConstructor")
    private class PageLayer extends FrameLayout {
        private final GuideHighlight page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF[] holes;
        private final View[] contents;

        PageLayer(Context context, GuideHighlight page) {
            super(context);
            this.page = page;
            // FrameLayout skips onDraw by default, so without this line neither the tint nor the
            // holes would be painted.
            setWillNotDraw(false);
            // The software layer gives the page its own bitmap, so the CLEAR paint erases only the
            // tint drawn just before and shows the screen below through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            holes = new RectF[page.highlights.size()];
            contents = new View[page.highlights.size()];
            for (int i = 0; i < holes.length; i++) {
                GuideHighlight.Highlight highlight = page.highlights.get(i);
                holes[i] = new RectF();
                // A highlight with no step or no target gets a hole but no explanation view, and
                // its contents entry stays null.
                GuideTarget target = highlight.step != null ? highlight.step.target : null;
                if (target != null) {
                    View content = LayoutInflater.from(context).inflate(target.layoutId, this, false);
                    addView(content, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    target.onContentInflated(content);
                    contents[i] = content;
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Hole rectangles are found by subtracting the layer's window position from the
            // view's. For example, a 200x50 view at (100,300) with a layer at (0,0) and padding 8
            // gives (92,292)-(308,358).
            int[] origin = new int[2];
            getLocationInWindow(origin);
            for (int i = 0; i < holes.length; i++) {
                GuideHighlight.Highlight highlight = page.highlights.get(i);
                // A highlight without a view keeps its empty RectF, so it draws nothing and
                // contains() never matches it.
                if (highlight.view == null) {
                    continue;
                }
                int[] at = new int[2];
                highlight.view.getLocationInWindow(at);
                holes[i].set(at[0] - origin[0] - highlight.padding, at[1] - origin[1] - highlight.padding,
                        at[0] - origin[0] + highlight.view.getWidth() + highlight.padding,
                        at[1] - origin[1] + highlight.view.getHeight() + highlight.padding);
                View content = contents[i];
                if (content != null) {
                    GuideTarget target = highlight.step.target;
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
                    // Measuring has already run, so the content's height is known. With TOP, a
                    // hole top of 292 and a height of 120, y is 172. Any other gravity puts the
                    // content at the hole's bottom.
                    int y = target.gravity == Gravity.TOP
                            ? (int) holes[i].top - content.getMeasuredHeight()
                            : (int) holes[i].bottom;
                    lp.topMargin = y + target.offset;
                }
            }
            // The margin is set before FrameLayout lays out its children, so the new position
            // takes effect in this same pass.
            super.onLayout(changed, left, top, right, bottom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(page.backgroundColor);
            for (int i = 0; i < holes.length; i++) {
                GuideHighlight.Highlight highlight = page.highlights.get(i);
                RectF hole = holes[i];
                if (highlight.shape == GuideShape.HighlightShape.CIRCLE) {
                    // The radius is half the diagonal, so the circle reaches the corners of the
                    // padded rectangle. A 216x66 hole gives about 112.9.
                    float radius = (float) Math.hypot(hole.width(), hole.height()) / 2;
                    canvas.drawCircle(hole.centerX(), hole.centerY(), radius, clearPaint);
                } else {
                    canvas.drawRoundRect(hole, highlight.round, highlight.round, clearPaint);
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true for every action, ACTION_DOWN included, keeps the gesture on this
            // layer, so the views below never get it.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            for (int i = 0; i < holes.length; i++) {
                GuideStep step = page.highlights.get(i).step;
                // Holes are tried in list order and the first one with a listener wins. A tap in a
                // hole whose step has no listener falls through to the cancel check below.
                if (holes[i].contains(event.getX(), event.getY()) && step != null && step.onClickListener != null) {
                    step.onClickListener.onClick(this);
                    return true;
                }
            }
            if (page.cancelableEverywhere) {
                nextPage();
            }
            return true;
        }
    }
}
