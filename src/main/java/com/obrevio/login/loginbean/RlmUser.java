/*
 * Stores one user's settings row in Realm, keyed by a string _id. It holds the uid and teamId, a
 * cloud sync flag, a default filter, share format and PDF page size, a list of common device
 * strings, and optional contact and profile fields. Each field is read and written through a
 * getter and setter pair. On an object that Realm manages, the setters must run inside a write
 * transaction.
 */
package com.obrevio.login.loginbean;

import com.obrevio.syncsdk.DBTable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

@DBTable(tableName = "RlmUser")
public class RlmUser extends RealmObject {

    @PrimaryKey
    @Required
    private String _id;
    @Required
    private String uid;
    @Required
    private Boolean is_sync_cloud;
    @Required
    private Integer default_filter;
    @Required
    private Integer default_share_format;
    @Required
    private String default_pdf_page_size;
    private String receive_email;
    private String region;
    private String realm_uid;
    @Required
    private String teamId;
    @Required
    private RealmList<String> common_devices;
    private String phone;
    private Integer ocr_count;
    private String nickname;

    public RlmUser() {
    }


    public RealmList<String> getCommonDevices() {
        return common_devices;
    }

    public void setCommonDevices(RealmList<String> common_devices) {
        this.common_devices = common_devices;
    }

    public Integer getDefaultFilter() {
        return default_filter;
    }

    public void setDefaultFilter(Integer default_filter) {
        this.default_filter = default_filter;
    }

    public Integer getDefaultShareFormat() {
        return default_share_format;
    }

    public void setDefaultShareFormat(Integer default_share_format) {
        this.default_share_format = default_share_format;
    }

    public String getDefaultPdfPageSize() {
        return default_pdf_page_size;
    }

    public void setDefaultPdfPageSize(String default_pdf_page_size) {
        this.default_pdf_page_size = default_pdf_page_size;
    }

    public Boolean getIsSyncCloud() {
        return is_sync_cloud;
    }

    public void setIsSyncCloud(Boolean is_sync_cloud) {
        this.is_sync_cloud = is_sync_cloud;
    }

    public String getReceiveEmail() {
        return receive_email;
    }

    public void setReceiveEmail(String receive_email) {
        this.receive_email = receive_email;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return _id;
    }

    /**
     * Realm does not allow the primary key to change once the object is managed, so set the id
     * before the object is copied into Realm.
     */
    public void setId(String id) {
        this._id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getOcrCount() {
        return ocr_count;
    }

    public void setOcrCount(Integer ocr_count) {
        this.ocr_count = ocr_count;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Unlike the other accessors, this pair keeps the underscore from the realm_uid field, so
     * callers must use getRealm_uid and setRealm_uid.
     */
    public String getRealm_uid() {
        return realm_uid;
    }

    public void setRealm_uid(String realm_uid) {
        this.realm_uid = realm_uid;
    }
}
