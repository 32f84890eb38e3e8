/*
 * Loads the same album list as LocalAlbum but keeps only one album's items: the first album when
 * no name was passed, otherwise the first album whose name matches. Tapping an image adds it to
 * selected or removes it. Its place in that list is both the number shown on its tile and its
 * import order, and the done button shows the count. Import turns the selection into URIs and
 * passes them to GalleryImporter, with the document target and process taken from the extras or
 * the preferences.
 */
package com.obrevio.tinyscanfree;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.GalleryImporter;

import com.obrevio.data.Album;
import com.obrevio.data.AlbumLoadTask;
import com.obrevio.data.MediaItem;
import com.obrevio.data.MediaStoreReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own album: the device's images (all of them, or the album "album_name" chosen in
 * LocalAlbum) in a grid. Taps select images in order; "import" hands them to the gallery import,
 * which detects their pages and opens the page editor. Extras as the camera sends them: mode
 * (2 documents, 4 ID card, 5 passport), process_id, and doc_id (add to it) or folder_id.
 */
public class LocalAlbumDetail extends BaseAnalyticsActivity implements View.OnClickListener {

    private final ArrayList<MediaItem> images = new ArrayList<>();
    /**
     * Kept in tap order; indexOf gives the number shown on each tile.
     */
    private final ArrayList<MediaItem> selected = new ArrayList<>();
    private GalleryImporter galleryImporter;
    private RecyclerView grid;
    private TextView doneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        galleryImporter = new GalleryImporter(this);
        findViewById(R.id.album_back).setOnClickListener(this);
        (doneText = (TextView) findViewById(R.id.album_done)).setOnClickListener(this);
        String albumName = getIntent().getStringExtra("album_name");
        ((TextView) findViewById(R.id.album_title)).setText(albumName != null ? albumName : getString(R.string.album_all));
        grid = (RecyclerView) findViewById(R.id.album_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PhotoAdapter());
        new AlbumLoadTask(0, null, new MediaStoreReader(this, null, null, null, true), (albums, items) -> {
            // The all-images album comes first.
            for (int i = 0; i < albums.size(); i++) {
                Album album = (Album) albums.get(i);
                // Only the first matching album is taken; with no match, the grid stays empty.
                if (albumName == null ? i == 0 : albumName.equals(album.getName())) {
                    images.addAll(album.getItems());
                    break;
                }
            }
            grid.getAdapter().notifyDataSetChanged();
        }).execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_back) {
            finish();
        } else if (v.getId() == R.id.album_done && !selected.isEmpty()) {
            List<Uri> uris = new ArrayList<>();
            for (MediaItem item : selected) {
                uris.add(Uri.parse(item.getUri()));
            }
            SharedPreferences prefs = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
            // This is the fallback when the intent has no process_id: the stored processid,
            // defaulting to 2, except that a stored 4 is replaced by the stored process value,
            // defaulting to 3.
            int processId = prefs.getInt("processid", 2);
            if (processId == 4) {
                processId = prefs.getInt("process", 3);
            }
            String docId = getIntent().getStringExtra("doc_id");
            // A doc_id makes the import add to that document, with the first argument true;
            // without one, folder_id is the target. The mode defaults to 2.
            galleryImporter.importPictures(docId != null, docId, getIntent().getStringExtra("folder_id"),
                    getIntent().getIntExtra("mode", 2), getIntent().getIntExtra("process_id", processId), uris);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView photo;
            final TextView check;

            Holder(View itemView) {
                super(itemView);
                photo = (ImageView) itemView.findViewById(R.id.album_photo);
                check = (TextView) itemView.findViewById(R.id.album_check);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MediaItem item = images.get(position);
            holder.photo.setImageURI(Uri.parse(item.getUri()));
            int order = selected.indexOf(item);
            // A selected item shows its 1-based order, e.g. 3 for the third tap; unselected tiles
            // hide the label.
            holder.check.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
            holder.check.setText(String.valueOf(order + 1));
            holder.itemView.setOnClickListener(v -> {
                // remove returns false when the item was not selected, so one call both deselects
                // and decides whether to add.
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                // Once anything is selected, the button shows the import label followed by the
                // count in brackets.
                doneText.setText(selected.isEmpty() ? getString(R.string.album_import)
                        : getString(R.string.album_import) + " (" + selected.size() + ")");
                // Every tile is rebound because removing one image renumbers all later ones: with
                // A, B and C selected, removing A turns B into 1 and C into 2.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
