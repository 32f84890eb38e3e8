package com.obrevio.entity;

import java.util.List;

/**
 * The ".set" file that older versions kept beside a document's images: a tag and its page
 * entries.
 */
public class TableSchema {
    private String tag;
    private List<SchemaField> fields;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public List<SchemaField> getFields() { return fields; }
    public void setFields(List<SchemaField> fields) { this.fields = fields; }
}
