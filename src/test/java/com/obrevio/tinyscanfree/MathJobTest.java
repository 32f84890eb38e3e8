/*
 * Drives one subscriber's path from purchase to a solved sum under Robolectric with native
 * graphics, against local account, order-verify and tool servers that are stopped in the finally
 * block. The app's singletons are reset first, and a purchase is restored from the me tab. The
 * action tab's mode list then starts the camera, which photographs a drawn sum. Solving opens the
 * math screen, and its next button must add a document to the database. Because Robolectric does
 * not launch started activities, each next screen is built by hand from the intent its caller
 * queued.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.CloudFeatureAdapter;
import com.obrevio.orderverify.OrderHttpMode;
import com.obrevio.orderverify.server.OrderVerifyServer;
import com.obrevio.views.CameraTopRectView2;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import app.util.AppPrefs;

import devicecamera.CameraDevice;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.AccountServer;
import server.ToolServer;

/** Solve a sum photographed in the camera's math mode, opened from the action tab's scan modes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class MathJobTest {
    /** The camera's shutter and the math preview's solve button. */
    private static final int SHUTTER = 0x7f0901ba;
    private static final int SOLVE = 2131298562;

    /**
     * Polls the condition with a 30-second deadline, failing the test once it passes. Each round
     * runs the main looper's pending work and then sleeps 50 ms so worker threads can advance.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
    }

    /**
     * Lets about two seconds pass while still running main-looper work, for steps with no single
     * state to wait on.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Depth-first, parent before children: returns the first view of the type that the predicate
     * accepts, or null if the subtree has none.
     */
    private static <T> T find(View view, Class<T> type, java.util.function.Predicate<T> which) {
        if (type.isInstance(view) && which.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drains the activity's queue of started intents until one targets the screen's class. Intents
     * it skips are discarded, so a later call cannot see them; null means none matched.
     */
    private static Intent started(android.app.Activity from, Class<?> screen) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void solvesASumPhotographedInMathMode() throws Exception {
        // Clears the previous test's singletons and static flags so this test starts as a new
        // process would.
        FreshProcess.forget();
        AccountServer accounts = new AccountServer();
        OrderVerifyServer verify = OrderVerifyServer.start();
        ToolServer tools = new ToolServer();
        try {
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            OrderHttpMode.getInstance().setServerUrl(verify.getUrl());
            PhpHttpMode.getInstance().setTESTMODE(true);
            HttpRequest.AUTH_SANDBOX_URL = accounts.url();
            TestStore.OWNED.clear();
            SubscribeJobsTest.storeLists("bs_ts_fc_01", "fc-monthly-01=$2.99", "fc-yearly-01=$19.99");

            // Math mode is for subscribers: the test's own purchase, restored from the me tab.
            ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
            main.findViewById(R.id.rb_me).performClick();
            settle();
            // The owned purchase is added only after the me tab is shown, so the restore tap below
            // is what finds it.
            TestStore.OWNED.add(TestStore.purchase(main.getPackageName(), "GPA.8", "bs_ts_fc_01"));
            main.findViewById(R.id.id_7f09004f).performClick();
            settle();
            assertTrue(MyApplication.isIspermiumplan());

            // From here on, requests through HttpRequest's sandbox URL reach the tool server
            // instead of the account server.
            HttpRequest.AUTH_SANDBOX_URL = tools.url();
            main.findViewById(R.id.rb_action).performClick();
            settle();
            RecyclerView modes = find(main.getWindow().getDecorView(), RecyclerView.class,
                    r -> r.getAdapter() instanceof CloudFeatureAdapter);
            // The list has no view holders until it is measured and laid out; without this,
            // findViewHolderForAdapterPosition would return null.
            modes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            modes.layout(0, 0, 1080, 2000);
            modes.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.feature_item_container).performClick();
            settle();
            Intent open = started(main, AutoCameraActivity.class);
            // Defaults to 0, so a missing "mode" extra also fails.
            assertEquals(8, open.getIntExtra("mode", 0));
            AutoCameraActivity camera = Robolectric.buildActivity(AutoCameraActivity.class, open).setup().get();
            settle();

            // The sum, written inside the math frame.
            CameraTopRectView2 frame = camera.findViewById(2131298879);
            int width = app.getResources().getDisplayMetrics().widthPixels;
            // The scene is the screen's width and twice the frame's height below its top, so the
            // whole frame fits; a frame at top 300 and height 400 gives a 1100-pixel-tall scene.
            Bitmap scene = Bitmap.createBitmap(width, frame.getRectTop() + frame.getRectHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scene);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // With a 400-pixel frame, the text is 200 pixels high, starts a quarter of the frame's
            // width in, and sits on a baseline 280 pixels below the frame's top.
            paint.setTextSize(frame.getRectHeight() * 0.5f);
            canvas.drawText("2 + 3", frame.getRectLeft() + frame.getRectWidth() / 4f,
                    frame.getRectTop() + frame.getRectHeight() * 0.7f, paint);
            CameraDevice.show(scene);
            camera.findViewById(SHUTTER).performClick();
            // A non-null math bean marks that the captured photo has been read.
            waitFor(() -> AutoCameraActivity.getMathBean(camera) != null);
            camera.findViewById(SOLVE).performClick();
            // A one-slot array lets the lambda store the intent it found, since a captured local
            // must be effectively final.
            Intent[] solved = new Intent[1];
            waitFor(() -> (solved[0] = started(camera, Activity_Math.class)) != null);
            // The solution text is the failure message, so a wrong answer shows what was read.
            assertTrue(solved[0].getStringExtra("mathSolution"), solved[0].getStringExtra("mathSolution").contains("= 5"));

            Activity_Math math = Robolectric.buildActivity(Activity_Math.class, solved[0]).setup().get();
            waitFor(() -> math.getBinding().zoomImage.getDrawable() != null);
            String uid = AppPrefs.getInstance(app).getUserId();
            // The document count is taken before the tap, so the wait below passes only once a new
            // document is saved.
            int before = new ScannerDBHelper(app).getAllDocs(uid).size();
            math.findViewById(R.id.nextBtn).performClick();
            waitFor(() -> new ScannerDBHelper(app).getAllDocs(uid).size() > before);
        } finally {
            tools.stop();
            verify.stop();
            accounts.stop();
            OrderVerifyServer.clear();
        }
    }
}
