/*
 * Feeds a RecyclerView whose rows pair a title from a string array with the icon at the same index
 * in a fixed three-icon table, in a shared medium typeface. The row count comes from the titles,
 * and each row is bound through its holder's binding.
 */
package app.redeem;

import app.ui.binding.ImageTextRowBinding3;

import app.util.AppUtils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.tinyscanfree.R;

public class IconTextAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private Typeface typeface;
    private String[] titles;
    /**
     * Position indexes both this table and titles, so the string array must have at most three
     * entries, or binding throws ArrayIndexOutOfBoundsException.
     */
    private int[] iconIds = new int[]{R.drawable.switch_viewpagertype, R.drawable.simplelist_dropbox, R.drawable.switch_advanceset};

    public IconTextAdapter(Activity activity) {
        super();
        this.activity = activity;
        // The array is read once in the constructor, so getItemCount reflects the resources at
        // construction time.
        titles=activity.getResources().getStringArray(R.array.redeem_subtitles);
        typeface = AppUtils.getRobotoMedium(activity);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only IconItemHolder instances.
        IconItemHolder itemHolder = (IconItemHolder) holder;
        itemHolder.getBinding(itemHolder).textView.setText(titles[position]);
        itemHolder.getBinding(itemHolder).textView.setTypeface(typeface);
        itemHolder.getBinding(itemHolder).imageView.setImageResource(iconIds[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ImageTextRowBinding3 libraryBinding = ImageTextRowBinding3.inflate(activity.getLayoutInflater(), parent, false);
        return new IconItemHolder(libraryBinding);
    }

    public class IconItemHolder extends RecyclerView.ViewHolder {
        private ImageTextRowBinding3 binding;
        public IconItemHolder(ImageTextRowBinding3 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        /**
         * Static accessor that exposes the private binding of a given holder.
         */
        static ImageTextRowBinding3 getBinding(IconItemHolder itemHolder) {
            return itemHolder.binding;
        }
    }
}
