/*
 * A plain holder for one document or folder row, filled and read only through its getters and
 * setters; it has no logic of its own. Besides the row's values it carries a Page list, a DocTime
 * and a page count for guide samples, which are set separately. Serializing it also serializes
 * pages and docTime, so those types must be serializable as well.
 */
package com.obrevio.data;

import com.obrevio.maintab.DocTime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of the doc table, or of the folder table (folder_name in doc_name, parent_folder_id in
 * folderid). tag holds the tag_list column, a bracketed list of tag ids or names. Times are seconds;
 * delete_time 0 means not in the trash.
 */
public class DocSetting implements Serializable {
    /**
     * The row id, kept as a string.
     */
    private String _id;
    private String uid;
    /**
     * For a document, the id of the folder that holds it; for a folder row, its parent's id.
     */
    private String folderid;
    private String doc_name;
    private int doc_type;
    private String pdf_share_pwd;
    private String watermark;
    /**
     * Creation time in seconds, like update_time and delete_time.
     */
    private long create_time;
    /**
     * The raw tag_list text, left as it is; callers have to split it themselves.
     */
    private String tag;
    private long update_time;
    /**
     * A value other than 0 means the row is in the trash.
     */
    private long delete_time;
    private String doc_resources;
    private int reachmax;
    private int syncstate;
    private int pdfsize;
    private String doc_footer;
    private String doc_numbering;
    /**
     * Null until setPages is called; nothing here builds it from the row.
     */
    private ArrayList<Page> pages;
    /**
     * Null until setDocTime is called.
     */
    private DocTime docTime;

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

    public String getFolderid() {
        return folderid;
    }

    public void setFolderid(String folderid) {
        this.folderid = folderid;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public int getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(int doc_type) {
        this.doc_type = doc_type;
    }

    public String getPdf_share_pwd() {
        return pdf_share_pwd;
    }

    public void setPdf_share_pwd(String pdf_share_pwd) {
        this.pdf_share_pwd = pdf_share_pwd;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(long delete_time) {
        this.delete_time = delete_time;
    }

    public String getDoc_resources() {
        return doc_resources;
    }

    public void setDoc_resources(String doc_resources) {
        this.doc_resources = doc_resources;
    }

    public int getReachmax() {
        return reachmax;
    }

    public void setReachmax(int reachmax) {
        this.reachmax = reachmax;
    }

    public int getSyncstate() {
        return syncstate;
    }

    public void setSyncstate(int syncstate) {
        this.syncstate = syncstate;
    }

    public int getPdfsize() {
        return pdfsize;
    }

    public void setPdfsize(int pdfsize) {
        this.pdfsize = pdfsize;
    }

    public String getDoc_footer() {
        return doc_footer;
    }

    public void setDoc_footer(String doc_footer) {
        this.doc_footer = doc_footer;
    }

    public String getDoc_numbering() {
        return doc_numbering;
    }

    public void setDoc_numbering(String doc_numbering) {
        this.doc_numbering = doc_numbering;
    }

    public ArrayList<Page> getPages() {
        return pages;
    }

    public void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }

    public DocTime getDocTime() {
        return docTime;
    }

    public void setDocTime(DocTime docTime) {
        this.docTime = docTime;
    }

    // The number of pages of a sample document of the guide, which has no page rows.
    private int pagesize;

    /**
     * Counts pages only for guide samples; for other documents, use the pages list instead.
     */
    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
