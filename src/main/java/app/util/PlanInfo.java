/*
 * Decides, frame by frame, whether a detected quadrilateral is steady enough to lock on to, and
 * reports each decision through a listener. onQuad is the entry point: it first runs the
 * corner-angle test of isRectangular and the edge-slope and border test of isWellFormed, both of
 * which read the frame size given to setScale, so setScale must be called before quads arrive.
 * Accepted quads go into a sliding history of at most five entries, which updateStability scores
 * pairwise; once the history is full and a quad is locked, every stored quad must stay near the
 * lock or the history is dropped. Timestamps and counters kept across calls choose the status code
 * sent while no usable shape is found.
 */
package app.util;

import android.graphics.Point;

import com.obrevio.data.CropQuad;

import java.util.ArrayList;

public class PlanInfo {
    private final int capacity = 10;
    /**
     * Maximum history length; once reached, each new quad evicts one older entry, and the drift
     * check against the locked quad in onQuad becomes active.
     */
    private final int windowSize = 5;
    /**
     * With a value of 1 the size check after adding a quad never fails, because the history then
     * holds at least the quad just added.
     */
    private final int minCount = 1;

    /**
     * Raw list whose elements are always CropQuad, so every read casts.
     */
    ArrayList history = new ArrayList();
    /**
     * Frame width and height in the quads' pixel coordinates; both stay 0 until setScale is
     * called, and isWellFormed, isNearBorder and areaRatio divide by them.
     */
    float scaleX, scaleY;
    private CropQuad lastQuad;
    /**
     * failCount counts consecutive drift rejections and is cleared on a lock; lostCount counts
     * consecutive shape rejections and is cleared on any accepted quad.
     */
    private int failCount, lostCount;
    private final int minHits = 1;
    private final int maxMisses = 3;
    private final int minOverlap = 1;
    /**
     * Each of these timestamps uses 0 to mean "not started"; onQuad sets them lazily and clears
     * them together.
     */
    private long startTime;
    private long badStartTime;
    private long lostStartTime;
    private QuadListener listener;

    /**
     * onStatus receives 1, 2 or 3: 1 early in a failing stretch or after repeated drift, 3 while
     * the rejected quad is small or a recent 3 is still within 1.5 s, 2 otherwise.
     */
    public interface QuadListener { void onLost(); void onQuadLocked(CropQuad quad); void onStatus(int s); }

    public PlanInfo() {
    }

    /**
     * Shoelace area of the quad over the frame area. Example: frame 1000x800 gives 800000; a
     * 500x400 quad gives 200000, a ratio of 0.25. Returns 0 while the scale is unset, which makes
     * the area test in isRectangular fail.
     */
    private double areaRatio(CropQuad q) {
        double area = Math.abs(
                (q.getTopLeft().x * q.getTopRight().y + q.getTopRight().x * q.getBottomRight().y
                        + q.getBottomRight().x * q.getBottomLeft().y + q.getBottomLeft().x * q.getTopLeft().y)
                        - (q.getTopRight().x * q.getTopLeft().y + q.getBottomRight().x * q.getTopRight().y
                        + q.getBottomLeft().x * q.getBottomRight().y + q.getTopLeft().x * q.getBottomLeft().y)) * 0.5;
        // shoelace area of the full frame (0,0), (scaleX,0), (scaleX,scaleY), (0,scaleY)
        double threshArea = Math.abs(
                (scaleX * scaleY + 0 + scaleX * scaleY + 0)
                        - (scaleX * 0 + scaleX * 0 + scaleY * 0 + scaleY * 0)) * 0.5;
        return threshArea == 0 ? 0 : area / threshArea;
    }

    /**
     * Interior angle at vertex b in degrees, from the dot product of b-a and b-c over their
     * lengths. Example: a=(0,0), b=(10,0), c=(10,10) gives vectors (10,0) and (0,-10), dot 0, so
     * 90.
     */
    private double angleAt(Point a, Point b, Point c) {
        double ab = Math.sqrt(Math.pow(b.x - a.x, 2) + Math.pow(b.y - a.y, 2));
        double bc = Math.sqrt(Math.pow(b.x - c.x, 2) + Math.pow(b.y - c.y, 2));
        return Math.acos(((b.x - a.x) * (b.x - c.x) + (b.y - a.y) * (b.y - c.y))
                / (ab * bc)) * (180 / Math.PI);
    }

