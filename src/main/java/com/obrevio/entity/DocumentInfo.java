/*
 * Carries one scanned document or folder as a serializable bean. It holds the identity, title and
 * author text, the page list, counts, timestamps, and flags for sync, upload, deletion, star, lock
 * and selection. The long constructor fills the core fields and setters fill the rest; any field
 * left unset keeps its Java default of null, 0 or false. The accessors at the end read and write
 * the same fields under a second set of names, so two names can change one value, for example
 * setSelected and setUploaded.
 */
package com.obrevio.entity;

import com.obrevio.maintab.DocTime;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentInfo implements Serializable {

    String name;
    boolean checked;

    String fileId;
    String author;
    int pageCount;

    String tag;
    String ownerId;
    int docType;
    boolean hidden = false;
    boolean shared = false;
    private String extra;
    private String description;
    private String remark;
    String folderName;


    public void setRemark(String remark) {
        this.remark = remark;
    }


    String filePath;


    long modifiedTime;

    boolean starred;

    private boolean locked;
    /**
     * A raw ArrayList whose elements are untyped: getPageList, getPageIds and getImagePaths all
     * hand back this same list object, and callers decide whether it holds page ids or image
     * paths.
     */
    ArrayList pageList;

    String thumbPath;

    private boolean synced;

    boolean uploaded;

    boolean deleted;


    private String createdTime;
    private String ocrResult;
    private DocTime docTime;

    private Long remoteId;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Starts at 0 for the no-argument constructor; the long constructor overwrites it with its
     * argument.
     */
    private int rotation = 0;

    public DocumentInfo() {
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public DocTime getDocTime() {
        return docTime;
    }

    public int getRotation() {
        return rotation;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreatedTime() {
        return createdTime;
    }


    public ArrayList getPageList() {
        return pageList;
    }

    public int getDocType() {
        return docType;
    }

    public String getName() {
        return name;
    }

    public boolean isShared() {
        return shared;
    }

    public String getOcrResult() {
        return ocrResult;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    private int sortIndex;
    /**
     * Sets thirteen fields. fileId, tag, ownerId, pageCount, filePath, thumbPath, remoteId,
     * docTime, sortIndex, remark and the flags other than uploaded and deleted keep their defaults
     * until their setters run. For example, getFolderId is null here. The list reference is stored
     * as given, so later changes the caller makes to it show through getPageList.
     */
    public DocumentInfo(String name, String author, String folderName, long modifiedTime, int docType, ArrayList pageList,
                        boolean uploaded, boolean deleted, int rotation, String extra, String description, String createdTime, String ocrResult) {
        this.name = name;
        this.folderName = folderName;
        this.author = author;
        this.docType = docType;
        this.pageList = pageList;
        this.uploaded = uploaded;
        this.deleted = deleted;
        this.modifiedTime = modifiedTime;
        this.rotation = rotation;
        this.extra = extra;
        this.description = description;
        this.createdTime = createdTime;
        this.ocrResult = ocrResult;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getAuthor() {
        return author;
    }

    public String getTag() {
        return tag;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getDescription() {
        return description;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isChecked() {
        return checked;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public void setStarred(boolean starred) {
        this.starred = starred;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }



    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    public void setDocTime(DocTime docTime) {
        this.docTime = docTime;
    }

    // The lists fill the fields above as folder or document items: deleted marks a folder, author
    // is the title, remark the parent folder id, uploaded the selection mark, docType the page
    // count (the file count of a folder), name the id and pageList the page ids or image paths.
    private boolean header;
    private String categoryName;
    private int colorIndex;

    /**
     * deleted doubles as the folder mark, so isDeleted and isFolder always agree, and the
     * constructor's deleted argument decides both.
     */
    public boolean isFolder() { return deleted; }
    public String getTitle() { return author; }
    public String getFolderId() { return remark; }
    /**
     * Writes remark, so setRemark and setFolderId overwrite each other, and getRemark returns the
     * folder id.
     */
    public void setFolderId(String folderId) { this.remark = folderId; }
    public boolean isSelected() { return uploaded; }
    /**
     * Shares uploaded with setUploaded and isUploaded: selecting an item also makes isUploaded
     * return true.
     */
    public void setSelected(boolean selected) { this.uploaded = selected; }
    /**
     * Returns the same value as getModifiedTime; setModifiedTime changes both.
     */
    public long getUpdateTime() { return modifiedTime; }
    /**
     * The unchecked cast does not inspect the elements, so a list holding non-String items fails
     * with ClassCastException only when an element is read as a String.
     */
    public ArrayList<String> getPageIds() { return (ArrayList<String>) pageList; }
    public ArrayList getImagePaths() { return pageList; }
    /**
     * name is the id, so setName also changes what getId returns.
     */
    public String getId() { return name; }
    public boolean isLocked() { return locked; }
    /**
     * Both counts read docType, and setDocType is the only setter for them. For example,
     * setDocType(3) makes getChildCount, getFileCount and getDocType all return 3.
     */
    public int getChildCount() { return docType; }
    public int getFileCount() { return docType; }
    public boolean isHeader() { return header; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setColorIndex(int colorIndex) { this.colorIndex = colorIndex; }
}
