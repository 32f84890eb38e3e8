/*
 * Lists STEP_COUNT lines, each filled with the offer_step string and its one-based number. The
 * rows are plain TextViews built in code, with one view type and no layout file.
 */
package com.obrevio.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.tinyscanfree.R;

/**
 * The steps of the limited cloud offer (steps 1 to STEP_COUNT), one line each.
 */
public class StepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int STEP_COUNT = 3;
    private final Context context;

    public StepAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Converts 8 dp to pixels; on a screen density of 3 this gives 24 px.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        TextView line = new TextView(context);
        line.setPadding(pad, pad, pad, pad);
        line.setTextColor(Color.BLACK);
        // An empty anonymous subclass, because ViewHolder is abstract and needs no fields here.
        return new RecyclerView.ViewHolder(line) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(context.getString(R.string.offer_step, position + 1));
    }

    @Override
    public int getItemCount() {
        return STEP_COUNT;
    }
}
