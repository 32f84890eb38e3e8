/*
 * Each row is built in code as a padded TextView, and its text colour is fixed from the theme flag
 * when the row is created. Binding only sets the text, so one adapter keeps one theme for its
 * lifetime.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.tinyscanfree.R;

/**
 * The list of what the premium plan gives (R.array.premium_features), one checked line each, in
 * dark text on the white theme and white text otherwise.
 */
public class FeatureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final boolean whiteTheme;
    private final String[] features;

    public FeatureListAdapter(Context context, boolean whiteTheme) {
        this.context = context;
        this.whiteTheme = whiteTheme;
        // The array is read once here, and the row count and every bind use this copy.
        this.features = context.getResources().getStringArray(R.array.premium_features);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is 8 dp in pixels, rounded, so at density 2.0 each side gets 16 px.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        TextView line = new TextView(context);
        line.setPadding(pad, pad, pad, pad);
        line.setTextColor(whiteTheme ? Color.BLACK : Color.WHITE);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the line.
        return new RecyclerView.ViewHolder(line) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText("\u2713  " + features[position]);
    }

    @Override
    public int getItemCount() {
        return features.length;
    }
}
