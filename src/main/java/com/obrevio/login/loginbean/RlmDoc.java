/*
 * Defines the Realm-persisted record of a document: RlmDoc extends RealmObject, so each instance
 * maps to one row of the RlmDoc table, keyed by the string _id. Fields are plain private state
 * reached only through paired setters and getters, with no validation or derived values. A
 * document links to its pages through page_list, a RealmList of RlmPageItem rows, and carries
 * string lists for resources and tags. Required fields must hold non-null values before the object
 * is written to Realm, while type is excluded from storage.
 */
package com.obrevio.login.loginbean;

import androidx.annotation.NonNull;

import com.obrevio.syncsdk.CompareKey;
import com.obrevio.syncsdk.DBTable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

@DBTable(tableName = "RlmDoc")
public class RlmDoc extends RealmObject {
    /**
     * Realm keeps _id unique across the table, and once an object is managed it rejects a change
     * to its primary key, so call setId before the first insert.
     */
    @PrimaryKey
    @Required
    private String _id;//主键文档id
    @Required
    private String uid;//uid
    @Required
    private String doc_name;//文档名称
    @Required
    private Integer doc_type;//文档仓储类型
    @Required
    private RealmList<String> doc_resources;//资源列表
    @Required
    private String teamId;//团队id

    private String pdf_share_pwd;
    private String doc_footer;
    private String doc_numbering;
    @Required
    private RealmList<String> tag_list;
    @Required
    private Long create_time;
    @Required
    private Long delete_time;
    /**
     * update_time is the only field in this class carrying the sync library's CompareKey
     * annotation.
     */
    @CompareKey
    @Required
    private Long update_time;
    private String watermark;
    private String folder_id;
    /**
     * Realm does not store this field, so an object loaded from the database returns null from
     * getType until setType is called on that instance.
     */
    @Ignore
    private Integer type;

    private RealmList<RlmPageItem> page_list;
    public void setId(@NonNull String _id) {
        this._id = _id;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public void setDocName(@NonNull String doc_name) {
        this.doc_name = doc_name;
    }

    public void setDocType(@NonNull Integer doc_type) {
        this.doc_type = doc_type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setDocResources(@NonNull RealmList<String> doc_resources) {
        this.doc_resources = doc_resources;
    }

    public void setTeamId(@NonNull String teamId) {
        this.teamId = teamId;
    }

    public void setPageList(RealmList<RlmPageItem> page_list) {
        this.page_list = page_list;
    }

    public void setPdfSharePwd(String pdfSharePwd) {
        this.pdf_share_pwd = pdfSharePwd;
    }

    public void setDoc_footer(String doc_footer) {
        this.doc_footer = doc_footer;
    }

    public void setDoc_numbering(String doc_numbering) {
        this.doc_numbering = doc_numbering;
    }

    public void setTagList(@NonNull RealmList<String> tag_list) {
        this.tag_list = tag_list;
    }

    public void setCreateTime(@NonNull Long create_time) {
        this.create_time = create_time;
    }

    public void setDeleteTime(@NonNull Long delete_time) {
        this.delete_time = delete_time;
    }

    public void setUpdateTime(@NonNull Long update_time) {
        this.update_time = update_time;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getId() {
        return _id;
    }

    public String getUid() {
        return uid;
    }

    public String getDocName() {
        return doc_name;
    }

    public Integer getDocType() {
        return doc_type;
    }

    public Integer getType() {
        return type;
    }

    public RealmList<String> getDocResources() {
        return doc_resources;
    }

    public String getTeamId() {
        return teamId;
    }

    public RealmList<RlmPageItem> getPageList() {
        return page_list;
    }

    public String getPdfSharePwd() {
        return pdf_share_pwd;
    }

    public String getDoc_footer() {
        return doc_footer;
    }

    public String getDoc_numbering() {
        return doc_numbering;
    }

    public RealmList<String> getTagList() {
        return tag_list;
    }

    public Long getCreateTime() {
        return create_time;
    }

    public Long getDeleteTime() {
        return delete_time;
    }

    public Long getUpdateTime() {
        return update_time;
    }

    public String getWatermark() {
        return watermark;
    }

    public String getFolder_id() {
        return folder_id;
    }

}
