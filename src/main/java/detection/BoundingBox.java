/*
 * Holds one detection in two forms, center and size and also edge coordinates, plus a confidence
 * score, and measures how much two boxes overlap. The two forms are set separately and are never
 * kept in step. iou reads only left, top, right and bottom, so those edges must be filled before
 * boxes are compared.
 */
package detection;

public class BoundingBox {
    private float centerX;
    private float centerY;
    private float width;
    private float height;
    private float confidence;
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Intersection over union: squares 0..10 and 5..15 overlap in 5 by 5 = 25, with union 100 +
     * 100 - 25 = 175, giving about 0.143.
     */
    public float iou(BoundingBox other) {
        float intersectionLeft = Math.max(left, other.left);
        float intersectionTop = Math.max(top, other.top);
        float intersectionRight = Math.min(right, other.right);
        float intersectionBottom = Math.min(bottom, other.bottom);

        // Clamping each side at zero gives disjoint boxes an intersection of 0, so their score is
        // 0.
        float intersectionArea = Math.max(0, intersectionRight - intersectionLeft) *
                Math.max(0, intersectionBottom - intersectionTop);

        float thisArea = (right - left) * (bottom - top);
        float otherArea = (other.right - other.left) * (other.bottom - other.top);

        // Two zero-area boxes make this 0/0, which is NaN in float, and NaN compares false against
        // any threshold.
        return intersectionArea / (thisArea + otherArea - intersectionArea);
    }
    public float getBottom() {
        return bottom;
    }

    public float getHeight() {
        return height;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getConfidence() {
        return confidence;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }
}
