/*
 * Queries the device media store for images and groups them into albums, one per bucket plus one
 * holding every image. getAlbums creates the all-images album, lets loadImages fill it and a map
 * of bucket albums in one cursor pass, then sorts each album newest first through
 * MediaItem.compareTo and returns the all-images album first.
 */
package com.obrevio.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreReader {
	private Context context;
	private boolean includeAll;

	/** Columns queried from the media store, read by position below */
	private static final String[] projection = new String[] {
		MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
		MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED,
		MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
		MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID,
		MediaStore.Images.Media.ORIENTATION
	};

	public MediaStoreReader(Context context, Marker orderBy, Marker typeName, Marker markerType, boolean includeAll) {
		this.context = context;
		this.includeAll = includeAll;
	}

	/**
	 * Adds every image to the all-images album and to the album of its bucket.
	 */
	private void loadImages(Map<String, Album> albumMap, Album allImagesAlbum) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// A null cursor leaves every album empty, so getAlbums then returns a list holding only
		// the empty all-images album.
		Cursor cursor = this.context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int idx = 0;
				String imagePath = cursor.getString(idx++);
				String bucketName = cursor.getString(idx++);
				String mimeType = cursor.getString(idx++);
				long dateAdded = cursor.getLong(idx++);
				float latitude = cursor.getFloat(idx++);
				float longitude = cursor.getFloat(idx++);
				long fileSize = cursor.getLong(idx++);
				// _ID is the eighth projection column; it becomes the last segment of the item's
				// content uri below.
				int imageId = cursor.getInt(idx++);
				int orientation = cursor.getInt(idx++);
				MediaItem mediaItem = new MediaItem();
				mediaItem.setMediaType(1);
				mediaItem.setUri(imagePath);
				mediaItem.setBucketName(bucketName);
				mediaItem.setMimeType(mimeType);
				mediaItem.setDateAdded(dateAdded);
				mediaItem.setLatitude(latitude);
				mediaItem.setLongitude(longitude);
				mediaItem.setSize(fileSize);
				mediaItem.setOrientation(orientation);
				Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				Uri itemUri = Uri.withAppendedPath(externalContentUri, "" + imageId);
				// Replaces the file path set above, so uri ends as the content uri: an image with
				// id 42 gets EXTERNAL_CONTENT_URI with the segment 42 appended, and equals and
				// hashCode compare that string.
				mediaItem.setUri(itemUri.toString());
				// The same MediaItem object goes into both albums, so a change to it shows in
				// each.
				allImagesAlbum.addItem(mediaItem);
				// Albums are keyed by bucket name; images with a null bucket name share one album
				// under the null key, which HashMap allows.
				Album album = albumMap.get(bucketName);
				if (album != null) {
					album.addItem(mediaItem);
				} else {
					Album newAlbum = new Album();
					newAlbum.setName(bucketName);
					newAlbum.addItem(mediaItem);
					albumMap.put(bucketName, newAlbum);
				}
			}
			cursor.close();
		}
	}

	public ArrayList getAlbums() {
		Map<String, Album> albumMap = new HashMap<>();
		Album allImagesAlbum = new Album();
		allImagesAlbum.setAllImages(true);
		allImagesAlbum.setName("ALL Image");
		this.loadImages(albumMap, allImagesAlbum);
		ArrayList<Album> albums = new ArrayList<>();
		Collections.sort(allImagesAlbum.getItems());
		albums.add(allImagesAlbum);
		// HashMap iteration order is unspecified, so the bucket albums follow the all-images album
		// in no fixed order.
		for (Map.Entry<String, Album> entry: albumMap.entrySet()) {
			Album album = entry.getValue();
			Collections.sort(album.getItems());
			albums.add(album);
		}
		return albums;
	}
}
