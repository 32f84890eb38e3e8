/*
 * Draws a four-corner crop selection over a bitmap. The whole image is dimmed, the quadrilateral
 * A-B-C-D is redrawn undimmed, and each corner gets a ringed dot and each edge a rotated
 * pill-shaped handle. While a touch point is set, a circular magnifier shows the image under the
 * finger at 1.5x, framed by a resource image and crossed by the selection outline. The constructor
 * sorts the corners into top-left A, top-right B, bottom-right C and bottom-left D order. The
 * setters store points unsorted, so sortPoints must be called again after moving corners.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.obrevio.tinyscanfree.R;

import java.util.ArrayList;

public class CropOverlayDrawable extends Drawable {
    /**
     * Radius of the blue ring around each corner; innerPointRadius is the translucent white disc
     * drawn inside it.
     */
    private int pointRadius;
    private int innerPointRadius;
    /**
     * radius is the magnifier circle's radius; strokeWidth and cornerRadius shape the edge handles
     * and outlines.
     */
    private int radius, strokeWidth, cornerRadius;
    /**
     * Both at -1 means no touch, which makes draw stop before the magnifier.
     */
    private int touchY = -1, touchX = -1;
    /**
     * handleSize is the gap kept between finger and magnifier; handleInsetX and handleInsetY are
     * the half-length and half-thickness of each edge handle.
     */
    private int handleSize, handleInsetX, handleInsetY;
    /**
     * Circle of the magnifier radius centred at (radius, radius), so it clips correctly once the
     * canvas is moved to the magnifier's top-left corner.
     */
    private Path clipPath = new Path();
    private Point pointA, pointB, pointC, pointD;
    Paint strokePaint = new Paint();
    int backgroundColor;
    Bitmap magnifierBitmap;
    Bitmap bitmap;
    /**
     * Fixed 1.5x scale used to draw the bitmap enlarged inside the magnifier.
     */
    private Matrix scaleMatrix = new Matrix();

    /**
     * Getters return the live Point objects, so changing one moves that corner on the next draw.
     */
    public Point getPointD() {
        return pointD;
    }

    public Point getPointA() {
        return pointA;
    }

    public Point getPointC() {
        return pointC;
    }

    public Point getPointB() {
        return pointB;
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // Translucent dark grey over the full bitmap area; the selected area is repainted undimmed
        // over it next.
        paint.setColor(0x88333333);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRect(rect, paint);

        // This save stays open until the restore after the AB handle, which also undoes that
        // handle's rotation.
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(30, 35, 66));
        paint.setStrokeWidth(strokeWidth);

        // show the bitmap undimmed inside the selected area
        canvas.save();
        Path tmpPath = new Path();
        tmpPath.moveTo(pointA.x, pointA.y);
        tmpPath.lineTo(pointB.x, pointB.y);
        tmpPath.lineTo(pointC.x, pointC.y);
        tmpPath.lineTo(pointD.x, pointD.y);
        tmpPath.lineTo(pointA.x, pointA.y);
        tmpPath.close();
        canvas.clipPath(tmpPath);
        // Drawn at the origin with no scaling, so corner coordinates must be in the bitmap's own
        // pixels.
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.restore();

        // lines between points
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(56, 169, 255));
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointB.x, pointB.y);
        path.lineTo(pointC.x, pointC.y);
        path.lineTo(pointD.x, pointD.y);
        path.close();
        // The outline uses the strokeWidth set earlier, since paint is reused across all of these
        // steps.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(10, 132, 255));
        canvas.drawPath(path, paint);

        // Draw the points
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(10, 132, 255));
        paint.setAntiAlias(true);
        // Each corner gets a blue ring first, then the smaller white disc below is drawn over its
        // centre.
        canvas.drawCircle(pointA.x, pointA.y, pointRadius, paint);
        canvas.drawCircle(pointB.x, pointB.y, pointRadius, paint);
        canvas.drawCircle(pointD.x, pointD.y, pointRadius, paint);
        canvas.drawCircle(pointC.x, pointC.y, pointRadius, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.argb(204, 255, 255, 255));
        canvas.drawCircle(pointA.x, pointA.y, innerPointRadius, paint);
        canvas.drawCircle(pointB.x, pointB.y, innerPointRadius, paint);
        canvas.drawCircle(pointD.x, pointD.y, innerPointRadius, paint);
        canvas.drawCircle(pointC.x, pointC.y, innerPointRadius, paint);

        // Draw the handles in the middle of each edge
        Paint paintRect = new Paint();
        paintRect.setStyle(Paint.Style.STROKE);
        paintRect.setColor(Color.rgb(10, 132, 255));
        paintRect.setAntiAlias(true);
        paintRect.setStrokeWidth(strokeWidth);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        //rect AB
        canvas.rotate((float) (Math.atan2(pointA.y - pointB.y, pointA.x - pointB.x) * 180 / Math.PI), pointA.x + (pointB.x - pointA.x) / 2f, pointA.y + (pointB.y - pointA.y) / 2f);
        // The canvas was just rotated about the AB midpoint by the edge angle, so this
        // axis-aligned rect, 2*handleInsetX long and 2*handleInsetY thick, lies along the edge.
        // Example: A (0,0) and B (100,0) give atan2(0, -100) = 180 degrees around centre (50,0).
        RectF rectRef = new RectF(pointA.x + (pointB.x - pointA.x) / 2f - handleInsetX, pointA.y + (pointB.y - pointA.y) / 2f - handleInsetY, pointA.x + (pointB.x - pointA.x) / 2f + handleInsetX, pointA.y + (pointB.y - pointA.y) / 2f + handleInsetY);
        canvas.drawRoundRect(rectRef, cornerRadius, cornerRadius, paintRect);
        // Inner rect is inset by strokeWidth on each side and filled with the translucent white
        // still on paint from the corner discs, giving a white pill with a blue rim.
        RectF rect2 = new RectF(pointA.x + (pointB.x - pointA.x) / 2f - (handleInsetX - strokeWidth), pointA.y + (pointB.y - pointA.y) / 2f - (handleInsetY - strokeWidth), pointA.x + (pointB.x - pointA.x) / 2f + handleInsetX - strokeWidth, pointA.y + (pointB.y - pointA.y) / 2f + handleInsetY - strokeWidth);
        canvas.drawRoundRect(rect2, cornerRadius - strokeWidth / 2f, cornerRadius - strokeWidth / 2f, paint);
        canvas.restore();

        //rect AD
        canvas.save();
        // The AD, CD and BC handles repeat the AB construction, each inside its own save and
        // restore.
        canvas.rotate((float) (Math.atan2(pointA.y - pointD.y, pointA.x - pointD.x) * 180 / Math.PI), pointA.x + (pointD.x - pointA.x) / 2f, pointA.y + (pointD.y - pointA.y) / 2f);
        RectF rectRef2 = new RectF(pointA.x + (pointD.x - pointA.x) / 2f - handleInsetX, pointA.y + (pointD.y - pointA.y) / 2f - handleInsetY, pointA.x + (pointD.x - pointA.x) / 2f + handleInsetX, pointA.y + (pointD.y - pointA.y) / 2f + handleInsetY);
        canvas.drawRoundRect(rectRef2, cornerRadius, cornerRadius, paintRect);
        RectF rect3 = new RectF(pointA.x + (pointD.x - pointA.x) / 2f - (handleInsetX - strokeWidth), pointA.y + (pointD.y - pointA.y) / 2f - (handleInsetY - strokeWidth), pointA.x + (pointD.x - pointA.x) / 2f + handleInsetX - strokeWidth, pointA.y + (pointD.y - pointA.y) / 2f + handleInsetY - strokeWidth);
        canvas.drawRoundRect(rect3, cornerRadius - strokeWidth / 2f, cornerRadius - strokeWidth / 2f, paint);
        canvas.restore();

        //rect CD
        canvas.save();
        canvas.rotate((float) (Math.atan2(pointC.y - pointD.y, pointC.x - pointD.x) * 180 / Math.PI), pointC.x + (pointD.x - pointC.x) / 2f, pointC.y + (pointD.y - pointC.y) / 2f);
        RectF rectRef3 = new RectF(pointC.x + (pointD.x - pointC.x) / 2f - handleInsetX, pointC.y + (pointD.y - pointC.y) / 2f - handleInsetY, pointC.x + (pointD.x - pointC.x) / 2f + handleInsetX, pointC.y + (pointD.y - pointC.y) / 2f + handleInsetY);
        canvas.drawRoundRect(rectRef3, cornerRadius, cornerRadius, paintRect);
        RectF rect4 = new RectF(pointC.x + (pointD.x - pointC.x) / 2f - (handleInsetX - strokeWidth), pointC.y + (pointD.y - pointC.y) / 2f - (handleInsetY - strokeWidth), pointC.x + (pointD.x - pointC.x) / 2f + handleInsetX - strokeWidth, pointC.y + (pointD.y - pointC.y) / 2f + handleInsetY - strokeWidth);
        canvas.drawRoundRect(rect4, cornerRadius - strokeWidth / 2f, cornerRadius - strokeWidth / 2f, paint);
        canvas.restore();

        //rect BC
        canvas.save();
        canvas.rotate((float) (Math.atan2(pointC.y - pointB.y, pointC.x - pointB.x) * 180 / Math.PI), pointC.x + (pointB.x - pointC.x) / 2f, pointC.y + (pointB.y - pointC.y) / 2f);
        RectF rectRef4 = new RectF(pointC.x + (pointB.x - pointC.x) / 2f - handleInsetX, pointC.y + (pointB.y - pointC.y) / 2f - handleInsetY, pointC.x + (pointB.x - pointC.x) / 2f + handleInsetX, pointC.y + (pointB.y - pointC.y) / 2f + handleInsetY);
        canvas.drawRoundRect(rectRef4, cornerRadius, cornerRadius, paintRect);
        RectF rect5 = new RectF(pointC.x + (pointB.x - pointC.x) / 2f - (handleInsetX - strokeWidth), pointC.y + (pointB.y - pointC.y) / 2f - (handleInsetY - strokeWidth), pointC.x + (pointB.x - pointC.x) / 2f + handleInsetX - strokeWidth, pointC.y + (pointB.y - pointC.y) / 2f + handleInsetY - strokeWidth);
        canvas.drawRoundRect(rect5, cornerRadius - strokeWidth / 2f, cornerRadius - strokeWidth / 2f, paint);
        canvas.restore();

        canvas.save();
        // No touch set: the save just made is undone and the magnifier is skipped.
        if (touchY == -1 && touchX == -1) {
            canvas.restore();
            return;
        }
        canvas.save();
        // By default the magnifier is centred horizontally on the finger with its bottom edge
        // handleSize above it. Example: radius 150, handleSize 72 and touch (400,500) give left
        // 250 and top 500 - 300 - 72 = 128.
        float left = touchX - radius;
        float top = touchY - radius * 2 - handleSize;

        // Height over width above 1.3 marks a tall bitmap, e.g. 1000x1400 gives 1.4.
        boolean textBitmap = bitmap.getHeight() / (float) bitmap.getWidth() > 1.3f;

        // near the top of a tall bitmap, show the magnifier beside the finger instead of above it
        if ((touchY < radius * 2) && textBitmap) {
            // Places the magnifier on the roomier side: right of the finger on the left half, left
            // of it on the right half, each handleSize * 1.5 away.
            if (touchX < bitmap.getWidth() / 2) {
                left = touchX + handleSize * 1.5f;
            } else {
                left = touchX - radius * 2 - handleSize * 1.5f;
            }

            // Vertically centred on the finger, since there is no room above it.
            top = touchY - radius;
        }

        canvas.translate(left, top);
        strokePaint.setColor(Color.rgb(10, 132, 255));
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.clipPath(clipPath);
        // After moving to the magnifier corner and clipping to its circle, this shift puts the
        // scaled touch point at the circle centre. Example: touch (400,500) scales to (600,750),
        // and subtracting that while adding radius lands it at (radius, radius).
        canvas.translate(radius - touchX * 1.5f, radius - touchY * 1.5f);
        // Fills the clipped circle first so any area beyond the bitmap edge shows the background
        // colour.
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(bitmap, scaleMatrix, null);
        canvas.restore();

        //MAGNIFIER
        canvas.save();
        canvas.translate(left, top);
        // Factor that makes the frame image exactly one magnifier diameter wide; the same factor
        // scales its height.
        float magnifierScale = radius * 2f / magnifierBitmap.getWidth();
        Matrix magnifierScaleMatrix = new Matrix();
        magnifierScaleMatrix.setScale(magnifierScale, magnifierScale);
        magnifierBitmap = Bitmap.createBitmap(magnifierBitmap, 0, 0, magnifierBitmap.getWidth(), magnifierBitmap.getHeight(), magnifierScaleMatrix, true);
        canvas.drawBitmap(magnifierBitmap, 0, 0, strokePaint);
        canvas.restore();

        //LINES INSIDE MAGNIFIER
        canvas.save();
        canvas.translate(left, top);
        canvas.clipPath(clipPath);
        // Shifting the corners by touch minus radius puts the touch point at the circle centre,
        // where the magnified image also puts it.
        float dx = touchX - radius;
        float dy = touchY - radius;

        Path tmpPath2 = new Path();
        tmpPath2.moveTo(pointA.x - dx, pointA.y - dy);
        tmpPath2.lineTo(pointB.x - dx, pointB.y - dy);
        tmpPath2.lineTo(pointC.x - dx, pointC.y - dy);
        tmpPath2.lineTo(pointD.x - dx, pointD.y - dy);
        tmpPath2.lineTo(pointA.x - dx, pointA.y - dy);
        tmpPath2.close();
        canvas.drawPath(tmpPath2, strokePaint);
        canvas.restore();
        // Balances the save made before the touch check.
        canvas.restore();
    }

    /**
     * Setters only store the point and do not re-sort the corners.
     */
    public void setPointD(Point pointD) {
        this.pointD = pointD;
    }

    public void setPointA(Point pointA) {
        this.pointA = pointA;
    }

    public void setPointC(Point pointC) {
        this.pointC = pointC;
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public void setPointB(Point pointB) {
        this.pointB = pointB;
    }

    /**
     * Takes effect on the next draw; -1 for both coordinates hides the magnifier.
     */
    public void setTouch(int touchX, int touchY) {

        this.touchX = touchX;
        this.touchY = touchY;
    }

    /**
     * Corners may be passed in any order, since construction ends with sortPoints; all sizes are
     * converted from dp once here.
     */
    public CropOverlayDrawable(Context context, Point a, Point b, Point c, Point d, Bitmap bitmap) {
        this.pointA = a;
        this.pointC = c;
        this.pointB = b;
        this.pointD = d;
        handleSize = AppUtils.dpToPx(context, 24f);
        radius = AppUtils.dpToPx(context, 50f);
        strokeWidth = AppUtils.dpToPx(context, 2f);
        pointRadius = AppUtils.dpToPx(context, 8f);
        innerPointRadius = AppUtils.dpToPx(context, 6f);
        handleInsetX = AppUtils.dpToPx(context, 16f);
        handleInsetY = AppUtils.dpToPx(context, 3f);
        cornerRadius = AppUtils.dpToPx(context, 5.5f);
        this.bitmap = bitmap;
        clipPath.addCircle(radius, radius, radius, Path.Direction.CW);
        this.scaleMatrix.setScale(1.5f, 1.5f);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        magnifierBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_lupa_normal_hl_screen_toolbox_magnifier);
        backgroundColor = context.getColor(R.color.black10percent);
        sortPoints();
    }

    /** The two topmost points become A (left) and B (right), the other two D (left) and C (right). */
    public void sortPoints() {
        ArrayList<Point> points = new ArrayList<>();
        points.add(pointA);
        points.add(pointB);
        points.add(pointD);
        points.add(pointC);

        // Each pass picks the point with the smallest y, which is highest on screen because y
        // grows downward; on a tie, the earlier point in the order A, B, D, C wins.
        Point maxPoint1 = new Point(), maxPoint2 = new Point(), maxPoint3 = new Point(), maxPoint4 = new Point();

        maxPoint1 = points.get(0);
        int indexMax1 = 0;
        for (int i = 1; i < 4; i++) {
            if (maxPoint1.y > points.get(i).y) {
                maxPoint1 = points.get(i);
                indexMax1 = i;
            }
        }
        // remove(int) deletes by position, not by an equal Point, so two corners with the same
        // coordinates are still handled.
        points.remove(indexMax1);

        maxPoint2 = points.get(0);
        int indexMax2 = 0;
        for (int i = 1; i < 3; i++) {
            if (maxPoint2.y > points.get(i).y) {
                maxPoint2 = points.get(i);
                indexMax2 = i;
            }
        }
        points.remove(indexMax2);

        maxPoint3 = points.get(0);
        maxPoint4 = points.get(1);

        // Example: A(90,10), B(10,20), D(95,95), C(5,100) pick (90,10) and then (10,20); since 90
        // is not less than 10, A becomes (10,20) and B becomes (90,10).
        if (maxPoint1.x < maxPoint2.x) {
            pointA = maxPoint1;
            pointB = maxPoint2;
        } else {
            pointA = maxPoint2;
            pointB = maxPoint1;
        }

        // The two lowest points are split left and right into D and C; when x is equal, the later
        // one becomes D.
        if (maxPoint3.x < maxPoint4.x) {
            pointD = maxPoint3;
            pointC = maxPoint4;
        } else {
            pointD = maxPoint4;
            pointC = maxPoint3;
        }
    }
}
