package com.obrevio.tinyscanfree;

import app.adapter.CountAdapter;
import app.ui.binding.CameraBinding;
import app.ui.binding.DialogLoadingBinding;
import app.util.AdUtils;
import app.util.AppPrefs;
import app.util.BillingManager;
import app.util.JsonUtils;
import app.util.OrientationReporter;
import app.util.PopupTrigger;
import app.util.PurchasePricing;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import com.obrevio.data.QuadPoints;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.views.AnimatedQuadView;
import com.obrevio.views.CameraSurfaceView;
import com.obrevio.views.CameraTopRectView2;
import com.obrevio.views.ShutterButton;
import com.quatetro.phplogin.bean.MathOcrBean;
import com.quatetro.phplogin.bean.MathResult;
import com.quatetro.phplogin.bean.Solution;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class AutoCameraActivity extends BaseActivity3 implements SensorEventListener {

    public static AutoCameraActivity instance;
    private PopupWindow popupWindow;
    private AnimatedQuadView overlayView;//自动裁剪的四个点的框框
    private GifImageView gifView;
    private ShutterButton shutterButton;
    private CameraTopRectView2 topRectView;
    private int batchCount;
    private Dialog progressDialog;
    private Thread captureThread;
    private Dialog loadingDialog;
    RelativeLayout bottomLayout;
    private MathOcrBean mathBean;
    private File imageFile;
    TextView doneText;
    private String formulaText;
    private SharedPreferences prefs;
    RelativeLayout bottomControls;
    private CountAdapter cropController;
    private SharedPreferences.Editor prefsEditor;
    RelativeLayout topControls;
    public int displayWidth;
    TextView resultText;
    OrientationReporter cameraController2;
    private ImageView flashIcon;
    private CameraSurfaceView cameraView;
    private AppPrefs cameraSettings2;
    private CameraBinding binding;
    private int cameraFacing;
    private TextView hintView;
    private boolean autoCaptureRunning;
    private Boolean takingPicture = Boolean.FALSE;
    boolean busy = false;
    int retryCount = 0;
    private int batchThreshold = 2;
    private boolean autoCaptureEnabled = true;
    private int currentTab = 0;
    private int colorDirection = 0;
    int[] cornerPoints = new int[8];
    private boolean captureBusy = false;

    // 把识别结果（题目、解题步骤和图像步骤）绘制成一张图片
    private Bitmap renderMathResultBitmap(String json) {
        float bitmapWidth = displayWidth - AdUtils.dpToPx(this, 16.0F) * 2;
        float paddingH = AdUtils.dpToPx(this, 16.0F);
        float paddingV = AdUtils.dpToPx(this, 24.0F);
        float gap = AdUtils.dpToPx(this, 8.0F);
        Typeface typeface = AdUtils.getAppTypeface(this);
        Paint paint = new TextPaint();
        paint.setTextSize(getResources().getDimension(2131166042));
        paint.setColor(Color.rgb(102, 102, 102));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(typeface);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        MathResult result = (MathResult) JsonUtils.fromJson(json, MathResult.class);
        String input = result.getInput();
        float contentWidth = bitmapWidth - paddingH * 2.0F;
        int contentWidthPx = (int) contentWidth;
        Bitmap inputBitmap = BitmapTools.renderLatexBitmap(this, input, contentWidthPx, getResources().getDimension(2131166045));
        // Header block: 2*paddingV, one title line, the input formula and 3*gap. The drawing pass
        // spends the same: textHeight + gap before the input and 2*gap after it.
        float totalHeight = paddingV * 2.0F + textHeight + inputBitmap.getHeight() + 3.0F * gap;
        ArrayList<Solution> solutionSteps = result.getSolutionSteps();
        // A null list drops the whole section. An empty list still adds its heading, costing
        // textHeight + 2*gap.
        if (solutionSteps != null) {
            totalHeight = totalHeight + textHeight + gap * 2.0F;
            for (Solution solution : solutionSteps) {
                String latex = solution.getLatex();
                String image_url = solution.getImage_url();
                if (!TextUtils.isEmpty(latex)) {
                    Bitmap stepBitmap = BitmapTools.renderLatexBitmap(this, latex, contentWidthPx, getResources().getDimension(2131166045));
                    if (stepBitmap != null) {
                        BitmapCache.addBitmapToMemoryCache(this, latex, stepBitmap);
                        totalHeight = totalHeight + stepBitmap.getHeight() + gap;
                    }
                }
                if (!TextUtils.isEmpty(image_url)) {
                    Bitmap stepBitmap = BitmapTools.loadBitmapFromUrl(image_url);
                    if (stepBitmap != null) {
                        BitmapCache.addBitmapToMemoryCache(this, image_url, stepBitmap);
                        // Images are scaled to fill the content width. For example, a 444 px wide
                        // image at contentWidth 888 gets scale 2, so 300 px of height counts as
                        // 600.
                        float scale = contentWidth / stepBitmap.getWidth();
                        totalHeight = totalHeight + stepBitmap.getHeight() * scale + gap;
                    }
                }
            }
        }
        ArrayList<Solution> graphSteps = result.getGraphSteps();
        if (graphSteps != null) {
            totalHeight = totalHeight + textHeight + gap * 2.0F;
            for (Solution solution : graphSteps) {
                String latex = solution.getLatex();
                String image_url = solution.getImage_url();
                if (!TextUtils.isEmpty(latex)) {
                    Bitmap stepBitmap = BitmapTools.renderLatexBitmap(this, latex, contentWidthPx, getResources().getDimension(2131166045));
                    if (stepBitmap != null) {
                        BitmapCache.addBitmapToMemoryCache(this, latex, stepBitmap);
                        totalHeight = totalHeight + stepBitmap.getHeight() + gap;
                    }
                }
                if (!TextUtils.isEmpty(image_url)) {
                    Bitmap stepBitmap = BitmapTools.loadBitmapFromUrl(image_url);
                    if (stepBitmap != null) {
                        BitmapCache.addBitmapToMemoryCache(this, image_url, stepBitmap);
                        float scale = contentWidth / stepBitmap.getWidth();
                        totalHeight = totalHeight + stepBitmap.getHeight() * scale + gap;
                    }
                }
            }
        }
        // The height is truncated to int. RGB_565 has no alpha and uses 2 bytes per pixel, so the
        // canvas is filled white before drawing.
        Bitmap resultBitmap = Bitmap.createBitmap((int) bitmapWidth, (int) totalHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.rgb(255, 255, 255));
        // Every section moves the origin down with translate. restore() undoes all of it before
        // the bitmap is returned.
        canvas.save();
        canvas.translate(paddingH, paddingV);
        // The baseline sits at textHeight, so the whole ascent of the title lies inside the padded
        // area.
        canvas.drawText(getResources().getString(2131886772), 0.0F, textHeight, paint);
        canvas.translate(0.0F, textHeight + gap);
        canvas.drawBitmap(inputBitmap, 0.0F, 0.0F, paint);
        float inputHeight = inputBitmap.getHeight();
        float sectionGap = gap * 2.0F;
        canvas.translate(0.0F, inputHeight + sectionGap);
        paint.setStrokeWidth(getResources().getDimension(2131165338));
        paint.setColor(Color.rgb(238, 238, 238));
        canvas.drawLine(0.0F, 0.0F, contentWidth, 0.0F, paint);
        paint.setColor(Color.rgb(102, 102, 102));
        if (solutionSteps != null) {
            // The section heading costs sectionGap + textHeight, which matches the textHeight +
            // 2*gap added while measuring.
            canvas.translate(0.0F, sectionGap);
            canvas.drawText(getResources().getString(2131888136), 0.0F, textHeight, paint);
            canvas.translate(0.0F, textHeight);
            for (Solution solution : solutionSteps) {
                String latex = solution.getLatex();
                String image_url = solution.getImage_url();
                if (!TextUtils.isEmpty(latex)) {
                    canvas.translate(0.0F, gap);
                    // If the cached bitmap is gone, the step is rendered again with the same width
                    // and text size used while measuring.
                    Bitmap stepBitmap = BitmapCache.getBitmapFromMemCache(latex).getBitmap();
                    if (stepBitmap == null) {
                        stepBitmap = BitmapTools.renderLatexBitmap(this, latex, contentWidthPx, getResources().getDimension(2131166045));
                    }
                    canvas.drawBitmap(stepBitmap, 0.0F, 0.0F, paint);
                    canvas.translate(0.0F, stepBitmap.getHeight());
                    // Each entry is dropped from the cache and recycled as soon as it is drawn.
                    BitmapCache.removeFromMemoryCache(latex);
                    stepBitmap.recycle();
                }
                if (!TextUtils.isEmpty(image_url)) {
                    // Unlike formulas, an image missing from the cache is skipped here, with no
                    // gap, rather than loaded again.
                    Bitmap stepBitmap = BitmapCache.getBitmapFromMemCache(image_url).getBitmap();
                    if (stepBitmap != null) {
                        canvas.translate(0.0F, gap);
                        float scale = contentWidth / stepBitmap.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        Bitmap scaledBitmap = Bitmap.createBitmap(stepBitmap, 0, 0, stepBitmap.getWidth(), stepBitmap.getHeight(),
                                matrix, true);
                        canvas.drawBitmap(scaledBitmap, 0.0F, 0.0F, paint);
                        canvas.translate(0.0F, scaledBitmap.getHeight());
                        BitmapCache.removeFromMemoryCache(image_url);
                        scaledBitmap.recycle();
                    }
                }
            }
        }
        if (graphSteps != null) {
            canvas.translate(0.0F, sectionGap);
            canvas.drawText(getResources().getString(2131886980), 0.0F, textHeight, paint);
            canvas.translate(0.0F, textHeight);
            for (Solution solution : graphSteps) {
                String latex = solution.getLatex();
                String image_url = solution.getImage_url();
                if (!TextUtils.isEmpty(latex)) {
                    canvas.translate(0.0F, gap);
                    Bitmap stepBitmap = BitmapCache.getBitmapFromMemCache(latex).getBitmap();
                    if (stepBitmap == null) {
                        stepBitmap = BitmapTools.renderLatexBitmap(this, latex, contentWidthPx, getResources().getDimension(2131166045));
                    }
                    canvas.drawBitmap(stepBitmap, 0.0F, 0.0F, paint);
                    canvas.translate(0.0F, stepBitmap.getHeight());
                    BitmapCache.removeFromMemoryCache(latex);
                    stepBitmap.recycle();
                }
                if (!TextUtils.isEmpty(image_url)) {
                    Bitmap stepBitmap = BitmapCache.getBitmapFromMemCache(image_url).getBitmap();
                    if (stepBitmap != null) {
                        canvas.translate(0.0F, gap);
                        float scale = contentWidth / stepBitmap.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        Bitmap scaledBitmap = Bitmap.createBitmap(stepBitmap, 0, 0, stepBitmap.getWidth(), stepBitmap.getHeight(),
                                matrix, true);
                        canvas.drawBitmap(scaledBitmap, 0.0F, 0.0F, paint);
                        canvas.translate(0.0F, scaledBitmap.getHeight());
                        BitmapCache.removeFromMemoryCache(image_url);
                        scaledBitmap.recycle();
                    }
                }
            }
        }
        canvas.restore();
        return resultBitmap;
    }

    /**
     * The popup is shown only if it exists and is not already on screen. The PopShow event is
     * logged just before showing it.
     */
    private void showUnlockPopup() {
        PopupWindow window = popupWindow;
        if (window != null && !window.isShowing()) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PopupTrigger.pop_name.name(), "UnlockBatch");
                PurchasePricing.logEvent( cameraSettings2, BillingManager.PopShow.name(), params);
                // It is placed below the bottom bar, 6 dp lower, with the status bar height added.
                float top = binding.bottomBar.getHeight() + AdUtils.dpToPx(this, 6.0F) + getStatusBarHeight();
                popupWindow.showAtLocation(binding.statusLayoutB, Gravity.TOP | Gravity.CENTER, 0, (int) top);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Static bridges like this one expose private fields and methods of the given activity without
     * changing their visibility.
     */
    static PopupWindow getPopupWindow(AutoCameraActivity activity) {
        return activity.popupWindow;
    }

    static Dialog getProgressDialog(AutoCameraActivity activity) {
        return activity.progressDialog;
    }

    static boolean callIsQuadAligned(AutoCameraActivity activity, int[] points, float previewW, float previewH, int orientation) {
        return activity.isQuadAligned(points, previewW, previewH, orientation);
    }

    private void onQuadDetected(QuadPoints quad) {
        // Detections are ignored while a capture is busy or when no quad was found.
        if (!captureBusy && quad != null) {
            int x1 = quad.getTopLeft().x;
            int y1 = quad.getTopLeft().y;
            int x2 = quad.getTopRight().x;
            int y2 = quad.getTopRight().y;
            int x3 = quad.getBottomRight().x;
            int y3 = quad.getBottomRight().y;
            int x4 = quad.getBottomLeft().x;
            int y4 = quad.getBottomLeft().y;
            // Only the first detection after auto capture stops shows the hint and starts it
            // again. Later ones only move the overlay.
            if (!autoCaptureRunning) {
                hintView.setText(getResources().getString(2131887030));
                startAutoCapture();
            }
            AnimatedQuadView quadView = overlayView;
            if (quadView != null) {
                quadView.setQuad(quad);
            }
        }
    }

    private void setFlashIcon(boolean flashCapability) {
        if (flashCapability) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.cam_flash_auto, null);
            // setCompoundDrawables uses the drawable's current bounds, so they must be set first
            // or nothing is drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The flash option panel is shown only when the camera reports flash support.
            binding.panelLayoutC.setVisibility(View.VISIBLE);
            binding.statusLabel.setCompoundDrawables(null, null, null, drawable);
        } else {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.cam_no_flash, null);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            binding.panelLayoutC.setVisibility(View.GONE);
            binding.statusLabel.setCompoundDrawables(null, null, null, drawable);
        }
    }

    static boolean isAutoCaptureEnabled(AutoCameraActivity activity) {
        return activity.autoCaptureEnabled;
    }

    static int getColorDirection(AutoCameraActivity activity) {
        return activity.colorDirection;
    }

    static void callRestartDetection(AutoCameraActivity activity) {
        activity.restartDetection();
    }

    private void showErrorDialog(String title, String message) {
        // The reset runs on every dismissal of the message dialog, whatever way it is closed.
        showMessageDialog(title, message).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setMathBean(AutoCameraActivity.this, null);
                binding.hintText.setVisibility(View.GONE);
                binding.leftLayout.setVisibility(View.GONE);
                binding.topRectView.setScalable(true);
                releaseCamera(AutoCameraActivity.this);
                messageHandler.sendEmptyMessage(2);
            }
        });
    }

    static int getBatchCount(AutoCameraActivity activity) {
        return activity.batchCount;
    }

    static CameraSurfaceView getCameraView(AutoCameraActivity activity) {
        return activity.cameraView;
    }

    static void callResolveCropQuad(AutoCameraActivity activity, int[] points, Bitmap previewBitmap) {
        activity.resolveCropQuad(points, previewBitmap);
    }

    private void showLatexPreview(String s) {
        // The formula preview is rendered 104 dp narrower than the display.
        int w = displayWidth - AdUtils.dpToPx(this, 104.0F);
        Bitmap bitmap = BitmapTools.renderLatexBitmap(this, s, w, getResources().getDimension(R.dimen.dp_18));
        // An empty string, a null bitmap or a zero-width bitmap all count as a failed recognition.
        if (TextUtils.isEmpty(s) || bitmap == null || bitmap.getWidth() == 0) {
            showErrorDialog(getResources().getString(R.string.error), getResources().getString(R.string.formula_recognition_failure));
        } else {
            // The preview box sits 16 dp below the frame and stops 16 dp above rightLayout. It is
            // as tall as the formula plus 32 dp, but never taller than that space. For example,
            // with topY 1048, rightLayout at 1600 and 16 dp = 48 px, the space is 504. A 300 px
            // formula then asks for 396 and gets 396.
            float topY = binding.topRectView.getRectBottom() + binding.topRectView.getTop() + AdUtils.dpToPx(this, 16.0F);
            float availableHeight = binding.rightLayout.getY() - AdUtils.dpToPx(this, 16.0F) - topY;
            float desiredHeight = bitmap.getHeight() + AdUtils.dpToPx(this, 32.0F);
            float finalHeight = Math.min(availableHeight, desiredHeight);

            ViewGroup.LayoutParams lp = binding.leftLayout.getLayoutParams();
            lp.height = (int) finalHeight;
            binding.leftLayout.setLayoutParams(lp);
            binding.leftLayout.setY(topY);
            binding.leftLayout.setVisibility(View.VISIBLE);
            binding.hintText.setVisibility(View.VISIBLE);
            binding.leftIcon.setImageBitmap(bitmap);
            // Closing the preview runs the same reset as dismissing the error dialog: clear the
            // bean, hide the preview, make the frame scalable, release the camera and send message
            // 2. The two must stay in step.
            binding.rightIcon.setOnClickListener(v -> {
                setMathBean(AutoCameraActivity.this, null);
                binding.leftLayout.setVisibility(View.GONE);
                binding.hintText.setVisibility(View.GONE);
                binding.topRectView.setScalable(true);
                bitmap.recycle();
                releaseCamera(AutoCameraActivity.this);
                messageHandler.sendEmptyMessage(2);
            });
        }
    }

    static CameraBinding getBinding(AutoCameraActivity activity) {
        return activity.binding;
    }

    static AnimatedQuadView getOverlayView(AutoCameraActivity activity) {
        return activity.overlayView;
    }

    static void callProcessCapturedBitmap(AutoCameraActivity activity, Bitmap bitmap) {
        activity.processCapturedBitmap(bitmap);
    }

    /**
     * The dialog cannot be cancelled by the user. The icon spins around its own center once every
     * 2 seconds, endlessly.
     */
    private void showLoadingDialog(String message) {
        DialogLoadingBinding loadingBinding = DialogLoadingBinding.inflate(getLayoutInflater());
        loadingDialog = new Dialog(this, 2131952775);
        loadingDialog.setContentView(loadingBinding.getRoot());
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingBinding.loadingText.setText(message);
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingBinding.loadingIcon.setAnimation(rotateAnimation);
        // The window size is set after show(), so the dialog wraps its content.
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(2131231215);
    }

    static GifImageView getGifView(AutoCameraActivity activity) {
        return activity.gifView;
    }

    static int getCameraFacing(AutoCameraActivity activity) {
        return activity.cameraFacing;
    }

    static Dialog callShowMessageDialog(AutoCameraActivity activity, String title, String message) {
        return activity.showMessageDialog(title, message);
    }

    // 按取景框在屏幕上的位置裁剪拍到的图片
    private Bitmap cropToRect(byte[] data) {
        Bitmap bitmap = decodePictureBitmap(data);
        float scale = bitmap.getWidth() / (displayWidth * 1.0F);
        float rectWidth = topRectView.getRectWidth() * scale;
        float rectHeight = topRectView.getRectHeight() * scale;
        return Bitmap.createBitmap(bitmap, (int) (topRectView.getRectLeft() * scale), (int) (topRectView.getRectTop() * scale),
                (int) rectWidth, (int) rectHeight);
    }

    // 提示文字，每次显示之后2秒再隐藏
    private void showHintText(int resId) {
        binding.leftText.setText(resId);

        binding.leftText.setVisibility(View.VISIBLE);
        // If an earlier hint is still fading, reset() restarts its 2-second timer. When the
        // animation ends it is cleared, so the next call builds a new one.
        Animation hintViewAnimation = binding.leftText.getAnimation();
        if (hintViewAnimation != null) {
            hintViewAnimation.reset();
        } else {
            hintViewAnimation = new AlphaAnimation(100f, 0f);
            hintViewAnimation.setDuration(2000);
            hintViewAnimation.setInterpolator(new LinearInterpolator());
            binding.leftText.setAnimation(hintViewAnimation);
            hintViewAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.leftText.setVisibility(View.GONE);
                    binding.leftText.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    static File getImageFile(AutoCameraActivity activity) {
        return activity.imageFile;
    }

    static ShutterButton getShutterButton(AutoCameraActivity activity) {
        return activity.shutterButton;
    }

    static void callClampCorners(AutoCameraActivity activity, int[] corners, int width, int height) {
        activity.clampCorners(corners, width, height);
    }

    // 先在宽高比相差不超过0.1的尺寸里找高度最接近的，找不到再在全部尺寸里找
    private Camera.Size findBestSize(List list, int targetWidth, int targetHeight) {
        double targetRatio = (double) targetWidth / targetHeight;
        Camera.Size bestSize = null;
        // A null list gives null. An empty list also ends with null, because neither loop assigns
        // anything.
        if (list == null) {
            return null;
        }
        double minDiffAny = Double.MAX_VALUE;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : (List<Camera.Size>) list) {
            // The strict < keeps the first size when two are equally close. If targetHeight is 0,
            // the target ratio is infinite and every size fails this filter, so the fallback loop
            // decides.
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.1 || !(Math.abs(size.height - targetWidth) < minDiff)) {
                continue;
            }
            minDiff = Math.abs(size.height - targetWidth);
            bestSize = size;
        }
        if (bestSize == null) {
            // Fallback: the closest height to targetWidth, ignoring aspect ratio.
            for (Camera.Size size : (List<Camera.Size>) list) {
                if (Math.abs(size.height - targetWidth) < minDiffAny) {
                    minDiffAny = Math.abs(size.height - targetWidth);
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    private void onBatchClicked() {
        launchBatchImport();
    }

    static CameraTopRectView2 getTopRectView(AutoCameraActivity activity) {
        return activity.topRectView;
    }

}
