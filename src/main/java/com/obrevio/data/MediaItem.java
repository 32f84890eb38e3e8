/*
 * Describes one image, either a media-store entry or a scanned page, and carries it between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel move the same
 * fields in the same order, and CREATOR rebuilds items through that constructor. Identity rests on
 * uri: equals and hashCode both use it, and compareTo orders items by dateAdded with the newest
 * first. The page accessors at the end add only five fields; the rest read and write the media
 * fields above, so an item's media and page views overlap.
 */
package com.obrevio.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable, Comparable {
	private boolean selected;
	private boolean cached;
	private boolean hidden;

	private String uri;
	private String title;
	private String caption;
	private long dateAdded;
	private float longitude;
	private float latitude;
	private long size;
	private long lastModified;
	private String note;
	private int mediaType;
	private String mimeType;
	private int orientation;
	int index;
	int rotation;
	private int[] indexes;
	private String cachePath;
	private String bucketName;
	private String alias;
	private String folderName;
	private int count;
	Bitmap thumbnail;
	float scale;
	private int[] breaks;
	private int[] ranges;
	private float zoom;
	private int scrollX;
	private int scrollY;
	private int[] offsets;
	private int[] sizes;
	private boolean favorite;
	private int checkedCount;
	private int totalCount;
	private int state = 1;
	private int angle = 0;
	private boolean editable = false;
	private boolean pinned = false;
	/**
	 * The Parcel constructor overwrites these starting values; on a new MediaItem they are what
	 * getFilterType and getBlurSize return until set.
	 */
	private int columns = 3;
	private int rows = 2;
	private int sortOrder = 0;

	public MediaItem() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so a change of type or position on either
	 * side shifts every later field. Fields neither method touches, among them title, orientation,
	 * indexes, alias, angle, favorite, pinned and thumbnail, come back as their initial values
	 * (angle 0, pinned false) or null.
	 */
	protected MediaItem(Parcel in) {
		uri = in.readString();
		bucketName = in.readString();
		mimeType = in.readString();
		dateAdded = in.readLong();
		latitude = in.readFloat();
		longitude = in.readFloat();
		size = in.readLong();
		lastModified = in.readLong();
		note = in.readString();
		mediaType = in.readInt();
		selected = in.readByte() != 0;
		hidden = in.readByte() != 0;
		offsets = in.createIntArray();
		sizes = in.createIntArray();
		rotation = in.readInt();
		index = in.readInt();
		// cached and editable travel as ints 1 or 0, while selected and hidden travel as bytes;
		// each read must use its write's type.
		cached = in.readInt() == 1;
		scale = in.readFloat();
		count = in.readInt();
		editable = in.readInt() == 1;
		folderName = in.readString();
		columns = in.readInt();
		rows = in.readInt();
		cachePath = in.readString();
		ranges = in.createIntArray();
		breaks = in.createIntArray();
		scrollX = in.readInt();
		scrollY = in.readInt();
		zoom = in.readFloat();
		sortOrder = in.readInt();
		caption = in.readString();
		checkedCount = in.readInt();
		totalCount = in.readInt();
	}

	public int getIndex() {
		return index;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCaption() {
		return caption;
	}

	public String getFolderName() {
		return folderName;
	}

	public int getCount() {
		return count;
	}

	public String getUri() {
		return this.uri;
	}

	public int getAngle() {
		return angle;
	}

	public String getTitle() {
		return title;
	}

	public boolean getFavorite() {
		return favorite;
	}

	public boolean getCached() {
		return cached;
	}

	public boolean getPinned() {
		return pinned;
	}

	public boolean getEditable() {
		return editable;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setRanges(int[] ranges) {
		this.ranges = ranges;
	}

	public void setScrollX(int scrollX) {
		this.scrollX = scrollX;
	}

	public void setBreaks(int[] breaks) {
		this.breaks = breaks;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setCheckedCount(int checkedCount) {
		this.checkedCount = checkedCount;
	}

	public void setOffsets(int[] offsets) {
		this.offsets = offsets;
	}

	public void setRotation(int rotation) {
		// A negative value gets 360 added once, so -90 is stored as 270; zero and positive values
		// are stored as given.
		this.rotation = rotation < 0? rotation + 360: rotation;
	}

	public int compareByDate(MediaItem another) {
		// Subtracting this item's date from the other's sorts newer items first: with this at 100
		// and another at 200 the result is 100, so this sorts after another. The long difference
		// is clamped to plus or minus Integer.MAX_VALUE before the int cast, so a gap too wide for
		// an int keeps its sign.
		long result = another.getDateAdded() - this.getDateAdded();
		if (result > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		} else if (result < -Integer.MAX_VALUE) {
			return -Integer.MAX_VALUE;
		}
		return (int) result;
	}

	public void setSizes(int[] sizes) {
		this.sizes = sizes;
	}

	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException when another is not a MediaItem; the sorting in
		// MediaStoreReader.getAlbums relies on this ordering.
		return compareByDate((MediaItem) another);
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public boolean equals(Object obj) {
		// Two items with non-null uris are equal exactly when the strings match; if either uri is
		// null the test falls back to Object identity. Since getId and getImagePath return uri,
		// two pages with the same path count as equal.
		if (obj != null && obj instanceof MediaItem) {
			MediaItem item = (MediaItem) obj;
			String uri = item.getUri();
			if (this.uri != null && uri != null) {
				return this.uri.equals(uri);
			}
		}
		return super.equals(obj);
	}

	public int[] getRanges() {
		return ranges;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getScrollX() {
		return scrollX;
	}

	public void setIndexes(int[] indexes) {
		this.indexes = indexes;
	}

	public int[] getBreaks() {
		return breaks;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public int hashCode() {
		// Hashes uri when set, matching equals, so an item used as a HashMap or HashSet key stays
		// findable only while its uri is unchanged.
		if (uri != null) {
			return uri.hashCode();
		}
		return super.hashCode();
	}

	public float getZoom() {
		return zoom;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getCachePath() {
		return cachePath;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public int getScrollY() {
		return scrollY;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public int getRows() {
		return rows;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public int getCheckedCount() {
		return checkedCount;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int[] getOffsets() {
		return offsets;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getRotation() {
		return rotation;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int[] getSizes() {
		return sizes;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getColumns() {
		return columns;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Writes folderName and alias with the same value. setModeName goes through here, so
	 * getOriginalPageSize keeps the starting page size while setPageSize and changePageSize later
	 * change folderName alone.
	 */
	public void setFolderAndAlias(String folder) {
		this.folderName = folder;
		this.setAlias(folder);
	}

	public float getScale() {
		return scale;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int[] getIndexes() {
		return indexes;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public String getAlias() {
		return alias;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setAngle(int angle) {
		// Negative angles are folded by remainder and shifted up: -90 gives 270, and -450 gives
		// 270 as well; zero and positive angles are kept as given.
		this.angle = angle < 0? angle % 360 + 360: angle;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uri);
		dest.writeString(bucketName);
		dest.writeString(mimeType);
		dest.writeLong(dateAdded);
		dest.writeFloat(latitude);
		dest.writeFloat(longitude);
		dest.writeLong(size);
		dest.writeLong(lastModified);
		dest.writeString(note);
		dest.writeInt(mediaType);
		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeByte((byte) (hidden ? 1 : 0));
		dest.writeIntArray(offsets);
		dest.writeIntArray(sizes);
		dest.writeInt(rotation);
		dest.writeInt(index);
		dest.writeInt(cached? 1: 0);
		dest.writeFloat(scale);
		dest.writeInt(count);
		dest.writeInt(editable? 1: 0);
		dest.writeString(folderName);
		dest.writeInt(columns);
		dest.writeInt(rows);
		dest.writeString(cachePath);
		dest.writeIntArray(ranges);
		dest.writeIntArray(breaks);
		dest.writeInt(scrollX);
		dest.writeInt(scrollY);
		dest.writeFloat(zoom);
		dest.writeInt(sortOrder);
		dest.writeString(caption);
		dest.writeInt(checkedCount);
		dest.writeInt(totalCount);
	}

	/**
	 * Album's createTypedArrayList uses this CREATOR to rebuild each element of its list.
	 */
	public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
		@Override
		public MediaItem createFromParcel(Parcel in) {
			return new MediaItem(in);
		}

		@Override
		public MediaItem[] newArray(int size) {
			return new MediaItem[size];
		}
	};

	// A captured or imported page as the camera, the gallery import, the page job and the crop
	// screens name its parts: uri is the image path, offsets the crop corners (8 ints), sizes the
	// detected corners, indexes the full-frame corners, scale the image width, checkedCount 2 for
	// a page kept uncropped (no perspective correction), columns the filter, rows the blur
	// size, count the page type (10/11 card front/both sides, 12 passport), folderName the page
	// size (alias the size it started with), caption the stored page id, sortOrder the side
	// (0 front, 1 back), angle the applied rotation, rotation the rotation being edited, editable
	// whether the page was changed, favorite whether it was cropped automatically and title the
	// processed copy. The back side of a card: cachePath, ranges (crop corners), breaks (detected
	// corners), zoom (width), scrollX/scrollY (rotation/angle).
	private int imageHeight;
	/**
	 * None of imageHeight, backImageHeight, backEditPoints, mergeStatus or cropMode is parceled,
	 * so they are lost when an item passes through a Parcel, unlike page values kept in the older
	 * fields.
	 */
	private int backImageHeight;
	private int[] backEditPoints;
	private int mergeStatus;
	private int cropMode;

	public String getImagePath() { return uri; }
	public void setImagePath(String path) { this.uri = path; }
	public String getPath() { return uri; }
	public void setPath(String path) { this.uri = path; }
	public String getId() { return uri; }
	public int[] getPoints() { return offsets; }
	public void setPoints(int[] points) { this.offsets = points; }
	public int[] getCropPoints() { return offsets; }
	public void setCropPoints(int[] points) { this.offsets = points; }
	public int[] getDetectedPoints() { return sizes; }
	public void setDetectedPoints(int[] points) { this.sizes = points; }
	public void setOriginalPoints(int[] points) { this.sizes = points; }
	public int[] getFullImagePoints() { return indexes; }
	public int[] getFullPoints() { return indexes; }
	public int[] getEditPoints() { return indexes; }
	public void setEditPoints(int[] points) { this.indexes = points; }
	/**
	 * The width lives in the float scale and is truncated on read: a width set through
	 * setImageWidth comes back unchanged, but a scale of 1.5 set through setScale reads as 1.
	 */
	public int getImageWidth() { return (int) scale; }
	public void setImageWidth(int width) { this.scale = width; }
	public int getBitmapWidth() { return (int) scale; }
	public void setBitmapWidth(int width) { this.scale = width; }
	public int getImageHeight() { return imageHeight; }
	/**
	 * isFullImage and isCropAll both test checkedCount == 2; setFullImage and setCropAll write 2
	 * or 1, while setCropStatus and setState can write any other value, which both tests read as
	 * false.
	 */
	public boolean isFullImage() { return checkedCount == 2; }
	public void setFullImage(boolean full) { this.checkedCount = full ? 2 : 1; }
	public boolean isCropAll() { return checkedCount == 2; }
	public void setCropAll(boolean full) { this.checkedCount = full ? 2 : 1; }
	public int getCropStatus() { return checkedCount; }
	public void setCropStatus(int status) { this.checkedCount = status; }
	public void setState(int state) { this.checkedCount = state; }
	public void setCropMode(int cropMode) { this.cropMode = cropMode; }
	/**
	 * columns also backs setProcessMode and setDocType, so setting a document type replaces the
	 * filter.
	 */
	public int getFilterType() { return columns; }
	public void setFilterType(int filterType) { this.columns = filterType; }
	public int getProcessMode() { return columns; }
	public void setProcessMode(int mode) { this.columns = mode; }
	public void setDocType(int type) { this.columns = type; }
	public int getBlurSize() { return rows; }
	public void setBlurSize(int blurSize) { this.rows = blurSize; }
	/**
	 * setPageType and setMergeType share count, while setMergeStatus, setMergeMode and
	 * setSideCount share the unparceled mergeStatus.
	 */
	public int getPageType() { return count; }
	public void setPageType(int type) { this.count = type; }
	public void setMergeType(int type) { this.count = type; }
	public void setMergeStatus(int status) { this.mergeStatus = status; }
	public void setMergeMode(int mode) { this.mergeStatus = mode; }
	public void setSideCount(int sides) { this.mergeStatus = sides; }
	public String getPageSize() { return folderName; }
	public void setPageSize(String pageSize) { this.folderName = pageSize; }
	public void changePageSize(String pageSize) { this.folderName = pageSize; }
	public String getOriginalPageSize() { return alias; }
	public void setModeName(String pageSize) { setFolderAndAlias(pageSize); }
	public String getPageId() { return caption; }
	public void setPageId(String pageId) { this.caption = pageId; }
	public int getSide() { return sortOrder; }
	public void setSide(int side) { this.sortOrder = side; }
	/**
	 * setRotateAngle, setCurrentRotation and setSavedAngle go through setAngle and so fold
	 * negatives, while setBaseRotation writes rotation directly, without setRotation's +360 step.
	 */
	public int getRotateAngle() { return angle; }
	public void setRotateAngle(int angle) { setAngle(angle); }
	public int getRotateDegree() { return angle; }
	public void setCurrentRotation(int angle) { setAngle(angle); }
	public void setSavedAngle(int angle) { setAngle(angle); }
	public void setBaseRotation(int rotation) { this.rotation = rotation; }
	public boolean isChanged() { return editable; }
	public void setChanged(boolean changed) { this.editable = changed; }
	public void setEdited(boolean edited) { this.editable = edited; }
	/**
	 * These flags reuse favorite, hidden and selected; hidden and selected are parceled but
	 * favorite is not, so the auto-cropped mark does not survive a Parcel.
	 */
	public void setAutoCropped(boolean autoCropped) { this.favorite = autoCropped; }
	public void setNeedsCrop(boolean needsCrop) { this.hidden = needsCrop; }
	public void setRetake(boolean retake) { this.selected = retake; }
	public String getSourcePath() { return title; }
	public String getOriginalPath() { return title; }
	/**
	 * True whenever a processed-copy path was set through setTitle, even an empty string.
	 */
	public boolean isUseSource() { return title != null; }
	// The back side of a two-sided card.
	public String getBackImagePath() { return cachePath; }
	/**
	 * Most back-side values reuse parceled fields (cachePath, ranges, breaks, zoom, scrollY,
	 * totalCount, mediaType, note), so they survive a Parcel; backEditPoints and backImageHeight
	 * do not.
	 */
	public void setBackImagePath(String path) { this.cachePath = path; }
	public int[] getBackPoints() { return ranges; }
	public void setBackPoints(int[] points) { this.ranges = points; }
	public void setBackCropPoints(int[] points) { this.ranges = points; }
	public int[] getSecondOffsets() { return ranges; }
	public int[] getBackDetectedPoints() { return breaks; }
	public void setBackDetectedPoints(int[] points) { this.breaks = points; }
	public int[] getSecondSizes() { return breaks; }
	public int[] getBackEditPoints() { return backEditPoints; }
	public void setBackEditPoints(int[] points) { this.backEditPoints = points; }
	public int getBackImageWidth() { return (int) zoom; }
	public void setBackImageWidth(int width) { this.zoom = width; }
	public void setBackBitmapWidth(int width) { this.zoom = width; }
	public float getSecondScale() { return zoom; }
	public void setBackImageHeight(int height) { this.backImageHeight = height; }
	public int getSecondRotation() { return scrollX; }
	public int getBackRotateAngle() { return scrollY; }
	public void setBackRotateAngle(int angle) { this.scrollY = angle; }
	public void setBackRotateDegree(int angle) { this.scrollY = angle; }
	public int getSecondAngle() { return scrollY; }
	public void setBackCropStatus(int status) { this.totalCount = status; }
	/**
	 * mediaType is also the field MediaStoreReader sets to 1 for every media-store image.
	 */
	public void setBackProcessMode(int mode) { this.mediaType = mode; }
	public void setBackOriginalPath(String path) { this.note = path; }
}
