/*
 * Persists one watermark style in Realm under a string _id. It holds the text, a color string,
 * font size, transparency, line spacing, creation time, and the owning teamId and uid. Every field
 * carries @Required, so a stored row has no null values. Callers reach each field only through its
 * getter and setter.
 */
package com.obrevio.login.loginbean;

import com.obrevio.syncsdk.DBTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

@DBTable(tableName = "RlmWatermark")
public class RlmWatermark extends RealmObject {
    @PrimaryKey
    @Required
    private String _id;
    @Required
    private String text;
    @Required
    private String color_str;
    @Required
    private Integer font_size;
    /**
     * No setter checks ranges, so font_size, transparency and line_space accept any value passed
     * in. On an unmanaged object they also accept null until Realm stores it.
     */
    @Required
    private Double transparency;
    @Required
    private Integer line_space;
    @Required
    private String teamId;
    @Required
    private Long create_time;
    @Required
    private String uid;

    /**
     * Realm requires this public no-argument constructor to build instances when it loads rows.
     */
    public RlmWatermark() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColorStr() {
        return color_str;
    }

    public void setColorStr(String color_str) {
        this.color_str = color_str;
    }

    public Integer getFontSize() {
        return font_size;
    }

    public void setFontSize(Integer font_size) {
        this.font_size = font_size;
    }

    public Double getTransparency() {
        return transparency;
    }

    public void setTransparency(Double transparency) {
        this.transparency = transparency;
    }

    public Integer getLineSpace() {
        return line_space;
    }

    public void setLineSpace(Integer line_space) {
        this.line_space = line_space;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public Long getCreateTime() {
        return create_time;
    }

    public void setCreateTime(Long create_time) {
        this.create_time = create_time;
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
