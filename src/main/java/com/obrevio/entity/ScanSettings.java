package com.obrevio.entity;

/**
 * Plain holder. Every field keeps its default (null, 0, 0.0) until its setter runs.
 */
public class ScanSettings {

    private String path;
    private long timestamp;
    private int pageCount;
    private int width;
    private int rotation;
    private String ocrText;
    /**
     * Starts at 0.0 until setScale is called. No setter here validates input, so negative or zero
     * values are kept as given.
     */
    private double scale;
    private String subtitle;
    private String title;

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getWidth() {
        return width;
    }

    public int getRotation() {
        return rotation;
    }

    public String getOcrText() {
        return ocrText;
    }

    public double getScale() {
        return scale;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setOcrText(String ocrText) {
        this.ocrText = ocrText;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
