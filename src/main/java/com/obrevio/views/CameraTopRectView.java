/*
 * Draws a camera-preview overlay that dims everything outside a centered card-shaped frame and
 * outlines that frame. The constructor sets a default frame: the 85.6:54 card shape, sized from
 * the screen width and centered in a fixed 1440-pixel height. configure then recomputes the frame
 * from the card type, the view size and the enlarged and horizontal flags, and requests a redraw.
 * The getters expose the frame bounds. onDraw paints four translucent bands around the frame and
 * the border, and for card types other than 4 it adds a dashed divider.
 */
package com.obrevio.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import app.util.ViewUtils;

public class CameraTopRectView extends View {

    /**
     * Frame edges in view pixels. The constructor and configure keep right equal to left plus
     * cardWidth and bottom equal to top plus cardHeight.
     */
    private int rectTop;
    private int rectLeft;
    private int rectRight;
    private int rectBottom;

    private int offset;
    private String hintText = "请将身份证放入到方框中";
    private int paddingH = 30;
    private int paddingV = 30;


    private Paint borderPaint;
    private Paint textPaint;
    private Rect boundsRect;
    private int textBaseline;
    private int screenWidth;
    private int screenHeight;
    private int viewHeight;
    private int viewWidth;
    private Activity activity;
    /**
     * Public, so other code can read the frame size. It is written by the constructor and by
     * configure.
     */
    public int cardWidth;
    public int cardHeight;
    /**
     * A value of 4 selects the 85.6:54 frame with no divider. Any other value selects a 125:176
     * frame split by a dashed line.
     */
    private int cardType;
    boolean enlarged;
    boolean horizontal;

