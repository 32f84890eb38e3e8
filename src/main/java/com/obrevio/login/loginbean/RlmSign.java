/*
 * Defines a Realm-persisted record keyed by a string _id. It carries a creation time, an md5
 * string, an integer type, an optional hollow flag, an index, and the owning teamId and uid.
 * Callers read and write it only through getter and setter pairs that map the snake_case fields to
 * camelCase names, and Realm requires the @Required fields to be non-null when the object is
 * stored.
 */
package com.obrevio.login.loginbean;

import com.obrevio.syncsdk.DBTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

@DBTable(tableName = "RlmSign")
public class RlmSign extends RealmObject {
    @PrimaryKey
    @Required
    private String _id;
    @Required
    private Long create_time;
    private String md5;
    @Required
    private Integer type;
    private Boolean is_hollow;
    @Required
    private Integer index;
    @Required
    private String teamId;
    @Required
    private String uid;

    public RlmSign() {
    }

    public Long getCreateTime() {
        return create_time;
    }

    public void setCreateTime(Long create_time) {
        this.create_time = create_time;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIsHollow() {
        return is_hollow;
    }

    public void setIsHollow(Boolean is_hollow) {
        this.is_hollow = is_hollow;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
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

    public void setId(String id) {
        this._id = id;
    }
}
