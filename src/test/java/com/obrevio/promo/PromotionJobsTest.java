/*
 * Exercises the me tab's promotion screens against a local AccountServer. setUp starts the server,
 * switches PhpHttpMode to test mode, points HttpRequest.AUTH_SANDBOX_URL at the server and seeds
 * the store's product lists through SubscribeJobsTest.storeLists. tearDown signs out and stops the
 * server. openFromMeTab builds the main tab, moves to the me tab, clicks a row, checks which
 * screen started and builds that screen from the started Intent. settle gives background work time
 * to post back between steps. The signed-in user is switched through AppPrefs.setLoginUid, so one
 * test can act as two accounts.
 */
package com.obrevio.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.obrevio.cloud.Activity_ScanCoins;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import app.util.AppPrefs;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** Invite a friend, redeem a code and earn scan coins with a rewarded ad, from the me tab's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class PromotionJobsTest {
    private AccountServer accounts;

    @Before
    public void setUp() throws Exception {
        accounts = new AccountServer();
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = accounts.url();
        SubscribeJobsTest.storeLists("bs_ts_fc_01", "fc-monthly-01=$2.99", "fc-yearly-01=$19.99");
    }

    @After
    public void tearDown() {
        // The login uid lives in preferences that outlast the test, so it is reset to null to sign
        // out before the next test.
        AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setLoginUid(null);
        accounts.stop();
    }

    /**
     * Forty rounds, each advancing main-looper time by 100 ms and sleeping 25 ms of real time:
     * about 4 s of looper time and at least 1 s of wall time. Work on other threads gets time to
     * post its results, and those results then run. An interrupt ends the wait early.
     */
    private static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Clicks a row of the me tab and starts the screen it opens. */
    private <T extends android.app.Activity> T openFromMeTab(int rowId, Class<T> screen) {
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        settle();
        main.findViewById(rowId).performClick();
        // Returns null when the row started nothing, and the next line then fails with a
        // NullPointerException.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the app's own Intent, so it receives the extras the row put
        // there.
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        settle();
        return activity;
    }

    /** The signed-in user's scan coins as the database holds them (the database outlives a test). */
    private static int balance(android.content.Context context) {
        // Reads the total for whichever uid is signed in at the time of the call. Tests compare it
        // before and after an action rather than against a fixed number.
        return new ScannerDBHelper(context).getScanCoinTotal(AppPrefs.getInstance(context).getLoginUid());
    }

    @Test
    public void friendsInviteCodeRedeemedHereListsTheInvitee() {
        AppPrefs prefs = AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setLoginUid("friend");
        openFromMeTab(R.id.id_7f09004b, Activity_Invite.class);
        // Opening the invite screen as "friend" is what leaves this code in preferences.
        String code = prefs.getInviteCode();
        assertFalse(TextUtils.isEmpty(code));

        // Preferences hold a single invite code, so the one saved for "friend" is cleared before
        // acting as "me".
        prefs.setInviteCode(null);
        prefs.setLoginUid("me");
        Activity_RedeemCode redeem = openFromMeTab(R.id.id_7f09077e, Activity_RedeemCode.class);
        // The code field and the redeem button of EditorFormBinding (inputField, titleText).
        ((EditText) redeem.findViewById(0x7f090321)).setText(code);
        redeem.findViewById(0x7f090121).performClick();
        settle();
        // A dialog appearing is the only outcome of the redeem that is checked here.
        assertNotNull(ShadowDialog.getLatestDialog());

        // Back as "friend", the reopened invite screen must list exactly one invitee, the account
        // that just redeemed the code.
        prefs.setLoginUid("friend");
        Activity_Invite invite = openFromMeTab(R.id.id_7f09004b, Activity_Invite.class);
        assertEquals(1, ((RecyclerView) invite.findViewById(0x7f090466)).getAdapter().getItemCount());
    }

    @Test
    public void redeemSignedOutAsksToSignInWithTheAlertsButton() {
        // Signs out explicitly, so a uid left behind does not decide the outcome.
        AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setLoginUid(null);
        Activity_RedeemCode redeem = openFromMeTab(R.id.id_7f09077e, Activity_RedeemCode.class);
        ((EditText) redeem.findViewById(0x7f090321)).setText("GIFT2024");
        redeem.findViewById(0x7f090121).performClick();
        // The alert with a bold title, its one button in the row of two.
        TextView signIn = ShadowDialog.getLatestDialog().findViewById(R.id.negativeDualButton);
        assertTrue(signIn.isShown());
        assertEquals(redeem.getString(R.string.sign_in), signIn.getText().toString());
        signIn.performClick();
        // The login screen is started from the redeem activity, not from the dialog, so the redeem
        // activity's shadow holds the Intent.
        assertEquals(CheckLoginActivity.class.getName(), shadowOf(redeem).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchedRewardedAdAddsScanCoins() {
        // Sets the reward type and amount that RewardedAd hands out. The finally block clears it
        // again, so the no-fill test sees no ad.
        RewardedAd.setTestReward("coins", 1);
        try {
            Activity_ScanCoins coins = openFromMeTab(0x7f09080e, Activity_ScanCoins.class);
            // The card offers +7 in credit test group 0 and +10 in the others (set at first start).
            int gain = AppPrefs.getInstance(coins).getCreditTestGroup() == 0 ? 7 : 10;
            assertEquals("+" + gain, ((TextView) coins.findViewById(R.id.title_text)).getText().toString());
            int before = balance(coins);
            coins.findViewById(R.id.content_layout).performClick();
            settle();

            // The subtitle shows the new total as a bare number. In group 0 with 5 coins before
            // the tap, it must read "12".
            assertEquals("" + (before + gain), ((TextView) coins.findViewById(R.id.subtitle_text)).getText().toString());
            assertEquals(before + gain, balance(coins));
        } finally {
            RewardedAd.setTestReward(null, 0);
        }
    }

    @Test
    public void withNoAdFilledTheCoinsCardCreditsNothing() {
        Activity_ScanCoins coins = openFromMeTab(0x7f09080e, Activity_ScanCoins.class);
        int before = balance(coins);
        coins.findViewById(R.id.content_layout).performClick();
        settle();

        // With no ad filled, the tap only shows the loading-message toast, and both the subtitle
        // and the stored total stay at their earlier value.
        assertEquals(coins.getString(R.string.sns_loading_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("" + before, ((TextView) coins.findViewById(R.id.subtitle_text)).getText().toString());
        assertEquals(before, balance(coins));
    }

    @Test
    public void rewardOffersOfferTheStudentPlanToASignedOutUser() {
        // The me tab's "Activity entrance" (the binding's arrowImage).
        ActivityRewardOffers offers = openFromMeTab(0x7f0907b3, ActivityRewardOffers.class);
        RecyclerView list = offers.getBinding().recyclerView;
        // With no user signed in, the list holds one offer; clicking it must start
        // EduCheckLoginActivity.
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(EduCheckLoginActivity.class.getName(),
                shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
    }
}
