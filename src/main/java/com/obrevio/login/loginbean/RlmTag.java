/*
 * Holds a Realm-persisted tag row: a string _id primary key, a creation time, the tag name, and
 * the teamId and uid it belongs to. Plain getter and setter pairs expose these fields. Every field
 * carries @Required, so none may be null once the object is stored.
 */
package com.obrevio.login.loginbean;

import com.obrevio.syncsdk.DBTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

@DBTable(tableName = "RlmTag")
public class RlmTag extends RealmObject {

    @PrimaryKey
    @Required
    private String _id;
    @Required
    private Long create_time;
    @Required
    private String tag_name;
    @Required
    private String teamId;
    @Required
    private String uid;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads rows back.
     */
    public RlmTag() {
    }

    public Long getCreateTime() {
        return create_time;
    }

    public void setCreateTime(Long create_time) {
        this.create_time = create_time;
    }

    public String getTagName() {
        return tag_name;
    }

    public void setTagName(String tag_name) {
        this.tag_name = tag_name;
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
