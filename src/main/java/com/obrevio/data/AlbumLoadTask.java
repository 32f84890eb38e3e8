/*
 * Loads albums from a MediaStoreReader on a background thread and hands them, with the images
 * matching a given selection, to a listener on the main thread. doInBackground calls buildResult,
 * AsyncTask passes its LoadResult to onPostExecute, and deliverResult unpacks it into
 * OnLoadListener.onResult, so the listener must be set.
 */
package com.obrevio.data;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumLoadTask extends AsyncTask<Void, Void, AlbumLoadTask.LoadResult> {
	private MediaStoreReader loader;
	private int mode;
	private List selection;
	private OnLoadListener listener;

	public interface OnLoadListener {
		void onResult(ArrayList albums, ArrayList items);
	}

	static class LoadResult {
		private ArrayList albums;
		private ArrayList selectedImages;
	}

	protected LoadResult buildResult(Void... params) {
		LoadResult result;
		// Only mode 0 builds a result; any other mode reaches the AssertionError below.
		if (this.mode == 0) {
			ArrayList albums = this.loader.getAlbums();
			ArrayList<MediaItem> items = new ArrayList<>();
			if (this.selection != null && !this.selection.isEmpty()) {
				// getAlbums always puts the all-images album first, so index 0 holds every image.
				// Its MediaItem objects are the same instances as in the bucket albums, so
				// setSelected below marks them there too.
				Album album = (Album) albums.get(0);
				ArrayList images = album.getItems();
				Iterator selectedItemIt = this.selection.iterator();
				while (selectedItemIt.hasNext()) {
					MediaItem selectedItem = (MediaItem) selectedItemIt.next();
					for (int i = 0; i < images.size(); i++) {
						MediaItem image = (MediaItem) images.get(i);
						// Matching uses MediaItem.equals, which compares uri strings when both are
						// set; a selection entry listed twice adds its image twice, and a null or
						// empty selection leaves the list empty.
						if (selectedItem.equals(image)) {
							image.setSelected(true);
							items.add(image);
						}
					}
				}
			}
			result = new LoadResult();
			result.albums = albums;
			result.selectedImages = items;
			return result;
		}
		throw new AssertionError("This should not be the case.");
	}

	protected void deliverResult(LoadResult result) {
		this.listener.onResult(result.albums, result.selectedImages);
	}

	@Override
	protected LoadResult doInBackground(Void... params) {
		return buildResult(params);
	}

	@Override
	protected void onPostExecute(LoadResult result) {
		deliverResult(result);
	}

	public AlbumLoadTask(int mode, List selection, MediaStoreReader loader, OnLoadListener listener) {
		this.mode = mode;
		this.selection = selection;
		this.loader = loader;
		this.listener = listener;
	}
}
