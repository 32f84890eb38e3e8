/*
 * Loads all albums once in the background through AlbumLoadTask and a MediaStoreReader. Its
 * callback appends them to albums and refreshes the two-column grid, and the adapter reads that
 * shared list directly. Each tile opens the detail screen. The first tile sends no album name,
 * which the detail screen treats as all images; every other tile sends its album's name.
 */
package com.obrevio.tinyscanfree;

import android.content.Intent;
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

import com.obrevio.data.Album;
import com.obrevio.data.AlbumLoadTask;
import com.obrevio.data.MediaItem;
import com.obrevio.data.MediaStoreReader;

import java.util.ArrayList;

/**
 * The device's image albums (all images first, then one per folder), each shown by its newest
 * image, name and size. A tap opens the album in LocalAlbumDetail, passing this screen's extras on.
 */
public class LocalAlbum extends BaseAnalyticsActivity {

    private final ArrayList<Album> albums = new ArrayList<>();
    private RecyclerView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        findViewById(R.id.album_back).setOnClickListener(v -> finish());
        // The shared layout's done button is hidden because nothing is selected on this screen.
        findViewById(R.id.album_done).setVisibility(View.GONE);
        grid = (RecyclerView) findViewById(R.id.album_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.setAdapter(new AlbumAdapter());
        // Only the album list from the callback is used; the second argument is ignored.
        new AlbumLoadTask(0, null, new MediaStoreReader(this, null, null, null, true), (loaded, items) -> {
            for (Object album : loaded) {
                albums.add((Album) album);
            }
            // The grid stays empty until this callback has appended the albums.
            grid.getAdapter().notifyDataSetChanged();
        }).execute();
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView cover;
            final TextView label;

            Holder(View itemView) {
                super(itemView);
                cover = (ImageView) itemView.findViewById(R.id.album_photo);
                label = (TextView) itemView.findViewById(R.id.album_label);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Album album = albums.get(position);
            ArrayList items = album.getItems();
            // An empty album gets no cover image.
            if (!items.isEmpty()) {
                holder.cover.setImageURI(Uri.parse(((MediaItem) items.get(0)).getUri()));
            }
            // The first album is labelled with the all-images string instead of its own name;
            // other tiles read as name and count, e.g. "Camera (42)".
            String name = position == 0 ? getString(R.string.album_all) : album.getName();
            holder.label.setText(name + " (" + items.size() + ")");
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(LocalAlbum.this, LocalAlbumDetail.class);
                // Forwarding this screen's extras carries the camera's mode, process and document
                // or folder ids through to the import.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                // Reads the holder's position at tap time; position 0 sends no album_name, so the
                // detail screen picks the first album.
                if (holder.getAdapterPosition() > 0) {
                    intent.putExtra("album_name", album.getName());
                }
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }
}
