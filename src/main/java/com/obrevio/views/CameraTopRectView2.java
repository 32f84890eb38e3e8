/*
 * Draws a darkened overlay with a transparent framing rectangle and white corner brackets. For
 * some card types it also draws a dashed divider and large L/R letters, and for card type 8 it
 * lets the user resize the frame by dragging. The constructor sizes a default frame from the
 * screen width. setupLayout, or updateFrame, which only forwards to it, recomputes view size,
 * frame edges and frame center from a card type and layout flags, then invalidates. onTouchEvent
 * maps a press to an edge or corner band and feeds incremental drags to the move helpers, which
 * change opposite edges in pairs so the frame stays centered; onDraw and the getters read the
 * resulting edge fields.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import app.util.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class CameraTopRectView2 extends View {

    // Touch regions of the framing rect
    private static final int LEFT_TOP_RECT = 17;
    private static final int RIGHT_TOP_RECT = 18;
    private static final int LEFT_BOTTOM_RECT = 19;
    private static final int RIGHT_BOTTOM_RECT = 20;
    private static final int TOP_OUT_RECT = 21;
    private static final int LEFT_OUT_RECT = 22;
    private static final int BOTTOM_OUT_RECT = 23;
    private static final int RIGHT_OUT_RECT = 24;
    /**
     * Returned when the press lies more than 50 px inside every edge; dragging from it leaves the
     * frame unchanged.
     */
    private static final int CENTER_RECT = 25;

    private int viewWidth;
    private int viewHeight;
    /**
     * Size chosen by the last layout pass; drags move the edge fields without updating these two
     * values.
     */
    public int rectWidth;
    public int rectHeight;

    /**
     * Margins in dp for the default frame; setupLayout overwrites them per layout with 50, 250,
     * 54, 24 or a dimension resource before using them.
     */
    private int marginX = 30;
    private int marginY = 30;
    /**
     * Frame edges in view pixels; after each layout rectRight = rectLeft + width and rectBottom =
     * rectTop + height, and drags then move each edge within the limits of the move helpers.
     */
    private int rectLeft;
    private int rectRight;
    private int rectTop;
    private int rectBottom;

    private Paint paint;

    private int screenWidth;
    private Rect rectBounds;
    private int edgePadding;
    private int textBaseline;
    private String hintText = "请将身份证放入到方框中";
    /**
     * Fixed 1440 value used as the constructor's default view height and as the height source for
     * card type 8 (1440 / 4 = 360 px).
     */
    private final int designWidth = 1440;
    private Activity activity;
    private Paint clearPaint;
    /**
     * Closest distance, in pixels once the constructor converts 30 dp, that a dragged left or
     * right edge may come to the screen side.
     */
    private int minBound = 25;
    /**
     * Tallest frame a drag may produce; set once in the constructor to 1440 / 3 = 480 and not
     * recomputed by setupLayout.
     */
    private int maxHeight;
    /**
     * Smallest width and height a drag may leave, 56 dp converted to pixels, enforced as half on
     * each side of the center.
     */
    private int minSize;
    /**
     * Pivot that every drag clamps against; only setupLayout assigns it, and resizing needs
     * cardType 8, which only setupLayout sets.
     */
    private int centerX;
    private int centerY;
    private int dragRegion;
    /**
     * Raw screen coordinates of the last processed touch point, so each ACTION_MOVE applies only
     * the movement since the previous event.
     */
    private int touchX;
    private int touchY;
    private boolean scalable = false;
    private int cardType;
    boolean bookMode;
    boolean wideLayout;
    boolean landscape;

    public CameraTopRectView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        viewWidth = designWidth;
        Log.e("CameraTopRectView2 create", "<>>>>>>>>>>>>>");

        // Height is taken as 1440 before the width is replaced by the screen width, so the default
        // frame is centered in a 1440-tall area.
        viewHeight = viewWidth;
        viewWidth = screenWidth;

        minBound = AdUtils.dpToPx(context, 30);
        maxHeight = viewHeight / 3;
        minSize = AdUtils.dpToPx(context, 56);
        rectWidth = viewWidth - AdUtils.dpToPx(activity, marginX + marginY);
        // Keeps the 85.6 : 54 proportion; a 900 px width gives 48600 / 85.6 = 567.7, truncated to
        // 567.
        rectHeight = (int) (rectWidth * 54 / 85.6);
        // Centers the frame vertically; with viewHeight 1440 and height 567, rectTop = 436 and
        // rectBottom = 1003.
        rectTop = (viewHeight - rectHeight) / 2;
        rectLeft = (viewWidth - rectWidth) / 2;
        rectBottom = rectTop + rectHeight ;
        rectRight = rectLeft + rectWidth;
        edgePadding = viewWidth / 8;


        paint = new Paint();
        paint.setAntiAlias(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setTextSize(35);

        // Band from 80 px to 10 px above the frame top, used to place a line of text.
        rectBounds = new Rect(rectLeft, rectTop - 80, rectRight, rectTop - 10);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Baseline that centers text in that band: the space left after the font height (bottom -
        // top) is split evenly, and subtracting fontMetrics.top, which is negative, moves from the
        // glyph top down to the baseline.
        textBaseline = rectBounds.top + (rectBounds.bottom - rectBounds.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        // Center text horizontally.
        paint.setTextAlign(Paint.Align.CENTER);

        // Set up the eraser paint (used to create the rectangular cut)
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes every pixel the shape covers fully transparent, so drawing with this paint
        // removes the dark overlay inside the frame.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    }


    /**
     * Applies dx, then keeps the left edge at least minBound from the view's left and at least
     * minSize / 2 left of centerX; the size check runs last, so it wins when the two limits
     * conflict.
     */
    private void moveLeftEdge(int dx) {
        rectLeft += dx;
        if (rectLeft < minBound) rectLeft = minBound;
        if (centerX - rectLeft < minSize / 2) {
            rectLeft = centerX - minSize / 2;
        }
    }

    /**
     * Mirror of moveLeftEdge: the right edge stops at screenWidth - minBound and at least minSize
     * / 2 right of centerX.
     */
    private void moveRightEdge(int dx) {
        rectRight += dx;
        if (rectRight > screenWidth - minBound) rectRight = screenWidth - minBound;
        if (rectRight - centerX < minSize / 2) {
            rectRight = centerX + minSize / 2;
        }
    }

    /**
     * Keeps the top edge no more than maxHeight / 2 and no less than minSize / 2 above centerY, so
     * together with the paired bottom move the height stays between minSize and maxHeight.
     */
    private void moveTopEdge(int dy) {
        rectTop += dy;
        if (rectTop < centerY - maxHeight / 2) rectTop = centerY - maxHeight / 2;

        if (centerY - rectTop < minSize / 2) {
            rectTop = centerY - minSize / 2;
        }

    }

    /**
     * Same limits as moveTopEdge, applied below the center.
     */
    private void moveBottomEdge(int dy) {
        rectBottom += dy;
        if (rectBottom > centerY + maxHeight / 2) rectBottom = centerY + maxHeight / 2;

        if (rectBottom  - centerY < minSize / 2) {
            rectBottom = centerY + minSize / 2;
        }

    }

    /**
     * Classifies a view-local point by a 50 px band inside each frame edge. Corners are tested
     * first, so a point in both the left and bottom bands is LEFT_BOTTOM_RECT. The tests are
     * open-ended, so points outside the frame fall into the nearest band: with left 100 and top
     * 200, (120, 210) is LEFT_TOP_RECT, and (120, 400) is LEFT_OUT_RECT when rectBottom is over
     * 450.
     */
    protected int getTouchRegion(int x, int y) {
        int l = rectLeft;
        int r = rectRight;
        int b = rectBottom;
        int t = rectTop;
        if (x < l + 50 && y < t + 50) return LEFT_TOP_RECT;
        if (x > r - 50 && y < t + 50) return RIGHT_TOP_RECT;
        if (x < l + 50 && y > b - 50) return LEFT_BOTTOM_RECT;
        if (x > r - 50 && y > b - 50) return RIGHT_BOTTOM_RECT;
        if (x < l + 50) return LEFT_OUT_RECT;
        if (y < t + 50) return TOP_OUT_RECT;
        if (x > r - 50) return RIGHT_OUT_RECT;
        if (y > b - 50) return BOTTOM_OUT_RECT;
        return CENTER_RECT;
    }


    /**
     * Recomputes the frame for a card type: wideLayout forces landscape on, only card type 8
     * becomes scalable, and the branches below pick width and height before the frame is centered
     * and its center stored. In the non-wide layout, card types other than 4, 5, 7 and 8 keep the
     * previous rectWidth and rectHeight and are only recentered.
     */
    public void setupLayout(int cardType, int Height, int Width, boolean wideLayout, boolean landscape) {
        Log.e("CameraTopRectView2 invalive", "<>>>>>>>>>>>>>");
        this.viewHeight = Height;
        this.viewWidth = Width;
        if (wideLayout){
            landscape = true;
        }
        if (cardType == 8){
            scalable = true;
        }else {
            scalable = false;
        }
        this.wideLayout = wideLayout;
        this.landscape =landscape;
        this.cardType = cardType;

        marginX = 50;
        marginY = 50;
        if (wideLayout){
            marginX = 250;
            marginY = 250;
            if (landscape){
                if (cardType == 4){
                    // Half the view width at the 85.6 : 54 proportion; a 2000 px view gives 1000
                    // by 630.
                    rectWidth = viewWidth / 2;

                    rectHeight = (int) (rectWidth * 54 / 85.6);
                }else if (cardType == 5){
                    rectWidth = viewWidth / 2;

                    // Integer math: a 1000 px width gives 1000 * 176 / 125 = 1408.
                    rectHeight = rectWidth * 176 / 125;
                }else if (cardType == 7) {
                    marginX = 54;
                    marginY = 54;
                    // Type 7 fills the view minus the converted margins on each axis, so its
                    // proportions follow the view's.
                    rectWidth = viewWidth - AdUtils.dpToPx(activity, marginX + marginY);
                    rectHeight = viewHeight - AdUtils.dpToPx(activity,   marginX + marginY);
                }else if (cardType == 8){
                    rectWidth = viewWidth / 2;
                    // A strip 3.6 times wider than tall, e.g. 1000 by 277.
                    rectHeight = (int) (rectWidth / 3.6);
                }
            }else {
                if (cardType == 4){
                    rectWidth = viewWidth / 4;
                    rectHeight = (int) (rectWidth * 85.6 / 54.0);
                }else if (cardType == 8){
                    rectHeight = designWidth / 4;
                    rectWidth = viewWidth - AdUtils.dpToPx(activity, 72);
                }
                else {
                    rectWidth = viewWidth / 2;
                    rectHeight = rectWidth * 125 / 176;
                }
            }
            // In the wide layout every frame sits 20 dp above the vertical center.
            rectTop = (viewHeight - rectHeight) / 2 - AdUtils.dpToPx(activity,20);
            rectLeft = (viewWidth - rectWidth) / 2;
            rectBottom = rectTop + rectHeight ;
            rectRight = rectLeft + rectWidth;
            // Stored as the pivot the move helpers clamp against during later drags.
            centerX = rectLeft  + rectWidth / 2;
            centerY = rectTop  + rectHeight / 2;
        }else {
            if (cardType == 4){
                rectWidth = viewWidth - AdUtils.dpToPx(activity,10+25+25);
                rectHeight = (int) (rectWidth * 54 / 85.6);
            }else if (cardType == 5){
                rectWidth = viewWidth - AdUtils.dpToPx(activity,50+50);
                rectHeight = rectWidth * 176 / 125;
            }else if (cardType == 7) {
                marginX = 24;
                marginY = 24;
                rectWidth = viewWidth - AdUtils.dpToPx(activity, marginX + marginY);
                rectHeight = viewHeight - AdUtils.dpToPx(activity,   marginX + marginY);

            }else if (cardType == 8){
                // getDimensionPixelSize already returns pixels, so this padding is used without
                // dpToPx; the height is the fixed 360 px.
                int padding = activity.getResources().getDimensionPixelSize(R.dimen.card_view_end_start_padding);
                marginX = padding;
                marginY = padding;
                rectWidth = viewWidth - marginX*2 ;
                rectHeight = designWidth/4;
            }
            // Only type 8 is raised 20 dp in the non-wide layout; the other types are centered
            // exactly.
            if (cardType == 8){
                rectTop = (viewHeight - rectHeight) / 2 - AdUtils.dpToPx(activity,20);
            }else {
                rectTop = (viewHeight - rectHeight) / 2;
            }
            rectLeft = (viewWidth - rectWidth) / 2;
            rectBottom = rectTop + rectHeight ;
            rectRight = rectLeft + rectWidth;
            centerX = rectLeft  + rectWidth / 2;
            centerY = rectTop  + rectHeight / 2;
        }

        edgePadding = viewWidth / 8;


        paint = new Paint();
        paint.setAntiAlias(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setTextSize(35);

        // Rebuilt so the text band follows the new frame top.
        rectBounds = new Rect(rectLeft, rectTop - 80, rectRight, rectTop - 10);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        textBaseline = rectBounds.top + (rectBounds.bottom - rectBounds.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        // Center text horizontally.
        paint.setTextAlign(Paint.Align.CENTER);
        // Requests a redraw so onDraw picks up the new edges and flags.
        invalidate();
    }

    public int getRectBottom() {
        return rectBottom;
    }


    /**
     * Derived from the edges, so unlike the public rectHeight field it includes any drag;
     * getRectWidth works the same way.
     */
    public int getRectHeight() {
        return rectBottom - rectTop;
    }

    public int getRectLeft() {
        return rectLeft;
    }

    public int getRectRight() {
        return rectRight;
    }

    public int getRectTop() {
        return rectTop;
    }

    public int getRectWidth() {
        return rectRight - rectLeft;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {

        return super.onDragEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("CameraTopRectView2 onDraw", "<>>>>>>>>>>>>>");

        // Draw the exterior (i.e. outside the framing rect) darkened
        if (cardType != 7){
            // Black at alpha 0xA0 (160 of 255) over the whole canvas; the frame area is cleared
            // next. Type 7 skips this shade, so only its brackets and guides are drawn.
            canvas.drawColor(0xA0000000);

        }
        paint.setColor(Color.WHITE);
        // Corner radius of both the cut-out and the bracket curves; type 7 uses 0 for square
        // corners.
        float radius = AdUtils.dpToPx(activity, 8);
        if (cardType == 7){
            radius = 0;
        }
        // 绘制矩形 绘制矩形 绘制矩形
        canvas.drawRoundRect(new RectF(rectLeft, rectTop, rectRight, rectBottom), radius, radius, clearPaint);
        // The edges below are inset by half the stroke width so the stroke's outer side lies on
        // the frame edge instead of straddling it.
        paint.setStyle(Paint.Style.STROKE);
        float paintWidth;
        if (wideLayout){
            paintWidth = AdUtils.dpToPx(activity, 4);
            paint.setStrokeWidth(paintWidth);
        }else{
            paintWidth = AdUtils.dpToPx(activity, 3);
            paint.setStrokeWidth(paintWidth);
        }
        float left = rectLeft + paintWidth / 2;
        float top = rectTop + paintWidth / 2;
        float right = rectRight - paintWidth / 2;
        float bottom = rectBottom - paintWidth / 2;

        //rounded corners
        float cornerWidth = AdUtils.dpToPx(activity, 18);
        // Length of each straight bracket arm beyond the curve: 18 dp, or 16 dp for type 8.
        if (cardType == 8){
            cornerWidth = AdUtils.dpToPx(activity,16);
        }
        // Each corner path draws an arm of cornerWidth toward the corner, a curve whose control
        // point is the sharp corner, then an arm away from it. For the top-left, it runs from
        // (left, top + cornerWidth + radius) up to (left, top + radius), curves to (left + radius,
        // top), then goes right to (left + radius + cornerWidth, top).
        Path lt =new Path();
        lt.moveTo(left, top + cornerWidth + radius);
        lt.rLineTo(0,-cornerWidth);
        lt.rQuadTo(0,-radius,radius,-radius);//圆角是个四分之一圆弧。所以，用rQuadTo刚好
        lt.rLineTo(cornerWidth,0);
        canvas.drawPath(lt, paint);

        Path rt =new Path();
        rt.moveTo(right - cornerWidth - radius, top);
        rt.rLineTo(cornerWidth,0);
        rt.rQuadTo(radius, 0,radius,radius);//圆角是个四分之一圆弧。所以，用rQuadTo刚好
        rt.rLineTo(0,cornerWidth);
        canvas.drawPath(rt, paint);
        Path rb =new Path();
        rb.moveTo(right, bottom-cornerWidth-radius);
        rb.rLineTo(0,cornerWidth);
        rb.rQuadTo(0,radius,-radius,radius);//圆角是个四分之一圆弧。所以，用rQuadTo刚好
        rb.rLineTo(-cornerWidth,0);
        canvas.drawPath(rb, paint);
        Path lb =new Path();
        lb.moveTo(left+cornerWidth+radius, bottom);
        lb.rLineTo(-cornerWidth,0);
        lb.rQuadTo(-radius,0,-radius,-radius);//圆角是个四分之一圆弧。所以，用rQuadTo刚好
        lb.rLineTo(0,-cornerWidth);
        canvas.drawPath(lb, paint);



        paint.setColor(Color.WHITE);
        // Guides are skipped for types 4 and 8; type 7 gets them only in book mode.
        if (cardType != 4 && cardType != 8){
            Paint tempPaint = new Paint();
            tempPaint.setAntiAlias(true);
            tempPaint.setColor(Color.rgb(255, 255, 255));
            tempPaint.setStyle(Paint.Style.STROKE);
            tempPaint.setStrokeWidth(AdUtils.dpToPx(activity, 2));
            tempPaint.setAlpha(255);
            // Dash pattern: 14 dp drawn, 7 dp gap, starting at phase 0.
            float[] pp = new float[]{AdUtils.dpToPx(activity,14), AdUtils.dpToPx(activity,7)};
            PathEffect pathEffect = new DashPathEffect(pp, 0);
            tempPaint.setPathEffect(pathEffect);
            // The divider halves the frame: horizontally in the normal and wide landscape layouts,
            // vertically otherwise.
            if (cardType == 5 || (cardType == 7  && bookMode )) {
                if (wideLayout){
                    if (landscape){
                        canvas.drawLine(rectLeft, rectTop + (rectBottom - rectTop) / 2, rectRight, rectTop + (rectBottom - rectTop) / 2, tempPaint);

                    }else {
                        canvas.drawLine(rectLeft + (rectRight - rectLeft) / 2,rectTop, rectLeft + (rectRight - rectLeft) / 2,rectBottom,  tempPaint);
                    }

                }else {
                    canvas.drawLine(rectLeft, rectTop + (rectBottom - rectTop) / 2, rectRight, rectTop + (rectBottom - rectTop) / 2, tempPaint);
                }

            }
            // Book mode draws large translucent L and R letters, rotated 90°, on the frame's
            // horizontal center at one quarter and three quarters of its height.
            if (cardType == 7  && bookMode){
                tempPaint.setStyle(Paint.Style.FILL);
                tempPaint.setTextSize(AdUtils.dpToPx(activity,12));
                tempPaint.setColor(Color.parseColor("#99000000"));

                float rectWidth = tempPaint.measureText(getResources().getString(R.string.take_fortune_teller));
                float custText_baseY = Math.abs(tempPaint.ascent() + tempPaint.descent())/2 ;
                float bottomRectHeght = AdUtils.dpToPx(activity,14);
                float textLeft = AdUtils.dpToPx(activity,30);
                tempPaint.setColor(Color.parseColor("#1E000000"));
                // Letters are 120 dp, in the black at alpha 0x1E set just above.
                tempPaint.setTextSize(AdUtils.dpToPx(activity,120));
                canvas.save();
                float rectWidth1 = tempPaint.measureText("L");
                // ascent is negative and descent positive, so half their absolute sum moves the
                // baseline to center the glyph on the anchor; ascent -100 and descent 25 give
                // 37.5, putting the glyph from -62.5 to +62.5.
                float baseY1 = Math.abs(tempPaint.ascent() + tempPaint.descent())/2 ;
                float rectCenterX1 = rectLeft+ (rectRight - rectLeft)/2;
                float rectCenterY1= rectTop + (rectBottom  - rectTop)/4;
                // The glyph is centered on the pivot, so rotating about it turns the letter in
                // place; restore drops the rotation before the next letter.
                canvas.rotate(90,rectCenterX1,rectCenterY1);
                canvas.drawText("L", rectCenterX1 - rectWidth1 / 2, rectCenterY1 + baseY1 , tempPaint);
                canvas.restore();
                canvas.save();
                float rectWidth2 = tempPaint.measureText("R");
                float baseY2 = Math.abs(tempPaint.ascent() + tempPaint.descent())/2 ;
                // Integer division happens first: a 402 px height gives 402 / 4 * 3 = 300, not
                // 301.
                float rectCenterY2= rectTop + (rectBottom  - rectTop)/4*3;

                canvas.rotate(90,rectCenterX1,rectCenterY2);
                canvas.drawText("R", rectCenterX1 - rectWidth2 / 2, rectCenterY2 + baseY2 , tempPaint);
                canvas.restore();
            }

        }



    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Resizing only applies to type 8 with scalable set; otherwise returning false reports
            // the touch as unhandled.
            if (!scalable || cardType != 8){
                return false;
            }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Deltas use raw screen coordinates, while the region test uses view-local ones
                // from getX and getY.
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                // 判断手指落下的是否是边框
                dragRegion = getTouchRegion((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement since the last event, because touchX and touchY are reset after each
                // move.
                int dx = (int) event.getRawX() - touchX;
                int dy = (int) event.getRawY() - touchY;
                switch (dragRegion) {
                    case CENTER_RECT:
                        break;
                    // Each edge drag moves the opposite edge by the negated delta, keeping the
                    // center fixed: dragging the left band 10 px right moves left by +10 and right
                    // by -10, shrinking the width by 20.
                    case LEFT_OUT_RECT:
                        moveLeftEdge(dx);
                        moveRightEdge(-dx);
                        break;
                    case TOP_OUT_RECT:
                        moveTopEdge(dy);
                        moveBottomEdge(-dy);
                        break;
                    case RIGHT_OUT_RECT:
                        moveRightEdge(dx);
                        moveLeftEdge(-dx);
                        break;
                    case BOTTOM_OUT_RECT:
                        moveBottomEdge(dy);
                        moveTopEdge(-dy);
                        break;
                    // Corner drags resize both axes symmetrically; each helper reads only its own
                    // edge and the fixed center, so the call order within a case does not change
                    // the result.
                    case LEFT_TOP_RECT:
                        moveRightEdge(-dx);
                        moveBottomEdge(-dy);

                        moveLeftEdge(dx);
                        moveTopEdge(dy);
                        break;
                    case RIGHT_TOP_RECT:
                        moveRightEdge(dx);
                        moveTopEdge(dy);
                        moveLeftEdge(-dx);
                        moveBottomEdge(-dy);
                        break;
                    case RIGHT_BOTTOM_RECT:
                        moveRightEdge(dx);
                        moveBottomEdge(dy);
                        moveLeftEdge(-dx);
                        moveTopEdge(-dy);
                        break;
                    case LEFT_BOTTOM_RECT:
                        moveRightEdge(-dx);
                        moveTopEdge(-dy);

                        moveLeftEdge(dx);
                        moveBottomEdge(dy);
                        break;
                }
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // 0 matches no case in the region switch, so nothing moves until the next press
                // sets a region.
                dragRegion = 0;
                invalidate();
                break;
        }

        // Returning true on ACTION_DOWN is what makes the view receive the following MOVE and UP
        // events.
        return true;
    }
    /**
     * Only affects touch when cardType is 8, and setupLayout overwrites this flag on each call.
     */
    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    /**
     * Turns the dashed divider and the L/R letters on or off for type 7, then redraws.
     */
    public void setbookmode(boolean bookmode) {
        this.bookMode = bookmode;
        invalidate();
    }

    public void updateFrame(int cardType, int height, int width, boolean wideLayout, boolean landscape) {
        setupLayout(cardType, height, width, wideLayout, landscape);
    }
}