    /**
     * True when any side spans less than 70% of the frame in its direction. Example: frame width
     * 1000 and top corners at x=200 and x=800 give 0.6, so true.
     */
    private boolean isNearBorder(CropQuad quad, float scaleX, float scaleY) {
        return ((quad.getTopRight().x - quad.getTopLeft().x) / scaleX) < 0.7 || ((quad.getBottomRight().x - quad.getBottomLeft().x) / scaleX) < 0.7
                || ((quad.getBottomLeft().y - quad.getTopLeft().y) / scaleY) < 0.7 || ((quad.getBottomRight().y - quad.getTopRight().y) / scaleY) < 0.7;
    }

    /**
     * Expects corners as [TLx, TLy, TRx, TRy, BRx, BRy, BLx, BLy]. Each edge angle is atan of the
     * negated slope in degrees; a vertical edge divides by zero in double arithmetic and yields
     * plus or minus 90.
     */
    public static boolean hasParallelSides(int[] pointCoordinates) {
        double topAngle = Math.atan(-((double) (pointCoordinates[3] - pointCoordinates[1])) / (pointCoordinates[2] - pointCoordinates[0])) * 180 / (float) Math.PI;
        double bottomAngle = Math.atan(-((double) (pointCoordinates[5] - pointCoordinates[7])) / (pointCoordinates[4] - pointCoordinates[6])) * 180 / (float) Math.PI;
        double leftAngle = Math.atan(-((double) (pointCoordinates[7] - pointCoordinates[1])) / (pointCoordinates[6] - pointCoordinates[0])) * 180 / (float) Math.PI;
        double rightAngle = Math.atan(-((double) (pointCoordinates[5] - pointCoordinates[3])) / (pointCoordinates[4] - pointCoordinates[2])) * 180 / (float) Math.PI;

        // Corner order check with y growing downward: TL left of TR, TL above BL, TR above BR and
        // BR right of BL; any other layout returns false.
        if (pointCoordinates[0] < pointCoordinates[2] && pointCoordinates[1] < pointCoordinates[7]
                && pointCoordinates[3] < pointCoordinates[5] && pointCoordinates[4] > pointCoordinates[6]) {
            // Top and bottom edges must be within 13 degrees of each other and the left and right
            // edges within 18 degrees in absolute value.
            if (Math.abs(topAngle - bottomAngle) <= 13 && Math.abs(Math.abs(leftAngle) - Math.abs(rightAngle)) <= 18) {
                return true;
            } else {
                // Second chance with the tolerances swapped: 13 degrees between left and right, 18
                // between top and bottom, with the top and bottom slopes taken in reverse corner
                // order.
                rightAngle = Math.atan(-((double) (pointCoordinates[5] - pointCoordinates[3])) / (pointCoordinates[4] - pointCoordinates[2])) * 180 / (float) Math.PI;
                leftAngle = Math.atan(-((double) (pointCoordinates[7] - pointCoordinates[1])) / (pointCoordinates[6] - pointCoordinates[0])) * 180 / (float) Math.PI;

                topAngle = Math.atan(-((double) (pointCoordinates[1] - pointCoordinates[3])) / (pointCoordinates[0] - pointCoordinates[2])) * 180 / (float) Math.PI;
                bottomAngle = Math.atan(-((double) (pointCoordinates[7] - pointCoordinates[5])) / (pointCoordinates[6] - pointCoordinates[4])) * 180 / (float) Math.PI;
                return Math.abs(rightAngle - leftAngle) <= 13 && Math.abs(Math.abs(topAngle) - Math.abs(bottomAngle)) <= 18;
            }
        }
        return false;
    }

    /**
     * Zeroes the per-quad match counter that updateStability accumulates in the rotation value; it
     * must run first, or counts would carry over from earlier frames.
     */
    private void resetCounts() {
        for (int a = 0; a < history.size(); a++) {
            ((CropQuad) history.get(a)).setRotation(0);
        }
    }

