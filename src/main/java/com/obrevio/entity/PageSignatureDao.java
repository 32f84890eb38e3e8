/*
 * Mirrors the drawing fields of SignatureDao one for one, with the same names and types, and
 * leaves out only state. Each field has a plain getter and setter, except rotate, which has a
 * setter only.
 */
package com.obrevio.entity;

import java.util.ArrayList;

/**
 * The fields of a SignatureDao that describe what is drawn, without its upload state, so that the
 * hash of its JSON changes only when the item itself does.
 */
public class PageSignatureDao {
    private String id;
    private int type;
    private String sign_data;
    private float rotate;
    private String color;
    private String backgroundcolor;
    private int typeface;
    /**
     * A boxed Long, so unlike the int fields it can be null when no date was set.
     */
    private Long date;
    private int date_format;
    /**
     * Stored as given: the setter keeps the caller's list and the getter returns it, so changes
     * made through either side show in the other.
     */
    private ArrayList<Integer> anchor;
    private int width;
    private int height;
    private int text_size;
    /**
     * An int here and in SignatureDao, while SignDao keeps is_hollow as a boolean.
     */
    private int is_hollow;
    private String hollow_data;
    /**
     * Fields left unset keep 0 or null, so a copy that skips one differs from its SignatureDao in
     * that field.
     */
    private int opacity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSign_data() {
        return sign_data;
    }

    public void setSign_data(String sign_data) {
        this.sign_data = sign_data;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public int getTypeface() {
        return typeface;
    }

    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getDate_format() {
        return date_format;
    }

    public void setDate_format(int date_format) {
        this.date_format = date_format;
    }

    public ArrayList<Integer> getAnchor() {
        return anchor;
    }

    public void setAnchor(ArrayList<Integer> anchor) {
        this.anchor = anchor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getText_size() {
        return text_size;
    }

    public void setText_size(int text_size) {
        this.text_size = text_size;
    }

    public int getIs_hollow() {
        return is_hollow;
    }

    public void setIs_hollow(int is_hollow) {
        this.is_hollow = is_hollow;
    }

    public String getHollow_data() {
        return hollow_data;
    }

    public void setHollow_data(String hollow_data) {
        this.hollow_data = hollow_data;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
