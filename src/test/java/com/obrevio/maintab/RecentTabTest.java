/*
 * Builds the main tab activity from a fresh start and checks which of its recent tab's views are
 * shown before and after a click on s_tv_download, which swaps the bar into select mode.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recent tab, the main tab's first: what it shows in and out of select mode. */
@RunWith(RobolectricTestRunner.class)
public class RecentTabTest {

    @Test
    public void freshStartShowsSelectOnlyAndSelectModeSwapsTheBar() throws Exception {
        // Runs before the activity is built, so whatever it resets is already in place when the
        // tab first lays out.
        FreshProcess.forget();
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().visible().get();
        // Drains work posted to the main looper during setup, so visibility changes made in posted
        // tasks are applied before any isShown check.
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is true only when the view and every ancestor are VISIBLE and attached, so a
        // hidden parent also fails these checks.
        assertTrue(main.findViewById(R.id.s_tv_download).isShown());
        assertFalse(main.findViewById(R.id.chancel_tv_download).isShown());
        assertFalse(main.findViewById(R.id.tv_selectall).isShown());
        // No document yet: no upgrade banner.
        assertFalse(main.findViewById(R.id.rl_unlock_limits_now).isShown());
        assertTrue(main.findViewById(R.id.id_7f090572).isShown());

        // performClick calls the listener directly with no touch dispatch, and the checks below
        // read the result with no idle between.
        main.findViewById(R.id.s_tv_download).performClick();
        assertTrue(main.findViewById(R.id.chancel_tv_download).isShown());
        assertTrue(main.findViewById(R.id.tv_selectall).isShown());
        assertFalse(main.findViewById(R.id.s_tv_download).isShown());
        assertFalse(main.findViewById(R.id.id_7f090572).isShown());
    }
}
