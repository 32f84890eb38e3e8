// Stand-in for BlurView's settings handle (eightbitlab.com.blurview.BlurViewFacade): what
// setupWith returns, to set the blur up further.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);
}