    public CameraTopRectView(Context context, AttributeSet attrs) {
        /**
         * 获取屏幕的宽和高
         */
        super(context, attrs);
        // The cast throws ClassCastException unless the view is inflated with an Activity context.
        activity = (Activity) context;
        WindowManager wm = (WindowManager) activity.getSystemService(
                Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenHeight = 1440;


        viewHeight = 1440;
        viewWidth = screenWidth;
        cardWidth = viewWidth - ViewUtils.dpToPx(activity, paddingH + paddingV);
        // Height follows the card's 85.6:54 ratio, so a cardWidth of 856 gives 540.
        cardHeight = (int) (cardWidth * 54 / 85.6);

        // card 为 横向 85.6 mm
        rectTop = (viewHeight - cardHeight) / 2;
        // Centers the frame. With viewWidth 1080 and cardWidth 856, left is 112 and right is 968.
        rectLeft = (viewWidth - cardWidth) / 2;
        rectBottom = rectTop + cardHeight;
        rectRight = rectLeft + cardWidth;

        //界面调整的偏移量
        offset = viewWidth / 8;

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.rgb(221, 66, 47));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        borderPaint.setAlpha(255);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setStrokeWidth(3);

        //放文字
        textPaint.setTextSize(35);
        // A band from 80 to 10 pixels above the frame top, 70 pixels tall, used to place a text
        // baseline.
        boundsRect = new Rect(rectLeft, rectTop - 80, rectRight, rectTop - 10);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centers the font's top-to-bottom extent inside that band. The font metrics top is
        // negative, so subtracting it moves from the glyph top down to the baseline.
        textBaseline = boundsRect.top + (boundsRect.bottom - boundsRect.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    public void configure(int cardType, int viewHeight, int viewWidth, boolean enlarged, boolean horizontal) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        // 放大模式下始终按横向处理
        if (enlarged) {
            // Because of this, the caller's horizontal flag has no effect whenever enlarged is
            // true.
            horizontal = true;
        }
        this.enlarged = enlarged;
        this.horizontal = horizontal;
        this.cardType = cardType;
        paddingH = 50;
        paddingV = 50;
        if (enlarged) {
            paddingH = 250;
            paddingV = 250;
            if (horizontal) {
                if (cardType == 4) {
                    // Half the view width, with height following the same card ratio as the
                    // default frame.
                    cardWidth = viewWidth / 2;
                    cardHeight = (int) (cardWidth * 54 / 85.6);
                } else {
                    cardWidth = viewWidth / 2;
                    // Uses integer math, so a width of 500 gives 500*176/125 = 704.
                    cardHeight = cardWidth * 176 / 125;
                }
            } else {
                if (cardType == 4) {
                    cardWidth = viewWidth / 4;
                    cardHeight = (int) (cardWidth * 85.6 / 54);
                } else {
                    cardWidth = viewWidth / 2;
                    cardHeight = cardWidth * 125 / 176;
                }
            }
        } else {
            if (cardType == 4) {
                // Width is the view width minus the padding sum of 100, converted through
                // ViewUtils.dpToPx.
                cardWidth = viewWidth - ViewUtils.dpToPx(activity, paddingH + paddingV);
                cardHeight = (int) (cardWidth * 54 / 85.6);
            } else {
                cardWidth = viewWidth - ViewUtils.dpToPx(activity, paddingH + paddingV);
                cardHeight = cardWidth * 176 / 125;
            }
        }


        // Recomputed from the new sizes so that the getters and onDraw match the frame just
        // configured.
        rectTop = (viewHeight - cardHeight) / 2;
        rectLeft = (viewWidth - cardWidth) / 2;
        rectBottom = rectTop + cardHeight;
        rectRight = rectLeft + cardWidth;

        //界面调整的偏移量
        offset = viewWidth / 8;

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.rgb(1, 126, 225));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        borderPaint.setAlpha(255);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setStrokeWidth(3);

        //放文字
        textPaint.setTextSize(35);
        boundsRect = new Rect(rectLeft, rectTop - 80, rectRight, rectTop - 10);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        textBaseline = boundsRect.top + (boundsRect.bottom - boundsRect.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        textPaint.setTextAlign(Paint.Align.CENTER);


        // Requests a redraw so the new frame and paints are used.
        invalidate();
    }

    /**
     * Frame bounds in view pixels, as set by the constructor or the latest configure call.
     */
    public int getRectBottom() {
        return rectBottom;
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

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    // 绘制边线
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(0x00000000);
        canvas.drawRect(boundsRect, textPaint);


        // Semi-transparent black. The four rectangles below cover the areas above, below, left and
        // right of the card, so only the card area stays undimmed.
        textPaint.setColor(0xa0000000);
        canvas.drawRect((boundsRect = new Rect(0, viewHeight / 2 + cardHeight / 2, viewWidth, viewHeight)), textPaint);
        canvas.drawRect((boundsRect = new Rect(0, 0, viewWidth, viewHeight / 2 - cardHeight / 2)), textPaint);
        canvas.drawRect((boundsRect = new Rect(0, viewHeight / 2 - cardHeight / 2, (viewWidth - cardWidth) / 2, viewHeight / 2 + cardHeight / 2)), textPaint);
        canvas.drawRect((boundsRect = new Rect(viewWidth - (viewWidth - cardWidth) / 2, viewHeight / 2 - cardHeight / 2, viewWidth, viewHeight / 2 + cardHeight / 2)), textPaint);
        boundsRect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
        textPaint.setColor(0xffffffff);


        //画中间方框
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, borderPaint);


        // Only frames that are not type 4 get a divider.
        if (cardType != 4) {
            //画分隔虚线
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(Color.rgb(1, 126, 225));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(5);
            borderPaint.setAlpha(255);
            // Dashes 15 pixels long with 5-pixel gaps.
            borderPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
            if (enlarged) {
                if (horizontal) {
                    // A line across the vertical middle of the frame, splitting it into top and
                    // bottom halves.
                    canvas.drawLine(rectLeft, rectTop + (rectBottom - rectTop) / 2, rectRight, rectTop + (rectBottom - rectTop) / 2, borderPaint);
                } else {
                    canvas.drawLine(rectLeft + (rectRight - rectLeft) / 2, rectTop, rectLeft + (rectRight - rectLeft) / 2, rectBottom, borderPaint);
                }
            } else {
                // Normal mode uses the same horizontal middle divider as the enlarged horizontal
                // case.
                canvas.drawLine(rectLeft, rectTop + (rectBottom - rectTop) / 2, rectRight, rectTop + (rectBottom - rectTop) / 2, borderPaint);
            }
        }
    }
}
