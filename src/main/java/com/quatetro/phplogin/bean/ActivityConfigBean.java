/*
 * Data holder for an activity's configuration: texts, cover and target links, start and end times,
 * and display settings. Fields are package-private with snake_case names. When the object is read
 * with a default Gson such as GsonUtils builds, each field name is also its JSON key.
 */
package com.quatetro.phplogin.bean;

public class ActivityConfigBean {
    String title;
    String desc;
    String cover_url;
    String url;
    /**
     * Start and end times are kept as strings, and the class neither parses nor compares them, so
     * their format is set by whoever fills them.
     */
    String end_time;
    String start_time;
    /**
     * code_type and show_rule are bare ints with no constants defined here, and both read 0 until
     * set; show_type is a free string.
     */
    int code_type;
    /**
     * False until set.
     */
    boolean show_in_list;
    int show_rule;
    String show_type;
    String name;

    public int getCode_type() {
        return code_type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getName() {
        return name;
    }

    public int getShow_rule() {
        return show_rule;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow_in_list() {
        return show_in_list;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow_in_list(boolean show_in_list) {
        this.show_in_list = show_in_list;
    }

    public void setShow_rule(int show_rule) {
        this.show_rule = show_rule;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
