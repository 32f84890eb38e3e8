package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The page filters that the filter buttons of the page editor and the camera apply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A page lit from the left: paper fades from 240 to 120, ink is 70 darker than its paper. */
    private static Bitmap shadedPage() {
        Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            int paper = 240 - x * 120 / 200;
            for (int y = 0; y < 100; y++) {
                boolean ink = y >= 45 && y < 50 && x % 20 < 12;
                int v = ink ? paper - 70 : paper;
                page.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        return page;
    }

    @Test
    public void blackAndWhiteKeepsInkBlackAndPaperWhiteUnderUnevenLight() {
        Bitmap out = DialogUtils.blackWhite(context, DialogUtils.BlurSize.BLURSIZE_BASE, shadedPage());
        // Ink in the bright and in the dark half, paper in the dark half (darker than the ink of
        // the bright half), and paper between ink marks.
        assertEquals(Color.BLACK, out.getPixel(5, 47));
        assertEquals(Color.BLACK, out.getPixel(185, 47));
        assertEquals(Color.WHITE, out.getPixel(190, 10));
        assertEquals(Color.WHITE, out.getPixel(15, 47));
    }

    @Test
    public void grayscaleStretchesADimPageToFullContrast() {
        Bitmap out = DialogUtils.grayscale(context, shadedPage());
        int darkest = 255, lightest = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                int v = Color.red(out.getPixel(x, y));
                darkest = Math.min(darkest, v);
                lightest = Math.max(lightest, v);
            }
        }
        assertTrue("darkest " + darkest, darkest < 10);
        assertTrue("lightest " + lightest, lightest > 245);
    }
}
