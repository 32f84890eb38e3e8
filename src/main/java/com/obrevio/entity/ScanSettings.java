/*
 * A mutable bean of nine fields, each with its own getter and setter. The accessors below the
 * existing comment map watermark column names onto these fields. One stored value can therefore be
 * read through up to three names; for example, getTitle, getId and get_id all return title.
 */
package com.obrevio.entity;

public class ScanSettings {

    private String path;
    private long timestamp;
    private int pageCount;
    private int width;
    private int rotation;
    private String ocrText;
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
    // A row of the watermark table: title is _id, subtitle uid, path color_str, timestamp
    // create_time, pageCount font_size, width line_space, rotation syncstate, ocrText text and
    // scale transparency. The sync code reads it under the column names.
    public String getId() { return title; }
    /**
     * get_id and getId both read title, and set_id and setTitle both write it, so the last write
     * wins.
     */
    public String get_id() { return title; }
    public void set_id(String id) { this.title = id; }
    public String getUid() { return subtitle; }
    public void setUid(String uid) { this.subtitle = uid; }
    /**
     * getColorStr and getColor_str mirror getPath, so a color string set through setColor_str
     * replaces any stored path.
     */
    public String getColorStr() { return path; }
    public String getColor_str() { return path; }
    public void setColor_str(String color) { this.path = color; }
    public long getCreateTime() { return timestamp; }
    public long getCreate_time() { return timestamp; }
    /**
     * Takes a long and stores it in the same field as setTimestamp, with no unit conversion.
     */
    public void setCreate_time(long time) { this.timestamp = time; }
    public int getFontSize() { return pageCount; }
    public int getFont_size() { return pageCount; }
    /**
     * Font size and page count share one int. For example, setPageCount(12) makes getFont_size and
     * getFontSize return 12.
     */
    public void setFont_size(int size) { this.pageCount = size; }
    public int getLineSpace() { return width; }
    public int getLine_space() { return width; }
    /**
     * The line spacing is kept in width, so setWidth and setLine_space overwrite each other.
     */
    public void setLine_space(int space) { this.width = space; }
    public int getSyncstate() { return rotation; }
    /**
     * Only getSyncstate and setSyncstate name this column; rotation is the field underneath, so
     * setRotation changes the sync state.
     */
    public void setSyncstate(int state) { this.rotation = state; }
    public String getText() { return ocrText; }
    public void setText(String text) { this.ocrText = text; }
    public double getTransparency() { return scale; }
    /**
     * The transparency is stored as the double scale, unchanged and with no range check.
     */
    public void setTransparency(double transparency) { this.scale = transparency; }
}
