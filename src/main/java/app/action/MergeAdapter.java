package app.action;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BindingViewHolder;
import app.ui.binding.TwoTextRowBinding;

import com.obrevio.entity.DocumentInfo;
import com.obrevio.tinyscanfree.R;

import java.util.List;

/**
 * The documents of a merge in merge order: MergeActivity reorders the same list by dragging, so
 * a row shows whatever document now sits at its position.
 */
public class MergeAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    private final Activity activity;
    private final List docs;

    public MergeAdapter(Activity activity, List docs, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.docs = docs;
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindingViewHolder(TwoTextRowBinding.inflate(activity.getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        TwoTextRowBinding binding = (TwoTextRowBinding) holder.getBinding();
        DocumentInfo doc = (DocumentInfo) docs.get(position);
        binding.titleText.setText(doc.getAuthor());
        // For a document the count is its page count.
        binding.subtitleText.setText(doc.getDocType() + " " + activity.getString(R.string.pages));
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }
}
