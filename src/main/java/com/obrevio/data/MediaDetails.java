/*
 * Plain holder of media-file details (title, bucket, MIME type, size, camera make and model,
 * display name, location, date taken) that is also reused for a store product's price. The price
 * accessors after the plain ones have no fields of their own: each reads or writes one of the
 * media fields, so both sets of names describe the same storage.
 */
package com.obrevio.data;

public class MediaDetails {
	private String title;
	String bucket;
	String mimeType;
	/**
	 * Package-private like bucket, mimeType, displayName, location and dateTaken, so classes in
	 * this package can set these without the setters.
	 */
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

	// A product's price as the subscription screens read it: displayName is the formatted price,
	// dateTaken its micros, location the currency code, bucket the trial (billing) period,
	// mimeType and fileSize the introductory or discount price and its micros, title the offer
	// token, cameraModel the base plan token and cameraMake the plan id.
	public String getFormattedPrice() { return displayName; }
	/**
	 * Every name in a group shares one field: setPrice followed by getFormattedPrice returns the
	 * same string, and setCurrency changes what getPriceCurrencyCode returns.
	 */
	public void setFormattedPrice(String price) { this.displayName = price; }
	public String getPrice() { return displayName; }
	public void setPrice(String price) { this.displayName = price; }
	public String getPriceText() { return displayName; }
	/**
	 * getPriceAmountMicros, getPriceMicros and getPriceValue all return dateTaken, so
	 * setPriceMicros and setPriceValue overwrite each other.
	 */
	public long getPriceAmountMicros() { return dateTaken; }
	public long getPriceMicros() { return dateTaken; }
	public void setPriceMicros(long micros) { this.dateTaken = micros; }
	public long getPriceValue() { return dateTaken; }
	public void setPriceValue(long micros) { this.dateTaken = micros; }
	public String getPriceCurrencyCode() { return location; }
	public String getCurrencyCode() { return location; }
	public void setCurrencyCode(String code) { this.location = code; }
	public String getCurrency() { return location; }
	public void setCurrency(String code) { this.location = code; }
	public String getTrialPeriod() { return bucket; }
	public void setTrialPeriod(String period) { this.bucket = period; }
	public String getFreeTrialPeriod() { return bucket; }
	public void setFreeTrialPeriod(String period) { this.bucket = period; }
	/**
	 * setTrialToken writes bucket as well, so it replaces any trial period set earlier and
	 * getPeriod then returns the token.
	 */
	public void setTrialToken(String period) { this.bucket = period; }
	public void setIntroPrice(String price) { this.mimeType = price; }
	public void setDiscountPrice(String price) { this.mimeType = price; }
	public void setIntroPriceMicros(long micros) { this.fileSize = micros; }
	public void setDiscountMicros(long micros) { this.fileSize = micros; }
	/**
	 * title, cameraModel and cameraMake have no price-named setters; they are filled only through
	 * setTitle, setCameraModel and setCameraMake.
	 */
	public String getOfferToken() { return title; }
	public String getBasePlanToken() { return cameraModel; }
	public String getPlanId() { return cameraMake; }
	public String getPlanID() { return cameraMake; }
	public String getNormaltoken() { return cameraModel; }
	public String getBaseOfferToken() { return cameraModel; }
	public String getDealToken() { return title; }
	public String getTrialOfferToken() { return title; }
	public String getValue() { return title; }
	public String getPeriod() { return bucket; }
	public String getOfferPeriod() { return bucket; }
	/**
	 * Returns fileSize, the value last written by setIntroPriceMicros or setDiscountMicros,
	 * whichever ran later.
	 */
	public long getIntroPriceMicros() { return fileSize; }
}
