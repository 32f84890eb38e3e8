/*
 * Builds two horizontal rows of round colour swatches inside an existing panel, each row backed by
 * its own adapter that remembers the selected index. The constructor wires both rows, leaves only
 * the text row visible and shows the panel; the two buttons swap which row is visible. A tap moves
 * the ring to the tapped swatch and then reports its index, while show(int, int) sets both
 * selections from outside and redraws them.
 */
package com.obrevio.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.StrokeButtonListBinding;

/**
 * The colour panel of the blank-page editor: the first button shows the row of text colours,
 * the second the row of background colours; tapping a swatch hands its index to the listener
 * (between onColorStart and onColorEnd). The panel is the inflated stub, shown and hidden in
 * place; the selected swatch has a ring.
 */
public class FontColorPop {
    private final View panel;
    /**
     * Records the last show or hide call; it does not follow visibility changes that other code
     * makes to the panel.
     */
    private boolean showing;

    public interface ColorPickerListener {
        void onColorStart();

        void onColorEnd();

        void onTextColorSelected(int position);

        void onBgColorSelected(int position);
    }

    public FontColorPop(Activity activity, View anchor, StrokeButtonListBinding binding, int[] textColors, int[] bgColors,
                        int textIndex, int bgIndex, ColorPickerListener listener) {
        this.panel = binding.getRoot();
        // Each row wraps its own selection call between onColorStart and onColorEnd, so the
        // listener sees the same start-select-end order for either row.
        setup(activity, binding.firstList, textColors, textIndex, position -> {
            listener.onColorStart();
            listener.onTextColorSelected(position);
            listener.onColorEnd();
        });
        setup(activity, binding.secondList, bgColors, bgIndex, position -> {
            listener.onColorStart();
            listener.onBgColorSelected(position);
            listener.onColorEnd();
        });
        binding.secondList.setVisibility(View.GONE);
        binding.firstButton.setOnClickListener(v -> {
            binding.firstList.setVisibility(View.VISIBLE);
            binding.secondList.setVisibility(View.GONE);
        });
        binding.secondButton.setOnClickListener(v -> {
            binding.firstList.setVisibility(View.GONE);
            binding.secondList.setVisibility(View.VISIBLE);
        });
        // An empty click listener makes the panel clickable, so taps on its gaps are consumed by
        // the panel and do not reach the views behind it.
        panel.setOnClickListener(v -> {
        });
        show();
    }

    private interface SwatchListener {
        void onSwatch(int position);
    }

    private static void setup(Activity activity, RecyclerView list, int[] colors, int selected, SwatchListener listener) {
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new SwatchAdapter(activity, colors, selected, listener));
    }

    private static class SwatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        private final int[] colors;
        private final SwatchListener listener;
        private int selected;

        SwatchAdapter(Activity activity, int[] colors, int selected, SwatchListener listener) {
            this.activity = activity;
            this.colors = colors;
            this.selected = selected;
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Swatches are 32 dp square with a quarter-size margin on each side; at density 2.0
            // that is 64 px with 16 px margins, or 96 px per swatch along the row.
            float density = activity.getResources().getDisplayMetrics().density;
            int size = Math.round(32 * density);
            View swatch = new View(activity);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            lp.setMargins(size / 4, size / 4, size / 4, size / 4);
            swatch.setLayoutParams(lp);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the swatch view.
            return new RecyclerView.ViewHolder(swatch) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            float density = activity.getResources().getDisplayMetrics().density;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(colors[position]);
            // A ring marks the selected swatch; the thin grey edge shows a transparent one.
            boolean isSelected = position == selected;
            // At density 2.0 the selected ring is 6 px wide, against the 2 px edge of the other
            // swatches.
            dot.setStroke(Math.round((isSelected ? 3 : 1) * density), isSelected ? Color.parseColor("#FF2F6BFF") : Color.LTGRAY);
            holder.itemView.setBackground(dot);
            holder.itemView.setOnClickListener(v -> {
                // Reads the position at click time rather than the bound position, since the
                // holder may have been rebound to another item after this listener was set.
                selected = holder.getAdapterPosition();
                // Rebinds every swatch, so the old one loses its ring and the new one gains it.
                notifyDataSetChanged();
                listener.onSwatch(selected);
            });
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }
    }

    public void show() {
        showing = true;
        panel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        showing = false;
        panel.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Leaves the visible row as it is. An index outside a row's range matches no position in
     * onBindViewHolder, so that row then shows no ring.
     */
    public void show(int textIndex, int bgIndex) {
        // Binding again over the same panel finds the lists, and the adapters the constructor
        // attached to them.
        StrokeButtonListBinding binding = StrokeButtonListBinding.bind(panel);
        ((SwatchAdapter) binding.firstList.getAdapter()).selected = textIndex;
        ((SwatchAdapter) binding.secondList.getAdapter()).selected = bgIndex;
        binding.firstList.getAdapter().notifyDataSetChanged();
        binding.secondList.getAdapter().notifyDataSetChanged();
        show();
    }
}
