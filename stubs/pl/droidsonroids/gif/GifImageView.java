// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): an ImageView that shows
// a GIF resource through the GifDrawable stand-in and any other image as usual.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a resource whose header marks a GIF as a GifDrawable, and any other resource as ImageView
 * does.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        if (isGif(resId)) {
            GifDrawable drawable = GifDrawable.createFromResource(getResources(), resId);
            if (drawable != null) {
                setImageDrawable(drawable);
                return;
            }
        }
        super.setImageResource(resId);
    }

    private boolean isGif(int resId) {
        byte[] head = new byte[4];
        try (InputStream in = getResources().openRawResource(resId)) {
            return in.read(head) == 4 && new String(head, "US-ASCII").equals("GIF8");
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }
}
