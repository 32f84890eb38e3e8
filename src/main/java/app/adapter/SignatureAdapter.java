/*
 * Each tool is built in code as a vertical pair, with the title at child 0 and the PRO mark at
 * child 1, which binding shows or hides. Width, highlight and PRO visibility are all applied at
 * bind time from the fields. So setShowAd and setItemWidth redraw at once, while setSelectedIndex
 * only stores the index, which shows at the next bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

/**
 * The tool bar of the signature screen: five tools (the same titles the screen shows when one is
 * picked), each itemWidth px wide. The selected tool is drawn in the accent colour; with showAd
 * (added content needs a purchase) each tool carries a "PRO" mark. A tap hands the position to
 * the click listener.
 */
public class SignatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are five string resource ids in tool order. A tool's position in this array is the
     * position handed to the click listener, and the array's length is the item count.
     */
    private static final int[] TITLES = {2131888078, 2131886181, 2131888076, 2131886661, 2131888077};
    private static final int ACCENT = Color.parseColor("#FF2F6BFF");
    private final Context context;
    private final boolean whiteTheme;
    private int itemWidth;
    private boolean showAd;
    /**
     * -1 matches no position, so no tool is highlighted until one is set.
     */
    private int selectedIndex = -1;
    private ItemClickListener clickListener;

    public SignatureAdapter(Context context, int itemWidth, boolean showAd, boolean whiteTheme) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.showAd = showAd;
        this.whiteTheme = whiteTheme;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Nothing is refreshed here, so the caller must notify the adapter for the new highlight
        // to appear.
        this.selectedIndex = selectedIndex;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
        notifyDataSetChanged();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        item.addView(title);
        TextView pro = new TextView(context);
        pro.setText("PRO");
        pro.setTextSize(9f);
        pro.setTextColor(ACCENT);
        item.addView(pro);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout item = (LinearLayout) holder.itemView;
        // Layout params are set on every bind rather than at creation, so a new itemWidth also
        // reaches recycled rows.
        item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = (TextView) item.getChildAt(0);
        title.setText(TITLES[position]);
        int normal = whiteTheme ? Color.BLACK : Color.WHITE;
        // Only the selected tool takes the accent colour, and the rest follow the theme: black on
        // white, white on dark.
        title.setTextColor(position == selectedIndex ? ACCENT : normal);
        // The mark is made GONE rather than INVISIBLE, so without it the title is centred in the
        // row on its own.
        item.getChildAt(1).setVisibility(showAd ? android.view.View.VISIBLE : android.view.View.GONE);
        item.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }
}
