/*
 * Defines the Realm-persisted record of a folder, one row per instance in the RlmFolder table
 * keyed by _id, with plain setters and getters and no logic of its own. Folders nest only by
 * storing parent_folder_id as a plain string rather than a Realm link, so nothing in this class
 * checks that the referenced parent exists.
 */
package com.obrevio.login.loginbean;

import androidx.annotation.NonNull;

import com.obrevio.syncsdk.CompareKey;
import com.obrevio.syncsdk.DBTable;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

@DBTable(tableName = "RlmFolder")
public class RlmFolder extends RealmObject {
    @PrimaryKey
    @Required
    private String _id;//主键id
    @Required
    private String uid;//uid
    private String folder_name;//文件夹名称

    private String parent_folder_id;//父级文件夹_id
    @Required
    private String teamId;//团队id
    @Required
    private Long create_time;
    @Required
    private Long delete_time;
    @CompareKey
    @Required
    private Long update_time;
    /**
     * Realm does not persist this field; its value lives only on the Java instance where setType
     * set it.
     */
    @Ignore
    private Integer type;

    public void setId(@NonNull String _id) {
        this._id = _id;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public void setFolderName(String folder_name) {
        this.folder_name = folder_name;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public void setParentFolderId(String parent_folder_id) {
        this.parent_folder_id = parent_folder_id;
    }

    public void setTeamId(@NonNull String teamId) {
        this.teamId = teamId;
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

    public String getId() {
        return _id;
    }

    public String getUid() {
        return uid;
    }

    public String getFolderName() {
        return folder_name;
    }

    public Integer getType() {
        return type;
    }

    public String getParentFolderId() {
        return parent_folder_id;
    }

    public String getTeamId() {
        return teamId;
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

}
