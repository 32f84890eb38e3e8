/*
 * Builds the pages of a banner carousel from IntroItem entries. onCreateHolder builds each page in
 * code as a vertical LinearLayout with an image view and then a text view. onBindView fills those
 * two children with the item's picture and text. The typeface and text colour are fixed in the
 * constructor, so every page of one adapter shares them.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.entity.IntroItem;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The feature banner of the subscribe pages: each page a picture with its line of text under it,
 * in the given typeface; dark text on light pages (darkText), white text otherwise.
 */
public class SubscribeIntroBannerAdapter extends BannerAdapter<IntroItem, RecyclerView.ViewHolder> {
    private final boolean darkText;
    private final Typeface typeface;

    public SubscribeIntroBannerAdapter(List<IntroItem> items, boolean darkText, Typeface typeface) {
        super(items);
        this.darkText = darkText;
        this.typeface = typeface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(parent.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1 gives the image all the height the text view leaves over, so
        // the text keeps its own height at the bottom.
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTypeface(typeface);
        text.setTextColor(darkText ? Color.BLACK : Color.WHITE);
        page.addView(text);
        // The holder stores no view references; onBindView finds the views by child index instead.
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, IntroItem item, int position, int size) {
        // Child 0 must be the image and child 1 the text, in the order onCreateHolder adds them;
        // if that order changes, these casts fail.
        LinearLayout page = (LinearLayout) holder.itemView;
        ((ImageView) page.getChildAt(0)).setImageResource(item.getImageResId());
        ((TextView) page.getChildAt(1)).setText(item.getIntro());
    }
}
