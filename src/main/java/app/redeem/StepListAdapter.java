/*
 * Feeds a RecyclerView with numbered text rows. Type 0 loads the how-to-redeem steps, and any
 * other type loads the redeem FAQ. Each row shows its 1-based number, formatted through a string
 * resource, beside the array entry for its position.
 */
package app.redeem;

import app.ui.binding.TwoTextBinding;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.tinyscanfree.R;

public class StepListAdapter extends RecyclerView.Adapter {

    private Activity activity;

    private String[] items;

    /**
     * The array is chosen once here, so a single adapter instance never switches between steps and
     * FAQ.
     */
    public StepListAdapter(Activity activity, int type) {
        super();
        this.activity = activity;
        if (type == 0) {
            items = activity.getResources().getStringArray(R.array.how_to_redeem);
        } else {
            items = activity.getResources().getStringArray(R.array.faq_redeem);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NumberedItemHolder itemHolder = (NumberedItemHolder) holder;
        // The 1-based number comes from the holder's adapter position, so the third row shows 3
        // formatted into R.string.number.
        int posAux = itemHolder.getBindingAdapterPosition() + 1;
        // The number is passed as a string argument, so the format resource receives text, not an
        // int.
        NumberedItemHolder.getBinding(itemHolder).firstTextView.setText(activity.getResources().getString(R.string.number, posAux + ""));
        itemHolder.getBinding(itemHolder).secondTextView.setText(items[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        TwoTextBinding libraryBinding = TwoTextBinding.inflate(activity.getLayoutInflater(), parent, false);
        return new NumberedItemHolder(libraryBinding);
    }

    public class NumberedItemHolder extends RecyclerView.ViewHolder {
        private TwoTextBinding binding;
        public NumberedItemHolder(TwoTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        /**
         * Static accessor that exposes the private binding of a given holder.
         */
        static TwoTextBinding getBinding(NumberedItemHolder itemHolder) {
            return itemHolder.binding;
        }
    }
}
