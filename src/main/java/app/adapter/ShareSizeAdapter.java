/*
 * The adapter keeps the chosen level and the base file size, and each bind derives every row's
 * label and size from them. A tap changes the selection here before telling the listener, so the
 * list updates without the screen calling setSelection. setSelection is the screen's way in and
 * replaces both values at once.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.Util;

/**
 * The share screen's output sizes: level 0 keeps the pages as they are, 1 and 2 are the medium and
 * small compressions, each shown with the estimated size of the shared file.
 */
public class ShareSizeAdapter extends RecyclerView.Adapter<ShareSizeAdapter.Holder> {

    /**
     * A row's position in this array is its compression level, and the array's length fixes the
     * row count at three.
     */
    private static final int[] NAMES = {R.string.share_size_large, R.string.share_size_medium, R.string.share_size_small};

    private final Context context;
    private long fileSize;
    private int selected;
    /** 0 while the PDF is chosen, 1 for the JPG pages: the list then names the image sizes. */
    private int iconSet;
    private ItemClickListener clickListener;

    public ShareSizeAdapter(Context context, long fileSize, int selected) {
        this.context = context;
        this.fileSize = fileSize;
        this.selected = selected;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setIconSet(int iconSet) {
        this.iconSet = iconSet;
    }

    /**
     * Both values change together and every row is redrawn, because the estimates on rows 1 and 2
     * depend on fileSize.
     */
    public void setSelection(int level, long fileSize) {
        this.selected = level;
        this.fileSize = fileSize;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.share_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Row 0 shows fileSize itself, while rows 1 and 2 show Util.estimateCompressedSize of it,
        // with the row number as the level.
        long size = position == 0 ? fileSize : Util.estimateCompressedSize(fileSize, position);
        holder.title.setText(context.getString(NAMES[position]) + (iconSet == 1 ? " JPG" : " PDF"));
        // Estimated sizes get a leading "~", so only the exact first row is shown without one.
        holder.detail.setText((position == 0 ? "" : "~") + Util.formatFileSize(size));
        holder.itemView.setSelected(position == selected);
        holder.itemView.setBackgroundColor(context.getResources().getColor(
                position == selected ? R.color.share_item_selected : R.color.share_item_normal));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The tapped row is marked selected before the listener runs, so the listener sees the
            // list already updated.
            selected = pos;
            notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onItemClick(pos, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.option_title);
            detail = itemView.findViewById(R.id.option_detail);
        }
    }
}
