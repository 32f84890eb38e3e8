package com.obrevio.entity;

/**
 * A page entry of the ".set" file that older versions kept beside a document's images: the page
 * image's id, its name and the signatures placed on it.
 */
public class SchemaField {
    private String pageID;
    private String pageName;
    private Object signs;

    public String getPageId() { return pageID; }
    public void setIdKey(String pageID) { this.pageID = pageID; }
    public String getPageName() { return pageName; }
    public void setNameKey(String pageName) { this.pageName = pageName; }
    public Object getSignsJson() { return signs; }
    public void setExtra(Object signs) { this.signs = signs; }
}
