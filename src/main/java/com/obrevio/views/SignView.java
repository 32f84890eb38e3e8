/*
 * A movable, resizable overlay for signatures, shapes and images placed inside a RelativeLayout,
 * working in one of two modes chosen by selfDraw. In self-draw mode onDraw renders a vector shape
 * whose code is parsed from signImage. The touch listener onTouch moves or stretches the view by
 * raw-coordinate deltas, relays it out and copies the frame into the layout params. Otherwise a
 * bitmap is shown through imageMatrix, and onTouchEvent either drags centerPoint or scales from
 * the corner control. For that bitmap, updateMatrix calls updateCorners and then updateLayout,
 * rebuilding the rotated frame corners and the view bounds from imageScale, imageDegree and
 * centerPoint. Because onTouch returns false, each event reaches both onTouch and onTouchEvent,
 * and listener callbacks come from both.
 */
package com.obrevio.views;

import app.util.AdUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.resources.ResourceIdArrays;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SignView extends View implements View.OnTouchListener {
    /**
     * Touch modes for the self-draw path, kept in touchMode; they are separate from the STATE_
     * values that the bitmap path keeps in touchState.
     */
    private static final int ACTION_DRAG = 9;//单击移动
    private static final int ACTION_RESIZE = 8;//拉伸
    /**
     * Touch states for the bitmap path; 0 in touchState means no gesture is in progress.
     */
    private static final int STATE_SCALE = 2;
    private static final int STATE_DRAG = 1;
    /**
     * Static, so every SignView shares it. setIsselfdraw and setFittedBitmap reassign it, and the
     * last call sets the shrink floor for all instances.
     */
    public static float minScale = 0.1F;//设置缩小时候缩小的倍数.

    /**
     * Center of the view in parent coordinates. updateLayout derives the view's bounds from it, so
     * moving this point moves the view at the next layout or draw.
     */
    private PointF centerPoint = new PointF();
    private float imageDegree = 0f;
    private float imageScale = 1.0f;
    /**
     * Maps bitmap pixels into view coordinates: first scale, then rotate about the scaled image
     * center, then translate past the half-control inset.
     */
    private Matrix imageMatrix = new Matrix();
    /**
     * Frame corners in view-local coordinates, set by updateCorners. They stay null until a bitmap
     * is present, and onDraw returns before using them when there is no image.
     */
    private Point topLeftPoint;
    private Point topRightPoint;
    private Point bottomRightPoint;
    private Point bottomLeftPoint;
    /**
     * Alias of one corner point chosen by controlLocation; findTouchState measures presses against
     * it.
     */
    private Point controlPoint = new Point();
    private Bitmap imageBitmap;
    private Bitmap cornerBitmap;
    private Paint paint;
    private Path path = new Path();
    /**
     * Upper bound for the scale a corner drag can set; limitScale lowers it to 0.5.
     */
    public float scaleLimit = 4.0f;//最大缩放倍数
    private int controlWidth;
    private int controlHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Half the control icon width. It lets the view stick out past the parent's left and top
     * edges, and it pads the resize limits.
     */
    private int controlRadius;
    private int touchState = 0;
    /**
     * Gap in pixels between the image and its frame, added on every side of the frame rectangle.
     */
    private float framePadding = 10.0f;
    private int frameColor = Color.WHITE;
    private float frameWidth = 4.0f;
    /**
     * Shift set by updateCorners that places the rotated frame's bounding box at the origin; the
     * matrix translation reuses it.
     */
    private int offsetX;
    private int offsetY;
    private boolean editable = true;
    private boolean moveEnabled = true;
    private PointF previousTouch = new PointF();
    private PointF currentTouch = new PointF();
    /**
     * Index of the corner that holds the scale control, 0 to 3 clockwise from top-left;
     * readAttributes replaces this default with the attribute value.
     */
    private int controlLocation = 2;
    private Drawable controlDrawable;
    private DisplayMetrics displayMetrics;
    public boolean touchMoved = false;
    private boolean zoomed;
    /**
     * Left and top of the last layout done by updateLayout, used to turn view-local touch
     * positions into parent coordinates.
     */
    private int layoutLeft;
    private int layoutTop;
    /**
     * Kind of sign; a value of 0 turns on the snapshot and the onSignDragStart and onSignMoved
     * callbacks.
     */
    private int signType = -1;
    private boolean editMode = false;
    /**
     * Image-only render at view size, rebuilt in every onDraw while signType is 0 and handed to
     * onSignDragStart on the next press.
     */
    private Bitmap snapshotBitmap;
    public boolean selfDraw;
    /**
     * Working frame of a self-draw gesture: captured on press, grown by the resize helpers, then
     * applied with layout.
     */
    private int boundTop;
    private int boundLeft;
    private int boundBottom;
    private int boundRight;
    /**
     * Self-draw gesture mode (ACTION_DRAG or ACTION_RESIZE) chosen on press and reset to 0 on
     * release.
     */
    private int touchMode;
    /**
     * Raw screen position of the previous event; handleDrag turns the difference into the move or
     * resize step.
     */
    private int lastRawY;
    private int lastRawX;
    /**
     * Smallest content size in pixels (30dp) that the self-draw resize keeps between the control
     * margins.
     */
    private int minSize;
    /**
     * Integer shape code held as a string; drawSign parses it, so it must hold a number whenever
     * self-draw is on.
     */
    private String signImage;
    boolean selfBitmap;
    int drawColor;
    int strikeColor;
    int paintColorIndex;
    int drawType;

    /**
     * Display size from readAttributes. maxX and maxY bound moveView, with maxY set 112dp short of
     * the screen height.
     */
    private int screenWidth;
    private int screenHeight;
    private int maxX;
    private int maxY;

    /**
     * 通用形状绘制方法
     */
    public void drawSign(Canvas canvas, float offsetX, float offsetY) {
        float paddingDp = framePadding;
        // The shape area is the view inset by controlRadius on each side and shifted by the
        // offsets, and shapes are drawn a further framePadding inside it. Example: a 300x200 view
        // with controlRadius 24 and padding 10 gives a frame from (24,24) to (276,176) and a
        // 232x132 drawing area.
        RectF rectF = new RectF();
        rectF.left = controlRadius + offsetX;
        rectF.top = controlRadius + offsetY;
        rectF.right = getWidth() - controlRadius + offsetX;
        rectF.bottom = getHeight() - controlRadius + offsetY;

        float signWidth = rectF.right - rectF.left - 2 * paddingDp;
        float signHeight = rectF.bottom - rectF.top - 2 * paddingDp;

        // 画笔设置
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // 可编辑时画边框
        if (editable) {
            // The frame uses frameWidth and frameColor; the shapes after it switch to a 4px stroke
            // in drawColor.
            paint.setStrokeWidth(frameWidth);
            paint.setColor(frameColor);
            canvas.drawRoundRect(rectF, 10, 10, paint);
        }

        paint.setStrokeWidth(4);
        paint.setColor(drawColor);
        // Throws NumberFormatException when signImage is null or not numeric. A code with no case
        // below draws only the frame.
        int type = Integer.parseInt(signImage);
        switch (type) {
            case 8: { // 箭头
                // The arrowhead wings start half the shorter side back from the tip and reach the
                // top and bottom of the drawing area.
                float arrowLength = Math.min(signWidth, signHeight) / 2f;
                float centerY = rectF.top + paddingDp + signHeight / 2f;

                // 主线
                canvas.drawLine(rectF.left + paddingDp, centerY, rectF.right - paddingDp, centerY, paint);

                // 箭头两边
                Path arrowPath = new Path();
                arrowPath.moveTo(rectF.right - paddingDp - arrowLength, rectF.top + paddingDp);
                arrowPath.lineTo(rectF.right - paddingDp, centerY);
                arrowPath.lineTo(rectF.right - paddingDp - arrowLength, rectF.bottom - paddingDp);
                canvas.drawPath(arrowPath, paint);
                break;
            }
            case 9: { // 横线
                float centerY = rectF.top + paddingDp + signHeight / 2f;
                canvas.drawLine(rectF.left + paddingDp, centerY, rectF.right - paddingDp, centerY, paint);
                break;
            }

            case 10: // 空心圆
            case 14: { // 实心圆
                float cx = rectF.left + paddingDp + signWidth / 2f;
                float cy = rectF.top + paddingDp + signHeight / 2f;
                // The circle is inscribed in the shorter side of the drawing area. For code 14, a
                // filled disc with a radius 20px smaller is drawn inside the stroked ring.
                float radius = Math.min(signWidth, signHeight) / 2f;

                // type == 10 空心，== 14 实心
                canvas.drawCircle(cx, cy, radius, paint);

                // 如果需要实心，可填充
                if (type == 14) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius - 20, paint);
                }
                break;
            }

            case 11: { // 椭圆
                RectF oval = new RectF();
                oval.left = rectF.left + paddingDp;
                oval.top = rectF.top + paddingDp;
                oval.right = rectF.right - paddingDp;
                oval.bottom = rectF.bottom - paddingDp;
                canvas.drawOval(oval, paint);
                break;
            }

            case 12: { // 叉号
                canvas.drawLine(rectF.left + paddingDp, rectF.top + paddingDp,
                        rectF.right - paddingDp, rectF.bottom - paddingDp, paint);
                canvas.drawLine(rectF.left + paddingDp, rectF.bottom - paddingDp,
                        rectF.right - paddingDp, rectF.top + paddingDp, paint);
                break;
            }

            case 13: { // 对号
                Path checkPath = new Path();
                // The tick starts two thirds of the way down the left edge, dips to the bottom a
                // third of the way across, then rises to the top-right corner.
                checkPath.moveTo(rectF.left + paddingDp, rectF.top + signHeight * 2 / 3f + paddingDp);
                checkPath.lineTo(rectF.left + paddingDp + signWidth / 3f, rectF.bottom - paddingDp);
                checkPath.lineTo(rectF.right - paddingDp, rectF.top + paddingDp);
                canvas.drawPath(checkPath, paint);
                break;
            }

            case 0: // 实心矩形
            case 15: { // 空心矩形
                // Code 0 fills the rectangle and code 15 strokes it; the style is set explicitly
                // because the circle case can leave FILL on the paint.
                if (type == 0) {
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                }
                RectF fr = new RectF();
                fr.left = rectF.left + paddingDp;
                fr.top = rectF.top + paddingDp;
                fr.right = rectF.right - paddingDp;
                fr.bottom = rectF.bottom - paddingDp;
                canvas.drawRect(fr, paint);
                break;
            }
        }
    }


    /**
     * Returns ACTION_RESIZE when the press lies within two control radii of both the right and the
     * bottom edge, otherwise ACTION_DRAG; eventX and eventY are view-local. Example: a 300x200
     * view with controlRadius 24 gives a 48px corner square, so a press at (260,170) resizes
     * because 40 and 30 are both under 48.
     */
    protected int getTouchAction(View v, int eventX, int eventY) {
        int result;

        int left2 = v.getLeft();
        int right2 = v.getRight();
        int bottom2 = v.getBottom();
        int top2 = v.getTop();
        int twoRc = 2 * controlRadius;
        System.out.println("=======aaaaaaax "+eventX+" y "+eventY+" threshold "+twoRc+" left "+left2+" right "+right2+" bottom "+bottom2+" top "+top2);
        if ((right2 - left2) - eventX < twoRc && (bottom2 - top2) - eventY < twoRc) {
            result = ACTION_RESIZE;
        } else {
            result = ACTION_DRAG;
        }

        return result;
    }
    /**
     * Picks a starting scale so the bitmap's shorter side becomes a fixed dp size, then builds the
     * corners, matrix and layout the same way updateMatrix does. The local minScale shadows the
     * static field, so the shared floor is not changed here. Without a bitmap it does nothing.
     */
    private void fitImage( boolean isfirstload) {
        float minscaleX = 0f;
        float minscaleY = 0f;
        float minScale = 0f;

        if (imageBitmap == null) {
            return;
        }
        // First load defaults to 100dp, with 36dp for drawType 4 and 48dp for drawType 5 and 6.
        // Later loads use 36dp for drawType 4 or 0 and 48dp otherwise.
        if (isfirstload){
            minscaleX=dpToPx(100) * 1.0f / imageBitmap.getWidth();
            minscaleY=dpToPx(100) * 1.0f / imageBitmap.getHeight();
            if (drawType==4){
                minscaleX=dpToPx(36) * 1.0f / imageBitmap.getWidth();
                minscaleY=dpToPx(36) * 1.0f / imageBitmap.getHeight();
            } else if (drawType==5){
                minscaleX=dpToPx(48) * 1.0f / imageBitmap.getWidth();
                minscaleY=dpToPx(48) * 1.0f / imageBitmap.getHeight();
            }else if (drawType==6){
                minscaleX=dpToPx(48) * 1.0f / imageBitmap.getWidth();
                minscaleY=dpToPx(48) * 1.0f / imageBitmap.getHeight();
            }
        }else {
            if (drawType==4){
                minscaleX=dpToPx(36) * 1.0f / imageBitmap.getWidth();
                minscaleY=dpToPx(36) * 1.0f / imageBitmap.getHeight();
            }else if (drawType==0){//表示线
                minscaleX=dpToPx(36) * 1.0f / imageBitmap.getWidth();
                minscaleY=dpToPx(36) * 1.0f / imageBitmap.getHeight();
            }else {
                minscaleX=dpToPx(48) * 1.0f / imageBitmap.getWidth();
                minscaleY=dpToPx(48) * 1.0f / imageBitmap.getHeight();
            }
        }


        // 取两者中较大的缩放比
        if (minscaleX < minscaleY) {
            minScale = minscaleY;
        } else {
            minScale = minscaleX;
        }

        imageScale = minScale;
        int right = (int) (imageBitmap.getWidth() * minScale);
        int bottom = (int) (imageBitmap.getHeight() * minScale);
        // The frame is the scaled image grown by framePadding on every side.
        updateCorners((int) -framePadding, (int) -framePadding,
                (int) (right + framePadding), (int) (bottom + framePadding),
                this.imageDegree);

        imageMatrix.setScale(minScale, minScale);
        // The rotation pivots on the scaled image center, so it must come after setScale. The
        // translation then places the image inside the control inset.
        imageMatrix.postRotate(imageDegree % 360, right / 2, bottom / 2);
        imageMatrix.postTranslate(offsetX + controlWidth / 2, offsetY
                + controlHeight / 2);

        updateLayout();
    }
    /**
     * Receiver of the touch callbacks. Each call site checks it for null, so an unset listener
     * just means no callbacks.
     */
    public SignViewListener actionListener;

    /**
     * 签名视图的事件回调
     */
    public interface SignViewListener {
        /**
         * 不可编辑时被触摸，请求进入编辑状态
         */
        void onEditRequested();

        /**
         * 按下
         */
        void onActionDown();
        default void setOnRemoveView(View view) {}
        /**
         * 抬起
         * @param view 当前 SignView 实例
         */
        void onPressUp(View view);
        default void onSignChanged(float startX, float startY, String imageCode, View oldView) {}
        /**
         * 签名类型为 0 时在拖动区域按下
         */
        void onSignDragStart(float offsetX, float offsetY,
                             float screenX, float screenY,
                             Bitmap drawable);

        /**
         * 签名类型为 0 时拖动中的实时位置
         */
        void onSignMoved(float rawX, float rawY);
    }

    /**
     * The touch listener for the self-draw path. It also fires in bitmap mode, where handleDrag
     * does nothing. A locked view returns false at once, and onTouchEvent reports the press
     * instead. Touching a non-editable view requests edit mode and makes it editable before the
     * event is handled. Both exits return false, so onTouchEvent still receives every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!this.moveEnabled)
            return false;
        if (!editable){
            if (actionListener != null){
                actionListener.onEditRequested();
            }
            setEditable(true);
        }

        //触摸点为当前点
        int eventaction = event.getAction();
        switch (eventaction) {

            case MotionEvent.ACTION_DOWN:

                if (null!=actionListener) {
                    actionListener.onActionDown();
                }

                // Copy of the current frame; the resize steps grow these copies instead of reading
                // the view on each move.
                boundLeft = v.getLeft();
                boundRight = v.getRight();
                boundTop = v.getTop();
                boundBottom = v.getBottom();


                // Raw coordinates are used because the view moves under the finger, which would
                // shift view-local positions between events.
                this.lastRawY = (int) event.getRawY();
                this.lastRawX = (int) event.getRawX();


                touchMode = getTouchAction(v, (int) event.getX(), (int) event.getY());


                break;

            case MotionEvent.ACTION_UP:

                if (null!=actionListener) {
                    Log.e("sign view archor",""+this.getLeft()+"  "+this.getTop()+",   "+this.getWidth()+"  "+this.getHeight());
                    actionListener.onPressUp(SignView.this);
                }

                // Reset so that the next gesture's mode comes only from its own press.
                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                handleDrag(v, event);
                break;
        }

        invalidate();
        return false;
    }

    // 拖动事件上下文，仅在自绘模式下处理
    protected void handleDrag(View v, MotionEvent event) {
        if (selfDraw) {
            // 计算触摸移动的差值
            int x = (int) event.getRawX() - this.lastRawX;
            int y = (int) event.getRawY() - this.lastRawY;


            // centerPoint follows the same delta as the view.
            centerPoint.x+=x;
            centerPoint.y+=y;


            switch (touchMode) {

                case ACTION_RESIZE:

                    resizeRight(x);
                    resizeBottom(y);

                    break;

                case ACTION_DRAG:

                    moveView(v, x, y);

                    break;
            }


            // A drag has already laid out the view in moveView. A resize needs its bounds applied
            // here, after each side is forced to be at least the control height plus 15dp.
            if (touchMode!=ACTION_DRAG){

                if ((boundBottom - boundTop) < (controlHeight+dpToPx(15))) {
                    boundBottom = boundTop + (controlHeight+dpToPx(15));
                }

                if ((boundRight - boundLeft) < (controlHeight+dpToPx(15))) {
                    boundRight = boundLeft + (controlHeight+dpToPx(15));
                }
                //右拉伸后设置
                v.layout(boundLeft, boundTop, boundRight, boundBottom);

                updateLayoutParams();
            }

            // 最后设置x和y得到上一次的位置
            this.lastRawX = (int) event.getRawX();
            this.lastRawY = (int) event.getRawY();
        }
    }


    /**
     * Shifts the view by (x, y) without changing its size, keeping it between -controlRadius and
     * maxX horizontally and between -controlRadius and maxY vertically. After one edge is clamped,
     * the opposite edge is recomputed from the width or height. Example: with width 200 and maxX
     * 1080, a move that would put the right edge at 1100 sets left to 880 and right to 1080.
     */
    private void moveView(View v, int x, int y) {

        int left = v.getLeft() + x;
        int top = v.getTop() + y;
        int right = v.getRight() + x;
        int bottom = v.getBottom() + y;

        if (left<-controlRadius){
            left = -controlRadius;
            right = left + v.getWidth();
        }
        if (right>maxX){
            left = maxX- v.getWidth();
            Log.v("mtest","aaaaamove max"+maxX+"  "+v.getWidth()+"  "+getLeft());
            right=maxX;
        }
        if (top<-controlRadius){
            top = -controlRadius;
            bottom = top + v.getHeight();
        }
        if (bottom>maxY){
            top = maxY- v.getHeight();
            bottom=maxY;
        }

        //移动后的点上下位置设置

        v.layout(left, top, right, bottom);

        // The margins copy the new position so that a later layout pass of the RelativeLayout
        // keeps the view where it was dragged. The params must be RelativeLayout.LayoutParams, or
        // the cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = getLeft() ;
        layoutParams.topMargin = getTop() ;
        setLayoutParams(layoutParams);

        Log.v("mtest","aaaaaaaaad move"+v.getLeft()+"  "+x+"   "+v.getBottom()+"   "+y);

        invalidate();
    }

    //底部上下
    private void resizeBottom(int y) {

        // Grows the bottom edge by y, capped at screenHeight + controlRadius, and then keeps at
        // least minSize of content between the control margins. Example: with boundTop 100,
        // controlRadius 24 and minSize 60, the bottom ends at 208 or lower down.
        boundBottom += y;
        if (boundBottom > (screenHeight + controlRadius)) {
            boundBottom = screenHeight + controlRadius;
        }

        if ((boundBottom - boundTop - 2 * controlRadius) < minSize) {
            boundBottom = boundTop + minSize + (2 * controlRadius);
        }
    }
    //右方左右
    private void resizeRight(int x) {

        // Applies the same rules as resizeBottom to the right edge, capped at screenWidth +
        // controlRadius.
        boundRight += x;

        if (boundRight > (screenWidth + controlRadius)) {
            boundRight = screenWidth + controlRadius;
        }
        if ((boundRight - boundLeft - 2 * controlRadius) < minSize) {
            boundRight = boundLeft + minSize + (2 * controlRadius);
        }
    }

    // 将当前位置与大小同步到布局参数
    private void updateLayoutParams() {
        // Copies the position and size into the layout params so that a later parent layout does
        // not undo a resize.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = getLeft();
        layoutParams.topMargin = getTop();
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();
        setLayoutParams(layoutParams);
    }

    /**
     * Handles gestures in bitmap mode; self-draw views consume the event and leave the work to
     * onTouch. A locked view only reports the press through onActionDown. Touch points are
     * converted to parent coordinates by adding layoutLeft and layoutTop, so they share a frame
     * with centerPoint. Every branch returns true, which keeps the gesture coming to this view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!moveEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (actionListener != null) {
                    actionListener.onActionDown();
                }
            }
            return true;
        }
        if (!selfDraw) {
            if (!editable) {
                if (actionListener != null) {
                    actionListener.onEditRequested();
                }
                setEditable(true);
            }
            //触摸点为当前点
            int eventaction = event.getAction();
            switch (eventaction) {

                case MotionEvent.ACTION_DOWN:
                    // 记录一下初试值
                    previousTouch.set(event.getX() + layoutLeft,
                            event.getY() + layoutTop);
                    // A press near the control corner starts scaling; a press anywhere else starts
                    // a drag.
                    touchState = findTouchState(event.getX(), event.getY());
                    if (signType == 0 && touchState == STATE_DRAG) {
                        float touchX = event.getX(); // 相对 view 坐标
                        float touchY = event.getY();
                        // Position relative to the parent. It goes into the listener's offsetX and
                        // offsetY slots, while the view-local point fills screenX and screenY.
                        float rawX = touchX + getLeft(); // 全局 X
                        float rawY = touchY + getTop();  // 全局 Y
                        if (actionListener != null) {
                            actionListener.onSignDragStart(rawX, rawY, touchX, touchY, snapshotBitmap);
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchMoved = true;
                    currentTouch.set(event.getX() + layoutLeft, event.getY() + layoutTop);
                    if (touchState == STATE_SCALE) {
                        zoomed = true;
                        // The scale is the finger's distance from the center divided by the
                        // half-diagonal of the unscaled image. Example: a 300x400 bitmap has a
                        // half-diagonal of 250, so a finger 500px from the center gives 2.0, which
                        // is then clamped to the range minScale to scaleLimit.
                        int halfWidth = imageBitmap.getWidth() / 2;
                        int halfHeight = imageBitmap.getHeight() / 2;
                        float diagonal = (float) Math.sqrt(halfWidth * halfWidth
                                + halfHeight * halfHeight);
                        float touchDis = distance(centerPoint, currentTouch);
                        // 中心点到当前点的距离相对于半对角线进行缩放
                        float scale = touchDis / diagonal;
                        if (scale <= minScale)
                        {
                            scale = minScale;

                        } else if (scale >= scaleLimit)// 放大最大为 scaleLimit
                            scale = scaleLimit;

                        // a为中心点到前一个手指位置，b为前后两次手指位置之间，c为中心点到当前手指位置
                        double a = distance(centerPoint, previousTouch);
                        double b = distance(previousTouch, currentTouch);
                        double c = distance(centerPoint, currentTouch);

                        // Law of cosines for the angle at the center between the previous and
                        // current finger positions. cosB is capped at 1 because rounding can push
                        // it just past 1, where acos returns NaN.
                        double cosB = (a * a + c * c - b * b)
                                / (2 * a * c);
                        if (cosB >= 1)
                            cosB = 1;
                        double radian = Math.acos(cosB); // 获得旋转弧度
                        // 旋转角度
                        radian = toDegrees(radian);
                        PointF previousVector = new PointF(previousTouch.x - centerPoint.x,
                                previousTouch.y - centerPoint.y);
                        PointF currentVector = new PointF(currentTouch.x - centerPoint.x,
                                currentTouch.y - centerPoint.y);

                        // 角度不变，只缩放
                        imageDegree += 0f;
                        // Only the scale changes here. updateMatrix rebuilds the corners, matrix
                        // and bounds around the unchanged centerPoint.
                        imageScale = scale;
                        updateMatrix();
                    } else if (touchState == STATE_DRAG) {
                        // The center moves by the finger's step in parent coordinates, and
                        // updateLayout shifts the view to match.
                        centerPoint.x += currentTouch.x - previousTouch.x;
                        centerPoint.y += currentTouch.y - previousTouch.y;
                        System.out.println(this + "move = " + centerPoint);
                        updateLayout();

                        if (signType == 0) {
                            if (actionListener != null) {
                                // 通知外部监听者当前位置
                                float touchX = event.getX(); // 相对 view 坐标
                                float touchY = event.getY();
                                float rawX = touchX + getLeft(); // 全局 X
                                float rawY = touchY + getTop();  // 全局 Y

                                actionListener.onSignMoved(rawX, rawY);
                            }
                        }
                    }
                    // The current point becomes the base for the next move step.
                    previousTouch.set(currentTouch);
                    break;
                case MotionEvent.ACTION_UP:
                    touchMoved = false;
                    // Clearing touchState means later moves neither scale nor drag until the next
                    // press.
                    touchState = 0;
                    break;
            }

            return true;
        } else {
            return true;
        }
    }

    // 按下点靠近控制图标时为缩放，否则为拖动
    private int findTouchState(float x, float y) {
        // x, y and the corner points are all view-local, so the press is compared directly with
        // controlPoint. Example: a 48x48 control gives a 24px hit radius.
        if (distance(new PointF(x, y), new PointF(controlPoint)) < Math.min(controlWidth / 2, controlHeight / 2)) {
            return STATE_SCALE;
        }
        return STATE_DRAG;
    }

    private float distance(PointF p1, PointF p2) {
        float x = p2.x - p1.x;
        float y = p2.y - p1.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 旋转一个点到特定角度
     *
     * @param pivot
     *            基准点
     * @param point
     *            需要旋转的点
     * @param degree
     *            旋转角度
     * @return 返回旋转后的结果点
     */
    public static Point rotatePoint(Point pivot, Point point, float degree) {
        // Works with offsets from the pivot: it finds the point's angle, adds degree, converts
        // back and rounds to whole pixels. Example: pivot (0,0), point (10,0) and degree 90 give
        // (0,10).
        Point p = new Point();
        p.x = point.x - pivot.x;
        p.y = point.y - pivot.y;
        Point r = new Point();

        double radius = Math.sqrt(p.x * p.x + p.y * p.y); // 半径
        // 当x,y均为零的时候，表示点就是基准点，返回原始点
        if (p.x == 0 && p.y == 0) {
            // Checked before any division by radius, which is zero in this case; the pivot
            // instance itself is returned, not a new Point.
            return pivot;
        }

        // 根据反正弦计算参考点与中心的夹角弧度
        double radian = 0f;
        // asin alone covers only -90° to 90°, so each quadrant measures from its own axis and adds
        // a quarter-turn offset to give an angle from 0° to 360°. Example: (-10,0) takes the
        // second branch, where asin(1) plus 90° gives 180°.
        if (p.x >= 0 && p.y >= 0) {
            radian = Math.asin(p.y / radius);
        } else if (p.x < 0 && p.y >= 0) {
            radian = Math.asin(-p.x / radius) + 90 * (Math.PI / 180);
        } else if (p.x < 0 && p.y < 0) {
            radian = Math.asin(-p.y / radius) + 180 * (Math.PI / 180);
        } else if (p.x >= 0 && p.y < 0) {
            radian = Math.asin(p.x / radius) + 270 * (Math.PI / 180);
        }

        // 旋转指定角度，正值顺时针，负值逆时针
        double newDegree = toDegrees(radian) + degree;
        newDegree = toRadians(newDegree); // 旋转到指定角度

        r.x = (int) Math.round(radius * Math.cos(newDegree));
        r.y = (int) Math.round(radius * Math.sin(newDegree));

        r.x += pivot.x;
        r.y += pivot.y;
        return r;
    }

    public static double toRadians(double arg0) {
        return arg0 * Math.PI / 180; //或者 arg0/180*Math.PI;
    }

    public static double toDegrees(double radian) {
        return radian * 180 / Math.PI;
    }

    /**
     * 功能描述：取得最小值
     */
    public int min(Integer ... arr){
        // Arrays.asList wraps the varargs array, so sorting reorders that array. Calling with no
        // arguments throws IndexOutOfBoundsException.
        List<Integer> list = Arrays.asList(arr);
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * 功能描述：取得最大值
     */
    public int max(Integer ... arr){
        // The list is sorted ascending, so the last entry is the largest.
        List<Integer> list = Arrays.asList(arr);
        Collections.sort(list);
        return list.get(list.size()-1);
    }

    /**
     * Rotates the padded frame about its center and measures the rotated corners' bounding box
     * into viewWidth and viewHeight. It then shifts every corner so that the box starts half a
     * control size inside the view. Example: frame (-10,-10)-(210,110) at 0° with a 48px control
     * gives a 220x120 box, offsets of 10 and 10, and corners from (24,24) to (244,144).
     */
    private void updateCorners(int left, int top, int right, int bottom,
                               float degree) {
        Point originalTopLeftPoint = new Point(left, top);
        Point originalTopRightPoint = new Point(right, top);
        Point originalBottomRightPoint = new Point(right, bottom);
        Point originalBottomLeftPoint = new Point(left, bottom);
        Point pivot = new Point((right + left) / 2, (bottom + top) / 2);

        topLeftPoint = rotatePoint(pivot, originalTopLeftPoint, degree);
        topRightPoint = rotatePoint(pivot, originalTopRightPoint, degree);
        bottomRightPoint = rotatePoint(pivot, originalBottomRightPoint, degree);
        bottomLeftPoint = rotatePoint(pivot, originalBottomLeftPoint, degree);
        // 默认情况下原点在左上角
        viewWidth = max(topLeftPoint.x, topRightPoint.x, bottomRightPoint.x,
                bottomLeftPoint.x)
                - min(topLeftPoint.x, topRightPoint.x, bottomRightPoint.x,
                bottomLeftPoint.x);
        viewHeight = max(topLeftPoint.y, topRightPoint.y, bottomRightPoint.y,
                bottomLeftPoint.y)
                - min(topLeftPoint.y, topRightPoint.y, bottomRightPoint.y,
                bottomLeftPoint.y);

        pivot = new Point(
                (max(topLeftPoint.x, topRightPoint.x, bottomRightPoint.x,
                        bottomLeftPoint.x) + min(topLeftPoint.x,
                        topRightPoint.x, bottomRightPoint.x, bottomLeftPoint.x)) / 2,
                (max(topLeftPoint.y, topRightPoint.y, bottomRightPoint.y,
                        bottomLeftPoint.y) + min(topLeftPoint.y,
                        topRightPoint.y, bottomRightPoint.y, bottomLeftPoint.y)) / 2);
        // These offsets move the bounding-box center to the middle of a viewWidth by viewHeight
        // area.
        offsetX = viewWidth / 2 - pivot.x;
        offsetY = viewHeight / 2 - pivot.y;

        int offXX = controlWidth / 2;
        int offYY = controlHeight / 2;

        Log.i("TAG","==========pp==="+viewWidth+" "+viewHeight+" "+offXX+" "+offYY+" "+getWidth()+" "+getHeight());

        topLeftPoint.x += offsetX + offXX;
        topRightPoint.x += offsetX + offXX;
        bottomRightPoint.x += offsetX + offXX;
        bottomLeftPoint.x += offsetX + offXX;
        topLeftPoint.y += offsetY + offYY;
        topRightPoint.y += offsetY + offYY;
        bottomRightPoint.y += offsetY + offYY;
        bottomLeftPoint.y += offsetY + offYY;
        // Refreshed last because it aliases one of the corners that were just replaced.
        controlPoint = getControlPoint(controlLocation);
    }

    /**
     * Indices 0 to 3 run clockwise from top-left, and any other value falls back to top-left. The
     * returned Point is the corner object itself.
     */
    private Point getControlPoint(int index) {
        switch (index) {
            case 0:
                return topLeftPoint;
            case 1:
                return topRightPoint;
            case 2:
                return bottomRightPoint;
            case 3:
                return bottomLeftPoint;
            default:
                return topLeftPoint;
        }
    }

    /**
     * Sizes the view to the rotated frame plus one control size and centers it on centerPoint.
     * Example: a 220x120 box with a 48px control gives 268x168, and a center of (300,200) puts the
     * left edge at 166 and the top at 116.
     */
    private void updateLayout() {
        int viewWidth1 = viewWidth + controlWidth;
        int viewHeight1 = viewHeight + controlHeight;
        int left = (int) (centerPoint.x - viewWidth1 / 2);
        int top = (int) (centerPoint.y - viewHeight1 / 2);

        if (layoutLeft != left || layoutTop != top) {
            layoutLeft = left;
            layoutTop = top;
        }
        this.layout(layoutLeft, layoutTop, layoutLeft + viewWidth1, layoutTop
                + viewHeight1);
    }

    /**
     * Rebuilds the geometry from imageScale and imageDegree, so the setters for scale, rotation,
     * control drawable, control corner and image all call it. Without a bitmap nothing changes.
     */
    private void updateMatrix() {
        if (imageBitmap == null)
            return;
        // The scaled size is truncated to int; for example, a 0.5 scale on a 301px bitmap gives
        // 150.
        int right = (int) (imageBitmap.getWidth() * imageScale);
        int bottom = (int) (imageBitmap.getHeight() * imageScale);
        updateCorners((int) -framePadding, (int) -framePadding,
                (int) (right + framePadding), (int) (bottom + framePadding),
                this.imageDegree);
        imageMatrix.setScale(imageScale, imageScale);
        imageMatrix.postRotate(this.imageDegree % 360, right / 2, bottom / 2);
        imageMatrix.postTranslate(offsetX + controlWidth / 2, offsetY
                + controlHeight / 2);

        updateLayout();
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public Drawable getControlDrawable() {
        return controlDrawable;
    }

    public int getControlLocation() {
        return controlLocation;
    }

    public int getDrawcolor() {
        return drawColor;
    }

    public int getFrameColor() {
        return frameColor;
    }

    public int getFramePadding() {
        return (int) framePadding;
    }

    public float getFrameWidth() {
        return frameWidth;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public float getImageDegree() {
        return imageDegree;
    }

    public float getImageScale() {
        return imageScale;
    }

    public boolean getIsZoom() {
        return zoomed;
    }

    /**
     * In bitmap mode this is the image's left edge in parent coordinates: the frame box's left
     * plus framePadding. Example: center x 300, viewWidth 220 and padding 10 give 200.
     */
    public float getLeft_distance() {
        if (selfDraw) {
            return this.getLeft();
        }
        return centerPoint.x - viewWidth / 2.0F + framePadding;
    }

    public int getPaintcolorindex() {
        return paintColorIndex;
    }

    public String getSignImage() {
        return signImage;
    }

    public int getSignType() {
        return signType;
    }

    public int getStrikecolor() {
        return strikeColor;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getdrawtype() {
        return drawType;
    }

    public PointF getmCenterPoint() {
        return centerPoint;
    }

    public float getmDegree() {
        return imageDegree;
    }

    public Matrix getmMatrix() {
        return imageMatrix;
    }

    public float getmScale() {
        return imageScale;
    }

    /**
     * Vertical counterpart of getLeft_distance, measured from centerPoint.y and viewHeight.
     */
    public float gettop_distance() {
        if (selfDraw) {
            return this.getTop();
        }
        return centerPoint.y - viewHeight / 2.0F + framePadding;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. Example: 30dp at density 2.625 is
     * 78.75, which becomes 79.
     */
    public int dpToPx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) ((dp * dm.density) + 0.5f);
    }

    /**
     * Draws the self-draw shape and, while editable, the corner bitmap at the bottom-right;
     * without an image it stops there. With an image it draws it through imageMatrix, then the
     * frame and control icon when editable. It also refreshes snapshotBitmap for signType 0 and
     * re-lays out the view from centerPoint on each such draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selfDraw) {
            drawSign(canvas,0,0); // 直接绘制形状
        }

        if (editable) {
            canvas.drawBitmap(cornerBitmap, getWidth() - controlWidth,
                    getHeight() - controlHeight, paint);
        }

        if (imageBitmap == null) {
            return;
        }
        canvas.drawBitmap(imageBitmap, imageMatrix, paint);
        if (editable) {
            path.reset();
            paint.setColor(frameColor);
            // The frame is drawn as an axis-aligned rounded rectangle from the top-left corner to
            // the bottom-right corner.
            canvas.drawRoundRect(topLeftPoint.x, topLeftPoint.y, bottomRightPoint.x, bottomRightPoint.y, 10, 10, paint);
            // The control icon is centered on the chosen corner.
            controlDrawable
                    .setBounds(
                            controlPoint.x - controlWidth / 2,
                            controlPoint.y - controlHeight / 2,
                            controlPoint.x + controlWidth / 2,
                            controlPoint.y
                                    + controlHeight
                                    / 2);
            controlDrawable.draw(canvas);


        }
        if (signType == 0) {
            // 1. 创建一个透明背景的 Bitmap
            snapshotBitmap = Bitmap.createBitmap(
                    getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            // 2. 创建一个 Canvas 画到这个 Bitmap 上
            Canvas canvas1 = new Canvas(snapshotBitmap);

            // 3. 将当前图像按矩阵绘制到透明背景上
            Paint bitmapPaint = new Paint();
            canvas1.drawBitmap(imageBitmap, imageMatrix, bitmapPaint);
        }
        updateLayout();

    }

    /**
     * The passed point is kept rather than copied, so later changes to it move the view at its
     * next layout.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
        updateLayout();
    }

    /**
     * The control size changes both the inset and the view size, so the geometry is rebuilt; the
     * drawable must not be null.
     */
    public void setControlDrawable(Drawable controlDrawable) {
        this.controlDrawable = controlDrawable;
        controlWidth = this.controlDrawable.getIntrinsicWidth();
        controlHeight = this.controlDrawable.getIntrinsicHeight();
        updateMatrix();
    }

    public void setControlLocation(int controlLocation) {
        if (this.controlLocation == controlLocation) {
            return;
        }

        this.controlLocation = controlLocation;
        updateMatrix();
    }

    public void setDrawcolor(int drawColor) {
        this.drawColor = drawColor;
    }

    public void setEdit(boolean isEdit) {
        editMode = isEdit;
    }

    public void setEditable(boolean isEditable) {
        this.editable = isEditable;
        invalidate();
    }

    public void setFrameColor(int frameColor) {
        if (this.frameColor == frameColor) {
            return;
        }

        this.frameColor = frameColor;
        paint.setColor(frameColor);
        invalidate();
    }

    public void setImageDegree(float imageDegree) {
        if (this.imageDegree == imageDegree) {
            return;
        }

        this.imageDegree = imageDegree;
        updateMatrix();
    }

    /**
     * Drawables are turned into bitmaps by toBitmap; a null drawable or a render that runs out of
     * memory leaves no image.
     */
    public void setImageDrawable(Drawable drawable) {
        this.imageBitmap = toBitmap(drawable);
        updateMatrix();
    }

    public void setImageResource(int resId) {
        Drawable d = getContext().getResources().getDrawable(resId);
        setImageDrawable(d);

    }

    public void setImageScale(float imageScale) {
        if (this.imageScale == imageScale) {
            return;
        }

        this.imageScale = imageScale;
        updateMatrix();
    }

    /**
     * Self-draw lowers the shared minScale to 0.3; switching it off leaves minScale as it was.
     */
    public void setIsselfdraw(boolean isselfdraw) {
        this.selfDraw = isselfdraw;
        if (selfDraw)
            minScale = 0.3F;
    }

    public void setMoveView(boolean moveable) {
        this.moveEnabled = moveable;
    }

    public void setPaintcolorindex(int index) {
        this.paintColorIndex = index;
    }

    public void setSelfbitmap(boolean selfbitmap) {
        this.selfBitmap = selfbitmap;
    }

    public void setSignImage(String signimage) {
        this.signImage = signimage;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setStrikecolor(int strikecolor) {
        this.strikeColor = strikecolor;
    }

    public void setdrawtype(int drawtype) {
        this.drawType = drawtype;
    }


    /**
     * Sets the single listener used by all callbacks; a later call replaces it.
     */
    public void setonActionDown(SignViewListener onActionDownListener) {
        actionListener = onActionDownListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelfDraw(){
        return selfDraw;
    }

    /** Same as isSelfDraw (the name the editing screens use). */
    public boolean isSelfdraw() {
        return isSelfDraw();
    }
    public boolean isSelfBitmap(){
        return selfBitmap;
    }

    /** An image signature (a picture, not drawn strokes or a shape): it takes no colour. */
    public boolean isImageSign() {
        return selfBitmap;
    }

    /**
     * Returns the same value as isSelfBitmap and isImageSign.
     */
    public boolean isPhoto() {
        return selfBitmap;
    }

    /** Locked items (setMoveView(false)) stay where they are. */
    public boolean isLocked() {
        return !moveEnabled;
    }

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initView, which uses the built-in control resource only when the
     * attributes supplied no control drawable.
     */
    public SignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initView();
    }

    /**
     * A BitmapDrawable's own bitmap is returned rather than a copy. Other drawables are rendered
     * at their intrinsic size, with 1px used for any dimension of zero or less, as a plain colour
     * drawable reports. An OutOfMemoryError gives null.
     */
    private Bitmap toBitmap(Drawable d) {

        if (d == null) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            if (d instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) d).getBitmap();
            } else {
                int iw = d.getIntrinsicWidth();
                int ih = d.getIntrinsicHeight();
                bitmap = Bitmap.createBitmap(iw <= 0 ? 1 : iw,
                        ih <= 0 ? 1 : ih, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }

    private void initView() {
        setWillNotDraw(false);
        setClickable(true);

        // 监听器
        setOnTouchListener(this);


        // 画笔设置画用于画边框
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameWidth);
        paint.setStyle(Paint.Style.STROKE);

        // 控件大小设置
        if (controlDrawable == null) {
            // Fallback control icon; cornerBitmap below is decoded from the same resource id.
            controlDrawable = ContextCompat.getDrawable(getContext(), 2131689862);
        }


        controlWidth = controlDrawable.getIntrinsicWidth();
        controlHeight = controlDrawable.getIntrinsicHeight();
        // Computed only here, from the control width.
        controlRadius = controlWidth / 2;
        minSize = AdUtils.dpToPx(getContext(),30);
        cornerBitmap = BitmapFactory.decodeResource(getResources(),
                2131689862);
        // Builds the initial corners and matrix when the attributes supplied an image; otherwise
        // it returns without making changes.
        updateMatrix();
    }

    /**
     * Reads the image, frame colour, scale, rotation, control drawable, control corner and
     * editability from the styled attributes by index, then records the screen size and the drag
     * limits.
     */
    private void readAttributes(AttributeSet attrs) {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                ResourceIdArrays.EditableImageView);
        imageBitmap = toBitmap(array
                .getDrawable(10));
        frameColor = array.getColor(6,
                Color.WHITE);
        imageScale = array.getFloat(9,
                1.0f);
        imageDegree = array.getFloat(
                4, 0f);
        controlDrawable = array.getDrawable(0);
        // The attribute default of 1 puts the control at the top-right, replacing the field's
        // initial value of 2.
        controlLocation = array.getInt(2, 1);
        editable = array.getBoolean(5,
                true);
        array.recycle();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        maxX = screenWidth;
        // Keeps the bottom 112dp of the screen out of reach for dragged views.
        maxY = screenHeight - AdUtils.dpToPx(getContext(),112);


    }

    /**
     * Caps the scale that a corner drag can reach at 0.5 for this view; the static minScale still
     * bounds it from below.
     */
    public void limitScale(){
        scaleLimit = 0.5f;

    }
    // 用于保护画好的位图
    public void setImageBitmap(Bitmap bitmap,boolean isfirstload) {
        // Keeps the current scale and rotation and rebuilds the geometry around them, whereas
        // setFittedBitmap picks a fitting scale.
        this.imageBitmap = bitmap;
        updateMatrix();
    }

    /**
     * Fits the bitmap through fitImage, then sets the shared minScale so that the longer side can
     * shrink to 100px; for example, a 400x200 bitmap gives 0.25. The bitmap must not be null,
     * because its size is read after fitImage.
     */
    public void setFittedBitmap(Bitmap bitmap,boolean isfirstload) {
        this.imageBitmap = bitmap;
        fitImage(isfirstload);
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        minScale = (float) 100/(mHeight>mWidth?mHeight:mWidth);
    }
}
