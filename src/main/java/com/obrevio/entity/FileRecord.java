package com.obrevio.entity;

/**
 * Fields are package-private with getters only. Only classes in com.obrevio.entity can fill them;
 * all are 0 or null until then.
 */
public class FileRecord {
  int pageIndex;
  String path;
  String title;
  String mimeType;
  int width;
  int height;
  int dpi;
  int rotation;
  String checksum;
  int version;
  long modifiedTime;

  public String getTitle() {
    return title;
  }

  public String getPath() {
    return path;
  }

  public String getMimeType() {
    return mimeType;
  }

  public long getModifiedTime() {
    return modifiedTime;
  }

  public int getVersion() {
    return version;
  }


  public int getWidth() {
    return width;
  }

  public String getChecksum() {
    return checksum;
  }

  public int getDpi() {
    return dpi;
  }

  public int getHeight() {
    return height;
  }

  public int getRotation() {
    return rotation;
  }

  public int getPageIndex() {
    return pageIndex;
  }
}
