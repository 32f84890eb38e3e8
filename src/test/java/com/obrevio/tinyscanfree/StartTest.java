/*
 * Drives the launcher twice in one application. The first launch must start the welcome screen and
 * finish itself. The welcome pager is then stepped with its next button, recording each shown
 * page's drawable resource, until a main tab starts. The second launch relies on state left by
 * that first pass and must go straight to the main tab, so the order inside the test matters.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;


import com.obrevio.maintab.ActivityMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Job 1: the first launch shows the welcome pages, which hand on to the main tab; later launches go straight there. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds the intent a home screen sends, a MAIN action with the LAUNCHER category, aimed
     * explicitly at the start activity.
     */
    private static Intent launcher(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, Activity_Start.class);
    }

    /**
     * Takes the next activity started by the given one and gives its class name, or null when none
     * was started; each call consumes one entry.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchWelcomesThenLaterLaunchesOpenTheMainTab() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class, launcher(context)).setup().get();
        Intent welcomeIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(Activity_Welcome.class.getName(), welcomeIntent.getComponent().getClassName());
        assertTrue(start.isFinishing());

        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class, welcomeIntent).setup().get();
        View next = welcome.findViewById(R.id.nextButton);
        ViewPager2 pager = welcome.findViewById(R.id.viewPager);
        Set<Integer> pictures = new HashSet<>();
        String handedOn = null;
        // At most three clicks, stopping at the first click that starts another screen.
        for (int page = 0; page < 3 && handedOn == null; page++) {
            // ViewPager2 keeps its pages in an inner RecyclerView as child 0; the holder at the
            // current item is the page on screen.
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            ImageView picture = (ImageView) pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
            pictures.add(shadowOf(picture.getDrawable()).getCreatedFromResId());
            next.performClick();
            // Idling runs the work the click posted to the main looper before the started activity
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            handedOn = started(welcome);
        }
        assertEquals(ActivityMainTab.class.getName(), handedOn);
        assertEquals("each welcome page shows its own picture", 3, pictures.size());
        assertTrue(welcome.isFinishing());

        Activity_Start again = Robolectric.buildActivity(Activity_Start.class, launcher(context)).setup().get();
        assertEquals(ActivityMainTab.class.getName(), started(again));
    }
}
