/*
 * Carries the settings of one document watermark as plain fields, each with a getter and setter;
 * nothing here checks ranges or formats.
 */
package com.obrevio.entity;

import java.io.Serializable;

/**
 * The watermark of a whole document, kept as JSON in the watermark column of the doc table. The
 * text is repeated over every page ("All").
 */
public class AntiData implements Serializable {
    /**
     * The only field with an initial value; every other field starts as null or 0 until it is set.
     */
    private String type = "All";
    private String text;
    private String color_str;
    private int font_size;
    private int line_space;
    /**
     * transparency is a double while font_size and line_space are ints, and no range is enforced
     * for any of them.
     */
    private double transparency;
    /**
     * An int rather than a boolean, so any integer is accepted.
     */
    private int bold;
    private int typeface;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public int getLine_space() {
        return line_space;
    }

    public void setLine_space(int line_space) {
        this.line_space = line_space;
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
}
