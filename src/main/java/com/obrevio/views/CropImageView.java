/*
 * Runs a draggable sign overlay: a RelativeLayout that holds one NonTouchEditText and can also
 * draw a frame, a shape or a scaled and rotated bitmap, depending on drawType. Image state
 * (imageScale, imageDegree, framePadding, control size) goes through updateImageMatrix, which
 * calls updateCorners to rotate the frame corners, rebuilds imageMatrix and then re-lays the view
 * around centerPoint with layoutAtCenter. Touches take one of two paths: onTouch, registered on
 * the view itself, moves and resizes drawType 1 and 2 by changing the layout bounds, and
 * onTouchEvent moves or scales the other types around centerPoint. Both paths report to the
 * SignViewListener. onTouch also writes the final bounds into the RelativeLayout margins so that a
 * later parent layout keeps them.
 */
package com.obrevio.views;

import app.util.ViewUtils;
import app.util.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.obrevio.utiltools.BitmapTools;
import com.youth.banner.util.BannerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CropImageView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Static, so every instance shares these limits; setIsselfdraw(true) raises minScale for all
     * of them at once.
     */
    public static float maxScale = 4f; //设置图片放大的最大倍数
    public static float minScale = 0.1f; //设置图片缩小的最小倍数


    /**
     * The one child view; updateEditTextLayout sizes the overlay's height from its text layout.
     */
    private NonTouchEditText editText;

    private int bottom;
    /**
     * Set on ACTION_DOWN from getTouchSide; in onTouch, NONE becomes DRAG_DIAGONAL on the first
     * move.
     */
    private DragMode dragMode = DragMode.NONE; // 当前模式
    private float downX;
    private float downY;
    private Bitmap image; // 原始的图片
    /**
     * left/top/right/bottom cache the current layout bounds in parent coordinates: onLayout writes
     * them, and onTouch and updateEditTextLayout change them and lay out with them.
     */
    private int left;
    private final RectF touchArea = new RectF();
    /**
     * Raw screen coordinates of the last event, so drag deltas don't change as the view moves
     * under the finger.
     */
    private int lastRawX;
    private int lastRawY;
    private int right;
    private int top;
    /**
     * Side of the square touch area in the view's top-left corner; a tap inside it removes the
     * view.
     */
    private float touchAreaSize = 24;
    private int touchSide;
    private Bitmap controlIcon;
    /**
     * Clamping limits for dragging and resizing; they start as screen width and screen height
     * minus 112dp and are replaced by setParentSize.
     */
    private int maxHeight;
    private int maxWidth;
    private int minWidth;
    private int minHeight;
    private float dotRadius;
    /**
     * Receives down, move, up, edit and removal callbacks; may be null, and every call site checks
     * for null first.
     */
    public SignView.SignViewListener listener;


    /**
     * viewLeft/viewTop hold the last left and top given by layoutAtCenter; onTouchEvent adds them
     * to local touch points to get parent coordinates.
     */
    private int viewLeft;
    //=============================屏幕参数
    private int displayWidth;
    private int displayHeight;
    private DisplayMetrics displayMetrics;
    private float density;
    private int touchSlop;
    private float rightPadding;
    private float horizontalMargin;

    //=============================控制参数
    private int controlWidth;
    /**
     * Intrinsic size of controlDrawable; half of it is added on each side of the rotated image as
     * room for the control handle.
     */
    private int controlHeight;
    /**
     * Half the control width; drawFrame uses it as the frame's inset from the view edges.
     */
    private int inset;
    private Drawable controlDrawable;

    //=============================Paint,Matrix,Path
    private final Matrix imageMatrix = new Matrix();// 缩放和移动时通过这个矩形进行缩放
    private final Path clipPath = new Path();
    private Paint paint;


    //=============================绘制参数
    private int framePadding = 0;// 绘制图片边框使用
    private int frameColor = 0xffffffff;// 绘制图片边框使用
    /**
     * Parent-coordinate center the view is laid out around; onTouchEvent moves it directly.
     */
    private PointF centerPoint = new PointF(); // 图片经过旋转缩放后的中心点
    private float imageDegree = 0f;//旋转度数
    private float imageScale = 1f;
    /**
     * Index into getControlPoint: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
     */
    private int controlLocation = 2;//控制点的位置
    private int signType = 2;
    private float frameWidth = 4;
    private float cornerRadius;
    /**
     * Both hold the size of the rotated frame's bounding box, which updateCorners computes.
     */
    private int viewWidth;//去除控点后的视觉宽度
    private int viewHeight;//去除控点后的视觉高度
    private int viewTop;
    /**
     * offsetX/offsetY shift the rotated corners so that the bounding box starts at 0,0 before the
     * control inset is added.
     */
    private int offsetX;// 旋转后X轴与中心点的offset值
    private int offsetY;// 旋转后Y轴与中心点的offset值

    //=============================矩阵点
    private Point pointLT; // 左上角的x，y
    /**
     * The four corners are in view-local coordinates after rotation and offset; controlPoint is
     * the same Point object as one of them.
     */
    private Point pointLB;//左下角的x，y
    private Point pointRT;//右上角的x，y
    private Point pointRB;//右下角的x，y

    private boolean showDot = true;
    private boolean isMove = true;
    private boolean isZoom;// 是否为放大模式
    private Point controlPoint = new Point();   // 当前拖动中点位置
    private final PointF startPoint = new PointF();// 初始触摸位置
    private final PointF currentPoint = new PointF();// 当前触摸位置
    /**
     * Set by hitTestControl on ACTION_DOWN and cleared on ACTION_UP.
     */
    private int touchMode = 0; // 当前触摸模式：0:无状态;1:正在拖动;2:正在缩放中

    //==============================编辑相关的
    private boolean editable = true; // 是否可编辑
    private Context context;

    public boolean isSelfDraw;
    private boolean edit = false;
    private int dateFormat;
    private long date;
    private int colorStatus = 0;
    int drawType;
    int drawColor;
    int textColor;
    int strikeColor;
    String realText;
    int paintColorIndex;
    int paintBackColorIndex;
    int typefaceIndex;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and initView needs the context field set first because it loads
     * resources from it.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 判断触摸点是否落在控制点上：2 为控制点，1 为其余区域
     */
    private int hitTestControl(float x, float y) {
        // Returns 2 when the touch lies within half of the smaller control dimension from
        // controlPoint; a 48x40 control gives a 20px radius, using integer halves.
        PointF p = new PointF(x, y);
        PointF controlP = new PointF(controlPoint);
        float d = distance(p, controlP);

        if (d < Math.min(controlWidth / 2, controlHeight / 2)) {
            return 2;
        }

        return 1;

    }

    /**
     * 获取控制点的矩阵坐标
     */
    private Point getControlPoint(int control) {

        // Values outside 0..3 fall back to the top-left corner.
        switch (control) {
            case 0:
                return pointLT;
            case 1:
                return pointRT;
            case 2:
                return pointRB;
            case 3:
                return pointLB;
        }

        return pointLT;

    }

    /**
     * 更新编辑文本框布局
     */
    private void updateEditTextLayout() {
        // The layout is null before the text has been laid out; then the current bounds are only
        // applied again.
        Layout layout = editText.getLayout();
        // 根据文本高度调整底部
        if (layout != null) {
            int textMeasuredHeight = layout.getHeight() + editText.getPaddingBottom() + editText.getPaddingTop();
            // Height is text height plus padding plus 32dp below top. With top 900, a 200px text
            // block and density 2, newBottom is 1164; if maxHeight is 1000, bottom becomes 1000
            // and top moves up to 736 so the height stays 264.
            int newBottom = (int) (textMeasuredHeight + top + density * 32);
            if (newBottom > maxHeight) {
                bottom = maxHeight;
                top = maxHeight - (newBottom - top);
                // If the content is taller than maxHeight, top is clamped to 0 and the height is
                // cut down.
                if (top < 0) {
                    top = 0;
                }
            } else {
                bottom = newBottom;
            }
        }
        layout(left, top, right, bottom);
    }

    /**
     * 以中心点为中心布局整个View
     */
    private void layoutAtCenter() {
        //因为绘制矩阵为最大的矩形，所以只能按最大的框考虑居中
        int layoutWidth = viewWidth + controlWidth;
        // Adds one full control size, half on each side, to the rotated bounding box. With
        // viewWidth 200, controlWidth 40 and center x 300, the view spans 180 to 420.
        int layoutHeight = viewHeight + controlHeight;

        int newLeft = (int) (centerPoint.x - layoutWidth / 2f);
        int newTop = (int) (centerPoint.y - layoutHeight / 2f);
        if (viewLeft != newLeft || viewTop != newTop) {
            viewLeft = newLeft;
            viewTop = newTop;
        }
        int newRight = newLeft + layoutWidth;
        int newBottom = newTop + layoutHeight;

        layout(newLeft, newTop, newRight, newBottom);
    }

    // 最核心的地方，根据中心点和填充像素获取坐标，并将其倾斜
    private void updateCorners(int left, int top, int right, int bottom, float degrees) {
        //图片矩阵（左上，右上，右下，左下）
        Point LT = new Point(left, top);
        // Corners are rotated about the rectangle center CT; the callers pass coordinates that
        // already include framePadding.
        Point RT = new Point(right, top);
        Point RB = new Point(right, bottom);
        Point LB = new Point(left, bottom);
        Point CT = new Point((left + right) / 2, (top + bottom) / 2);

        pointLT = rotatePoint(CT, LT, degrees);
        pointRT = rotatePoint(CT, RT, degrees);
        pointRB = rotatePoint(CT, RB, degrees);
        pointLB = rotatePoint(CT, LB, degrees);

        //确定旋转后的长宽
        int maxX = maxOf(pointLT.x, pointRT.x, pointRB.x, pointLB.x);
        int minX = minOf(pointLT.x, pointRT.x, pointRB.x, pointLB.x);
        // A 100x50 rectangle turned 90 degrees gives a 50x100 bounding box here.
        viewWidth = (maxX - minX);
        int maxY = maxOf(pointLT.y, pointRT.y, pointRB.y, pointLB.y);
        int minY = minOf(pointLT.y, pointRT.y, pointRB.y, pointLB.y);
        viewHeight = (maxY - minY);

        // OC is the bounding-box center; for a rotation about CT it stays at CT, apart from
        // rounding.
        Point OC = new Point((maxX + minX) / 2, (maxY + minY) / 2);

        //设置旋转后的偏移值，使图片居中
        offsetX = (viewWidth / 2 - OC.x);
        offsetY = (viewHeight / 2 - OC.y);
        int inset_x = controlWidth / 2;
        int inset_y = controlHeight / 2;
        Log.i("TAG", "==========pp===" + viewWidth + " " + viewHeight + " " + inset_x + " " + inset_y + " " + getWidth() + " " + getHeight());

        //设置边框点距离View边框的距离
        pointLT.x += offsetX + inset_x;
        pointRT.x += offsetX + inset_x;
        pointRB.x += offsetX + inset_x;
        pointLB.x += offsetX + inset_x;
        pointLT.y += offsetY + inset_y;
        pointRT.y += offsetY + inset_y;
        pointRB.y += offsetY + inset_y;
        pointLB.y += offsetY + inset_y;

        //控制点坐标
        controlPoint = getControlPoint(controlLocation);
        Log.i("TAG", "========mLTPoint=" + pointLT.x + " " + pointLT.y);
        Log.i("TAG", "========mRTPoint=" + pointRT.x + " " + pointRT.y);
        Log.i("TAG", "========mRBPoint=" + pointRB.x + " " + pointRB.y);
        Log.i("TAG", "========mLBPoint=" + pointLB.x + " " + pointLB.y);
    }

    // 计算弧度
    public static double toRadians(double degree) {
        return degree * Math.PI / 180;
    }

    // 两点间距离
    private float distance(PointF p1, PointF p2) {
        // Euclidean distance; both points must be in the same coordinate space.
        float x = p2.x - p1.x;
        float y = p2.y - p1.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    // 把图片转换成Bitmap
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A null drawable gives a null image, and updateImageMatrix and onDraw then skip the image
        // work.
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap rather than drawing a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            // 取 drawable 的长宽
            int w = drawable.getIntrinsicWidth();
            // Non-positive intrinsic sizes, as with color drawables, become a 1px bitmap.
            int h = drawable.getIntrinsicHeight();
            // 建立对应 bitmap
            Bitmap bitmap = Bitmap.createBitmap((w <= 0) ? 1 : w, (h <= 0) ? 1 : h, Bitmap.Config.ARGB_8888);
            // 建立对应 bitmap 的画布
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            // 把 drawable 内容画到画布中
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }

    }

    // 1：左侧调整区域，2：右侧调整区域，0：其余
    private int getTouchSide(int x, int y) {

        // Left band is 30dp from the left edge. The right band starts at width minus
        // rightPadding/2, twice dotRadius and 30dp: with density 2, width 400, rightPadding 40 and
        // dotRadius 8 it starts at 304.
        int INSERT = (int) (30 * density);
        if (x <= INSERT) return 1;
        if (x >= (getWidth() - rightPadding / 2 - dotRadius * 2 - INSERT)) return 2;
        return 0;
    }

    /**
     * Reads display metrics first, since every dp conversion and size limit below depends on
     * density.
     */
    private void initView() {
        // The assignment to displayMetrics inside this call must run before density is read on the
        // next lines.
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics = getContext()
                .getResources().getDisplayMetrics());
        textColor = Color.rgb(33, 33, 33);

        density = displayMetrics.density;
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
        maxWidth = displayWidth;
        maxHeight = displayHeight - AppUtils.dpToPx(getContext(), 112);
        touchAreaSize = BannerUtils.dp2px(24f);
        frameWidth = BannerUtils.dp2px(1.5f);
        cornerRadius = BannerUtils.dp2px(6f);
        rightPadding = BannerUtils.dp2px(20f);
        dotRadius = BannerUtils.dp2px(4f);
        setWillNotDraw(false);
        setClickable(true);
        setOnTouchListener(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameWidth);
        paint.setStyle(Paint.Style.STROKE);

        Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setDither(true);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(BannerUtils.dp2px(2f));
        mShadowPaint.setColor(0xff000000);

        // The control drawable and controlIcon come from the same resource id, once as a drawable
        // and once as a bitmap.
        controlDrawable = ContextCompat.getDrawable(context, 2131230981);
        controlWidth = controlDrawable.getIntrinsicWidth();  // 获取控制点的宽高
        controlHeight = controlDrawable.getIntrinsicHeight();
        // 控制点宽度的一半
        inset = controlWidth / 2;


        minHeight = BannerUtils.dp2px(50f);
        minWidth = BannerUtils.dp2px(80f);
        horizontalMargin = BannerUtils.dp2px(68f);

        controlIcon = BitmapTools.loadVectorBitmap(context, 2131230981);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        editText = new NonTouchEditText(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 30dp left and 18dp right leave room for the left and right resize bands and
        // the dots drawn by drawFrame.
        layoutParams.setMargins((int) (30 * density), (int) (20 * density), (int) (18 * density), (int) (density * 10));
        editText.setLayoutParams(layoutParams);
        editText.setMinHeight((int) (density * 24));
        editText.setGravity(Gravity.TOP);
        editText.setBackground(null);
        editText.setMinimumWidth(minWidth);
        editText.setMovementMethod(null);
        // The edit text can't grow wider than the parent width less the 68dp horizontal margin.
        editText.setMaxWidth((int) (maxWidth - horizontalMargin));
        addView(editText, layoutParams);
        // No image is set yet, so this returns at once; setImageDrawable rebuilds the matrix
        // later.
        updateImageMatrix();
    }

    private boolean containsTouch(float x, float y) {
        // touchArea is in view-local coordinates, so callers pass event.getX/getY.
        return touchArea.contains(x, y);
    }

    private void refreshLayout() {
        //段落发生变化后，底部面板跟着动
        updateEditTextLayout();
        syncLayoutParams();
    }


    //旋转逻辑
    public static Point rotatePoint(Point centerPoint, Point crossPoint, float r) {
        // Rotates crossPoint about centerPoint by r degrees; y grows downward, so positive r turns
        // clockwise on screen. Center (0,0), point (10,0) and r=90 give (0,10).
        Point vectorP = new Point();
        vectorP.x = crossPoint.x - centerPoint.x;
        vectorP.y = crossPoint.y - centerPoint.y;

        //注意：二维坐标系与平时所学的一般二维坐标系旋转方向基本相反 ，左上角为0，0
        Point SpinVector = new Point();
        double r1 = Math.sqrt((vectorP.x * vectorP.x + vectorP.y * vectorP.y));
        // A zero vector returns the centerPoint object itself, not a new Point.
        if (vectorP.x == 0 && vectorP.y == 0) {
            return centerPoint;
        }
        // Each branch maps the vector to an angle in [0, 2π): for example (0,10) gives π/2,
        // (-10,0) gives π and (0,-10) gives 3π/2.
        if (vectorP.x >= 0 && vectorP.y >= 0) {
            r1 = Math.asin(vectorP.y / r1);
        } else if (vectorP.x < 0 && vectorP.y >= 0) {
            r1 = Math.asin(Math.abs(vectorP.x) / r1) + Math.PI / 2;
        } else if (vectorP.x < 0 && vectorP.y < 0) {
            r1 = Math.asin(Math.abs(vectorP.y) / r1) + Math.PI;
        } else if (vectorP.x >= 0 && vectorP.y < 0) {
            r1 = Math.asin(vectorP.x / r1) + Math.PI * 3 / 2;
        }

        //加上 角度
        r1 = toRadians(toDegrees(r1) + r);

        // The result is rounded to whole pixels, so repeated rotations can drift by a pixel.
        SpinVector.x = (int) Math.round(Math.cos(r1) * Math.sqrt(vectorP.x * vectorP.x + vectorP.y * vectorP.y));
        SpinVector.y = (int) Math.round(Math.sin(r1) * Math.sqrt(vectorP.x * vectorP.x + vectorP.y * vectorP.y));
        SpinVector.x += centerPoint.x;
        SpinVector.y += centerPoint.y;
        return SpinVector;

    }

    public static double toDegrees(double radian) {
        return radian * 180d / Math.PI;
    }

    /**
     * Copies the current layout into RelativeLayout margins and size, so a later parent layout
     * doesn't snap the view back. It needs the view's layout params to be
     * RelativeLayout.LayoutParams.
     */
    private void syncLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.leftMargin = getLeft();
        layoutParams.topMargin = getTop();
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();
        setLayoutParams(layoutParams);
    }

    /**
     * 修改图片矩阵、按钮位置和画布中心点
     */
    private void updateImageMatrix() {
        // Without an image, neither the matrix nor the layout is touched.
        if (image == null) return;
        //图片放大之后的绝对尺寸
        int scaleWidth = (int) (image.getWidth() * imageScale);
        int scaleHeight = (int) (image.getHeight() * imageScale);

        // framePadding widens the frame on all sides around the scaled image before rotation.
        updateCorners(-framePadding, -framePadding, scaleWidth + framePadding, scaleHeight + framePadding, imageDegree);// 获取最新的倾斜后的矩阵
        imageMatrix.setScale(imageScale, imageScale);
        // The pivot is the center of the scaled image because the scale is applied first.
        imageMatrix.postRotate(imageDegree % 360f, scaleWidth / 2, scaleHeight / 2);
        // Moves the rotated image by the same offset and half-control inset as the corners, so the
        // frame matches the image.
        imageMatrix.postTranslate(offsetX + controlWidth / 2, offsetY + controlHeight / 2);

        // The bounding box may have changed size, so the view is re-centered on centerPoint.
        layoutAtCenter();
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public int getColorStatus() {
        return colorStatus;
    }

    public Drawable getControlDrawable() {
        return controlDrawable;
    }

    public int getControlLocation() {
        return controlLocation;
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

    public EditText getEditText() {
        return editText;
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
        return image;
    }

    public float getImageDegree() {
        return imageDegree;
    }

    public float getImageScale() {
        return imageScale;
    }

    public boolean getIsMove() {
        return isMove;
    }

    public boolean getIsZoom() {
        return isZoom;
    }

    /**
     * Gives the frame's left edge in parent coordinates: the bounding-box left plus framePadding,
     * less pointLT.x for self-drawn shapes; types 1 and 2 simply return the view's left.
     */
    public float getLeft_distance() {
        if(drawType != 2 && drawType != 1) {
       Log.v("mtest","aaaaaaass left"+ centerPoint.x+"   "+centerPoint.y+"   "+viewHeight +"  "+viewWidth+"   "+pointLT.x+"  "+pointLT.y+"  "+framePadding);
        }
        if (isSelfDraw) {
            if(drawType != 2 && drawType != 1) {

                return ((centerPoint.x - viewWidth  / 2.0f + framePadding) - (pointLT.x ) );
            }else {
                return getLeft();
            }
        } else {
            return centerPoint.x - viewWidth / 2.0f + framePadding;
        }
    }

    public int getMinheight() {
        return minHeight;
    }

    public int getPaintbackcolorindex() {
        return paintBackColorIndex;
    }

    public int getPaintcolorindex() {
        return paintColorIndex;
    }

    public String getRealtext() {
        return realText;
    }

    public int getSignType() {
        return signType;
    }

    public int getStrikecolor() {
        return strikeColor;
    }

    public int getStyleState() {
        return styleState;
    }

    public Editable getText() {
        return editText.getText();
    }


    public int getTextColor() {
        return textColor;
    }

    /**
     * 获取{@link Paint} 的字体大小
     *
     * @return 返回 Text 字体大小
     */
    public float getTextSize() {
        return editText.getTextSize();
    }

    public Typeface getTypeface() {
        return editText.getTypeface();
    }

    public int getTypefaceindex() {
        return typefaceIndex;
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
     * Vertical counterpart of getLeft_distance with the same drawType branches.
     */
    public float gettop_distance() {
        if (isSelfDraw) {
            if(drawType != 2 && drawType != 1) {
                return centerPoint.y - viewHeight / 2.0f + framePadding - pointLT.y;
            }else {
                return getTop();
            }
        } else {
            return centerPoint.y - viewHeight / 2.0f + framePadding;
        }
    }


    /**
     * Draws the self-drawn content; dx and dy shift shapes of type 3 and up, and onDraw passes
     * 0,0.
     */
    public void drawFrame(Canvas canvas, float dx, float dy) {


        // When isMove is false, inset is set to 0 on the field itself, so the frame reaches the
        // view edges.
        if (!isMove) inset = 0;
        if(drawType == 1 || drawType == 2) {

            // Right edge of the rounded box. With right-left 400, frameWidth 3 and rightPadding 40
            // it is 400 - 1.5 - 40 + 3 = 361.5, leaving room for the right dot.
            float strokeOffset = right - left - frameWidth / 2 - rightPadding + frameWidth;
            // 画背景
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(drawColor);
            paint.setStrokeWidth(frameWidth);
            canvas.drawRoundRect(inset + frameWidth / 2, inset + frameWidth / 2, strokeOffset,
                    getHeight() - frameWidth / 2, cornerRadius, cornerRadius, paint);

            if (showDot) {
                //画边框
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(frameWidth);
                paint.setColor(frameColor);
                canvas.drawRoundRect(inset + frameWidth / 2, inset + frameWidth / 2, strokeOffset,
                        getHeight() - frameWidth / 2, cornerRadius, cornerRadius, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(frameColor);
                // The two dots sit on the left and right box edges, halfway down the area below
                // inset.
                canvas.drawCircle(inset + frameWidth / 2, inset + (getHeight() - inset) / 2f, dotRadius, paint);
                canvas.drawCircle(strokeOffset, inset + (getHeight() - inset) / 2f, dotRadius, paint);


            }
            // Types 1 and 2 color the edit text's paint with strikeColor.
            editText.getPaint().setColor(strikeColor);
        } else if(drawType == 3) {

            Log.v("mtest","aaaaaaaa3 "+ getWidth());

            // A 5px stroke, then a fill inset by 2.5px, half the stroke, so that the fill covers
            // the area inside the stroke.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            paint.setColor(strikeColor);
            Log.v("mtest","aaaaaaass"+inset +"  "+ getWidth()+"  "+ getHeight()+"  "+dx+"   "+dy);
            canvas.drawRect((inset + dx), (inset + dy), ( getWidth() - inset+ dx), ( getHeight() - inset + dy), paint);
            paint.setColor(drawColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect((inset + dx + 2.5f), (inset + dy + 2.5f), ( getWidth() - inset + dx - 2.5f), ( getHeight() - inset + dy - 2.5f), paint);
        }else {
            //绘制图形
            float offset =(pointRT.x - pointLT.x)/8.0f;
            // Sizes follow the frame width between the top corners: a 120px frame gives offset 15
            // and stroke 10.
            float stroeWidth = (pointRT.x - pointLT.x)/12.0f;
            Log.v("mtest","aaaaaaa  ondraw"+dx+"  "+offset);
            paint.setStrokeWidth(stroeWidth);
            paint.setColor(drawColor);
            if (drawType == 4) {

                // Three-point path from the left middle, down to a third of the width near the
                // bottom, then up to the top-right.
                float height_side = pointLB.y - pointLT.y;
                float width_side = pointRT.x - pointLT.x;
                clipPath.reset();
                clipPath.moveTo(pointLT.x + offset+dx, pointLT.y + height_side/2+dy);
                clipPath.lineTo(pointLT.x + width_side/3+dx, pointRB.y-offset+dy);
                clipPath.lineTo(pointRT.x-offset+dx, pointRT.y+offset+dy);

                Log.v("mtest","aaaaaaa  moveto1 "+(pointLT.x + offset+dx)+"  "+(pointLT.y + height_side/2+dy));
                Log.v("mtest","aaaaaaa  moveto2 "+(pointLT.x + width_side/3+dx)+"  "+(pointRB.y-offset+dy));
                Log.v("mtest","aaaaaaa  moveto3 "+(pointRT.x-offset+dx)+"  "+(pointRT.y+offset+dy));

                canvas.drawPath(clipPath, paint);
            }else if (drawType == 5) {

                // Two diagonals inset by offset, which form a cross.
                canvas.drawLine(pointLT.x + offset+dx, pointLT.y+offset+dy, pointRB.x-offset+dx, pointRB.y-offset+dy, paint);
                canvas.drawLine(pointLB.x + offset+dx, pointLB.y-offset+dy, pointRT.x-offset+dx, pointRT.y+offset+dy, paint);

            } else if (drawType == 6) {

                // Ring of radius half-width minus offset with a thinner stroke, plus a filled disc
                // of half that radius; a 120px frame gives radii 45 and 22.5.
                paint.setStrokeWidth(stroeWidth / 3);
                paint.setStyle(Paint.Style.STROKE);

                float width_side = pointRT.x - pointLT.x;
                float height_side = pointLB.y - pointLT.y;
                width_side = width_side/2;
                height_side = height_side/2;
                float c_x = pointLT.x+ width_side+dx;
                float c_y = pointLT.y+ height_side+dy;
                canvas.drawCircle(c_x, c_y, width_side-offset, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(c_x, c_y, (width_side-offset)/2, paint);
            }
        }
    }




    /**
     * Arrays.asList wraps the varargs array, so sorting reorders that array; the last element is
     * the maximum and, in minOf, the first is the minimum.
     */
    public int maxOf(Integer... integers){
        List<Integer> integerList = Arrays.asList(integers);
        Collections.sort(integerList);
        return integerList.get(integerList.size() - 1);
    }
    public int minOf(Integer... integers){
        List<Integer> integerList = Arrays.asList(integers);
        Collections.sort(integerList);
        return integerList.get(0);
    }

    public boolean isEdit() {
        return edit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order is self-drawn frame, control icon, image, then editable frame and handle.
        super.onDraw(canvas);
        //画上边框
        if(isSelfDraw) {
            drawFrame(canvas, 0, 0);
        }
        if ((drawType == 2 || drawType == 1) && showDot) {
            // For types 1 and 2 the control icon is drawn at the view's top-left, over touchArea,
            // where a tap removes the view.
            canvas.drawBitmap(controlIcon, 0, 0, paint);

        }
        if (image == null) return;
        //画图片
        canvas.drawBitmap(image, imageMatrix, paint);
        if (editable) {
            clipPath.reset();
            //画边框
            canvas.drawRoundRect(pointLT.x, pointLT.y, pointRB.x, pointRB.y, 20f, 20f, paint);
            //画可移动图标
            controlDrawable.setBounds(controlPoint.x - controlWidth / 2,
                    controlPoint.y - controlHeight / 2,
                    controlPoint.x + controlWidth / 2,
                    controlPoint.y + controlHeight / 2);
            controlDrawable.draw(canvas);
        }
        // Re-centers on every draw that reaches this point, so layout follows any centerPoint
        // change made since the last matrix update.
        layoutAtCenter();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Caches the bounds onTouch works from, so each drag starts from the real layout.
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    //强制最小宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is at least minWidth plus horizontalMargin, 148dp, for example 296px at density 2.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = getMeasuredWidth();
        if (width < minWidth + horizontalMargin)
            setMeasuredDimension((int) (minWidth + horizontalMargin), getMeasuredHeight());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The removal hit area is always the top-left square of touchAreaSize, whatever the new
        // size is.
        touchArea.set(0, 0, touchAreaSize, touchAreaSize);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false here leaves the event unconsumed; only when this listener returns false
        // does the platform pass the event on to onTouchEvent.
        if (!isMove) return false;
        // The first touch on a non-editable view asks the listener to edit and turns editing back
        // on, then goes on with the same event.
        if (!editable) {
            if(listener!=null) {
                listener.onEditRequested();

            }
            setEditable(true);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(listener!=null) {
                    listener.onActionDown();
                }
                // Vertical bounds are read again from the view, since text changes may have moved
                // them since the last layout.
                top = v.getTop();
                bottom = v.getBottom();
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downX = event.getX();
                downY = event.getY();
                showDot = true;
                touchSide = getTouchSide((int) downX, (int) downY);
                if (touchSide == 1) {
                    dragMode = DragMode.RESIZE_LEFT;
                } else if (touchSide == 2) {
                    dragMode = DragMode.RESIZE_RIGHT;
                } else {
                    dragMode = DragMode.NONE;
                }
                if (listener != null) {
                    // The listener gets parent coordinates: local touch plus the view's left and
                    // top.
                    float x = event.getX() + getLeft();
                    float y = event.getY() + getTop();
                    listener.onSignChanged(x, y, getText().toString(), this);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only types 1 and 2 are dragged or resized here; other types pass through to
                // syncLayoutParams unchanged.
                if(drawType == 2 || drawType == 1) {
                    // dx and dy are deltas since the previous event, because lastRawX and lastRawY
                    // are updated at the end of each move.
                    int dx = (int) event.getRawX() - lastRawX;
                    int dy = (int) event.getRawY() - lastRawY;
                    float distanceX = Math.abs(event.getX() - downX);
                    float distanceY = Math.abs(event.getY() - downY);
                    if (dragMode == DragMode.NONE) {
                        dragMode = DragMode.DRAG_DIAGONAL;
                    }

                    // Movement is reported only after the finger has left the touch slop measured
                    // from the down point.
                    if ((distanceX > touchSlop || distanceY > touchSlop) && listener != null) {
                        listener.onSignMoved(event.getX() + getLeft(), event.getY() + getTop());
                    }

                    if (dragMode == DragMode.RESIZE_RIGHT) {
                        right += dx;
                        // Keeps width at least minWidth plus horizontalMargin: with left 100 and a
                        // 296px minimum, right stays at 396 or more.
                        if (right - left < (minWidth + horizontalMargin)) {
                            right = (int) (left + minWidth + horizontalMargin);
                        }
                        // The right limit lets the box run rightPadding past maxWidth, less the
                        // dot radius and frame width.
                        int width = (int) (maxWidth + rightPadding - dotRadius - frameWidth);
                        if (right > width) {
                            right = width;
                        }
                        updateEditTextLayout();
                        v.layout(left, top, right, bottom);
                    } else if (dragMode == DragMode.RESIZE_LEFT) {
                        left = left + dx;
                        if (right - left < (minWidth + horizontalMargin)) {
                            left = (int) (right - (minWidth + horizontalMargin));
                        }
                        // Checked after the minimum-width clamp, so left never goes below 0 even
                        // if that makes the box narrower.
                        if (left < 0) {
                            left = 0;
                        }
                        updateEditTextLayout();
                        v.layout(left, top, right, bottom);
                    } else if (dragMode == DragMode.DRAG_DIAGONAL) {
                        // The move keeps width and height; each edge pair is clamped as a unit.
                        float pw = v.getLeft() + dx;
                        float pw2 = v.getRight() + dx;
                        int maxRight = (int) (maxWidth + rightPadding - dotRadius * 2);
                        if (pw2 > maxRight) {
                            pw = maxRight - v.getWidth();
                            pw2 = maxRight;
                        }

                        // The left clamp runs after the right clamp, so a view wider than maxRight
                        // ends up pinned at 0.
                        if (pw < 0) {
                            pw = 0;
                            pw2 = 0 + v.getWidth();
                        }
                        int ph = v.getTop() + dy;
                        int ph2 = v.getBottom() + dy;

                        if (ph < 0) {
                            ph = 0;
                            ph2 = v.getHeight();
                        }

                        // The bottom clamp runs last, so when the view is taller than maxHeight
                        // its bottom is pinned to maxHeight.
                        if (ph2 > maxHeight) {
                            ph = maxHeight - v.getHeight();
                            ph2 = maxHeight;

                        }

                        left = (int) pw;
                        right = (int) pw2;
                        top = ph;
                        bottom = ph2;
                        v.layout((int) pw, ph, (int) pw2, ph2);
                    }

                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up inside the top-left touch area within touchSlop of the down
                // point; it removes the view and returns before syncLayoutParams.
                if (containsTouch(event.getX(), event.getY()) && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) parent.removeView(this);
                    if (listener != null) listener.setOnRemoveView(this);
                    return true;
                }
                if(listener!=null) {
                    listener.onPressUp(this);
                }
                touchSide = 0;
                dragMode = DragMode.NONE;
                break;
        }
        // Runs after each handled event, so the margins match whatever layout the move applied.
        syncLayoutParams();
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("mtest", "aaaaaaa1");
        // Types 1 and 2 are handled in onTouch; here their events are consumed with no action.
        if(drawType==2||drawType==1) return true;
        if (!editable) {
            if(listener!=null) {
                listener.onEditRequested();

            }
            setEditable(true);
        }
        float translateX;
        float translateY;
        translateX = event.getRawX();
        translateY = event.getRawY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // startPoint is in parent coordinates, built from viewLeft and viewTop rather than
                // getLeft and getTop.
                startPoint.set(event.getX() + viewLeft, event.getY() + viewTop);
                touchMode = hitTestControl(event.getX(), event.getY());
                if (touchMode == 1) {
                    if (listener != null) {
                        float x = event.getX() + getLeft();
                        float y = event.getY() + getTop();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE://移动手势
                currentPoint.set(event.getX() + viewLeft, event.getY() + viewTop);

                if (touchMode == 2) {
                    //放大
                    isZoom = true;

                    // The scale is the finger's distance from centerPoint over the unscaled
                    // image's half-diagonal: a 600x800 image has a 500px half-diagonal, so a
                    // finger 1000px away gives scale 2, clamped to [minScale, maxScale].
                    int bw = image.getWidth() / 2;
                    int bh = image.getHeight() / 2;
                    float diagonalLength = (float) Math.sqrt(bw * bw + bh * bh);
                    float newDeltaLength = distance(centerPoint, currentPoint);
                    float s = newDeltaLength / diagonalLength;
                    if (s <= minScale) {
                        s = minScale;
                    } else if (s >= maxScale) {
                        s = maxScale;
                    }
                    double a = CropImageView.this.distance(centerPoint, startPoint);
                    double b = CropImageView.this.distance(startPoint, currentPoint);
                    double c = CropImageView.this.distance(centerPoint, currentPoint);

                    double cosB = (a * a + c * c - b * b) / (a * 2 * c);

                    if (cosB >= 1) {
                        cosB = 1f;
                    }
                    //获取弧度
                    double radian = Math.acos(cosB);
                    //角度（计算结果未使用，只缩放不旋转）
                    toDegrees(radian);
                    new PointF(startPoint.x - centerPoint.x, startPoint.y - centerPoint.y);
                    new PointF(currentPoint.x - centerPoint.x, currentPoint.y - centerPoint.y);
                    // Only the scale changes; imageDegree keeps its value.
                    imageDegree += 0f;
                    imageScale = s;
                    updateImageMatrix();
                } else if (touchMode == 1) {
                    //移动
                    centerPoint.x += currentPoint.x - startPoint.x;
                    centerPoint.y += currentPoint.y - startPoint.y;
                    System.out.println(this + "move = " + centerPoint);
                    layoutAtCenter();
                }
                startPoint.set(currentPoint);

                break;
            case MotionEvent.ACTION_UP:// 手指抬起手势
                if(listener!=null) {
                    listener.onPressUp(this);
                }
                // Resets to no mode, so a later move without a down does nothing.
                touchMode = 0;
                break;
        }
        return true;
    }


    public boolean isShowDot() {
        return showDot;
    }

    /**
     * Keeps the caller's PointF object, which later moves then change in place.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
        layoutAtCenter();
    }

    public void setColorStatus(int colorStatus) {
        this.colorStatus = colorStatus;
    }

    /**
     * A new drawable changes the handle size, which changes the inset and the layout size, so the
     * matrix is rebuilt.
     */
    public void setControlDrawable(Drawable controlDrawable) {
        this.controlDrawable = controlDrawable;
        controlWidth = controlDrawable.getIntrinsicWidth();
        controlHeight = controlDrawable.getIntrinsicHeight();
        updateImageMatrix();
    }

    // 控制点位置数值 0：左上，1：右上，2：右下，3：左下
    public void setControlLocation(int controlLocation) {
        // The same value returns early; any other value rebuilds the corners and moves the handle.
        if (this.controlLocation == controlLocation) {
            return;
        }
        this.controlLocation = controlLocation;
        updateImageMatrix();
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

    public void setEditable(boolean editable) {
        this.editable = editable;

        invalidate();
    }

    // 设置边框颜色
    public void setFrameColor(int frameColor) {
        if (this.frameColor == frameColor) {
            return;
        }
        this.frameColor = frameColor;
        paint.setColor(frameColor);
        invalidate();
    }

    // 设置边框距离原始图片边缘的距离,单位dp
    public void setFramePadding(int framePadding) {
        if (this.framePadding == framePadding) {
            return;
        }
        // Takes dp and stores truncated pixels.
        this.framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, framePadding,
                displayMetrics);
        updateImageMatrix();
    }

    // 设置边框宽度
    public void setFrameWidth(int frameWidth) {
        if (this.frameWidth == (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth,
                displayMetrics)) {
            return;
        }
        // Converted from dp and truncated to whole pixels before it is given to the paint.
        this.frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth,
                displayMetrics);
        paint.setStrokeWidth(this.frameWidth);
        invalidate();
    }

    // 修改图片偏转角度
    public void setImageDegree(float imageDegree) {

        if (this.imageDegree == imageDegree) {
            return;
        }
        this.imageDegree = imageDegree;
        updateImageMatrix();
    }

    // 修改图像时要重置，矩阵
    public void setImageDrawable(Drawable drawable) {
        // A null drawable clears the image, and onDraw then stops before drawing it.
        image = drawableToBitmap(drawable);
        updateImageMatrix();
    }

    public void setImageResource(int resId) {
        setImageDrawable(getContext().getResources().getDrawable(resId));
    }

    public void setImageScale(float imageScale) {
        if (this.imageScale == imageScale) {
            return;
        }
        this.imageScale = imageScale;
        updateImageMatrix();
    }

    /**
     * Also replaces the edit text's layout params with vertically centered ones that have 18dp
     * side margins; setting isMove back to true doesn't restore the earlier params.
     */
    public void setIsMove(boolean isMove) {
        this.isMove = isMove;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ((int) (density * 18));
        layoutParams.rightMargin = ((int) (density * 18));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editText.setLayoutParams(layoutParams);
    }

    public void setIsShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }

    public void setIsselfdraw(boolean self) {
        isSelfDraw = self;
        // Changes the static minScale for every instance; passing false leaves it as it is.
        if (self) {
            minScale = 0.3f;
        }

    }

    public void setMinheight(int minheight) {
        this.minHeight = minheight;
    }

    public void setPaintbackcolorindex(int index) {
        this.paintBackColorIndex = index;
    }

    public void setPaintcolorindex(int index) {
        this.paintColorIndex = index;
    }

    public void setRealtext(String text) {
        this.realText = text;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setStrikecolor(int strikecolor) {
        this.strikeColor = strikecolor;
        invalidate();
    }

    private int styleState = 0;

    public void setStyleState(int styleState) {
        this.styleState = styleState;
    }

    public void setText(CharSequence text) {
        this.editText.setText(text);
        // Puts the cursor at the end of the new text.
        editText.setSelection(editText.getEditableText().length());
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        editText.setTextColor(textColor);
    }

    public void setTypeface(Typeface typeface) {
        this.editText.setTypeface(typeface);
    }

    public void setTypefaceindex(int index) {
        this.typefaceIndex = index;
    }

    public void setdrawtype(int type) {
        drawType = type;
    }

    public void setonActionDown(SignView.SignViewListener signViewListener) {
        listener = signViewListener;
    }

    /**
     * Sets the clamping limits for dragging, resizing and text-driven height; call it once the
     * parent size is known.
     */
    public void setParentSize(int width, int height) {
        maxHeight = height;
        maxWidth = width;
    }

    /**
     * 设置{@link Paint} 的字体大小
     *
     * @param unit 单位
     * @param size 字体大小
     */
    public void setTextSize(int unit, float size) {
        editText.setTextSize(unit, size);
        // refreshLayout is passed to ViewUtils.post rather than called here, so the height is
        // recomputed from the edit text's layout there.
        ViewUtils.post(this, this::refreshLayout);

    }

    /**
     * Drag state for onTouch: resizing from one side, moving the whole view, or none.
     */
    enum DragMode {
        NONE,
        RESIZE_LEFT,
        RESIZE_RIGHT,
        DRAG_DIAGONAL
    }
}
