/*
 * Shows a bitmap centred in the view with a four-point crop quadrilateral drawn over it, and lets
 * one finger drag a corner or an edge midpoint to reshape it. The crop points live in bitmap pixel
 * coordinates: onDraw shifts the canvas by the centring offset, and getHandleAt subtracts that
 * same offset from touches, so drawing and hit-testing agree. A touch-down picks a handle through
 * getHandleAt. Each move shifts the overlay's points by the finger delta, clamped to the bitmap
 * bounds, and lifting the finger sorts the points and notifies the listener. The constructor's
 * clamped points are kept for restoreCrop, and getPoint and setPoint exchange the crop as eight
 * ints.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.util.AppUtils;
import app.util.CropOverlayDrawable;

import java.util.ArrayList;

public class CropView extends View {
    /**
     * Gesture states: stateIdle means one finger, statePointerDown is entered on the first event
     * with more than one pointer, and stateZoom from the next such event on; drags run only in
     * stateIdle.
     */
    private final int stateIdle = 1, statePointerDown = 2, stateZoom = 3;
    private int touchState = stateIdle;
    /**
     * Handle codes returned by getHandleAt and switched on in onTouchEvent: cornerOne is overlay
     * point A, cornerTwo is B, cornerThree is D and cornerFour is C.
     */
    private final int cornerOne = 1, cornerTwo = 2, cornerThree = 3, cornerFour = 4;// 4个角
    /**
     * Edge midpoints: midEdgeOne is edge A–D, midEdgeTwo is A–B, midEdgeThree is D–C and
     * midEdgeFour is C–B.
     */
    private final int midEdgeOne = 11, midEdgeTwo = 22, midEdgeThree = 33, midEdgeFour = 44;// 4条邊的中點
    private final int handleNone = 6, handleAll = 7;// handleNone未点中任何点，handleAll为初始值
    /**
     * handleAll and handleNone match no drag case, so moves change nothing until a touch-down
     * lands on a handle.
     */
    public int selectedHandle = handleAll;// 当前拖动的点 比如四个角点、中点
    /**
     * Half-size of the square hit box around each edge midpoint in getHandleAt, 24 dp.
     */
    private int cornerTouchRadius;// touch 边中点最大范围
    /**
     * Half-size of the square hit box around each corner in getHandleAt, 44 dp.
     */
    private int edgeTouchRadius;// touch 角点最大范围
    private int handleSize;//角点的size
    /**
     * View-coordinate position of the last processed event; each move delta is measured from it.
     */
    private float lastX = 0;
    private float lastY = 0;
    private Bitmap bitmap;
    private OnPointMoveListener pointMoveListener;
    protected float zoom = 0;
    protected CropOverlayDrawable cropArea;
    public Point pointOne, pointTwo, pointThree, pointFour;
    protected Context context;
    private void attachContext(Context context) {
        this.context = context;
    }
    public CropView(Context context, Bitmap bitmap, int[] pos) {
        super(context);
        attachContext(context);
        cornerTouchRadius = AppUtils.dpToPx(context, 24.0f);
        edgeTouchRadius = AppUtils.dpToPx(context, 44.0f);
        this.bitmap = bitmap;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int windowWidth = wm.getDefaultDisplay().getWidth();
        int windowHeight = wm.getDefaultDisplay().getHeight();
        // Worked example: on a 1080-px-wide, 1920-px-tall display, 1080 / 10 / 4 * 2 = 54 px, plus
        // 4 dp.
        handleSize = (int) (Math.min(windowWidth, windowHeight) / 10.0f / 4.0f * 2)
                + AppUtils.dpToPx(context, 4.0f);
        // pos holds x,y pairs for A, B, C and D in that order, the same layout getPoint returns.
        // These Point fields are what restoreCrop reapplies later.
        pointOne = new Point(pos[0], pos[1]);//position 0 1
        pointTwo = new Point(pos[2], pos[3]);//position 2 3
        pointThree = new Point(pos[4], pos[5]);
        pointFour = new Point(pos[6], pos[7]);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Each coordinate is clamped into 0..bitmap width or 0..height, with the width itself
        // allowed; e.g. pos[0] = -5 becomes 0, and width + 10 becomes width.
        pointOne.x = Math.max(pointOne.x, 0);
        pointOne.x = Math.min(pointOne.x, bitmap.getWidth());
        pointOne.y = Math.max(pointOne.y, 0);
        pointOne.y = Math.min(pointOne.y, bitmap.getHeight());
        pointTwo.x = Math.max(pointTwo.x, 0);
        pointTwo.x = Math.min(pointTwo.x, bitmap.getWidth());
        pointTwo.y = Math.max(pointTwo.y, 0);
        pointTwo.y = Math.min(pointTwo.y, bitmap.getHeight());
        pointThree.x = Math.max(pointThree.x, 0);
        pointThree.x = Math.min(pointThree.x, bitmap.getWidth());
        pointThree.y = Math.max(pointThree.y, 0);
        pointThree.y = Math.min(pointThree.y, bitmap.getHeight());
        pointFour.x = Math.max(pointFour.x, 0);
        pointFour.x = Math.min(pointFour.x, bitmap.getWidth());
        pointFour.y = Math.max(pointFour.y, 0);
        pointFour.y = Math.min(pointFour.y, bitmap.getHeight());
        cropArea = new CropOverlayDrawable(context, pointOne, pointTwo, pointThree, pointFour,
                this.bitmap);
        invalidate();
    }

    /**
     * After this, onDraw draws nothing and onMeasure falls back to 200 by 200 px.
     */
    public void release() {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        bitmap = null;
        cropArea = null;
    }
    /**
     * 判断当前点击点位置
     *
     * @param x x
     * @param y y
     * @return midEdgeOne midEdgeTwo midEdgeThree midEdgeFour cornerOne
     * cornerTwo cornerThree cornerFour handleNone
     */
    public int getHandleAt(final int x, final int y) {

        // Same offset that onDraw translates by, so localX and localY are bitmap pixels; e.g. view
        // 1080 wide, bitmap 800 gives 140, and a touch at x = 200 maps to 60.
        int touchSpaceWidth = ((getWidth() - bitmap.getWidth()) / 2);

        int touchSpaceHeight = ((getHeight() - bitmap.getHeight()) / 2);

        int localX = x - touchSpaceWidth;
        int localY = y - touchSpaceHeight;

        // Midpoints are tested before corners and the first match wins, so where a midpoint box
        // and a corner box overlap, the midpoint is chosen. Each test is a square box with both
        // axis distances at most the radius, not a circle, and each midpoint uses integer halving
        // of the edge.
        if (Math.abs((localX) - (cropArea.getPointA().x + ((cropArea.getPointB().x - cropArea.getPointA().x) / 2))) <= cornerTouchRadius
                && Math.abs((localY) - (cropArea.getPointA().y + ((cropArea.getPointB().y - cropArea.getPointA().y) / 2))) <= cornerTouchRadius)
            return midEdgeTwo;
        else if (Math.abs((localX) - (cropArea.getPointA().x + ((cropArea.getPointD().x - cropArea.getPointA().x) / 2))) <= cornerTouchRadius
                && Math.abs((localY) - (cropArea.getPointA().y + ((cropArea.getPointD().y - cropArea.getPointA().y) / 2))) <= cornerTouchRadius)
            return midEdgeOne;
        else if (Math.abs((localX) - (cropArea.getPointC().x + ((cropArea.getPointD().x - cropArea.getPointC().x) / 2))) <= cornerTouchRadius
                && Math.abs((localY) - (cropArea.getPointC().y + ((cropArea.getPointD().y - cropArea.getPointC().y) / 2))) <= cornerTouchRadius)
            return midEdgeThree;
        else if (Math.abs((localX) - (cropArea.getPointC().x + ((cropArea.getPointB().x - cropArea.getPointC().x) / 2))) <= cornerTouchRadius
                && Math.abs((localY) - (cropArea.getPointC().y + ((cropArea.getPointB().y - cropArea.getPointC().y) / 2))) <= cornerTouchRadius)
            return midEdgeFour;
        else if (Math.abs(localX - cropArea.getPointA().x) <= edgeTouchRadius
                && Math.abs(localY - cropArea.getPointA().y) <= edgeTouchRadius)
            return cornerOne;
        else if (Math.abs(localX - cropArea.getPointB().x) <= edgeTouchRadius
                && Math.abs(localY - cropArea.getPointB().y) <= edgeTouchRadius)
            return cornerTwo;
        else if (Math.abs(localX - cropArea.getPointD().x) <= edgeTouchRadius
                && Math.abs(localY - cropArea.getPointD().y) <= edgeTouchRadius)
            return cornerThree;
        else if (Math.abs(localX - cropArea.getPointC().x) <= edgeTouchRadius
                && Math.abs(localY - cropArea.getPointC().y) <= edgeTouchRadius)
            return cornerFour;
        else
            return handleNone;
    }

    /**
     * 重置crop (全图裁减)
     */
    public void resetCrop() {
        // Corners go to the full bitmap bounds, the same limits the drag code clamps to.
        cropArea.setPointA(new Point(0, 0));
        cropArea.setPointB(new Point(bitmap.getWidth(), 0));
        cropArea.setPointC(new Point(bitmap.getWidth(), bitmap.getHeight()));
        cropArea.setPointD(new Point(0, bitmap.getHeight()));

        cropArea.sortPoints();
        invalidate();
    }
    /**
     * 恢复crop为拖动之前的快照
     */
    public void restoreCrop() {
        // Reapplies the constructor's clamped points; setPoint does not change them, so this
        // returns to the construction-time crop.
        cropArea.setPointA(pointOne);
        cropArea.setPointB(pointTwo);
        cropArea.setPointC(pointThree);
        cropArea.setPointD(pointFour);
        cropArea.sortPoints();
        invalidate();
    }

    private int maxWidth;
    private int maxHeight;

    /**
     * Width then height, both set only in onDraw after a successful draw, so both are 0 before the
     * first draw.
     */
    public ArrayList<Integer> getMax() {
        ArrayList<Integer> max = new ArrayList<Integer>();
        max.add(maxWidth);
        max.add(maxHeight);
        return max;
    }

    /**
     * 获取crop区域的四个点坐标
     *
     * @return position 0 1  2 3  4 5  6 7
     */
    public int[] getPoint() {
        // Same A, B, C, D x,y layout the constructor and setPoint take.
        int[] pos = new int[8];
        pos[0] = cropArea.getPointA().x;
        pos[1] = cropArea.getPointA().y;
        pos[2] = cropArea.getPointB().x;
        pos[3] = cropArea.getPointB().y;
        pos[4] = cropArea.getPointC().x;
        pos[5] = cropArea.getPointC().y;
        pos[6] = cropArea.getPointD().x;
        pos[7] = cropArea.getPointD().y;
        return pos;
    }

    /**
     * Both return the bitmap's pixel size, the space every crop point is clamped to.
     */
    public int getfitscreenheight(){
        return bitmap.getHeight();
    }
    public int getfitscreenwidth(){
        return bitmap.getWidth();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int cropWidth = bitmap.getWidth();
        int cropHeight = bitmap.getHeight();
        // Centres the bitmap with integer halving; if the bitmap is larger than the view the
        // offset is negative and its edges fall outside.
        canvas.translate((viewWidth - cropWidth) / 2, (viewHeight - cropHeight) / 2);

        try {
            canvas.drawBitmap(bitmap, 0, 0, null);
            maxWidth = bitmap.getWidth();
            maxHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
       // Drawn after the bitmap in the same translated space, so the overlay lies on top and its
       // points line up with bitmap pixels.
       cropArea.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a bitmap the view asks for a fixed 200 by 200 px.
        if (bitmap == null) {
            setMeasuredDimension(200, 200);
            return;
        }
        try {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("crop action", event.getAction() + "  ");
        // With more than one pointer the state advances one step per event and stays at stateZoom
        // until only one pointer remains.
        if (event.getPointerCount() > 1) {
            if (touchState == stateIdle) {
                touchState = statePointerDown;
            } else if (touchState == statePointerDown) {
                touchState = stateZoom;
            }
        } else {

            // Leaving a multi-touch state re-bases lastX and lastY on the remaining pointer, so
            // the next move delta starts from where it is now.
            if (touchState == statePointerDown || touchState == stateZoom) {
                lastX = event.getX();
                lastY = event.getY();
            }
            touchState = stateIdle;
        }
        // Cleared on every event; only the corner drags below pass a real position.
        if (cropArea != null)
            cropArea.setTouch(-1, -1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // The handle chosen at touch-down stays in force for the whole gesture.
                selectedHandle = getHandleAt((int) lastX, (int) lastY);
                Log.e("mtest", "aaaass" + selectedHandle);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves in stateZoom and statePointerDown fall through both branches, so nothing
                // is dragged.
                if (touchState == stateZoom) {
                    // 多点缩放时不拖动
                } else if (touchState == stateIdle) {
                    // lastX lastY 追踪的是上一次MotionEvent的位置
                    // dx dy 两点间距
                    final int dx = (int) (event.getX() - lastX);
                    // Deltas are truncated to int while lastX and lastY keep the full float, so a
                    // 0.6 px step gives dx = 0 and is not carried into the next event.
                    final int dy = (int) (event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // A zero delta skips both the point update and the redraw.
                    if (dx != 0 || dy != 0) {
                        switch (selectedHandle) {
                            case cornerOne:

                                // Keeps the parent from intercepting the drag for the rest of the
                                // gesture.
                                this.getParent().requestDisallowInterceptTouchEvent(true);

                                // Clamp example: A.x = 5 with dx = -12 gives -7, stored as 0.
                                int corneroneX = cropArea.getPointA().x + dx;
                                int corneroneY = cropArea.getPointA().y + dy;

                                int SaveCorneroneX = Math.min(width, Math.max(0, corneroneX));
                                int SaveCorneroneY = Math.min(height, Math.max(0, corneroneY));

                                cropArea.setPointA(new Point(SaveCorneroneX, SaveCorneroneY));
                                cropArea.setTouch(SaveCorneroneX, SaveCorneroneY);

                                break;
                            case cornerTwo:

                                this.getParent().requestDisallowInterceptTouchEvent(true);

                                int cornerthreeX = cropArea.getPointB().x + dx;
                                int cornerthreeY = cropArea.getPointB().y + dy;

                                int SaveCornerthreeX = Math.min(width, Math.max(0, cornerthreeX));
                                int SaveCornerthreeY = Math.min(height, Math.max(0, cornerthreeY));

                                cropArea.setPointB(new Point(SaveCornerthreeX, SaveCornerthreeY));

                                cropArea.setTouch(SaveCornerthreeX, SaveCornerthreeY);

                                break;
                            case cornerThree:

                                this.getParent().requestDisallowInterceptTouchEvent(true);

                                int cornerfourX = cropArea.getPointD().x + dx;
                                int cornerfourY = cropArea.getPointD().y + dy;

                                int SaveCornerfourX = Math.min(width, Math.max(0, cornerfourX));
                                int SaveCornerfourY = Math.min(height, Math.max(0, cornerfourY));

                                cropArea.setPointD(new Point(SaveCornerfourX, SaveCornerfourY));

                                cropArea.setTouch(SaveCornerfourX, SaveCornerfourY);

                                break;
                            case cornerFour:

                                this.getParent().requestDisallowInterceptTouchEvent(true);

                                int corneroneXX = cropArea.getPointC().x + dx;
                                int corneroneYY = cropArea.getPointC().y + dy;

                                int SaveCorneroneXX = Math.min(width, Math.max(0, corneroneXX));
                                int SaveCorneroneYY = Math.min(height, Math.max(0, corneroneYY));

                                cropArea.setPointC(new Point(SaveCorneroneXX, SaveCorneroneYY));
                                cropArea.setTouch(-1, -1);
                                cropArea.setTouch(SaveCorneroneXX, SaveCorneroneYY);
                                break;

                            case midEdgeOne:

                                this.getParent().requestDisallowInterceptTouchEvent(true);

                                // Moves A and D sideways by dx; their y values pass the clamp
                                // unchanged. Each point is clamped on its own, so A.x = 2, D.x =
                                // 10 and dx = -5 give A 0 and D 5, and the edge tilts instead of
                                // shifting.
                                int pointAX = cropArea.getPointA().x + dx;
                                int pointAY = cropArea.getPointA().y;

                                int SavepointAX = Math.min(width, Math.max(0, pointAX));
                                int SavepointAY = Math.min(height, Math.max(0, pointAY));

                                cropArea.setPointA(new Point(SavepointAX, SavepointAY));
                                cropArea.setTouch(-1, -1);

                                int pointDX = cropArea.getPointD().x + dx;
                                int pointDY = cropArea.getPointD().y;

                                int SavepointDX = Math.min(width, Math.max(0, pointDX));
                                int SavepointDY = Math.min(height, Math.max(0, pointDY));

                                cropArea.setPointD(new Point(SavepointDX, SavepointDY));
                                cropArea.setTouch(-1, -1);

                                break;
                            case midEdgeTwo:

                                this.getParent().requestDisallowInterceptTouchEvent(true);

                                // Moves A and B up or down by dy, each clamped on its own.
                                int pointAXX = cropArea.getPointA().x;
                                int pointAYY = cropArea.getPointA().y + dy;

                                int SavepointAXX = Math.min(width, Math.max(0, pointAXX));
                                int SavepointAYY = Math.min(height, Math.max(0, pointAYY));

                                cropArea.setPointA(new Point(SavepointAXX, SavepointAYY));
                                cropArea.setTouch(-1, -1);

                                int pointBX = cropArea.getPointB().x;
                                int pointBY = cropArea.getPointB().y + dy;

                                int SavepointBX = Math.min(width, Math.max(0, pointBX));
                                int SavepointBY = Math.min(height, Math.max(0, pointBY));

                                cropArea.setPointB(new Point(SavepointBX, SavepointBY));
                                cropArea.setTouch(-1, -1);


                                break;
                            case midEdgeThree:

                                this.getParent().requestDisallowInterceptTouchEvent(true);

                                // Moves D and C up or down by dy, each clamped on its own.
                                int pointDXX = cropArea.getPointD().x;
                                int pointDYY = cropArea.getPointD().y + dy;

                                int SavepointDXX = Math.min(width, Math.max(0, pointDXX));
                                int SavepointDYY = Math.min(height, Math.max(0, pointDYY));

                                cropArea.setPointD(new Point(SavepointDXX, SavepointDYY));
                                cropArea.setTouch(-1, -1);

                                int pointCX = cropArea.getPointC().x;
                                int pointCY = cropArea.getPointC().y + dy;

                                int SavepointCX = Math.min(width, Math.max(0, pointCX));
                                int SavepointCY = Math.min(height, Math.max(0, pointCY));

                                cropArea.setPointC(new Point(SavepointCX, SavepointCY));
                                cropArea.setTouch(-1, -1);

                                break;
                            case midEdgeFour:

                                this.getParent().requestDisallowInterceptTouchEvent(true);

                                // Moves C and B sideways by dx, each clamped on its own.
                                int pointCXX = cropArea.getPointC().x + dx;
                                int pointCYY = cropArea.getPointC().y;

                                int SavepointCXX = Math.min(width, Math.max(0, pointCXX));
                                int SavepointCYY = Math.min(height, Math.max(0, pointCYY));

                                cropArea.setPointC(new Point(SavepointCXX, SavepointCYY));
                                cropArea.setTouch(-1, -1);

                                int pointBXX = cropArea.getPointB().x + dx;
                                int pointBYY = cropArea.getPointB().y;

                                int SavepointBXX = Math.min(width, Math.max(0, pointBXX));
                                int SavepointBYY = Math.min(height, Math.max(0, pointBYY));

                                cropArea.setPointB(new Point(SavepointBXX, SavepointBYY));
                                cropArea.setTouch(-1, -1);

                                break;
                            // handleNone and handleAll land here: no point moves, but invalidate
                            // still runs.
                            default:
                                break;
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finger is lifted, so the points are sorted and the listener is told with
                // false.
                cropArea.setTouch(-1, -1);
                cropArea.sortPoints();
                if (pointMoveListener != null) {
                    pointMoveListener.onPointMove(false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Resetting to handleAll stops the remaining finger from dragging the old handle.
                selectedHandle = handleAll;
                cropArea.setTouch(-1, -1);
                cropArea.sortPoints();
                invalidate();
                break;
        }
        // Consuming every event is what keeps the later move and up events coming to this view.
        return true;
    }
    public void setOnPointMoveListener(OnPointMoveListener listener) {
        pointMoveListener = listener;
    }
    /**
     * Builds a new overlay from pos as given, without the constructor's clamping, and leaves
     * pointOne to pointFour unchanged for restoreCrop.
     */
    public void setPoint(int[] pos) {
        Point pOne, pTwo, pThree, pFour;
        pOne = new Point(pos[0], pos[1]);
        pTwo = new Point(pos[2], pos[3]);
        pThree = new Point(pos[4], pos[5]);
        pFour = new Point(pos[6], pos[7]);
        cropArea = new CropOverlayDrawable(context, pOne, pTwo, pThree, pFour,
                bitmap);
        invalidate();
    }
    /**
     * Called only from the finger-up path, always with false.
     */
    public interface OnPointMoveListener {
        public void onPointMove(boolean outside);
    }
    public void setmovelistener(EmptyMarker emptyMarker) {
        // 不做任何处理
    }
    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        invalidate();
    }

}
