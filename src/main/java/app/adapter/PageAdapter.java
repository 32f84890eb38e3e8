/*
 * Each bind reads a Page and takes the watermark, footer and numbering settings either from the
 * adapter (one document) or from the page (several documents). It parses the footer and numbering
 * from JSON, then has BitmapTools draw the page file from the document folder at a third of the
 * screen in each direction. Nothing is cached here, so every rebind draws the bitmap again.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.JsonUtils;

import com.obrevio.data.Page;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The share screen's strip of page previews: each page as it will be shared, with the document's
 * watermark, footer and page numbers. For a selection of several documents each item is the first
 * page of one document and carries that document's own watermark, footer and numbering.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.Holder> {

    private final Context context;
    /**
     * This is a raw list of Page objects, and onBindViewHolder casts each entry.
     */
    private final List pages;
    private final int itemWidth;
    private final int screenHeight;
    private final String watermark;
    private final String footer;
    private final String numbering;
    private final boolean isSingleDoc;
    private final String docDir;

    public PageAdapter(Context context, ArrayList pages, int screenWidth, String watermark, String footer,
                       String numbering, boolean isSingleDoc, int screenHeight) {
        this.context = context;
        this.pages = pages;
        // Each preview is a third of the screen width, e.g. 360 px for a 1080 px screen, and its
        // height bound is likewise screenHeight / 3.
        this.itemWidth = screenWidth / 3;
        this.screenHeight = screenHeight;
        this.watermark = watermark;
        this.footer = footer;
        this.numbering = numbering;
        this.isSingleDoc = isSingleDoc;
        // Page files are looked up by name under this folder in the app's external files
        // directory.
        this.docDir = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.share_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Page page = (Page) pages.get(position);
        // With one document, the adapter-wide settings apply to every page; otherwise each page
        // supplies its own document's settings.
        String mark = isSingleDoc ? watermark : page.getWartermark();
        String foot = isSingleDoc ? footer : page.getFooter();
        String number = isSingleDoc ? numbering : page.getNumbering();
        FooterDao footerDao = JsonUtils.parseJson(foot, FooterDao.class);
        NumberingDao numberingDao = JsonUtils.parseJson(number, NumberingDao.class);
        // The page's realIndex and sumPageCount are passed along with the parsed settings. The
        // target box is itemWidth by a third of screenHeight, e.g. 360 by 800 px on a 1080 by 2400
        // screen.
        Bitmap bitmap = BitmapTools.createPageBitmap(context, docDir + page.getPage_name(), PDFTools.parseWatermark(mark),
                PDFTools.parseWatermarkItems(page.getWartermark()), footerDao, numberingDao,
                page.getRealIndex(), page.getSumPageCount(), itemWidth, screenHeight / 3);
        holder.image.setImageBitmap(bitmap);
        holder.image.setMaxWidth(itemWidth);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // The item layout's root is cast straight to ImageView, so share_page_item must have
            // an ImageView at its root.
            image = (ImageView) itemView;
        }
    }
}
