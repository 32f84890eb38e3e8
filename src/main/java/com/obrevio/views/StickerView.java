/*
 * Shows a draggable, editable item inside a RelativeLayout parent: either a bitmap placed by a
 * matrix with a frame and corner control, or a self-drawn shape (rounded box, rectangle, check
 * mark, cross, ring) that also holds a child NonTouchEditText. The constructor reads styled
 * attributes first, then init builds the paint, control sizes and text child; updateMatrix feeds
 * computeCorners and updateLayout to turn centerPoint, imageScale and imageDegree into rotated
 * corners, a view size and a layout rectangle. Touches reach two paths: onTouch moves or resizes
 * drawType 1 and 2 boxes through layout and LayoutParams, then returns false so onTouchEvent also
 * runs and zooms or moves every other type through centerPoint. onDraw paints the shape, then the
 * image, frame and control, and reports gestures to a SignView.SignViewListener.
 */
package com.obrevio.views;

import app.resources.ResourceIdArrays;

import app.util.AppUtils;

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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StickerView extends RelativeLayout implements OnTouchListener {
    
    /**
     * controlLocation values; pointAt maps each to one rotated frame corner, which becomes
     * controlPoint.
     */
    private static final int CONTROL_LOCATION_OUTTER_LEFT_TOP = 0;
    
    private static final int CONTROL_LOCATION_OUTER_RIGHT_TOP = 1;
    
    private static final int CONTROL_LOCATION_OUTER_RIGHT_DOWN = 2;
    
    private static final int CONTROL_LOCATION_OUTER_LEFT_DOWN = 3;
    
    /**
     * hitTest results kept in controlState; ACTION_UP sets controlState to 0, so a later MOVE does
     * neither zoom nor move until the next DOWN.
     */
    private static final int CONTROL_STATE_ROTATE = 1;
    
    private static final int CONTROL_STATE_ZOOM = 2;

    // hit modes of a touch on the text box: none, bottom-right resize corner, body
    private static final int HIT_DEFAULT= 0;
    private static final int HIT_RB = 8;
    private static final int HIT_CC = 9;

    
    /**
     * Clamp range for the zoom scale in onTouchEvent. Both limits are static, so
     * setIsselfdraw(true) raising minScale changes it for every StickerView.
     */
    public static float maxScale = 4.0f;
    
    public static float minScale = 0.1f;
    
    /**
     * When null, updateMatrix returns at once and onDraw stops before the image, frame and control
     * are drawn.
     */
    private Bitmap imageBitmap;
    
    private float imageScale = 1;
    
    private float  imageDegree = 0;
    
    /**
     * Center of the item in parent coordinates; updateLayout centers the layout box on it. The
     * getters return this same object, so changing it from outside moves the view on the next
     * updateLayout.
     */
    private PointF centerPoint = new PointF();
    
    /**
     * Finger positions in parent coordinates (local event position plus viewX/viewY), so they stay
     * comparable with centerPoint while the view itself moves.
     */
    private PointF lastTouch = new PointF();
    private PointF currentTouch = new PointF();
    
    /**
     * Set by updateMatrix: scale, then rotate about the scaled bitmap center, then shift by
     * offsetX/offsetY plus half the control size.
     */
    private Matrix matrix = new Matrix();
    
    private Drawable controlDrawable;
    
    /**
     * Chosen by pointAt in computeCorners, in view coordinates; hitTest measures touches from it
     * and onDraw centers the control drawable on it.
     */
    private Point controlPoint = new Point();
    
    private NonTouchEditText textView;
    
    /**
     * Frame corners after rotation, shifted by computeCorners into view coordinates; drawShape's
     * default branch also places the check mark, cross and ring from them.
     */
    private Point ltPoint;
    private Point rtPoint;
    private Point rbPoint;
    private Point lbPoint;
    /**
     * Top-left of the last updateLayout box, added to local touch positions to get parent
     * coordinates.
     */
    private int viewX;
    private int viewY;
    
    /**
     * Width and height of the rotated frame's axis-aligned bounding box, written by
     * computeCorners.
     */
    private int viewWidth;
    
    private int viewHeight;
    
    /**
     * Shift from computeCorners that moves the rotated bounding box's center to (viewWidth/2,
     * viewHeight/2).
     */
    private int offsetX;
    
    private int offsetY;
    
    private Path path = new Path();
    
    /**
     * Intrinsic size of controlDrawable; updateLayout adds it to the frame size, leaving half a
     * control of room beyond each side.
     */
    private int controlWidth;
    
    private int controlHeight;
    
    private int controlState;
    
    /**
     * In pixels; readAttributes converts the 0 dp default, then the attribute may override it.
     */
    private int framePadding = 0;
    
    private int frameColor = Color.WHITE;
    
    private float frameWidth = 4f;
    
    private boolean editable = true;
    
    /**
     * Assigned inside the applyDimension call in readAttributes and reused by setFramePadding for
     * dp conversion.
     */
    private DisplayMetrics metrics;

    private Paint paint;

    private int controlLocation = CONTROL_LOCATION_OUTER_RIGHT_DOWN;
    
    /**
     * Selects drawing and touch behaviour: 1 and 2 are the resizable box handled by onTouch, 3 the
     * rectangle, 4 to 6 the shapes in drawShape's default branch.
     */
    int drawType;
    
    int drawColor;
    

    String realText;
    
    int strikeColor;
    
    int textColor;
    
    private int dateFormat;
    
    int paintbackcolorindex;
    
    int paintcolorindex;
    
    int typefaceindex;
    
    /**
     * When true, onDraw calls drawShape and the distance getters subtract ltPoint for types other
     * than 1 and 2.
     */
    public boolean selfdraw;
    
    /**
     * Bottom limit used by moveView; starts as screen height minus 112 dp and can be replaced
     * through setrootheight.
     */
    private int rootheight;
    
    /**
     * False makes both touch handlers return true at once, so the item is neither moved, resized
     * nor switched to editable.
     */
    private boolean moveView = true;
    
    /**
     * Rectangle captured from the view at ACTION_DOWN in onTouch; adjustRight and adjustBottom
     * grow it while resizing.
     */
    private int viewRight, viewBottom;
    private int viewLeft, viewTop;
    /**
     * Set by computeHitMode at ACTION_DOWN and reset to HIT_DEFAULT at ACTION_UP.
     */
    private int hitMode;
    /**
     * Half the control width; drawShape insets the box by it and moveView lets the view hang this
     * far past the top and left edges.
     */
    private int handleRadius;
    /**
     * Half of handleRadius, taken off both sides when drawShape measures the text width.
     */
    private int innerPadding;
    /**
     * Start at 50 dp in init; for types 1 and 2 drawShape replaces both with the height of a
     * two-line text layout.
     */
    private int minWidth, minHeight;
    /**
     * From the display metrics in readAttributes; screenRight equals screenWidth and caps the
     * right edge in moveView.
     */
    private int screenHeight,screenWidth,screenRight;
    /**
     * True from the first ACTION_MOVE seen by onTouch until ACTION_UP.
     */
    public boolean touching=false;

    private Bitmap cornerBitmap;

    public SignView.SignViewListener actionListener;
    
    /**
     * Raw screen position of the previous event, so handleMove works on the delta since the last
     * event, not since DOWN.
     */
    private int lastTouchX;
    private int lastTouchY;

    private long date;
    private int signType = 2;

    private boolean isZoom;
    private boolean edit = false;

    private Context context;
    
    public StickerView(Context context) {
    	
        this(context, null);
    }
    
    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * readAttributes must run before init because init falls back only when no control drawable
     * came from attributes and calls updateMatrix on the attribute image; context is stored before
     * init since init hands it to the NonTouchEditText.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        this.context=context;
		init();
    }
    
    /**
     * Returns ZOOM when the touch is within half the smaller control dimension of controlPoint,
     * else ROTATE. Example: a 48x48 control gives a radius of 24, so a touch 20 px away zooms and
     * one 30 px away moves.
     */
    private int hitTest(float x, float y) {
        PointF mPoint = new PointF(x, y);
        float distance = distance(mPoint, new PointF(controlPoint));
        if (distance < Math.min(controlWidth / 2, controlHeight / 2))
            return CONTROL_STATE_ZOOM;
        return CONTROL_STATE_ROTATE;
    }
    
    /**
     * Any value outside the four constants falls back to the top-left corner.
     */
    private Point pointAt(int controlLocation) {
        switch (controlLocation) {
            case CONTROL_LOCATION_OUTTER_LEFT_TOP:
                return ltPoint;
            case CONTROL_LOCATION_OUTER_RIGHT_TOP:
                return rtPoint;
            case CONTROL_LOCATION_OUTER_RIGHT_DOWN:
                return rbPoint;
            case CONTROL_LOCATION_OUTER_LEFT_DOWN:
                return lbPoint;
        }
        return ltPoint;
    }

    /**
     * The box is the frame's bounding box plus one control size, centered on centerPoint. Example:
     * viewWidth 200, controlWidth 40, center x 300 gives width 240, left 180, right 420.
     */
    private void updateLayout() {
        int width = viewWidth + controlWidth;
        int height = viewHeight + controlHeight;
        
        int left = (int) (centerPoint.x - width / 2);
        int top = (int) (centerPoint.y - height / 2);
        
        if (viewX != left || viewY != top) {
            viewX = left;
            viewY = top;
        }
        layout(left, top, left + width, top + height);
    }
    /**
     * The screen cap is applied first and the minimum last, so when they conflict the minimum
     * height wins.
     */
    private void adjustBottom(int delY){
        viewBottom = viewBottom +delY;
        if (viewBottom > screenHeight+handleRadius) {
            viewBottom = screenHeight+handleRadius;
        }
        if(viewBottom - viewTop< minHeight){
            viewBottom = viewTop +minHeight;
        }
    }
    /**
     * The minimum width is checked without the two handle radii, which are added back when the
     * width is raised.
     */
    private void adjustRight(int delX){
        viewRight = viewRight + delX;
        if (viewRight > screenWidth+handleRadius) {
            viewRight = screenWidth+handleRadius;
        }
        if(viewRight - viewLeft - handleRadius*2< minWidth){
            viewRight = viewLeft +handleRadius*2+minWidth;
        }
    }
    /**
     * Shifts the view by the delta and clamps each edge while keeping the view's size: left and
     * top no further than -handleRadius, right no further than screenRight minus the right margin,
     * bottom no further than rootheight minus handleRadius. The cast needs the parent to supply
     * RelativeLayout.LayoutParams.
     */
    private void moveView(View view,int deltaX, int deltaY) {
        int left = view.getLeft() + deltaX;
        int top = view.getTop() + deltaY;
        int right = view.getRight() + deltaX;
        int bottom = view.getBottom() + deltaY;

        LayoutParams lp = (LayoutParams) getLayoutParams();
        int maxRight=screenRight-lp.rightMargin;

        if (left < -handleRadius) {
            left = -handleRadius;
            right = left + view.getWidth();
        }
        if (right > maxRight) {
            left = maxRight - view.getWidth();
            right = maxRight;
        }
        if (top < -handleRadius) {
            top = -handleRadius;
            bottom = top + view.getHeight();
        }
        if (bottom > rootheight-handleRadius) {
            bottom = rootheight-handleRadius;
            top = bottom - view.getHeight();
        }
        view.layout(left, top, right, bottom);
        // Stores the new position in the layout params so the next layout pass by the parent keeps
        // it.
        updateLayoutParams();
        Log.v("mtest", "aaaaaaaaad move"+view.getLeft()+"  "+deltaX+"   "+view.getBottom()+"   "+deltaY);
        invalidate();
    }

    /**
     * Copies the current bounds into margins and size, so the parent places the view at the same
     * spot when it lays out again.
     */
    private void updateLayoutParams() {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.leftMargin = getLeft();
        lp.topMargin = getTop();
        lp.width = getWidth();
        lp.height = getHeight();
        Log.v("mtest", "aaaaassss"+getLeft()+"  "+getTop()+"    "+getWidth()+"  "+getHeight());
        setLayoutParams(lp);
    }

    /**
     * Rotates the four rectangle corners about its center, takes the bounding box size, then
     * shifts the corners so the box center lands mid-view, plus half a control. Example: -4,-4 to
     * 104,54 at 0 degrees gives viewWidth 108, viewHeight 58, center (50,25), offsets 54-50=4 and
     * 29-25=4, so the top-left ends at (conWidth, conHeight).
     */
    private void computeCorners(int left, int top, int right, int bottom,
                                float rotation) {
        // top bottom left right is relative to view's frame.
        Point ltPoint = new Point(left, top);
        Point rtPoint = new Point(right, top);
        Point rbPoint = new Point(right, bottom);
        Point lbPoint = new Point(left, bottom);
        
        Point pcPoint = new Point((left + right) / 2, (top + bottom) / 2);

        this.ltPoint = rotatePoint(pcPoint, ltPoint, rotation);
        this.rtPoint = rotatePoint(pcPoint, rtPoint, rotation);
        this.rbPoint = rotatePoint(pcPoint, rbPoint, rotation);
        this.lbPoint = rotatePoint(pcPoint, lbPoint, rotation);

        int vLeft, vTop, vRight, vBottom;
        
        vLeft = maxValue(this.ltPoint.x, this.rtPoint.x, this.rbPoint.x,
                this.lbPoint.x);
        vLeft = vLeft - minValue(this.ltPoint.x, this.rtPoint.x,
                this.rbPoint.x, this.lbPoint.x);
        
        vTop = maxValue(this.ltPoint.y, this.rtPoint.y, this.rbPoint.y,
                this.lbPoint.y);
        vTop = vTop - minValue(this.ltPoint.y, this.rtPoint.y, this.rbPoint.y,
                this.lbPoint.y);
         
        viewWidth = vLeft;
        viewHeight = vTop;
        
        // Here vLeft holds the maximum and vRight the minimum; only their midpoint is used, so the
        // order does not change p.
        vLeft = maxValue(this.ltPoint.x, this.rtPoint.x, this.rbPoint.x,
                this.lbPoint.x);
        vRight = minValue(this.ltPoint.x, this.rtPoint.x, this.rbPoint.x,
                this.lbPoint.x);
        
        vTop = maxValue(this.ltPoint.y, this.rtPoint.y, this.rbPoint.y,
                this.lbPoint.y);
        vBottom = minValue(this.ltPoint.y, this.rtPoint.y, this.rbPoint.y,
                this.lbPoint.y);
        
        Point p = new Point((vLeft + vRight) / 2, (vTop + vBottom) / 2);

        offsetX = viewWidth / 2 - p.x;
        offsetY = viewHeight / 2 - p.y;
        
        int conWidth = controlWidth / 2;
        int conHeight = controlHeight / 2;
        
		Log.i("TAG", "==========pp==="+ viewWidth + " "
				+ viewHeight + " " + conWidth + " " + conHeight + " "
				+ getWidth() + " " + getHeight());
        this.ltPoint.x = this.ltPoint.x + offsetX + conWidth;
        this.rtPoint.x = this.rtPoint.x + offsetX + conWidth;
        this.rbPoint.x = this.rbPoint.x + offsetX + conWidth;
        this.lbPoint.x = this.lbPoint.x + offsetX + conWidth;

        this.ltPoint.y = this.ltPoint.y + offsetY + conHeight;
        this.rtPoint.y = this.rtPoint.y + offsetY + conHeight;
        this.rbPoint.y = this.rbPoint.y + offsetY + conHeight;
        this.lbPoint.y = this.lbPoint.y + offsetY + conHeight;

        this.controlPoint = pointAt(controlLocation);
 		Log.i("TAG", "========mLTPoint="+ this.ltPoint.x + " "+this.ltPoint.y);
 		Log.i("TAG", "========mRTPoint="+ this.rtPoint.x + " "+this.rtPoint.y);
 		Log.i("TAG", "========mRBPoint="+ this.rbPoint.x + " "+this.rbPoint.y);
 		Log.i("TAG", "========mLBPoint="+ this.lbPoint.x + " "+this.lbPoint.y);

    }

    public static double toRadians(double angdeg) {
        return angdeg * Math.PI / 180;
    }

    public static double toDegrees(double angrad) {
        return angrad * 180 / Math.PI;
    }
    
    /**
     * Euclidean distance, used for the zoom hit radius and the zoom scale.
     */
    private float distance(PointF a, PointF b) {
        float x = b.x - a.x;
        float y = b.y - a.y;
        return (float) Math.sqrt(x * x + y * y);
    }
   
    /**
     * Only OutOfMemoryError is caught and turned into null. Intrinsic sizes below 1 are clamped
     * to 1.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        try {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            if (intrinsicWidth <= 0) {
                intrinsicWidth = 1;
            }
            if (intrinsicHeight <= 0) {
                intrinsicHeight = 1;
            }

            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth,
                    intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds equal to the new bitmap's size make the drawable fill it exactly.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
    
    /**
     * Sets the paint to the frame stroke, takes the control size from the control drawable
     * (loading a resource drawable when attributes gave none) and derives handleRadius and
     * innerPadding from it. cornerBitmap is decoded from the same resource id as the fallback. The
     * text child is added last with wrap-content size.
     */
    private void init() {
        setWillNotDraw(false);
        this.setClickable(true);
        this.setOnTouchListener(this);
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (controlDrawable == null)
            controlDrawable = this.getContext().getResources()
                    .getDrawable(2131689862);
        controlWidth = controlDrawable.getIntrinsicWidth();
        controlHeight = controlDrawable.getIntrinsicHeight();


        handleRadius = controlWidth / 2;
        minWidth = AppUtils.dpToPx(getContext(),50);
        minHeight = AppUtils.dpToPx(getContext(),50);
        innerPadding = handleRadius / 2;

        cornerBitmap = BitmapFactory.decodeResource(getResources(), 2131689862);
        
        updateMatrix();
        

        textView = new NonTouchEditText(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        
        this.addView(textView);
        
    }
    
    /**
     * Takes the offset from the center, finds its angle by quadrant with asin, adds rotation in
     * degrees, converts back and rounds to pixels. Example: center (0,0), point (10,0), rotation
     * 90: angle 0 becomes 90 degrees, giving (0,10); with y pointing down on screen, positive
     * angles turn clockwise. A point on the center returns the center object itself.
     */
    public static Point rotatePoint(Point centerPoint, Point point,
                                    float rotation) {
        Point returnPoint = new Point();
         
        int x = point.x - centerPoint.x;
        int y = point.y - centerPoint.y;

        double cPointX = 0;
        double cPointY = 0;
        double rPointX = x;
        double rPointY = y;
        double L = Math.sqrt(x * x + y * y);
        if (x == 0 && y == 0) {
            return centerPoint;
        }
        double a = 0;
        if (x >= 0 && y >= 0) {
            a = Math.asin(rPointY / L);
        } else if (x < 0 && y >= 0) {
            a = Math.PI / 2 + Math.asin(Math.abs(rPointX) / L);
        } else if (x < 0 && y < 0) {
            a = Math.PI + Math.asin(Math.abs(rPointY) / L);
        } else if (x >= 0 && y < 0) {
            a = Math.PI * 3 / 2 + Math.asin(rPointX / L);
        }
        a = toRadians(toDegrees(a) + rotation);

        cPointX = Math.cos(a) * L;
        cPointY = L * Math.sin(a);

        returnPoint.x = (int) Math.round(cPointX);
        returnPoint.y = (int) Math.round(cPointY);
        
        returnPoint.x = returnPoint.x + centerPoint.x;
        returnPoint.y = returnPoint.y + centerPoint.y;
        return returnPoint;
    }
    
    /**
     * Reads image, padding, frame color, scale, degree, control drawable, control location and
     * editable flag from the styled attribute array, then recycles it. Screen size and the
     * starting rootheight come from the display metrics.
     */
    private void readAttributes(AttributeSet attrs) {
        framePadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, framePadding,
                metrics = this.getContext().getResources().getDisplayMetrics());
        
        TypedArray a = this.getContext().obtainStyledAttributes(
                attrs, ResourceIdArrays.STICKER_VIEW_ATTRS);
        imageBitmap = drawableToBitmap(a.getDrawable(10));
        framePadding = a.getDimensionPixelSize(7, framePadding);
        frameColor = a.getColor(6, Color.WHITE);
        imageScale = a.getFloat(9, 1.0f);
        imageDegree = a.getFloat(4, 0.0f);

        controlDrawable = a.getDrawable(0);
        controlLocation = a.getInt(2, CONTROL_LOCATION_OUTER_RIGHT_TOP);
        editable = a.getBoolean(5, true);
        a.recycle();
        textColor = Color.rgb(0x21, 0x21, 0x21);

        screenHeight = metrics.heightPixels;
        screenRight= screenWidth = metrics.widthPixels;
        rootheight=screenHeight- AppUtils.dpToPx(getContext(),112);
    }
    
    /**
     * Corners are computed before the matrix because the translation uses the offsets
     * computeCorners writes. Example: a 100x50 bitmap at scale 2 frames a 200x100 rectangle
     * widened by framePadding on every side.
     */
    private void updateMatrix() {
        if (imageBitmap == null)
            return;
        
        int bmpWidth = (int) (imageBitmap.getWidth() * imageScale);
        int bmpHeight = (int) (imageBitmap.getHeight() * imageScale);

        computeCorners(-framePadding, -framePadding, bmpWidth + framePadding,
                bmpHeight + framePadding, imageDegree);

        matrix.setScale(imageScale, imageScale);
        matrix.postRotate(imageDegree % 360, bmpWidth / 2, bmpHeight / 2);
        matrix.postTranslate(offsetX + controlWidth / 2,
                offsetY + controlHeight / 2);
        updateLayout();
    }

    /**
     * Only drawType 1 and 2 react. HIT_RB grows the right and bottom edges and HIT_CC drags the
     * whole view; centerPoint follows the finger in both cases. In any mode other than HIT_CC the
     * rectangle is then raised to its minimum size, which adds controlHeight to both minimums, and
     * applied.
     */
    protected void handleMove(View view, MotionEvent event) {
        if(drawType != 2 && drawType != 1) {
            return;
        }

        int x = (int) event.getRawX() - lastTouchX;
        int y = (int) event.getRawY() - lastTouchY;
        
        centerPoint.x += x;
        centerPoint.y += y;

        switch(hitMode){
            case HIT_RB:
                adjustRight(x);
                adjustBottom(y);
                break;
            case HIT_CC: {
                    moveView(view, x, y);
            }
            break;
        }

        if(hitMode != HIT_CC) {
            if (viewBottom - viewTop < controlHeight + minHeight) {
                viewBottom = controlHeight + minHeight + viewTop;
            }
            if (viewRight - viewLeft < controlHeight + minWidth) {
                viewRight = controlHeight + minWidth + viewLeft;
            }
            view.layout(viewLeft, viewTop, viewRight, viewBottom);
            updateLayoutParams();
        }

        // Saving the raw position makes the next move a delta from this event.
        lastTouchX = (int) event.getRawX();
        lastTouchY= (int) event.getRawY();

    }
    
    public PointF getCenterPoint() {
        return centerPoint;
    }
    
    public Drawable getControlDrawable() {
        return this.controlDrawable;
    }
    
    public int getControlLocation() {
        return this.controlLocation;
    }
    
    
    public long getDate() {
		return date;
	}
    
    public int getDateFormat() {
		return dateFormat;
	}

	public int getDrawcolor() {
		return drawColor;
	}
	
	public int getFrameColor() {
        return frameColor;
    }
    
    public int getFramePadding() {
        return framePadding;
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
    
    public boolean getIsZoom(){
    	return this.isZoom;
    }

	/**
	 * For types 1 and 2 with selfdraw this is the view's left edge; otherwise the frame's left:
	 * center minus half the width plus padding, minus ltPoint.x when selfdraw. Example: center
	 * 300, width 200, padding 8, no selfdraw gives 208.
	 */
	public float getLeft_distance() {
		if(drawType!=2&&drawType!=1)
		Log.v("mtest", "aaaaaaass left"+centerPoint.x+"   "+centerPoint.y+"   "+this.viewHeight+"  "+this.viewWidth+"   "+ltPoint.x+"  "+ltPoint.y+"  "+framePadding
				);
		if(selfdraw){
			if(drawType==2||drawType==1){
				return getLeft();
			}
			return centerPoint.x-this.viewWidth/2f+framePadding-ltPoint.x;
		}else
		 return centerPoint.x-this.viewWidth/2f+framePadding;
	}
	
	public int getMinheight(){
		return this.minHeight;
	}
	public int getPaintbackcolorindex(){
		return this.paintbackcolorindex;
	}
	public int getPaintcolorindex(){
		return this.paintcolorindex;
	}
    public  String getRealtext() {
		return realText;
	}

    public  int getSignType() {
        return signType;
    }

    public int getStrikecolor() {
		return strikeColor;
	}
	
	public Editable getText() {
   		return textView.getText();
   	}


	public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return this.textView.getTextSize();
    }

    public int getTypefaceindex(){
        return typefaceindex;
    }

    public int getViewHeight(){
        return viewHeight;
    }
    
    public int getViewWidth(){
        return viewWidth;
    }

    public int getdrawtype(){
        return drawType;
    }

    
    public PointF getmCenterPoint() {
        return centerPoint;
    }
    
    public float getmDegree(){
        return imageDegree;
    }
    
    public Matrix getmMatrix() {
        return matrix;
    }
    
    public float getmScale() {
        return imageScale;
    }
    /**
     * Same rule as getLeft_distance for the vertical axis.
     */
    public float gettop_distance() {
    	if(selfdraw){
    		if(drawType==2||drawType==1){
    			return getTop();
    		}
			return centerPoint.y-this.viewHeight/2f+framePadding-ltPoint.y;
		}else
    	return centerPoint.y-this.viewHeight/2f+framePadding;
	}
    
    /**
     * deltaX and deltaY shift every coordinate so the same shape can be drawn onto another canvas
     * at an offset; onDraw passes 0. Types 1 and 2 draw a filled rounded box inset by
     * handleRadius, outlined first when editable. Type 3 draws a rectangle outline with the fill
     * 2.5 px inside it, half the 5 px stroke.
     */
    public void drawShape(Canvas canvas,float deltaX,float deltaY) {
    	Log.e("drawable can", drawType+"   "+editable);
    	switch(drawType){
    		case 1:
    		case 2:
                Log.v("mtest", "aaaaaaaa3 "+getWidth());
    			paint.setAntiAlias(true);
    			paint.setStyle(Paint.Style.STROKE);
    			paint.setStrokeWidth(5);
    			paint.setColor(frameColor);
    			if(editable){
                    canvas.drawRoundRect(handleRadius+deltaX,handleRadius+deltaY,getWidth()-handleRadius+deltaX,getHeight()-handleRadius+deltaY,10, 10, paint);
                }
    			paint.setColor(drawColor);
    			paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(handleRadius+deltaX,handleRadius+deltaY,getWidth()-handleRadius+deltaX,getHeight()-handleRadius+deltaY,10, 10, paint);
                TextPaint tPaint = new TextPaint(textView.getPaint());
                tPaint.setColor(strikeColor);
                // Text width available inside the box, never below 20.
                int w = getWidth() - handleRadius*2 - innerPadding*2 > 20 ? getWidth() - handleRadius*2 - innerPadding*2 : 20;
                StaticLayout layout = new StaticLayout("S\nS", tPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                // Both minimums become the height of two lines in the current text paint, so
                // resizing cannot go below two lines of text.
                minHeight = layout.getHeight();
                minWidth = layout.getHeight();
    			break;
    		case 3:
                Log.v("mtest", "aaaaaaaa3 "+getWidth());
    			paint.setAntiAlias(true);
    			paint.setStyle(Paint.Style.STROKE);
    			paint.setStrokeWidth(5);
    			paint.setColor(strikeColor);
                Log.v("mtest", "aaaaaaass"+handleRadius+"  "+getWidth()+"  "+getHeight()+"  "+deltaX+"   "+deltaY);
                canvas.drawRect(handleRadius+deltaX,handleRadius+deltaY,getWidth()-handleRadius+deltaX,getHeight()-handleRadius+deltaY, paint);
    			paint.setColor(drawColor);
    			paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(handleRadius+deltaX+2.5f,handleRadius+deltaY+2.5f,getWidth()-handleRadius+deltaX-2.5f,getHeight()-handleRadius+deltaY-2.5f, paint);
    			break;
    		default: {
                // Inset and stroke scale with the corner span; example: a span of 96 gives inset
                // 12 and stroke 8.
                float inset = (rtPoint.x - ltPoint.x) / 8f;
                float stroke = (rtPoint.x - ltPoint.x) / 12f;
                Log.v("mtest", "aaaaaaa  ondraw"+deltaX+"  "+inset);
                paint.setStrokeWidth(stroke);
                paint.setColor(drawColor);
                if(drawType==4){
                    // check mark
                    float height = lbPoint.y - ltPoint.y;
                    float width = rtPoint.x - ltPoint.x;
                    path.reset();
                    path.moveTo(ltPoint.x+inset+deltaX, ltPoint.y+height/2f+deltaY);
                    path.lineTo(ltPoint.x+width/3f+deltaX, rbPoint.y-inset+deltaY);
                    path.lineTo(rtPoint.x-inset+deltaX, rtPoint.y+inset+deltaY);
                    Log.v("mtest", "aaaaaaa  moveto1 "+(ltPoint.x+inset+deltaX)+"  "+(ltPoint.y+height/2f+deltaY));
                    Log.v("mtest", "aaaaaaa  moveto2 "+(ltPoint.x+width/3f+deltaX)+"  "+(rbPoint.y-inset+deltaY));
                    Log.v("mtest", "aaaaaaa  moveto3 "+(rtPoint.x-inset+deltaX)+"  "+(rtPoint.y+inset+deltaY));
                    canvas.drawPath(path, paint);
                }else if(drawType==5){
                    // cross
                    canvas.drawLine(ltPoint.x+inset+deltaX, ltPoint.y+inset+deltaY, rbPoint.x-inset+deltaX, rbPoint.y-inset+deltaY, paint);
                    canvas.drawLine(lbPoint.x+inset+deltaX, lbPoint.y-inset+deltaY, rtPoint.x-inset+deltaX, rtPoint.y+inset+deltaY, paint);
                }else if(drawType==6){
                    // ring with a filled dot
                    paint.setStrokeWidth(stroke/3f);
                    float cx = (rtPoint.x - ltPoint.x)/2f + ltPoint.x + deltaX;
                    float cy = (lbPoint.y - ltPoint.y)/2f + ltPoint.y + deltaY;
                    float radius = (rtPoint.x - ltPoint.x)/2f - inset;
                    canvas.drawCircle(cx, cy, radius, paint);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius/2f, paint);
                }
    			break;
    		}
    	}
    	// Restores the frame stroke settings, since onDraw reuses this paint for the corner
    	// bitmap, image and frame.
    	paint.setStrokeWidth(frameWidth);
		paint.setColor(frameColor);
		paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * x and y are local to the view. Returns HIT_RB when the touch is within 2*handleRadius of
     * both the right and bottom edges. Example: width 300, handleRadius 20, x 270 gives 30 < 40.
     */
    protected int computeHitMode(View view, int x, int y) {
        int left = view.getLeft();
        int right = view.getRight();
        int bottom = view.getBottom();
        int top = view.getTop();
        int minCorner = 2 * handleRadius ;
        System.out.println("=======aaaaaaax "+x+" y "+y+" threshold "+minCorner+" left "+left+" right "+right+" bottom "+bottom+" top "+top);
        if ((right - left - x) < minCorner
                && (bottom - top - y) < minCorner) {
            return HIT_RB;
        }
        return HIT_CC;
    }

    /**
     * Sorts a list backed by the varargs array, so the array is reordered; an empty argument list
     * throws IndexOutOfBoundsException.
     */
    public int maxValue(Integer... integers) {
        List<Integer> list = Arrays.asList(integers);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    public int minValue(Integer... integers) {
        List<Integer> list = Arrays.asList(integers);
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * Paints in order: self-drawn shape, resize corner bitmap for editable types 1 and 2, image,
     * then frame and control when editable. The final updateLayout re-centers the view on
     * centerPoint on every draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(selfdraw)
        	drawShape(canvas,0,0);
        if((drawType==2||drawType==1)&&editable){
        	canvas.drawBitmap(cornerBitmap, getWidth()-controlWidth, getHeight()-controlHeight, paint);
        }

        if (imageBitmap == null) 
            return;
        
        canvas.drawBitmap(imageBitmap, matrix, paint);
        if (editable) {
            path.reset();
            canvas.drawRoundRect(ltPoint.x,ltPoint.y,rbPoint.x,rbPoint.y, 20, 20, paint);
            controlDrawable.setBounds(controlPoint.x - controlWidth / 2,
                    controlPoint.y - controlHeight / 2, controlPoint.x
                            + controlWidth / 2, controlPoint.y + controlHeight
                            / 2);
            controlDrawable.draw(canvas);
        }
        updateLayout();
    }

    public void onResizeHook(int w, int h){
    }

    /**
     * Returning false lets the same event continue to onTouchEvent. Touching a non-editable item
     * first notifies the listener and makes it editable.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(!moveView)
            return true;
        
        if(!editable){
            if (null != actionListener){
                actionListener.onEditRequested();
            }
            setEditable(true);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:{
                if (null != actionListener){
                    actionListener.onActionDown();
                }
                // 获取控件当前的布局对象
                int left = v.getLeft();
                int right = v.getRight();
                int bottom = v.getBottom();
                int top = v.getTop();
                viewLeft = left;
                viewRight = right;
                viewTop = top;
                viewBottom = bottom;
                // 记住最后一次按下的坐标
                lastTouchY = (int) event.getRawY();
                lastTouchX = (int) event.getRawX();
                hitMode = computeHitMode(v, (int) event.getX(), (int) event.getY());
                break;
            }

            // Moves and resizes run through handleMove using the hit mode chosen at DOWN.
            case MotionEvent.ACTION_MOVE:
                touching=true;
                handleMove(v, event);
                break;

            case MotionEvent.ACTION_UP:
                if (null != actionListener && (drawType == 2 || drawType == 1)){
                    actionListener.onPressUp(this);
                }
                hitMode = HIT_DEFAULT;
                touching=false;
                break;
        }
        invalidate();
        return false;
    }
    
    /**
     * Types 1 and 2 return true at once because onTouch has already handled them. For other types
     * DOWN picks zoom or move with hitTest; MOVE either scales or shifts centerPoint; UP notifies
     * the listener and clears controlState.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      	if(!moveView)
      		return true;
      	Log.v("mtest", "aaaaaaa1");
    	if(drawType==2||drawType==1)
    		return true;
        if(!editable){
            if (null != actionListener){
                actionListener.onEditRequested();
            }
            setEditable(true);
        }
        int x =0, y = 0;
        x = (int) event.getRawX();
        y = (int) event.getRawY();
       
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            if (null != actionListener){
                actionListener.onPressUp(this);
            }

        	controlState = 0;
        	break;
        case MotionEvent.ACTION_DOWN:
            lastTouch.set(event.getX() + viewX, event.getY() + viewY);
            controlState = hitTest(event.getX(), event.getY());
            if (controlState == CONTROL_STATE_ROTATE && null != actionListener) {
            	x = (int) event.getX();
            	int left = getLeft();
            	y = (int) event.getY();
            	int top = getTop();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // The zoom branch reads imageBitmap's size, so it needs an image to be set.
            currentTouch.set(event.getX() + viewX, event.getY() + viewY);
            if (controlState == CONTROL_STATE_ZOOM) {
                isZoom=true;
                int xdif = imageBitmap.getWidth() / 2;
                int ydif = imageBitmap.getHeight() / 2;
                float half = (float) Math.sqrt(xdif * xdif + ydif * ydif);
                // Scale is the finger's distance from the center over half the unscaled bitmap
                // diagonal. Example: 120x160 bitmap gives half 100; a finger 250 px from the
                // center yields 2.5, then clamped to [minScale, maxScale].
                float newScale = distance(centerPoint, currentTouch) / half;
                if (newScale <= minScale)
                    newScale = minScale;
                else if (newScale >= maxScale)
                    newScale = maxScale;

                double l1 = distance(centerPoint, lastTouch);
                double l2 = distance(lastTouch, currentTouch);
                double l3 = distance(centerPoint, currentTouch);

                double ra = (l1 * l1 + l3 * l3 - l2 * l2) / (2 * l1 * l3);
                if (ra >= 1.0) {
                    ra = 1;
                }

                double newDegree = toDegrees(Math.acos(ra));
                PointF a = new PointF(lastTouch.x - centerPoint.x, lastTouch.y - centerPoint.y);
                PointF b = new PointF(currentTouch.x - centerPoint.x, currentTouch.y - centerPoint.y);
                float newDegree1 = 0.0f;
                imageDegree = imageDegree + newDegree1;
                imageScale = newScale;
                
                updateMatrix();

            } else if (controlState == CONTROL_STATE_ROTATE) {
                // Adds the finger delta in parent coordinates to the center and relays out without
                // changing the matrix.
                centerPoint.x += currentTouch.x - lastTouch.x;
                centerPoint.y += currentTouch.y - lastTouch.y;
                System.out.println(this + "move = " + centerPoint);
                updateLayout();
            }

            lastTouch.set(currentTouch);
            break;
        default:
            break;
        }
        return true;
    }
    public boolean isEdit() {
		return edit;
	}
    public boolean isEditable() {
		return editable;
	}

    /**
     * Stores the caller's object itself, so later changes to it move the view on the next layout.
     */
    public void setCenterPoint(PointF mCenterPoint) {
        this.centerPoint = mCenterPoint;
        updateLayout();
    }

    /**
     * Control size is re-read and the matrix rebuilt so the layout box makes room for the new
     * control.
     */
    public void setControlDrawable(Drawable controlDrawable) {
        this.controlDrawable = controlDrawable;
        controlWidth = controlDrawable.getIntrinsicWidth();
        controlHeight = controlDrawable.getIntrinsicHeight();
        updateMatrix();
    }

    /**
     * The new corner reaches controlPoint through computeCorners, which updateMatrix only calls
     * when an image is set.
     */
    public void setControlLocation(int value) {
        if (this.controlLocation == value)
            return;
        this.controlLocation = value;
        updateMatrix();
    }

    public void setDate(long date) {
		this.date = date;
	}

	public void setDateFormat(int dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setDrawcolor(int drawcolor) {
		this.drawColor = drawcolor;
		invalidate();
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public void setEditable(boolean value) {
		editable = value;
		invalidate();
	}


	public void setFrameColor(int value) {
        if (this.frameColor == value)
            return;
        this.frameColor = value;
        this.paint.setColor(frameColor);
        invalidate();
    }

    /**
     * value is in dp; the comparison is made after conversion to pixels.
     */
    public void setFramePadding(int value) {
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, metrics);
        if (framePadding == padding)
            return;
        framePadding = padding;
        updateMatrix();
    }

    public void setImageDegree(float value) {
        if (this.imageDegree != value) {
            this.imageDegree = value;
            updateMatrix();
        }
    }

    
    /**
     * A null drawable or an out-of-memory decode leaves imageBitmap null, and updateMatrix then
     * returns early.
     */
    public void setImageDrawable(Drawable value) {
        imageBitmap = drawableToBitmap(value);
        updateMatrix();
    }

    public void setImageResource(int value) {
        Drawable d = getContext().getResources().getDrawable(value);
        setImageDrawable(d);
    }

    public void setImageScale(float value) {
        if (imageScale != value) {
            imageScale = value;
            updateMatrix();
        }
    }

    


    /**
     * Sets minScale on the static field, so it applies to every instance; passing false leaves the
     * current minScale unchanged.
     */
    public void setIsselfdraw(boolean value){
    	selfdraw=value;
    	if(value){
        	minScale=.3f;
        }
    }

    public void setMinheight(int minheight) {
    	this.minHeight=minheight;
	}
    public void setMoveView(boolean moveView){
        this.moveView=moveView;
    }

    /** Locked items (setMoveView(false)) stay where they are. */
    public boolean isLocked() {
        return !moveView;
    }
    public void setPaintbackcolorindex(int paintcolorindex){
    	paintbackcolorindex=paintcolorindex;
    }
    public void setPaintcolorindex(int paintcolorindex){
    	this.paintcolorindex=paintcolorindex;
    }
    public void setRealtext(String realtext) {
		this.realText = realtext;
	}
    public void setSignType(int value){
        signType = value;
    }
    public void setStrikecolor(int strikecolor) {
		this.strikeColor = strikecolor;
		invalidate();
	}
    public void setText(CharSequence text) {
   		textView.setText(text);
   	}

    /**
     * Keeps the field and the child text color in step.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        this.textView.setTextColor(textColor);
    }

    /**
     * Uses the TextView default unit, scaled pixels.
     */
    public void setTextSize(float textSize) {
        this.textView.setTextSize(textSize);
    }

	public void setTypeface(Typeface typeface) {
		textView.setTypeface(typeface);
	}

    public void setTypefaceindex(int position) {
        typefaceindex=position;
    }

    /**
     * Only stores the type; it neither invalidates nor relays out.
     */
    public void setdrawtype(int type){
        drawType=type;
    }

    public void setonActionDown(SignView.SignViewListener onactiondown){
        this.actionListener=onactiondown;
    }
    
    public void setrootheight(int rootheight){
    	Log.v("mtest", "aaaaaasss ss"+this.rootheight+"  "+rootheight);
    this.rootheight=rootheight;
    }

    /**
     * unit is a TypedValue complex unit, passed through to the child's setTextSize.
     */
    public void setTextSizeWithUnit(int unit, float size) {
        this.textView.setTextSize(unit,size);
    }
}
