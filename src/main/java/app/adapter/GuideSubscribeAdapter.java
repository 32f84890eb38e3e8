/*
 * Each card is built in code as a vertical LinearLayout holding exactly three TextViews, and
 * binding finds them by child index 0, 1 and 2. That creation order is what ties the title, text
 * and author to their views. The style value is read only when a card is created, where it sets
 * both the background and the text colour.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.entity.ReviewItem;

import java.util.List;

/**
 * The row of user reviews on the subscribe page: each card shows the review's title line (in the
 * given typeface), its text and the reviewer's name. style 0 draws light cards, any other value
 * dark ones.
 */
public class GuideSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ReviewItem> items;
    private final Typeface typeface;
    /**
     * This is compared only with 0, and every other value gives the dark look.
     */
    private final int style;

    public GuideSubscribeAdapter(Context context, List<ReviewItem> items, Typeface typeface, int style) {
        this.context = context;
        this.items = items;
        this.typeface = typeface;
        this.style = style;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        // Cards are a fixed 240 dp wide and as tall as their text. With pad at 12 dp, each side
        // margin is 6 dp, so neighbouring cards sit 12 dp apart.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(Math.round(240 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad / 2, 0, pad / 2, 0);
        card.setLayoutParams(lp);
        GradientDrawable background = new GradientDrawable();
        background.setColor(style == 0 ? Color.parseColor("#FFF2F4F8") : Color.parseColor("#FF2B2F3A"));
        background.setCornerRadius(pad);
        card.setBackground(background);
        int textColor = style == 0 ? Color.BLACK : Color.WHITE;
        // Each card gets three lines, and onBindViewHolder relies on this count and order.
        for (int i = 0; i < 3; i++) {
            TextView text = new TextView(context);
            text.setTextColor(textColor);
            card.addView(text);
        }
        ((TextView) card.getChildAt(0)).setTypeface(typeface);
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout card = (LinearLayout) holder.itemView;
        // The list is kept as passed in, not copied, so the caller's later changes show once the
        // adapter is notified.
        ReviewItem item = items.get(position);
        ((TextView) card.getChildAt(0)).setText(item.getTitle());
        ((TextView) card.getChildAt(1)).setText(item.getContent());
        ((TextView) card.getChildAt(2)).setText(item.getAuthor());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