    /**
     * Feeds a detected quad into the stabilizer and reports the result to the listener.
     */
    public void onQuad(CropQuad quad) {
        // Marks the start of the current failing stretch; an accepted quad clears it at the reset
        // below.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        if (!isRectangular(quad, true) || !isWellFormed(quad)) {
            boolean tooClose = isNearBorder(quad, scaleX, scaleY);
            lostCount += 1;
            // A single rejected frame right after an accepted one only reports onLost; from the
            // second in a row on, the history and lock are dropped.
            if (lostCount > 1) {
                history.clear();
                lastQuad = null;
                if ((System.currentTimeMillis() - startTime) > 3000) {
                    // badStartTime is 0 the first time, so the elapsed time is huge and only
                    // tooClose can pick status 3; once set, status 3 continues for 1.5 s even for
                    // quads that are not small.
                    if (tooClose || (System.currentTimeMillis() - badStartTime) < 1500) {
                        if (badStartTime == 0) {
                            badStartTime = System.currentTimeMillis();
                        }
                        if (listener != null)
                            listener.onStatus(3);
                    } else if (listener != null) listener.onStatus(2);

                    if (lostStartTime == 0)
                        lostStartTime = System.currentTimeMillis();
                    // After 2 s in this state all three timers clear, so the next rejection
                    // restarts startTime and reports status 1 for another 3 s.
                    if ((System.currentTimeMillis() - lostStartTime) > 2000) {
                        lostStartTime = 0;
                        startTime = 0;
                        badStartTime = 0;
                    }
                } else {
                    if (listener != null) listener.onStatus(1);
                }
            } else {
                if (listener != null) listener.onLost();
            }
            return;
        }
        startTime = 0;
        lostCount = 0;

        // On a full window the oldest entry is dropped, unless it matches the locked quad, in
        // which case the second-oldest goes so the lock stays in the window.
        if (history.size() >= windowSize) {
            if (lastQuad != null && ((CropQuad) history.get(0)).sameCorners(lastQuad))
                history.remove(1);
            else history.remove(0);
        }
        history.add(quad);

        if (history.size() < minCount) {
            failCount += 1;
            return;
        }

