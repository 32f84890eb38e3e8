package com.obrevio.data;

/**
 * Overlay geometry and text. Only pageIndex is private. scale has a setter but no getter, so it
 * can be read only through the package-private field inside com.obrevio.data.
 */
public class TextOverlay {
	float alpha;
	int flags;
	int width;
	int height;
	private int pageIndex;
	float scale;
	float x;
	float y;
	float right;
	float bottom;
	float rotation;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Declared below the methods but still an ordinary field. It is null until setText.
	 */
	String text;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getX() {
		return x;
	}

	public float getRotation() {
		return rotation;
	}

	public int getFlags() {
		return flags;
	}

	public float getAlpha() {
		return alpha;
	}

	public float getY() {
		return y;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	public String getText() {
		return text;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public void setText(String text) {
		this.text = text;
	}
	// A text stamp as BitmapTools.drawTextOverlay draws it: width and height hold its left and
	// top, x and y its centre, right the width of the preview it was placed on, bottom the text
	// scale, rotation its angle and pageIndex its colour.
	public int getLeft() { return width; }
	public void setLeft(int left) { this.width = left; }
	public int getTop() { return height; }
	public void setTop(int top) { this.height = top; }
	public float getCenterX() { return x; }
	public float getCenterY() { return y; }
	public float getPreviewWidth() { return right; }
	public float getTextScale() { return bottom; }
	public float getAngle() { return rotation; }
	public float getScale() { return scale; }
	public int getColorIndex() { return pageIndex; }
}
