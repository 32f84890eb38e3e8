package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.tinyscanfree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The share screen's row of formats. Each item hands the share screen its id (export_layout PDF,
 * share_document PDF with password, pdf_export JPG pages, word_export, excel_export, link_export),
 * and the screen switches on it; the chosen item is shown selected.
 */
public class ExportAdapter extends RecyclerView.Adapter<ExportAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, Integer id);
    }

    private final Context context;
    private final String pdfSize;
    private final String imageSize;
    private final List<int[]> items = new ArrayList<>();
    private int selected;
    private int mode;
    private OnItemClickListener listener;

    /**
     * imageCount is the share type chosen when the screen opens; with a share password the PDF
     * with password is chosen (mode 1).
     */
    public ExportAdapter(Context context, boolean hasOcr, String pdfSize, String ocrSize, String imageSize,
                         int imageCount, boolean isSingleDoc, boolean hasPassword, boolean canEdit) {
        this.context = context;
        this.pdfSize = pdfSize;
        this.imageSize = imageSize;
        items.add(new int[]{R.id.export_layout, R.string.share_type_pdf});
        items.add(new int[]{R.id.share_document, R.string.share_type_secure_pdf});
        items.add(new int[]{R.id.pdf_export, R.string.share_type_jpg});
        items.add(new int[]{R.id.word_export, R.string.share_type_word});
        items.add(new int[]{R.id.excel_export, R.string.share_type_excel});
        items.add(new int[]{R.id.link_export, R.string.share_type_link});
        setMode(hasPassword ? 1 : 0);
        if (imageCount == 1) {
            selected = 2;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Mode 1: the document has a share password, so the PDF with password is the chosen item. */
    public void setMode(int mode) {
        this.mode = mode;
        updateSelection(mode == 1 ? 1 : 0);
    }

    public int getMode() {
        return mode;
    }

    public void updateSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return selected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.share_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int[] item = items.get(position);
        holder.title.setText(item[1]);
        String detail = "";
        if (item[0] == R.id.export_layout || item[0] == R.id.share_document) {
            detail = pdfSize;
        } else if (item[0] == R.id.pdf_export) {
            detail = imageSize;
        }
        holder.detail.setText(detail);
        holder.itemView.setId(item[0]);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setBackgroundColor(context.getResources().getColor(
                position == selected ? R.color.share_item_selected : R.color.share_item_normal));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), item[0]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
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
