/*
 * Holds one page as plain fields, with a getter and setter per column, plus a few share-preview
 * fields that are set separately. Nothing here validates, parses or copies: the JSON columns stay
 * raw strings and the list setters keep the caller's list. Two pairs of accessors reach the same
 * fields under other names, so _id and page_name can each be written through either pair. Being
 * Serializable, a Page serializes whole only when every list handed to it is serializable too.
 */
package com.obrevio.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the page table. index is the pageindex column, wartermark the wartermark_list column
 * (a JSON list of SingleWaterMark), sign_list a JSON list of SignatureDao and page_resources a JSON
 * list of SyncImageState. The four crop corners are lists of two ints, or four for a two-sided page.
 */
public class Page implements Serializable {
    /**
     * Read and written both by get_id/set_id and by getPageID/setPageID; the two pairs share this
     * one value.
     */
    private String _id;
    private String uid;
    private String doc_id;
    private String page_name;
    /**
     * Primitive, so a page that was never given a position reads 0; the other int and long columns
     * also read 0 until they are set.
     */
    private int index;
    private long create_time;
    private long update_time;
    /**
     * Kept as raw JSON text, so a malformed value is not caught here but only by whatever code
     * decodes it; sign_list and wartermark work the same way.
     */
    private String page_resources;
    private int width;
    private int height;
    private int blur_size;
    private float exposure;
    private int filter_type;
    private String sign_list;
    private String page_size;
    private int page_type;
    private String wartermark;
    private long delete_time;
    private double file_size;
    private String ocr_txt;
    /**
     * rotate_angle and rotate_angle_cover are independent fields, and setting one leaves the other
     * unchanged.
     */
    private int rotate_angle;
    private int rotate_angle_cover;
    /**
     * The corner lists are not checked for the two or four entries the class comment expects; any
     * length, or null, is stored as given.
     */
    private List<Integer> point_a;
    private List<Integer> point_b;
    private List<Integer> point_c;
    private List<Integer> point_d;
    private int syncstate;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getPage_resources() {
        return page_resources;
    }

    public void setPage_resources(String page_resources) {
        this.page_resources = page_resources;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBlur_size() {
        return blur_size;
    }

    public void setBlur_size(int blur_size) {
        this.blur_size = blur_size;
    }

    public float getExposure() {
        return exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public int getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    public String getSign_list() {
        return sign_list;
    }

    public void setSign_list(String sign_list) {
        this.sign_list = sign_list;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public String getWartermark() {
        return wartermark;
    }

    public void setWartermark(String wartermark) {
        this.wartermark = wartermark;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(long delete_time) {
        this.delete_time = delete_time;
    }

    public double getFile_size() {
        return file_size;
    }

    public void setFile_size(double file_size) {
        this.file_size = file_size;
    }

    public String getOcr_txt() {
        return ocr_txt;
    }

    public void setOcr_txt(String ocr_txt) {
        this.ocr_txt = ocr_txt;
    }

    public int getRotate_angle() {
        return rotate_angle;
    }

    public void setRotate_angle(int rotate_angle) {
        this.rotate_angle = rotate_angle;
    }

    public int getRotate_angle_cover() {
        return rotate_angle_cover;
    }

    public void setRotate_angle_cover(int rotate_angle_cover) {
        this.rotate_angle_cover = rotate_angle_cover;
    }

    public List<Integer> getPoint_a() {
        return point_a;
    }

    /**
     * Stores the caller's list itself, so later changes to that list, or to the one getPoint_a
     * returns, also change this page's corner; the other three corners behave the same way.
     */
    public void setPoint_a(List<Integer> point_a) {
        this.point_a = point_a;
    }

    public List<Integer> getPoint_b() {
        return point_b;
    }

    public void setPoint_b(List<Integer> point_b) {
        this.point_b = point_b;
    }

    public List<Integer> getPoint_c() {
        return point_c;
    }

    public void setPoint_c(List<Integer> point_c) {
        this.point_c = point_c;
    }

    public List<Integer> getPoint_d() {
        return point_d;
    }

    public void setPoint_d(List<Integer> point_d) {
        this.point_d = point_d;
    }

    public int getSyncstate() {
        return syncstate;
    }

    public void setSyncstate(int syncstate) {
        this.syncstate = syncstate;
    }
    // Share previews: a document's first page, with the footer and numbering of its document,
    // its index among the shared pages and their count.
    private String footer;
    /**
     * Unlike the column fields, these default to null or 0 and are never derived from them here;
     * realIndex and sumPageCount are set independently, so nothing keeps realIndex below
     * sumPageCount.
     */
    private String numbering;
    private int realIndex;
    private int sumPageCount;
    /**
     * A raw ArrayList, so its element type is not checked at compile time.
     */
    private ArrayList signatures;

    /**
     * These are aliases of get_id/set_id and setPage_name and change the same fields, so a page
     * renamed through either setter shows the new name through getPage_name.
     */
    public String getPageID() { return _id; }
    public void setPageID(String id) { this._id = id; }
    public void setPageName(String name) { this.page_name = name; }
    public String getFooter() { return footer; }
    public void setFooter(String footer) { this.footer = footer; }
    public String getNumbering() { return numbering; }
    public void setNumbering(String numbering) { this.numbering = numbering; }
    public int getRealIndex() { return realIndex; }
    public void setRealIndex(int realIndex) { this.realIndex = realIndex; }
    public int getSumPageCount() { return sumPageCount; }
    public void setSumPageCount(int sumPageCount) { this.sumPageCount = sumPageCount; }
    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setSignatures(ArrayList signatures) { this.signatures = signatures; }
}
