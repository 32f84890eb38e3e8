/*
 * Shows a circular magnifier over a container. The circle holds an enlarged part of a snapshot of
 * the anchor view, then an enlarged part of a separate bitmap, with an icon on top. The view is
 * configured through `Builder`. `attachToParent` adds it, and on the first global layout it
 * captures the snapshot and creates both shaders. `moveTo` changes the magnified point and
 * repositions the view, and `removeFromParent` unregisters the listener and removes the view.
 * Nothing is drawn until the snapshot exists. The context must be an Activity and the anchor must
 * be set.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public class MagnifierView extends View {
    private Bitmap snapshot, bitmap, icon;
    private BitmapShader snapshotShader, bitmapShader;

    /**
     * Magnification factors, 1.5 by default.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Anchor point magnified from the snapshot. `moveTo` changes it, while `sourceX`/`sourceY`,
     * the point magnified from the bitmap, stay fixed.
     */
    private float pointX;
    private float pointY;
    private float sourceX;
    private float sourceY;
    private float initialX;
    private float initialY;
    private float radius;

    private int height;
    private int width;
    private int anchorWidth;
    private int anchorHeight;


    private View anchor;
    private Activity activity;
    private ViewGroup container;

    private ViewTreeObserver layoutObserver = null;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    public MagnifierView(@NonNull Builder builder, Context context) {
        super(context);
        // The cast throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        container = builder.container;
        if (container == null)
            container = activity.findViewById(android.R.id.content);
        anchor = builder.anchor;
        bitmap = builder.bitmap;
        height = builder.height;
        width = builder.width;
        scaleX = builder.scaleX;
        scaleY = builder.scaleY;
        initialX = builder.pointX;
        initialY = builder.pointY;
        sourceX = builder.sourceX;
        sourceY = builder.sourceY;
        pointX = initialX;
        pointY = initialY;

        // Anchor size is read only once, so `moveTo` clamps against the size the anchor had at
        // construction.
        anchorWidth = anchor.getWidth();
        anchorHeight = anchor.getHeight();

        // Scales the icon uniformly so its width matches the view, e.g. a 100-pixel icon in a
        // 300-pixel view is scaled by 3.
        icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon3);
        float scaleWidth = ((float) width * 1.0F) / icon.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleWidth);
        icon = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);

        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // `radius` holds the smaller side. `onDraw` uses it as the diameter, drawing circles of
        // `radius / 2` centred at (`radius / 2`, `radius / 2`).
        radius = height > width ? width : height;
    }

    /**
     * 移动与指定店的位置
     * pointX 指定的x轴坐标
     * pointY 指定的y轴坐标
     */
    public void moveTo(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;

        // Centres on `pointX`, clamped at 0 and pinned so the right edge stays inside the anchor.
        // For a width of 300, anchor width 1080 and `pointX` 1000: 850 would overflow (1150 >
        // 1080), so x becomes 780.
        float x = pointX - (width / 2) >= 0 ? pointX - (width / 2) : 0;
        x = (pointX + (width / 2)) <= anchorWidth ? x : anchorWidth - width;
        // Places the view 100 px above the point, or 100 px below it if there is no room above,
        // e.g. height 300 and `pointY` 250 give 350. The result is then clamped to the anchor
        // height.
        float y = pointY - height - 100 >= 0 ? pointY - height - 100 : pointY + 100;
        y = pointY + 100 < 0 ? 0 : y;
        y = y > anchorHeight ? anchorHeight : y;
        setX(x);
        setY(y);
        invalidate();
    }

    /**
     * 添加到父布局里面
     */
    public void attachToParent() {
        // The parent check keeps repeated calls from adding the view twice.
        if (activity != null && container != null && getParent() == null) {
            container.addView(this);

            layoutObserver = container.getViewTreeObserver();
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener stays registered and fires on every layout, so this null check
                    // limits capture to one time.
                    if (snapshot == null) {
                        // Initial placement skips the clamping that `moveTo` does.
                        setX(pointX - (width / 2));
                        setY(pointY - height - 100);
                        snapshot = captureView(anchor);
                        // CLAMP repeats edge pixels outside the bitmap instead of tiling it.
                        snapshotShader = new BitmapShader(snapshot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        invalidate();
                    }
                }
            };
            layoutObserver.addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 移动出父布局
     */
    public void removeFromParent() {
        if (container != null && getParent() != null) {
            if (layoutListener != null) {
                // Uses the container's current observer, since an observer fetched earlier can
                // stop being alive.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            container.removeView(this);
        }
    }

    /**
     * Returns the anchor's drawing cache as it is at that moment, and leaves caching enabled
     * afterwards.
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (snapshot != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#ffffff"));
            // A white disc goes down first, so transparent parts of the snapshot show white.
            canvas.drawCircle(radius / 2, radius / 2, radius / 2, paint);
            Paint paintSnapshot = new Paint();
            paintSnapshot.setAntiAlias(true);
            paintSnapshot.setShader(snapshotShader);
            Matrix matrixSnapshot = new Matrix();
            matrixSnapshot.setScale(scaleX, scaleY);
            // Puts the scaled anchor point at the circle's centre. With scale 1.5, `pointX` 200
            // and radius 300, the translation is -150, and 200 × 1.5 - 150 = 150, the centre.
            matrixSnapshot.postTranslate(-(scaleX * pointX - radius / 2), -(scaleY * pointY - radius / 2));
            snapshotShader.setLocalMatrix(matrixSnapshot);
            canvas.drawCircle(radius / 2, radius / 2, radius / 2, paintSnapshot);


            Paint paintBitmap = new Paint();
            paintBitmap.setAntiAlias(true);
            paintBitmap.setShader(bitmapShader);
            Matrix matrixBitmap = new Matrix();
            matrixBitmap.setScale(scaleX, scaleY);
            // Same mapping for the fixed source point. This circle is drawn over the snapshot one,
            // so opaque bitmap pixels cover it.
            matrixBitmap.postTranslate(-(scaleX * sourceX - radius / 2), -(scaleY * sourceY - radius / 2));
            bitmapShader.setLocalMatrix(matrixBitmap);
            canvas.drawCircle(radius / 2, radius / 2, radius / 2, paintBitmap);

            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            // The icon is drawn last, at the top-left, spanning the full width.
            canvas.drawBitmap(icon, 0, 0, paint2);
        }
    }

    /**
     * Defaults are 300×300, scale 1.5 and point (0,0).
     */
    public static class Builder {
        private View anchor;
        private Context context;
        private float pointX = 0;
        private float pointY = 0;
        private int width = 300;
        private int height = 300;
        private float scaleX = 1.5f;
        private float scaleY = 1.5f;
        private Bitmap bitmap;
        private float sourceX;
        private float sourceY;
        private ViewGroup container;
        private String backgroundColor = "#00000000";
        private int padding = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnchor(@NonNull View anchor) {
            this.anchor = anchor;
            return this;
        }

        /**
         * Only positive values replace the stored point, so zero or negative keeps the previous
         * value.
         */
        public Builder setPoint(float pointX, float pointY) {
            if (pointX > 0)
                this.pointX = pointX;
            if (pointY > 0)
                this.pointY = pointY;

            return this;
        }

        public Builder setContainer(@NonNull ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setBitmap(@NonNull Bitmap snapshot) {
            bitmap = snapshot;
            return this;
        }

        public Builder setSource(float x, float y) {
            sourceX = x;
            sourceY = y;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * `anchor` must be set first, because the constructor reads its size.
         */
        public MagnifierView build() {
            return new MagnifierView(this, context);
        }
    }
}
