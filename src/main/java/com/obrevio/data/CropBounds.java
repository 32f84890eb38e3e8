/*
 * Mutable holder of four int edges, a label, a mode, a ratio, two scale factors and a count, read
 * and written through plain accessors. The text-style setters at the end write into these same
 * fields, so one instance holds either a rectangle or a text style, not both.
 */
package com.obrevio.data;

public class CropBounds {
	int left;
	int top;
	int right;
	int bottom;
	String label;
	int mode = 0;
	double ratio;
	/**
	 * scaleX and scaleY have setters but no getters, so only code inside com.obrevio.data can read
	 * them, through the package-private fields.
	 */
	float scaleX;
	float scaleY;
	/**
	 * A new instance starts with count 5 and mode 0, which under the text-style setters means
	 * typeface 5 and bold 0 until they are set.
	 */
	int count = 5;

	public int getLeft() {
		return left;
	}

	public int getMode() {
		return mode;
	}

	public int getBottom() {
		return bottom;
	}

	public int getRight() {
		return right;
	}

	public String getLabel() {
		return label;
	}

	public int getTop() {
		return top;
	}

	public double getRatio() {
		return ratio;
	}

	public int getCount() {
		return count;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public void setCount(int count) {
		this.count = count;
	}
	// The document watermark as PDFTools.parseAntiData fills it: label is the text, top the font
	// size, bottom the colour, left the transparency, right the line space, mode bold and count
	// the typeface.
	public void setText(String text) { this.label = text; }
	public void setFontSize(int fontSize) { this.top = fontSize; }
	public void setColor(int color) { this.bottom = color; }
	public void setTransparency(int transparency) { this.left = transparency; }
	public void setLineSpace(int lineSpace) { this.right = lineSpace; }
	public void setBold(int bold) { this.mode = bold; }
	public void setTypeface(int typeface) { this.count = typeface; }
}
