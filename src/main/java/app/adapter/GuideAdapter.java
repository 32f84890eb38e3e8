/*
 * Each card is built in code with a fixed height and a rounded background, and the cards are
 * numbered backwards from ARTICLE_COUNT, so a card's position and its article number always add up
 * to ten. The listener gets the position, not the shown number.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.obrevio.tinyscanfree.R;

/**
 * The cards of the how-to screen's guide grid, one per guide article (the screen holds their
 * ten links, newest first). A tap hands the card's position to the click listener, which opens
 * the article.
 */
public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The item count and the numbering both come from this constant, so changing it changes both
     * together.
     */
    private static final int ARTICLE_COUNT = 10;
    private final Context context;
    private ItemClickListener clickListener;

    public GuideAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView card = new TextView(context);
        // Each card spans the list's width and is 96 dp tall.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(96 * density)));
        card.setGravity(Gravity.CENTER);
        card.setTextColor(Color.BLACK);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFE3ECFF"));
        background.setCornerRadius(8 * density);
        card.setBackground(background);
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView card = (TextView) holder.itemView;
        // The number counts down: position 0 shows article 10 and position 9 shows article 1.
        card.setText(context.getString(R.string.guide_article, ARTICLE_COUNT - position));
        card.setOnClickListener(v -> {
            if (clickListener != null) {
                // getAdapterPosition is read at tap time rather than captured from position, so
                // the value is the holder's current place.
                clickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ARTICLE_COUNT;
    }
}
