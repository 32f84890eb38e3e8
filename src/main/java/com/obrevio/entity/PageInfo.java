package com.obrevio.entity;

/**
 * The layout of the plan cards at one point of the subscribe page's opening animation; the
 * animation interpolates each value between two of these.
 */
public class PageInfo {
    private float rotation;
    private int marginX;
    private int height;
    private float scale;
    private int padding;
    private int topMargin;
    private float alpha;

    public float rotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public int marginX() { return marginX; }
    public void setMarginX(int marginX) { this.marginX = marginX; }
    public int height() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float scale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public int padding() { return padding; }
    public void setPadding(int padding) { this.padding = padding; }
    public int topMargin() { return topMargin; }
    public void setTopMargin(int topMargin) { this.topMargin = topMargin; }
    public float alpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
}
