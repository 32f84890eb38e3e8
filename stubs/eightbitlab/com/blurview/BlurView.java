// Stand-in for BlurView (eightbitlab.com.blurview.BlurView): the original blurs what lies behind
// it with RenderScript or RenderEffect. This FrameLayout only frosts its area with a translucent
// white overlay under its children; no real blur is drawn, so radius and background change nothing.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {
    private static final int OVERLAY = Color.argb(0xB0, 0xFF, 0xFF, 0xFF);

    private boolean setUp;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** From now on the view is drawn frosted over the given root's content. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        setUp = true;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (setUp) {
            canvas.drawColor(OVERLAY);
        }
    }
}