        // Counters are cleared before updateStability recomputes them for the current window.
        resetCounts();
        updateStability();
        // Drift check: with a full window and an existing lock, the entries are walked from newest
        // to oldest and the first one not within 30 of the lock clears everything.
        if (history.size() >= windowSize && lastQuad != null) {
            for (int i = history.size() - 1; i >= 0; i--) {
                // This local shadows the field; this.lastQuad is the lock being compared against.
                CropQuad lastQuad = (CropQuad) history.get(i);
                if (!lastQuad.isNear(this.lastQuad, 30)) {
                    history.clear();
                    this.lastQuad = null;
                    failCount += 1;
                    // More than maxMisses (3) drift rejections in a row switch the report from
                    // onLost to status 1; failCount only clears when a quad locks.
                    if (failCount > maxMisses) {
                        if (listener != null) listener.onStatus(1);
                    } else {
                        if (listener != null) listener.onLost();
                    }
                    return;
                }
            }
        }
        failCount = 0;
        // The lock becomes the newest quad itself, not an average of the history.
        lastQuad = quad;
        if (listener != null) listener.onQuadLocked(quad);
    }

    /**
     * Drops the history and lock only; counters and timers keep their values.
     */
    public void reset() {
        history.clear();
        lastQuad = null;
    }

    /**
     * Same corner-order and parallel-edge tests as hasParallelSides, plus a rule rejecting quads
     * pressed against the frame borders.
     */
    public boolean isWellFormed(CropQuad quad) {
        int[] pointCoordinates = new int[]{quad.getTopLeft().x, quad.getTopLeft().y, quad.getTopRight().x, quad.getTopRight().y,
                quad.getBottomRight().x, quad.getBottomRight().y, quad.getBottomLeft().x, quad.getBottomLeft().y};
        double topAngle = Math.atan(-((double) (pointCoordinates[3] - pointCoordinates[1])) / (pointCoordinates[2] - pointCoordinates[0])) * 180 / (float) Math.PI;
        double bottomAngle = Math.atan(-((double) (pointCoordinates[5] - pointCoordinates[7])) / (pointCoordinates[4] - pointCoordinates[6])) * 180 / (float) Math.PI;
        double leftAngle = Math.atan(-((double) (pointCoordinates[7] - pointCoordinates[1])) / (pointCoordinates[6] - pointCoordinates[0])) * 180 / (float) Math.PI;
        double rightAngle = Math.atan(-((double) (pointCoordinates[5] - pointCoordinates[3])) / (pointCoordinates[4] - pointCoordinates[2])) * 180 / (float) Math.PI;

        if (pointCoordinates[0] < pointCoordinates[2] && pointCoordinates[1] < pointCoordinates[7]
                && pointCoordinates[3] < pointCoordinates[5] && pointCoordinates[4] > pointCoordinates[6]) {
            // True when any corner lies within 3% of a frame edge. Example: frame width 1000 and
            // TLx 20 give 0.02, so the border rules below are checked.
            if (pointCoordinates[0] / scaleX < 0.03 || pointCoordinates[2] / scaleX > 0.97 || pointCoordinates[1] / scaleY < 0.03 || pointCoordinates[3] / scaleY < 0.03
                    || pointCoordinates[6] / scaleX < 0.03 || pointCoordinates[4] / scaleX > 0.97 || pointCoordinates[7] / scaleY > 0.97 || pointCoordinates[5] / scaleY > 0.97) {
                // All eight coordinates on the borders means the quad is the whole frame.
                if (pointCoordinates[0] / scaleX < 0.03 && pointCoordinates[2] / scaleX > 0.97 && pointCoordinates[1] / scaleY < 0.03 && pointCoordinates[3] / scaleY < 0.03
                        && pointCoordinates[6] / scaleX < 0.03 && pointCoordinates[4] / scaleX > 0.97 && pointCoordinates[7] / scaleY > 0.97 && pointCoordinates[5] / scaleY > 0.97) {
                    return false;
                } else if (pointCoordinates[0] / scaleX < 0.03 && pointCoordinates[6] / scaleX < 0.03) {
                    return false;
                } else if (pointCoordinates[2] / scaleX > 0.97 && pointCoordinates[4] / scaleX > 0.97)
                    return false;
                else if (pointCoordinates[7] / scaleY > 0.97 && pointCoordinates[5] / scaleY > 0.97) {
                    // Both bottom corners touching reject only if both top corners touch too; the
                    // last branch rejects both top corners touching. Any other contact falls
                    // through to the angle test.
                    if (pointCoordinates[1] / scaleY < 0.03 && pointCoordinates[3] / scaleY < 0.03)
                        return false;
                } else if (pointCoordinates[1] / scaleY < 0.03 && pointCoordinates[3] / scaleY < 0.03)
                    return false;
            }
            if (Math.abs(topAngle - bottomAngle) <= 13 && Math.abs(Math.abs(leftAngle) - Math.abs(rightAngle)) <= 18) {
                return true;
            } else {
                rightAngle = Math.atan(-((double) (pointCoordinates[5] - pointCoordinates[3])) / (pointCoordinates[4] - pointCoordinates[2])) * 180 / (float) Math.PI;
                leftAngle = Math.atan(-((double) (pointCoordinates[7] - pointCoordinates[1])) / (pointCoordinates[6] - pointCoordinates[0])) * 180 / (float) Math.PI;

                topAngle = Math.atan(-((double) (pointCoordinates[1] - pointCoordinates[3])) / (pointCoordinates[0] - pointCoordinates[2])) * 180 / (float) Math.PI;
                bottomAngle = Math.atan(-((double) (pointCoordinates[7] - pointCoordinates[5])) / (pointCoordinates[6] - pointCoordinates[4])) * 180 / (float) Math.PI;
                return Math.abs(rightAngle - leftAngle) <= 13 && Math.abs(Math.abs(topAngle) - Math.abs(bottomAngle)) <= 18;
            }
        }
        return false;
    }

    /**
     * Every interior angle must lie between 65 and 125 degrees inclusive; with testArea the quad
     * must also cover at least 10% of the frame.
     */
    public boolean isRectangular(CropQuad quad, boolean testArea) {
        double topRightAngle = angleAt(quad.getTopLeft(), quad.getTopRight(), quad.getBottomRight());
        double bottomRightAngle = angleAt(quad.getTopRight(), quad.getBottomRight(), quad.getBottomLeft());
        double bottomLeftAngle = angleAt(quad.getBottomRight(), quad.getBottomLeft(), quad.getTopLeft());
        double topLeftAngle = angleAt(quad.getBottomLeft(), quad.getTopLeft(), quad.getTopRight());

        if (!(topRightAngle < 65 || topRightAngle > 125) && !(bottomRightAngle < 65 || bottomRightAngle > 125)
                && !(bottomLeftAngle < 65 || bottomLeftAngle > 125) && !(topLeftAngle < 65 || topLeftAngle > 125)) {
            if (!testArea || !(areaRatio(quad) < 0.1))
                return true;
        }
        return false;
    }

    public void setListener(QuadListener listener) {
        this.listener = listener;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * For each pair of entries within 10 of each other, both counters go up by one. Example: three
     * mutually near quads each end with 2.
     */
    public void updateStability() {
        for (int a = 0; a < history.size(); a++) {
            CropQuad quad = (CropQuad) history.get(a);
            for (int b = 0; b < history.size(); b++) {
                if (b > a && quad.isNear((CropQuad) history.get(b), 10)) {
                    quad.setRotation(quad.getRotation() + 1);
                    ((CropQuad) history.get(b)).setRotation(((CropQuad) history.get(b)).getRotation() + 1);
                }
            }
        }
    }
}
