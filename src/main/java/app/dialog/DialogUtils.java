package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obrevio.tinyscanfree.R;

import app.util.AppPrefs;

/**
 * The wait dialog the screens show while they work, and the page filters.
 *
 * Filters: "colour" stretches each page's contrast and lifts its colours; "gray" turns it into
 * gray levels with the same contrast stretch; "black and white" compares every pixel with the
 * blurred mean of its neighbourhood (an adaptive threshold), so text stays black under uneven
 * light. Gaussian and box blur are the plain blurs. A BlurSize is the user's level on a page,
 * from BLURSIZE_2M (two steps less) to BLURSIZE_2 (two steps more).
 *
 * The functions that return a bitmap leave their input unchanged unless they say otherwise;
 * those whose result callers drop (sharpen, smoothBitmap, applyStampBorder) work in place on a
 * mutable bitmap.
 */
public class DialogUtils {

    public enum BlurSize {
        BLURSIZE_2M(-2), BLURSIZE_1M(-1), BLURSIZE_BASE(0), BLURSIZE_1(1), BLURSIZE_2(2);

        /** Steps above (positive) or below (negative) the base level. */
        public final int level;

        BlurSize(int level) {
            this.level = level;
        }
    }

    // ==================== dialogs ====================

    /**
     * The wait dialog: a turning spinner over "Loading", not cancelable; the caller shows and
     * dismisses it. tag only names the caller.
     */
    public static Dialog createLoadingDialog(Context context, String tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        view.findViewById(R.id.loading_view).startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_rotate_anim));
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    public static Dialog createProgressDialog(Context context, String tag) {
        return createLoadingDialog(context, tag);
    }

    public static Dialog createDialog(Context context, String tag) {
        return createLoadingDialog(context, tag);
    }

    // ==================== colour ====================

    public static Bitmap applyColorEffect(Context context, Bitmap bitmap) {
        return colorEnhance(context, BlurSize.BLURSIZE_BASE, bitmap);
    }

    public static Bitmap applyEnhanceFilter(Context context, Bitmap bitmap) {
        return colorEnhance(context, BlurSize.BLURSIZE_BASE, bitmap);
    }

    public static Bitmap applyColorFilter(Context context, BlurSize size, Bitmap bitmap) {
        return colorEnhance(context, size, bitmap);
    }

    /** Stretches contrast per channel and lifts saturation; a higher level lifts more. */
    public static Bitmap colorEnhance(Context context, BlurSize size, Bitmap bitmap) {
        return enhanceLevel(bitmap, 2 + size.level, false);
    }

    /** Colour enhancement at level 0 (weakest) to 4 (strongest, the usual one). */
    public static Bitmap enhance(Context context, int level, Bitmap bitmap) {
        return enhanceLevel(bitmap, level, false);
    }

    public static Bitmap enhanceBitmap(Context context, int level, Bitmap bitmap) {
        return enhance(context, level, bitmap);
    }

    public static Bitmap adjustByLevel(Context context, int level, Bitmap bitmap) {
        return enhance(context, level, bitmap);
    }

    // ==================== gray and black-white ====================

    public static Bitmap grayscale(Context context, Bitmap bitmap) {
        return enhanceLevel(bitmap, 2, true);
    }

    public static Bitmap applyGrayFilter(Context context, BlurSize size, Bitmap bitmap) {
        return enhanceLevel(bitmap, 2 + size.level, true);
    }

    public static Bitmap applyMonoFilter(Context context, Bitmap bitmap) {
        return blackWhite(context, BlurSize.BLURSIZE_BASE, bitmap);
    }

    /** Adaptive threshold; a higher level keeps more faint strokes black. */
    public static Bitmap blackWhite(Context context, BlurSize size, Bitmap bitmap) {
        return threshold(bitmap, 7 - 2 * size.level);
    }

    public static Bitmap applyBlurThresholdFilter(Context context, BlurSize size, Bitmap bitmap) {
        return blackWhite(context, size, bitmap);
    }

    /** Black and white at level 0 to 4 (2 is the base). */
    public static Bitmap applyStampImage(Context context, int level, Bitmap bitmap) {
        return threshold(bitmap, 7 - 2 * (level - 2));
    }

    /** By the pages' filter id: 2 colour, 3 gray, 4 black and white; others copy the page. */
    public static Bitmap applyFilter(Context context, int filterId, Bitmap bitmap) {
        if (filterId == 2) {
            return applyEnhanceFilter(context, bitmap);
        } else if (filterId == 3) {
            return grayscale(context, bitmap);
        } else if (filterId == 4) {
            return applyMonoFilter(context, bitmap);
        }
        return toOutputBitmap(context, bitmap);
    }

    // ==================== blur and sharpen ====================

    public static Bitmap applyGaussianBlur(Context context, BlurSize size, Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        int radius = 3 + size.level;
        // Three box blurs in a row come close to a Gaussian.
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, bitmap.getWidth(), bitmap.getHeight(), radius);
        }
        return fromPixels(pixels, bitmap);
    }

    public static Bitmap applyBoxBlur(Context context, BlurSize size, Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        boxBlur(pixels, bitmap.getWidth(), bitmap.getHeight(), 3 + size.level);
        return fromPixels(pixels, bitmap);
    }

    public static Bitmap applyBlurFilter(Context context, BlurSize size, Bitmap bitmap) {
        return applyGaussianBlur(context, size, bitmap);
    }

    public static Bitmap blurBitmap(Context context, int radius, Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        boxBlur(pixels, bitmap.getWidth(), bitmap.getHeight(), radius);
        return fromPixels(pixels, bitmap);
    }

    /** Blurs the bitmap in place when it is mutable; returns the blurred bitmap. */
    public static Bitmap smoothBitmap(Context context, float radius, Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        boxBlur(pixels, bitmap.getWidth(), bitmap.getHeight(), Math.round(radius));
        return inPlace(pixels, bitmap);
    }

    /** Unsharp mask of the given amount (4 is the usual), in place when the bitmap is mutable. */
    public static Bitmap sharpen(Context context, float amount, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        int[] blurred = pixels.clone();
        boxBlur(blurred, w, h, 1);
        float k = amount / 8f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int b = blurred[i];
            pixels[i] = Color.argb(Color.alpha(p),
                    clamp(Color.red(p) + k * (Color.red(p) - Color.red(b))),
                    clamp(Color.green(p) + k * (Color.green(p) - Color.green(b))),
                    clamp(Color.blue(p) + k * (Color.blue(p) - Color.blue(b))));
        }
        return inPlace(pixels, bitmap);
    }

    public static Bitmap adjustBitmap(Context context, int amount, Bitmap bitmap) {
        return sharpen(context, amount, bitmap);
    }

    public static Bitmap adjustByAmount(Context context, int amount, Bitmap bitmap) {
        return sharpen(context, amount, bitmap);
    }

    public static Bitmap applyScaleFilter(Context context, float amount, Bitmap bitmap) {
        return sharpen(context, amount, bitmap);
    }

    /** Draws a white frame width px wide round the edge of a mutable bitmap. */
    public static Bitmap applyStampBorder(Context context, float width, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int b = Math.max(1, Math.round(width));
        int[] pixels = pixels(bitmap);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x < b || y < b || x >= w - b || y >= h - b) {
                    pixels[y * w + x] = Color.WHITE;
                }
            }
        }
        return inPlace(pixels, bitmap);
    }

    // ==================== output ====================

    /** An opaque ARGB_8888 copy, ready to be written as JPEG. */
    public static Bitmap toOutputBitmap(Context context, Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap polishBitmap(Context context, Bitmap bitmap) {
        return toOutputBitmap(context, bitmap);
    }

    public static Bitmap finalizeBitmap(Context context, Bitmap bitmap) {
        return toOutputBitmap(context, bitmap);
    }

    // ==================== pixel work ====================

    /**
     * Contrast stretch that maps the 1st to the 99th percentile of brightness onto 0..255, then
     * (for colour) pushes each channel away from the pixel's gray by 10% per level, or (gray)
     * keeps the gray only.
     */
    private static Bitmap enhanceLevel(Bitmap bitmap, int level, boolean gray) {
        int[] pixels = pixels(bitmap);
        int[] histogram = new int[256];
        for (int p : pixels) {
            histogram[luma(p)]++;
        }
        int low = percentile(histogram, pixels.length / 100);
        int high = 255 - percentile(reverse(histogram), pixels.length / 100);
        if (high <= low) {
            low = 0;
            high = 255;
        }
        float scale = 255f / (high - low);
        float saturation = 1f + 0.1f * Math.max(0, level);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float y = (luma(p) - low) * scale;
            if (gray) {
                int v = clamp(y);
                pixels[i] = Color.argb(Color.alpha(p), v, v, v);
            } else {
                float r = (Color.red(p) - low) * scale;
                float g = (Color.green(p) - low) * scale;
                float b = (Color.blue(p) - low) * scale;
                pixels[i] = Color.argb(Color.alpha(p),
                        clamp(y + (r - y) * saturation), clamp(y + (g - y) * saturation), clamp(y + (b - y) * saturation));
            }
        }
        return fromPixels(pixels, bitmap);
    }

    /** A pixel turns black when it is darker than its neighbourhood's mean less offset. */
    private static Bitmap threshold(Bitmap bitmap, int offset) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        int[] mean = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int v = luma(pixels[i]);
            mean[i] = Color.rgb(v, v, v);
        }
        boxBlur(mean, w, h, Math.max(4, Math.min(w, h) / 40));
        for (int i = 0; i < pixels.length; i++) {
            boolean dark = luma(pixels[i]) < Color.red(mean[i]) - offset;
            pixels[i] = dark ? Color.BLACK : Color.WHITE;
        }
        return fromPixels(pixels, bitmap);
    }

    /** Box blur of the given radius, rows then columns, in place. */
    private static void boxBlur(int[] pixels, int w, int h, int radius) {
        if (radius < 1) {
            return;
        }
        int[] tmp = new int[pixels.length];
        blurPass(pixels, tmp, w, h, radius, true);
        blurPass(tmp, pixels, w, h, radius, false);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int p = in[index(line, i, w, horizontal)];
                    a += Color.alpha(p); r += Color.red(p); g += Color.green(p); b += Color.blue(p); n++;
                }
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = Color.argb(a / n, r / n, g / n, b / n);
                int leave = i - radius;
                int enter = i + radius + 1;
                if (leave >= 0) {
                    int p = in[index(line, leave, w, horizontal)];
                    a -= Color.alpha(p); r -= Color.red(p); g -= Color.green(p); b -= Color.blue(p); n--;
                }
                if (enter < length) {
                    int p = in[index(line, enter, w, horizontal)];
                    a += Color.alpha(p); r += Color.red(p); g += Color.green(p); b += Color.blue(p); n++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    private static int percentile(int[] histogram, int count) {
        int sum = 0;
        for (int v = 0; v < 256; v++) {
            sum += histogram[v];
            if (sum > count) {
                return v;
            }
        }
        return 255;
    }

    private static int[] reverse(int[] histogram) {
        int[] reversed = new int[256];
        for (int v = 0; v < 256; v++) {
            reversed[v] = histogram[255 - v];
        }
        return reversed;
    }

    private static int luma(int p) {
        return (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap fromPixels(int[] pixels, Bitmap like) {
        Bitmap out = Bitmap.createBitmap(like.getWidth(), like.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, like.getWidth(), 0, 0, like.getWidth(), like.getHeight());
        return out;
    }

    private static Bitmap inPlace(int[] pixels, Bitmap bitmap) {
        if (bitmap.isMutable()) {
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return bitmap;
        }
        return fromPixels(pixels, bitmap);
    }

    public static void showEmailDialog(Activity activity) {
        AppPrefs settings = AppPrefs.getInstance(activity);
        settings.setEmailPromptShown(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.email_dialog, null);
        EditText email = view.findViewById(R.id.dialog_input);
        email.setText(settings.getLoginEmail());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.enter_email)
                .setView(view)
                .setPositiveButton(R.string.sure, (dialog, which) -> settings.setEmailAndSync(activity, email.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
