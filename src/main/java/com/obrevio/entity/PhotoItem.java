/*
 * Describes one entry in a photo or page list: path, title, count, type, thumbnail path, folder
 * name, position and index, plus flags for showing, selection and checkability. An entry can carry
 * a native ad object instead of a photo, with isNativeAds as its marker. It is Serializable and
 * mutable; fields are set one by one after the empty constructor. Private fields with no setter,
 * such as isReal, lastModifiedDate and length, keep their initial values and appear only in
 * toString.
 */
package com.obrevio.entity;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;

public class PhotoItem implements Serializable {

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;
	private String path;
    private boolean isShow=false;
    private boolean isSelected=false;
	private boolean isReal=false;
    private String lastModifiedDate;
    private String length;
    private String title;
  private int count;
  private int photoType;
  private String thumbnailPath;
  private String folderName;
  private int position;
    /**
     * There is no setter, so only code in com.obrevio.entity can change it; elsewhere it stays
     * false.
     */
    boolean isNativeAds=false;
    /**
     * This field is public and has no setter, so code assigns it directly; getUnifiedNativeAd
     * returns the same reference.
     */
    public NativeAd unifiedNativeAd;
    private boolean checkable;

  public int getPhotoType() {
        return photoType;
    }

    public boolean isNativeAds() {
        return isNativeAds;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

	public PhotoItem() {

    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getPosition() {
        return position;
    }

    public String getPath() {
        return path;
    }

    public NativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        // Prints the path, flags, date, length and ad fields after a fixed prefix. Title, count,
        // type, index and position are left out, so two different items can print alike.
        return "Photo_item{" +
                "path='" + path + '\'' +
                ", isShow=" + isShow +
                ", isSelected=" + isSelected +
                ", isReal=" + isReal +
                ", lastModifiedDate='" + lastModifiedDate + '\'' +
                ", length='" + length + '\'' +
                ", isNativeAds=" + isNativeAds +
                ", unifiedNativeAd=" + unifiedNativeAd +
                '}';
    }

    // A page in the share screen's lists: thumbnailPath holds the page's file name and checkable
    // whether it has OCR text.
    private int rotation;

    /**
     * getFileName and getThumbnailPath return one value, and setName and setThumbnailPath
     * overwrite each other.
     */
    public String getFileName() { return thumbnailPath; }
    public void setName(String name) { this.thumbnailPath = name; }
    /**
     * hasOcr and isCheckable read the same flag, so setCheckable(true) marks a page as having OCR
     * text.
     */
    public boolean hasOcr() { return checkable; }
    public void setRotation(int rotation) { this.rotation = rotation; }
}
