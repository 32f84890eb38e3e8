/*
 * Carries one page watermark between the page's stored JSON and the code that draws it, as a plain
 * bean whose getters return exactly what the setters stored. It does no checking or conversion, so
 * any range rules for size, opacity or angle must be kept by the code that fills it.
 */
package com.obrevio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A watermark placed on one page, kept in the wartermark_list JSON of its page. anchor is its centre
 * in page-bitmap pixels, degree its rotation.
 */
public class SingleWaterMark implements Serializable {
    private String text;
    private String color_str;
    private int font_size;
    private double transparency;
    /**
     * Kept as an int code, like typeface below, rather than a boolean or a font object, so the
     * JSON holds plain numbers.
     */
    private int bold;
    private int typeface;
    /**
     * The setter keeps the list it is given, not a copy, so later changes to that list are seen
     * through this object.
     */
    private List<Float> anchor;
    /**
     * Stored as given with no wrapping, so 370 stays 370 rather than becoming 10.
     */
    private float degree;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor_str() {
        return color_str;
    }

    public void setColor_str(String color_str) {
        this.color_str = color_str;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public double getTransparency() {
        return transparency;
    }

    public void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public int getTypeface() {
        return typeface;
    }

    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    public List<Float> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<Float> anchor) {
        this.anchor = anchor;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }
}
