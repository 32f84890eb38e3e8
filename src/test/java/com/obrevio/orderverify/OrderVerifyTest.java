/*
 * Checks which purchases from the store's owned list the verification server accepts. Each test
 * starts a local OrderVerifyServer, points OrderHttpMode at its URL, builds a bare Activity and
 * empties TestStore.OWNED before adding its own purchases. verifySubs calls verifyInSubs2, idles
 * the main looper for up to a second and collects the set passed to onSuccess; any onError fails
 * the test. A purchase made under this app's package comes back with its order and product ids,
 * and one made under another package yields nothing.
 */
package com.obrevio.orderverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.TestStore;
import com.obrevio.orderverify.server.OrderVerifyServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The server check that restore and purchase rest on: which owned orders count as verified. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class OrderVerifyTest {
    private OrderVerifyServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = OrderVerifyServer.start();
        OrderHttpMode.getInstance().setServerUrl(server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // OWNED is a static list, so it is cleared here to keep purchases from an earlier test out
        // of this one.
        TestStore.OWNED.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        // Stopping the instance leaves the static state that OrderVerifyServer.clear resets, so
        // both calls run after every test.
        OrderVerifyServer.clear();
    }

    private List<VerifyResponse> verifySubs() {
        List<VerifyResponse> verified = new ArrayList<>();
        OrderVerify.getInstance(activity).verifyInSubs2("", null, (r, l) -> { }, new TaskCallback() {
            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onResult(VerifyResponse response) {
            }

            @Override
            public void onSuccess(Set<VerifyResponse> set) {
                // Only onSuccess fills the list. An empty result means onSuccess returned an empty
                // set or was never called.
                verified.addAll(set);
            }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return verified;
    }

    @Test
    public void ownedSubscriptionOfThisAppIsVerified() throws Exception {
        // The arguments are package, order id and product id, in that order, as the assertions
        // below read them back.
        TestStore.OWNED.add(TestStore.purchase(activity.getPackageName(), "GPA.1", "bs_ts_fc_01"));

        List<VerifyResponse> verified = verifySubs();

        assertEquals(1, verified.size());
        assertEquals("GPA.1", verified.get(0).getOrderId());
        assertEquals("bs_ts_fc_01", verified.get(0).getProductId());
    }

    @Test
    public void receiptOfAnotherAppIsRefused() throws Exception {
        TestStore.OWNED.add(TestStore.purchase("other.app", "GPA.2", "bs_ts_fc_01"));

        assertTrue(verifySubs().isEmpty());
    }
}
