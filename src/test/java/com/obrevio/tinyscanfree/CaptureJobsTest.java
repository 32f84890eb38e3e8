package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;



import app.action.CameraRouter;
import app.util.AppPrefs;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.views.CropView;

import devicecamera.CameraDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemProperties;

/** The capture jobs, each started from the main tab's camera button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class CaptureJobsTest {
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        SubscribeJobsTest.storeLists(com.obrevio.cloud.SubscriptionManager2.bsTsFc01,
                com.obrevio.cloud.SubscriptionManager2.fcMonthly01 + "=$4.99",
                com.obrevio.cloud.SubscriptionManager2.tenCloudMonthly01 + "=$9.99");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A phone's heap: the capture path sizes its pictures to the large memory class.
        ShadowSystemProperties.override("dalvik.vm.heapsize", "512m");
        // CameraRouter lives as long as the process; each test is a new process.
        java.lang.reflect.Field router = CameraRouter.class.getDeclaredField("instance");
        router.setAccessible(true);
        router.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A dark desk with a white sheet on it, tilted, with a few dark lines of "text". */
    static Bitmap sheet(int shade) {
        // The size of a camera picture (the capture path scales down only larger ones).
        Bitmap b = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.scale(2, 2);
        c.drawColor(Color.rgb(40, 40, 40));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(shade, shade, shade));
        Path quad = new Path();
        quad.moveTo(120, 100);
        quad.lineTo(500, 140);
        quad.lineTo(470, 700);
        quad.lineTo(90, 660);
        quad.close();
        c.drawPath(quad, p);
        p.setColor(Color.BLACK);
        p.setStrokeWidth(8);
        for (int y = 220; y < 600; y += 60) {
            c.drawLine(170, y, 420, y + 20, p);
        }
        // The native graphics runtime sets up its NIO classes on first use: here, on the test's
        // thread, rather than on the app's workers.
        b.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(b.getByteCount()));
        return b;
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The Intent that started the screen (other things the app started are passed over). */
    private static Intent started(Activity activity, Class<?> screen) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** The main tab's camera button opens the camera screen. */
    private AutoCameraActivity openCamera() {
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        tap(main.findViewById(R.id.cameraButton));
        Intent intent = started(main, AutoCameraActivity.class);
        return Robolectric.buildActivity(AutoCameraActivity.class, intent).setup().get();
    }

    /** The camera screen's preview surface comes up, as a device brings it up on showing the screen. */
    private static void surfaceUp(AutoCameraActivity camera) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(AutoCameraActivity.getCameraPreview(camera)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 1080, 1440);
    }

    /** What the app prints to System.err on its main thread (the test's) while the job runs. */
    private static String printedOnMain(Runnable job) {
        PrintStream err = System.err;
        Thread main = Thread.currentThread();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                if (Thread.currentThread() == main) {
                    printed.write(b);
                } else {
                    err.write(b);
                }
            }
        }, true));
        try {
            job.run();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }

    private static int pageCount(AutoCameraActivity camera) {
        return camera.capturedPages.size();
    }

    private static void shoot(AutoCameraActivity camera, Bitmap scene) {
        CameraDevice.show(scene);
        int before = pageCount(camera);
        camera.findViewById(0x7f0901ba).performClick();
        waitFor(() -> pageCount(camera) > before);
    }

    /** Done on the camera hands the pages to the page editor. */
    private DocSetting finish(AutoCameraActivity camera) {
        camera.findViewById(0x7f090803).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return saveInEditor(started(camera, Activity_PageJob.class));
    }

    /** The page editor opened with the pictures; its Done saves them as a new document. */
    private DocSetting saveInEditor(Intent intent) {
        assertEquals(Activity_PageJob.class.getName(), intent.getComponent().getClassName());
        return saveInEditor(Robolectric.buildActivity(Activity_PageJob.class, intent).setup().get());
    }

    private DocSetting saveInEditor(Activity_PageJob editor) {
        String uid = AppPrefs.getInstance(app).getUserId();
        int docsBefore = new ScannerDBHelper(app).getAllDocs(uid).size();
        editor.findViewById(R.id.done_btn).performClick();
        // The editor finishes once every page is written.
        waitFor(editor::isFinishing);
        assertEquals(docsBefore + 1, new ScannerDBHelper(app).getAllDocs(uid).size());
        return new ScannerDBHelper(app).getAllDocs(uid).get(0);
    }

    private File pageFile(Page page) {
        return new File(app.getExternalFilesDir("") + "/MyTinyScan/Doc/" + page.getPage_name());
    }

    /** The saved page shows the sheet: mostly light, cut down to the sheet rather than the desk. */
    private void assertHoldsSheet(Page page) {
        File file = pageFile(page);
        assertTrue(file.getPath(), file.exists());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(saved);
        int light = 0, n = 0;
        for (int x = saved.getWidth() / 10; x < saved.getWidth(); x += saved.getWidth() / 10) {
            for (int y = saved.getHeight() / 10; y < saved.getHeight(); y += saved.getHeight() / 10) {
                n++;
                if (Color.red(saved.getPixel(x, y)) > 128) {
                    light++;
                }
            }
        }
        assertTrue("page is the sheet: " + light + "/" + n, light * 10 >= n * 7);
    }

    /** The page's corners are the sheet's, as sheet() draws it, not the picture's whole frame. */
    private static void assertCutOnTheSheet(Page page) {
        int[] sheet = {240, 200, 1000, 280, 940, 1400, 180, 1320};
        ArrayList<Integer> corners = new ArrayList<>(page.getPoint_a());
        corners.addAll(page.getPoint_b());
        corners.addAll(page.getPoint_c());
        corners.addAll(page.getPoint_d());
        for (int i = 0; i < sheet.length; i++) {
            assertTrue(corners.toString(), Math.abs(corners.get(i) - sheet[i]) <= 30);
        }
    }

    /** The camera opens, takes the page and hands it on without printing an exception. */
    @Test
    public void capturePageIntoNewDocument() {
        DocSetting[] doc = new DocSetting[1];
        String printed = printedOnMain(() -> {
            AutoCameraActivity camera = openCamera();
            shoot(camera, sheet(235));
            doc[0] = finish(camera);
        });
        assertFalse(printed, printed.contains("\tat "));
        ArrayList<Page> pages = new ScannerDBHelper(app).getDocPages(doc[0].get_id());
        assertEquals(1, pages.size());
        assertHoldsSheet(pages.get(0));
    }

    /**
     * The preview surface coming up sizes the overlay and the frame to the picture's shape across
     * the screen, places the bottom controls under the preview and shows the preview on it.
     */
    @Test
    public void previewSurfaceComesUpSized() {
        AutoCameraActivity camera = openCamera();
        surfaceUp(camera);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowCamera device = Shadow.extract(AutoCameraActivity.getCamera(camera));
        Camera.Size picture = AutoCameraActivity.getCamera(camera).getParameters().getPictureSize();
        int width = camera.getResources().getDisplayMetrics().widthPixels;
        for (View overlay : new View[] {camera.findViewById(R.id.shape_draw_view), AutoCameraActivity.getCameraFrame(camera)}) {
            assertEquals(width, overlay.getWidth());
            assertEquals(width * picture.width / picture.height, overlay.getHeight());
        }
        RelativeLayout.LayoutParams controls = (RelativeLayout.LayoutParams) camera.findViewById(R.id.bottom_bar3).getLayoutParams();
        assertEquals(R.id.top_rect_view, controls.getRule(RelativeLayout.BELOW));
        assertEquals(shadowOf(AutoCameraActivity.getCameraPreview(camera)).getFakeSurfaceHolder(), device.getPreviewDisplay());
        assertTrue(device.isPreviewing());
    }

    /** Batch pages are cut on the sheet's edges, which the preview found before the pictures. */
    @Test
    public void batchCaptureIntoOneDocument() {
        AutoCameraActivity camera = openCamera();
        camera.findViewById(R.id.frame_mode_rb).performClick();
        surfaceUp(camera);
        CameraDevice.show(sheet(235));
        waitFor(() -> camera.getString(R.string.string_7f1203b6).equals(AutoCameraActivity.getHintView(camera).getText().toString()));
        shoot(camera, sheet(235));
        shoot(camera, sheet(215));
        shoot(camera, sheet(250));
        DocSetting doc = finish(camera);
        ArrayList<Page> pages = new ScannerDBHelper(app).getDocPages(doc.get_id());
        assertEquals(3, pages.size());
        for (Page page : pages) {
            assertCutOnTheSheet(page);
        }
    }

    private Uri galleryImage(String name, Bitmap bitmap) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** The library's "photos" button, the system picker answering with these files, the page editor's Done. */
    private DocSetting importFromGallery(Uri... picked) {
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        main.findViewById(R.id.rb_library).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // what the main tab started on opening
        }
        main.findViewById(R.id.cameraLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(pick);
        ClipData clip = ClipData.newRawUri(null, picked[0]);
        for (int i = 1; i < picked.length; i++) {
            clip.addItem(new ClipData.Item(picked[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult[] editor = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (editor[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        return saveInEditor(editor[0].intent);
    }

    @Test
    public void importTwoImagesFromGallery() throws Exception {
        DocSetting doc = importFromGallery(galleryImage("first.jpg", sheet(235)), galleryImage("second.jpg", sheet(250)));
        ArrayList<Page> pages = new ScannerDBHelper(app).getDocPages(doc.get_id());
        assertEquals(2, pages.size());
        for (Page page : pages) {
            assertHoldsSheet(page);
        }
    }

    /** A picked file that is no image is left out; the others still make the document. */
    @Test
    public void importSkipsAFileThatIsNoImage() throws Exception {
        File notes = new File(app.getCacheDir(), "notes.jpg");
        java.nio.file.Files.write(notes.toPath(), "not a picture".getBytes());
        DocSetting doc = importFromGallery(Uri.fromFile(notes), galleryImage("page.jpg", sheet(235)));
        assertEquals(1, new ScannerDBHelper(app).getDocPages(doc.get_id()).size());
    }

    /** Done with no page taken hands nothing on: the camera stays open. */
    @Test
    public void doneWithoutAPageStaysOnTheCamera() {
        AutoCameraActivity camera = openCamera();
        camera.findViewById(0x7f090803).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(camera).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null
                    || !next.getComponent().getClassName().equals(Activity_PageJob.class.getName()));
        }
        assertTrue(!camera.isFinishing());
    }

    /** The tools tab's scan mode tile at this position opens the camera in its mode. */
    private static AutoCameraActivity openScanMode(int position) {
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().visible().get();
        main.findViewById(R.id.rb_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView tools = main.findViewById(0x7f090818);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 1920);
        tools.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.feature_item_container).performClick();
        return Robolectric.buildActivity(AutoCameraActivity.class, started(main, AutoCameraActivity.class)).setup().visible().get();
    }

    /**
     * Count mode counts the four coins on a table; Save on the result hands the counted picture
     * (marks drawn on it) to the page editor, whose Done keeps it as the page of a new document.
     */
    @Test
    public void countResultIsKeptAsAPage() {
        AutoCameraActivity camera = openScanMode(5);
        Bitmap coins = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(coins);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(300 + (i % 2) * 600, 400 + (i / 2) * 800, 120, paint);
        }
        CameraDevice.show(coins);
        camera.findViewById(0x7f0901ba).performClick();
        waitFor(() -> "4".contentEquals(AutoCameraActivity.getBinding(camera).titleText.getText()));
        camera.findViewById(2131296860).performClick();
        com.obrevio.count.ActivityCount result = Robolectric.buildActivity(com.obrevio.count.ActivityCount.class,
                started(camera, com.obrevio.count.ActivityCount.class)).setup().get();
        result.findViewById(R.id.count_save).performClick();
        DocSetting doc = saveInEditor(started(result, Activity_PageJob.class));
        ArrayList<Page> pages = new ScannerDBHelper(app).getDocPages(doc.get_id());
        assertEquals(1, pages.size());
        Bitmap page = BitmapFactory.decodeFile(pageFile(pages.get(0)).getPath());
        int marks = 0;
        for (int x = 0; x < page.getWidth(); x += 4) {
            for (int y = 0; y < page.getHeight(); y += 4) {
                int c = page.getPixel(x, y);
                marks += Color.green(c) > 160 && Color.red(c) < 100 && Color.blue(c) < 100 ? 1 : 0;
            }
        }
        assertTrue("the page shows the count's marks", marks > 0);
    }

    /** Waits until the activity starts the screen (other things it started are passed over). */
    private static Intent awaitStart(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A single picture from the tools tab's text-recognition scanner goes to the crop screen
     * (Activity_Detect), which starts from the sheet's detected corners; the top-left corner is
     * dragged inward and OK hands the crop to the page editor, whose Done saves the cut page.
     */
    @Test
    public void cropWithDetectedEdges() {
        AutoCameraActivity camera = openScanMode(4);
        CameraDevice.show(sheet(235));
        camera.findViewById(0x7f0901ba).performClick();
        Activity_Detect detect = Robolectric.buildActivity(Activity_Detect.class,
                awaitStart(camera, Activity_Detect.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        CropView crop = (CropView) ((ViewGroup) detect.findViewById(R.id.detect_container)).getChildAt(0);
        int[] detected = crop.getPoint();
        // The detected quadrilateral is the sheet, not the whole picture.
        assertTrue(detected[0] > 0 && detected[1] > 0);
        long t = SystemClock.uptimeMillis();
        float x = detected[0] + (crop.getWidth() - crop.getfitscreenwidth()) / 2;
        float y = detected[1] + (crop.getHeight() - crop.getfitscreenheight()) / 2;
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 15, y + 20, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + 30, y + 40, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 30, y + 40, 0));
        int[] adjusted = crop.getPoint();
        assertEquals(detected[0] + 30, adjusted[0]);
        assertEquals(detected[1] + 40, adjusted[1]);
        detect.findViewById(R.id.detect_save).performClick();
        DocSetting doc = saveInEditor(started(detect, Activity_PageJob.class));
        ArrayList<Page> pages = new ScannerDBHelper(app).getDocPages(doc.get_id());
        assertEquals(1, pages.size());
        assertHoldsSheet(pages.get(0));
    }
}
