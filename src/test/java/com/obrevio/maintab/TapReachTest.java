/*
 * Robolectric tests that build the main tab, switch to one of its sections and tap an entry, then
 * check which activity the tap started. Each test then builds that activity from the started
 * intent and taps its own controls, checking that it finishes, that a view changes visibility,
 * that a dialog shows, or how many purchase flows TestStore recorded. openMeTab lists the upgrade
 * plans in the store before the tab is built and leaves the tab on its me section. The helpers
 * open and started read intents back from the starting activity's shadow, so screens chain one
 * into the next the way taps would.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.CameraRouter;
import app.util.AppPrefs;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.cloud.Activity_DiscountPage;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.promo.GreenScanLoginActivity;
import com.obrevio.cloud.Activity_ScanCoins;
import com.obrevio.promo.Activity_Invite;
import com.obrevio.promo.RulesActivity;
import com.obrevio.tinyscanfree.ActivitySyncData;
import com.obrevio.tinyscanfree.ActivityWhatsNew;
import com.obrevio.tinyscanfree.Activity_ConvertFaq;
import com.obrevio.tinyscanfree.AutoCameraActivity;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tinyscanfree.TestPages;

import devicecamera.CameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Buttons of the screens the main tab opens reach the case of the click handler that names them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class TapReachTest {
    /**
     * Built fresh by openMeTab before each test; every test starts its first screen from this
     * activity.
     */
    private ActivityMainTab tab;

    /**
     * storeLists runs before buildActivity, so the plans are already in the store when the tab is
     * set up.
     */
    @Before
    public void openMeTab() throws Exception {
        FreshProcess.forget();
        // The plans the upgrade page lists, as the store offers them.
        SubscribeJobsTest.storeLists("bs_ts_fc_01", "fc-monthly-01=$2.99", "fc-yearly-01=$19.99",
                "fc-yearly-02=$29.99", "fc-yearly-05=$39.99");
        tab = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        tab.findViewById(R.id.rb_me).performClick();
        // Runs what the me-section click posted to the main looper, so that section's views are in
        // place before a test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of from and starts the screen that the tap opens. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        // Robolectric does not launch the intent a click starts; it queues it on the shadow of
        // from, so it is read back here and the screen is built from it, extras included.
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        // Compares class names only, so the check holds whatever flags or extras the intent
        // carries.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume with the started intent,
        // so it reads the same extras a real launch would give it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The screen a tap on viewId of from started, past the permission requests. */
    private static Intent started(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Intents without a component are skipped. The loop ends at the first intent that names a
        // class, or at null once the queue is empty, and that value is returned.
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * Taps viewId and checks that the screen called finish; the screen's simple class name is the
     * failure message, so a failed step in a chain names its screen.
     */
    private static void assertClosedBy(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    @Test
    public void helpScreensPickASubjectAndClose() {
        // Numeric view ids are passed to findViewById unchanged; open fails if the view starts any
        // screen other than the one named.
        assertClosedBy(open(tab, 2131299135, ActivityWhatsNew.class), R.id.iconImage);

        Activity_ConvertFaq contact = open(tab, 2131298408, Activity_ConvertFaq.class);
        // The check follows the click with no looper idle in between.
        contact.findViewById(R.id.secondCell).performClick();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.icon_three).getVisibility());
        assertClosedBy(contact, R.id.iv_back);
    }

    @Test
    public void inviteOpensItsRulesAndPromotionScreensClose() {
        Activity_Invite invite = open(tab, R.id.id_7f09004b, Activity_Invite.class);
        // open works from any activity, not only the tab: the rules screen is started from the
        // invite screen. It must carry rule type 1; 0 is only the fallback getIntExtra returns
        // when the extra is absent.
        RulesActivity rules = open(invite, R.id.first_textView, RulesActivity.class);
        assertEquals(1, rules.getIntent().getIntExtra(RulesActivity.RULE_TYPE_KEY, 0));
        assertClosedBy(rules, R.id.icon_button_quit);

        // Each open takes one intent from the tab's queue, so each of these taps is checked
        // against the intent it started itself.
        assertClosedBy(open(tab, 0x7f09080e, Activity_ScanCoins.class), R.id.iconStart);
        assertClosedBy(open(tab, R.id.id_7f09004a, Activity_NormalOldPage.class), R.id.iv_return_support);
        assertClosedBy(open(tab, 2131298690, ActivitySyncData.class), R.id.iconImage);
    }

    @Test
    public void greenScanEntryOpensItsSignIn() {
        // The recent section is shown first because the entry is looked up there; started passes
        // over any permission intents queued before the sign-in screen.
        tab.findViewById(R.id.rb_recent).performClick();
        assertEquals(GreenScanLoginActivity.class.getName(), started(tab, R.id.id_7f090572).getComponent().getClassName());
    }

    /** The main tab's deal offer (updateUsageCounters) starts it so; no other screen of the app does. */
    @Test
    public void discountPageBuysEitherPlanRestoresAndCloses() throws Exception {
        // Replaces the plan list with two plans, a weekly one and a yearly one, so each of the two
        // buy taps below has a plan.
        SubscribeJobsTest.storeLists("bs_ts_fc_01", "fc-weekly-03=$19.99", "fc-yearly-04=$2.99");
        // LAUNCHED records every purchase flow the store is asked to start; clearing it first
        // means the count of 2 covers only the two buy taps on this page.
        TestStore.LAUNCHED.clear();
        // Built directly with from_deal set to true, since no screen reached by a tap starts it;
        // the tab serves as the intent's context.
        Activity_DiscountPage deal = Robolectric.buildActivity(Activity_DiscountPage.class,
                new Intent(tab, Activity_DiscountPage.class).putExtra("from_deal", true)).setup().get();
        // Runs everything setup posted to the main looper before the first buy tap.
        shadowOf(Looper.getMainLooper()).idle();
        deal.findViewById(R.id.buynowbtn).performClick();
        deal.findViewById(R.id.no_btn).performClick();
        assertEquals(2, TestStore.LAUNCHED.size());
        // The restore tap is checked through the dialog it raises: the latest dialog must be a
        // ProgressDialog.
        deal.findViewById(R.id.rightBar_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertClosedBy(deal, R.id.imv_cancel);
    }

    @Test
    public void cloudPlansUpgradeRestoreTurnToInvitesAndClose() throws Exception {
        // Adds two cloud products, each with a monthly and a yearly plan, alongside the products
        // openMeTab listed.
        TestStore.PRODUCTS.add(TestStore.subscription("bs_ts_10cloud_01", "10cloud-monthly-01=$0.99", "10cloud-yearly-01=$9.99"));
        TestStore.PRODUCTS.add(TestStore.subscription("bs_ts_100cloud_01", "100cloud-monthly-01=$1.99", "100cloud-yearly-01=$19.99"));
        TestStore.LAUNCHED.clear();
        ActivityCloudMore plans = open(tab, R.id.id_7f0901f4, ActivityCloudMore.class);
        shadowOf(Looper.getMainLooper()).idle();
        plans.findViewById(R.id.go_upgrade).performClick();
        // One tap on upgrade must start exactly one purchase flow.
        assertEquals(1, TestStore.LAUNCHED.size());
        plans.findViewById(R.id.restor_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // label_two turns the page to invites: the restore button must be gone and the invite
        // share layout shown.
        plans.findViewById(R.id.label_two).performClick();
        assertEquals(View.GONE, plans.findViewById(R.id.restor_button).getVisibility());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.invite_share_layout).getVisibility());
        assertClosedBy(plans, R.id.close_btn);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first ListView
     * met, or null when the tree has none. For a view that is not a group, the instanceof test in
     * the loop condition ends the loop at once.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void splitPagePickerGoesBack() {
        // Stores a document and one page of it for the current user, so the split picker has a
        // named row to show.
        ScannerDBHelper db = new ScannerDBHelper(tab);
        String uid = AppPrefs.getInstance(tab).getUserId();
        // Stored times are in seconds, so the millisecond clock is divided by 1000; 5,432 ms, for
        // example, becomes 5.
        long now = System.currentTimeMillis() / 1000;
        MainTabTest.storeDoc(db, uid, "doc-split", "Contract", now);
        TestPages.store(db, "doc-split_p2", uid, "doc-split", "doc-split_p2.jpg", 1, now);
        tab.findViewById(R.id.rb_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is built from the intent the split tile started, with permission intents
        // skipped by started.
        ActionSelectFileActivity pick = Robolectric.buildActivity(ActionSelectFileActivity.class,
                started(tab, R.id.linear_split)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(pick.getWindow().getDecorView());
        // Clicks every DocumentInfo row named doc-split; rows of other types fail the instanceof
        // check and are skipped. A null view is passed, and the position doubles as the item id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DocumentInfo
                    && "doc-split".equals(((DocumentInfo) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        // The item click must start the page selector, and building that screen and tapping the
        // raw-id control must finish it.
        Intent pages = shadowOf(pick).getNextStartedActivity();
        assertEquals(ActivitySelectPage.class.getName(), pages.getComponent().getClassName());
        assertClosedBy(Robolectric.buildActivity(ActivitySelectPage.class, pages).setup().get(), R.id.id_7f090135);
    }

    /** Count mode: the count type button opens the type list, the panel's exit goes back to the camera's tools. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void countPanelOpensItsTypeListAndExits() throws Exception {
        // Granting the camera permission up front lets the camera screen open without first asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // CameraRouter keeps its first activity for the process; each test is a new process.
        java.lang.reflect.Field router = CameraRouter.class.getDeclaredField("instance");
        router.setAccessible(true);
        // Setting the static field to null on a null target clears it, so the router takes this
        // test's activity as its first.
        router.set(null, null);
        tab.findViewById(R.id.rb_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = tab.findViewById(R.id.id_7f090818);
        // A RecyclerView binds view holders only during measure and layout. Laying it out at 1080
        // by 2000 pixels makes the holder at adapter position 5 exist, which
        // findViewHolderForAdapterPosition would otherwise return as null.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 2000);
        // The fifth tile, "Count".
        tiles.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.feature_item_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open;
        // Skips intents without a component, as the started helper does, until the camera's intent
        // comes up.
        do {
            open = shadowOf(tab).getNextStartedActivity();
        } while (open.getComponent() == null);
        AutoCameraActivity camera = Robolectric.buildActivity(AutoCameraActivity.class, open).setup().get();
        // A white 600 by 800 image with three circles of radius 50 centred on row 400 at x = 150,
        // 300 and 450, drawn in the black a new Paint uses by default. CameraDevice.show hands
        // this image to the camera as the scene to count.
        Bitmap scene = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.WHITE);
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < 3; i++) {
            new Canvas(scene).drawCircle(150 + 150 * i, 400, 50, dot);
        }
        CameraDevice.show(scene);
        // The count panel does not appear during this click; it shows later.
        camera.findViewById(0x7f0901ba).performClick();
        View panel = camera.findViewById(R.id.panel_layout_a);
        // Polls for up to 20 seconds of wall time, idling the main looper and sleeping 50 ms
        // between checks, so work off the main thread can finish and post the panel; once the
        // deadline passes, the assertion fails the test.
        for (long end = System.currentTimeMillis() + 20000; panel.getVisibility() != View.VISIBLE; ) {
            assertTrue("no count panel", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
        // The first tap must show the type list; the second must hide the panel and bring the
        // camera's tools back.
        camera.findViewById(R.id.id_7f090260).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.preview_list).getVisibility());
        camera.findViewById(R.id.id_7f090256).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tools_layout).getVisibility());
    }
}
