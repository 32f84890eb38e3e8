/*
 * Describes a four-cornered crop outline as Android Points and compares two outlines. sameCorners
 * checks for exact equality, while isNear builds a square of the given half-width around each of
 * this quad's corners through toRect and asks whether the matching corner of the other quad lies
 * inside it. Both read all four corners of both quads, so every corner must be set first.
 */
package com.obrevio.data;

import android.graphics.Point;
import android.graphics.Rect;

public class CropQuad {
	/**
	 * Starts at 77; isNear takes its tolerance as an argument and does not read this field.
	 */
	int tolerance = 77;
	int gridSize = 3;
	int rotation;

	Point topLeft;
	Point topRight;
	Point bottomRight;
	Point bottomLeft;

	public CropQuad() {
	}

	public CropQuad(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomRight = bottomRight;
		this.bottomLeft = bottomLeft;
	}

	public int getTolerance() {
		return tolerance;
	}

	public Point getBottomLeft() {
		return bottomLeft;
	}

	public Point getBottomRight() {
		return bottomRight;
	}

	public int getRotation() {
		return rotation;
	}

	public Point getTopLeft() {
		return topLeft;
	}

	public Point getTopRight() {
		return topRight;
	}

	public boolean sameCorners(CropQuad quad) {
		if (topLeft.x == quad.getTopLeft().x && topLeft.y == quad.getTopLeft().y
				&& topRight.x == quad.getTopRight().x && topRight.y == quad.getTopRight().y
				&& bottomRight.x == quad.getBottomRight().x && bottomRight.y == quad.getBottomRight().y
				&& bottomLeft.x == quad.getBottomLeft().x && bottomLeft.y == quad.getBottomLeft().y) {
			return true;
		}
		return false;
	}

	/**
	 * Rect.contains counts the left and top edges but not the right and bottom: for a corner at
	 * (100, 100) and tolerance 10 the square runs from 90 to 110, so (90, 105) passes and (110,
	 * 105) fails. With tolerance 0 or less the rectangle is empty and every test returns false.
	 */
	public boolean isNear(CropQuad quad, int tolerance) {
		if (!toRect(getTopLeft(), tolerance).contains(quad.getTopLeft().x, quad.getTopLeft().y)) {
			return false;
		}
		if (!toRect(getTopRight(), tolerance).contains(quad.getTopRight().x, quad.getTopRight().y)) {
			return false;
		}
		if (!toRect(getBottomRight(), tolerance).contains(quad.getBottomRight().x, quad.getBottomRight().y)) {
			return false;
		}
		if (!toRect(getBottomLeft(), tolerance).contains(quad.getBottomLeft().x, quad.getBottomLeft().y)) {
			return false;
		}
		return true;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public void setBottomLeft(Point bottomLeft) {
		this.bottomLeft = bottomLeft;
	}

	public void setBottomRight(Point bottomRight) {
		this.bottomRight = bottomRight;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setTopLeft(Point topLeft) {
		this.topLeft = topLeft;
	}

	public void setTopRight(Point topRight) {
		this.topRight = topRight;
	}

	public void setCorners(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomRight = bottomRight;
		this.bottomLeft = bottomLeft;
	}

	public Rect toRect(Point corner, int tolerance) {
		Rect rect = new Rect();
		int x = corner.x;
		int y = corner.y;
		rect.set(x - tolerance, y - tolerance, x + tolerance, y + tolerance);
		return rect;
	}
}
