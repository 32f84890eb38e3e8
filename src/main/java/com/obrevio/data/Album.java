/*
 * Groups MediaItem objects under a name and carries them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the fields in the same order (name,
 * items, allImages), and CREATOR rebuilds an Album through that constructor, so the two must
 * change together.
 */
package com.obrevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Album implements Parcelable {
	private String name;
	/**
	 * The list is raw, but writeTypedList and createTypedArrayList treat every element as a
	 * MediaItem, so only MediaItem objects may be added.
	 */
	private ArrayList items = new ArrayList<>();
	private boolean allImages;

	public Album() {
	}

	protected Album(Parcel in) {
		name = in.readString();
		items = in.createTypedArrayList(MediaItem.CREATOR);
		allImages = in.readByte() != 0;
	}

	public void addItem(MediaItem mediaItem) {
		items.add(mediaItem);
	}

	public ArrayList getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAllImages(boolean allImages) {
		this.allImages = allImages;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeTypedList(items);
		dest.writeByte((byte) (allImages ? 1 : 0));
	}

	public static final Creator<Album> CREATOR = new Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel source) {
			return new Album(source);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}
