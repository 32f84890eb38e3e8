package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.data.DocSetting;
import com.obrevio.data.MediaItem;
import com.obrevio.data.Page;
import com.obrevio.data.ShareInfo;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.utiltools.BitmapTools;

import java.io.File;
import java.util.ArrayList;

/**
 * The document screen: the pages of the document "doc_id" as a grid, its name as the title. A tap
 * on a page opens the page editor (Activity_PageJob) on the document's pages at that page; "add
 * page" opens the camera on the document; "share" opens the share screen with the document.
 */
public class Activity_EditPhoto extends BaseAnalyticsActivity implements View.OnClickListener {

    private String docId;
    private String docDir;
    private ScannerDBHelper dataManager;
    private final ArrayList<Page> pages = new ArrayList<>();
    private RecyclerView pageList;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        app = MyApplication.getApplication(this);
        docId = getIntent().getStringExtra("doc_id");
        docDir = getExternalFilesDir("") + "/MyTinyScan/Doc/";
        dataManager = ScannerDBHelper.getInstance(this);
        titleText = (TextView) findViewById(R.id.edit_title);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_add).setOnClickListener(this);
        findViewById(R.id.edit_share).setOnClickListener(this);
        pageList = (RecyclerView) findViewById(R.id.edit_pages);
        pageList.setLayoutManager(new GridLayoutManager(this, 2));
        pageList.setAdapter(new PageAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDocument();
    }

    /** Reads the document and its live pages again (they change in the screens this one opens). */
    private void loadDocument() {
        pages.clear();
        DocSetting doc = docId == null ? null : dataManager.getDoc(docId);
        if (doc != null) {
            titleText.setText(doc.getDoc_name());
            pages.addAll(dataManager.getDocPages(docId));
        }
        pageList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            finish();
        } else if (id == R.id.edit_add) {
            // The camera adds to a document when "where" is set ("doc_id" is read only then).
            getSharedPreferences("TinyScanPro", MODE_PRIVATE).edit().putBoolean("where", true).commit();
            Intent intent = new Intent(this, AutoCameraActivity.class);
            intent.putExtra("doc_id", docId);
            intent.putExtra("page_action", "add_page");
            intent.putExtra("fromwhere", Activity_EditPhoto.class.getSimpleName());
            startActivity(intent);
        } else if (id == R.id.edit_share) {
            ArrayList<ShareInfo> infos = new ArrayList<>();
            ShareInfo info = new ShareInfo();
            info.setName(docId);
            info.setId(docId);
            if (!pages.isEmpty()) {
                info.setFirstPageName(pages.get(0).getPage_name());
            }
            infos.add(info);
            Intent intent = new Intent(this, Activity_Share.class);
            intent.putExtra("infos", infos);
            intent.putExtra("docID", docId);
            startActivity(intent);
        }
    }

    /**
     * The page editor works on the app's picture list: each stored page goes back in as its
     * original camera image (".original_" beside the page) with its crop, rotation and filter.
     */
    private void openPage(int position) {
        ArrayList<MediaItem> pictures = new ArrayList<>();
        for (Page page : pages) {
            MediaItem item = new MediaItem();
            File original = new File(docDir, ".original_" + page.getPage_name());
            item.setImagePath(original.exists() ? original.getPath() : docDir + page.getPage_name());
            item.setPageId(page.get_id());
            item.setPageType(page.getPage_type());
            item.setPageSize(page.getPage_size());
            item.setFilterType(page.getFilter_type());
            item.setRotateAngle(page.getRotate_angle());
            item.setImageWidth(page.getWidth());
            if (original.exists() && page.getPoint_a() != null && page.getPoint_a().size() == 2) {
                item.setPoints(new int[]{page.getPoint_a().get(0), page.getPoint_a().get(1),
                        page.getPoint_b().get(0), page.getPoint_b().get(1),
                        page.getPoint_c().get(0), page.getPoint_c().get(1),
                        page.getPoint_d().get(0), page.getPoint_d().get(1)});
            }
            pictures.add(item);
        }
        app.setPicturepath(pictures);
        Intent intent = new Intent(this, Activity_PageJob.class);
        intent.putExtra("doc_id", docId);
        intent.putExtra("photo_index", position);
        intent.putExtra("fromwhere", Activity_EditPhoto.class.getSimpleName());
        startActivity(intent);
    }

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView number;

            Holder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.edit_page_image);
                number = (TextView) itemView.findViewById(R.id.edit_page_number);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_page, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Bitmap thumb = BitmapTools.decodeSampledBitmap(docDir + pages.get(position).getPage_name(), 300, 400);
            holder.image.setImageBitmap(thumb);
            holder.number.setText(String.valueOf(position + 1));
            holder.itemView.setOnClickListener(v -> openPage(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
