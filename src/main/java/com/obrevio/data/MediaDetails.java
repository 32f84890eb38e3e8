package com.obrevio.data;

/**
 * Plain holder for media metadata. It does no parsing, formatting or checking. Fields stay null or
 * 0 until set, and fileSize and dateTaken are longs.
 */
public class MediaDetails {
	private String title;
	String bucket;
	String mimeType;
	long fileSize;
	private String cameraModel;
	private String cameraMake;
	String displayName;
	String location;
	long dateTaken;

	public String getTitle() {
		return title;
	}

	public String getBucket() {
		return bucket;
	}

	public String getMimeType() {
		return mimeType;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getCameraModel() {
		return cameraModel;
	}

	public String getCameraMake() {
		return cameraMake;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getLocation() {
		return location;
	}

	public long getDateTaken() {
		return dateTaken;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setCameraModel(String cameraModel) {
		this.cameraModel = cameraModel;
	}

	public void setCameraMake(String cameraMake) {
		this.cameraMake = cameraMake;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDateTaken(long dateTaken) {
		this.dateTaken = dateTaken;
	}
}
