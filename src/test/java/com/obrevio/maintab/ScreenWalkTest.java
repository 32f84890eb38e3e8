package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.AppPrefs;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CameraIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * On a phone of 360 x 740 dp, the walk from the launcher by touch, through the welcome
 * pages, the main tab's four tabs and the screens and dialogs their first controls open. On each
 * screen every shown view with a click listener has a size, lies inside the window (or in a
 * scrolling container), and a touch at its centre reaches it; each tap of the walk is a touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp", shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getClass().getSimpleName() + "#" + view.getResources().getResourceEntryName(view.getId());
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof NestedScrollView
                    || parent instanceof AbsListView || parent instanceof RecyclerView || parent instanceof ViewPager
                    || parent instanceof CameraIndicator) {
                return true;
            }
        }
        return false;
    }

    private static boolean takesTouches(View view) throws Exception {
        if (view.isClickable() || view.isLongClickable()) {
            return true;
        }
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        if (listeners == null) {
            return false;
        }
        Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
        touch.setAccessible(true);
        return touch.get(listeners) != null;
    }

    /** The view that a touch at (x, y) of the window reaches, as ViewGroup.dispatchTouchEvent picks it. */
    private static View reached(View view, int x, int y) throws Exception {
        if (view.getVisibility() != View.VISIBLE || !place(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View target = reached(children.get(i), x, y);
                if (target != null) {
                    return target;
                }
            }
        }
        return takesTouches(view) ? view : null;
    }

    private static boolean inside(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** What is wrong with a control: 0 px, off the window, or out of reach of a touch at its centre. */
    private static String fault(View control) throws Exception {
        View root = control.getRootView();
        Rect at = place(control);
        if (at.isEmpty()) {
            return name(control) + " is 0 px";
        }
        boolean scrolling = scrolls(control);
        if (!scrolling && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(at)) {
            return name(control) + " at " + at.toShortString() + " is off the screen";
        }
        Rect shown = new Rect();
        if (scrolling && (!control.getGlobalVisibleRect(shown) || !shown.contains(at.centerX(), at.centerY()))) {
            return null;
        }
        View target = reached(root, at.centerX(), at.centerY());
        if (target == null || !inside(target, control)) {
            return name(control) + " at " + at.toShortString() + " is not reached by a touch (" + (target == null ? "nothing" : name(target)) + " takes it)";
        }
        return null;
    }

    private static void collect(View view, List<String> faults) throws Exception {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() && view.isClickable()) {
            String fault = fault(view);
            if (fault != null) {
                faults.add(fault);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), faults);
        }
    }

    /** Every shown control of the window is in place and in reach. */
    private static void sweep(String screen, View root) throws Exception {
        idle();
        List<String> faults = new ArrayList<>();
        collect(root, faults);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    /** A finger's tap at the centre of the view, scrolled into sight first, after checking the view can take it. */
    private static void touch(View view) throws Exception {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        String fault = fault(view);
        assertEquals(null, fault);
        Rect at = place(view);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** Builds and shows the screen the last tap of from started. */
    private Activity next(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("no screen started from " + from.getClass().getSimpleName(), intent != null);
        } while (intent.getComponent() == null);
        try {
            return open(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity open(ActivityController<? extends Activity> screen) {
        opened.add(screen);
        return screen.setup().visible().get();
    }

    /** The walk leaves as a user does: every screen it opened is closed (the camera stops its preview). */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void walkFromTheLauncherFindsEveryControlInReach() throws Exception {
        FreshProcess.forget();
        SubscribeJobsTest.storeLists("bs_ts_fc_01", "fc-monthly-01=$2.99", "fc-yearly-01=$19.99", "fc-yearly-02=$29.99", "fc-yearly-05=$39.99");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // One document stored, as a scan leaves it, so the lists have a row.
        MainTabTest.storeDoc(new ScannerDBHelper(context), AppPrefs.getInstance(context).getUserId(), "doc-walk", "Contract",
                System.currentTimeMillis() / 1000);
        // A first launch: the welcome pages, each handed on by their button.
        Activity screen = open(Robolectric.buildActivity(Activity_Start.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, Activity_Start.class)));
        Activity welcome = next(screen);
        Intent main = null;
        for (int page = 0; main == null && page < 3; page++) {
            sweep("welcome", welcome.getWindow().getDecorView());
            touch(welcome.findViewById(R.id.nextButton));
            main = shadowOf(welcome).getNextStartedActivity();
        }
        ActivityMainTab tab = (ActivityMainTab) open(Robolectric.buildActivity(ActivityMainTab.class, main));
        idle();
        View window = tab.getWindow().getDecorView();
        int[] tabs = {R.id.rb_recent, R.id.rb_library, R.id.rb_action, R.id.rb_me};
        for (int id : tabs) {
            touch(tab.findViewById(id));
            sweep(tab.getResources().getResourceEntryName(id), window);
        }
        // Me > My account: the sign-in screen.
        touch(tab.findViewById(R.id.id_7f090050));
        sweep("sign-in", next(tab).getWindow().getDecorView());
        // Me > Upgrade: the upgrade page, with the plans the store offers.
        touch(tab.findViewById(R.id.id_7f09004d));
        sweep("upgrade", next(tab).getWindow().getDecorView());
        // Docs > New folder: the name dialog.
        touch(tab.findViewById(R.id.rb_library));
        touch(tab.findViewById(R.id.tag));
        Dialog name = ShadowDialog.getLatestDialog();
        sweep("new folder", name.getWindow().getDecorView());
        name.dismiss();
        // Tools > To Excel: the document picker.
        touch(tab.findViewById(R.id.rb_action));
        touch(tab.findViewById(R.id.linear_theme_excel));
        sweep("document picker", next(tab).getWindow().getDecorView());
        // The camera button: the camera (its mode tabs scroll sideways).
        touch(tab.findViewById(R.id.cameraButton));
        sweep("camera", next(tab).getWindow().getDecorView());
        // Recent > Select > Select all > Share: the share screen.
        touch(tab.findViewById(R.id.rb_recent));
        touch(tab.findViewById(R.id.s_tv_download));
        touch(tab.findViewById(R.id.tv_selectall));
        sweep("select mode", window);
        touch(tab.findViewById(R.id.ac_share_ll));
        sweep("share", next(tab).getWindow().getDecorView());
    }
}
