package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.cloud.Activity_ScanCoins;
import com.obrevio.promo.Activity_Invite;
import com.obrevio.promo.RulesActivity;
import com.obrevio.tinyscanfree.ActivitySyncData;
import com.obrevio.tinyscanfree.ActivityWhatsNew;
import com.obrevio.tinyscanfree.Activity_ConvertFaq;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Buttons of the screens the me tab opens reach the case of the click handler that names them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class TapReachTest {
    private ActivityMainTab tab;

    @Before
    public void openMeTab() throws Exception {
        FreshProcess.forget();
        // The plans the upgrade page lists, as the store offers them.
        TestStore.PRODUCTS.clear();
        TestStore.PRODUCTS.add(TestStore.subscription("bs_ts_fc_01", "fc-monthly-01=$2.99", "fc-yearly-01=$19.99",
                "fc-yearly-02=$29.99", "fc-yearly-05=$39.99"));
        tab = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        tab.findViewById(R.id.rb_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of from and starts the screen that the tap opens. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void assertClosedBy(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    @Test
    public void helpScreensPickASubjectAndClose() {
        assertClosedBy(open(tab, 2131299135, ActivityWhatsNew.class), R.id.iconImage);

        Activity_ConvertFaq contact = open(tab, 2131298408, Activity_ConvertFaq.class);
        contact.findViewById(R.id.secondCell).performClick();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.icon_three).getVisibility());
        assertClosedBy(contact, R.id.iv_back);
    }

    @Test
    public void inviteOpensItsRulesAndPromotionScreensClose() {
        Activity_Invite invite = open(tab, R.id.id_7f09004b, Activity_Invite.class);
        RulesActivity rules = open(invite, R.id.first_textView, RulesActivity.class);
        assertEquals(1, rules.getIntent().getIntExtra(RulesActivity.RULE_TYPE_KEY, 0));
        assertClosedBy(rules, R.id.icon_button_quit);

        assertClosedBy(open(tab, 0x7f09080e, Activity_ScanCoins.class), R.id.iconStart);
        assertClosedBy(open(tab, R.id.id_7f09004a, Activity_NormalOldPage.class), R.id.iv_return_support);
        assertClosedBy(open(tab, 2131298690, ActivitySyncData.class), R.id.iconImage);
    }
}
